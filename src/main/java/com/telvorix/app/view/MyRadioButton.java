/*
 * LinearLayout holding one centred TextView that serves as a selectable label with an optional
 * arrow on its right. The label text, the arrow flag and a starting state come from styleable
 * attributes. setState then picks the text colour and arrow drawable for state 2, state 1 or any
 * other value.
 */
package com.telvorix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.app.R;

/**
 * 
 * @功能描述： 自定义单选按钮
 */
public class MyRadioButton extends LinearLayout {
	private TextView label;
	private Boolean withArrow = true;
	private int state;

	public MyRadioButton(Context context) {
		this(context, null);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addView(label, lp);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.MyRadioButton, 0, 0);
		// Attributes are read by index: 2 gives the text, 0 the arrow flag (default true) and 1
		// the state (default 0). recycle runs in finally even if a read throws.
		try {
			String text = a.getString(2);
			withArrow = a.getBoolean(0, true);
			state = a.getInt(1, 0);
			label.setText(text);
		} finally {
			a.recycle();
		}
		// When withArrow is true, setState below replaces this arrow, since each of its branches
		// sets its own drawable.
		if (withArrow) {
			Drawable drawableDefault = getResources().getDrawable(
					R.drawable.food_specialty_weixuanzhongxiala);
			// setCompoundDrawables draws with the drawable's own bounds, so each drawable first
			// gets bounds of its minimum size; with empty bounds it would not show.
			drawableDefault.setBounds(0, 0,
					drawableDefault.getMinimumWidth(),
					drawableDefault.getMinimumHeight());
			label.setCompoundDrawables(null, null, drawableDefault, null);
		}
		setState(state);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		// States 2 and 1 share the radio_true colour and differ only in the arrow drawable. Any
		// other value, including 0, uses radio_false.
		if (state == 2) {
			label.setTextColor(getResources().getColor(R.color.radio_true));
			if (withArrow) {
				Drawable drawableTrue = getResources()
						.getDrawable(
								R.drawable.food_specialty_xuanzhongxiala_xiangshang);
				drawableTrue.setBounds(0, 0,
						drawableTrue.getMinimumWidth(),
						drawableTrue.getMinimumHeight());
				label.setCompoundDrawables(null, null, drawableTrue, null);
			}
		} else if (state==1){
			label.setTextColor(getResources().getColor(R.color.radio_true));
			if (withArrow) {
				Drawable drawableTrue = getResources()
						.getDrawable(
								R.drawable.food_specialty_xuanzhongxiala_xiangxia);
				drawableTrue.setBounds(0, 0,
						drawableTrue.getMinimumWidth(),
						drawableTrue.getMinimumHeight());
				label.setCompoundDrawables(null, null, drawableTrue, null);
			}
		}else{
			label.setTextColor(getResources().getColor(R.color.radio_false));
			if (withArrow) {
				Drawable drawableFalse = getResources()
						.getDrawable(
								R.drawable.food_specialty_weixuanzhongxiala_xiangxia);
				drawableFalse.setBounds(0, 0,
						drawableFalse.getMinimumWidth(),
						drawableFalse.getMinimumHeight());
				label.setCompoundDrawables(null, null, drawableFalse, null);
			}
		}
	}
}
