/*
 * Lists news titles: each row shows only the name of its element, which must implement
 * ListItemInterface.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.ListItemInterface;

import java.util.List;

/**
 * 新闻标题列表适配器
 * 
 */
public class NewsListAdapter extends BaseAdapter 
{
	private final String TAG = "ListAdapter";

	/**
	 * Caches the title view so recycled rows skip findViewById.
	 */
	class NewsViewHolder 
	{
		TextView title;
	}

	private Context context;
	private List items;
	private ListView listView;
	private int type;

	public NewsListAdapter(Context context, List items,ListView listView, int type)
	{
		super();
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.type = type;
	}

	/**
	 * A null list counts as empty; setItems does not call notifyDataSetChanged, so callers refresh
	 * the view themselves after replacing the list.
	 */
	@Override
	public int getCount() {
		if (items != null)
			return items.size();
		else
			return 0;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public Object getItem(int position) {
		if (items != null)
			return items.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new NewsViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_item, null);
			
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_news_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsViewHolder) convertView.getTag();
		}
		
		// Casts to ListItemInterface, so an element of any other type throws here.
		final ListItemInterface item = (ListItemInterface) getItem(position);
		viewHolder.title.setText(item.getName());
		


		return convertView;
	}

}
