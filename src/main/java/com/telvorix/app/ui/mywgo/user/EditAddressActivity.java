/*
 * Edits or deletes an existing shipping address passed in as the "addressBean" extra, using the
 * add-address layout. initViews fills the form and the region fields from that bean and shows the
 * trash icon, whose confirmation dialog sends a delete request. The save button checks the fields
 * and sends an edit request. Region and contact selection come back through onActivityResult, and
 * contact picking waits on the READ_CONTACTS permission. Both requests reply to the same handler
 * and are told apart by msg.what; on "success" either one sets RESULT_OK with no data and closes
 * the screen.
 */
package com.telvorix.app.ui.mywgo.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.telvorix.app.view.dialog.AddressDialog;
import com.telvorix.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends AbsListViewBaseActivity {
    private EditText etPerson;
    private EditText etPhone;
    private TextView tvArea;
    private EditText etAddress;
    private Button btnSave;
    private CheckBox cbSelect;
    private ImageButton pickButton;

    /**
     * Start as the bean's values and are replaced only when the area picker returns, so an
     * untouched region is sent back as it came.
     */
    private String postalCode;
    private String province;
    private String city;
    private String district;


    private User user;
    private LoadingDialog loadingDialog;

    private LinearLayout layoutAddress;
    private TextView extraText;

    /**
     * codeSave and requestDelete become msg.what of the two replies and must stay distinct so
     * handler can tell them apart; requestArea and requestContact route onActivityResult.
     */
    private final int codeSave = 1;
    private final int requestArea = 0x0000000a;
    private final int requestContact = 0x00000014;
    private final int requestDelete = 0x0000001e;


    private final int codeNone = 0x0;
    private final int codeUnused = -0x00000001;
    private final static int defaultCode = 1;

    /**
     * The address being edited; it fills the form and supplies the id for both the edit and the
     * delete request.
     */
    private AddressBean addressBean;

    @Override
    protected int getLayoutId() {
        // Same layout as the add screen, so every view id below is shared with it.
        return R.layout.activity_add_address;
    }

    @Override
    protected void initViews() {
        user = ((MyApplication) getApplication()).getCurrentUser();
        // The caller must pass this extra, because the bean is dereferenced below without a null
        // check.
        addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");

        setTitle("编辑收货地址");
        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clicking the icon opens a confirmation dialog; nothing is sent until the user confirms.
        findViewById(R.id.iv_title_trash_can_right).setVisibility(View.VISIBLE);

        findViewById(R.id.iv_title_trash_can_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });

        etPerson = (EditText) findViewById(R.id.et_person);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvArea = (TextView) findViewById(R.id.tv_area);
        etAddress = (EditText) findViewById(R.id.et_address);
        btnSave = (Button) findViewById(R.id.btn_save);
        cbSelect = (CheckBox) findViewById(R.id.cb_select);
        layoutAddress = (LinearLayout) findViewById(R.id.layout_address);
        // Tapping anywhere on the row flips the checkbox, so the row works as its touch area.
        layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbSelect.setChecked(!cbSelect.isChecked());
            }
        });
        pickButton = (ImageButton) findViewById(R.id.ib_pick);

        etPerson.setText(addressBean.getUname());
        etPhone.setText(addressBean.getPhone());
        // The three names are joined with no separator, the same form the area picker result
        // produces.
        tvArea.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getDistrict());
        etAddress.setText(addressBean.getAddress());
        cbSelect.setChecked(addressBean.isChoose());

        // Concatenation turns the bean's postal code into the string that is sent on save.
        postalCode = addressBean.getPostalCode() + "";
        province = addressBean.getProvince();
        city = addressBean.getCity();
        district = addressBean.getDistrict();

        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditAddressActivity.this, AreaSelectActivity.class);
                startActivityForResult(intent, requestArea);

            }
        });
        // The listener asks for the contacts permission before pickContact opens the picker.
        pickButton.setOnClickListener(new PickContactListener(this));
    }

    final void pickContact() {
        startActivityForResult(
                new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI),
                requestContact);
    }

    /**
     * Cancel only closes the dialog. Confirm closes it, shows the loading dialog and posts the
     * delete with requestDelete as the reply code.
     */
    private void confirmDelete() {
        final AddressDialog dialog = new AddressDialog(EditAddressActivity.this, R.layout.address_manage_custom_dialog_layout, R.style.DialogTheme, "");
        dialog.show();
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                loadingDialog = new LoadingDialog(EditAddressActivity.this);
                loadingDialog.show();
                Map<String, String> params = new HashMap<>();
                // Only the bean's id, as text, is sent to delete the address.
                params.put("", addressBean.getId() + "");
                AsyncRequestSender sender = new AsyncRequestSender(netManager,
                        requests, handler);
                sender.send(MyApplication.uris.deleteAddressUrl, params, requestDelete, codeUnused);
            }
        });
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

                // Checks run in this order and stop at the first failure: name, phone present,
                // phone format, area, detailed address.
                if (person.equals("")) {
                    ToastUtil.show(EditAddressActivity.this, "请填写收货人");
                    return;
                }
                if (phone.equals("")) {
                    ToastUtil.show(EditAddressActivity.this, "");
                    return;
                }
                if (!CommonUtils.isPhoneNumber(phone)) {
                    ToastUtil.show(EditAddressActivity.this, R.string.plear_enter_the_right_phone_number);
                    return;
                }
                if (area.equals("")) {
                    ToastUtil.show(EditAddressActivity.this, "请选择所在地区");
                    return;
                }

                if (address.equals("")) {
                    ToastUtil.show(EditAddressActivity.this, "请填写详细地址");
                    return;
                }
                // Kept in a field so handler can dismiss it when either reply arrives.
                loadingDialog = new LoadingDialog(EditAddressActivity.this);
                loadingDialog.show();

                Map<String, String> params = new HashMap<>();
                params.put("uname", person);
                params.put("phone", phone);
                // The region values are sent as stored, without the trim() the add screen applies.
                params.put("district", district);
                params.put("province", province);
                params.put("city", city);
                params.put("address", address);
                params.put("", addressBean.getId());
                params.put("isChoose", isChoose + "");
                params.put("postalCode", postalCode + "");

                AsyncRequestSender sender = new AsyncRequestSender(netManager,
                        requests, handler);
                // The reply arrives in handler with msg.what equal to codeSave.
                sender.send(MyApplication.uris.editAddressUrl, params, codeSave, codeUnused);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's extras replace the region taken from the bean and update the shown text.
        if (resultCode == RESULT_OK && requestCode == requestArea) {
            postalCode = data.getStringExtra("code");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
            tvArea.setText(province + city + district);
        } else if (resultCode == RESULT_OK && requestCode == requestContact) {
            String contactNum = "";
            String resultName = "";
            ContentResolver cr = getContentResolver();
            // Reads the display name from the picked contact's row, then queries the phone table
            // for that contact's numbers.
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
            // Each number overwrites the fields, so the contact's last listed number is what
            // remains; no numbers leaves both fields unchanged.
            while (phone.moveToNext()) {
                String strPhoneNumber = phone
                        .getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));// 号码
                contactNum = strPhoneNumber;
                etPerson.setText(resultName);
                etPhone.setText(contactNum);
            }

        }
    }


    /**
     * Every reply dismisses the loading dialog before its status is read; replies with any other
     * code fall to the default case and are ignored.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Logger.e("", "=============" + result);
            LoadingDialog.dismiss(loadingDialog);
            switch (msg.what) {
                case codeSave:
                    try {
                        JSONObject object = new JSONObject(result);
                        String status = object.getString("result");
                        // A successful edit returns RESULT_OK with no intent data, so the caller
                        // receives no updated bean.
                        if (status.equals("success")) {
                            ToastUtil.show(EditAddressActivity.this, "");
                            setResult(RESULT_OK);
                            finish();
                        } else if (status.equals("fail")) {
                            ToastUtil.show(EditAddressActivity.this, "");
                        } else if (status.equals("")) {
                            ToastUtil.show(EditAddressActivity.this, "");
                        }
                    } catch (JSONException e) {
                        // Reached when a reply is not valid JSON or has no "result" field; the
                        // screen stays open with the dialog already dismissed.
                        e.printStackTrace();
                    }
                    break;
                case requestDelete:
                    try {
                        JSONObject object = new JSONObject(result);
                        String status = object.getString("result");
                        // A successful delete returns the same plain RESULT_OK as an edit, so the
                        // caller cannot tell the two apart from the result alone.
                        if (status.equals("success")) {
                            ToastUtil.show(EditAddressActivity.this, "");
                            setResult(RESULT_OK);
                            finish();
                        } else if (status.equals("fail")) {
                            ToastUtil.show(EditAddressActivity.this, "");
                        } else if (status.equals("not_address")) {
                            // For "not_address", a message that the record no longer exists is
                            // shown and the screen stays open.
                            ToastUtil.show(EditAddressActivity.this, "数据已不存在");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }

        ;
    };

    /**
     * Static nested class that holds the activity explicitly and calls back into it once the
     * permission result arrives.
     */
    private static class PickContactListener implements View.OnClickListener {
        final EditAddressActivity outer;

        PickContactListener(EditAddressActivity activity) {
            outer = activity;
        }

        @Override
        public void onClick(View v) {
            // The subscription receives true only when READ_CONTACTS is granted.
            new RxPermissions(outer.activity)
                    .request("android.permission.READ_CONTACTS")
                    .subscribe(granted -> onPermissionResult(granted));
        }

        /**
         * Granted opens the contact picker through the activity; denied shows the
         * permission-denied toast instead.
         */
        final void onPermissionResult(Boolean granted) {
            if (granted) {
                outer.pickContact();
            } else {
                ToastUtil.show(outer.context, R.string.permission_denied_read_contacts);
            }
        }
    }
}
