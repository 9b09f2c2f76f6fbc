/*
 * An activity that shows the registration agreement page in a WebView, with a progress bar above
 * it. initViews sets the title and a back action that finishes the activity. It then enables
 * JavaScript and zoom, loads the agreement URL, and installs two clients. One keeps link
 * navigation inside the view, and the other drives the progress bar.
 */
package com.telvorix.app.ui.mywgo.user;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;

public class UserRegisterAgreementActivity extends AppBaseActivity {



    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_register_agreement;
    }


    @Override
    protected void initViews() {
        setTitle("注册协议");
        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.myProgressBar);
        webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The URL comes from the application's shared uris object.
        webView.loadUrl(MyApplication.uris.registerAgreementUrl);
        webView.setWebViewClient(new AgreementWebViewClient());

        webView.setWebChromeClient(new ProgressChromeClient());

    }

    /**
     * Everything is done in initViews, so nothing is loaded here.
     */
    @Override
    protected void initData() {

    }


    /**
     * Loads each followed link into this same view and returns true, so navigation stays in the
     * WebView instead of leaving the app.
     */
    private class AgreementWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Below 100 the bar is shown and tracks the value. At 100 it is filled and hidden. For
     * example, 40 shows the bar at 40 and 100 hides it.
     */
    private class ProgressChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // The maximum is reset to 100 on every call, so newProgress can be set directly as the
            // bar's value.
            UserRegisterAgreementActivity.this.progressBar.setMax(100);
            if (newProgress < 100)
            {
                // Only INVISIBLE is switched back to VISIBLE. A bar set to GONE would stay hidden.
                if (UserRegisterAgreementActivity.this.progressBar.getVisibility() == View.INVISIBLE)
                {
                    UserRegisterAgreementActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
                UserRegisterAgreementActivity.this.progressBar.setProgress(newProgress);
            }
            else
            {
                UserRegisterAgreementActivity.this.progressBar.setProgress(100);
                UserRegisterAgreementActivity.this.progressBar.setVisibility(View.INVISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
