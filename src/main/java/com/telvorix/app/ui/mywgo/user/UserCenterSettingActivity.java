/*
 * A settings screen, hosted in MainActivity, that shows the current user's avatar, name, gender
 * and phone number and opens other screens to edit them. Gender is chosen in a ProportionalDialog
 * and posted to the server with Volley. pendingGender carries the choice from updateGender to the
 * response listener, which applies it only on success. The phone label is refreshed by a broadcast
 * receiver that createView registers and onDestroy unregisters. Logout confirms, waits one second,
 * clears the stored login, swaps in a blank User and closes the screen.
 */
package com.telvorix.app.ui.mywgo.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.User;
import com.telvorix.app.mvpui.my.takeaddress.activity.TakeAddressActivity;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.MywgoFragment;
import com.telvorix.app.ui.base.AppBaseFragment;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserCenterSettingActivity extends AppBaseFragment
{

    /**
     * onActivityResult matches this code to refresh the name label after the name screen returns.
     */
    private static final int REQUEST_CODE_NAME = 10;
    /**
     * This is not assigned here, but the avatar row and the logout path both call it. It must
     * therefore be set before either click runs.
     */
    public static MywgoFragment mywgoFragment;
    View rootView;
    private TextView dialogTitleText;
    private TextView dialogMaleText;
    private TextView dialogFemaleText;
    User user;
    private Button exitButton;
    private LoadingDialog loadingDialog;
    private TextView phoneText;
    private TextView userNameText;
    private TextView genderText;
    /**
     * The value stays here until the server answers. Only a "success" result copies it into the
     * user and the label.
     */
    private String pendingGender = "";
    /**
     * This is static, so it keeps the view from the most recent createView.
     */
    public static ImageView avatarImage;



    // Refreshes the shown phone number once it has been changed on another screen
    private BroadcastReceiver phoneUpdateReceiver = new BroadcastReceiver()
    {
        // The intent's extras are ignored. The text is read from the app's current user, so the
        // sender must update that user before broadcasting.
        public void onReceive(Context context, Intent intent)
        {
            UserCenterSettingActivity.this.phoneText.setText(MyApplication.getInstance().getCurrentUser().getPhoneNumber());
        }
    };

    private Handler handler = new Handler();


    /**
     * Dismisses the loading dialog first, then reads the "result" field of the JSON reply. The
     * three known values each show a toast. Any other value does nothing, and malformed JSON or a
     * missing key is only logged by the catch.
     */
    private Response.Listener<String> responseListener = new Response.Listener<String>() {
        public void onResponse(String str) {
            LoadingDialog.dismissSafely(loadingDialog);
            try {
                Log.v("", "=====response======" + str);


                String obj = new JSONObject(str).getString("result");

                if (obj.equals("success")) {

                    ToastUtil.show(context, "修改成功");
                    // The value applied is the one sent, held in pendingGender. The reply itself
                    // carries no gender back.
                    user.setGender(pendingGender);
                    genderText.setText(pendingGender);

                } else if (obj.equals("fail")) {

                    ToastUtil.show(context, "修改失败");

                } else if (obj.equals("null_user")) {

                    ToastUtil.show(context, "用户不存在");

                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * On network or HTTP failure, closes the loading dialog and shows the message
     * VolleyErrorHelper builds from the error.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        public void onErrorResponse(VolleyError volleyError) {
            LoadingDialog.dismissSafely(loadingDialog);
            ToastUtil.show(context,VolleyErrorHelper.getErrorMessage(volleyError, context));
        }
    };


    /**
     * Sends the user's UID and the chosen gender as POST form parameters. The call returns at
     * once, and responseListener or errorListener finishes the work.
     */
    private void updateGender(String gender) {
        pendingGender = gender;
        final Map map = buildUidParams(user.getUID());
        map.put("gender", gender);
        // A new dialog replaces the field each call. The listeners dismiss whichever dialog the
        // field holds when the reply arrives.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        // Volley encodes the map returned by getParams as the form body of this POST.
        StringRequest mySimpleRequest = new StringRequest(Request.Method.POST, MyApplication.uris.updateGenderUrl, responseListener, errorListener){
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        requestQueue.add(mySimpleRequest);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is not attached here. The caller attaches the returned rootView.
        rootView = inflater.inflate(R.layout.activity_usercenter_setting, container, false);
        bindViews(rootView);
        setTitle(R.string.user_center_setting_title);
        setLeftTitleListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                ((MainActivity) UserCenterSettingActivity.this.getActivity()).goBack();
            }
        });
        // The user is read once here. The later handlers and onActivityResult use this reference,
        // not a fresh lookup.
        user = MyApplication.getInstance().getCurrentUser();
        avatarImage = (ImageView) rootView.findViewById(R.id.user_touxiang);
        ImageLoader.getInstance().displayImage(user.getPhoto(), avatarImage, MyApplication.avatarOptions);
        LinearLayout avatarContainer = (LinearLayout) rootView.findViewById(R.id.ll_touxiang_center_setting);
        avatarContainer.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                Log.v("", "===UserCenterSettingActivity_showDialog===");
                mywgoFragment.showAvatarPicker();
            }
        });
        userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        userNameText.setText(user.getUsername());

        LinearLayout nameContainer = (LinearLayout) rootView.findViewById(R.id.ll_my_name_center_setting);
        nameContainer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, SettingNameActivity.class);
                // The activity is started from the fragment, so this fragment's onActivityResult
                // receives REQUEST_CODE_NAME.
                UserCenterSettingActivity.this.startActivityForResult(intent, REQUEST_CODE_NAME);
            }
        });
        genderText = (TextView) rootView.findViewById(R.id.tv_user_gender);
        // Concatenation passes a String even if getGender returns null, in which case the label
        // shows the text null.
        genderText.setText("" + user.getGender());
        LinearLayout genderContainer = (LinearLayout) rootView.findViewById(R.id.ll_gender_center_setting);
        genderContainer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is cancelable, and context must be an Activity for
                // ProportionalDialog's cast. Its views can be looked up right away because the
                // constructor has already set the content view.
                final ProportionalDialog dialog = new ProportionalDialog(context, R.layout.mailno_edit_dialog_layout, R.style.DialogTheme, true);
                dialogTitleText = (TextView) dialog.findViewById(R.id.tv_dialog_title);
                dialogMaleText = (TextView) dialog.findViewById(R.id.tv_dialog_item1);
                dialogFemaleText = (TextView) dialog.findViewById(R.id.tv_dialog_item2);
                dialogTitleText.setText(R.string.setting_user_gender);
                dialogMaleText.setText(R.string.male);
                dialogFemaleText.setText(R.string.female);
                dialog.show();
                dialogMaleText.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // The literal sent to the server is also the text shown on success.
                        updateGender("男");
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
                dialogFemaleText.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        updateGender("女");
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
            }
        });

        LinearLayout pwdContainer = (LinearLayout) rootView.findViewById(R.id.ll__my_pwd_center_setting);
        pwdContainer.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                Uris.startActivity(getActivity(), SettingPwdActivity.class, null);
            }
        });

        LinearLayout phoneContainer = (LinearLayout) rootView.findViewById(R.id.ll_my_phone_center_setting);
        phoneText = (TextView) rootView.findViewById(R.id.tv_user_phone);
        phoneText.setText(user.getPhoneNumber());
        // The receiver is registered on the host activity for "UPDATE_USER_PHONE". onDestroy
        // removes it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_USER_PHONE");
        getActivity().registerReceiver(phoneUpdateReceiver, intentFilter);
        phoneContainer.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                Uris.startActivity(getActivity(), SettingPhoneActivity.class, null);
            }
        });
        LinearLayout addressContainer = (LinearLayout) rootView.findViewById(R.id.ll_my_address_center_setting);
        addressContainer.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                Uris.startActivity(getActivity(), TakeAddressActivity.class, null);
            }
        });
        exitButton = (Button) rootView.findViewById(R.id.btn_exit_login_mywgo);
        exitButton.setVisibility(View.VISIBLE);
        exitButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The negative button has no listener, so it only closes the confirmation.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确认退出吗？");
                builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();
                        // The logout work runs after a 1000 ms delay on a handler for the current
                        // thread while the loading dialog is shown.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Each key is removed with its own commit. The final clear() then
                                // empties the whole "user_info" file, so no key remains
                                // afterwards, isLogin included.
                                SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                sharedPreferences.edit().remove("UID").commit();
                                sharedPreferences.edit().remove("username").commit();
                                sharedPreferences.edit().remove("gender").commit();
                                sharedPreferences.edit().remove("email").commit();
                                sharedPreferences.edit().remove("age").commit();
                                sharedPreferences.edit().remove("phoneNumber").commit();
                                sharedPreferences.edit().putBoolean("isLogin", false).commit();
                                sharedPreferences.edit().clear().commit();
                                // The old user object is marked logged out before updateUser
                                // replaces it with a blank User.
                                MyApplication.getInstance().getCurrentUser().setLogin(false);
                                userNameText.setText("");
                                genderText.setText("");
                                phoneText.setText("");
                                LoadingDialog.dismissSafely(loadingDialog);
                                MyApplication.getInstance().updateUser(new User());
                                // The main activity's fragments are reset, and the static
                                // mywgoFragment has its scroll listeners reapplied.
                                MyApplication.getInstance().getMainActivity().resetFragments();
                                ToastUtil.show(context, "退出成功");
                                mywgoFragment.applyScrollListeners();
                                // Closes this screen, unless back has closed it already.
                                if (isAdded())
                                    ((MainActivity) UserCenterSettingActivity.this.getActivity()).goBack();
                            }
                        }, 1000L);
                    }
                });
                builder.setNegativeButton(R.string.cancle, null);
                builder.show();
            }
        });
        return rootView;
    }

    /**
     * Acts only on REQUEST_CODE_NAME with RESULT_OK. The name is read back from the user object,
     * not from the returned intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.v("", "===onActivityResult=====");
        if (requestCode == REQUEST_CODE_NAME)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                this.userNameText.setText(user.getUsername());
            }
        }
    }


    /**
     * The returned map has UID as its only entry. updateGender adds its own field to it.
     */
    private Map buildUidParams(String uid)
    {
        Map hashMap = new HashMap();
        hashMap.put("UID", uid);
        return hashMap;
    }


    /**
     * unregisterReceiver throws if this receiver was never registered, so this relies on
     * createView having run and getActivity still being attached.
     */
    public void onDestroy()
    {
        super.onDestroy();
        Log.v("", getClass().getName() + "--> onDestroy:关闭广播~");
        getActivity().unregisterReceiver(phoneUpdateReceiver);
    }
}
