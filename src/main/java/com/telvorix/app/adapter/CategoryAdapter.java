/*
 * Shows a list of TypeBean categories, each as a name and an image that ImageLoader loads from its
 * URL, and reuses row views through CategoryViewHolder. The list is untyped, so every element must
 * be a TypeBean or the cast in getView fails.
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
import com.telvorix.app.data.TypeBean;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private Context context;

	List items ;
	
	public CategoryAdapter(Context context,List items) {
		super();
		this.context = context;
		this.items = items;
	}
	
	@Override
    public int getCount() {
        // A null list is treated as empty, so no rows appear.
        return items != null ? items.size() : 0;
    }

    public List getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null. A position out of range throws from List.get.
        return items != null ? items.get(position) : null;
    }

    public static class CategoryViewHolder {
    	public TextView nameView;
        public ImageView iconView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;
        // Views are looked up once when a row is inflated and kept in the tag, and recycled rows
        // reuse that holder.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.lv_category_item, null);
        	holder = new CategoryViewHolder();
        	holder.iconView =(ImageView)convertView.findViewById(R.id.ivImage);
        	holder.nameView = (TextView)convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        TypeBean typeBean = (TypeBean)items.get(position);
        holder.nameView.setText(typeBean.getName());
        ImageLoader.getInstance().displayImage(typeBean.getUrl(),holder.iconView, MyApplication.defaultOptions);
        return convertView;
    }
	
}
