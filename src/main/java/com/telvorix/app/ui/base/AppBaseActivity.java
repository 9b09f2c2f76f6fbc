/*
 * Abstract base for portrait-only activities with a shared custom title bar. onCreate fills the
 * shared fields (Gson, context, the application's Volley queue, the HttpManager instance, screen
 * size and density values), inflates getLayoutId(), binds ButterKnife and the title-bar widgets,
 * then calls initViews and initData in that order. Subclasses register AsyncBaseRequest objects in
 * requests, and onPause and onDestroy cancel and remove them. The class also offers title-bar
 * setters that reveal a widget only when the layout has it, navigation helpers, one reusable
 * progress dialog, and finish variants with different slide animations.
 */
package com.telvorix.app.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.net.AsyncBaseRequest;
import com.telvorix.app.net.HttpManager;
import com.telvorix.app.util.DensityUtil;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AppBaseActivity extends Activity {
    protected HttpManager netManager;
    // The same objects under the names older screens read (mContext, mRequestQueue, mDefaultThreadPool, mAsyncRequests).
    protected Context mContext;
    protected RequestQueue mRequestQueue;
    protected HttpManager mDefaultThreadPool;
    protected List<AsyncBaseRequest> mAsyncRequests;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected RequestQueue requestQueue;

    /**
     * Read once in onCreate through ScreenUtil and never reassigned in this class.
     */
    protected int screenWidth;
    protected int screenHeight;

    /**
     * Filled by initDisplayMetrics from DensityUtil (density, width in pixels, scaled density),
     * each kept as an int.
     */
    protected int displayMetricOne;
    protected int displayMetricTwo;
    protected int displayMetricThree;
    /**
     * Both hold this activity, for code that wants a Context or Activity reference without writing
     * this.
     */
    public Context context;
    public Activity activity;
    /**
     * Requests that subclasses add; cancelRequests flags, disconnects and removes each of them on
     * pause and on destroy. onCreate assigns the same list to mAsyncRequests.
     */
    protected List<AsyncBaseRequest> requests;

    /**
     * Public so subclasses can change them directly; bindViews assigns them, and each stays null
     * when the layout lacks its id.
     */
    public ImageButton rightSearchButton;
    public ImageButton morePointButton;

    public Button rightTitleButton;

    //gson解析json字符串
    public Gson gson;

    private TextView titleText;
    private ImageButton leftTitleButton;
    private ImageButton rightActionButton;
    private ImageButton filterButton;
    private ImageView arrowDownIcon;
    private ImageView clearRightIcon;
    /**
     * Created by the first showProgress and set back to null by hideProgress, so showProgress
     * reuses a single dialog in between.
     */
    private ProgressDialog progressDialog;

    /**
     * Hooks run by onCreate in this order: getLayoutId for setContentView, initViews once the
     * title bar is bound, then initData.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Order matters: requestWindowFeature must come before setContentView or Android throws,
     * ButterKnife.bind and bindViews need the inflated content, and requests and netManager exist
     * before initViews and initData so those hooks can start requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        // context has to be set first; initDisplayMetrics and ScreenUtil below read it.
        context = mContext = this;
        activity = this;
        // Reads the application-wide Volley queue from a static field of MyApplication, so every
        // screen sends through one queue.
        requestQueue = mRequestQueue = MyApplication.requestQueue;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(getLayoutId());
        ButterKnife.bind(this);

        initDisplayMetrics();

        requests = mAsyncRequests = new ArrayList<AsyncBaseRequest>();
        netManager = mDefaultThreadPool = HttpManager.getInstance();

        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);

        bindViews();
        initViews();
        initData();
    }

    /**
     * Needs context, so it can run only after onCreate has assigned it.
     */
    private void initDisplayMetrics() {
        displayMetricOne = DensityUtil.getDensity(context);
        displayMetricTwo = DensityUtil.getWidthPixels(context);

        displayMetricThree = DensityUtil.getScaledDensity(context);
    }

    /**
     * findViewById returns null for an id that is not in this layout; the setters below check for
     * that, so screens without some title-bar widget still work.
     */
    private void bindViews() {
        leftTitleButton = (ImageButton) findViewById(R.id.ib_left_title);

        titleText = (TextView) findViewById(R.id.tv_title_name_title);

        rightSearchButton = (ImageButton) findViewById(R.id.ib_right_search_title);

        morePointButton = (ImageButton) findViewById(R.id.btn_three_point);
        rightTitleButton = (Button) findViewById(R.id.btn_right_title);
        filterButton = (ImageButton) findViewById(R.id.ib_filter_title);
        arrowDownIcon = (ImageView) findViewById(R.id.iv_arrow_down);
        clearRightIcon = (ImageView) findViewById(R.id.iv_title_clear_right);
        rightActionButton = (ImageButton) findViewById(R.id.ib_right_title);
    }


    /**
     * Each title-bar setter makes its widget visible and attaches the listener, and does nothing
     * when the widget is absent. No method here hides a widget again.
     */
    public void setClearRightListener(OnClickListener l) {
        if (clearRightIcon != null) {
            clearRightIcon.setVisibility(View.VISIBLE);
            clearRightIcon.setOnClickListener(l);
        }
    }

    public void setLeftTitleListener(OnClickListener l) {
        if (leftTitleButton != null) {
            leftTitleButton.setVisibility(View.VISIBLE);
            leftTitleButton.setOnClickListener(l);
        }
    }

    /**
     * imgResId is a drawable resource id that becomes the button's image before it is shown.
     */
    public void setRightActionListener(OnClickListener l, int imgResId) {
        if (rightActionButton != null) {
            rightActionButton.setVisibility(View.VISIBLE);
            rightActionButton.setImageResource(imgResId);
            rightActionButton.setOnClickListener(l);
        }
    }

    public void setRightSearchListener(OnClickListener l) {
        if (rightSearchButton != null) {
            rightSearchButton.setVisibility(View.VISIBLE);
            rightSearchButton.setOnClickListener(l);
        }

    }

    public void setMorePointListener(OnClickListener l) {
        if (morePointButton != null) {
            morePointButton.setVisibility(View.VISIBLE);
            morePointButton.setOnClickListener(l);
        }
    }

    /**
     * Overloads for a literal string or a string resource id; both set the text before showing the
     * button.
     */
    public void setRightTitleListener(String text, OnClickListener l) {
        if (rightTitleButton != null) {
            rightTitleButton.setText(text);
            rightTitleButton.setVisibility(View.VISIBLE);
            rightTitleButton.setOnClickListener(l);
        }
    }

    public void setRightTitleListener(int textId, OnClickListener l) {
        if (rightTitleButton != null) {
            rightTitleButton.setText(textId);
            rightTitleButton.setVisibility(View.VISIBLE);
            rightTitleButton.setOnClickListener(l);
        }
    }

    public void setFilterListener(OnClickListener l) {
        if (filterButton != null) {
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setOnClickListener(l);
        }

    }

    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitleText(int resId) {
        if (titleText != null) {
            titleText.setText(resId);
        }
    }

    /** The screens' setTitle goes to the title bar (the theme has no window title). */
    @Override
    public void setTitle(CharSequence title) {
        // super still runs, so Activity.getTitle reports the new title; the null check covers
        // calls made before bindViews has run.
        super.setTitle(title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /** Older name of setLeftTitleListener. */
    public void addBackButton(OnClickListener l) {
        setLeftTitleListener(l);
    }

    /** Older names of setTitleText. */
    public void setTitleStr(String title) {
        setTitleText(title);
    }

    public void setTitleStr(int resId) {
        setTitleText(resId);
    }

    /**
     * Unlike the setters it has no null check, so it needs a layout that contains iv_arrow_down.
     */
    public void showArrowDown() {
        arrowDownIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Requests are cancelled on every pause, so work a screen started stops once it leaves the
     * foreground, even if the user comes back.
     */
    @Override
    protected void onPause() {
        cancelRequests();
        super.onPause();
    }

    /**
     * Each request is flagged cancelled, its HttpURLConnection disconnected when it has one, and
     * the entry removed. An exception ends the loop early and is printed; entries not yet reached
     * stay in the list for the call from onDestroy.
     */
    private void cancelRequests() {
        if (requests != null && requests.size() > 0) {
            try {
                Iterator<AsyncBaseRequest> iterator = requests.iterator();
                while (iterator.hasNext()) {
                    AsyncBaseRequest request = iterator.next();
                    request.setCancelled(true);
                    HttpURLConnection connection = request.getConnection();
                    if (connection != null) {
                        connection.disconnect();
                        System.err.println("onDestroy disconnect URL: "
                                + connection.getURL());
                    }
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that requests.remove would raise mid-loop.
                    iterator.remove();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Usually finds the list already emptied by onPause; it still catches requests added after
        // the last pause.
        cancelRequests();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the overridden finish, so it gets the push-left animation, and
        // returning true consumes the event. Other keys return false without calling
        // super.onKeyDown, so Activity's default key handling does not run for them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * Explicit intent to the given class; extras are copied only when a bundle is given.
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * 根据action请求跳转
     *
     * @param pAction Action
     */
    protected void openAction(String pAction) {
        openAction(pAction, (Bundle) null);
    }

    /**
     * 根据action请求跳转
     *
     * @param pAction Action
     * @param pBundle Bundle对象，传递参数
     */
    protected void openAction(String pAction, Bundle pBundle) {
        // Implicit intent resolved by action string; startActivity throws
        // ActivityNotFoundException when no activity handles it.
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * Toast提示
     *
     * @param pMesage 提示信息
     */
    protected void showToast(String pMesage) {
        // The application context keeps the toast from referring to this activity after it closes.
        ToastUtil.show(getApplicationContext(), pMesage);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow finish directly to apply to this exit; every plain finish, Back included,
        // uses the push-left pair.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void finishSlideRight() {
        // Calls super.finish rather than finish so the push-left animation of the override is not
        // requested as well.
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void finishNoAnim() {
        // Skips overridePendingTransition, leaving the default transition.
        super.finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    //弹出进度条
    public void showLoading() {
        // Empty title, the loading string as message, and not cancelable by the user.
        showProgress("", getString(R.string.loading), false);
    }

    //弹出进度条
    public void showLoading(int strId) {
        showProgress("", getString(strId), false);
    }

    //弹出进度条
    public void showMessage(String msg) {
        showProgress("", msg, false);
    }

    //弹出进度条
    public void showProgress(String title, String message, boolean keylistener) {
        // Does nothing while the activity is finishing, so no dialog appears over a closing
        // screen. The dialog is built once and later calls reuse it with its first message and
        // cancelable setting: showLoading then showMessage(x) still shows the loading text.
        // ProgressDialog.show already displays it, and the isShowing check re-shows a dialog the
        // user cancelled.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, title, message, true, keylistener);
                progressDialog.setCancelable(keylistener);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    //隐藏进度条
    public void hideProgress() {
        // Only a showing dialog is dismissed and dropped; one the user cancelled stays referenced
        // and is shown again by the next showProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    //获取Mipmap文件夹中文件的id
    public int getMipmapResId(String strName) {
        // getIdentifier returns 0 when no mipmap of that name exists in this package.
        return getResources().getIdentifier(strName, "mipmap", getPackageName());
    }

    //获取状态栏高度
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; result stays 0 when the id
        // is not found, otherwise it is the size in pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
