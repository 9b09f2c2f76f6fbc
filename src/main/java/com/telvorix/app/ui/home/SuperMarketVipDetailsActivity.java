/*
 * Displays a supermarket membership card built from the "superMarket" and "superMarketVip" intent
 * extras. initViews sizes the card to the screen width less 10 dp margins at a fixed 692:382
 * aspect ratio. It then picks a background from the five drawables using a random number, and
 * fills in the name, title, message, card number and logo.
 */
package com.telvorix.app.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.data.SuperMarketVip;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ScreenUtil;

public class SuperMarketVipDetailsActivity extends AbsListViewBaseActivity {

	private SuperMarket market;

	private SuperMarketVip vipCard;

	private TextView nameText;

	private TextView cardIdText;

	private TextView titleText;

	private TextView messageText;

	private LinearLayout cardLayout;

	private ImageView logoView;

	/**
	 * Drawable choices for the card; the index picked in initViews must stay below this length of
	 * five.
	 */
	private int[] cardBackgrounds = { R.drawable.supermarket_darunfacard_chengse,
			R.drawable.supermarket_darunfacard_huangse,
			R.drawable.supermarket_darunfacard_lvse,
			R.drawable.supermarket_darunfacard_meihongse,
			R.drawable.supermarket_darunfacard_molvse };

	@Override
	protected int getLayoutId() {
		return R.layout.activity_supermarket_vip_details;
	}

	@Override
	protected void initViews() {
		// Both extras must be present, because their getters are called with no null check.
		market = (SuperMarket) getIntent().getSerializableExtra("superMarket");
		vipCard = (SuperMarketVip) getIntent().getSerializableExtra(
				"superMarketVip");
		setTitle(market.getMarketName());

		// 返回
		setLeftTitleListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SuperMarketVipDetailsActivity.this.finish();
			}
		});
		cardLayout = (LinearLayout) findViewById(R.id.ll_vipCard);
		// 设置卡的比例
		int padding = ScreenUtil.dip2px(context, 10);
		int cardWidth = (int) ((ScreenUtil.getScreenWidth(context) - (padding * 2)) * 1.0);
		// Keeps the 692:382 ratio: at 1080 px width and density 3 the padding is 30 px, the width
		// 1020 px, and the height 1020 * 382 / 692 = 563 px after truncation.
		int caedHeight = (int) (cardWidth * 382.0 / 692.0);
		LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, caedHeight);
		// A MATCH_PARENT width less these margins matches the width computed above.
		cardParams.setMargins(padding, 0, padding, 0);
		cardLayout.setLayoutParams(cardParams);

		// 给卡随机背景
		int position = (int) (Math.random() * 10 + 1);
		// Math.random() gives 1 to 10 above; halving with integer division brings the value under
		// five, so 10 becomes 5 then 2, and 7 becomes 3.
		while (position >= cardBackgrounds.length) {
			position = position / 2;
		}
		cardLayout.setBackgroundResource(cardBackgrounds[position]);
		nameText = (TextView) findViewById(R.id.tv_name);
		cardIdText = (TextView) findViewById(R.id.tv_onlineID);
		titleText = (TextView) findViewById(R.id.tv_title);
		messageText = (TextView) findViewById(R.id.tv_message);
		logoView = (ImageView) findViewById(R.id.iv_logo);

		// 设置信息
		nameText.setText(market.getMarketName());
		titleText.setText(vipCard.getTitle());
		messageText.setText(vipCard.getMessage());
		cardIdText.setText("卡号:" + vipCard.getOnlineID());

		// Logo
		ImageLoader.getInstance().displayImage(market.getMarketPhoto(),
				logoView, MyApplication.defaultOptions);
	}

	@Override
	protected void initData() {
	}
}
