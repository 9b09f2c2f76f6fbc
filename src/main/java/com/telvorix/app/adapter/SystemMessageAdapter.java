/*
 * Shows push messages as rows with content, a timestamp and an unread marker. The list is untyped
 * and getView casts each element to PushMessage. setMessages swaps the list without notifying.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.PushMessage;

import java.util.List;

/**
 * 系统消息列表适配器
 */
public class SystemMessageAdapter extends BaseAdapter {
	
	private Context context;
	private List messages;
	
	public SystemMessageAdapter(Context context, List messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows.
		return messages != null && messages.size() !=0 ? messages.size() : 0;
	}
	
	public List getMessages() {
		return messages;
	}

	public void setMessages(List messages) {
		this.messages = messages;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of reading from an empty list. An out-of-range position on a
		// non-empty list still throws IndexOutOfBoundsException.
		return messages != null && messages.size() !=0? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_system_message,null);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_read);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		
		PushMessage message = (PushMessage)messages.get(position);
		holder.contentText.setText(message.getContent());
		holder.dateText.setText(message.getTimestamp());
		//1为已读，已读时隐藏标记
		if(message.getLook().equals("1"))
		{
			// Any look value other than exactly "1", such as "0", shows the marker. Both branches
			// run on every bind, so a recycled row never keeps a stale marker.
			holder.readIcon.setVisibility(View.INVISIBLE);
		}else{
			holder.readIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class MessageViewHolder {
		private TextView contentText;
		private TextView dateText;
		private ImageView readIcon;
	}
	
}
