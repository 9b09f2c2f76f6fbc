/*
 * Renders the shopping cart as a list in which each row is one CartBean group, holding a column of
 * SubCartBean product rows that is rebuilt on every bind. Every click goes to the
 * ShoppingCartContract.Presenter together with the live cartList and the row and product indices,
 * so the presenter works on the same list instance the adapter shows. What a row shows depends on
 * the cart's state string ("normal", "out" or anything else), its type ("market" or "store") and
 * the adapter-wide editMode flag. A market cart in normal state also sums its product prices to
 * show how close it is to its money limit.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.CartBean;
import com.telvorix.app.data.SubCartBean;
import com.telvorix.app.mvpui.shopcart.contract.ShoppingCartContract;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.DoubleUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.AddressDialog;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends BaseAdapter {
	/**
	 * Receives every user action; the adapter itself only reads cart data and leaves all changes
	 * to this presenter.
	 */
	private ShoppingCartContract.Presenter listener;
	private Context context;
	private List<CartBean> cartList;

	/**
	 * Caches the group-level views found once per inflated row, so recycled rows skip
	 * findViewById; product views are not cached here because they are rebuilt on each bind.
	 */
	class ViewHolder {
		LinearLayout productsLayout;
		TextView titleText;
		ImageView selectIcon;
		LinearLayout titleLayout;
		RelativeLayout bottomLayout;
		TextView moneyLimitText;
		TextView couponButton;
		TextView cleanButton;
		View cutView;
	}

	/**
	 * Adapter-wide switch read in getView that swaps the quantity controls for a delete button on
	 * every product row.
	 */
	private boolean editMode = false;

	public CartAdapter(Context context, ShoppingCartContract.Presenter listener,
                       List<CartBean> cartList) {
		this.context = context;
		this.listener = listener;
		this.cartList = cartList;
	}

	@Override
	public int getCount() {
		return cartList != null ? cartList.size() : 0;
	}

	/**
	 * Returns the held list itself, the same instance that is passed to every presenter call.
	 */
	public List getCartList() {
		return cartList;
	}

	/**
	 * Replaces the list and redraws at once, unlike setEditMode.
	 */
	public void setCartList(List cartList) {
		this.cartList = cartList;
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Only stores the flag; rows change on the next getView, so callers must call
	 * notifyDataSetChanged or setCartList afterwards to see it.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public Object getItem(int position) {
		return cartList != null ? cartList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the group row through the holder, rebuilds every product row, then decides header,
	 * footer, clean button and divider visibility from the cart's state and type.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_shopcar_item2, null);
			viewHolder.productsLayout = (LinearLayout) convertView
					.findViewById(R.id.llProductsView);
			viewHolder.selectIcon = (ImageView) convertView
					.findViewById(R.id.btnIsSelect);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			viewHolder.titleLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_title);
			viewHolder.bottomLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_bottom);
			viewHolder.moneyLimitText = (TextView) convertView
					.findViewById(R.id.tv_moneyLimit);
			viewHolder.couponButton = (TextView) convertView
					.findViewById(R.id.tv_qucoudan);
			viewHolder.cleanButton = (TextView) convertView
					.findViewById(R.id.tv_clean_shixiao);
			viewHolder.cutView = convertView.findViewById(R.id.cutView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// cartList must be non-null here and every element must be a CartBean for this cast.
		final CartBean cart = (CartBean) getItem(position);

		final List<SubCartBean> products = cart.getProducts();
		// Set back to visible first because a recycled row may have hidden them for a previous
		// non-normal cart.
		viewHolder.titleLayout.setVisibility(View.VISIBLE);
		viewHolder.bottomLayout.setVisibility(View.VISIBLE);

		// Hidden early for non-normal carts; the final footer decision after the product loop
		// checks this again.
		if (!cart.getState().equals("normal")) {
			viewHolder.bottomLayout.setVisibility(View.GONE);
		}

		viewHolder.titleText.setText(cart.getName());

		viewHolder.selectIcon.setSelected(cart.isSelect());
		viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCartClick(cart);
			}
		});
		viewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes only the group index, so the presenter selects or unselects the whole
				// cart within cartList.
				listener.selectCart(cartList, position);
			}
		});

		if (!cart.getState().equals("normal")) {
			viewHolder.titleLayout.setVisibility(View.GONE);
		}


		// Running subtotal that only market carts in normal state add to; for any other cart it
		// stays 0.0.
		Double price = 0.0d;
		// Product rows are cleared and inflated again on each bind, because carts differ in
		// product count and a recycled row still holds the previous cart's product views.
		viewHolder.productsLayout.removeAllViews();
		for (int j = 0; j < products.size(); j++) {
			View convertViewProduct = LayoutInflater.from(context).inflate(R.layout.lv_item_cart_product_view, null);
			ImageView iv_item_image = (ImageView) convertViewProduct.findViewById(R.id.iv_item_image);
			TextView tv_item_title = (TextView) convertViewProduct.findViewById(R.id.tv_item_title);
			TextView tvOnePrice = (TextView) convertViewProduct.findViewById(R.id.tvOnePrice);
			ImageView btnIsSelect = (ImageView) convertViewProduct.findViewById(R.id.btnIsSelect);
			ImageView btnIsShixiao = (ImageView) convertViewProduct.findViewById(R.id.btnIsShixiao);
			ImageView btnIsShixiao2 = (ImageView) convertViewProduct.findViewById(R.id.btnIsShixiao);
			TextView tvColorSize = (TextView) convertViewProduct.findViewById(R.id.tvColorSize);
			tvColorSize.setTextColor(context.getResources().getColor(R.color.tv_item_content));
			final ImageButton ib_delete = (ImageButton) convertViewProduct.findViewById(R.id.ib_delete);
			ImageView ib_add = (ImageView) convertViewProduct.findViewById(R.id.ib_add);
			ImageView ib_cutdown = (ImageView) convertViewProduct.findViewById(R.id.ib_cutdown);
			final TextView tvProductNumber = (TextView) convertViewProduct.findViewById(R.id.tvProductNumber);
			final TextView tvProductNumber2 = (TextView) convertViewProduct.findViewById(R.id.tvProductNumber2);

			final SubCartBean bean = products.get(j);

			iv_item_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onSubCartClick(bean);
				}
			});
			ib_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirmation dialog; deletion happens only in the confirm listener, and
					// cancel just closes it.
					final AddressDialog dialog = new AddressDialog(context,
							R.layout.dialog_affirm_order_set_address, R.style.DialogTheme,
							"", "",
							"");
					dialog.show();
					dialog.setCancelListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					dialog.setConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Wraps the single product in a list because deleteSubCarts takes a
							// batch, the same call the clean button uses for many products.
							List deletes = new ArrayList<>();
							deletes.add(bean);
							listener.deleteSubCarts(cartList, deletes);
							dialog.cancel();
						}
					});
				}
			});
			// Copy of j for the listeners below, since the changing loop variable cannot be
			// captured by anonymous classes.
			final int position1 = j;
			btnIsSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.selectSubCart(cartList, position, position1);
				}
			});


			ib_cutdown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// At 1 or below a toast is shown and nothing changes; above stock the count
					// drops straight to the stock, e.g. number 5 with inv 3 requests 3; otherwise
					// it requests number - 1, e.g. 3 becomes 2.
					if (bean.getNumber() <= 1) {
						ToastUtil.showToast(context, "宝贝不能再减了哦");
					} else if (bean.getNumber() > bean.getInv()) {
						listener.updateNumber(cartList, position, position1, bean.getInv(), tvProductNumber);
					} else {
						listener.updateNumber(cartList, position, position1, bean.getNumber() - 1, tvProductNumber);
					}
				}
			});


			ib_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stops at stock: number 3 with inv 3 shows a toast, while number 2 with inv 3
					// requests 3; the TextView is passed so the presenter can update the shown
					// count.
					if (bean.getNumber() >= bean.getInv()) {
						ToastUtil.showToast(context, "宝贝不能再加了哦");
					} else {
						listener.updateNumber(cartList, position, position1, bean.getNumber() + 1, tvProductNumber);
					}
				}
			});

			tv_item_title.setText(bean.getName());
			tvColorSize.setText(CommonUtils.buildSpecText(bean.getColor(),
					bean.getSize()));
			tvOnePrice.setText(CommonUtils.formatPrice(bean.getPrice()));
			tvProductNumber.setText("" + bean.getNumber());
			tvProductNumber2.setText("" + bean.getNumber());
			ImageLoader.getInstance().displayImage(bean.getPhoto(), iv_item_image,
					MyApplication.defaultOptions);
			// Every state-dependent control starts hidden, then the state branch below shows only
			// its own set.
			btnIsSelect.setVisibility(View.GONE);
			btnIsShixiao2.setVisibility(View.GONE);
			btnIsShixiao.setVisibility(View.GONE);
			ib_cutdown.setVisibility(View.GONE);
			tvProductNumber.setVisibility(View.GONE);
			tvProductNumber2.setVisibility(View.GONE);
			ib_add.setVisibility(View.GONE);
			btnIsSelect.setSelected(bean.isSelect());
			// normal shows the select button and quantity controls; out shows a marker instead of
			// the select button, keeps the quantity controls and replaces the spec line with a
			// stock warning in radio_true color; any other state shows only the marker and the
			// read-only second count.
			if (cart.getState().equals("normal")) {
				btnIsSelect.setVisibility(View.VISIBLE);
				ib_cutdown.setVisibility(View.VISIBLE);
				tvProductNumber.setVisibility(View.VISIBLE);
				ib_add.setVisibility(View.VISIBLE);
			} else if (cart.getState().equals("out")) {
				btnIsShixiao.setVisibility(View.VISIBLE);
				ib_cutdown.setVisibility(View.VISIBLE);
				tvProductNumber.setVisibility(View.VISIBLE);
				ib_add.setVisibility(View.VISIBLE);
				tvColorSize.setText("库存不足,当前库存:" + bean.getInv());
				tvColorSize.setTextColor(context.getResources().getColor(R.color.radio_true));
			} else {
				btnIsShixiao2.setVisibility(View.VISIBLE);
				tvProductNumber2.setVisibility(View.VISIBLE);
			}

			// Edit mode overrides the state branch: quantity controls vanish and the delete button
			// appears; outside edit mode the delete button keeps the visibility the layout gives
			// it.
			if (editMode == true) {
				ib_cutdown.setVisibility(View.GONE);
				tvProductNumber.setVisibility(View.GONE);
				tvProductNumber2.setVisibility(View.GONE);
				ib_add.setVisibility(View.GONE);
				ib_delete.setVisibility(View.VISIBLE);
			}

			viewHolder.productsLayout.addView(convertViewProduct);

			// Example: products 2 × "12.50" and 1 × "30" give price 55.0; each price string must
			// parse as a double.
			if (cart.getType().equals("market")
					&& cart.getState().equals("normal")) {
				price += bean.getNumber() * Double.parseDouble(bean.getPrice());
			}
		}

		// The footer shows only for normal carts that are not of type store; a normal cart of a
		// type other than market also gets here, with price still 0.0.
		if (cart.getType().equals("store") || !cart.getState().equals("normal")) {
			viewHolder.bottomLayout.setVisibility(View.GONE);
		} else {
			viewHolder.bottomLayout.setVisibility(View.VISIBLE);
			// With moneyLimit "100" and price 55.0 the else branch runs: the coupon button appears
			// and the text holds the shortfall 45 (100 − 55, formatted by formatPrice) together
			// with the limit; at 100 or more only the limit is shown.
			if (price >= Double.parseDouble(cart.getMoneyLimit())) {
				viewHolder.moneyLimitText.setText("" + cart.getMoneyLimit() + "");
				viewHolder.couponButton.setVisibility(View.GONE);
			} else {
				viewHolder.couponButton.setVisibility(View.VISIBLE);
				String money = CommonUtils.formatPrice(DoubleUtil.subtract(
						Double.parseDouble(cart.getMoneyLimit()), price) + "");
				viewHolder.moneyLimitText.setText("" + money + ""
						+ cart.getMoneyLimit() + "");
				viewHolder.couponButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onCartClick(cart);
					}
				});
			}
		}
		// Reset for recycled rows; it is turned back on only below, for the last row when that
		// cart is not normal.
		viewHolder.cleanButton.setVisibility(View.GONE);

		if (position == cartList.size() - 1 && !cart.getState().equals("normal")) {
			viewHolder.cleanButton.setVisibility(View.VISIBLE);
			viewHolder.cleanButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List al = new ArrayList();
					List list = new ArrayList();
					// Collects the products of every non-normal cart when clicked, before the
					// dialog opens, so all of them are deleted together on confirm.
					for (int i = 0; i < cartList.size(); i++) {
						CartBean cart = (CartBean) cartList.get(i);
						if (!cart.getState().equals("normal")) {
							list.addAll(cart.getProducts());
						}
					}
					final AddressDialog dialog = new AddressDialog(context,
							R.layout.dialog_affirm_order_set_address, R.style.DialogTheme,
							"", "",
							"");
					dialog.show();
					dialog.setCancelListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					dialog.setConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.deleteSubCarts(cartList, list);
							dialog.cancel();
						}
					});

				}
			});
		}

		// Divider set back to visible for recycled rows, then hidden for non-normal carts.
		viewHolder.cutView.setVisibility(View.VISIBLE);
		if (!cart.getState().equals("normal")) {
			viewHolder.cutView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
