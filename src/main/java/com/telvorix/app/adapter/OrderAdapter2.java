/*
 * Shows each order as a list row: shop name, amount paid, total item quantity, one nested child
 * view per ordered product, and a state label with panels of action buttons. getView first clears
 * the label and hides every panel. It then applies a delivery-way switch and finally a state
 * switch for orders awaiting payment or completed, so that last switch decides those two states
 * for any delivery way. Row taps open ExpressPayOrderDetailActivity, while the shop name and most
 * buttons call into MyAllOrderActivity, so the context must be that activity.
 */
package com.telvorix.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.data.OrderProductBean;
import com.telvorix.app.ui.mywgo.MyAllOrderActivity;
import com.telvorix.app.ui.mywgo.ProductDiscussActivity;
import com.telvorix.app.ui.mywgo.order.ExpressPayOrderDetailActivity;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class OrderAdapter2 extends BaseAdapter {

	private Context context;
	private List<OrderBean> orders;
	private ListView listView;
	private Handler handler;
	private RequestQueue requestQueue;
	private LinearLayout.LayoutParams layoutParams;

	public OrderAdapter2(Context context, List<OrderBean> list, ListView listView, RequestQueue requestQueue) {
		this.context = context;
		this.orders = list;
		this.listView = listView;
		this.handler = handler;
		this.requestQueue = requestQueue;
		// Product thumbnails are square, with sides one fifth of the screen width; for example,
		// 1080px gives 216px. One params object is shared by every thumbnail layout.
		int screenWidth = (int) (ScreenUtil.getScreenWidth(context) * 0.2);
		layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	public List<OrderBean> getOrders() {
		return orders;
	}

	/**
	 * Replaces the reference only; call notifyDataSetChanged afterwards.
	 */
	public void setOrders(List<OrderBean> orders) {
		this.orders = orders;
	}

	@Override
	public Object getItem(int position) {
		return orders != null ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if (convertView == null) {
			holder = new OrderViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_order, null);

			holder.tvShopName = (TextView) convertView.findViewById(R.id.tvShopName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvOrderState = (TextView) convertView.findViewById(R.id.tvOrderState);
			holder.tvProductNumber = (TextView) convertView.findViewById(R.id.tvProductNumber);
			holder.llProductsView = (LinearLayout) convertView.findViewById(R.id.llProductsView);

			holder.llWaitPay = (LinearLayout) convertView.findViewById(R.id.llWaitPay);
			holder.llWaitDeliverGoods = (LinearLayout) convertView.findViewById(R.id.llWaitDeliverGoods);
			holder.llWaitReceiveGoods = (LinearLayout) convertView.findViewById(R.id.llWaitReceiveGoods);
			holder.llWaitEvaluate = (LinearLayout) convertView.findViewById(R.id.llWaitEvaluate);

			holder.llItemView = (LinearLayout) convertView.findViewById(R.id.llItemView);
			holder.btnLookWuLiu = (Button) convertView.findViewById(R.id.btnLookWuLiu);

			holder.btnPay = (Button) convertView.findViewById(R.id.btnPay);
			holder.btnCancel = (Button) convertView.findViewById(R.id.btnCancel);
			holder.btnApplySalesReturn = (Button) convertView.findViewById(R.id.btnApplySalesReturn);
			holder.btnAffirmReceiveGoods = (Button) convertView.findViewById(R.id.btnAffirmReceiveGoods);
			holder.btnEvaluate = (Button) convertView.findViewById(R.id.btnEvaluate);

			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		// getOrderDetails must return a non-null list, because the loop below reads its size
		// directly.
		final OrderBean order = (OrderBean) getItem(position);
		final List<OrderProductBean> products = order.getOrderDetails();

		// A tap on the row opens the order detail screen with the whole order in the bundle under
		// orderBean.
		holder.llItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderBean", order);
				Uris.open(context, ExpressPayOrderDetailActivity.class, bundle);
			}
		});
		// A recycled row still holds the previous order's product views; without clearing them,
		// the new order's products would be added after the old ones.
		holder.llProductsView.removeAllViews();
		// Sums quantities, not product lines: two lines of 2 and 3 units give 5, shown as 共5件商品.
		int pNumber = 0;
		for (int i = 0; i < products.size(); i++) {
			final OrderProductBean p = products.get(i);
			// Product views are inflated fresh on each bind, with no holder, because each order
			// has a different number of products.
			View childView = LayoutInflater.from(context).inflate(R.layout.lv_item_order_product_view, null);
			ImageView imageView = (ImageView) childView.findViewById(R.id.iv_item_image);
			LinearLayout imageViewLayout = (LinearLayout) childView.findViewById(R.id.iv_item_image_layout);

			TextView title = (TextView) childView.findViewById(R.id.tv_item_title);
			TextView tvOnePrice = (TextView) childView.findViewById(R.id.tvOnePrice);
			TextView tvProductNumber = (TextView) childView.findViewById(R.id.tvProductNumber);
			TextView tvColor = (TextView) childView.findViewById(R.id.tvColor);
			TextView tvSize = (TextView) childView.findViewById(R.id.tvSize);
			TextView tvFen = (TextView) childView.findViewById(R.id.tvFen);
			Button btnEvaluate = (Button) childView.findViewById(R.id.btnEvaluate);

			// The per-product evaluate button is hidden; evaluation is offered for the whole order
			// through llWaitEvaluate.
			btnEvaluate.setVisibility(View.GONE);

			if (p.getColor() != null && !p.getColor().equals("")) {
				tvColor.setText("颜色 : " + p.getColor());
			}
			// The separator is set only when both colour and size are non-empty, so a product with
			// just one of them gets no extra semicolon.
			if (p.getSize() != null && p.getColor() != null && !p.getSize().equals("") && !p.getColor().equals("")) {
				tvFen.setText(" ; ");
			}
			if (p.getSize() != null && !p.getSize().equals("")) {
				tvSize.setText("尺寸 : " + p.getSize());
			}
			tvOnePrice.setText(CommonUtils.formatPrice(p.getPrice()));
			tvProductNumber.setText("ｘ" + p.getNumber());
			title.setText(p.getName());

			imageViewLayout.setLayoutParams(layoutParams);

			ImageLoader.getInstance().displayImage(p.getIcon_uri(), imageView, MyApplication.defaultOptions);
			holder.llProductsView.addView(childView);
			pNumber += p.getNumber();

			tvColor.setVisibility(View.GONE);
			tvSize.setVisibility(View.GONE);
			tvFen.setVisibility(View.GONE);
		}
		holder.tvShopName.setText("" + order.getName());
		// Tapping the shop name goes through MyAllOrderActivity.openOrderDetail, not through the
		// row's own detail launch.
		holder.tvShopName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MyAllOrderActivity) context).openOrderDetail(order);
			}
		});
		holder.tvPrice.setText(CommonUtils.formatPrice(order.getRealityMoney()));
		holder.tvProductNumber.setText("共" + pNumber + "件商品");

		// Rows are recycled, so the label and all four panels are reset first; any state not
		// matched below then shows a blank label and no panel rather than the previous order's.
		holder.tvOrderState.setText("");
		holder.llWaitPay.setVisibility(View.GONE);
		holder.llWaitDeliverGoods.setVisibility(View.GONE);
		holder.llWaitReceiveGoods.setVisibility(View.GONE);
		holder.llWaitEvaluate.setVisibility(View.GONE);
		// sendWay 0 is self pickup and 1 is seller delivery; any other value skips this block.
		if (order.getSendWay() == selfPickupWay) {
			switch (order.getState()) {
			// For self pickup, only state 0 gets a label here, and it shows no action panel.
			case OrderState.waitDeliverState:
				// -1：等待买家付款 0：等待买家提货
				holder.tvOrderState.setText("等待买家提货");
				holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.radio_true));
				holder.llWaitPay.setVisibility(View.GONE);
				holder.llWaitDeliverGoods.setVisibility(View.GONE);
				holder.llWaitReceiveGoods.setVisibility(View.GONE);
				holder.llWaitEvaluate.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		} else if (order.getSendWay() == sellerDeliverWay) {
			switch (order.getState()) {
			case OrderState.waitDeliverState:
				holder.tvOrderState.setText("等待卖家发货");
				holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.radio_true));
				holder.llWaitPay.setVisibility(View.GONE);
				holder.llWaitDeliverGoods.setVisibility(View.GONE);
				holder.llWaitReceiveGoods.setVisibility(View.GONE);
				holder.llWaitEvaluate.setVisibility(View.GONE);
				break;
			// Shipped orders (state 1) show the receive panel. The confirm button passes the order
			// to showConfirmPanel, and the logistics button opens openLogistics unless the order's
			// type is market, in which case the button is hidden.
			case OrderState.shippedState:
				holder.tvOrderState.setText("卖家已发货");
				holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.radio_true));
				holder.llWaitPay.setVisibility(View.GONE);
				holder.llWaitDeliverGoods.setVisibility(View.GONE);
				holder.llWaitReceiveGoods.setVisibility(View.VISIBLE);
				holder.llWaitEvaluate.setVisibility(View.GONE);
				// getType must be non-null here, since equals is called on it.
				if (order.getType().equals("market")) {
					holder.btnLookWuLiu.setVisibility(View.GONE);
				} else {
					holder.btnLookWuLiu.setVisibility(View.VISIBLE);
				}
				holder.btnAffirmReceiveGoods.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MyAllOrderActivity) context).showConfirmPanel(order);
					}
				});
				holder.btnLookWuLiu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MyAllOrderActivity) context).openLogistics(order);
					}
				});
				break;

			default:
				break;
			}
		}
		// This switch runs for every delivery way and handles states -1 and 2; states 0 and 1 are
		// settled above.
		switch (order.getState()) {
		case OrderState.waitPayState:
			// 等待付款
			holder.tvOrderState.setText("等待买家付款");
			holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.radio_true));
			holder.llWaitPay.setVisibility(View.VISIBLE);
			holder.llWaitDeliverGoods.setVisibility(View.GONE);
			holder.llWaitReceiveGoods.setVisibility(View.GONE);
			holder.llWaitEvaluate.setVisibility(View.GONE);
			holder.btnPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MyAllOrderActivity) context).showPayDialog(order);
				}
			});
			// Cancelling asks for confirmation first; only the positive button calls deleteOrder,
			// and the negative one just closes the dialog.
			holder.btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("确定要关闭订单吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((MyAllOrderActivity) context).deleteOrder(order);
						}
					});
					builder.setNegativeButton("取消", null);
					builder.show();
				}
			});
			break;
		case OrderState.completedState:
			holder.tvOrderState.setText("交易成功");
			holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.radio_true));
			holder.llWaitPay.setVisibility(View.GONE);
			holder.llWaitDeliverGoods.setVisibility(View.GONE);
			holder.llWaitReceiveGoods.setVisibility(View.GONE);
			holder.llWaitEvaluate.setVisibility(View.GONE);
			// Completed orders show the evaluate panel only while isComment is false; its button
			// starts ProductDiscussActivity with the order under orderBean.
			if (!order.isComment()) {// 未评价
				holder.llWaitEvaluate.setVisibility(View.VISIBLE);
				holder.btnEvaluate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderBean", order);
						Intent intent = new Intent(context,ProductDiscussActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			}
			break;

		default:
			break;
		}
		return convertView;
	}

	/**
	 * State codes compared with getState: -1 awaiting payment, 0 awaiting delivery or pickup, 1
	 * shipped, 2 completed.
	 */
	public interface OrderState {
		int waitPayState = -1;
		int waitDeliverState = 0;
		int shippedState = 1;
		int completedState = 2;

	}

	/**
	 * Delivery-way codes compared with getSendWay in getView.
	 */
	int selfPickupWay = 0;
	int sellerDeliverWay = 1;

	class OrderViewHolder {
		TextView tvShopName;
		TextView tvOrderState;
		TextView tvPrice;
		TextView tvProductNumber;

		LinearLayout llProductsView;
		Button btnPay, btnCancel, btnApplySalesReturn, btnAffirmReceiveGoods;

		LinearLayout llWaitPay;
		LinearLayout llWaitDeliverGoods;
		LinearLayout llWaitReceiveGoods;
		LinearLayout llWaitEvaluate;
		LinearLayout llItemView;
		Button btnLookWuLiu, btnEvaluate;
	}

}
