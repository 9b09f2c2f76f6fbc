/*
 * Backs a list that shows one shop per row. getView inflates a row or reuses a recycled one
 * through the holder kept in its tag, then fills title and content from the Shop at that position
 * and loads its icon with the shared application image options. Only the list reference is state;
 * setItems swaps it, and the caller must then call notifyDataSetChanged.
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

import java.util.List;

/**
 * 店铺列表的适配类，每行一个店铺
 */
public class ShopAdapter3 extends BaseAdapter {

    public ShopAdapter3(Context context, List items) {
        super();
        this.context = context;
        this.items = items;

    }

    private List items;
    private Context context;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // One row per shop; 0 when the list is null.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; getCount is 0 in both cases, so getView is not
        // asked to bind a row then.
        return items == null || (items != null && items.size() == 0) ? null
                : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ShopHolder holder;
        // Inflates and looks up child views only when no recycled view is given.
        if (view == null) {
            holder = new ShopHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.lv_item_find_good_shop, null);
            holder.image = (ImageView) view
                    .findViewById(R.id.iv_item_image);
            holder.title = (TextView) view.findViewById(R.id.tv_item_title);
            holder.content = (TextView) view.findViewById(R.id.tv_item_content);
            view.setTag(holder);
        } else {
            holder = (ShopHolder) view.getTag();
        }

        Shop item = (Shop) getItem(position);

        holder.title.setText(item.getName());
        holder.content.setText(item.getContent());

        // The icon loads asynchronously into the image view of a view that may be recycled.
        ImageLoader.getInstance().displayImage(
                item.getIcon_uri(), holder.image,
                MyApplication.defaultOptions);

        return view;
    }

    class ShopHolder {
        ImageView image;
        TextView title;
        TextView content;
    }
}
