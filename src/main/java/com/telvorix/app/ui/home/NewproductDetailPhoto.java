/*
 * Shows one image, whose address comes in the "photo" intent extra, in a zoomable PhotoView inside
 * a portrait window with no title bar. The universal image loader fetches the image with the
 * application's default display options. Its start, failure and completion callbacks show and hide
 * a progress bar, and a failure also shows a toast. A tap on the photo or on the view around it
 * closes the screen, and the overridden finish plays a magnify/shrink transition on every close.
 */
package com.telvorix.app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.photoview.PhotoView;
import com.telvorix.app.view.photoview.PhotoViewAttacher.OnPhotoTapListener;
import com.telvorix.app.view.photoview.PhotoViewAttacher.OnViewTapListener;

/**
 * 功能：商品详情大图
 */
public class NewproductDetailPhoto extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        // 不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_single_photo);

        PhotoView mImageView = (PhotoView) findViewById(R.id.image);
        // Taps on the view outside the photo close the screen.
        mImageView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        // Taps on the photo itself close it too, so a tap anywhere dismisses the viewer.
        mImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading);

        Intent intent = getIntent();
        String imgPath = intent.getStringExtra("photo");

        // The loader runs asynchronously; the listener below is the only place the progress bar
        // changes after this point.
        ImageLoader.getInstance().displayImage(imgPath, mImageView, MyApplication.defaultOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {
                         // The message stays null if the failure type matches none of the five
                         // cases below, and that null is what ToastUtil receives.
                         String message = null;
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    message = "Input/Output error";
                                    break;
                                case DECODING_ERROR:
                                    message = "Image can't be decoded";
                                    break;
                                case NETWORK_DENIED:
                                    message = "Downloads are denied";
                                    break;
                                case OUT_OF_MEMORY:
                                    message = "Out Of Memory error";
                                    break;
                                case UNKNOWN:
                                    message = "Unknown error";
                                    break;
                            }
                         ToastUtil.show(NewproductDetailPhoto.this, message);

                        // The bar is hidden only after the toast, on failure as on success.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }

                });

    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish, so it applies to each path that ends in
        // finish: both tap listeners and the default back key.
        overridePendingTransition(R.anim.magnify_fade_in, R.anim.shrink_fade_out);
    }

}
