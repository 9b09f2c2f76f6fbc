/*
 * Binds Newproduct entries into the same row layout as the product list, but always shows the
 * listing-time block instead of any price. Each row also gets a title, the padded introduction, an
 * image, and flag-driven distance, area and tag icon. The constructor computes the image size
 * once, creates LayoutParams that all rows share, then registers itself as the list's scroll
 * listener with empty callbacks. toggleSelection and selectAll work on elements as
 * ListItemInterface and call notifyDataSetChanged so visible rows rebind.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.ListItemInterface;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.util.ScreenUtil;

import java.text.DecimalFormat;
import java.util.List;

public class SimpleProductAdapter extends BaseAdapter implements OnScrollListener {

	private Context context;
	private List items;
	private ListView listView;
	/**
	 * 1 and 2 choose a tag drawable; other values leave the tag image as it was inflated or as a
	 * recycled row left it.
	 */
	private int tagType = 0;

	private boolean showDistance;
	private boolean showArea;
	private boolean showPadding;
	private boolean showSpacing;
	private LayoutParams imageLayoutParams;
	private LayoutParams topLayoutParams;

	private String blankText;

	public SimpleProductAdapter(Context context, List items, ListView listView, int tagType, boolean showDistance,
			boolean showArea, boolean showPadding, boolean showSpacing) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.tagType = tagType;

		this.showDistance = showDistance;
		this.showArea = showArea;
		this.showPadding = showPadding;
		this.showSpacing = showSpacing;

		listView.setOnScrollListener(this);

		// image takes 2/7 of the screen width, height at an 11:9 ratio
		int width = (int) (ScreenUtil.getScreenWidth(context) * 0.2857142857);
		// For a 720 px screen: width (int)(720 * 0.2857142857) = 205, and height 205*9/11 = 167
		// after integer truncation.
		int height = width * 9 / 11;
		imageLayoutParams = new LayoutParams(width, height);
		topLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		blankText = context.getResources().getString(R.string.six_blank);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public List getItems() {
		return items;
	}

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
		ProductViewHolder holder;
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_item_content);
			holder.timeContent = (TextView) convertView.findViewById(R.id.tv_time_content);
			holder.tagImage = (ImageView) convertView.findViewById(R.id.iv_lv_item_tag);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_item_distance);
			holder.area = (TextView) convertView.findViewById(R.id.tv_item_area);
			holder.timeTop = (TextView) convertView.findViewById(R.id.tv_time_top);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
			holder.topView = (LinearLayout) convertView.findViewById(R.id.item_top_view);
			holder.bottomView = convertView.findViewById(R.id.item_bottom_view);
			// The holder is kept as the view's tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		holder.topView.setLayoutParams(topLayoutParams);
		holder.imageLayout.setLayoutParams(imageLayoutParams);

		holder.timeTop.setText("上架时间：");

		Newproduct item = (Newproduct) getItem(position);
		// Any exception thrown while setting the title is discarded and binding continues with the
		// remaining fields.
		try {
			holder.title.setText(item.getPname());
		}catch(Exception e){
			
		}
		
		holder.content.setText(blankText + item.getIntroduction());
		holder.timeContent.setText(item.getPublishtime());

		// The 3 dp top margin is set on the one shared LayoutParams object, so it applies to every
		// row. Otherwise the bottom view shows only after the last row and the top view is hidden
		// only before the first. Both branches set visibility explicitly because recycled rows
		// keep the previous state.
		if (showSpacing) {
			int padding = ScreenUtil.dipToPx(context, 3);
			topLayoutParams.topMargin = padding;
			holder.topView.setVisibility(View.VISIBLE);
			holder.bottomView.setVisibility(View.VISIBLE);
			holder.topView.setLayoutParams(topLayoutParams);
		} else {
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
			// Padding is in raw pixels, and is only ever set, never cleared, for rows of this
			// adapter.
			holder.imageLayout.setPadding(6, 6, 6, 10);
		}
		
		if (showDistance) {
			// The distance must be an integer string; otherwise Integer.parseInt throws
			// NumberFormatException. A value above 1000 switches to kilometers with one decimal,
			// so 2500 gives "2.5km", while 999 gives "999m".
			int distanceValue = Integer.parseInt(item.getDistance());

			DecimalFormat df = new DecimalFormat("0.0");
			double distance = (double) distanceValue / 1000;
			String dis = df.format(distance);
			holder.distance.setVisibility(View.VISIBLE);
			if (distanceValue > 1000) {
				holder.distance.setText(dis + "km");
			} else {
				holder.distance.setText(distanceValue + "m");
			}

		} else {
			holder.distance.setVisibility(View.GONE);
		}

		if (showArea) {
			holder.area.setVisibility(View.VISIBLE);
			holder.area.setText("— " + item.getArea() + " —");
		} else {
			holder.area.setVisibility(View.GONE);
		}

		switch (tagType) {
		case 1:
			holder.tagImage.setImageResource(R.drawable.icon_youhui);
			break;
		case 2:
			holder.tagImage.setImageResource(R.drawable.icon_new_goods);
			break;
		}
		

		// Loads the photo asynchronously through the Universal Image Loader singleton, using the
		// application's shared default options.
		ImageLoader.getInstance().displayImage(item.getPhoto(), holder.image, MyApplication.defaultOptions);
		return convertView;
	}

	class ProductViewHolder {
		ImageView image;
		TextView title;
		TextView content;
		ImageView tagImage;
		TextView distance;
		TextView area;
		TextView timeTop;
		TextView timeContent;
		LinearLayout imageLayout;
		LinearLayout topView;
		View bottomView;
		TextView price;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Flips the element's selected flag, rebinds the list and returns the new state; the element
	 * must implement ListItemInterface.
	 */
	public boolean toggleSelection(int position) {
		ListItemInterface item = (ListItemInterface) getItem(position);
		boolean select = !(item.isSelected());
		item.setSelected(select);
		notifyDataSetChanged();
		return select;
	}

	/**
	 * Sets one flag value on all elements, then notifies once so the list redraws.
	 */
	public void selectAll(boolean select) {
		if (select) {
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
