/*
 * Runs the "more" menu screen, where one click listener routes each row to another screen, the app
 * store, a web page, cache clearing or an update check. On load it requests the version list once
 * to show the latest version beside the installed one. The update row sends the same request with
 * checkingUpdate set, and handleVersionResponse, shared by both paths, offers the update dialog
 * only in that mode. A checkbox turns push messages on and off, and a text field lets the server
 * root be replaced at runtime by rebuilding the Uris object.
 */
package com.telvorix.app.ui.mywgo.more;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Version;
import com.telvorix.app.other.popup.ApkDownloader;
import com.telvorix.app.ui.WelComeActivity;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.CacheCleaner;
import com.telvorix.app.util.ToastUtil;
import com.stone.use.volley.VolleyErrorMessages;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 更多
 */
public class MoreActivity extends AppBaseActivity implements View.OnClickListener {

    SharedPreferences prefs;

    CheckBox cbMessage;

    private ProgressDialog progressDialog = null;

    @Override
    public void onClick(View v) {
        // All rows registered in initViews share this listener; an id without a case is ignored.
        switch (v.getId()) {
            case R.id.tv_setting_more:
                // 设置
                openSettings();
                break;
            case R.id.tv_heple_center_more:
                // 帮助中心

                openHelp();

                break;
            case R.id.tv_about_more:
                // 关于
                Uris.startActivity(this, AboutTelvorixActivity.class, null);
                break;
            case R.id.tv_weibo_more:
                // 官方微博
                openWeibo();
                break;
            case R.id.tv_pingjia_more:
                // 去评级
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goMarket);
                break;
            case R.id.tv_clear_cache_more:
                // 清除缓存
                clearCache();
                break;
            case R.id.tv_check_traffic_more:
                // 节约流量
                Uris.startActivity(this, TrafficAcitvity.class, null);
                break;
            case R.id.tv_call_back_more:
                // 意见反馈
                Uris.startActivity(this, FeedBackActivity.class, null);
                break;

            case R.id.tv_check_update_more:
                // 检查更新
                checkUpdate();
                break;
            default:
                break;

        }
    }

    /**
     * True only between an update-row click and the next version reply or error; it decides
     * whether a reply shows the update dialog or toast, or only refreshes the label.
     */
    boolean checkingUpdate = false;

    EditText etTest;

    TextView tvVersion;
    private TextView tvDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initViews() {

        etTest = (EditText) findViewById(R.id.et_ceshi_more);
        // Prefills the current server address so it can be edited.
        etTest.setText(((MyApplication) getApplication()).uris.serverUrl);

        findViewById(R.id.btnQueDing).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static root is set before a new Uris is built and stored on the application,
                // so the replacement is created with the new root already in place.
                Uris.rootUrl = etTest.getText().toString().trim();

                ((MyApplication) getApplication()).uris = new Uris();

                Log.v("", "MyApplication===" + ((MyApplication) getApplication()).uris.serverUrl);
            }
        });

        setLeftTitleListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prefs = getSharedPreferences("MoreActivity", MODE_PRIVATE);
        cbMessage = (CheckBox) findViewById(R.id.cb_Xiaoxi);
        // The listener is attached before setChecked below, so setting the initial state may fire
        // it; that calls resumePush or stopPush to match the state push already has.
        cbMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    JPushInterface.resumePush(MoreActivity.this);
                } else {
                    JPushInterface.stopPush(MoreActivity.this);
                }
            }
        });

        // Checked means push is running.
        cbMessage.setChecked(JPushInterface.isPushStopped(context) ? false : true);


        setTitleText(R.string.title_more);
        tvVersion = (TextView) findViewById(R.id.tv_check_update_more);
        // This initial label is replaced by installed-plus-latest once the version reply arrives.
        tvVersion.setText("当前版本：" + MyApplication.getInstance().getVersionName());

        ((TextView) findViewById(R.id.tv_about_more)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_heple_center_more)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_clear_cache_more)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_call_back_more)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_check_update_more)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_check_traffic_more)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_weibo_more)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_pingjia_more)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_setting_more)).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Startup fetch with checkingUpdate false, so the reply only updates the label.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, MyApplication.uris.versionUrl, updateListener, errorListener);
        requestQueue.add(stringRequest);
    }

    Version version;

    /**
     * Raw Listener: Volley passes the response as Object, and a StringRequest delivers a String,
     * hence the cast.
     */
    private Response.Listener updateListener = new Response.Listener() {
        public void onResponse(Object response) {
            String s = (String) response;
            handleVersionResponse(s);
        }
    };

    public void handleVersionResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            JSONArray jsonVersionArray = jObject.getJSONArray("version");
            // The last array element is taken as the newest; with three entries, index 2 is read.
            // Any parse failure, an empty array included, goes to handleDataException.
            version = gson.fromJson(jsonVersionArray.get(jsonVersionArray.length() - 1).toString(), Version.class);

            String checkDescForDesc = "当前版本:" + MyApplication.getInstance().getVersionName() + "(最新版本:" + version.getVersion() + ")";

            tvVersion.setText(checkDescForDesc);

            if (checkingUpdate) {
                // Compares the server's numeric version with the installed version code: for
                // example, 12 against 11 offers the update, while 11 or lower shows the up-to-date
                // toast.
                if (version.getVersionNum() > MyApplication.getInstance().getVersionCode()) {
                    AlertDialog.Builder abuilder = new AlertDialog.Builder(context);
                    abuilder.setTitle(R.string.ask_dialog_title);
                    abuilder.setMessage("当前版本为 " + MyApplication.getInstance().getVersionName() + "，是否要更新到 " + version.getVersion());
                    abuilder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Storage permissions are requested before downloading; a denial shows
                            // a toast and nothing is fetched.
                            new RxPermissions(activity)
                                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean granted) {
                                            if (granted) {
                                                downloadUpdate();
                                            } else {
                                                ToastUtil.showToastById(context, R.string.permission_denied_universal);
                                            }
                                        }
                                    });
                        }
                    });
                    abuilder.setNegativeButton(R.string.update_later, null);
                    abuilder.create().show();
                } else {
                    if (checkingUpdate) {
                        ToastUtil.showToast(context, "当前版本已是最新的版本");
                    }
                }
                // Reset so later replies only refresh the label.
                checkingUpdate = false;
            }

        } catch (Exception excep) {
            MyApplication.handleDataException(context, excep);
        }
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {
            // Clears the flag so a failed check does not make a later reply open the dialog.
            checkingUpdate = false;
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
        }
    };


    /**
     * Uses the version from the last reply; it is only reached from the dialog, which appears
     * after version is set.
     */
    final void downloadUpdate() {
        ApkDownloader apkDownloader = new ApkDownloader(getApplicationContext(), version.getDownload());
        apkDownloader.startDownload();
    }

    private void openWeibo() {
        Uri uri = Uri.parse("http://weibo.com/u/0000000000");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    // 帮助
    private void openHelp() {
        Intent intent = new Intent();
        intent.setClass(this, WelComeActivity.class);
        // Opens the welcome screen with the extra "tag" set to "help".
        intent.putExtra("tag", "help");
        startActivity(intent);
    }

    private void checkUpdate() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, MyApplication.uris.versionUrl, updateListener, errorListener);

        requestQueue.add(stringRequest);
        // Set after queueing, which works because Volley delivers responses on the main thread
        // after this method returns, so the flag is already true when handleVersionResponse runs.
        checkingUpdate = true;
    }

    private void openSettings() {
        Intent intent = new Intent();
        intent.setClass(this, SettingActivity.class);
        startActivity(intent);
    }

    /*
     * 清除缓存
     */
    private void clearCache() {
        // All three CacheCleaner passes and both image loader clears run synchronously here,
        // before the progress dialog is shown.
        CacheCleaner cacheCleaner = new CacheCleaner();

        cacheCleaner.cleanInternalCache(this);
        cacheCleaner.cleanExternalCache(this);
        cacheCleaner.cleanFiles(this);

        // drawable image内存缓存
        imageLoader.clearMemoryCache();
        // drawable image本地缓存
        imageLoader.clearDiskCache();


        showProgress(getString(R.string.design_clean_cache_string), getString(R.string.design_clean_cache_ing), false);

        // Created on the UI thread, so the toast shows there even though the message comes from
        // the worker thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                ToastUtil.showToast(MoreActivity.this, "缓存清理成功");
            }
        };
        // The dialog stays a fixed 3 seconds however long clearing took; the finally block hides
        // it and sends the toast message even if sleep is interrupted.
        new Thread() {
            public void run() {
                try {
                    sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideProgress();
                    handler.sendEmptyMessage(1);
                }
            }

            ;
        }.start();
    }

}
