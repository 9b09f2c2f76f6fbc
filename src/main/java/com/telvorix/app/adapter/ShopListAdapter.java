/*
 * Lists shops, each row showing logo, title, introduction and floor. A row also gets a letter
 * header when its index differs from the previous row's. The constructor registers the adapter as
 * the scroll listener on the ListView inside the AlphabetIndexView. onScroll maps the first
 * visible row to its index letter, highlights that letter in the side bar and shows a brief
 * indicator. The field is declared with Newproduct, but getView and onScroll cast every element to
 * Shop, so the list must hold Shop objects.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.view.widget.listview.AlphabetIndexView;

import java.util.List;

/**
 * 店铺列表适配器，滚动时同步字母索引
 */
public class ShopListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	
	private Context context;
	private List<Newproduct> shops;
	private AlphabetIndexView indexBar;
	private ListView listView;
	
	public ShopListAdapter(Context context, List shops, AlphabetIndexView indexBar) {
		this.context = context;
		this.shops = shops;
		this.indexBar = indexBar;
		// indexBar must already hold its list view. This call replaces any scroll listener set on
		// that ListView before.
		listView = this.indexBar.getmListView().getmListView();
		listView.setOnScrollListener(this);
	}

	@Override
	public int getCount() {
		return shops != null ? shops.size() : 0;
	}
	
	public List getShops() {
		return shops;
	}

	public void setShops(List shops) {
		this.shops = shops;
	}

	@Override
	public Object getItem(int position) {
		return shops != null ? shops.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder;
		if (convertView == null) {
			holder = new ShopViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_mall_shop,null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.logoImage = (ImageView)convertView.findViewById(R.id.iv_item_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_item_content);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
			holder.bottomView = convertView.findViewById(R.id.item_bottom_view);
			holder.floorText = (TextView) convertView.findViewById(R.id.tv_item_floor);
			// The floor icon is built once per inflated row. Its bounds must be set because
			// setCompoundDrawables uses the drawable's current bounds.
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.distance_tag);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.floorText.setCompoundDrawables(drawable, null, null, null);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_content_layout);
			holder.indexText = (TextView) convertView.findViewById(R.id.tv_shop_index);
			convertView.setTag(holder);
		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}
		
		Shop shop = (Shop)getItem(position);
		
		String curIndex = shop.getIndex();
		// The first row is compared with " ", so it gets a header unless its own index is " ".
		// With indexes a, a, b the rows show headers A, none, B, and a header marks a group only
		// when equal indexes are adjacent.
		String preIndex = (position-1) >= 0 ? ((Shop)getItem(position-1)).getIndex() : " " ;
		if(!preIndex.equals(curIndex)) {
			holder.indexText.setVisibility(View.VISIBLE);
			holder.indexText.setText(curIndex.toUpperCase());
		}else{
			holder.indexText.setVisibility(View.GONE);
		}
		
		holder.titleText.setText(shop.getShopTitle());
		holder.contentText.setText(shop.getIntroduction());
		// The floor gets the 层 suffix, e.g. floor 3 shows 3层.
		holder.floorText.setText(shop.getFloor()+"层");
		ImageLoader.getInstance().displayImage(shop.getShopLogo(), holder.logoImage, MyApplication.defaultOptions);
		
		return convertView;
	}
	
	class ShopViewHolder {
		ImageView logoImage;
		TextView titleText;
		TextView contentText;
		LinearLayout imageLayout;
		View bottomView;
		TextView floorText;
		LinearLayout contentLayout;
		LinearLayout itemLayout;
		TextView indexText;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Shop shop = null;
		if(shops != null && !shops.isEmpty()){
			// firstVisibleItem is clamped to the last shop, e.g. 12 with 10 shops reads shop 9, so
			// the lookup never runs past the end of the list.
			if(firstVisibleItem < shops.size()){
				shop = (Shop)getItem(firstVisibleItem);
			}else{
				shop = (Shop)getItem(shops.size() - 1);
			}
			
			if(shop != null){
				updateAlphabetIndex(shop.getIndex());
			}
		}
	}
	
	private void updateAlphabetIndex(String letter){
		final String[] alphabet = indexBar.getAlphabet();
		LinearLayout alphabetLayout = indexBar.getAlphabetLayout();
		Handler mHandler = indexBar.getmHandler();
		AlphabetIndexView.HideIndicatorTask mHideIndicator = indexBar.getmHideIndicator();
		TextView mTextView = indexBar.getmTextView();
		
		for (int i = 0; i < alphabet.length; ++i) {
			// Letters match ignoring case, and child i of the layout must be the label for
			// alphabet[i]. The matching letter is highlighted and every other letter is reset to
			// the default colour.
			if(letter.equalsIgnoreCase(alphabet[i])){
				mTextView.setText(alphabet[i]);
				mTextView.setVisibility(View.VISIBLE);
				
				// Removing the pending hide task before posting it again restarts the delay. The
				// indicator therefore stays up until indicatorDuration after the last matching
				// scroll update.
				mHandler.removeCallbacks(mHideIndicator);
				mHandler.postDelayed(mHideIndicator, AlphabetIndexView.indicatorDuration);
				TextView text1 = (TextView) alphabetLayout.getChildAt(i);
				text1.setTextColor(AlphabetIndexView.HIGHLIGHT_COLOR);
			}else{
				TextView text1 = (TextView) alphabetLayout.getChildAt(i);
				text1.setTextColor(AlphabetIndexView.DEFAULT_COLOR);
			}
		}
	}
}
