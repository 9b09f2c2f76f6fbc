/*
 * An activity stub that returns layout ID 0 and leaves view and data setup empty.
 */
package com.telvorix.app.ui.home;

import com.telvorix.app.ui.base.AbsListViewBaseActivity;

/**
 * 商场会员申请详情
 */
public class MallApplicationVipActivity extends AbsListViewBaseActivity {

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initViews() {
		
	}
	@Override
	protected void initData() {}
}
