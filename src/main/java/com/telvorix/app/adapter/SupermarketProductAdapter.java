/*
 * Lists supermarket products two per row, with products 2n and 2n+1 in row n; with an odd-length
 * list the last row's second cell is invisible. Each cell shows the photo, the name and the prices
 * through CommonUtils.bindSupermarketPrice. When a product has a price and isLine() is true, the
 * cell also shows a minus button, a count and a plus button, capped by a limit read from the
 * product's parameter map. Every tap is forwarded to the hosting SuperMarketActivity
 * (openProductDetail, updateCartNumber, addToCart) together with this adapter, so the context must
 * be that activity or the cast fails on tap.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.SupermarketProduct;
import com.telvorix.app.ui.home.SuperMarketActivity;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

/**
 * 超市商品Adapter
 *
 */
public class SupermarketProductAdapter extends BaseAdapter {
    private Context context;
    private List<SupermarketProduct> products;
    private LinearLayout.LayoutParams itemLayoutParams;
    private int columnWidth;

    /**
     * Indexes the product list directly, so the value for a row position is
     * products.get(position), not the row's first product at position * 2.
     */
    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public List getProducts() {
        return products;
    }

    public void setProducts(List products) {
        this.products = products;
    }

    /**
     * The column width is half of the screen width less 24 dp. With 1080 px and dpToPx returning
     * 72, that is (1080 - 72) / 2 = 504 px. Images fill the cell's width and take this value as
     * their height.
     */
    public SupermarketProductAdapter(Context context, List<SupermarketProduct> products) {
        this.context = context;
        this.products = products;
        int padding = ScreenUtil.dpToPx(context, 24);
        columnWidth = (ScreenUtil.getScreenWidth(context) - padding) / 2;
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, columnWidth);
    }

    @Override
    public int getCount() {
        // The row count is the product count halved and rounded up: 6 products give 3 rows, 7 give
        // 4, and a null list gives 0.
        return (products != null) ? ((products.size() % 2 == 0) ? products.size() / 2 : (products.size() / 2 + 1)) : 0;
    }

    public SupermarketProduct getProduct(int position) {
        return products != null ? products.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        if (convertView == null) {
            holder = new ProductViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_supermarket_activity, null);
            holder.productImage1 = (ImageView) convertView.findViewById(R.id.ivProductUrl1);
            holder.productName1 = (TextView) convertView.findViewById(R.id.tvProductName1);
            holder.price1 = (TextView) convertView.findViewById(R.id.tvPrice1);
            holder.oldPrice1 = (TextView) convertView.findViewById(R.id.tvOldPrice1);
            holder.price2 = (TextView) convertView.findViewById(R.id.tvPrice2);
            holder.oldPrice2 = (TextView) convertView.findViewById(R.id.tvOldPrice2);
            holder.productImage2 = (ImageView) convertView.findViewById(R.id.ivProductUrl2);
            holder.productName2 = (TextView) convertView.findViewById(R.id.tvProductName2);
            holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
            holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
            holder.tag1 = (ImageView) convertView.findViewById(R.id.ivTag1);
            holder.tag2 = (ImageView) convertView.findViewById(R.id.ivTag2);
            holder.subButton1 = (ImageView) convertView.findViewById(R.id.iv_sub1);
            holder.addButton1 = (ImageView) convertView.findViewById(R.id.iv_add1);
            holder.number1 = (TextView) convertView.findViewById(R.id.tv_number1);
            holder.subButton2 = (ImageView) convertView.findViewById(R.id.iv_sub2);
            holder.addButton2 = (ImageView) convertView.findViewById(R.id.iv_add2);
            holder.number2 = (TextView) convertView.findViewById(R.id.tv_number2);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        // Hidden first so that a recycled row does not keep a stale second product; INVISIBLE
        // keeps the cell's space in the layout.
        holder.layout2.setVisibility(View.INVISIBLE);
        holder.productImage1.setLayoutParams(itemLayoutParams);
        holder.productImage2.setLayoutParams(itemLayoutParams);

        final SupermarketProduct product = getProduct(position * 2);
        ImageLoader.getInstance().displayImage(product.getPhoto(), holder.productImage1, MyApplication.defaultOptions);

        // Listeners are set on every bind so each captures the product now at this position.
        holder.productImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SuperMarketActivity) context).openProductDetail(product, SupermarketProductAdapter.this);
            }
        });
        holder.productName1.setText(product.getPname());
        CommonUtils.bindSupermarketPrice(context, product, holder.price1, holder.oldPrice1, null, holder.tag1);
        // The stepper controls start hidden and appear only when at least one of the VIP, regular
        // or virtual prices is non-empty and isLine() returns true.
        holder.subButton1.setVisibility(View.INVISIBLE);
        holder.number1.setVisibility(View.INVISIBLE);
        holder.addButton1.setVisibility(View.INVISIBLE);
        if ((!CommonUtils.isPriceEmpty(product.getVipPrice()) || !CommonUtils.isPriceEmpty(product.getPrice()) || !CommonUtils.isPriceEmpty(product.getVirtualPrice())) && product.isLine()) {
            int maxNumber = 0;
            // The limit becomes the parsed value of whichever key the map iterates last. A
            // one-entry map gives its value and an empty map leaves 0; a non-numeric value throws
            // NumberFormatException during the bind.
            for (String key : product.getParameter().keySet()) {
                maxNumber = Integer.parseInt((String) product.getParameter().get(key));
            }
            holder.subButton1.setVisibility(View.VISIBLE);
            holder.number1.setVisibility(View.VISIBLE);
            holder.addButton1.setVisibility(View.VISIBLE);
            final int maxN = maxNumber;
            holder.subButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new count is one less than the cart number. If that still exceeds the
                    // limit, the limit is sent instead, so a cart of 10 with a limit of 5 becomes
                    // 5 rather than 9. The button is disabled at bind time whenever getCart() is
                    // null.
                    int n = product.getCart().getNumber() - 1;
                    if (n > maxN) {
                        ((SuperMarketActivity) context).updateCartNumber(SupermarketProductAdapter.this, product, maxN);
                    } else {
                        ((SuperMarketActivity) context).updateCartNumber(SupermarketProductAdapter.this, product, n);
                    }

                }
            });
            // With a cart entry, minus is enabled and plus is disabled once the count reaches the
            // limit (count 5, limit 5). Without a cart entry, the count shows 0, minus is
            // disabled, and plus is enabled only when the limit is above 0.
            if (product.getCart() != null) {
                holder.number1.setText(product.getCart().getNumber() + "");
                if (maxNumber <= product.getCart().getNumber()) {
                    holder.addButton1.setEnabled(false);
                } else {
                    holder.addButton1.setEnabled(true);
                }
                holder.subButton1.setEnabled(true);
            } else {
                holder.number1.setText("0");
                if (maxNumber == 0) {
                    holder.addButton1.setEnabled(false);
                } else {
                    holder.addButton1.setEnabled(true);
                }
                holder.subButton1.setEnabled(false);
            }
            // Plus hands the product to addToCart; the count text set here changes only on a later
            // bind.
            holder.addButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SuperMarketActivity) context).addToCart(SupermarketProductAdapter.this, product);
                }
            });

        }

        // The second cell is filled unless this is the last row of an odd list: with 7 products,
        // row 3 gives 3*2+1 == 7, so only product 6 is shown.
        if ((products.size() % 2 == 0) || (position * 2 + 1 != products.size())) {
            holder.layout2.setVisibility(View.VISIBLE);

            final SupermarketProduct product2 = getProduct(position * 2 + 1);
            ImageLoader.getInstance().displayImage(product2.getPhoto(), holder.productImage2, MyApplication.defaultOptions);
            holder.productImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SuperMarketActivity) context).openProductDetail(product2, SupermarketProductAdapter.this);
                }
            });
            holder.productName2.setText(product2.getPname());
            CommonUtils.bindSupermarketPrice(context, product2, holder.price2, holder.oldPrice2, null, holder.tag2);
            holder.subButton2.setVisibility(View.INVISIBLE);
            holder.number2.setVisibility(View.INVISIBLE);
            holder.addButton2.setVisibility(View.INVISIBLE);
            // Applies the first cell's rules to product2 and the second set of controls.
            if ((!CommonUtils.isPriceEmpty(product2.getVipPrice()) || !CommonUtils.isPriceEmpty(product2.getPrice()) || !CommonUtils.isPriceEmpty(product2.getVirtualPrice())) && product2.isLine()) {
                int maxNumber = 0;
                for (String key : product2.getParameter().keySet()) {
                    maxNumber = Integer.parseInt((String) product2.getParameter().get(key));
                }
                holder.subButton2.setVisibility(View.VISIBLE);
                holder.number2.setVisibility(View.VISIBLE);
                holder.addButton2.setVisibility(View.VISIBLE);
                final int maxN = maxNumber;
                holder.subButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int n = product2.getCart().getNumber() - 1;
                        if (n > maxN) {
                            ((SuperMarketActivity) context).updateCartNumber(SupermarketProductAdapter.this, product2, maxN);
                        } else {
                            ((SuperMarketActivity) context).updateCartNumber(SupermarketProductAdapter.this, product2, n);
                        }

                    }
                });
                if (product2.getCart() != null) {
                    holder.number2.setText(product2.getCart().getNumber() + "");
                    // The same enabled states as the first cell, with the comparison reversed:
                    // plus is enabled only while the limit exceeds the cart count.
                    if (maxNumber > product2.getCart().getNumber()) {
                        holder.addButton2.setEnabled(true);
                    } else {
                        holder.addButton2.setEnabled(false);
                    }
                    holder.subButton2.setEnabled(true);
                } else {
                    holder.number2.setText("0");
                    if (maxNumber == 0) {
                        holder.addButton2.setEnabled(false);
                    } else {
                        holder.addButton2.setEnabled(true);
                    }
                    holder.subButton2.setEnabled(false);
                }
                holder.addButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SuperMarketActivity) context).addToCart(SupermarketProductAdapter.this, product2);
                    }
                });

            }
        }

        return convertView;
    }

    /**
     * 缓存
     *
     */
    class ProductViewHolder {
        ImageView productImage1;
        TextView productName1;
        TextView price1;
        TextView oldPrice1;
        ImageView tag1;
        TextView price2;
        TextView oldPrice2;
        LinearLayout layout1;
        ImageView productImage2;
        TextView productName2;
        LinearLayout layout2;
        ImageView tag2;
        ImageView subButton1;
        ImageView addButton1;
        TextView number1;
        ImageView subButton2;
        ImageView addButton2;
        TextView number2;
    }
}
