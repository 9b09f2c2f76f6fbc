/*
 * Binds Newproduct entries into a product row layout, filling the title, the padded introduction,
 * the image, and either a price block or a listing-time block; distance, area and a tag icon are
 * toggled by constructor flags. The constructor sizes the image box from the screen width once and
 * builds one LayoutParams pair that every row reuses. It also installs itself as the list's scroll
 * listener, though both callbacks do nothing. The selection methods flip flags through
 * ListItemInterface and call notifyDataSetChanged so the list rebinds.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class ProductAdapter extends BaseAdapter implements OnScrollListener {

	private Context context;
	private List items;
	private ListView listView;
	/**
	 * Picks the tag icon: 1 and 2 map to drawables, and any other value leaves the tag image
	 * untouched.
	 */
	private int tagType = 0;

	private boolean showDistance;
	private boolean showArea;
	private boolean showPadding;
	private boolean showSpacing;
	private boolean showPrice;

	private LayoutParams imageLayoutParams;
	private LayoutParams topLayoutParams;

	private String blankText;

	public ProductAdapter(Context context, List items, ListView listView, int tagType, boolean showDistance,
			boolean showArea, boolean showPadding, boolean showSpacing, boolean showPrice) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.tagType = tagType;

		this.showDistance = showDistance;
		this.showArea = showArea;
		this.showPadding = showPadding;
		this.showSpacing = showSpacing;
		this.showPrice = showPrice;

		// AbsListView holds one scroll listener, so this replaces any listener set on the list
		// earlier.
		listView.setOnScrollListener(this);

		// image takes 2/7 of the screen width, height at an 11:9 ratio
		int width = (int) (ScreenUtil.getScreenWidth(context) * 0.2857142857);
		// Integer arithmetic truncates: a 1080 px screen gives width 308 and height 308*9/11 =
		// 252.
		int height = width * 9 / 11;
		imageLayoutParams = new LayoutParams(width, height);
		topLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Prefix prepended to every introduction in getView.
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

			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.virtualPrice = (TextView) convertView.findViewById(R.id.tv_virtual_price);
			holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.layout_price);
			// Adds the strike-through flag once, when the row is created; recycled rows keep it.
			holder.virtualPrice.getPaint().setFlags(holder.virtualPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		// Every row shares these two LayoutParams objects, so any change to them reaches all rows
		// on their next layout.
		holder.topView.setLayoutParams(topLayoutParams);
		holder.imageLayout.setLayoutParams(imageLayoutParams);

		Newproduct item = (Newproduct) getItem(position);

		holder.title.setText(item.getPname());

		holder.content.setText(blankText + item.getIntroduction());
		
		if(showPrice){
			holder.priceLayout.setVisibility(View.VISIBLE);
			holder.timeTop.setVisibility(View.GONE);
			holder.timeContent.setVisibility(View.GONE);
			// Only the exact string "0" clears the text; any other value, such as "0.00", is shown
			// as given, and the virtual price is shown with a currency prefix.
			if(item.getPrice().equals("0")){
				holder.price.setText("");
			}else{
				holder.price.setVisibility(View.VISIBLE);
				holder.price.setText(item.getPrice());
			}
			
			if(item.getVirtualPrice().equals("0")){
				holder.virtualPrice.setText("");
			}else{
				holder.virtualPrice.setVisibility(View.VISIBLE);
				holder.virtualPrice.setText("\uffe5"+item.getVirtualPrice());
			}
		}else{
			holder.priceLayout.setVisibility(View.GONE);
			holder.timeTop.setVisibility(View.VISIBLE);
			holder.timeContent.setVisibility(View.VISIBLE);
			holder.timeTop.setText("上架时间：");
			holder.timeContent.setText(item.getPublishtime());
		}
		

		// topMargin is written on the shared params, so once it is set every row gets the 3 dp
		// gap. Without spacing, the bottom view shows only under the last row and the top view is
		// hidden only above the first row. Both views are set on every bind so that recycled rows
		// do not carry over the previous state.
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
			// Raw pixel values, not converted from dp.
			holder.imageLayout.setPadding(6, 6, 6, 10);
		}

		if (showDistance) {
			// Parses the distance string as whole meters; a non-numeric value makes
			// Integer.parseInt throw NumberFormatException. Values above 1000 show in kilometers
			// with one decimal, so 1500 gives "1.5km". A value of 1000 or less stays in meters, so
			// 1000 gives "1000m".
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
		// application's default display options.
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
		TextView virtualPrice;
		LinearLayout priceLayout;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Casts the element to ListItemInterface, so this method and selectAll need every element to
	 * implement it; returns the new state after flipping it.
	 */
	public boolean toggleSelection(int position) {
		ListItemInterface item = (ListItemInterface) getItem(position);
		boolean select = !(item.isSelected());
		item.setSelected(select);
		notifyDataSetChanged();
		return select;
	}

	/**
	 * Sets the same flag on every element and then triggers one rebind; on an empty or null list
	 * only the rebind happens.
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
