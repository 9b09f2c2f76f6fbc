/*
 * Shows the user's subscribed shops as swipeable rows and lets a swipe-revealed menu delete one.
 * createView inflates a row around a SwipeLayout with id swipe, and bindView fills the row's texts
 * and image and wires the menu. The menu calls deleteShop, which shows a loading dialog and posts
 * the user's UID and a JSON-like SID list through the Volley queue. On a success result it removes
 * the shop from the shared list and refreshes. The user and request queue come from the caller and
 * are used only when deleting.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.User;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.swipe.SwipeCallback;
import com.telvorix.app.view.swipe.SwipeLayout;
import com.telvorix.app.view.swipe.adapters.SwipeBaseAdapter;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeShopAdapter extends SwipeBaseAdapter {

	private LinearLayout.LayoutParams itemLayoutParams;	//ImageView布局参数
	private List<Shop> shops;
	private Context context;
	private User user;
	private RequestQueue requestQueue;
	
	public SwipeShopAdapter(Context context, List<Shop> shops, User user, RequestQueue requestQueue) {
		this.context = context;
		this.shops = shops;
		// The image box width is a fixed fraction of the screen, and its height is nine elevenths
		// of that. For example, on a 1080px screen the width is 308px and the height is 308 * 9 /
		// 11 = 252px.
		int size = (int) (ScreenUtil.getScreenWidth(context) * 0.2857142857);
		int height = size * 9 / 11;
		this.itemLayoutParams = new LinearLayout.LayoutParams(size, height);
		this.user = user;
		this.requestQueue = requestQueue;
	}
	
	@Override
	public int getSwipeViewId(int position) {
		return R.id.swipe;
	}
	
	@Override
	public View createView(int position, ViewGroup parent) {
		// Inflating against the parent without attaching keeps the layout parameters from the
		// row's XML.
		final View view = LayoutInflater.from(context).inflate(R.layout.lv_item_subscription, parent, false);
		SwipeLayout swipeLayout = (SwipeLayout)view.findViewById(getSwipeViewId(position));
		swipeLayout.addCallback(new SwipeCallback() {
			@Override
			public void onCallback(SwipeLayout layout) {
			}
		});
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.OnDoubleClickListener(){
			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});
	    return view;
	}

	@Override
	public void bindView(final int position, View convertView) {
		Shop shop = (Shop) getItem(position);
		LinearLayout imageLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_image_layout);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_item_image);
		TextView title = (TextView) convertView.findViewById(R.id.tv_item_title);
		TextView content = (TextView) convertView.findViewById(R.id.tv_item_content);
		TextView timeTop = (TextView) convertView.findViewById(R.id.tv_time_top);
		TextView timeContent = (TextView) convertView.findViewById(R.id.tv_time_content);
		// The same LayoutParams instance is shared by every row's image layout.
		imageLayout.setLayoutParams(itemLayoutParams);
		timeTop.setText("营业时间：");
		title.setText(shop.getName());
		content.setText(shop.getContent());
		timeContent.setText(shop.getDate());
		ImageLoader.getInstance().displayImage(shop.getIcon_uri(), image, MyApplication.defaultOptions);
        final SwipeLayout swipeLayout = (SwipeLayout)convertView.findViewById(getSwipeViewId(position));
        // The click reads the shop again by the position captured at bind time and passes that
        // row's SwipeLayout, so it can be closed once the delete succeeds.
        convertView.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Shop shop = shops.get(position);
				deleteShop(shop.getSID(), position, swipeLayout);
			}
		});
	}

	public List getShops() {
		return shops;
	}

	public void setShops(List shops) {
		this.shops = shops;
	}

	@Override
	public int getCount() {
		if(shops != null) {
			return shops.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(shops != null) {
			return shops.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The loading dialog is shown before the request is queued, and both response paths dismiss
	 * it.
	 */
	public void deleteShop(String sid, final int position, final SwipeLayout swipeLayout) {
		final LoadingDialog loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		// builds a one-element list: [{'SID':'<sid>'}]
		String msg = "[{'SID':'";
		msg += sid;
		msg += "'}, {'SID':'";
		// Cutting at the last separator removes the trailing fragment just appended. For example,
		// sid A1 gives "[{'SID':'A1'}, {'SID':'", which is cut to "[{'SID':'A1'}" before the
		// bracket is added.
		msg = msg.substring(0, msg.lastIndexOf(", {'SID':'"));
		msg += "]";
		final Map<String, String> params = new HashMap<String, String>();
		params.put("UID", user.getUID());
		params.put("msg", msg);
		// The listener is untyped, so the response arrives as Object and is cast to String before
		// parsing.
		StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.deleteSubscriptionUrl, new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}

			public void handleResponse(String response) {
				// The dialog is dismissed before parsing, so it closes on success, on failure and
				// on bad JSON alike.
				LoadingDialog.dismissDialog(loadingDialog);
				JSONObject result = null;
				try {
					result = new JSONObject(response);
					if(result.getString("result").equals("success")) {
						// Only a "success" result removes the entry. Any other value, or a missing
						// key, which makes getString throw, leaves the list unchanged and shows
						// the failure toast.
						shops.remove(position);
						swipeLayout.close();
						// The refresh comes after removal, so the list view redraws without the
						// deleted row.
						notifyDataSetChanged();
						ToastUtil.show(context, "删除成功");
					} else {
						ToastUtil.show(context, "删除失败");
					}
				} catch (JSONException e) {
					// A malformed response is logged and shows the failure toast.
					e.printStackTrace();
					ToastUtil.show(context, "删除失败");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LoadingDialog.dismissDialog(loadingDialog);
				ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			}
			
		}) {
			// Volley sends these as form-encoded POST fields: the user's UID and the SID list.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		requestQueue.add(request);
	}
}
