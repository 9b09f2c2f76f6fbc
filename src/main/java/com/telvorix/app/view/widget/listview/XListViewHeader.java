/*
 * Draws the list header: an arrow, a progress bar and a hint text inflated from xlistview_header,
 * held at a height set through setVisiableHeight. setState moves between normal, ready and
 * loading. It flips the arrow with two mirrored rotations and remembers the last state, so each
 * change animates from where the arrow currently is.
 */
package com.telvorix.app.view.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvorix.app.R;

public class XListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    
    private LinearLayout headerContent;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView hintText;
    
    /**
     * Starts at NORMAL, so a first setState(STATE_NORMAL) does nothing.
     */
    private int state = STATE_NORMAL;
    
    private Animation rotateUp;
    private Animation rotateDown;
    
    /**
     * Both rotations use this value, so they stay exact mirrors of each other.
     */
    private final int rotateDegrees = 180;
    
    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }
    
    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context) {
        // 顶部刷新部分
        LayoutParams lp =
                new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        headerContent =
                (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);

        // The content starts at height 0, so the header is collapsed until setVisiableHeight grows
        // it; bottom gravity keeps it anchored to the bottom edge.
        addView(headerContent, lp);
        setGravity(Gravity.BOTTOM);

        // These lookups run on this view after addView, because the ids live inside the inflated
        // content.
        arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar =
                (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // Rotates from 0 to -180 degrees about the arrow's centre in 180 ms. fillAfter holds the
        // end angle, so the arrow stays flipped.
        rotateUp = new RotateAnimation(0,
                -rotateDegrees,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUp.setDuration(180);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-rotateDegrees,
                0,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDown.setDuration(180);
        rotateDown.setFillAfter(true);
    }
    
    public void setState(int state) {
        // Repeating the current state returns early, so a held drag does not restart the
        // animation.
        if (state == this.state) {
            return;
        }
        
        // 显示箭头或进度条
        if (state == STATE_LOADING) {
            // The arrow is hidden while loading, so its rotation is cleared and it is upright when
            // shown again.
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        
        switch (state) {
            case STATE_NORMAL:
                // Coming from READY the arrow is flipped, so rotateDown brings it back; coming
                // from LOADING its rotation was already cleared.
                if (this.state == STATE_READY) {
                    arrowImage.startAnimation(rotateDown);
                }
                if (this.state == STATE_LOADING) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (this.state != STATE_READY) {
                    // Clearing first lets rotateUp start from upright even after loading.
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUp);
                    hintText.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_LOADING:
                hintText.setText(R.string.xlistview_header_hint_loading);
                break;
        }
        
        // Stored last, so the switch above compares against the previous state.
        this.state = state;
    }
    
    public void setVisiableHeight(int height) {
        // Negative heights become 0, so -40, for example, gives a fully collapsed header.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        lp.height = height;
        headerContent.setLayoutParams(lp);
    }
    
    public int getVisiableHeight() {
        // Returns the height from the last layout pass, not lp.height, so right after
        // setVisiableHeight it can still report the old value.
        return headerContent.getHeight();
    }
    
}
