/*
 * Shows a list of shop entries in a ListView, one row per shop, using the shared row layout with a
 * collect checkbox. The constructor computes the image box size from the screen width and
 * registers the adapter as the list's scroll listener. getView reuses rows through a holder stored
 * as the view's tag, then fills name, content, opening-hours text, optional distance and area, the
 * tag icon chosen by itemType, and the image loaded by ImageLoader. It binds each row's checkbox
 * to the shop's collect flag. Separately, toggleSelected and selectAll edit each entry's selected
 * flag and ask the list to redraw.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.ListItemInterface;
import com.telvorix.app.data.Shop;
import com.telvorix.app.util.ScreenUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ShopAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	/**
	 * Raw list of shop entries; when null, getCount reports zero rows.
	 */
	private List items;
	private ListView listView;
	private int itemType;

	private Context context;
	private boolean showDistance;
	private boolean showArea;
	private boolean showPadding;
	private boolean showTopGap;
	private LinearLayout.LayoutParams imageParams;
	/**
	 * One params object shared by all rows' top views; getView changes its topMargin in place when
	 * showTopGap is on.
	 */
	private LinearLayout.LayoutParams topParams;
	private String blankPrefix;
	/**
	 * Starts false, keeping the collect box hidden until setShowCollect(true) is called.
	 */
	private boolean showCollect;

	public ShopAdapter(final Context context, final List items,
			ListView listView, int itemType, boolean showDistance,
			boolean showArea, boolean showPadding, boolean showTopGap) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.itemType = itemType;
		this.showDistance = showDistance;
		this.showArea = showArea;
		this.showPadding = showPadding;
		this.showTopGap = showTopGap;
		// ListView holds a single scroll listener, so this replaces any set before; the callbacks
		// below do nothing.
		listView.setOnScrollListener(this);

		// 图片宽为屏幕宽度的2/7，高宽比为9:11
		int image_width = (int) (ScreenUtil.getScreenWidth(context) * 0.2857142857);
		// On a 1080-pixel-wide screen the width truncates to 308 and the height to 308 × 9 / 11 =
		// 252 pixels.
		int image_height = image_width * 9 / 11;
		imageParams = new LinearLayout.LayoutParams(image_width, image_height);
		topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Loaded once and prepended to each shop's content text.
		blankPrefix = context.getResources().getString(R.string.six_blank);

	}

	/**
	 * 实现了getCount()，就表示我们填充listview的条目数有多少项
	 */
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		// Does not notify the ListView; callers need notifyDataSetChanged for the rows to show the
		// new list.
		this.items = items;
	}

	public boolean isShowCollect() {
		return showCollect;
	}

	public void setShowCollect(boolean showCollect) {
		// Applies to rows bound afterwards; visible rows change only when rebound.
		this.showCollect = showCollect;
	}

	/**
	 * 列表为空时返回null
	 */
	public Object getItem(int position) {
		// With a non-null list, an index outside 0..size-1 throws IndexOutOfBoundsException.
		return items != null ? items.get(position) : null;
	}

	public long getItemId(int position) {
		// Positions serve as ids, so an entry's id shifts when entries before it are added or
		// removed.
		return position;
	}

	/**
	 * 实现getView允许我们做更多的设置来为单个条目的内容绑值。
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取单个条目的控件内容
		ShopViewHolder holder;

		// convertView == null 说明之前未使用过，如果使用过，就直接复用。
		if (convertView == null) {
			holder = new ShopViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item,
					null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_item_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_item_content);
			holder.collect = (CheckBox) convertView
					.findViewById(R.id.cb_collect);

			holder.timeContent = (TextView) convertView
					.findViewById(R.id.tv_time_content);
			holder.tag = (ImageView) convertView
					.findViewById(R.id.iv_lv_item_tag);
			holder.distance = (TextView) convertView
					.findViewById(R.id.tv_item_distance);
			holder.area = (TextView) convertView
					.findViewById(R.id.tv_item_area);
			holder.timeTop = (TextView) convertView
					.findViewById(R.id.tv_time_top);

			holder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.iv_item_image_layout);
			holder.bottomView = convertView.findViewById(R.id.item_bottom_view);
			holder.topView = (LinearLayout) convertView
					.findViewById(R.id.item_top_view);

			// 为view设置标签
			convertView.setTag(holder);

		} else {
			// 取出holder
			holder = (ShopViewHolder) convertView.getTag();
		}

		// Reapplied on each bind so every row's image box has the size computed in the
		// constructor.
		holder.imageLayout.setLayoutParams(imageParams);
		// Every entry must be a Shop; any other type makes this cast throw ClassCastException.
		final Shop shop = (Shop) getItem(position);
		holder.timeTop.setText("营业时间：");
		holder.title.setText(shop.getName());
		holder.content.setText(blankPrefix + shop.getContent());
		holder.timeContent.setText(shop.getDate());

		// With the gap, every row shows its bottom view and the shared params give its top view a
		// 3 dp top margin. Without it, the first row hides its top view and only the last row
		// shows its bottom view. With three shops, row 0 shows neither, row 1 only the top, and
		// row 2 both.
		if (showTopGap) {
			int padding = ScreenUtil.dipToPx(context, 3);
			topParams.topMargin = padding;

			holder.bottomView.setVisibility(View.VISIBLE);
			holder.topView.setLayoutParams(topParams);
		} else {

			// Reset on each bind because a recycled row keeps the spacer state of its previous
			// position.
			holder.bottomView.setVisibility(View.GONE);
			if (position == items.size() - 1) {
				holder.bottomView.setVisibility(View.VISIBLE);

			}
			holder.topView.setVisibility(View.VISIBLE);
			if (position == 0) {
				holder.topView.setVisibility(View.GONE);

			}
		}
		if (showPadding) {
			// setPadding takes pixels, so these 4-pixel insets do not scale with screen density.
			holder.imageLayout.setPadding(4, 4, 4, 4);// 设置部分边距
		}

		if (showDistance) {
			// Parsed as whole metres; a blank or non-numeric string throws NumberFormatException.
			int distance = Integer.parseInt(shop.getDistance());
			DecimalFormat decimalFormat = new DecimalFormat("0.0");// 保留一位小数
			String distance_km = decimalFormat.format(distance / 1000.0);// format 返回的是字符串
			holder.distance.setVisibility(View.VISIBLE);
			// Only values above 1000 switch to kilometres: 2340 shows as "2.3km", while 1000 shows
			// as "1000m".
			if (distance > 1000) {

				holder.distance.setText(distance_km + "km");
			} else {
				holder.distance.setText(distance + "m");
			}

		} else {
			holder.distance.setVisibility(View.GONE);
		}
		if (showArea) {

			holder.area.setVisibility(View.VISIBLE);
			holder.area.setText("— " + shop.getAreaName() + " —");
		} else {
			holder.area.setVisibility(View.GONE);

		}

		// Only itemType 1 and 2 set a tag icon; other values leave the tag image unchanged.
		switch (itemType) {
		case 1:
			holder.tag.setImageResource(R.drawable.icon_youhui);
			break;
		case 2:
			holder.tag.setImageResource(R.drawable.icon_new_goods);
			break;

		default:
			break;
		}
		// ImageLoader fetches the shop's icon URI with the application's default options and
		// places the result in holder.icon.
		ImageLoader.getInstance().displayImage(shop.getIcon_uri(), holder.icon,
				MyApplication.defaultOptions);

		// Controls visibility only; the listener and checked state below are bound either way.
		if (showCollect) {
			holder.collect.setVisibility(View.VISIBLE);

		} else {
			holder.collect.setVisibility(View.GONE);
		}
		// The listener is swapped before setChecked below, so the state change on a recycled row
		// reaches this row's shop rather than the shop the row showed before. The setChecked call
		// then only writes the shop's own flag back.
		holder.collect
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						shop.setSelectCollect(isChecked);
						Log.v("", "=====collect1111==" + isChecked
								+ "====position===" + position);

					}

				});
		Log.v("", "=====collect1111==" + shop.isSelectCollect()
				+ "====position===" + position);
		// Restores the box from the shop's stored flag, so the check follows the data as rows are
		// recycled.
		holder.collect.setChecked(shop.isSelectCollect());

		return convertView;
	}

	/**
	 * Flips the entry's selected flag, asks the list to redraw and returns the new value.
	 */
	public boolean toggleSelected(int position) {
		final ListItemInterface item = (ListItemInterface) getItem(position);
		boolean selected = !item.isSelected();
		item.setSelected(selected);
		notifyDataSetChanged();
		return selected;
	}

	/**
	 * Gives every entry the same selected flag and notifies once after the loop.
	 */
	public void selectAll(boolean selected) {
		if (selected) {
			for (int i = 0; i < getCount(); i++) {
				final ListItemInterface item = (ListItemInterface) getItem(i);
				item.setSelected(true);
			}
		} else {
			for (int i = 0; i < getCount(); i++) {
				final ListItemInterface item = (ListItemInterface) getItem(i);
				item.setSelected(false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Caches a row's child views, including the collect box, so reused rows skip findViewById;
	 * getView keeps it as the row's tag.
	 */
	class ShopViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView content;
		public CheckBox collect;
		public TextView timeContent;
		public ImageView tag;
		public TextView distance;
		public TextView timeTop;
		public TextView spareText;
		public LinearLayout imageLayout;
		public TextView area;
		public LinearLayout topView;
		public View bottomView;

	}

}
