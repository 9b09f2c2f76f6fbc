/*
 * Feeds a ListView of food voucher products, one Newproduct per row, each showing a name, mall
 * name, price pair and shop logo. getCount and getView both read the shared items list. setItems
 * swaps that list without calling notifyDataSetChanged, so the caller has to trigger the refresh.
 * Each row caches its child views in a VoucherHolder stored as the view tag, so a recycled row
 * skips the findViewById lookups.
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
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.util.CommonUtils;

import java.util.List;

/**
 * 美食券页面的listview
 */
public class FoodVoucherAdapter extends BaseAdapter {

    private Context       context;
    private List<Newproduct> items;

    public FoodVoucherAdapter(Context context, List<Newproduct> items) {
        this.context = context;
        this.items = items;
    }

	public void setItems(List items) {
		this.items = items;
	}

	@Override
    public int getCount() {
        // A null list reports zero rows, so the list can be attached before any data arrives.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Has no null check, unlike getCount; callers must pass an index below the list size.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        
        VoucherHolder holder = null;

        // Inflate and look up child views only for a fresh row; a recycled row brings its holder
        // back through getTag.
        if(view == null){
            holder = new VoucherHolder();
            
            view = LayoutInflater.from(context).inflate(R.layout.lv_item_food_voucher, null);
            
            holder.name  = (TextView) view.findViewById(R.id.tv_item_title);
            holder.floor = (TextView) view.findViewById(R.id.tv_item_floor);
            holder.price = (TextView) view.findViewById(R.id.tvPrice1);
            holder.oldPrice = (TextView) view.findViewById(R.id.tvOldPrice1);
            holder.shopLogo = (ImageView) view.findViewById(R.id.iv_item_image);
            
            view.setTag(holder);
        }else{
            holder = (VoucherHolder) view.getTag();
        }
        
        Newproduct item = items.get(i);

        holder.name.setText( item.getPname());
        holder.floor.setText(item.getMallName());
        
        // Price text goes through the shared helper, which gets this row's price and old price
        // views and null for its other two view slots.
        CommonUtils.bindNewProductPrice(context, item, holder.price, holder.oldPrice, null, null);
        ImageLoader.getInstance().displayImage(item.getShopLogo(), holder.shopLogo, MyApplication.defaultOptions);
        
        return view;
    }

    class VoucherHolder{
        TextView  floor;
        TextView  name;
        TextView  price;
        TextView  oldPrice;
        ImageView shopLogo;
    }
}
