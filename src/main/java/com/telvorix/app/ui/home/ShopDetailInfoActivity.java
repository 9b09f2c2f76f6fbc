/*
 * Shows a shop's details, taken from the Shop passed in the intent, plus a preview of its newest
 * comment. initViews fills the text fields directly from the Shop and builds a category string. It
 * also wires three taps: the address opens a menu of two map screens, the phone opens the dialer,
 * and the comment block opens ShopCommentActivity for the same shop. initData then posts a request
 * for page "0" of comments. The success listener hides the comment block when there are none;
 * otherwise it shows the first comment with its photos laid out four per row, and each thumbnail
 * opens a photo viewer at its own index.
 */
package com.telvorix.app.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.amap.GeocoderActivity;
import com.telvorix.app.baidu.GeoCoderDemo;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.ShopComment;
import com.telvorix.app.data.ShopType;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.DialogHelper;
import com.telvorix.app.view.dialog.DialogItem;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 功能描述：商家信息界面
 */
public class ShopDetailInfoActivity extends AbsListViewBaseActivity {


	private ImageView shopImage;

	private LinearLayout addressLayout;
	private LinearLayout phoneLayout;
	private LinearLayout commentLayout;

	private Shop shop;

	private TextView telView;
	private TextView addressView;
	private TextView typeView;
	private TextView openingTimeView;

	private TextView introView;

	private LoadingDialog loadingDialog;

	
	TextView commentTitleView;
	
	TextView authorView;
	
	RatingBar ratingBar;
	
	TextView contentView;
	
	TextView timeView;
	
	ImageView avatarView;
	
	LinearLayout photoContainer;
	
