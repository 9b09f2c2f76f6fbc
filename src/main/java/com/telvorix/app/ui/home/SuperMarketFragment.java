/*
 * Shows a supermarket detail screen: a two-image banner pager driven by a radio group, and a
 * category drop-down with a dimming overlay that the title bar's filter button opens and closes.
 * initViews reads the "mall" SuperMarkets extra, sets up the overlay, the category list, the
 * title, the radio group and the pager, then calls initData. initData asks requestData for page
 * "0", CID "0" and flag "all", and requestData builds the request parameter map from those values
 * and the mall id. layout_condition and layout_fog are shown and hidden together at every site
 * that changes them.
 */
package com.telvorix.app.ui.home;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telvorix.app.R;
import com.telvorix.app.adapter.SimpleTextAdapter;
import com.telvorix.app.adapter.CouponAdapter;
import com.telvorix.app.adapter.ShopAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.CheckBean;
import com.telvorix.app.bean.SuperMarkets;
import com.telvorix.app.util.BitmapHelper;
import com.telvorix.app.listner.PageChangerListner;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名 SuperMarketFragment
 * @功能描述  在首页-超市的里面的 超市详情页
 * 
 */
public class SuperMarketFragment extends AbsListViewBaseActivity {

	private ViewPager viewPager;
	private RadioGroup mRadioGroup;
	private ImageView iv_ads;

	private int currentItem = 0;

	/**
	 * 0：优惠券 1：新品上架 2：商户信息
	 */

	private CouponAdapter couponAdapter;
	private CouponAdapter newprouductAdapter;
	private ShopAdapter shopAdapter;
	private SuperMarkets mall;

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	@Override
	protected int getLayoutId() {

		return R.layout.activity_super;
	}

	@Override
	protected void initViews() {
		// mall must be set before initData runs, because geneParameter reads its id.
		mall = (SuperMarkets) getIntent().getSerializableExtra("mall");
		
		
		layout_condition = (RelativeLayout) findViewById(R.id.layout_condition);
		layout_fog = (LinearLayout) findViewById(R.id.layout_fog);
		layout_condition.setVisibility(View.GONE);
		layout_fog.setVisibility(View.GONE);
		// Tapping the dim overlay closes the drop-down, and returning true consumes the touch so
		// it does not reach the views underneath.
		layout_fog.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				layout_condition.setVisibility(View.GONE);
				layout_fog.setVisibility(View.GONE);
				return true;
			}
		});
		
		listview_nearby = (ListView) findViewById(R.id.listview_nearby);
		
		// Choosing a category only closes the drop-down; the position is not used.
		listview_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				layout_condition.setVisibility(View.GONE);
				layout_fog.setVisibility(View.GONE);

				
			}
		});
		
		// The second CheckBean argument is 1 only for the first entry, "全部"; the other four get 0.
		nearbys.add(new CheckBean("全部", 1));
		nearbys.add(new CheckBean("生鲜", 0));
		nearbys.add(new CheckBean("杂货", 0));
		nearbys.add(new CheckBean("百货", 0));
		nearbys.add(new CheckBean("家电", 0));
		nearbyAdapter = new SimpleTextAdapter(nearbys, this);
		listview_nearby.setAdapter(nearbyAdapter);
		

		setTitleStr(mall.getMarketName());
		setTitleStr("超市");
		addBackButton(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// isShown is false when the overlay is gone, so each click of the filter button flips both
		// layouts between VISIBLE and GONE.
		setFilterListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!layout_fog.isShown()){
					layout_condition.setVisibility(View.VISIBLE);
					layout_fog.setVisibility(View.VISIBLE);
				}else{
					layout_condition.setVisibility(View.GONE);
					layout_fog.setVisibility(View.GONE);
				}

			}
		});

		// setUpRadio runs before the pager listener is built, so mRadioGroup is already assigned
		// when it is passed to PageChangerListner.
		setUpRadio();
		// 图片轮播操作
		List<View> array = new ArrayList<View>();

		ImageView iv_rushpic = new ImageView(this);
		iv_rushpic.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_rushpic.setImageBitmap(BitmapHelper.readBitmap(this, R.drawable.su_activity_bg));
		iv_rushpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		array.add(iv_rushpic);

		
		ImageView iv_rushpic2 = new ImageView(this);
		iv_rushpic2.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_rushpic2.setImageBitmap(BitmapHelper.readBitmap(this, R.drawable.su_cuxiao_bg));
		array.add(iv_rushpic2);

		viewPager = (ViewPager) findViewById(R.id.mall_vPager);
		viewPager
				.setOnPageChangeListener(new PageChangerListner(mRadioGroup));

		viewPager.setAdapter(new ViewPagerAdapter(array));

		viewPager.setCurrentItem(0);
		
		
		// Runs last in initViews, after mall and the views are set.
		initData();
	}

	/**
	 * @方法名：setUpRadio
	 * @功能描述：设置底部单选按钮，切换ViewPager页面
	 */
	private void setUpRadio() {
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_bar_mall);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {// 监听radio按钮

					@Override
					public void onCheckedChanged(RadioGroup group, int i) {
						// Radio ids map to pages as coupons 0, new goods 1, shop info 2, which
						// matches the index note on the adapter fields. Any other id changes
						// nothing.
						switch (i) {

						case R.id.rb_mall_conpon:
							setViewpagerPage(0);

							break;

						case R.id.rb_mall_shop:
							setViewpagerPage(2);
							break;

						case R.id.rb_mall_new_goods:
							setViewpagerPage(1);
							break;
						}

					}
				});
	}

	final void setViewpagerPage(int i) {
		viewPager.setCurrentItem(i);

	}

	@Override
	protected void initData() {
		// The first request uses page "0", category "0" and the flag "all".
		requestData("0","0","all");
	}

	
	

	/**
	 * Puts four form keys into the map: SMID taken from mall, currentpage, flag and CID.
	 */
	private Map geneParameter(final String superMarketId,
			final String currentPage, final String CID,final String flag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("SMID", mall.getId());
		params.put("currentpage", currentPage);//分页
		params.put("flag",flag);
		params.put("CID",CID);
		
		
		return params;
	}
	private void requestData(final String currentPage, final String CID,
			final String flag) {
		
		Map params = geneParameter(mall.getId(), currentPage, CID, flag);
		
	}
	
	SimpleTextAdapter nearbyAdapter;
	SimpleTextAdapter filterAdapter;
	SimpleTextAdapter sortAdapter;
	/**
	 * Raw list of CheckBean entries, filled in initViews and shown through nearbyAdapter.
	 */
	private List nearbys = new ArrayList();
	ListView listview_nearby;
	ListView listview_filter;
	ListView listview_sort;
	RelativeLayout layout_condition;
	LinearLayout layout_fog;
	LinearLayout layout_nearby;
	LinearLayout layout_filter;
	LinearLayout layout_sort;
}
