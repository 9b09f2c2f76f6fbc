/*
 * Shows an order-confirmation list with one row per shop cart; each row lists that cart's
 * products, their total count and money, a pickup-or-delivery choice and an editable remark.
 * getView rebuilds a row's product list on every call. Tapping a send-way option writes the choice
 * into the CalculateCart and calls notifyDataSetChanged, so rows are redrawn from that state.
 * Remarks typed in a row reach the cart at the position held in the EditText's tag, through
 * RemarkWatcher. selectedPosition, set by touch, decides which row regains focus after a redraw,
 * and setCarts only swaps the list without refreshing it.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.telvorix.app.data.CalculateCart;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter2 extends BaseAdapter {
    
    private Context context;
    private List<CalculateCart> carts;
    private ListView listView;
    // 当前点击位置 EditText
    private int selectedPosition = -1;
    public Map<String, String> remarks = new HashMap<String, String>();
    /**
     * Square size for every product image frame; this one LayoutParams instance is reused by all
     * product views in all rows.
     */
    private LinearLayout.LayoutParams imageParams;
    private LinearLayout.LayoutParams fullWidthParams;
    
    public CartAdapter2(Context context, List<CalculateCart> carts, ListView listView) {
        this.context = context;
        this.carts = carts;
        this.listView = listView;
        
        // 商品最大宽度
        int width = ScreenUtil.getScreenWidth(context);
        // A fifth of the screen width, truncated: a 1080-pixel-wide screen gives 216, so product
        // image frames are 216 by 216.
        int productWidth = (int) (width * 0.2);
        imageParams = new LinearLayout.LayoutParams(productWidth, productWidth);
        fullWidthParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    
    @Override
    public int getCount() {
        // A null list reads as empty, so the ListView shows no rows.
        return carts != null ? carts.size() : 0;
    }
    
    public List<CalculateCart> getCarts() {
        return carts;
    }

    public void setCarts(List<CalculateCart> carts) {
        this.carts = carts;
    }
    
    @Override
    public Object getItem(int position) {
        return carts != null ? carts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.v("", "==========getView========" + position);
        
        final CalculateCart calculateCart = (CalculateCart) getItem(position);
        OrderViewHolder holder = null;
        // A new row gets its holder and exactly one RemarkWatcher. Recycled rows reuse both, so
        // the watcher is never added twice and one edit writes one remark.
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_affirm_order2, null);
            holder.shopName = (TextView) convertView.findViewById(R.id.tvShopName);
            holder.price = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.pickupView = (TextView) convertView.findViewById(R.id.tvZiTi);
            holder.deliveryView = (TextView) convertView.findViewById(R.id.tvWuLiu);
            holder.count = (TextView) convertView.findViewById(R.id.tvProductNumber);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_image);
            holder.productsView = (LinearLayout) convertView.findViewById(R.id.llProductsView);
            holder.takeMethodView = (LinearLayout) convertView.findViewById(R.id.llTakeMethod);
            holder.note = (EditText) convertView.findViewById(R.id.etNote);
            holder.note.addTextChangedListener(new RemarkWatcher((EditText) holder.note));
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
            holder.note.setTag(Integer.valueOf(position));
        }
        
        // 超市订单不显示提货配送
        if (calculateCart.getType() != null && calculateCart.getType().equals("market")) {
            holder.takeMethodView.setVisibility(View.GONE);
        } else {
            holder.takeMethodView.setVisibility(View.VISIBLE);
        }
        
        // 显示商品
        int count = 0;
        List<Newproduct> products = calculateCart.getProducts();
        // Product views are inflated anew on each call, so children left in a recycled row must be
        // removed first or they would pile up.
        holder.productsView.removeAllViews();
        for (int i = 0; i < products.size(); i++) {
            Newproduct product = products.get(i);
            View productView = LayoutInflater.from(context).inflate(R.layout.lv_item_affirm_order2_product_view, null);
            ImageView image = (ImageView) productView.findViewById(R.id.iv_item_image);
            LinearLayout imageLayout = (LinearLayout) productView.findViewById(R.id.iv_item_image_layout);
            TextView title = (TextView) productView.findViewById(R.id.tv_item_title);

            TextView tvColorSize = (TextView) productView.findViewById(R.id.tvColorSize);
            tvColorSize.setText(CommonUtils.buildSpecText(product.getColor(), product.getSize()));
            
            TextView onePrice = (TextView) productView.findViewById(R.id.tvOnePrice);
            TextView number = (TextView) productView.findViewById(R.id.tvProductNumber);
            onePrice.setText(CommonUtils.formatPrice(product.getPrice()));
            number.setText("ｘ" + product.getNumber());
            title.setText(product.getName());
            
            // 重新定义商品宽高
            imageLayout.setLayoutParams(imageParams);
            
            ImageLoader.getInstance().displayImage(
                    product.getPhoto(),
                    image,
                    MyApplication.defaultOptions);
            
            holder.productsView.addView(productView);
            // Counts pieces, not distinct products: quantities 2 and 3 give 5, shown below as
            // 共5件商品.
            count += product.getNumber();
        }
        
        // 填充数据
        holder.shopName.setText(calculateCart.getName());
        holder.price.setText(CommonUtils.formatPrice(calculateCart.getMoney()));
        holder.count.setText("共" + count + "件商品");

        // 0：自提 1：配送
        if (calculateCart.getSendWay() == 0) {
            // Pickup is selected, so pickup takes the checked colour and icon and delivery the
            // unchecked ones. setBounds is required because setCompoundDrawables draws a drawable
            // using the bounds it already has.
            holder.pickupView.setTextColor(context.getResources().getColor(R.color.radio_true));
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.select_shouhuo_fangshi_true_bg);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.pickupView.setCompoundDrawables(drawable1, null, null, null);
            
            holder.deliveryView.setTextColor(context.getResources().getColor(R.color.radio_false));
            Drawable drawable2 = context.getResources().getDrawable(R.drawable.select_shouhuo_fangshi_false_bg);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            holder.deliveryView.setCompoundDrawables(drawable2, null, null, null);
        
            // The selected option gets no listener, and both listeners are replaced on each bind,
            // so a recycled row never keeps a handler that captured another cart.
            holder.pickupView.setOnClickListener(null);
            // 点击配送
            holder.deliveryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first product decides whether the cart counts as a voucher order.
                    boolean isVoucher = calculateCart.getProducts().get(0).isVoucher();
                    if (isVoucher) {
                        ToastUtil.show(context, "代金券不支持包邮，请联系商家到店消费");
                    } else {
                        // 美食订单不支持配送
                        boolean isDelicacy = false;
                        List<Newproduct> products = calculateCart.getProducts();
                        for (int i = 0; i < products.size(); i++) {
                            Newproduct product = products.get(i);
                            // A product whose FCID is the string "1" counts as food, and one such
                            // product blocks delivery for the whole cart.
                            if (product.getFCID() != null && product.getFCID().equals("1")) {
                                isDelicacy = true;
                                break;
                            }
                        }
                        
                        if (isDelicacy) {
                            ToastUtil.show(context, "美食商品不支持包邮，请联系商家到店消费");
                        } else {
                            // Both amounts are strings that must parse as numbers, or parseDouble
                            // throws. Reaching the limit exactly is enough: money 99 with limit 99
                            // switches to delivery, while 98.5 with limit 99 shows the toast.
                            if (Double.parseDouble(calculateCart.getMoney()) >= Double.parseDouble(calculateCart.getMoneyLimit())) {
                                calculateCart.setSendWay(1);
                                // The choice lives only in the CalculateCart; the redraw makes
                                // this row read it back and swap which option is highlighted.
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.show(context, "未满包邮额度");
                            }
                        }
                    }
                }
            });
        } else {
            // Delivery is selected: colours and icons mirror the pickup branch.
            holder.pickupView.setTextColor(context.getResources().getColor(R.color.radio_false));
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.select_shouhuo_fangshi_false_bg);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.pickupView.setCompoundDrawables(drawable1, null, null, null);
            
            holder.deliveryView.setTextColor(context.getResources().getColor(R.color.radio_true));
            Drawable drawable2 = context.getResources().getDrawable(R.drawable.select_shouhuo_fangshi_true_bg);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            holder.deliveryView.setCompoundDrawables(drawable2, null, null, null);
            
            holder.deliveryView.setOnClickListener(null);
            // 点击自提
            holder.pickupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 0：自提 1：配送
                    calculateCart.setSendWay(0);
                    // Switching back to pickup runs no checks.
                    notifyDataSetChanged();
                }
            });
        }
        
        // Set for both send ways; a limit of "99" reads 物流配送（满99元包邮）.
        holder.deliveryView.setText("物流配送（满" + calculateCart.getMoneyLimit() + "元包邮）");
        
        // Replaced on each bind so the captured position is the one this row shows now.
        holder.note.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) { 
                    // Only the finger lift records the row. Returning false leaves the EditText to
                    // handle the touch as usual, so focus and the keyboard still work.
                    selectedPosition = position;
                } 
                return false;
            }
        });
        
        // Must run before setText below: setText fires the watcher, which then writes the shown
        // remark back into this same cart rather than into the cart the recycled row showed
        // before.
        holder.note.setTag(position);
        // One watcher is added when the row is created. It reads the tag only when the text changes,
        // so it writes to the cart this row shows now.
        
        String remark = carts.get(position).getRemark();
        holder.note.setText(remark);
        // Drops any focus a recycled view carried over from another position; the check below
        // gives focus back only to the row last touched.
        holder.note.clearFocus();
        
        ImageLoader.getInstance().displayImage(
                calculateCart.getPhoto(),
                holder.image,
                MyApplication.defaultOptions);
        
        // After notifyDataSetChanged rebuilds the rows, this returns focus to the remark of the
        // row last touched and puts the cursor at the end of its text.
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.note.requestFocus();
            holder.note.setSelection(holder.note.getText().length());
        }
        
        return convertView;
    }
    
    /**
     * Holds its EditText rather than a position, so the target cart is looked up from the tag at
     * each change and follows the row through recycling. Only afterTextChanged acts.
     */
    class RemarkWatcher implements TextWatcher {

        private EditText editText;
        
        public RemarkWatcher(EditText editText) {
            this.editText = editText;
        }
        
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            
        }
        
        @Override
        public void afterTextChanged(Editable arg0) {
            Logger.e("", "=======afterTextChanged=======" + editText.getTag());
            if (arg0 != null) {
                // The tag must be an Integer index into carts. The whole text replaces that cart's
                // remark on each change.
                carts.get((Integer) editText.getTag()).setRemark(arg0.toString());
            }
        }
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    class OrderViewHolder {
        TextView shopName;
        TextView pickupView;
        TextView deliveryView;
        TextView price;
        TextView count;
        LinearLayout productsView;
        EditText note;
        ImageView image;
        LinearLayout takeMethodView;
    }
    
}