	@Override
	protected int getLayoutId() {
		return R.layout.acitivity_shop_detail_info;
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void initViews() {

		setLeftTitleListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		// The dialog items are filled before any tap can happen, so the address menu already holds
		// its entries.
		initDialogItems();
		shop = (Shop) getIntent().getSerializableExtra("shop");
		telView = (TextView) findViewById(R.id.tv_tel);
		addressView = (TextView) findViewById(R.id.tv_address);
		typeView = (TextView) findViewById(R.id.tv_typeName);
		openingTimeView = (TextView) findViewById(R.id.tv_openingtime);
		shopImage = (ImageView) findViewById(R.id.iv_product_item);
		// The shop image is set to a square half the screen height on each side; for example, 1920
		// px gives 960 × 960.
		shopImage.setLayoutParams(new RelativeLayout.LayoutParams(screenHeight / 2, screenHeight / 2));
		addressLayout = (LinearLayout) findViewById(R.id.address_layout);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
		introView = (TextView) findViewById(R.id.tv_jieshao);
		
		commentLayout = (LinearLayout) findViewById(R.id.layoutComment);
		authorView = (TextView) findViewById(R.id.author_txv);
		contentView = (TextView) findViewById(R.id.tv_item_content);
		timeView = (TextView) findViewById(R.id.tv_time_content);
		ratingBar = (RatingBar)findViewById(R.id.grade_rtb);
		avatarView = (ImageView)findViewById(R.id.iv_item_image);
		photoContainer = (LinearLayout) findViewById(R.id.llPhoto);
		commentTitleView = (TextView) findViewById(R.id.tv_comment);
		
		commentTitleView.setText("网友点评(" + shop.getComment() + ")");
		introView.setText("" + shop.getContent());
		telView.setText("" + shop.getOwnermobile());
		// The address text joins district, street and address with no separators. The map menu
		// entries send this same string.
		addressView.setText(shop.getDistrict() + shop.getStreet() + shop.getAddress());
	
		
		// Each category prints as its name, followed by its child names in brackets joined by "、",
		// and categories are joined by "、". For example, "Food" with children A and B, then
		// "Drinks" with none, builds "Food(A、B)、Drinks、", and the trailing mark is cut to give
		// "Food(A、B)、Drinks".
		Map<String, ShopType> typeNames = shop.getTypeName();
		StringBuilder sb = new StringBuilder();
		for(String key:typeNames.keySet()){
			ShopType type = typeNames.get(key);
			sb.append(type.getName());
			if(type.getChild() != null && type.getChild().size() > 0){
				sb.append("(");
				for(int i=0;i<type.getChild().size();i++){
					sb.append(type.getChild().get(i));
					sb.append("、");
				}
				// Removes the "、" after the last child before the bracket is closed.
				sb.deleteCharAt(sb.length() -1);
				sb.append(")");
			}
			sb.append("、");
		}
		// This check is needed because with no categories the builder is empty, and deleting a
		// character from it would throw.
		if(typeNames.keySet().size() > 0){
			sb.deleteCharAt(sb.length() - 1);
		}
		
		typeView.setText(""+sb.toString());
		openingTimeView.setText("" + shop.getOpeningTime());
		setTitle("" + shop.getShopname());
		imageLoader.displayImage(shop.getIcon_uri(), shopImage, MyApplication.defaultOptions);
		addressLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The menu is built from dialogItems each time the address row is tapped.
				DialogHelper.createMenuDialog(ShopDetailInfoActivity.this, dialogItems, R.style.DialogPushUp);

			}
		});

		phoneLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A null or empty number stops here with a toast. Otherwise the number goes to the
				// dialer as a "tel:" URI; ACTION_DIAL only fills in the number and does not place
				// the call.
				if (shop.getOwnermobile() == null || shop.getOwnermobile().equals("")) {
					ToastUtil.show(ShopDetailInfoActivity.this, "商家暂未提供联系电话。");
					return;
				}
				Uri uri = Uri.parse("tel:" + shop.getOwnermobile().toString());
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);

			}
		});
		
		commentLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("shop", shop);
				// Passes the same Shop under "shop", the key that ShopCommentActivity reads.
				Uris.openActivity(context, ShopCommentActivity.class,bundle);
			}
		});
		
	}

	ArrayList<DialogItem> dialogItems = new ArrayList<DialogItem>();

	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.shopCommentUri, commentsSuccessListener, commentsErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Uses the same parameters as the comment screen's first load: page "0" for this
				// shop's SID, with flag "more".
				return buildParams("0", shop.getSID());
			}
		};
		requestQueue.add(request);
		
		
	}

	private Map buildParams(String currentPage,String sid) {
		Map map = new HashMap<String, String>();
		map.put("currentpage", currentPage);
		map.put("SID", sid);
		map.put("flag", "more");
		return map;
	}

	private Response.Listener<String> commentsSuccessListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			LoadingDialog.dismiss(loadingDialog);
			try {
				JSONObject jso = new JSONObject(response);
				JSONArray jsa = jso.getJSONArray("comments");
				List<ShopComment> comments = gson.fromJson(jsa.toString(), new TypeToken<ArrayList<ShopComment>>() {
				}.getType());
				// Only the first comment of the page is shown. An empty page hides the whole
				// comment block.
				if(comments.size() == 0){
					commentLayout.setVisibility(View.GONE);
				}else{
					// The width is a quarter of the screen width minus 10 dp and four gaps. If 4
					// dp maps to 12 px and 10 dp to 30 px on a 1080 px screen, width is (1080 −
					// (30 + 48)) × 0.25, which truncates to 250 px.
					int space = ScreenUtil.dipToPx(context, 4.0F);
					// thumbnail size so that four photos fit in one row
					int width = (int) ((ScreenUtil.getScreenWidth(context)-(ScreenUtil.dipToPx(context, 10.0F)+4*space))*0.25);
					commentLayout.setVisibility(View.VISIBLE);
					ShopComment comment = comments.get(0);
					authorView.setText(comment.getUsername());
					contentView.setText("  " + comment.getContent());
					timeView.setText(comment.getDate());
					ratingBar.setRating(comment.getGrade());
					
					ImageLoader.getInstance().displayImage(comment.getPhoto(), avatarView,MyApplication.commentAvatarOptions,MyApplication.imageLoadingListener);
					
					// Clears thumbnails left from an earlier response, so a reload does not stack
					// duplicate rows.
					photoContainer.removeAllViews();
					
					LinearLayout rootLayout = null;
					
					final List<String> photoUrls = comment.getListPhoto();
					for(int i=0;i<photoUrls.size();i++){
						// A new row starts at every fourth photo. For example, six photos start
						// rows at indexes 0 and 4, holding four and two thumbnails.
						if(i%4==0){
							rootLayout = new LinearLayout(context);
							rootLayout.setPadding(0, space/2, 0, space/2);
							LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							photoContainer.addView(rootLayout, params11);
						}
						
						ImageView temp = new ImageView(context);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
						lp.setMargins(space/2, 0, space/2, 0);
						temp.setLayoutParams(lp);
						rootLayout.addView(temp);
						// The index is copied into a final local, so each click listener opens the
						// viewer at its own photo.
						final int tempPostion = i;
						ImageLoader.getInstance().displayImage(photoUrls.get(i), temp, MyApplication.defaultOptions, MyApplication.imageLoadingListener);
						temp.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								// The full URL list goes with every thumbnail, so the viewer can
								// page across all of the comment's photos, starting at the tapped
								// one.
								bundle.putStringArray("mImageUrl", photoUrls.toArray(new String[photoUrls.size()]));
								bundle.putInt("position", tempPostion);
								Intent intent = new Intent(context, CommentPhotoActivity.class);
								intent.putExtras(bundle);
								context.startActivity(intent);
								((Activity)context).overridePendingTransition(R.anim.magnify_fade_in, R.anim.shrink_fade_out);
							}
						});
					}
					
					
				}

			} catch (Exception e) {
				// Any exception from parsing or from building the views is passed to
				// handleDataException with this screen's context.
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener commentsErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			// An error only shows a toast and closes the dialog; the comment block is left
			// unchanged.
			LoadingDialog.dismiss(loadingDialog);
		}
	};

	
	private void initDialogItems() {
		// The first entry uses the title layout. The last entry uses the cancel layout and only
		// calls the base onClick.
		dialogItems.add(new DialogItem(R.string.dialog_title, R.layout.custom_dialog_title));
		dialogItems.add(new DialogItem(R.string.click_baidu, R.layout.custom_dialog_special) {
			@Override
			public void onClick() {
				Bundle bundle = new Bundle();
				// Both map entries send the same end address and city; they differ only in the
				// screen they open.
				bundle.putString("endAddress", shop.getDistrict() + shop.getStreet() + shop.getAddress());
				bundle.putString("endCity", shop.getCity());
				Uris.openActivity(ShopDetailInfoActivity.this, GeoCoderDemo.class, bundle);
			}
		});
		dialogItems.add(new DialogItem(R.string.click_amap, R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				Bundle bundle = new Bundle();
				bundle.putString("endAddress", shop.getDistrict() + shop.getStreet() + shop.getAddress());
				bundle.putString("endCity", shop.getCity());
				Uris.openActivity(ShopDetailInfoActivity.this, GeocoderActivity.class, bundle);
			}
		});
		dialogItems.add(new DialogItem(R.string.click_cancel, R.layout.custom_dialog_cancel) {
			@Override
			public void onClick() {
				super.onClick();
			}
		});
	}

}
