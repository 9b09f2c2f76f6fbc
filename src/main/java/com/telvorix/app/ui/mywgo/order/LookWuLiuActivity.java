/*
 * Shows shipment tracking for an order in a WebView. initViews builds the query URL from the
 * express type and waybill id of the OrderBean in the intent, loads it, keeps followed pages
 * inside the view, and drives a progress bar from load progress.
 */
package com.telvorix.app.ui.mywgo.order;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telvorix.app.R;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.ui.base.AppBaseActivity;

public class LookWuLiuActivity extends AppBaseActivity {
	private WebView webView;
	private ProgressBar progressBar;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_register_agreement; 
	}
	@Override
	protected void initViews() {
		setTitle("物流信息");
		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		OrderBean orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
		// The express type and waybill id go into the query string unencoded.
		String url = "http://m.kuaidi100.com/index_all.html?type="+orderBean.getExpressType()+"&postid="+orderBean.getWaybillID();
		setLeftTitleListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish(); 
				
			}
		});
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Clients are set after loading starts; later navigation and progress updates go through
		// them.
		webView.loadUrl(url); 
		//设置Web视图
		webView.setWebViewClient(new UrlWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
	}

	@Override
	protected void initData() {
		
	}
	
	private class UrlWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	private class ProgressChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setMax(100);
			// The bar is visible while progress is below 100 and hidden again at 100.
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
}
