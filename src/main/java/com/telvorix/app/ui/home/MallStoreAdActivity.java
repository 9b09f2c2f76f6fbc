/*
 * Shows the details of one mall advertisement handed over by the launching screen. initViews reads
 * a serialized MallAD from the intent extra "ad" and fills the name, content, time range and
 * address views. It sets the screen title and starts an asynchronous image load, showing a spinner
 * while the load runs. When the ad has a store, tapping the shop row opens ShopActivity for that
 * store. Nothing is fetched in initData.
 */
package com.telvorix.app.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.bean.MallAD;
import com.telvorix.app.data.Shop;
import com.telvorix.app.util.DensityUtil;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;

/**
 * Description: 商圈广告详情界面
 */
public class MallStoreAdActivity extends AbsListViewBaseActivity {
    private final String TAG = "MallAdActivity";
    /**
     * Set once in initViews from the intent, and read by every binding below and by the shop click
     * handler, so the extra must be present or the first dereference throws.
     */
    MallAD ad;

    //广告icon
    private ImageView iv_ad_icon;
    //广告标题
    private TextView tv_ad_title;
    //广告内容
    private TextView tv_ad_content;
    //广告时间
    private TextView tv_ad_time;
    //广告地址
    private TextView tv_ad_address;
    // 店铺名称
    private TextView tv_shop_title;
    // 店铺布局
    private LinearLayout layout_shop_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adinfo;
    }

    @Override
    protected void initViews() {
        // 接收相关信息
        ad = (MallAD) getIntent().getSerializableExtra("ad");
        iv_ad_icon = (ImageView) findViewById(R.id.iv_ad_icon);
        tv_ad_title = (TextView) findViewById(R.id.tv_ad_title);
        tv_ad_content = (TextView) findViewById(R.id.tv_ad_content);
        tv_ad_time = (TextView) findViewById(R.id.tv_ad_time);
        tv_ad_address = (TextView) findViewById(R.id.tv_ad_address);
        tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
        layout_shop_title = (LinearLayout) findViewById(R.id.layout_shop_title);
        // 添加广告属于的店铺，点击进入店铺详情
        if (ad.getStore() != null) {
            tv_shop_title.setText(ad.getStore().getShopTitle());
            layout_shop_title.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Only the store's SID is copied into a fresh Shop, which ShopActivity
                    // receives under the key "shop".
                    Shop shop = new Shop();
                    shop.setSID(ad.getStore().getSID());
                    Bundle b = new Bundle();
                    b.putSerializable("shop", shop);
                    Uris.openActivity(MallStoreAdActivity.this, ShopActivity.class, b);
                }
            });
        }
        tv_ad_title.setText(ad.getADName());
        // The content is prefixed with the string resource twe_three_blank before display.
        tv_ad_content.setText(getResources().getString(R.string.twe_three_blank) + ad.getADContent());
        // An empty ADTime shows the begin time alone; otherwise both ends are joined, so begin "A"
        // and end "B" display as "A 至 B". getADTime must not return null, since equals is called
        // on it.
        if (ad.getADTime().equals("")) {
            tv_ad_time.setText(ad.getBeginTime());
        } else {
            tv_ad_time.setText(ad.getBeginTime() + " 至 " + ad.getADTime());
        }
        tv_ad_address.setText(ad.getAddress());
        //设置标题
        setTitleStr(ad.getADName());
        final ProgressBar spinner = (ProgressBar) findViewById(R.id.loading);
        // -1 is the value of MATCH_PARENT, so the image spans the parent's width.
        int width = -1;
        // 图片高度为屏幕宽度的一半
        int height = (int) (DensityUtil.getScreenWidth(this) * 0.5);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        iv_ad_icon.setLayoutParams(params);
        // 异步加载图片
        imageLoader.displayImage(ad.getADPhoto(), iv_ad_icon, MyApplication.adOptions,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                break;
                            case DECODING_ERROR:
                                break;
                            case NETWORK_DENIED:
                                break;
                            case OUT_OF_MEMORY:
                                break;
                            case UNKNOWN:
                                break;
                        }
                        // 未获取到相关图片
                        Toast.makeText(MallStoreAdActivity.this, "未获取到图片", 0)
                                .show();

                        spinner.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                    }
                });
        // The back button finishes the activity, returning to whatever launched it.
        addBackButton(new View.OnClickListener() {
            public void onClick(View v) {
                MallStoreAdActivity.this.finish();
            }
        });
    }

    /**
     * Everything shown comes from the "ad" extra read in initViews, so there is nothing to load
     * here.
     */
    @Override
    protected void initData() {


    }
}
