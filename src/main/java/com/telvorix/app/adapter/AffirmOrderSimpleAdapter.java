/*
 * Feeds a confirm-order ListView with one row per CalculateProduct3, showing its items or
 * vouchers, their summed quantity, the order total and a pickup-or-logistics choice. Tapping the
 * unselected choice updates the order's sendWay and calls notifyDataSetChanged, so getView redraws
 * the visible rows from the model. A note EditText in each row saves its text into that order's
 * remark through SimpleProductRemarkWatcher, which reads the row index from the field's tag.
 * Parsing of the free-shipping limit is guarded by try blocks, and a zero limit gets its own
 * label.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.CalculateProduct3;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;

import java.util.List;

public class AffirmOrderSimpleAdapter extends BaseAdapter {

	
	private Context context;
	private ListView listView;
	private List<CalculateProduct3> products;
	private String shopType;
	/**
	 * Row whose note field was last touched, or -1. getView returns focus only to that row's
	 * EditText.
	 */
	private int selectedPosition = -1;
	private LinearLayout.LayoutParams squareParams;
	private LinearLayout.LayoutParams rectParams;
	
	public AffirmOrderSimpleAdapter(Context context,List<CalculateProduct3> products,ListView listView,String shopType) {
		super();
		this.context = context;
		this.products = products;
		this.listView = listView;
		this.shopType = shopType;
		// The thumbnail side is 20% of the screen width and the voucher strip is 62% of that, each
		// truncated. A 720-pixel screen gives 144x144 and 144x89 (144*0.62 = 89.28). Every
		// sub-view shares these params.
		int screenWidth = ScreenUtil.getScreenWidth(context);
		int squareHeight = (int) (screenWidth*0.2);
		int rectHeight = (int) (squareHeight*0.62);
		squareParams = new LinearLayout.LayoutParams(squareHeight,squareHeight);
		rectParams = new LinearLayout.LayoutParams(squareHeight,rectHeight);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return products != null?products.size():0;
	}
	
	public List<CalculateProduct3> getProducts() {
		return products;
	}
	
	public void setProducts(List<CalculateProduct3> products) {
		this.products = products;
	}

	public CalculateProduct3 getProduct(int position) {
		// Returns null only when the whole list is null. A position out of range still throws from
		// List.get.
		return (products != null ? products.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SimpleAffirmViewHolder holder;
		// Captured by the listeners below. They are replaced on every bind, so a recycled row
		// never keeps an old order's handlers.
		final CalculateProduct3 product = getProduct(position);
		// Views are looked up once into a holder kept as the row tag. The watcher is attached only
		// here, so each EditText has exactly one watcher across rebinds.
		if (convertView == null) {
			holder = new SimpleAffirmViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_affirm_order2, null);
			holder.shopNameView = (TextView)convertView.findViewById(R.id.tvShopName);
			holder.priceView = (TextView)convertView.findViewById(R.id.tvPrice);
			holder.pickupView = (TextView)convertView.findViewById(R.id.tvZiTi);
			holder.logisticsView = (TextView)convertView.findViewById(R.id.tvWuLiu);
			holder.countView = (TextView)convertView.findViewById(R.id.tvProductNumber);
			holder.iconView = (ImageView)convertView.findViewById(R.id.iv_item_image);
			holder.productsLayout = (LinearLayout)convertView.findViewById(R.id.llProductsView);
			holder.takeMethodLayout = (LinearLayout)convertView.findViewById(R.id.llTakeMethod);
			holder.noteEdit = (EditText)convertView.findViewById(R.id.etNote);
			holder.noteEdit.addTextChangedListener(new SimpleProductRemarkWatcher(holder.noteEdit));
			convertView.setTag(holder);
		}
		else {
			holder = (SimpleAffirmViewHolder)convertView.getTag();
		}
		// Set for new and recycled rows alike, and before setText further down. setText fires
		// afterTextChanged, and the watcher stores the text at the tag's index, so a stale index
		// would write this remark into another order.
		holder.noteEdit.setTag(position);
		
		//商城商品不需要选送货方式
		if (shopType.equals("market")) {
			// Set in both branches because a recycled row keeps its previous visibility. shopType
			// must be non-null.
			holder.takeMethodLayout.setVisibility(View.GONE);
		}
		else {
			holder.takeMethodLayout.setVisibility(View.VISIBLE);
		}
		
		List<Newproduct> prods = product.getProducts();
		// Cleared so a recycled row drops the sub-views of its last order.
		holder.productsLayout.removeAllViews();
		int total = 0;
		View view = null;
		// Vouchers and goods inflate different layouts, and both must hold the title, price,
		// quantity and spec views set below. Goods load their image from getPhoto. Quantities add
		// up, so items of 1 and 4 show 共5件商品.
		for (int i=0;i<prods.size();i++) {
			Newproduct p = prods.get(i);
			if (p.isVoucher()) {
				view = LayoutInflater.from(context).inflate(R.layout.lv_item_affirm_order2_voucher_view, null);
				LinearLayout voucherLayout = (LinearLayout)view.findViewById(R.id.layout_voucher_view);
				LinearLayout voucherImageLayout = (LinearLayout)view.findViewById(R.id.layout_voucher_image);
				TextView tvVoucherBigPrice = (TextView)view.findViewById(R.id.tvVoucherBigPrice);
				TextView tvMallName = (TextView)view.findViewById(R.id.tvMallName);
				voucherLayout.setLayoutParams(squareParams);
				voucherImageLayout.setLayoutParams(rectParams);
				
				tvVoucherBigPrice.setText(p.getVirtualPrice());
				tvMallName.setText(product.getName()+"（"+product.getMallName()+"）");
			}
			else {
				view = LayoutInflater.from(context).inflate(R.layout.lv_item_affirm_order2_product_view, null);
				ImageView productIV = (ImageView)view.findViewById(R.id.iv_item_image);
				LinearLayout squareLayout = (LinearLayout)view.findViewById(R.id.iv_item_image_layout);
				squareLayout.setLayoutParams(squareParams);
				ImageLoader.getInstance().displayImage(p.getPhoto(), productIV, MyApplication.defaultOptions);  //显示网络上的新图片
			}
			TextView name = (TextView)view.findViewById(R.id.tv_item_title);
			TextView price = (TextView)view.findViewById(R.id.tvOnePrice);
			TextView num = (TextView)view.findViewById(R.id.tvProductNumber);
			TextView colorAndSize = (TextView)view.findViewById(R.id.tvColorSize);
			colorAndSize.setText(CommonUtils.buildSpecText(p.getColor(), p.getSize()));
			price.setText(CommonUtils.formatPrice(p.getPrice()));
			num.setText("ｘ"+p.getNumber());
			name.setText(p.getName());
			holder.productsLayout.addView(view);
			total += p.getNumber();
		}
		
		holder.shopNameView.setText(product.getName());
		holder.priceView.setText(CommonUtils.formatPrice(product.getMoney()));
		
		holder.countView.setText("共"+total+"件商品");
		
		//收货方式：0 自提，1 物流配送
		if (product.getSendWay() == 0) {
			holder.pickupView.setTextColor(context.getResources().getColor(R.color.radio_true));
			Drawable ziTi = context.getResources().getDrawable(R.drawable.select_shouhuo_fangshi_true_bg);
			// setCompoundDrawables needs bounds, so each drawable is sized to its minimum size
			// first.
			ziTi.setBounds(0, 0, ziTi.getMinimumWidth(), ziTi.getMinimumHeight());
			holder.pickupView.setCompoundDrawables(ziTi, null, null, null);
			
			holder.logisticsView.setTextColor(context.getResources().getColor(R.color.radio_false));
			Drawable wuLiu = context.getResources().getDrawable(R.drawable.select_shouhuo_fangshi_false_bg);
			wuLiu.setBounds(0, 0, wuLiu.getMinimumWidth(), wuLiu.getMinimumHeight());
			holder.logisticsView.setCompoundDrawables(wuLiu, null, null, null);
			
			// The selected option has no listener, so only the other one can change sendWay.
			holder.pickupView.setOnClickListener(null);
			holder.logisticsView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//packLimit > money ? 不能包邮 : 可以包邮
					boolean isContainMeishi = false;
					// Only the first item's voucher flag is read, so the order needs at least one
					// item. An item whose FCID equals "1" stops the switch with a toast.
					if (!product.getProducts().get(0).isVoucher()) {
						List<Newproduct> products = product.getProducts();
						for (int i=0;i<products.size();i++) {
							Newproduct p = products.get(i);
							if (p.getFCID() != null && p.getFCID().equals("1")) {
								isContainMeishi = true;
								break;
							}
						}
						if (isContainMeishi) {
							ToastUtil.show(context, "美食商品不支持包邮，请联系商家到店消费");
							return;
						}
						// Equal amounts qualify. As with the label below, a non-numeric or null
						// value is caught and printed, and nothing changes.
						double money;
						double moneyLimit;
						try {
							money = Double.parseDouble(product.getMoney());
							moneyLimit = Double.parseDouble(product.getMoneyLimit());
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						// With money 120 and limit 99 the order moves to logistics, and
						// notifyDataSetChanged redraws the row with logistics selected.
						if (money >= moneyLimit) {
							product.setSendWay(1);
							notifyDataSetChanged();
						}
						else {
							ToastUtil.show(context, "未满包邮额度");
						}
					}
					else {
						ToastUtil.show(context, "代金券不支持包邮，请联系商家到店消费");
					}
				}
			});
		}
		else {
			holder.pickupView.setTextColor(context.getResources().getColor(R.color.radio_false));
			Drawable ziTi = context.getResources().getDrawable(R.drawable.select_shouhuo_fangshi_false_bg);
			ziTi.setBounds(0, 0, ziTi.getMinimumWidth(), ziTi.getMinimumHeight());
			holder.pickupView.setCompoundDrawables(ziTi, null, null, null);
			
			holder.logisticsView.setTextColor(context.getResources().getColor(R.color.radio_true));
			Drawable wuLiu = context.getResources().getDrawable(R.drawable.select_shouhuo_fangshi_true_bg);
			wuLiu.setBounds(0, 0, wuLiu.getMinimumWidth(), wuLiu.getMinimumHeight());
			holder.logisticsView.setCompoundDrawables(wuLiu, null, null, null);
			
			holder.logisticsView.setOnClickListener(null);
			holder.pickupView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					product.setSendWay(0);
					// Switching back to pickup has no condition.
					notifyDataSetChanged();
				}
			});
		}
		//包邮额度为0时显示“全场包邮”
		holder.logisticsView.setText("物流配送");
		try {
			// A limit of "50" shows 满50元包邮, and "0" or "0.00" shows 全场包邮. A negative value shows
			// plain 物流配送. An unparsable value is caught and printed, and the text also stays
			// plain 物流配送.
			double packLimit = Double.parseDouble(product.getMoneyLimit());
			if (packLimit > 0) {
				// The raw string is echoed, so "50.00" shows 满50.00元包邮.
				holder.logisticsView.setText("物流配送（满"+product.getMoneyLimit()+"元包邮）");
			}
			else if (packLimit == 0) {
				holder.logisticsView.setText("物流配送（全场包邮）");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.noteEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					selectedPosition = position;   //表明是选择了第position项EditText
				}
				// Returning false keeps the normal EditText touch handling. The listener only
				// records the row.
				return false;
			}
		});
		String remark = products.get(position).getRemark();
		holder.noteEdit.setText(remark);
		holder.noteEdit.clearFocus();//移除该控件的焦点
		
		ImageLoader.getInstance().displayImage(product.getPhoto(), holder.iconView, MyApplication.defaultOptions);  //显示网络上的新图片
		// After rebinds only the last touched row regains focus, with the cursor moved after the
		// last character.
		if (selectedPosition != -1 && selectedPosition == position) {
			holder.noteEdit.requestFocus();   //只有当该项为选择过的项时,requestFocus才能起作用
			holder.noteEdit.setSelection(holder.noteEdit.getText().length());
		}

		return convertView;
	}
	
	/**
	 * Writes each edit into the remark of the order at the field's current tag. The tag is read at
	 * change time, so the watcher follows the row the EditText now shows.
	 */
	class SimpleProductRemarkWatcher implements TextWatcher {
		private EditText editText;
		
		public SimpleProductRemarkWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			Logger.e("", "=======afterTextChanged======="+((Integer)editText.getTag()));
			if (s != null) {
				products.get((Integer)editText.getTag()).setRemark(s.toString());
			}
		}
		
	}
	
	/**
	 * Holds the looked-up row views so findViewById runs only when a row is inflated.
	 */
	class SimpleAffirmViewHolder {
		TextView shopNameView;
		TextView priceView;
		TextView pickupView;
		TextView logisticsView;
		TextView countView;
		ImageView iconView;
		LinearLayout productsLayout;
		LinearLayout takeMethodLayout;
		EditText noteEdit;
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

}
