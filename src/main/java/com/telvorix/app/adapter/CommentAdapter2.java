/*
 * Shows a list of shop comments and lets a logged-in user send a like for one of them. getView
 * fills each recycled row from a ShopComment and attaches a click listener to the row's like icon.
 * That listener reads the current user from the application object. A logged-out user gets a toast
 * and is sent to the login screen. Otherwise the tapped icon is stored in imageView and a form
 * POST is queued on the shared RequestQueue, with its result going to the listeners passed to the
 * constructor.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.ShopComment;
import com.telvorix.app.data.User;
import com.telvorix.app.mvpui.my.account.activity.UserLoginActivity;
import com.telvorix.app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter2 extends BaseAdapter {

	private List comments;

	private Context context;

	private RequestQueue requestQueue;

	/**
	 * Passed to every like request this adapter builds, so the caller decides what happens when
	 * the server replies.
	 */
	private Response.Listener responseListener;

	private Response.ErrorListener errorListener;

	private boolean flagOne;
	private boolean flagTwo;
	private boolean flagThree;
	private boolean flagFour;

	/**
	 * Holds the like icon from the most recent logged-in tap, so whoever handles the response can
	 * reach it through getImageView.
	 */
	private ImageView imageView;

	private LinearLayout.LayoutParams itemLayoutParams;

	public CommentAdapter2(Context context, List commentList, RequestQueue requestQueue, Response.Listener responseListener, Response.ErrorListener errorListener) {
		this.comments = commentList;
		this.context = context;
		this.requestQueue = requestQueue;
		this.responseListener = responseListener;
		this.errorListener = errorListener;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public List getComments() {
		return comments;
	}

	public void setComments(List comments) {
		this.comments = comments;
	}

	@Override
	public int getCount() {
		if (comments != null) {
			return comments.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Has no null or range check, so comments must be set and position valid before the list
		// asks for rows.
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views and lookups are created only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			CommentViewHolder holder = new CommentViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_comment, null);
			holder.authorName = (TextView) convertView.findViewById(R.id.author_txv);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_item_content);

			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time_content);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.grade_rtb);
			holder.commendIcon = (ImageView) convertView.findViewById(R.id.iv_commend_txv);
			// Keeps the layout's original icon so a recycled row that last showed a liked comment
			// can be put back to the unliked look.
			holder.commendDefault = holder.commendIcon.getDrawable();
			holder.itemImage = (ImageView)convertView.findViewById(R.id.iv_item_image);
			convertView.setTag(holder);
		}
		CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
		final ShopComment comment = (ShopComment) getItem(position);

		// Any non-zero agree value counts as liked; both branches set the icon, so no state leaks
		// from the row's previous comment.
		if (comment.getAgree() != 0) {
			holder.commendIcon.setImageResource(R.drawable.ic_commend_enabled);
		} else {
			holder.commendIcon.setImageDrawable(holder.commendDefault);
		}
		// A username that is empty after trimming shows a fixed anonymous-user label instead; a
		// null username would throw here.
		if (comment.getUsername().trim().equals("")) {
			holder.authorName.setText("匿名用户");
		} else {
			holder.authorName.setText(comment.getUsername());
		}
		holder.contentText.setText("  " + comment.getContent());
		holder.timeText.setText(comment.getDate());
		holder.ratingBar.setRating(comment.getGrade());
		holder.commendIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read on each click, not when the row is built, so a login made after the list
				// appeared is seen.
				User user = ((MyApplication) (context.getApplicationContext())).getCurrentUser();
				if (!user.isLogin()) {
					ToastUtil.show(context, "请先登录");
					Intent intent = new Intent(context, UserLoginActivity.class);
					context.startActivity(intent);
				} else {
					setImageView((ImageView) v);
					// Captured by the anonymous request below and sent as its form body, so each
					// tap posts the user ID and this row's comment ID.
					final Map map = new HashMap<String, String>();
					map.put("UID", user.getUID());
					map.put("comment_ID", comment.getComment_ID());
					StringRequest request = new StringRequest(
						Request.Method.POST,
						MyApplication.uris.agreeCommentUrl,
						responseListener,
						errorListener) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							return map;
						}
					};
					requestQueue.add(request);
				}
			}
		});
		// Loads the comment's photo into the row image using options and a listener shared through
		// the application class.
		ImageLoader.getInstance().displayImage(comment.getPhoto(), holder.itemImage,
			MyApplication.commentAvatarOptions, MyApplication.imageLoadingListener);

		return convertView;
	}

	class CommentViewHolder {
		TextView authorName;

		TextView contentText;

		TextView timeText;

		RatingBar ratingBar;

		ImageView commendIcon;

		Drawable commendDefault;


		ImageView itemImage;

	}
}
