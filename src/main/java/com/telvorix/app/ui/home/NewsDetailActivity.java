/*
 * Shows one news item that arrives as a serializable News under the "news" intent extra. The base
 * class's layout, view and data hooks are filled in: initViews binds the title, content, date and
 * picture views, and initData fills them and sets the screen title to the item's name. initData
 * uses the fields that initViews assigns, so it needs initViews to have run first.
 */
package com.telvorix.app.ui.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.News;
import com.telvorix.app.ui.base.AppBaseActivity;

/**
 * 资讯详情界面
 */
public class NewsDetailActivity extends AppBaseActivity {
    private TextView titleView;
    private TextView contentView;
    private TextView dateView;
    private ImageView picView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and reports the key as handled; every other key returns false.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newsdetail;
    }

    @Override
    protected void initViews() {
        // This fixed title is a placeholder that initData replaces with the news name.
        setTitle("资讯");
        titleView = (TextView) findViewById(R.id.tv_title_news);
        contentView = (TextView) findViewById(R.id.tv_content_news);
        dateView = (TextView) findViewById(R.id.tv_date_news);
        picView = (ImageView) findViewById(R.id.iv_pic_news);
        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Callers must put a News under "news"; without one, news is null and the next line
        // throws.
        News news = (News) intent.getSerializableExtra("news");
        titleView.setText(news.getName());
        setTitle(news.getName());
        contentView.setText(news.getContent());
        dateView.setText(news.getDate());
        // imageLoader comes from the base class and loads the icon asynchronously into picView.
        imageLoader.displayImage(news.getIcon_uri(), picView, MyApplication.defaultOptions);
    }

}
