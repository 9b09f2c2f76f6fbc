/*
 * Runs an activity that shows one supermarket, read from the "mall" intent extra, as a two-page
 * ViewPager of promotional images with tabs above it. A filter panel and a fog overlay behind it
 * start hidden; the filter button toggles both, and touching the fog or picking an item in the
 * category list closes both. Checking a tab in the radio group moves the pager, and a page-change
 * listener is given the same group. initViews ends by calling initData, which builds the query
 * parameters for the first page of all categories from the market id.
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
import com.telvorix.app.adapter.CouponAdapter5;
import com.telvorix.app.adapter.ShopAdapter4;
import com.telvorix.app.adapter.SimpleTextAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.CheckBean;
import com.telvorix.app.data.SuperMarkets;
import com.telvorix.app.other.listner.PageChangerListner;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.BitmapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperMarketFragment2 extends AbsListViewBaseActivity{
    /**
     * 标头
     */
    private RadioGroup tabGroup;

    /**
     * Holds a tab index only through setSelectedTab; checking a tab moves the pager without
     * updating this field.
     */
    private int selectedTab = 0;

    public int getSelectedTab() {
        return  selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    private  SuperMarkets market;

    private ShopAdapter4 goodsAdapter;

    private CouponAdapter5 couponAdapter;

    private CouponAdapter5 shopAdapter;

    private ViewPager viewPager;

    RelativeLayout conditionLayout;

    LinearLayout fogLayout;

    LinearLayout distanceLayout;

    LinearLayout typeLayout;

    LinearLayout sortLayout;

    ListView nearbyListView;

    ListView typeListView;

    ListView sortListView;

    SimpleTextAdapter nearbyAdapter;

    SimpleTextAdapter typeAdapter;

    SimpleTextAdapter sortAdapter;

    private List checkBeans = new ArrayList();

    private ImageView promoImage;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_super2;
    }

    @Override
    protected void initViews() {

        // The "mall" extra must be present, because market.getMarketName() and market.getId() are
        // called on it with no null check.
        this.market = (SuperMarkets)this.getIntent().getSerializableExtra("mall");
        // 筛选条件页面
         conditionLayout = (RelativeLayout) findViewById(R.id.layout_condition);
         fogLayout = (LinearLayout) findViewById(R.id.layout_fog);
        // Both layouts start hidden and every handler below changes them together, so the fog's
        // visibility reflects whether the panel is open.
        conditionLayout.setVisibility(View.GONE);
        fogLayout.setVisibility(View.GONE);

        fogLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                conditionLayout.setVisibility(View.GONE);
                fogLayout.setVisibility(View.GONE);
                // Returning true consumes the touch so it does not reach the views under the fog.
                return true;
            }
        });

        nearbyListView = (ListView) findViewById(R.id.listview_nearby);


        nearbyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Any item closes the panel; the chosen position is not passed to a query here.
                conditionLayout.setVisibility(View.GONE);
                fogLayout.setVisibility(View.GONE);
            }
        });

        // The list order fixes the adapter positions; the first option is created with 1 and the
        // other four with 0.
        checkBeans.add(new CheckBean("全部", 1));
        checkBeans.add(new CheckBean("生鲜", 0));
        checkBeans.add(new CheckBean("杂货", 0));
        checkBeans.add(new CheckBean("百货", 0));
        checkBeans.add(new CheckBean("家电", 0));
        nearbyAdapter = new SimpleTextAdapter( checkBeans, this);

        nearbyListView.setAdapter(nearbyAdapter);

        setTitle(market.getMarketName());


        setTitle("超市");

        setLeftTitleListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setFilterListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isShown() is true only when the fog and all its ancestors are visible, so the
                // fog serves as the open-or-closed flag for this toggle.
                if (fogLayout.isShown()) {
                    conditionLayout.setVisibility(View.GONE);
                    fogLayout.setVisibility(View.GONE);
                } else {
                    conditionLayout.setVisibility(View.VISIBLE);
                    fogLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        // initTabs has to run before the page-change listener is built below, because that
        // listener is given tabGroup, which is null until initTabs assigns it.
        initTabs();

        List<View> pager = new ArrayList<View>();
        ImageView goodsView = new ImageView(this);
        goodsView.setScaleType(ImageView.ScaleType.FIT_XY);
        goodsView.setImageBitmap( BitmapHelper.readBitmap(this, R.drawable.su_activity_bg));

        // Setting a listener, even an empty one, makes the image clickable, so taps on it are
        // consumed.
        goodsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        pager.add(goodsView);

        ImageView couponView = new ImageView(this);
        couponView.setScaleType(ImageView.ScaleType.FIT_XY);
        couponView.setImageBitmap(BitmapHelper
                .readBitmap(this, R.drawable.su_cuxiao_bg));
        pager.add(couponView);

        viewPager = (ViewPager) findViewById(R.id.mall_vPager);
        viewPager.setOnPageChangeListener(new PageChangerListner(tabGroup));

        viewPager.setAdapter(new ViewPagerAdapter(pager));
        viewPager.setCurrentItem(0);

        initData();
    }

    private void initTabs() {
        tabGroup = ( RadioGroup ) findViewById(R.id.rg_bar_mall);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Button ids map to pager indexes 0, 1 and 2; the pager holds two pages, and
                    // ViewPager clamps an index past the end to its last page, so 2 shows the same
                    // page as 1.
                    case R.id.rb_mall_conpon:
                        selectTab( 0);
                        break;
                    case R.id.rb_mall_new_goods:
                        selectTab( 1);
                        break;
                    case R.id.rb_mall_shop:
                        selectTab( 2);
                        break;
                }
            }
        });
    }

    private void selectTab(int tabIndex) {
        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    protected void initData() {
        // Asks for page "0", category "0" and flag "all".
        loadMarkets("0", "0", "all");
    }

    /**
     * Builds the SMID, currentpage, flag and CID keys, with SMID taken from the market read in
     * initViews.
     */
    private Map buildQueryParams(String memberId, String page, String categoryId,
                                 String flag) {
        Map< String, String > params = new HashMap< String, String >();
        params.put("SMID", market.getId());
        params.put("currentpage", page);
        params.put("flag", flag);
        params.put("CID", categoryId);
        return params;
    }


    /**
     * Builds the query for a page, category and flag, keyed by the id of the market read from the
     * intent.
     */
    private void loadMarkets(String page, String categoryId, String flag) {
        Map< String, String > params = new HashMap< String, String >();
        params.put("SMID", market.getId());
        params.put("currentpage", page);
        params.put("CID", categoryId);
        params.put("flag", flag);

    }

}
