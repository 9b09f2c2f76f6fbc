/*
 * Shows a list of shops grouped by an index letter and keeps an alphabet side bar in step with
 * scrolling. getView fills recycled rows and shows a letter header only on the first shop of each
 * group. It sets a fixed image size and formats the distance in metres or kilometres. As the
 * list's scroll listener, the adapter takes the index of the first visible shop, highlights that
 * letter on the side bar, and briefly shows it in the side bar's indicator text.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.R;
import com.telvorix.app.data.Shop;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.view.widget.listview.AlphabetIndexView;

import java.text.DecimalFormat;
import java.util.List;

public class ShopAdapter4 extends BaseAdapter implements AbsListView.OnScrollListener {

	private final String logTag = "ShopAdapter";

	private List shops;

	private Context context;

	private AlphabetIndexView alphabetSideBar;

	private String blankText;

	/**
	 * One placeholder image is shown while loading, for an empty URI and on failure; loaded images
	 * are cached in memory and on disk.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.wgo_default)
		.showImageForEmptyUri(R.drawable.wgo_default)
		.showImageOnFail(R.drawable.wgo_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

	private ListView listView;

	private int distanceMode;

	private LinearLayout.LayoutParams imageParams;

	public ShopAdapter4(Context context, List shops, ListView listView, AlphabetIndexView alphabetSideBar, int distanceMode) {
		this.context = context;
		this.shops = shops;
		this.listView = listView;
		this.alphabetSideBar = alphabetSideBar;
		this.distanceMode = distanceMode;

		// Registers this adapter as the list's scroll listener, replacing any listener set
		// earlier.
		listView.setOnScrollListener(this);

		// The image takes 2/7 of the screen width, with height at 9/11 of that, e.g. a 1080-pixel
		// screen gives 308 by 252.
		int picWidth = (int) (ScreenUtil.getScreenWidth(context) * 0.2857142857);

		int picHeight = picWidth * 9 / 11;

		imageParams = new LinearLayout.LayoutParams(picWidth, picHeight);

		blankText = context.getResources().getString(R.string.six_blank);

	}

	@Override
	public int getCount() {
		if (shops != null) {
			return shops.size();
		} else {
			return 0;
		}
	}

	public List getShops() {
		return shops;
	}

	public void setShops(List shops) {
		this.shops = shops;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty or null list instead of throwing.
		if (shops != null && shops.size() != 0) {
			return shops.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ShopViewHolder holder = new ShopViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_shop_item, null);
			holder.indexText = (TextView) convertView.findViewById(R.id.tv_shop_index);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_shop_item_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_shop_item_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_shop_item_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_shop_time_bottom);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_shop_item_distance);
			convertView.setTag(holder);
		}
		final ShopViewHolder holder = (ShopViewHolder) convertView.getTag();
		final Shop shop = (Shop) getItem(position);

		String currentItemIndex = shop.getIndex();
		// A shop starts a group when its index differs from the row above. Row 0 is compared with
		// a single space, so it gets a header unless its own index is that space.
		String upShopIndex = position - 1 >= 0 ? ((Shop) getItem(position - 1)).getIndex() : " ";
		if (!upShopIndex.equals(currentItemIndex)) {
			holder.indexText.setVisibility(View.VISIBLE);
			holder.indexText.setText(currentItemIndex.toUpperCase());
		} else {
			holder.indexText.setVisibility(View.GONE);
		}

		holder.titleText.setText(shop.getShopTitle());
		holder.contentText.setText(blankText + shop.getIntroduction());

		holder.timeText.setText(shop.getOpeningTime());
		// Tags the image view with this shop's icon URI.
		holder.image.setTag(shop.getIcon_uri());
		holder.image.setLayoutParams(imageParams);

		// The distance string must parse as an integer, or this throws NumberFormatException.
		int distance = Integer.parseInt(shop.getDistance());
		DecimalFormat format = new DecimalFormat("0.0");
		// One decimal place in kilometres, e.g. 1500 gives "1.5".
		String result = format.format(distance / 1000.0);
		// Mode 1 hides the distance; any other value shows it.
		if (distanceMode == 1) {
			holder.distanceText.setVisibility(View.GONE);
		} else {
			holder.distanceText.setVisibility(View.VISIBLE);
		}
		// Only values above 1000 use kilometres, so exactly 1000 shows "1000m".
		if (distance > 1000) {
			holder.distanceText.setText(result + "km");
		} else {
			holder.distanceText.setText(distance + "m");
		}

		ImageLoader.getInstance().displayImage(shop.getShopLogo(), holder.image, displayOptions);

		return convertView;
	}

	class ShopViewHolder {

		TextView indexText;

		ImageView image;

		TextView titleText;

		TextView contentText;

		TextView timeText;

		TextView distanceText;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (shops != null) {
			Shop shop;
			// Clamps a first visible position past the end to the last shop, so getItem stays in
			// range.
			if (firstVisibleItem < shops.size()) {
				shop = (Shop) getItem(firstVisibleItem);
			} else {
				shop = (Shop) getItem(shops.size() - 1);
			}
			if (shop != null) {
				String index = shop.getIndex();
				updateIndicator(index);
			}
		}
	}

	/**
	 * Walks the side bar letters in order and treats child i of the alphabet layout as a TextView
	 * matching letter i. The letter equal to index, ignoring case, is highlighted and shown in the
	 * indicator, and every other letter gets the default color.
	 */
	private void updateIndicator(String index) {
		String[] strings = alphabetSideBar.getAlphabet();
		LinearLayout alphabetLayout = alphabetSideBar.getAlphabetLayout();
		Handler mHandler = alphabetSideBar.getmHandler();
		AlphabetIndexView.HideIndicatorTask mHideIndicator = alphabetSideBar.getmHideIndicator();
		TextView mTextView = alphabetSideBar.getmTextView();

		for (int i = 0; i < strings.length; i++) {
			if (index.equalsIgnoreCase(strings[i])) {
				mTextView.setText(strings[i]);
				mTextView.setVisibility(View.VISIBLE);
				// 删除回调的hideIndicator任务，否则因为有上次残留的任务存在，显示会立即消失
				mHandler.removeCallbacks(mHideIndicator);
				// Re-posts the hide task so the indicator disappears after the side bar's fixed
				// duration, counted from the latest scroll.
				mHandler.postDelayed(mHideIndicator, AlphabetIndexView.indicatorDuration);
				Log.v("", "=====aaaaaaaaaaa=======" + index);
				((TextView) alphabetLayout.getChildAt(i)).setTextColor(AlphabetIndexView.HIGHLIGHT_COLOR);
			} else {
				((TextView) alphabetLayout.getChildAt(i)).setTextColor(AlphabetIndexView.DEFAULT_COLOR);
			}
		}
	}

}
