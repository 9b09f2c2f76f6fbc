/*
 * Lists Subscription entries with a title, content, date, a tag icon chosen from the entry's flag,
 * and a remote image loaded through Universal Image Loader. The image area gets a fixed size,
 * computed once in the constructor from the screen width and applied on every bind. Selection
 * state lives on the items themselves through ListItemInterface: toggleSelected and selectAll
 * change it and redraw the list. Items must therefore implement that interface as well as being
 * Subscription objects.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.R;
import com.telvorix.app.data.ListItemInterface;
import com.telvorix.app.data.Subscription;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class SubscriptionAdapter extends BaseAdapter {

	private final String tag = "ListAdapter";

	private Context context;
	private List items;
	private ListView listView;
	private int spacing;

	private LinearLayout.LayoutParams imageLayoutParams;

	/**
	 * Shows wgo_default while loading, for an empty URI and on failure, and caches in memory and
	 * on disk, so a recycled row shows the placeholder until its new image arrives.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.wgo_default).showImageForEmptyUri(R.drawable.wgo_default).showImageOnFail(R.drawable.wgo_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

	public SubscriptionAdapter(Context context, List items, ListView listView, int spacing) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.spacing = spacing;

		int screenWidth = ScreenUtil.getScreenWidth(context);
		// Example: a screen width of 1080 gives imageWidth (int) 308.57 = 308, and imageHeight 308
		// * 9 / 11 = 252 in integer division.
		int imageWidth = (int) (screenWidth * 0.2857142857);
		int imageHeight = (int) (imageWidth * 9 / 11);
		imageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
	}

	class ViewHolder {
		LinearLayout imageLayout;
		RelativeLayout imageRelativeLayout;
		ImageView iconView;
		ImageView tagIcon;
		TextView titleText; // 标题
		TextView contentText; // 内容
		TextView timeText; // 时间
		TextView timeTopText; // 时间顶端
		TextView distanceText; // 距离
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public List getItems() {
		return items;
	}

	/**
	 * Only replaces the reference; call notifyDataSetChanged afterwards to redraw.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item, null);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_item_image);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_item_title);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_item_content);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time_content);
			viewHolder.tagIcon = (ImageView) convertView.findViewById(R.id.iv_lv_item_tag);
			viewHolder.timeTopText = (TextView) convertView.findViewById(R.id.tv_time_top);
			viewHolder.distanceText = (TextView) convertView.findViewById(R.id.tv_item_distance);
			viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getView only runs while getCount is above 0, so items is non-null here; every element
		// must be a Subscription.
		Subscription tile = (Subscription) getItem(position);

		// Applied on every bind so both new and recycled rows get the size computed in the
		// constructor.
		viewHolder.imageLayout.setLayoutParams(imageLayoutParams);
		viewHolder.titleText.setText(tile.getName());
		viewHolder.contentText.setText(tile.getContent());
		viewHolder.timeText.setText(tile.getDate());
		// The distance text is hidden for every row in this list.
		viewHolder.distanceText.setVisibility(View.GONE);

		// coupon and activity share icon_youhui and product uses icon_new_goods; for any other
		// flag this bind sets neither the tag icon nor the top text.
		if (tile.getFlag().equals("coupon")) {
			viewHolder.tagIcon.setImageResource(R.drawable.icon_youhui);
			viewHolder.timeTopText.setText("");
		} else if (tile.getFlag().equals("activity")) { // 活动
			viewHolder.tagIcon.setImageResource(R.drawable.icon_youhui);
			viewHolder.timeTopText.setText("");
		} else if (tile.getFlag().equals("product")) { // 新品上架
			viewHolder.tagIcon.setImageResource(R.drawable.icon_new_goods);
			viewHolder.timeTopText.setText("");
		}

		if (tile.isSelected()) {
		}

		ImageLoader.getInstance().displayImage(tile.getIcon_uri(), viewHolder.iconView, displayOptions);

		return convertView;
	}

	/**
	 * Flips the item's selected flag, redraws the list and returns the new value, e.g. a selected
	 * item becomes unselected and false is returned.
	 */
	public boolean toggleSelected(int position) {
		ListItemInterface itemAtPosition = (ListItemInterface) getItem(position);
		boolean newState = false;
		if (itemAtPosition.isSelected()) {
			newState = false;
		} else {
			newState = true;
		}
		itemAtPosition.setSelected(newState);
		notifyDataSetChanged();
		return newState;
	}

	/**
	 * Sets every item to flag; both branches loop up to getCount, so a null list only triggers the
	 * redraw.
	 */
	public void selectAll(boolean flag) {
		if (flag) {
			for (int i = 0; i < getCount(); i++) {
				((ListItemInterface) getItem(i)).setSelected(true);
			}
		} else {
			for (int i = 0; i < getCount(); i++) {
				((ListItemInterface) getItem(i)).setSelected(false);
			}
		}
		notifyDataSetChanged();
	}
}
