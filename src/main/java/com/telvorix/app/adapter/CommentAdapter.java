/*
 * Renders shop comments. Each row shows the author, content, date, rating and avatar, and below
 * them a grid of the comment's photos built in code at bind time. The photo cell size is fixed
 * once in the constructor from the screen width, and getView lays photos out four per horizontal
 * LinearLayout inside the row's photo container. Tapping a photo opens CommentPhotoActivity with
 * every photo URL of that comment and the index that was tapped. The list is raw, and each item is
 * cast to ShopComment when it is bound.
 */
package com.telvorix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.ShopComment;
import com.telvorix.app.ui.home.CommentPhotoActivity;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	
	private List comments;
	private Context context;
	private ImageView headImage;
	private int photoSize;
	private int photoSpacing;

	public CommentAdapter(Context context, List comments) {
		this.comments = comments;
		this.context = context;
		// Each photo gets half the spacing as margin on both sides, so four photos use four
		// spacings in all. For example, if the screen is 1080px wide, 4dp is 12px and 10dp is
		// 30px, the size is (1080 - (30 + 48)) * 0.25 = 250.5, truncated to 250px.
		photoSpacing = ScreenUtil.dip2px(context, 4);
		// four photos per row
		photoSize = (int) ((ScreenUtil.getScreenWidth(context) - (ScreenUtil.dip2px(context, 10) + photoSpacing * 4)) * 0.25);
	}

	public ImageView getHeadImage() {
		return headImage;
	}

	public void setHeadImage(ImageView headImage) {
		this.headImage = headImage;
	}

	public List getComments() {
		return comments;
	}

	public void setComments(List comments) {
		this.comments = comments;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getItem is never
		// reached.
		if(comments != null) {
			return comments.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		if(convertView == null) {
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_comment2, null);
			holder.username = (TextView) convertView.findViewById(R.id.author_txv);
			holder.content = (TextView) convertView.findViewById(R.id.tv_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time_content);
			holder.rating = (RatingBar) convertView.findViewById(R.id.grade_rtb);
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_item_image);
			holder.photoLayout = (LinearLayout) convertView.findViewById(R.id.llPhoto);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		ShopComment comment = (ShopComment) getItem(position);
		// A blank or whitespace-only name is replaced by a fixed placeholder label.
		if(comment.getUsername().trim().equals("")){
			holder.username.setText("匿名用户");
		} else {
			holder.username.setText(comment.getUsername());
		}
		holder.content.setText("  "+comment.getContent());
		holder.time.setText(comment.getDate());
		holder.rating.setRating(comment.getGrade());
		ImageLoader.getInstance().displayImage(comment.getPhoto(), holder.photo, MyApplication.commentAvatarOptions, MyApplication.imageLoadingListener);
		
		// A recycled row still holds the photo rows of the comment it showed before, so they are
		// cleared before the new ones are added.
		holder.photoLayout.removeAllViews();
		final List<String> photos = comment.getListPhoto();
		LinearLayout linearLayout = null;
		for(int position2 = 0; position2 < photos.size(); position2++) {
			// A new horizontal row starts at indexes 0, 4, 8 and so on. Six photos, for example,
			// give one row of four and a second row of two.
			if(position2 % 4 == 0) {
				linearLayout = new LinearLayout(context);
				linearLayout.setPadding(0, photoSpacing / 2, 0, photoSpacing / 2);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.photoLayout.addView(linearLayout, layoutParams);
			}
			ImageView image = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(photoSize, photoSize);
			// The left and right margins together equal one spacing, which matches the spacing
			// term in the size worked out in the constructor.
			layoutParams.setMargins(photoSpacing / 2, 0, photoSpacing / 2, 0);
			image.setLayoutParams(layoutParams);
			linearLayout.addView(image);
			ImageLoader.getInstance().displayImage(photos.get(position2), image, MyApplication.defaultOptions, MyApplication.imageLoadingListener);
			// The loop variable changes on each pass, so a final copy is taken for the click
			// listener to capture.
			final int photoIndex = position2;
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The viewer gets the whole URL array plus the tapped index, so it can open on
					// that photo and page through the rest.
					bundle.putStringArray("mImageUrl", photos.toArray(new String[photos.size()]));
					bundle.putInt("position", photoIndex);
					Intent intent = new Intent(context, CommentPhotoActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
					((Activity)context).overridePendingTransition(R.anim.magnify_fade_in, R.anim.shrink_fade_out);
				}
			});
		}
		
		return convertView;
	}
	
	class CommentViewHolder{
		TextView username;
		RatingBar rating;
		TextView content;
		TextView time;
		ImageView photo;
		LinearLayout photoLayout;
	}
}
