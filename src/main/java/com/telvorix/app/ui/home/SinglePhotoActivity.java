/*
 * Shows a swipeable full-screen gallery of supermarket posters, captioning each with its name,
 * size, price and unit. The caller must fill the static poster list and pass a "position" extra
 * before starting it; the same list feeds the pager adapter and the caption listener. If the list
 * is null, the activity closes at once. Every close plays a zoom-style exit animation.
 */
package com.telvorix.app.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.adapter.SinglePhotoViewPagerAdapter;
import com.telvorix.app.data.SupermarketPoster;
import com.telvorix.app.view.SinglePhotoViewPager;

import java.util.List;

/**
 * 海报大图查看
 */
public class SinglePhotoActivity extends FragmentActivity {

    /**
     * Shared static source for the adapter and the caption; it must be set before launch and must
     * hold an entry for the requested position.
     */
    public static List<SupermarketPoster> posters;

    private TextView infoView;
    private SinglePhotoViewPager viewPager;
    private SinglePhotoViewPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (posters == null) {
            // The list does not survive process death; nothing to show.
            finish();
            return;
        }
        // The window feature request has to come before setContentView, because the window cannot
        // change its features after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉状态栏
        setContentView(R.layout.activity_single_photo_viewpager);
        infoView = (TextView) findViewById(R.id.singlePhotoTextview);
        viewPager = (SinglePhotoViewPager) findViewById(R.id.singlePhotoViewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Rebuilds the caption from the newly selected poster, e.g. name "Apple", size
                // "500g", price 3.5, unit "kg" gives "Apple/500g  3.5元/kg".
                infoView.setText(posters.get(position).getName() + "/"
                        + posters.get(position).getSize() + "  "
                        + posters.get(position).getPrice() + "元/"
                        + posters.get(position).getUnit());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        pagerAdapter = new SinglePhotoViewPagerAdapter(getSupportFragmentManager(), posters);
        viewPager.setAdapter(pagerAdapter);

        Bundle args = getIntent().getExtras();
        int position = args.getInt("position");
        viewPager.setCurrentItem(position);
        // The caption is set here directly because selecting page 0, which is already current,
        // reports no page change to the listener.
        infoView.setText(posters.get(position).getName() + "/"
                + posters.get(position).getSize() + "  "
                + posters.get(position).getPrice() + "元/"
                + posters.get(position).getUnit());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the magnify/shrink exit animation replaces the default one,
        // including on the early finish when posters is null.
        overridePendingTransition(R.anim.magnify_fade_in, R.anim.shrink_fade_out);
    }
}
