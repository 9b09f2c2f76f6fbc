/*
 * Shows a swipeable guide of four help images, used either as a first-run guide or as a help
 * screen depending on the "tag" intent extra. All page views are built up front and handed to
 * GuidePagerAdapter, which adds and removes those same views as the pager moves. Only the last
 * page shows the enter button and listens for touches; with tag "help", a leftward drag there or
 * the back key closes the screen, otherwise the enter button opens MainActivity.
 */
package com.telvorix.app.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class WelComeActivity
        extends AppBaseActivity
        implements View.OnTouchListener {
    private static final float SWIPE_THRESHOLD = 4.0F;
    private static final int[] helpImages = {
            R.drawable.help_01,
            R.drawable.help_02, R.drawable.help_03,
            R.drawable.help_04 };
    /**
     * Read from the intent in initViews and compared with equals in btnClick, onTouch and
     * onKeyDown, so the starting intent must carry a non-null "tag" extra.
     */
    private String tag;
    private float touchStartX;
    private List<View> pages;
    private ViewPager pager;
    private Button enterButton;

    @Override
    protected int getLayoutId() {
        return R.layout.welcome;
    }

    @Override
    protected void initViews()
    {
        this.pages = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < helpImages.length; i++)
        {
            // Each image is decoded through BitmapHelper into its own inflated page view.
            View view = inflater.inflate(R.layout.help_item_layout, null);
            ((ImageView)view.findViewById(R.id.ll_help_item)).setImageBitmap(BitmapHelper.readBitmap(this, helpImages[i]));
            // Only the last page reacts to swipes and shows the enter button
            if (i == helpImages.length - 1)
            {
                view.setOnTouchListener(this);
                this.enterButton = ((Button)view.findViewById(R.id.goto_tiyan));
                this.enterButton.setVisibility(View.VISIBLE);
            }
            this.pages.add(view);
        }
        this.tag = getIntent().getStringExtra("tag");
        this.pager = ((ViewPager) findViewById(R.id.wp_welcome));
        this.pager.setAdapter(new GuidePagerAdapter(this.pages));
    }
    
    /**
     * Bound as a layout onClick handler for the enter button; as help it only closes, otherwise it
     * opens MainActivity and finishes so back does not return to the guide.
     */
    public void btnClick(View view) {
        if (!this.tag.equals("help")) {
            openActivity(MainActivity.class);
        }
        finish();
    }
    
    @Override
    protected void initData() {}
    
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        System.out.println("onTouch");
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; a move more than 4 pixels left of the down
        // point closes the help screen, for example from x 300 to x 295.
        switch (event.getAction())
        {
            default:
                break;
            case 0:
                this.touchStartX = event.getX();
                break;
            case 2:
                if ((this.touchStartX - event.getX() > 4.0F) && (this.tag.equals("help"))) {
                    finish();
                }
                break;
        }
        // Returning true consumes the down event, which keeps the move events of the same gesture
        // coming to this listener.
        return true;
    }
    
    class GuidePagerAdapter
        extends PagerAdapter
    {
        private List<View> pages;
        
        public GuidePagerAdapter(List<View> pages)
        {
            this.pages = pages;
        }
        
        @Override
        public int getCount()
        {
            return this.pages.size();
        }
        
        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object obj)
        {
            // Pages are removed by position from the same list they were added from, so no page is
            // ever inflated twice.
            arg0.removeView((View)this.pages.get(arg1));
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            if (this.pages.get(position) != null) {
                // Returning the view itself as the page key is what lets isViewFromObject use a
                // plain identity check.
                container.addView((View)this.pages.get(position), 0);
            }
            return this.pages.get(position);
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean result;
        // Back is always consumed: as help it closes the screen, and on the first-run guide it
        // does nothing, leaving the enter button as the way on.
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            if (this.tag.equals("help")) {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(paramInt, paramKeyEvent);
        }
        return result;
    }

}
