/*
 * Drives the account tab: it shows a logged-in or logged-out header, five order-status count
 * badges and the entry points to order, message, cart and settings screens, with most entry points
 * sending logged-out users to UserLoginActivity first. Each onResume reads the current user from
 * MyApplication, refreshes the header and, when logged in, POSTs the UID to fetch the counts that
 * GetNewOrderCountListener turns into badges. Tapping the avatar opens a dialog whose two helper
 * listeners ask for permissions and call back into pickPhotoFromGallery or takePhoto. The results
 * of those activities come back through onActivityResult, which goes on to cropImage and then
 * uploadAvatar. The upload stores the returned photo URL on the user and in SharedPreferences and
 * redraws the avatar.
 */
package com.telvorix.app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.User;
import com.telvorix.app.mvpui.my.account.activity.UserLoginActivity;
import com.telvorix.app.mvpui.my.footprint.activity.FootprintActivity;
import com.telvorix.app.mvpui.shopcart.activity.ShoppingCartActivity;
import com.telvorix.app.ui.base.AbsListViewBaseFragment;
import com.telvorix.app.ui.mywgo.MyAllOrderActivity;
import com.telvorix.app.ui.mywgo.MyAppointmentProductActivity;
import com.telvorix.app.ui.mywgo.MyMessageCenterActivity;
import com.telvorix.app.ui.mywgo.MyOrderActivity;
import com.telvorix.app.ui.mywgo.MyOrderVoucherActivity;
import com.telvorix.app.ui.mywgo.WoStoreOrderActivity;
import com.telvorix.app.ui.mywgo.more.MoreActivity;
import com.telvorix.app.ui.mywgo.user.ProportionalDialog;
import com.telvorix.app.ui.mywgo.user.UserCenterSettingActivity;
import com.telvorix.app.util.ByteEncoder;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.MaskUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the views wired in bindClickListeners; the other views get their
 * own anonymous listeners in createView.
 */
