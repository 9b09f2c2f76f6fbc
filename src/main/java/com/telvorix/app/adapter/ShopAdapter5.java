/*
 * Lists shops grouped by an index letter, showing a letter header on the first row of each group
 * with the shop's logo, title, introduction and distance. The adapter is also the ListView's
 * scroll listener. On each scroll it takes the first visible shop and highlights that shop's
 * letter on the AlphabetIndexView side bar, showing the bar's centre indicator and rescheduling
 * its hide task. The alphabet, letter layout, handler, hide task and indicator all come from the
 * side bar's getters, so adapter and side bar act on the same views and timer.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.view.widget.listview.AlphabetIndexView;

import java.text.DecimalFormat;
import java.util.List;

public class ShopAdapter5 extends BaseAdapter implements AbsListView.OnScrollListener {
	
	private AlphabetIndexView sideBar;
	// 上下文对象
	private Context context;
	// 结果数据
	private List<Newproduct> shops;
	private ListView listView;
	
	/**
	 * 构造方法
	 */
	public ShopAdapter5(Context context, List shops, ListView listView, AlphabetIndexView sideBar) {
		this.context = context;
		this.shops = shops;
		this.listView = listView;
		this.sideBar = sideBar;
		// Registering here replaces any scroll listener the ListView had, so the side bar follows
		// this adapter from construction on.
		this.listView.setOnScrollListener(this);
	}
	
	/**
	 * 获取条目数
	 */
	@Override
	public int getCount() {
		return shops != null ? shops.size() : 0;
	}
	
	/**
	 * 获取结果数据
	 */
	public List getShops() {
		return shops;
	}

	/**
	 * 设置结果数据
	 */
	public void setShops(List shops) {
		// Only swaps the list; the ListView is not notified here.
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
		ShopViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ShopViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_mall_shop, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_item_image);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.tv_item_content);
			viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
			viewHolder.bottomView = convertView.findViewById(R.id.item_bottom_view);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_item_floor);
			// The distance icon is the same for every row, so it is set once at inflation;
			// setBounds is needed because setCompoundDrawables draws with the bounds the drawable
			// already has.
			Drawable drawable = context.getResources().getDrawable(R.drawable.distance_tag);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.distance.setCompoundDrawables(drawable, null, null, null);
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_content_layout);
			viewHolder.index = (TextView) convertView.findViewById(R.id.tv_shop_index);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShopViewHolder) convertView.getTag();
		}
		
		final Shop shop = (Shop) getItem(position);
		
		String index = shop.getIndex();
		// Position 0 compares against a single space, so the first row shows its header unless its
		// own index is that space.
		String prevIndex = " ";
		if (position - 1 >= 0) {
			Shop prevShop = (Shop) getItem(position - 1);
			prevIndex = prevShop.getIndex();
		}
		
		// A header shows only where the index differs from the row above: indices a, a, b show A
		// on row 0, nothing on row 1 and B on row 2. Each letter appears once only when the list
		// is ordered by index.
		if (!prevIndex.equals(index)) {
			viewHolder.index.setVisibility(View.VISIBLE);
			viewHolder.index.setText(index.toUpperCase());
		} else {
			viewHolder.index.setVisibility(View.GONE);
		}
		
		viewHolder.title.setText(shop.getShopTitle());
		viewHolder.content.setText(shop.getIntroduction());
		viewHolder.distance.setText(shop.getDistance() + "m");
		// The distance must be a whole number of metres as text. Above 1000 it is shown in
		// kilometres with one decimal, so 1500 becomes 1.5km, while 1000 stays 1000m and 850 stays
		// 850m.
		int distance = Integer.parseInt(shop.getDistance());
		DecimalFormat    df   =   new   DecimalFormat("0.0"); 
		String  s   =   df.format(distance/1000.0);
		if (distance > 1000) {
			viewHolder.distance.setText(s + "km");
		} else {
			viewHolder.distance.setText(distance + "m");
		}
		
		ImageLoader.getInstance().displayImage(
				shop.getShopLogo(),
				viewHolder.image,
				MyApplication.defaultOptions);
		
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Nothing is highlighted while the list is null or empty.
		if (shops != null && !shops.isEmpty()) {
			Shop tempShop = null;
			// If firstVisibleItem lies past the data, the last shop's letter is used.
			if (firstVisibleItem < shops.size()) {
				tempShop = (Shop) getItem(firstVisibleItem);
			} else {
				tempShop = (Shop) getItem(shops.size() - 1);
			}
			
			if (tempShop != null) {
				highlightLetter(tempShop.getIndex());
			}
			
		}
	}
	
	/*
	 * 切换索引
	 */
	private void highlightLetter(String letter){
		// Walks the whole alphabet so every non-matching letter is reset to the default colour;
		// child i of the layout must be the TextView for alphabet[i].
		String[] alphabet = sideBar.getAlphabet();
		LinearLayout alphabetLayout = sideBar.getAlphabetLayout();
		Handler handler = sideBar.getmHandler();
		AlphabetIndexView.HideIndicatorTask mHideIndicator = sideBar.getmHideIndicator();
		TextView textView = sideBar.getmTextView();
		
		for(int i = 0; i < alphabet.length;i++){  
            //判断遍历到的字母是否为当前索引  
            if(letter.equalsIgnoreCase(alphabet[i])){  
                //设置索引栏中间指示器TextView  
                textView.setText(alphabet[i]);  
                textView.setVisibility(View.VISIBLE);  
                // Removing the pending hide first keeps only one queued, so while scrolling the
                // indicator stays up and vanishes indicatorDuration after the last highlight.
                handler.removeCallbacks(mHideIndicator);  
                //延迟后执行mHideIndicator  
                handler.postDelayed(mHideIndicator,AlphabetIndexView.indicatorDuration);  
                //高亮显示字母索引  
                Log.v("", "=====aaaaaaaaaaa=======" + letter);
                ((TextView)alphabetLayout.getChildAt(i)).setTextColor(AlphabetIndexView.HIGHLIGHT_COLOR);  
            }else{  
                //设置字母索引默认颜色  
            	((TextView)alphabetLayout.getChildAt(i)).setTextColor(AlphabetIndexView.DEFAULT_COLOR);  
            }  
        }
	}
	
	/**
	 * Caches a row's child views so lookups happen only when the row is first inflated.
	 */
	class ShopViewHolder {
		LinearLayout layout;
		ImageView image;
		TextView title;
		TextView content;
		View bottomView;
		LinearLayout imageLayout;
		TextView distance;
		LinearLayout contentLayout;
		TextView index;
	}
	
}
