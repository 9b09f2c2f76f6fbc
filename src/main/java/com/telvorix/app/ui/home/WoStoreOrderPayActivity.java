/*
 * Shows the order passed in the launching intent (order number, goods name, amount) and, when the
 * order is in the pending-payment state, lets the user open the order's payment page in the
 * embedded WebView. The back title, the close button and the hardware back key all finish with
 * RESULT_OK, so the caller gets the same result whichever way the screen is left.
 * ProgressChromeClient drives the progress bar from the page's load progress, and UrlWebViewClient
 * keeps followed links inside the same WebView.
 */
package com.telvorix.app.ui.home;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.WoStoreOrderPay;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;

public class WoStoreOrderPayActivity extends AbsListViewBaseActivity implements View.OnClickListener {

	private ProgressBar progressBar;
	private WebView webView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_wostore_order_pay;
	}

	@Override
	protected void initViews() {
		setTitle("订单支付");
		// Read once and captured by the listeners below; the extra must be present, since the next
		// lines call it without a null check.
		WoStoreOrderPay woStoreOrderPay = (WoStoreOrderPay)getIntent().getSerializableExtra("woStoreOrderPay");
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		progressBar = (ProgressBar)findViewById(R.id.myProgressBar);
		webView = (WebView)findViewById(R.id.webView);
		
		TextView tv_order_sn = (TextView)findViewById(R.id.tv_order_sn);
		tv_order_sn.setText(woStoreOrderPay.getOrder_sn());
		
		TextView tv_good_name = (TextView)findViewById(R.id.tv_good_name);
		tv_good_name.setText(woStoreOrderPay.getGood_name());
		
		TextView tv_order_money = (TextView)findViewById(R.id.tv_order_money);
		// The yuan sign is prefixed to the raw amount, so an order_money of 59 shows as "￥59".
		tv_order_money.setText("￥"+woStoreOrderPay.getOrder_money());
		
		Button btnNext = (Button)findViewById(R.id.btnNext);
		// Exact string match on the pending-payment state; any other state value gets the close
		// button instead, and a null state would throw here.
		if(woStoreOrderPay.getOrder_state().equals("待支付")){
			btnNext.setText("去支付");
			btnNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The WebView and progress bar stay hidden until this tap; each tap loads the
					// order's zfb_pay address again.
					webView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
		            WebSettings webSettings = webView.getSettings();
		            //设定支持javascript
		            webSettings.setJavaScriptEnabled(true);
		            webSettings.setSupportZoom(true); 
		            webSettings.setBuiltInZoomControls(true);
		            
		            webView.loadUrl(woStoreOrderPay.getZfb_pay());
		            webView.setWebViewClient(new UrlWebViewClient());
		            webView.setWebChromeClient(new ProgressChromeClient());
				}
			});
		}else{
			btnNext.setText("关闭");
			btnNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK);
	                finish();
				}
			});
		}
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	
	//进度ChromeClient
    private class ProgressChromeClient extends WebChromeClient{  
        @Override  
        public void onProgressChanged(WebView view, int newProgress){  
        	// The max is fixed at 100 to match the 0–100 range WebChromeClient reports; at 40 the
        	// bar shows 40%, and at 100 it is filled and then hidden.
        	progressBar.setMax(100);
            if(newProgress < 100){  
                // A later page load shows the bar again after an earlier load finished and hid it.
                if(progressBar.getVisibility() == View.INVISIBLE){  
                	progressBar.setVisibility(View.VISIBLE);  
                }  
                progressBar.setProgress(newProgress);  
            }else{  
            	progressBar.setProgress(100);  
            	progressBar.setVisibility(View.INVISIBLE);
            }  
            super.onProgressChanged(view, newProgress);  
        }
    }
    
    
    private class UrlWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // 显示网页  
            view.loadUrl(url);  
            // Returning true after loading the URL itself keeps every followed link in this
            // WebView rather than handing it to another app.
            return true;
        }
    }
 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed, finishing with RESULT_OK; any other key returns false
		// without reaching super.
		boolean isBack = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			isBack = true;
		}
		return isBack;
	}
}
