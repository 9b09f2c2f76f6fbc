/*
 * FrameLayout that lays placeholder screens over its content. One is a no-network view that
 * removes itself and calls the net listener when clicked. The other is a no-data view, optionally
 * with a button that removes it and calls the data listener. Views are inflated without a parent
 * and added last, so they take FrameLayout's default match-parent size and draw above earlier
 * children.
 */
package com.telvorix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvorix.app.R;

public class NoDataNetFrameLayout extends FrameLayout {

	private OnNetClickListener netListener;
	private OnDataClickListener dataListener;

	private View placeholderView;

	public OnDataClickListener getOnClickDataBtnListener() {
		return dataListener;
	}

	public void setOnClickDataBtnListener(OnDataClickListener listenter) {
		this.dataListener = listenter;
	}

	public OnNetClickListener getOnClickNetListener() {
		return netListener;
	}

	public void setOnClickNetListener(OnNetClickListener listenter) {
		this.netListener = listenter;
	}

	public NoDataNetFrameLayout(Context context) {
		this(context, null);
	}

	public NoDataNetFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
	}

	public void showNoNetView() {
		showNoNetView(R.drawable.no_network_bg);
	}

	public void showNoNetView(int defaultBgRes) {
		// This view is not kept in placeholderView, so hidePlaceholder does not touch it and each
		// call adds a new one. The net listener must be set before it is clicked.
		final View noNetView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_net, null);
		addView(noNetView);
		ImageView iv = (ImageView) noNetView.findViewById(R.id.iv_bg);
		iv.setImageResource(defaultBgRes);
		noNetView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				removeView(noNetView);
				netListener.onClick(v);
			}
		});
	}

	public void hidePlaceholder() {
		if (placeholderView != null && placeholderView.getParent() != null)
			removeView(placeholderView);
	}

	public void showNoData(int defaultBgRes) {
		// Only a placeholder that is still attached is removed, so at most one no-data view from
		// these methods is shown at a time.
		if (placeholderView != null && placeholderView.getParent() != null)
			removeView(placeholderView);
		placeholderView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
		addView(placeholderView);
		ImageView iv = (ImageView) placeholderView.findViewById(R.id.iv_bg);
		iv.setImageResource(defaultBgRes);
	}

	public void showNoDataWithButton(int defaultBgRes, int defaultBtnRes) {
		if (placeholderView != null && placeholderView.getParent() != null)
			removeView(placeholderView);
		placeholderView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
		addView(placeholderView);
		ImageView iv = (ImageView) placeholderView.findViewById(R.id.iv_bg);
		iv.setImageResource(defaultBgRes);
		ImageView btntext = (ImageView) placeholderView.findViewById(R.id.iv_btn);
		btntext.setVisibility(View.VISIBLE);
		btntext.setImageResource(defaultBtnRes);
		btntext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check keeps the data listener from running once the placeholder has been
				// removed, for example by hidePlaceholder.
				if (placeholderView != null && placeholderView.getParent() != null) {
					removeView(placeholderView);
					dataListener.onClick(v);
				}

			}
		});
	}

	public interface OnNetClickListener {
		void onClick(View v);
	}

	public interface OnDataClickListener {
		void onClick(View v);
	}
}
