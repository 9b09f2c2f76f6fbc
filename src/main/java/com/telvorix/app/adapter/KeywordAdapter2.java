/*
 * Shows a list of KeyWord objects as text cells in a grid, reusing inflated cells through
 * KeywordHolder.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.KeyWord;

import java.util.List;

public class KeywordAdapter2 extends BaseAdapter {

	private final String tag = "GridViewAdapter";
	
	static class KeywordHolder {
		TextView keywordView;
	}
	
	/**
	 * Raw list whose elements getView casts to KeyWord.
	 */
	private List keywords;
	private Context context;
	
	public KeywordAdapter2(List keywords, Context context) {
		this.keywords = keywords;
		this.context = context;
	}

	public List getKeywords() {
		return keywords;
	}
	
	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged.
	 */
	public void setKeywords(List keywords) {
		this.keywords = keywords;
	}

	@Override
	public int getCount() {
		// Null and empty both give 0, so no cell is bound.
		return keywords == null || keywords.isEmpty() ? 0 : keywords.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise the element at position, which must be
		// in range.
		return keywords == null || keywords.isEmpty() ? null : keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeywordHolder holder;
		if(convertView == null) {
			holder = new KeywordHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_mywgo_item, null);
			holder.keywordView = (TextView) convertView.findViewById(R.id.tv_search_keyword);
			convertView.setTag(holder);
		} else {
			holder = (KeywordHolder) convertView.getTag();
		}
		// A null from getItem would make the getKeyword call throw, but getCount reports 0 then so
		// no bind occurs.
		KeyWord keyword = (KeyWord) getItem(position);
		holder.keywordView.setText(keyword.getKeyword());
		return convertView;
	}

}
