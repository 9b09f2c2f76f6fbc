/*
 * Shows each VipCard2 as a card whose background drawable comes from the card itself, with a shop
 * logo loaded through Universal Image Loader and the card's address, message and shop title. The
 * card size is computed once in the constructor: the screen width minus 20dp, with a fixed
 * width-to-height proportion. The same LayoutParams instance is then set on every bound row.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.VipCard2;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class VipCardAdapter extends BaseAdapter {
	/**
	 * Created once in the constructor from the context and reused for every inflation.
	 */
	private LayoutInflater inflater;
	private List<VipCard2> cards;

	private Context context;
	private LinearLayout.LayoutParams cardLayoutParams;

	static class ViewHolder {
		ImageView logoView;
		TextView messageText;
		TextView addressText;
		LinearLayout cardLayout;
		TextView shopNameText;
	}

	public VipCardAdapter(Context context, List<VipCard2> cards) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.cards = cards;

		int cardWidth = ScreenUtil.getScreenWidth(context)
				- ScreenUtil.dp2px(this.context, 20f);
		// Multiplying by 1. makes the division floating point; e.g. if the width comes to 1020,
		// the height is 1020 * 196 / 678 = 294.87, truncated to 294.
		int cardHeight = (int) (cardWidth * 1. * 196 / 678);
		cardLayoutParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
	}

	@Override
	public int getCount() {
		return cards != null ? cards.size() : 0;
	}

	public VipCard2 getCard(int position) {
		// Needs a non-null list, even though getCount tolerates null.
		return cards.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			// A holder is only built when no view is recycled; a recycled view already carries one
			// in its tag.
			convertView = inflater.inflate(R.layout.lv_item_my_vip, null);
			viewHolder.logoView = (ImageView) convertView
					.findViewById(R.id.ivLogo);
			viewHolder.cardLayout = (LinearLayout) convertView
					.findViewById(R.id.llVisCard);
			viewHolder.messageText = (TextView) convertView
					.findViewById(R.id.tvMessage);
			viewHolder.addressText = (TextView) convertView
					.findViewById(R.id.tvAddress);
			viewHolder.shopNameText = (TextView) convertView
					.findViewById(R.id.tvShopName);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		VipCard2 card = getCard(position);
		// The background is set per bind because each card supplies its own resource, and the
		// shared LayoutParams keep every card the same size.
		viewHolder.cardLayout.setBackgroundResource(card.getResourceID());
		viewHolder.cardLayout.setLayoutParams(cardLayoutParams);
		ImageLoader.getInstance().displayImage(card.getShopLogo(),
				viewHolder.logoView, MyApplication.defaultOptions);
		viewHolder.addressText.setText(card.getAddress());
		viewHolder.messageText.setText(card.getMessage());
		viewHolder.shopNameText.setText(card.getShopTitle());

		return convertView;
	}

	/**
	 * Only swaps the list; nothing is redrawn until notifyDataSetChanged is called.
	 */
	public void setCards(List cards) {
		this.cards = cards;
	}
}
