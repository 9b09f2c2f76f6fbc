/*
 * Renders a customer's orders as list rows: shop name, amount actually paid, total item count, one
 * inflated sub-view per ordered product, and a status line with the action panel for the order's
 * state. The status is chosen in two passes, first by delivery way (pickup or home delivery) for
 * the awaiting-shipment and shipped states, then by state alone for awaiting-payment and
 * completed. Button actions go back to the hosting context, cast to MyOrderActivity, for paying,
 * cancelling, confirming receipt, logistics and opening the shop. Tapping the row opens the order
 * detail screen with the order serialized in a Bundle.
 */
package com.telvorix.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.data.OrderProductBean;
import com.telvorix.app.ui.mywgo.MyOrderActivity;
import com.telvorix.app.ui.mywgo.ProductDiscussActivity;
import com.telvorix.app.ui.mywgo.order.ExpressPayOrderDetailActivity;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context context;
	private com.android.volley.RequestQueue requestQueue;
	private LinearLayout.LayoutParams itemParams;
	private List<OrderBean> orders;
	private ListView listView;
	/**
	 * Delivery way codes compared with getSendWay: 0 is pickup by the buyer, 1 is home delivery.
	 */
	int pickupWay = 0;// 自提
	int deliveryWay = 1;// 派送送货上门

	public OrderAdapter(Context context, List<OrderBean> orders,
			ListView listView, com.android.volley.RequestQueue requestQueue) {
		this.context = context;
		this.orders = orders;
		this.listView = listView;
		this.requestQueue = requestQueue;
		// Product thumbnails are square at a fifth of the screen width; a 1080 px wide screen
		// gives 216 x 216 px, and this one params object is applied to every product view.
		int width = (int) (ScreenUtil.getScreenWidth(context) * 0.2);
		itemParams = new LinearLayout.LayoutParams(width, width);
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	public List<OrderBean> getOrders() {
		return orders;
	}

	/**
	 * Replaces the list without notifying observers; call notifyDataSetChanged afterwards.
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
		OrderViewHolder viewHolder = null;
		// Inflates and caches lookups only for a fresh row; recycled rows reuse the holder from
		// the tag, so every field below must be set again for the new order.
		if (convertView == null) {
			viewHolder = new OrderViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_order, null);

			viewHolder.shopName = (TextView) convertView
					.findViewById(R.id.tvShopName);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.tvPrice);
			viewHolder.orderState = (TextView) convertView
					.findViewById(R.id.tvOrderState);
			viewHolder.productCount = (TextView) convertView
					.findViewById(R.id.tvProductNumber);
			viewHolder.productsView = (LinearLayout) convertView
					.findViewById(R.id.llProductsView);

			viewHolder.waitPay = (LinearLayout) convertView
					.findViewById(R.id.llWaitPay);
			viewHolder.waitDeliver = (LinearLayout) convertView
					.findViewById(R.id.llWaitDeliverGoods);
			viewHolder.waitReceive = (LinearLayout) convertView
					.findViewById(R.id.llWaitReceiveGoods);
			viewHolder.waitEvaluate = (LinearLayout) convertView
					.findViewById(R.id.llWaitEvaluate);

			viewHolder.evaluateButton = (Button) convertView
					.findViewById(R.id.btnEvaluate);
			viewHolder.itemView = (LinearLayout) convertView
					.findViewById(R.id.llItemView);
			viewHolder.trackButton = (Button) convertView
					.findViewById(R.id.btnLookWuLiu);
			viewHolder.payButton = (Button) convertView
					.findViewById(R.id.btnPay);
			viewHolder.cancelButton = (Button) convertView
					.findViewById(R.id.btnCancel);
			viewHolder.salesReturnButton = (Button) convertView
					.findViewById(R.id.btnApplySalesReturn);
			viewHolder.receiveButton = (Button) convertView
					.findViewById(R.id.btnAffirmReceiveGoods);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderViewHolder) convertView.getTag();
		}

		// Declared final so the click listeners created below capture this row's order.
		final OrderBean order = (OrderBean) getItem(position);
		List<OrderProductBean> orderDetails = order.getOrderDetails();

		// The listener is set again on every bind so a recycled row opens the detail screen of the
		// order it now shows.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderBean", order);
				Uris.openActivity(context, ExpressPayOrderDetailActivity.class,
						bundle);
			}
		});

		// A recycled row still holds the product views of its previous order, so they are cleared
		// before this order's products are added.
		viewHolder.productsView.removeAllViews();
		int productCount = 0;
		// A null detail list skips the loop, leaving the products area empty and the item count at
		// zero.
		for (int i = 0; orderDetails != null && i < orderDetails.size(); i++) {
			OrderProductBean orderProductBean = orderDetails.get(i);
			View view = LayoutInflater.from(context).inflate(
					R.layout.lv_item_order_product_view, null);
			ImageView image = (ImageView) view.findViewById(R.id.iv_item_image);

			LinearLayout imageLayout = (LinearLayout) view
					.findViewById(R.id.iv_item_image_layout);
			TextView title = (TextView) view.findViewById(R.id.tv_item_title);
			TextView onePrice = (TextView) view.findViewById(R.id.tvOnePrice);
			TextView productNumber = (TextView) view
					.findViewById(R.id.tvProductNumber);
			TextView color = (TextView) view.findViewById(R.id.tvColor);
			TextView size = (TextView) view.findViewById(R.id.tvSize);
			TextView fen = (TextView) view.findViewById(R.id.tvFen);

			Button evaluateButton = (Button) view
					.findViewById(R.id.btnEvaluate);
			// The per-product evaluate button is always hidden here; evaluation is offered for the
			// whole order through the waitEvaluate panel.
			evaluateButton.setVisibility(View.GONE);

			if (orderProductBean.getColor() != null
					&& !orderProductBean.getColor().equals("")) {
				color.setText("颜色 : " + orderProductBean.getColor());
			}
			// The separator is set only when both colour and size are non-empty.
			if (orderProductBean.getSize() != null
					&& orderProductBean.getColor() != null
					&& !orderProductBean.getSize().equals("")
					&& !orderProductBean.getColor().equals("")) {
				fen.setText(" ; ");
			}
			if (orderProductBean.getSize() != null
					&& !orderProductBean.getSize().equals("")) {
				size.setText("尺寸 : " + orderProductBean.getSize());
			}

			onePrice.setText(CommonUtils.formatPrice(orderProductBean
					.getPrice()));
			productNumber.setText("ｘ" + orderProductBean.getNumber());
			title.setText(orderProductBean.getName());
			imageLayout.setLayoutParams(itemParams);

			ImageLoader.getInstance().displayImage(orderProductBean.getIcon_uri(), image,
					MyApplication.defaultOptions);

			viewHolder.productsView.addView(view);
			// Sums quantities, not product lines: two products with quantities 2 and 3 give a
			// count of 5.
			productCount += orderProductBean.getNumber();
			// 隐藏颜色 尺码等信息
			color.setVisibility(View.GONE);
			size.setVisibility(View.GONE);
			fen.setVisibility(View.GONE);
		}

		// Concatenating with an empty string turns a null name into the text "null" instead of
		// passing null to setText.
		viewHolder.shopName.setText(order.getName() + "");
		viewHolder.shopName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((MyOrderActivity) context).openShopOrMarket(order);
			}
		});
		// 实际支付钱数
		viewHolder.price.setText(CommonUtils.formatPrice(order.getRealityMoney()));
		viewHolder.productCount.setText("共" + productCount + "件商品");

		// Clears the status text and hides all four action panels first, so a state not matched
		// below shows a blank status and no panel rather than the previous order's.
		viewHolder.orderState.setText("");
		viewHolder.waitPay.setVisibility(View.GONE);
		viewHolder.waitDeliver.setVisibility(View.GONE);
		viewHolder.waitReceive.setVisibility(View.GONE);
		viewHolder.waitEvaluate.setVisibility(View.GONE);
		// 配送方式，接货方式：0.自提 1.送货上门
		if (order.getSendWay() == pickupWay) {
			// 订单状态
			switch (order.getState()) {
			// For pickup orders only the awaiting-shipment state gets a status here; other states
			// are left to the second switch.
			case OrderState.waitShip: // 0代发货
				viewHolder.orderState.setText("等待买家提货");
				viewHolder.orderState.setTextColor(context.getResources()
						.getColor(R.color.radio_true));
				viewHolder.waitPay.setVisibility(View.GONE);
				viewHolder.waitDeliver.setVisibility(View.GONE);
				viewHolder.waitReceive.setVisibility(View.GONE);
				viewHolder.waitEvaluate.setVisibility(View.GONE);
				break;
			}
		} else if (order.getSendWay() == deliveryWay) {
			// 订单状态
			switch (order.getState()) {
			case OrderState.waitShip: // 0代发货
				viewHolder.orderState.setText("等待卖家发货");
				viewHolder.orderState.setTextColor(context.getResources()
						.getColor(R.color.radio_true));
				viewHolder.waitPay.setVisibility(View.GONE);
				viewHolder.waitDeliver.setVisibility(View.GONE);
				viewHolder.waitReceive.setVisibility(View.GONE);
				viewHolder.waitEvaluate.setVisibility(View.GONE);
				break;
			// Only shipped home-delivery orders show the receive panel; market orders hide the
			// tracking button and every other type shows it.
			case OrderState.shipped: // 1已代发货
				viewHolder.orderState.setText("卖家已发货");
				viewHolder.orderState.setTextColor(context.getResources()
						.getColor(R.color.radio_true));
				viewHolder.waitPay.setVisibility(View.GONE);
				viewHolder.waitDeliver.setVisibility(View.GONE);
				viewHolder.waitReceive.setVisibility(View.VISIBLE);
				viewHolder.waitEvaluate.setVisibility(View.GONE);
				// getType must be non-null here, since equals is called on it.
				if (order.getType().equals("market")) {
					viewHolder.trackButton.setVisibility(View.GONE);
				} else {
					viewHolder.trackButton.setVisibility(View.VISIBLE);
				}
				// Confirming receipt is handed to the activity, which shows its confirmation panel
				// for this order.
				viewHolder.receiveButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								((MyOrderActivity) context)
										.showConfirmPanel(order);
							}
						});
				viewHolder.trackButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((MyOrderActivity) context).openLogistics(order);
					}
				});
				break;
			}
		}

		// Runs after the delivery-way switch for every order and matches only awaiting-payment and
		// completed, so it never overrides the shipment states set above; for example, sendWay 1
		// with state -1 matches nothing above and gets the pay panel here.
		switch (order.getState()) {
		case OrderState.waitPay:
			viewHolder.orderState.setText("等待买家付款");
			viewHolder.orderState.setTextColor(context.getResources().getColor(
					R.color.radio_true));
			viewHolder.waitPay.setVisibility(View.VISIBLE);
			viewHolder.waitDeliver.setVisibility(View.GONE);
			viewHolder.waitReceive.setVisibility(View.GONE);
			viewHolder.waitEvaluate.setVisibility(View.GONE);
			// Pay opens the activity's payment dialog; cancel first asks in an AlertDialog and
			// calls deleteOrder only from the positive button.
			viewHolder.payButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((MyOrderActivity) context).showPayDialog(order);
				}
			});
			viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					// 设置Content来显示一个信息
					builder.setMessage("确定要关闭订单吗？");
					// 设置一个PositiveButton
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									((MyOrderActivity) context).deleteOrder(
											order);
								}
							});
					// 设置一个NegativeButton
					builder.setNegativeButton("取消", null);
					// The negative button has a null listener, so it only dismisses the dialog.
					builder.show();
				}
			});
			break;
		case OrderState.completed: // 2 交易成功
			viewHolder.orderState.setText("交易成功");
			viewHolder.orderState.setTextColor(context.getResources().getColor(
					R.color.radio_true));
			viewHolder.waitPay.setVisibility(View.GONE);
			viewHolder.waitDeliver.setVisibility(View.GONE);
			viewHolder.waitReceive.setVisibility(View.GONE);
			viewHolder.waitEvaluate.setVisibility(View.GONE);
			// A completed order not yet commented on shows the evaluate panel, whose button starts
			// ProductDiscussActivity with the order in the extras.
			if (!order.isComment()) {
				viewHolder.waitEvaluate.setVisibility(View.VISIBLE);
				viewHolder.evaluateButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("orderBean", order);
								Intent it = new Intent(context,
										ProductDiscussActivity.class);
								it.putExtras(bundle);
								context.startActivity(it);
							}
						});
			}
			break;
		}
		return convertView;
	}

	/**
	 * State codes returned by getState; interface fields are implicitly static and final, which
	 * lets them serve as switch case labels.
	 */
	public interface OrderState {
		public final int waitPay = -1; // -1：等待买家付款
		public final int waitShip = 0; // 0 买家已付款，待发货
		public final int shipped = 1; // 1卖家已发货
		public final int completed = 2; // 2 交易完成
	}

	/**
	 * Holds the row's views; in every branch above at most one of the four panel layouts is made
	 * visible.
	 */
	class OrderViewHolder {
		TextView shopName;
		TextView orderState;
		TextView price;
		TextView productCount;
		LinearLayout productsView;
		// 订单状态下的按钮
		LinearLayout waitPay;
		LinearLayout waitDeliver;
		LinearLayout waitReceive;
		LinearLayout waitEvaluate;

		Button payButton;
		Button cancelButton;
		Button salesReturnButton;
		Button receiveButton;

		LinearLayout itemView;
		Button trackButton;
		Button evaluateButton;
	}
}
