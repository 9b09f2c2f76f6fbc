/*
 * Shows AddressBean rows in a ListView, reusing each inflated row through the AddressHolder kept
 * in its tag. Each row gets a name, a one-line address, a phone number and fixed icons. A label
 * appears only when isChoose() is true. The type mode then adds either a tick, matched by id
 * against selectedAddress, or a next-page arrow.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

	private List addresses;
	private Context context;
	private final String tag = "ShopAdapter";
	private ListView listView;
	/**
	 * setSelectedAddress does not refresh the list, so rows already on screen change only when
	 * getView runs for them again.
	 */
	private AddressBean selectedAddress;

	/**
	 * 0:不显示选择标记和下一页图标 1:显示选择标记 2:显示进入下一页图标
	 */
	private int type;

	/**
	 * The list reference is kept as given, so setAddresses or later edits to that list show up on
	 * the next getView.
	 */
	public AddressAdapter(Context context, List addresses, ListView listView, int type) {
		this.context = context;
		this.addresses = addresses;
		this.listView = listView;
		this.type = type;
	}

	@Override
	public int getCount() {
		return addresses != null ? addresses.size() : 0;
	}

	public AddressBean getSelectedAddress() {
		return selectedAddress;
	}

	public void setSelectedAddress(AddressBean selectedAddress) {
		this.selectedAddress = selectedAddress;
	}

	public List getAddresses() {
		return addresses;
	}

	public void setAddresses(List addresses) {
		this.addresses = addresses;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null or empty list; otherwise List.get decides, so a position
		// outside the list throws.
		return addresses != null && addresses.size() != 0 ? addresses.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		AddressHolder holder;
		if (null == convertView) {
			holder = new AddressHolder();
			// Inflated with a null parent, so the root layout parameters from the XML are not
			// resolved against the ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_address_manage_item, null);
			holder.defaultView = (TextView) convertView.findViewById(R.id.tv_default);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.addressIcon = (ImageView) convertView.findViewById(R.id.iv_address);
			holder.nextIcon = (ImageView) convertView.findViewById(R.id.iv_go_next_page);
			convertView.setTag(holder);
		} else {
			holder = (AddressHolder) convertView.getTag();
		}

		final AddressBean address = (AddressBean) getItem(position);
		holder.nameView.setText(address.getUname());
		holder.addressView.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
		holder.phoneView.setText(address.getPhone());

		// Both branches set the same name, address and phone icons, so isChoose() only decides
		// whether the default label is shown.
		if (address.isChoose()) {
			holder.defaultView.setVisibility(View.VISIBLE);

			Drawable drawable = context.getResources().getDrawable(R.drawable.supermarket_orders_name);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.nameView.setCompoundDrawables(drawable, null, null, null);

			holder.addressIcon.setImageResource(R.drawable.supermarket_orders_address);

			drawable = context.getResources().getDrawable(R.drawable.supermarket_orders_tel);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.phoneView.setCompoundDrawables(drawable, null, null, null);
		} else {
			holder.defaultView.setVisibility(View.GONE);

			Drawable drawable = context.getResources().getDrawable(R.drawable.supermarket_orders_name);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.nameView.setCompoundDrawables(drawable, null, null, null);

			holder.addressIcon.setImageResource(R.drawable.supermarket_orders_address);

			drawable = context.getResources().getDrawable(R.drawable.supermarket_orders_tel);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.phoneView.setCompoundDrawables(drawable, null, null, null);
		}

		// Both trailing icons are hidden first because a recycled row keeps the previous item's
		// visibility; type 0 or any value other than 1 or 2 leaves them hidden.
		holder.selectIcon.setVisibility(View.GONE);
		holder.nextIcon.setVisibility(View.GONE);
		if (type == 1) {
			// INVISIBLE keeps the tick's space in every row in mode 1, so ticked and unticked rows
			// lay out the same.
			holder.selectIcon.setVisibility(View.INVISIBLE);
			// Matching is by id with equals, so a different AddressBean instance with an equal id
			// still gets the tick.
			if (selectedAddress != null && address.getId().equals(selectedAddress.getId())) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			}
		} else if (type == 2) {
			holder.nextIcon.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class AddressHolder {
		TextView defaultView;
		TextView nameView;
		TextView addressView;
		TextView phoneView;

		ImageView selectIcon;
		ImageView addressIcon;
		ImageView nextIcon;
	}
}
