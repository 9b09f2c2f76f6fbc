/*
 * Shows the about screen. The title bar's left button closes it, and a label shows the installed
 * version name read from the package manager. One entry opens the registration agreement screen
 * and another opens the dialer prefilled with a fixed phone number. initViews does all the wiring;
 * initData is empty.
 */
package com.telvorix.app.ui.mywgo.more;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.ui.mywgo.user.UserRegisterAgreementActivity;

/**
 * 关于
 */
public class AboutTelvorixActivity extends AppBaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about_telvorix;
	}

	@Override
	protected void initViews() {
		setTitleText(R.string.about_telvorix);
		setLeftTitleListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tvVersion=(TextView) findViewById(R.id.tvVersion);
		try {
			// Looking up this app's own package normally succeeds; if NameNotFoundException is
			// thrown, the label keeps its layout text.
			tvVersion.setText("当前版本:"+context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		findViewById(R.id.tvZhuCeXieYi).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uris.startActivity(context, UserRegisterAgreementActivity.class, null);
			}
		});
		findViewById(R.id.tvPhone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri=Uri.parse("tel:"+"000-00000000");
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed.
				Intent intent=new Intent(Intent.ACTION_DIAL, uri);  
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {

	}

}
