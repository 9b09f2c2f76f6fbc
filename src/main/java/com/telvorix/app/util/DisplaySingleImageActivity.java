/*
 * Shows one image full screen. initViews finds the zoomable PhotoView and the progress bar and
 * sends taps to finishWithFade. initData loads the URL from the "image_url" intent extra through
 * ImageLoaderUtil with MyApplication.defaultOptions. Its listener toggles the progress bar and
 * shows a toast on failure. initData uses both view fields, so it depends on initViews having run
 * first.
 */
package com.telvorix.app.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.telvorix.app.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseFragmentActivity;

public class DisplaySingleImageActivity extends AppBaseFragmentActivity {

    private PhotoView photoView;
    private ProgressBar loadingBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_display_single_image_layout;
    }

    @Override
    protected void initViews() {
        photoView = (PhotoView) findViewById(R.id.display_image_view);
        loadingBar = (ProgressBar) findViewById(R.id.image_loading_progress_bar);
        photoView.setOnViewTapListener(ActivityTapListener.forActivity(this));
    }

    /**
     * The view and tap coordinates are ignored; calling overridePendingTransition right after
     * finish applies the alpha animations to this closing transition instead of the default one.
     */
    final void finishWithFade(View view, float v, float v1) {
        finish();
        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
    }

    @Override
    protected void initData() {
        // A missing extra yields null, and that null is passed to the loader unchanged.
        String imageUrl = getIntent().getStringExtra("image_url");

        ImageLoaderUtil.displayImage(imageUrl, photoView, MyApplication.defaultOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                //开始加载图片
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                //加载图片失败
                ToastUtil.showToast(context, "图片获取失败！");
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                //加载图片成功
                loadingBar.setVisibility(View.GONE);
            }
        });
    }
}
