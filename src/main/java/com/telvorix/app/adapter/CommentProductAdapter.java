/*
 * Lists the user's reviewed products, each row showing the photo, name, review text, grade and
 * date read from one Newproduct. setData swaps the whole list. Each row's like icon records itself
 * in commendImageView when tapped, and getCommendImageView returns the icon tapped most recently
 * so the screen can change it.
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

import java.util.List;

/**
 * The products the user has reviewed (myproductcomments), each with the review: text, grade and date.
 * getCommendImageView gives the like icon of the row last tapped there, for the screen to mark it liked.
 */
public class CommentProductAdapter extends BaseAdapter {

	private List<Newproduct> data;
	private final Context context;
	/**
	 * Stays null until some like icon has been tapped.
	 */
	private ImageView commendImageView;

	public CommentProductAdapter(List<Newproduct> data, Context context) {
		this.data = data;
		this.context = context;
	}

	public void setData(List<Newproduct> data) {
		// Replaces the list without calling notifyDataSetChanged, so the caller must do that for
		// the rows to refresh.
		this.data = data;
	}

	public ImageView getCommendImageView() {
		return commendImageView;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_comment_product, parent, false);
			holder = new Holder();
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.grade = (TextView) convertView.findViewById(R.id.tv_grade);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.commend = (ImageView) convertView.findViewById(R.id.iv_commend);
			// Set once per inflated row. It stores the tapped view, not a position, so after
			// recycling the same icon can stand for another product.
			holder.commend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commendImageView = (ImageView) v;
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Newproduct product = data.get(position);
		holder.name.setText(product.getName());
		holder.content.setText(product.getContent());
		// The grade gets the suffix "分", so a grade of 4 shows as "4分".
		holder.grade.setText(product.getGrade() + "分");
		holder.date.setText(product.getDate());
		// The photo loads through the shared ImageLoader with the app's default display options.
		ImageLoader.getInstance().displayImage(product.getIcon_uri(), holder.photo, MyApplication.defaultOptions);
		return convertView;
	}

	static class Holder {
		ImageView photo;
		TextView name;
		TextView content;
		TextView grade;
		TextView date;
		ImageView commend;
	}
}
