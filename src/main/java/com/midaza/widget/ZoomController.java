/*
 * Provides a zoom-in and a zoom-out button for a MapView. The constructor only reads attributes
 * and moves the controller's background onto the buttons; the buttons are created and added only
 * when setMapView calls layoutButtons, which adds views without removing earlier ones. Both
 * buttons draw plus or minus lines with the shared strokePaint, so setStrokeWidth changes both. A
 * click calls zoomIn or zoomOut on the map and plays a short scale pulse on that button.
 */
package com.midaza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilio.nagrand.view.MapView;

/**
 * 缩放控制控件<p>
 * <ul>缩放控制控件，提供了标准的地图缩放</ul>
 */
public class ZoomController extends LinearLayoutCompat {

	private ZoomOutButton zoomOutButton;
	private ZoomInButton zoomInButton;

	/** 地图对象 */
	private MapView mapView = null;

	private Context context;
	/** zoom笔宽 */
	private float strokeWidth = 6;
	/** 放大按钮和缩小按钮位置交换 */
	private boolean reverse;

	private Drawable buttonBackground;

	private Paint strokePaint;

	/**
	 * 缩放控制控件的<p>
	 * xml申明属性
	 *
	 * @param context 上下文环境
	 * @param attrs 配置属性，支持StrokeWidth、Reverse
	 */
	public ZoomController(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A background whose minimum size is non-zero is reused for the buttons; otherwise the
		// app's "simple_bg" drawable is looked up by name.
		if (getBackground() != null) {
			if (getBackground().getMinimumHeight() != 0 && getBackground().getMinimumWidth() != 0) {
				buttonBackground = getBackground();
			} else {
				buttonBackground = getResources().getDrawable(getResources().getIdentifier("simple_bg", "drawable", context.getPackageName()));
			}
		} else {
			buttonBackground = getResources().getDrawable(getResources().getIdentifier("simple_bg", "drawable", context.getPackageName()));
		}
		// Clearing the controller's own background leaves it drawn only on the buttons.
		super.setBackgroundDrawable(null);

		this.context = context;

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The attribute defaults to 6, matching the field's initial value.
		strokeWidth = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "StrokeWidth", 6);
		strokePaint.setStrokeWidth(strokeWidth);
		reverse = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "Reverse", false);
	}

	//重新布局按钮
	private void layoutButtons() {

		switch (getOrientation()) {
			case LinearLayout.VERTICAL:
				setGravity(Gravity.TOP);
				break;
			case LinearLayout.HORIZONTAL:
				setGravity(Gravity.LEFT);
				break;
		}

		// The divider is shown only between the two buttons.
		Drawable dividerDrawable = getResources().getDrawable(getResources().getIdentifier("list_divider", "drawable", context.getPackageName()));

		setDividerDrawable(dividerDrawable);
		setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

		createZoomInButton();
		createZoomOutButton();
		//判断是否对调两个按钮的位置
		if (reverse) {
			addView(zoomOutButton);
			addView(zoomInButton);
		} else {
			addView(zoomInButton);
			addView(zoomOutButton);
		}
		invalidate();
	}

	/**
	 * 设置笔宽
	 * @param strokeWidth 笔宽
	 */
	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		strokePaint.setStrokeWidth(strokeWidth);
		// The buttons exist only after setMapView, hence the null check; both are created
		// together, so one check covers both.
		if (zoomInButton != null) {
			zoomInButton.invalidate();
			zoomOutButton.invalidate();
		}
	}

	/**
	 * @return 获取当前笔宽
	 */
	public float getStrokeWidth() {
		return strokeWidth;
	}

	private void createZoomInButton() {
		zoomInButton = new ZoomInButton(context);
		// The side length is the controller's layout height when horizontal and its layout width
		// when vertical, so the buttons are squares across the bar; getLayoutParams() is non-null
		// only once the controller has layout params, which setMapView therefore needs.
		zoomInButton.setHeight(getOrientation() == LinearLayout.HORIZONTAL ? getLayoutParams().height : getLayoutParams().width);
		zoomInButton.setWidth(getOrientation() == LinearLayout.HORIZONTAL ? getLayoutParams().height : getLayoutParams().width);
		zoomInButton.setBackgroundDrawable(buttonBackground);
		zoomInButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mapView.zoomIn();
				// The button grows to 110% of its size for 300 ms and then returns to normal,
				// because the animation does not keep its end state.
				animateButton(1, 1.1f, zoomInButton);
			}
		});
	}

	private void createZoomOutButton() {
		zoomOutButton = new ZoomOutButton(context);
		zoomOutButton.setHeight(getOrientation() == LinearLayout.HORIZONTAL ? getLayoutParams().height : getLayoutParams().width);
		zoomOutButton.setWidth(getOrientation() == LinearLayout.HORIZONTAL ? getLayoutParams().height : getLayoutParams().width);
		zoomOutButton.setBackgroundDrawable(buttonBackground);
		zoomOutButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mapView.zoomOut();
				// The zoom-out pulse shrinks to 90% so the two buttons give opposite feedback.
				animateButton(1, 0.9f, zoomOutButton);
			}
		});
	}

	/** 绑定地图 */
	public void setMapView(MapView view) {
		mapView = view;
		layoutButtons();
	}

	private void animateButton(float from, float to, View v) {
		//样式创建
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				from, to,
				from, to,
				ScaleAnimation.RELATIVE_TO_SELF,
				0.5f,
				ScaleAnimation.RELATIVE_TO_SELF,
				0.5f
		);
		//动画时间
		scaleAnimation.setDuration(300);
		//开始动画
		v.startAnimation(scaleAnimation);
	}

	private class ZoomOutButton extends TextView {
		private ZoomOutButton(Context context) {
			super(context);
			setClickable(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// onDraw does not call super, so no TextView text is drawn; the minus runs across the
			// middle half, e.g. x 25 to 75 at y 50 on a 100 px button.
			canvas.drawLine(canvas.getWidth() / 4, canvas.getHeight() / 2, canvas.getWidth() * 3 / 4, canvas.getHeight() / 2, strokePaint);
		}
	}

	private class ZoomInButton extends TextView {
		private ZoomInButton(Context context) {
			super(context);
			setClickable(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The plus draws the same horizontal line and adds a vertical one over the middle half
			// of the height.
			canvas.drawLine(canvas.getWidth() / 2, canvas.getHeight() / 4, canvas.getWidth() / 2, canvas.getHeight() * 3 / 4, strokePaint);
			canvas.drawLine(canvas.getWidth() / 4, canvas.getHeight() / 2, canvas.getWidth() * 3 / 4, canvas.getHeight() / 2, strokePaint);
		}
	}
}
