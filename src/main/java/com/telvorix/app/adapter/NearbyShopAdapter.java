/*
 * Shows nearby shops in a ListView, one Shop per row, with logo, title, introduction and a
 * distance in m or km. Rows reuse their child views through a ShopHolder kept in the view tag.
 * setItems replaces the list that getCount and getItem read from.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Shop;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 离你最近的店
 */
public class NearbyShopAdapter extends BaseAdapter {

    private Context       context;
    private List items;

    public NearbyShopAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return items != null ? items.size() : 0;
    }

	public List getItems() {
		return items;
	}
	
	public void setItems(List items) {
		this.items = items;
	}

    @Override
    public Object getItem(int i) {
        // Returns null for a null or empty list; otherwise the index must lie within the list.
        return items != null&&items.size()!=0? items.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        
        ShopHolder holder = null;

        // Inflate only for a fresh row; recycled rows reuse their cached holder.
        if(view == null){
            holder = new ShopHolder();
            view = LayoutInflater.from(context).inflate(R.layout.lv_nearby_shop_item, null);
           
            holder.image   = (ImageView) view.findViewById(R.id.iv_item_image);
            holder.title   = (TextView) view.findViewById(R.id.tv_item_title);
            holder.content = (TextView) view.findViewById(R.id.tv_item_content);
            holder.distance= (TextView) view.findViewById(R.id.tv_item_floor);
            
            view.setTag(holder);
        }else{
            holder = (ShopHolder) view.getTag();
        }
        
        Shop item = (Shop) getItem(i);

        holder.title.setText(item.getShopTitle());
        holder.content.setText(item.getIntroduction());
        // Stores the icon URI as the image view's tag; the picture itself is loaded from the shop
        // logo further down.
        holder.image.setTag(item.getIcon_uri());
        
        // Whole metres from the string: 2340 becomes 2.3km, 800 stays 800m, and 1000 is not above
        // the cut so it shows 1000m. A non-numeric distance makes parseInt throw.
        Integer d = Integer.parseInt(item.getDistance());
		DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
        String filesize = df.format(d/1000.0);//返回的是String类型的  
        
		if(d>1000){
			holder.distance.setText(filesize+"km");
		}else{
			holder.distance.setText(d+"m");
		}
        
        ImageLoader.getInstance().displayImage(item.getShopLogo(), holder.image, MyApplication.defaultOptions);
        
        return view;
    }

    class ShopHolder{
        TextView title;
        TextView  distance;
        TextView content;
        ImageView image;
    }
}
