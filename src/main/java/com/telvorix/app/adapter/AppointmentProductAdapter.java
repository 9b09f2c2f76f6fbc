/*
 * Binds the user's appointment products into list rows and handles their actions. getView fills
 * each row from a Newproduct and wires a delete button whose confirmation sends the product's UOID
 * to the hosting activity. It also tags the row by the adapter's type and opens either the product
 * page or, for hidden products, its shop. toggleSelected and setAllSelected flip selection flags
 * on the same list, cast to ListItemInterface, and refresh the list afterwards.
 */
package com.telvorix.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.ListItemInterface;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.ui.mywgo.MyAppointmentProductActivity;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约商品ListView适配器
 * 
 */
public class AppointmentProductAdapter extends BaseAdapter 
{
	/**
	 * Holds a row's child views so a recycled row is rebound without repeating findViewById.
	 */
	class AppointmentViewHolder {
		ImageView image;
		TextView title;
		TextView content;
		TextView time;
		ImageView tagImage;
		LinearLayout itemLayout;
		TextView distance;
		TextView topTime;
		ImageButton deleteButton;
		View bottomView;
		LinearLayout imageLayout;
		LinearLayout topView;
	}

	private Context context;
	private List products;
	private ListView listView;
	/**
	 * Chooses the tag icon in getView; only the values 1 and 2 are handled there.
	 */
	private int type;
	private LinearLayout.LayoutParams imageLayoutParams;
	private LinearLayout.LayoutParams itemLayoutParams;

	public AppointmentProductAdapter(Context context, List products,
			ListView listView, int type) {
		super();
		this.context = context;
		this.products = products;
		this.listView = listView;
		this.type = type;
		// Thumbnails are squares one fifth of the screen width, for example 216 px on a 1080 px
		// wide screen, computed once and shared by every row.
		int width = (int) (ScreenUtil.getScreenWidth(context) * 0.2);
		imageLayoutParams = new LinearLayout.LayoutParams(width, width);
		itemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int getCount() {
		if (products != null)
			return products.size();
		else
			return 0;
	}

	public List getProducts() {
		return products;
	}

	public void setProducts(List products) {
		this.products = products;
	}

	@Override
	public Object getItem(int position) {
		if (products != null)
			return products.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppointmentViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new AppointmentViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_item_image);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.tv_item_content);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.tv_time_content);
			viewHolder.tagImage = (ImageView) convertView
					.findViewById(R.id.iv_lv_item_tag);
			viewHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.rl_lv_item);
			viewHolder.distance = (TextView) convertView
					.findViewById(R.id.tv_item_distance);
			viewHolder.topTime = (TextView) convertView
					.findViewById(R.id.tv_time_top);
			viewHolder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.btn_lajitong);
			viewHolder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.iv_item_image_layout);// 图片栏
			viewHolder.topView = (LinearLayout) convertView
					.findViewById(R.id.item_top_view);
			viewHolder.bottomView = convertView
					.findViewById(R.id.item_bottom_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AppointmentViewHolder) convertView.getTag();
		}

		// Every element must be a Newproduct, or this cast throws.
		final Newproduct product = (Newproduct) getItem(position);
		// Visibility and texts are set on each bind because a recycled row may still carry another
		// product's state.
		viewHolder.bottomView.setVisibility(View.VISIBLE);
		viewHolder.imageLayout.setLayoutParams(imageLayoutParams);
		viewHolder.topTime.setText("上架时间： ");
		viewHolder.title.setText(product.getPname());
		viewHolder.content.setText(product.getIntroduction());
		viewHolder.time.setText(product.getPublishtime());
		viewHolder.deleteButton.setVisibility(View.VISIBLE);
		// A new listener per bind captures this row's product, so a recycled button acts on the
		// product now shown.
		viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("删除此预约商品？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Map params = new HashMap();
								// The value is a JSON array with one object, so UOID 42 becomes
								// [{"UOID":"42"}]; context must be a MyAppointmentProductActivity,
								// otherwise the cast throws when the user confirms.
								params.put(
										"UOIDS",
										"[{\"UOID\":\"" + product.getUOID()
												+ "\"}]");
								((MyAppointmentProductActivity) context)
										.requestWithParams(params);
							}
						});
				// Cancel passes a null listener, so the dialog just closes.
				builder.setNegativeButton("取消", null);
				builder.show();
			}
		});

		// Distance is hidden on every row of this list.
		viewHolder.distance.setVisibility(View.GONE);

		// Any other type sets no icon here, so tagImage keeps whatever it already shows.
		switch (type) {
		case 1:// 优惠标签
			viewHolder.tagImage.setImageResource(R.drawable.icon_youhui);
			break;
		case 2:// 新品标签
			viewHolder.tagImage.setImageResource(R.drawable.icon_new_goods);
			break;
		}
		// 加载图片
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(product.getPhoto(), viewHolder.image,
				MyApplication.defaultOptions);
		// Hidden products show a toast and open the shop, passing a Shop built with only its SID;
		// the rest open the detail page with the whole product under the "newProduct" key.
		viewHolder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				if (product.isHide()) {
					ToastUtil.show(context, R.string.products_have_been_pulled_from_the_shelves);
					Shop shop = new Shop();
					shop.setSID(product.getSID());
					bundle.putSerializable("shop", shop);
					Uris.startActivity(context, ShopActivity.class, bundle);
				} else {
					bundle.putSerializable("newProduct", product);
					Uris.startActivity(context, NewProductActivity2.class, bundle);
				}
			}
		});

		return convertView;
	}

	
	
	/**
	 * Flips one item's flag, redraws the list and returns the new state; elements must implement
	 * ListItemInterface.
	 */
	public boolean toggleSelected(int position) {
		ListItemInterface item = (ListItemInterface) getItem(position);
		boolean selected = !item.isSelected();
		item.setSelected(selected);
		notifyDataSetChanged();
		return selected;
	}

	/**
	 * Sets every item to the given flag, then refreshes once after the loop rather than once per
	 * item.
	 */
	public void setAllSelected(boolean selected) {
		if (selected) {
			for (int i = 0; i < getCount(); i++) {
				ListItemInterface item = (ListItemInterface) getItem(i);
				item.setSelected(true);
			}
		} else {
			for (int i = 0; i < getCount(); i++) {
				ListItemInterface item = (ListItemInterface) getItem(i);
				item.setSelected(false);
			}
		}
		notifyDataSetChanged();
	}
}
