/*
 * Shows a screen titled from the "flag" intent extra that, after a one-second loading dialog,
 * displays an empty-state background image and no content. initViews does all the work through a
 * delayed runnable, and initData does nothing.
 */
package com.telvorix.app.ui.mywgo;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.view.dialog.LoadingDialog;

public class MyMessageCenterActivity extends AppBaseActivity {
	private LoadingDialog loadingDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_kongbai;
	}

	@Override
	protected void initViews() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		final TextView emptyTextView = (TextView) findViewById(R.id.textView);
		// Hidden at first so only the loading dialog is visible until the delay ends.
		emptyTextView.setVisibility(View.GONE);
		setTitle(getIntent().getStringExtra("flag"));
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The Handler is created on the thread running initViews, so the runnable runs on that
		// thread after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				LoadingDialog.dismissDialog(loadingDialog);
				emptyTextView.setVisibility(View.VISIBLE);
				emptyTextView.setText("");
				emptyTextView.setBackgroundResource(R.drawable.no_data_wode_xiaoxi_bg);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// The top margin is 5% of the screen height, truncated to int: a 1920 px screen
				// gives 96 px.
				layoutParams.setMargins(0,
						(int) (ScreenUtil.getScreenHeight(context) * 0.05), 0,
						0);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				emptyTextView.setLayoutParams(layoutParams);
			}
		}, 1000);
	}

	@Override
	protected void initData() {
	}
}
