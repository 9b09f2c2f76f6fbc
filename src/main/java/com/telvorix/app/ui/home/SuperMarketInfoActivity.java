/*
 * Shows the details of one supermarket passed as the "superMarket" intent extra: name in the
 * title, introduction, address, minimum order, phone, opening hours and a photo. Tapping the
 * address opens a menu dialog built from dialogItems, whose Baidu and AMap entries each open a
 * geocoding screen with the destination address and city in a Bundle. The phone row dials only
 * when a number exists. The photo loads through the inherited image loader, with a progress bar
 * shown while it loads. initNavigationItems runs at the start of initViews, so the menu items
 * exist before any address tap.
 */
package com.telvorix.app.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.amap.GeocoderActivity;
import com.telvorix.app.baidu.GeoCoderDemo;
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.DialogHelper;
import com.telvorix.app.view.dialog.DialogItem;

import java.util.ArrayList;

public class SuperMarketInfoActivity extends AppBaseActivity implements
        View.OnClickListener {
    private RelativeLayout headerLayout;
    private ImageView photoView;
    private TextView infoText;
    private TextView addressText;
    private LinearLayout addressLayout;
    private TextView timeText;
    private TextView deliveryText;
    private TextView phoneText;
    private LinearLayout phoneLayout;
    private SuperMarket market;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supermarketinfo;
    }

    @Override
    protected void initViews() {
        // The extra must be present, because every field below is read from market with no null
        // check.
        market = (SuperMarket) getIntent().getSerializableExtra("superMarket");

        initNavigationItems();

        setLeftTitleListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SuperMarketInfoActivity.this.finish();
            }
        });

        setTitle(market.getMarketName());

        headerLayout = (RelativeLayout) findViewById(R.id.ll_mallphoto);
        // Header height is the screen width less 16 dp, so 1080 px at density 3 gives 1080 - 48 =
        // 1032 px; LinearLayout params assume the header's parent is a LinearLayout.
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(context)
                - ScreenUtil.dip2px(context, 16)));
        photoView = (ImageView) findViewById(R.id.iv_photo);
        infoText = (TextView) findViewById(R.id.info_mallinfo);
        infoText.setText(market.getMarketIntroduction());
        addressText = (TextView) findViewById(R.id.tv_address);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        // District and address are joined with no separator; the navigation entries build the same
        // string.
        addressText.setText(market.getDistrict() + market.getAddress());
        addressLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("endAddress",market.getDistrict() + market.getAddress());
                bundle.putString("endCity",market.getCity());

                // The dialog lists the four dialogItems; each navigation entry builds its own
                // Bundle when it is picked.
                DialogHelper.createMenuDialog(SuperMarketInfoActivity.this,
                        dialogItems, R.style.DialogPushUp);
            }
        });
        deliveryText = (TextView) findViewById(R.id.tv_qisong);
        // A limit of 20 shows "20元起送".
        deliveryText.setText(market.getMoneyLimit() + "元起送");
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        phoneText = (TextView) findViewById(R.id.tv_phone);

        // Without a non-empty number the row shows a placeholder and gets no click listener, so
        // tapping it does nothing.
        if (market.getCsPhone() != null && !market.getCsPhone().equals("")) {
            phoneText.setText(market.getCsPhone());
            phoneLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + market.getCsPhone()));
                    startActivity(intent);
                }
            });
        } else {
            phoneText.setText("暂未提供");
        }

        timeText = (TextView) findViewById(R.id.tv_time);
        timeText.setText(market.getOpeningTime());

        // Declared final so the anonymous loading listener can capture it.
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading);
        imageLoader.displayImage(market.getIntroductionPhoto(), photoView,
                MyApplication.defaultOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The switch has only a default branch, so every failure type gets the same toast
                // and hides the spinner.
                switch (failReason.getType()) {
                    default:
                        ToastUtil.show(SuperMarketInfoActivity.this, "未获取到图片");
                        progressBar.setVisibility(View.GONE);
                        return;
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * The field initializer runs at construction, so the list exists before initNavigationItems
     * adds to it from initViews.
     */
    ArrayList<DialogItem> dialogItems = new ArrayList();

    private void initNavigationItems() {
        // The first entry is the dialog's title row and has no click action of its own.
        dialogItems.add(new DialogItem(R.string.dialog_title, R.layout.custom_dialog_title));
        dialogItems.add(new DialogItem(R.string.click_baidu, R.layout.custom_dialog_special) {

            @Override
            public void onClick() {
                Bundle bundle = new Bundle();
                bundle.putString("endAddress",market.getDistrict() + market.getAddress());
                bundle.putString("endCity",market.getCity());

                Uris.openActivity(SuperMarketInfoActivity.this, GeoCoderDemo.class,
                        bundle);
            }
        });

        dialogItems.add(new DialogItem(R.string.click_amap, R.layout.custom_dialog_normal) {

            @Override
            public void onClick() {
                Bundle bundle = new Bundle();
                bundle.putString("endAddress",market.getDistrict() + market.getAddress());
                bundle.putString("endCity",market.getCity());

                Uris.openActivity(SuperMarketInfoActivity.this, GeocoderActivity.class,
                        bundle);
            }
        });
        // Cancel defers to DialogItem's own onClick.
        dialogItems.add(new DialogItem(R.string.click_cancel, R.layout.custom_dialog_cancel) {

            @Override
            public void onClick() {
                super.onClick();
            }
        });
    }

    /**
     * Views here use anonymous listeners, and this interface method has an empty body.
     */
    @Override
    public void onClick(View v) {

    }

}
