/*
 * Shows the order's payment page, loaded from the pay_url of the WoStoreOrderDetail passed in the
 * intent, in a zoomable WebView with JavaScript enabled and a progress bar. Leaving through the
 * title's back control or the hardware back key finishes with RESULT_OK, so the details screen
 * reloads the order whatever happened on the page.
 */
package com.telvorix.app.ui.mywgo;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telvorix.app.R;
import com.telvorix.app.data.WoStoreOrderDetail;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;

public class WoStoreOrderDetailsPayActivity extends AbsListViewBaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wostore_order_details_pay;
    }

    @Override
    protected void initViews() {
        setTitle("订单支付");

        final WoStoreOrderDetail woStoreOrderDetail = (WoStoreOrderDetail) getIntent().getSerializableExtra("woStoreOrderDetail");

        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports OK whether or not payment finished, so the caller always refreshes.
                setResult(RESULT_OK);
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView = (WebView) findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(woStoreOrderDetail.getPay_url());
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayProgressChromeClient());
    }

    @Override
    protected void initData() {
    }

    private class PayProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress below 100 shows the bar and updates it; reaching 100 hides the bar, and the
            // next load below 100 shows it again.
            progressBar.setMax(100);
            if (newProgress < 100) {
                if (progressBar.getVisibility() == View.INVISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.INVISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every followed link in this same WebView and returns true so that no outside
            // browser takes over.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen instead of stepping through WebView history; other keys return
        // false without reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return false;
    }
}