public class MywgoFragment extends AbsListViewBaseFragment implements OnClickListener {
    /**
     * Badges for the order-status tiles. They are hidden when logged out and set from the count
     * response, visible only for counts above zero.
     */
    TextView pendingPaymentCountView;
    TextView pendingShipmentCountView;
    TextView pendingReceiptCountView;
    TextView pendingReviewCountView;
    TextView pendingPickupCountView;
    /**
     * The host activity's support FragmentManager, used in onClick to add the user center settings
     * fragment on top of this tab.
     */
    private FragmentManager fragmentManager3;
    private LinearLayout loggedOutLayout;
    private ImageView faceImageView;
    private LinearLayout loggedInLayout;
    private TextView usernameView;
    private TextView phoneNumberView;
    /**
     * Request code for the gallery pick started by pickPhotoFromGallery.
     */
    private static final int REQUEST_PICK = 2;
    /**
     * The code onActivityResult tests to recognise a camera return.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * takePhoto starts the capture with this code; since it equals REQUEST_CAMERA (both 1), the
     * capture result lands in the camera branch of onActivityResult.
     */
    private static final int REQUEST_CAPTURE_ALT = 1;
    /**
     * Request code for the crop activity; its result carries the cropped bitmap.
     */
    private static final int REQUEST_CROP = 3;
    private static final int RESULT_NONE = -2;
    private TextView titleView;
    private TextView usernameSeparatorView;
    private ImageButton rightActionButton;
    /**
     * Set from the crop result in onActivityResult and read by uploadAvatar on a separate thread;
     * it is assigned before that thread starts.
     */
    private Bitmap avatarBitmap;
    private LoadingDialog avatarUploadDialog;
    /**
     * The camera writes its full-size photo to this file through EXTRA_OUTPUT. onActivityResult
     * builds the Uri for the same file again to crop it, and deletes the file once the upload
     * thread has started.
     */
    private File tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
    private LinearLayout shoppingCartLayout;
    /**
     * Reassigned from the new dialog each time showAvatarPicker runs.
     */
    private TextView dialogTitleView, dialogAlbumItem, dialogCameraItem;
    /**
     * Registered in createView for the "UPDATE_USER_PHONE" action and unregistered in onDestroy.
     */
    private BroadcastReceiver phoneUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Writes the current user's phone number as it is, without the MaskUtils.maskMiddle
            // step that onResume and applyScrollListeners apply.
            phoneNumberView.setText(MyApplication.getInstance().getCurrentUser().getPhoneNumber());
        }
    };
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Repeats the header refresh that onResume does, but sends no count request, so the badges
     * keep whatever state they had.
     */
    public void applyScrollListeners(){
        User user = ((MyApplication) (getActivity().getApplication())).getCurrentUser();
        Log.v("", "======onMywgoFragmentResume======");
        if (user.isLogin()) {
            Log.v("", "======登录状态======");
            // trim makes a whitespace-only name count as empty, so "  " hides both the name and
            // its separator view.
            if (user.getUsername().trim().equals("")) {
                usernameSeparatorView.setVisibility(View.GONE);
                usernameView.setVisibility(View.GONE);
            } else {
                usernameSeparatorView.setVisibility(View.VISIBLE);
                usernameView.setVisibility(View.VISIBLE);
                usernameView.setText(user.getUsername());
            }
            phoneNumberView.setText(MaskUtils.maskMiddle(user.getPhoneNumber(), 4));
            ImageLoader.getInstance().displayImage(user.getPhoto(), faceImageView, MyApplication.avatarOptions, imageLoadingListener);
            loggedOutLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
        } else {
            Log.v("", "======未登录======");
            loggedOutLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
            pendingPaymentCountView.setVisibility(View.GONE);
            pendingShipmentCountView.setVisibility(View.GONE);
            pendingReceiptCountView.setVisibility(View.GONE);
            pendingReviewCountView.setVisibility(View.GONE);
            pendingPickupCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from an order screen refetches the counts.
        super.onResume();
        User user = ((MyApplication) (getActivity().getApplication())).getCurrentUser();
        if (user.isLogin()) {
            // The POST goes to newOrderCountUrl. A reply goes to GetNewOrderCountListener and a
            // failure to the empty error listener, which leaves the badges as they were.
            Request<String> getNewOrderCountRequest = new StringRequest(Request.Method.POST, MyApplication.uris.newOrderCountUrl, new MywgoFragment.GetNewOrderCountListener(), new GetNewOrderCountErrorListener()) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("UID", user.getUID());
                    return params;
                }
            };
            // Queued here and answered later on the main thread, so the header below is filled in
            // before the counts arrive.
            requestQueue.add(getNewOrderCountRequest);
            Log.v("", "======登录======");
            if (user.getUsername().trim().equals("")) {
                usernameSeparatorView.setVisibility(View.GONE);
                usernameView.setVisibility(View.GONE);
            } else {
                usernameSeparatorView.setVisibility(View.VISIBLE);
                usernameView.setVisibility(View.VISIBLE);
                usernameView.setText(user.getUsername());
            }
            phoneNumberView.setText(MaskUtils.maskMiddle(user.getPhoneNumber(), 4));
            ImageLoader.getInstance().displayImage(user.getPhoto(), faceImageView, MyApplication.avatarOptions, imageLoadingListener);
            loggedOutLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
        } else {
            Log.v("", "======未登录======");
            loggedOutLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
            pendingPaymentCountView.setVisibility(View.GONE);
            pendingShipmentCountView.setVisibility(View.GONE);
            pendingReceiptCountView.setVisibility(View.GONE);
            pendingReviewCountView.setVisibility(View.GONE);
            pendingPickupCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here, and onResume depends on them, so this has to run before any
        // refresh.
        View rootView = inflater.inflate(R.layout.activity_mywgo, container, false);
        pendingPaymentCountView = (TextView) rootView.findViewById(R.id.tv_number_daifukuai);
        pendingShipmentCountView = (TextView) rootView.findViewById(R.id.tv_number_daifahuo);
        pendingReceiptCountView = (TextView) rootView.findViewById(R.id.tv_number_daishouhuo);
        pendingReviewCountView = (TextView) rootView.findViewById(R.id.tv_number_daipingjia);
        pendingPickupCountView = (TextView) rootView.findViewById(R.id.tv_number_daitihuo);
        fragmentManager3 = getActivity().getSupportFragmentManager();
        // Hooks login, personal center, appointment, all orders, store order, voucher and history
        // views to this fragment's onClick.
        bindClickListeners(rootView);

        titleView = (TextView) rootView.findViewById(R.id.tv_title_name_title);
        titleView.setText("我的");
        titleView.setVisibility(View.VISIBLE);

        rightActionButton = (ImageButton) rootView.findViewById(R.id.ib_right_title);
        rightActionButton.setVisibility(View.VISIBLE);

        faceImageView = (ImageView) rootView.findViewById(R.id.iv_face);
        // Opens the album/camera dialog; the dialog's listeners lead to the photo flow that ends
        // in onActivityResult.
        faceImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("", "=====iv_face====");
                showAvatarPicker();
            }
        });

        rightActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-right button opens MoreActivity with no login check.
                Uris.openActivity(getActivity(), MoreActivity.class, null);
            }
        });

        // Each of the five order-status tiles checks login and opens MyOrderActivity with a "page"
        // extra: 0 payment, 1 shipment, 2 pickup, 3 receipt, 4 review. This order differs from the
        // JSON keys in GetNewOrderCountListener, where pickup is "3" and receipt "1".
        RelativeLayout RL_daifukuai = (RelativeLayout) rootView.findViewById(R.id.mBtnDaiFuKuan);
        RL_daifukuai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((MyApplication) (getActivity().getApplication())).getCurrentUser().isLogin()) {
                    ToastUtil.show(getActivity(), "请先登录");
                    Uris.openActivity(getActivity(), UserLoginActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 0);
                    Uris.openActivity(getActivity(), MyOrderActivity.class, bundle);
                }
            }
        });
        RelativeLayout RL_daifahuo = (RelativeLayout) rootView.findViewById(R.id.mBtnDaiFaHuo);
        RL_daifahuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((MyApplication) (getActivity().getApplication())).getCurrentUser().isLogin()) {
                    ToastUtil.show(getActivity(), "请先登录");
                    Uris.openActivity(getActivity(), UserLoginActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 1);
                    Uris.openActivity(getActivity(), MyOrderActivity.class, bundle);
                }
            }
        });
        RelativeLayout RL_daitihuo = (RelativeLayout) rootView.findViewById(R.id.mBtnDaiTiHuo);
        RL_daitihuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((MyApplication) (getActivity().getApplication())).getCurrentUser().isLogin()) {
                    ToastUtil.show(getActivity(), "请先登录");
                    Uris.openActivity(getActivity(), UserLoginActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 2);
                    Uris.openActivity(getActivity(), MyOrderActivity.class, bundle);
                }
            }
        });
        RelativeLayout RL_daishouhuo = (RelativeLayout) rootView.findViewById(R.id.mBtnDaiShouHuo);
        RL_daishouhuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((MyApplication) (getActivity().getApplication())).getCurrentUser().isLogin()) {
                    ToastUtil.show(getActivity(), "请先登录");
                    Uris.openActivity(getActivity(), UserLoginActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 3);
                    Uris.openActivity(getActivity(), MyOrderActivity.class, bundle);
                }
            }
        });
        RelativeLayout RL_daipingjia = (RelativeLayout) rootView.findViewById(R.id.mBtnDaiPingJia);
        RL_daipingjia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((MyApplication) (getActivity().getApplication())).getCurrentUser().isLogin()) {
                    ToastUtil.show(getActivity(), "请先登录");
                    Uris.openActivity(getActivity(), UserLoginActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 4);
                    Uris.openActivity(getActivity(), MyOrderActivity.class, bundle);
                }
            }
        });

        // phoneNumberView is assigned before the receiver is registered, because onReceive writes
        // to it.
        phoneNumberView = (TextView) rootView.findViewById(R.id.tv_phonenumber);
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_USER_PHONE");
        // Registered on the activity, so the matching unregisterReceiver in onDestroy must use
        // getActivity() too.
        getActivity().registerReceiver(phoneUpdateReceiver, filter);

        usernameView = (TextView) rootView.findViewById(R.id.tv_username);
        usernameSeparatorView = (TextView) rootView.findViewById(R.id.tv_fenge);
        loggedOutLayout = (LinearLayout) rootView.findViewById(R.id.ll_unlogin_mywgo);
        loggedInLayout = (LinearLayout) rootView.findViewById(R.id.ll_login);

        rootView.findViewById(R.id.tv_my_message).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((MyApplication) (getActivity().getApplication())).getCurrentUser().isLogin()) {
                    ToastUtil.show(getActivity(), "请先登录");
                    Uris.openActivity(getActivity(), UserLoginActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    // The message center receives this string under the "flag" key.
                    bundle.putString("flag", "系统消息");
                    Uris.openActivity(getActivity(), MyMessageCenterActivity.class, bundle);
                }
            }
        });

        shoppingCartLayout = (LinearLayout) rootView.findViewById(R.id.tv_my_shoppingcart);
        shoppingCartLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((MyApplication) (getActivity().getApplication())).getCurrentUser().isLogin()) {
                    ToastUtil.show(getActivity(), "请先登录");
                    Uris.openActivity(getActivity(), UserLoginActivity.class, null);
                } else {
                    // The cart opens only for logged-in users, like the other tiles.
                    Uris.openActivity(getActivity(), ShoppingCartActivity.class, null);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAppointmentProduct) {
            if (!isUserLoggedIn()) {
                ToastUtil.show(getActivity(), "请先登录");
                Uris.openActivity(getActivity(), UserLoginActivity.class, null);
            } else {
                Uris.openActivity(getActivity(), MyAppointmentProductActivity.class, null);
            }
        }else if(v.getId() == R.id.btn_goto_login_mywgo){
            Uris.openActivity(getActivity(), UserLoginActivity.class, null);
        }else if(v.getId() == R.id.my_personal_center){
            if (!isUserLoggedIn()) {
                ToastUtil.show(getActivity(),"请先登录");
                Uris.openActivity(getActivity(), UserLoginActivity.class, null);
            } else {
                // A static reference that lets the settings fragment reach this fragment.
                UserCenterSettingActivity.mywgoFragment = this;
                FragmentTransaction ft = fragmentManager3.beginTransaction();
                UserCenterSettingActivity usr = new UserCenterSettingActivity();
                // add, not replace, stacks the settings fragment over the tab in R.id.tabcontent.
                // Its tag is also pushed onto MainActivity.backStack before commit, so the two
                // strings must stay identical.
                ft.add(R.id.tabcontent, usr, "UserCenterSettingActivity");
                ((MainActivity)getActivity()).backStack.add("UserCenterSettingActivity");
                ft.commit();
            }
        } else if (v.getId() == R.id.btnMyAllOrder) {
            if (!isUserLoggedIn()) {
                ToastUtil.show(getActivity(), "请先登录");
                Uris.openActivity(getActivity(), UserLoginActivity.class, null);
            } else {
                Uris.openActivity(getActivity(), MyAllOrderActivity.class, null);
            }
        }else if(v.getId() == R.id.tv_my_hsitory){
            if (!isUserLoggedIn()) {
                ToastUtil.show(getActivity(), "请先登录");
                Uris.openActivity(getActivity(), UserLoginActivity.class, null);
            } else {
                Uris.openActivity(getActivity(), FootprintActivity.class, null);
            }
        } else if (v.getId() == R.id.btnWoStoreOrder) {
            if (!isUserLoggedIn()) {
                ToastUtil.show(getActivity(), "请先登录");
                Uris.openActivity(getActivity(), UserLoginActivity.class, null);
            } else {
                Uris.openActivity(getActivity(), WoStoreOrderActivity.class, null);
            }
        } else if (v.getId() == R.id.btnDaijinquan) {
            if (!isUserLoggedIn()) {
                ToastUtil.show(getActivity(), "请先登录");
                Uris.openActivity(getActivity(), UserLoginActivity.class, null);
            } else {
                Uris.openActivity(getActivity(), MyOrderVoucherActivity.class, null);
            }
        }
    }

    /**
     * Parses the count reply. All five getInt calls run before any view changes, so a missing key
     * or a reply that is not JSON throws into the catch and leaves every badge unchanged. For
     * {"-1":2,"0":0,"1":5,"2":0,"3":1}, the payment badge shows "2", receipt "5" and pickup "1",
     * and the other two are hidden.
     */
    private class GetNewOrderCountListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            Log.v("", "=====GetNewOrderCountListener========" + response);
            try {
                Log.v("", "=====response======" + response);
                JSONObject json = new JSONObject(response);
                int pendingPaymentCount = json.getInt("-1");//从服务器获取响应数据，返回待付款订单数量
                int pendingShipmentCount = json.getInt("0");//获取待发货订单数量
                int pendingReceiptCount = json.getInt("1");//获取待收货订单数量
                int pendingReviewCount = json.getInt("2");//获取待评价订单数量
                int pendingPickupCount = json.getInt("3");//获取待提货订单数量
                // A count of zero or below hides the badge instead of showing "0".
                if (pendingPaymentCount > 0) {
                    pendingPaymentCountView.setVisibility(View.VISIBLE);
                    pendingPaymentCountView.setText("" + pendingPaymentCount);
                } else {
                    pendingPaymentCountView.setVisibility(View.GONE);
                }
                if (pendingShipmentCount > 0) {
                    pendingShipmentCountView.setVisibility(View.VISIBLE);
                    pendingShipmentCountView.setText("" + pendingShipmentCount);
                } else {
                    pendingShipmentCountView.setVisibility(View.GONE);
                }
                if (pendingReceiptCount > 0) {
                    pendingReceiptCountView.setVisibility(View.VISIBLE);
                    pendingReceiptCountView.setText("" + pendingReceiptCount);
                } else {
                    pendingReceiptCountView.setVisibility(View.GONE);
                }
                if (pendingReviewCount > 0) {
                    pendingReviewCountView.setVisibility(View.VISIBLE);
                    pendingReviewCountView.setText("" + pendingReviewCount);
                } else {
                    pendingReviewCountView.setVisibility(View.GONE);
                }
                if (pendingPickupCount > 0) {
                    pendingPickupCountView.setVisibility(View.VISIBLE);
                    pendingPickupCountView.setText("" + pendingPickupCount);
                } else {
                    pendingPickupCountView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores errors, so a failed request keeps the badges from the last successful reply.
     */
    private class GetNewOrderCountErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    /**
     * Reads the login flag afresh on every call, so a login in another screen counts at once.
     */
    private boolean isUserLoggedIn() {
        return ((MyApplication) (getActivity().getApplication())).getCurrentUser().isLogin();
    }

    public void showAvatarPicker() {
        // A new dialog is built on each tap. Item1 becomes the album choice and item2 the camera
        // choice, and the drawables are removed from both.
        final ProportionalDialog dialog = new ProportionalDialog(getActivity(), R.layout.mailno_edit_dialog_layout, R.style.DialogTheme, true);
        dialogTitleView = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        dialogAlbumItem = (TextView) dialog.findViewById(R.id.tv_dialog_item1);
        dialogCameraItem = (TextView) dialog.findViewById(R.id.tv_dialog_item2);
        dialogTitleView.setText(R.string.setting_user_touxiang);
        dialogAlbumItem.setText(R.string.album);
        dialogCameraItem.setText(R.string.camera);
        dialogAlbumItem.setCompoundDrawables(null, null, null, null);
        dialogCameraItem.setCompoundDrawables(null, null, null, null);
        dialog.show();
        // The dialog goes to each listener so it can close the dialog before asking for
        // permissions.
        dialogAlbumItem.setOnClickListener(new MywgoFragmentListener(this,dialog));
        dialogCameraItem.setOnClickListener(new MywgoFragmentCameraListener(this, dialog));
    }

    /**
     * Runs on the thread started in onActivityResult, and needs avatarBitmap to be non-null. It
     * sends the encoded JPEG and the UID as body parameters to uploadPhotoUrl.
     */
    public void uploadAvatar() {
        final User user = ((MyApplication) (getActivity().getApplication())).getCurrentUser();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 70 of 100 trades image size for upload size on the 250x250 crop.
        avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] bytes = baos.toByteArray();
        char[] encodedMessage = ByteEncoder.encodeToChars(bytes);
        // The Base64 characters become the String that is posted.
        String str = new String(encodedMessage);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", str);
        params.addBodyParameter("UID", user.getUID());
        // The callback methods below show the loading dialog, update the user and refresh the
        // avatar.
        http.send(HttpRequest.HttpMethod.POST, MyApplication.uris.uploadPhotoUrl, params,new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Assigned here so that onSuccess and onFailure can dismiss the same dialog.
                avatarUploadDialog = new LoadingDialog(MywgoFragment.this.context, false);
                avatarUploadDialog.show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.v("", "reply: " + responseInfo.result);
                LoadingDialog.dismissLoading(avatarUploadDialog);
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // The reply must hold a "url" string; if it doesn't, the catch shows a
                    // parse-error toast and the user keeps the old photo.
                    String photoUrl = json.getString("url");
                    User user = ((MyApplication) getActivity().getApplication()).getCurrentUser();
                    user.setPhoto(photoUrl);
                    // Writes the URL to the "user_info" preferences under "photo" as well as to
                    // the in-memory user, so it is there after a restart.
                    SharedPreferences prefs = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                    prefs.edit().putString("photo", user.getPhoto()).commit();
                    ToastUtil.show(getActivity(), "头像上传成功");
                    //刷新我的页面头像
                    ImageLoader.getInstance().displayImage(user.getPhoto(), faceImageView, MyApplication.avatarOptions, imageLoadingListener);
                    //刷新个人中心页头像
                    Log.v("", "====刷新个人中心页的头像=====" + UserCenterSettingActivity.avatarImage);
                    // The settings page's avatar view is static and null when that page has not
                    // set it, in which case only this tab is refreshed.
                    if (UserCenterSettingActivity.avatarImage != null) {
                        ImageLoader.getInstance().displayImage(user.getPhoto(), UserCenterSettingActivity.avatarImage, MyApplication.avatarOptions, imageLoadingListener);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), "数据解析异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Shows the library's failure message; the dialog is closed either way.
                ToastUtil.show(MywgoFragment.this.context, msg);
                LoadingDialog.dismissLoading(avatarUploadDialog);
            }
        });
    }

    /**
     * Shared by every avatar load in this fragment; it toggles the activity's R.id.loading view
     * around each load.
     */
    private SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            getActivity().findViewById(R.id.loading).setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Every case only breaks, so whatever the failure reason, the result is just hiding
            // the indicator below.
            switch (failReason.getType()) {
                case IO_ERROR:
                    break;
                case DECODING_ERROR:
                    break;
                case NETWORK_DENIED:
                    break;
                case OUT_OF_MEMORY:
                    break;
                case UNKNOWN:
                    break;
            }
            getActivity().findViewById(R.id.loading).setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            getActivity().findViewById(R.id.loading).setVisibility(View.GONE);
        }
    };

    /**
     * Each view here routes to onClick, which tells them apart by id.
     */
    private void bindClickListeners(View rootView) {
        Button mBtnLoginMywgo = (Button) rootView.findViewById(R.id.btn_goto_login_mywgo);
        mBtnLoginMywgo.setOnClickListener(this);

        LinearLayout mLlMyPersonalCenter = (LinearLayout) rootView.findViewById(R.id.my_personal_center);
        mLlMyPersonalCenter.setOnClickListener(this);

        LinearLayout mLLBtnAppointmentProduct = (LinearLayout) rootView.findViewById(R.id.btnAppointmentProduct);
        mLLBtnAppointmentProduct.setOnClickListener(this);

        LinearLayout mLlBtnMyAllOrder = (LinearLayout) rootView.findViewById(R.id.btnMyAllOrder);
        mLlBtnMyAllOrder.setOnClickListener(this);

        rootView.findViewById(R.id.btnWoStoreOrder).setOnClickListener(this);
        rootView.findViewById(R.id.btnDaijinquan).setOnClickListener(this);
        LinearLayout mTvMyHistory = (LinearLayout) rootView.findViewById(R.id.tv_my_hsitory);
        mTvMyHistory.setOnClickListener(this);
    }

    /**
     * Called by MywgoFragmentListener once storage permission is granted; the result returns with
     * REQUEST_PICK.
     */
    final void pickPhotoFromGallery() {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Called by MywgoFragmentCameraListener once camera and storage permissions are granted.
     */
    final void takePhoto() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android自带的照相机
        Uri photoUri;
        if (Build.VERSION.SDK_INT > 23) {
            photoUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName()+".fileprovider" , tempPhotoFile);//通过FileProvider创建一个content类型的Uri
        } else {
            photoUri = Uri.fromFile(tempPhotoFile);
        }
        // The Uri is built first, but the camera starts only when the card is mounted; otherwise a
        // toast is shown and no result comes back.
        if (CommonUtils.isSdCardMounted()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
            startActivityForResult(intent, REQUEST_CAPTURE_ALT);
        } else {
            ToastUtil.show(context, "未发现储存卡");
        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 250x250 and returned as JPEG.
     */
    private void cropImage(Uri uri) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop app needs read access to the content Uri used on API 24 and later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // return-data makes the crop activity put the bitmap in the result's "data" extra, which
        // onActivityResult reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 处理图库选择、拍照和裁剪的返回结果。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three branches chain the flow: a pick or a capture leads to cropImage, and the crop
        // result leads to the upload.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK) { // 图库选择返回
            // resultCode is not checked here; a null data intent means nothing came back, and the
            // crop is skipped.
            if (data != null) {
                cropImage(data.getData());
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) { // 拍照选择返回
            if (CommonUtils.isSdCardMounted()) {
                Uri photoUri;
                if (Build.VERSION.SDK_INT > 23) {
                    photoUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName()+".fileprovider", tempPhotoFile);//通过FileProvider创建一个content类型的Uri
                } else {
                    photoUri = Uri.fromFile(tempPhotoFile);
                }
                cropImage(photoUri);
            } else {
                ToastUtil.show(getActivity(), "未找到存储卡，无法存储照片！");
            }
        } else if (requestCode == REQUEST_CROP) {// 裁剪成功返回
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The bitmap comes from the "data" extra requested by return-data in
                    // cropImage; a null bitmap means no upload.
                    avatarBitmap = data.getParcelableExtra("data");
                    if (avatarBitmap != null) {
                        // The encoding and compression in uploadAvatar run off the main thread.
                        Thread uploadAvatarThread = new Thread() {
                            @Override
                            public void run() {
                                uploadAvatar();
                            }
                        };
                        uploadAvatarThread.start();
                        // The cropped bitmap is already held in avatarBitmap, so the temp photo is
                        // no longer needed by this flow.
                        tempPhotoFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("", getClass().getName() + "--> onDestroy:关闭广播~");
        // Pairs with the registerReceiver call in createView.
        getActivity().unregisterReceiver(phoneUpdateReceiver);
    }
}
