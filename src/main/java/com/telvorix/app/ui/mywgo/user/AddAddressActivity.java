/*
 * Collects a new shipping address, sends it to the server and returns the saved address to the
 * caller. The region comes from AreaSelectActivity as a postal code plus province, city and
 * district names. The name and phone can be filled from a contact chosen in the system picker once
 * READ_CONTACTS is granted. The save button checks the fields in order, shows a loading dialog and
 * posts the form through AsyncRequestSender, whose reply arrives in handler. On a "success" reply
 * the userAddress value is turned into an AddressBean and handed back with RESULT_OK before the
 * activity finishes.
 */
package com.telvorix.app.ui.mywgo.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.AddressBean;
import com.telvorix.app.data.User;
import com.telvorix.app.net.AsyncRequestSender;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends AbsListViewBaseActivity {
    private EditText etPerson;
    private EditText etPhone;
    private TextView tvArea;
    private EditText etAddress;
    private Button btnSave;
    private CheckBox cbSelect;
    private ImageButton pickButton;

    /**
     * Set only when the area picker returns RESULT_OK. The save click calls trim() on province,
     * city and district, so they must have been filled by that result before a request is built.
     */
    private String postalCode;
    private String province;
    private String city;
    private String district;

    private User user;

    private LoadingDialog loadingDialog;

    /**
     * Becomes msg.what of the add reply; handler switches on it.
     */
    private final int codeSuccess = 1;
    /**
     * Activity request codes (10 and 20) that let onActivityResult tell the area picker's result
     * from the contact picker's.
     */
    private final int requestArea = 0x0000000a;
    private final int requestContact = 0x00000014;


    private final int codeNone = 0x0;
    private final int codeUnused = -0x00000001;

    private int addressFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initViews() {
        // Read from the launching intent under the key "falg", defaulting to 1.
        addressFlag = getIntent().getIntExtra("falg", 1);
        user = ((MyApplication) getApplication()).getCurrentUser();

        setTitle("新建收货地址");
        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etPerson = (EditText) findViewById(R.id.et_person);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvArea = (TextView) findViewById(R.id.tv_area);
        etAddress = (EditText) findViewById(R.id.et_address);
        btnSave = (Button) findViewById(R.id.btn_save);
        cbSelect = (CheckBox) findViewById(R.id.cb_select);
        pickButton = (ImageButton) findViewById(R.id.ib_pick);
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAddressActivity.this, AreaSelectActivity.class);
                startActivityForResult(intent, requestArea);
            }
        });
        // The listener asks for the contacts permission first and opens the picker only once it is
        // granted.
        pickButton.setOnClickListener(new PickContactListener(this));
    }

    /**
     * Opens the system contact list; the chosen contact's URI returns to onActivityResult under
     * requestContact.
     */
    final void pickContact() {
        startActivityForResult(
                new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI),
                requestContact);
    }

    @Override
    protected void initData() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String person = etPerson.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String area = tvArea.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                boolean isChoose = cbSelect.isChecked();

                // Checks run in this order and stop at the first failure, so one tap shows at most
                // one toast: name, phone present, phone format by CommonUtils.isPhoneNumber, area,
                // detailed address.
                if (person.equals("")) {
                    ToastUtil.show(AddAddressActivity.this, "请填写收货人");
                    return;
                }
                if (phone.equals("")) {
                    ToastUtil.show(AddAddressActivity.this, "");
                    return;
                }
                if (!CommonUtils.isPhoneNumber(phone)) {
                    ToastUtil.show(AddAddressActivity.this, R.string.plear_enter_the_right_phone_number);
                    return;
                }
                if (area.equals("")) {
                    ToastUtil.show(AddAddressActivity.this, "请选择所在地区");
                    return;
                }
                if (address.equals("")) {
                    ToastUtil.show(AddAddressActivity.this, "请填写详细地址");
                    return;
                }
                // Kept in a field so handler can dismiss it when the reply arrives.
                loadingDialog = new LoadingDialog(AddAddressActivity.this);
                loadingDialog.show();

                Map<String, String> params = new HashMap<>();
                params.put("uname", person);
                params.put("phone", phone);
                params.put("district", district.trim());
                params.put("province", province.trim());
                params.put("city", city.trim());
                params.put("address", address.trim());
                // Ties the address to the current user taken from MyApplication in initViews.
                params.put("UID", user.getUID());
                params.put("isChoose", isChoose + "");
                // The checkbox state and postal code are sent as text because params holds only
                // strings.
                params.put("postalCode", postalCode + "");

                AsyncRequestSender sender = new AsyncRequestSender(netManager,
                        requests, handler);
                // codeSuccess becomes msg.what of the reply; the handler's switch has no case for
                // codeUnused.
                sender.send(MyApplication.uris.addAddressUrl, params, codeSuccess, codeUnused);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's extras set both the values sent on save and the shown text, which is the
        // three names joined with no separator.
        if (resultCode == RESULT_OK && requestCode == requestArea) {
            postalCode = data.getStringExtra("code");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
            tvArea.setText(province + city + district);
        } else if (resultCode == RESULT_OK && requestCode == requestContact) {
            try {
                String contactNum = "";
                String resultName = "";
                ContentResolver cr = getContentResolver();
                // Reads the display name from the picked contact's row, then queries the phone
                // table for that contact's numbers.
                Cursor cursor = managedQuery(data.getData(), null, null, null,
                        null);
                cursor.moveToFirst();
                resultName = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));// 姓名
                String cId = cursor.getString(cursor
                        .getColumnIndex(""));
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + cId, null,
                        null);
                // Each number overwrites the fields, so after the loop the contact's last listed
                // number is shown; a contact with no numbers leaves both fields as they were.
                while (phone.moveToNext()) {
                    String strPhoneNumber = phone
                            .getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));// 号码
                    contactNum = strPhoneNumber;
                    etPerson.setText(resultName);
                    etPhone.setText(contactNum);
                }
            } catch (Exception e) {
                // A failure in any cursor read is printed here and the remaining steps are
                // skipped.
                e.printStackTrace();
            }

        }
    }

    /**
     * Created with no looper argument, so it runs on the thread that builds the activity. Every
     * reply first dismisses the loading dialog, and only codeSuccess replies are then parsed.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Logger.e("", "==============" + result);
            LoadingDialog.dismiss(loadingDialog);
            switch (msg.what) {
                case codeSuccess:
                    try {
                        JSONObject object = new JSONObject(result);
                        String status = object.getString("result");
                        // The reply's "result" field picks the outcome; only "success" closes the
                        // screen.
                        if (status.equals("success")) {
                            ToastUtil.show(AddAddressActivity.this, "");
                            String userAddress = object.getString("userAddress");
                            Gson gson = new Gson();
                            // userAddress is read as a string and parsed separately with Gson into
                            // AddressBean.
                            AddressBean addressBean = gson.fromJson(userAddress, AddressBean.class);


                            Intent intent = new Intent();

                            Bundle bundle = new Bundle();
                            // The caller reads the new address back from the "addressBean" extra
                            // of the result intent.
                            bundle.putSerializable("addressBean", addressBean);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (status.equals("fail")) {
                            ToastUtil.show(AddAddressActivity.this, "");
                        } else if (status.equals("")) {
                            ToastUtil.show(AddAddressActivity.this, "可添加的地址数量已达到上线");
                        }
                    } catch (JSONException e) {
                        // Reached when the reply is not valid JSON or lacks a field read above;
                        // the loading dialog is already gone and the screen stays open.
                        e.printStackTrace();
                    }
                    break;

            }

        }

        ;
    };

    /**
     * Static nested class that holds the activity explicitly and reaches back to it when the
     * permission result arrives.
     */
    private static class PickContactListener implements View.OnClickListener {
        final AddAddressActivity outer;

        PickContactListener(AddAddressActivity activity) {
            outer = activity;
        }

        @Override
        public void onClick(View v) {
            // The subscription receives true only when READ_CONTACTS is granted; false leads to
            // the denial toast in onPermissionResult.
            new RxPermissions(outer.activity)
                    .request("android.permission.READ_CONTACTS")
                    .subscribe(granted -> onPermissionResult(granted));
        }

        final void onPermissionResult(Boolean granted) {
            if (granted) {
                outer.pickContact();
            } else {
                ToastUtil.show(outer.context, R.string.permission_denied_read_contacts);
            }
        }
    }
}
