/*
 * Draws count dots in a centred row, with the dot at selection in activeColor and the rest in
 * inactiveColor. next and previous step the selection with wrap-around, setCount changes the
 * number and resizes the layout params, and each change calls invalidate so onDraw repaints.
 */
package com.telvorix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telvorix.app.R;

/**
 * 
 * @功能描述： flow indicator 底点
 */
public class FlowIndicator extends View {
	private int count;
	private float radius;
	private float spacing;
	private int activeColor;
	private int inactiveColor;
	private int selection = 0;

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.FlowIndicator);

		// At this point count is still 0, so 0 is its default. Radius and spacing default to 9
		// pixels.
		count = typedArray.getInteger(0, getCount());
		spacing = typedArray.getDimension(5, 9);
		radius = typedArray.getDimension(2, 9);
		inactiveColor = typedArray.getColor(1, 0x45000000);
		activeColor = typedArray.getColor(3, 0xffffffff);

		typedArray.recycle();
	}

	public void setSeletion(int seletion) {
		selection = seletion;
		invalidate();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		// Width is left padding + radius + count × (spacing + 2 × radius). With radius 9, spacing
		// 9 and no padding, 3 dots give 9 + 3 × 27 = 90. The layout params must already exist.
		getLayoutParams().width = (int) (getPaddingLeft() + radius + this.count
				* (spacing + radius + radius));
		invalidate();
	}

	public void next() {
		// Stepping past the last dot wraps to 0, and previous from 0 wraps to count − 1.
		if (selection < count - 1) {
			selection++;
		} else {
			selection = 0;
		}
		invalidate();
	}

	public void previous() {
		if (selection > 0) {
			selection--;
		} else {
			selection = count - 1;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		// Row width is count diameters plus count − 1 gaps, and offset centres it. With 3 dots,
		// radius 9 and spacing 9 the row is 72 wide, so in a 100-pixel view the centres fall at
		// 23, 50 and 77.
		float pageWidth = spacing * (count - 1) + radius * 2 * count;
		float offset = (getWidth() - pageWidth) / 2;
		for (int i = 0; i < count; ++i) {
			if (i == selection) {
				paint.setColor(activeColor);
			} else {
				paint.setColor(inactiveColor);
			}
			canvas.drawCircle(getPaddingLeft() + offset
					+ (radius + i * (spacing + radius + radius)), getHeight()/2, radius, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Without an exact spec the width is both paddings + 2 × radius × count + radius ×
			// (count − 1) + 1, which gives 73 for 3 dots of radius 9. Under AT_MOST it is capped
			// at the spec size.
			float width = getPaddingLeft() + getPaddingRight() + radius * 2
					* count + radius * (count - 1) + 1;
			result = (int) width;
			if (specMode == MeasureSpec.AT_MOST) {
				if (specSize < width) {
					result = specSize;
				}
			}
		}
		return result;
	}

	private int measureHeight(int measureSpecHeight) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpecHeight);
		int specSize = MeasureSpec.getSize(measureSpecHeight);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Height is both paddings plus one diameter plus 1, with the same AT_MOST cap.
			float height = getPaddingTop() + getPaddingBottom() + radius * 2 + 1;
			result = (int) height;
			if (specMode == MeasureSpec.AT_MOST) {
				if (specSize < height) {
					result = specSize;
				}
			}
		}

		return result;
	}
}
