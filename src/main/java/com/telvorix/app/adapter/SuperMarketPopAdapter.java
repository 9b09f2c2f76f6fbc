/*
 * Feeds a popup menu list whose entries may be plain strings, SuperMarketPop items or
 * SupermarketType items, mixed in one list. Each entry is shown as a single white TextView built
 * in code rather than inflated. SuperMarketPop entries also get a left icon, whose drawable
 * resource id is the item's getId value, and tighter padding.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.SuperMarketPop;
import com.telvorix.app.data.SupermarketType;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

/**
 * 菜单Adapter
 *
 */
public class SuperMarketPopAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public SuperMarketPopAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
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
        PopViewHolder holder;
        if (convertView == null) {
            holder = new PopViewHolder();
            // The row is the TextView itself; the holder keeps a typed reference so rebinding
            // needs no cast. The size is 16 sp, the unit setTextSize uses by default.
            TextView textView = new TextView(context);
            textView.setTextSize(16);
            convertView = textView;
            holder.textView = textView;
            holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            convertView.setTag(holder);
        } else {
            holder = (PopViewHolder) convertView.getTag();
        }
        // With padding = 8 dp, text entries get 24 dp left and right and 8 dp top and bottom;
        // SuperMarketPop entries override this below with 8 dp on every side.
        int padding = ScreenUtil.dpToPx(context, 8);
        holder.textView.setPadding(padding * 3, padding, padding * 3, padding);
        // Cleared on each bind because a recycled view may still carry the icon of a
        // SuperMarketPop entry.
        holder.textView.setCompoundDrawables(null, null, null, null);
        if (getItem(position) instanceof String) {
            holder.textView.setText((String) getItem(position));
        } else if (getItem(position) instanceof SuperMarketPop) {
            SuperMarketPop pop = (SuperMarketPop) getItem(position);
            holder.textView.setText(pop.getName());
            Drawable drawable = context.getResources().getDrawable(pop.getId());
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.textView.setCompoundDrawables(drawable, null, null, null);
            holder.textView.setPadding(padding, padding, padding, padding);
            holder.textView.setCompoundDrawablePadding(padding);
        } else {
            // Any entry that is neither a String nor a SuperMarketPop is cast to SupermarketType,
            // so an entry of any other type throws ClassCastException here.
            holder.textView.setText(((SupermarketType) getItem(position)).getName());
        }
        return convertView;
    }

    /**
     * 缓存
     *
     */
    class PopViewHolder {
        TextView textView;
    }
}
