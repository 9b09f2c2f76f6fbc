/*
 * Shows search keywords in a grid or list, one text cell per KeyWord, inflating gv_mywgo_item and
 * reusing it through a holder kept in the view's tag. The list can be swapped through setKeywords,
 * and a null or empty list yields no cells.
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

public class KeywordAdapter extends BaseAdapter {
	private List keywords;
	private Context context;
	public List getKeywords() {
		return keywords;
	}
	public void setKeywords(List keywords) {
		this.keywords = keywords;
	}
	public KeywordAdapter(List keywords, Context context) {
		super();
		this.keywords = keywords;
		this.context = context;
	}
	@Override
	public int getCount() {
		// The null and empty cases both give zero, so getItem's null return is never reached by
		// the list view.
		if(keywords == null || keywords.isEmpty()) {
			return 0;
		}
		return keywords.size();
	}

	@Override
	public Object getItem(int position) {
		if(keywords == null || keywords.isEmpty()) {
			return null;
		}
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeywordViewHolder holder = null;
		if(convertView == null) {
			holder = new KeywordViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_mywgo_item, null);
			holder.keywordText = (TextView) convertView.findViewById(R.id.tv_search_keyword);
			convertView.setTag(holder);
		} else {
			holder = (KeywordViewHolder) convertView.getTag();
		}
		// The item is cast to KeyWord, so every entry in the list must be a KeyWord.
		holder.keywordText.setText(((KeyWord)getItem(position)).getKeyword());
		return convertView;
	}
	class KeywordViewHolder {
		 TextView keywordText;
	}
}
