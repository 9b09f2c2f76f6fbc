/*
 * Saves whether VIP cards are shown as the boolean "isShown" in the private "vipconfig"
 * preferences, which defaults to shown. initViews checks the matching radio button before adding
 * the listener, so restoring the saved state writes nothing. Each later change is committed at
 * once.
 */
package com.telvorix.app.ui.mywgo;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;

/**
 * 
 * 
 * 程序名称：会员卡管理页面
 */
public class VipCardManageActivity extends AppBaseActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;
	private SharedPreferences prefs;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_vip_manage;
	}

	@Override
	protected void initViews() {
		setupTitleBar();

		prefs = getSharedPreferences("vipconfig", MODE_PRIVATE);
		boolean isShown = prefs.getBoolean("isShown", true);
		radioGroup = (RadioGroup) findViewById(R.id.rg_show_or_hide_vip);
		if (isShown) {
			radioGroup.check(R.id.rb_show_vip);
		} else {
			radioGroup.check(R.id.rb_hide_vip);
		}
		radioGroup.setOnCheckedChangeListener(this);
	}

	private void setupTitleBar() {
		setTitle("会员卡管理");
		setLeftTitleListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		if (id == R.id.rb_show_vip) {
			prefs.edit().putBoolean("isShown", true).commit();
		} else {
			prefs.edit().putBoolean("isShown", false).commit();
		}

	}

}
