/*
 * Shows a titled placeholder screen: a loading dialog covers a hidden text view for one second,
 * then the dialog closes and the text appears.
 */
package com.telvorix.app.ui.home;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.view.dialog.LoadingDialog;

public class KongBaiActivity extends AppBaseActivity {
	private LoadingDialog loadingDialog;
	private final Handler handler = new Handler();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_kongbai;
	}

	@Override
	protected void initViews() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		final TextView textView = (TextView)findViewById(R.id.textView);
		textView.setVisibility(View.GONE);
		// The title comes from the "flag" string extra.
		setTitle(getIntent().getStringExtra("flag"));
		setLeftTitleListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				
			}
		});
		handler.postDelayed(new Runnable() {
			public void run() {
				LoadingDialog.dismiss(loadingDialog);
				textView.setVisibility(View.VISIBLE);
			}
		}, 1000);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback, so the delayed runnable cannot touch the
		// views after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		// Closes the dialog when the screen ends within the first second, before the runnable has
		// run.
		LoadingDialog.dismiss(loadingDialog);
		super.onDestroy();
	}

}
