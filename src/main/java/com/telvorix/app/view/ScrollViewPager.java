/*
 * ViewPager whose touch swiping can be turned off with setEnableTouchScroll (on by default). It
 * can also set an adapter and jump to a page in one call.
 */
package com.telvorix.app.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollViewPager extends ViewPager {
	
	private boolean scrollEnabled=true;

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(scrollEnabled){
			// An IllegalArgumentException from ViewPager's own interception is caught and treated
			// as no interception.
			try {
				return super.onInterceptTouchEvent(event);  
			} catch (IllegalArgumentException e) {
				return false;
			}
		}else{
			// When disabled, intercepting every event keeps touches from the children.
			// onTouchEvent then returns false, so the pager does not swipe either.
			return true;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(scrollEnabled){
			return super.onTouchEvent(event);
		}else{
			return false;
		}
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	public void setAdapterAndItem(PagerAdapter adapter,int item){
		super.setAdapter(adapter);
		// Passing false skips the smooth scroll, so the given page shows at once.
		setCurrentItem(item,false);
	}
	
	public void setEnableTouchScroll(boolean b){
		scrollEnabled=b;
	}

}
