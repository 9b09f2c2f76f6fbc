/*
 * Lists delivery addresses with the name, the phone, and the province, city, district and street
 * joined with no separator. Each row marks its address as the default or offers to make it the
 * default. The default, edit and delete taps go to the TakeAddressContract.Presenter with the
 * whole list and the row position; the adapter itself does not change the list on those taps.
 * setAddresses and addAddresses refresh the view at once.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.Address3;
import com.telvorix.app.mvpui.my.takeaddress.contract.TakeAddressContract;

import java.util.List;

public class TakeAddressAdapter extends BaseAdapter {
    private Context context;
    private TakeAddressContract.Presenter listener;
    private List<Address3> addresses;

    public TakeAddressAdapter(Context context, TakeAddressContract.Presenter listener, List<Address3> addresses) {
        this.context = context;
        this.listener = listener;
        this.addresses = addresses;
    }

    public List getAddresses() {
        return addresses;
    }

    public void setAddresses(List addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so the list given to the constructor or to
     * setAddresses must be non-null and support addAll. That same list object is what the
     * presenter later receives.
     */
    public void addAddresses(List addresses) {
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }

    public int getCount() {
        return addresses != null ? addresses.size() : 0;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Unlike getCount, this has no null guard, so callers must pass a position below getCount.
     */
    public Object getItem(int position) {
        return addresses.get(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            AddressViewHolder holder = new AddressViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_take_address, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tvPhone);
            holder.addressView = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.defaultView = (TextView) convertView.findViewById(R.id.tvDefault);
            holder.editButton = (ImageView) convertView.findViewById(R.id.ivEdit);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.ivDel);
            convertView.setTag(holder);
        }

        // Read from the tag on both paths, so a freshly inflated row and a recycled row bind the
        // same way.
        AddressViewHolder holder = (AddressViewHolder) convertView.getTag();
        Address3 address = addresses.get(position);

        holder.nameView.setText(address.getName());
        holder.phoneView.setText(address.getPhone());
        holder.addressView.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());

        // When isChoose is true, the row shows the first icon with "默认地址" (default address);
        // otherwise it shows the other icon with "设为默认地址" (set as default address). Bounds are set
        // because setCompoundDrawables draws nothing without them.
        if (address.isChoose()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.my_center_shouhuodizhi_moren);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.defaultView.setCompoundDrawables(drawable, null, null, null);
            holder.defaultView.setText("默认地址");
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.my_center_shouhuodizhi_shezhi);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.defaultView.setCompoundDrawables(drawable, null, null, null);
            holder.defaultView.setText("设为默认地址");
        }

        // Listeners are replaced on every bind so the captured position matches the row's current
        // data after recycling.
        holder.defaultView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.setDefaultAddress(addresses, position);
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.editAddress(addresses, position);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.deleteAddress(addresses, position);
            }
        });

        return convertView;
    }

    /**
     * 缓存
     *
     */
    class AddressViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        TextView defaultView;
        ImageView editButton;
        ImageView deleteButton;
    }
}
