/*
 * Shows the shopping cart as a pull-to-refresh list in one of two modes, chosen by whether a
 * market SMID argument was supplied. The presenter does the loading and the cart actions, and it
 * calls back into the view methods here to show carts, an empty state, a no-network state, the
 * total price and the select-all state. The user's clicks go to the presenter, which then calls
 * back to open shop, product or order screens. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, reloads the cart when order or cart broadcasts arrive.
 */
package com.telvorix.app.mvpui.shopcart.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.CartAdapter;
import com.telvorix.app.data.CartBean;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.SubCartBean;
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.mvpui.base.BaseFragment;
import com.telvorix.app.mvpui.shopcart.contract.ShoppingCartContract;
import com.telvorix.app.mvpui.shopcart.activity.ShoppingCartActivity;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.ui.home.SuperMarketActivity;
import com.telvorix.app.ui.mywgo.AffirmOrderActivity2;
import com.telvorix.app.ui.mywgo.AffirmOrderSupermarketActivity2;
import com.telvorix.app.util.DoubleUtil;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.view.NoDataNetFrameLayout;
import com.telvorix.app.view.dialog.AddressDialog;
import com.telvorix.app.view.dialog.LoadingDialog2;
import com.telvorix.app.view.dialog.DialogHelper;
import com.telvorix.app.view.widget.listview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's View2, as the click handler for the title, edit, select-all and pay
 * controls, and as the list's refresh listener.
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener,
        ShoppingCartContract.View2, XListView.XListViewListener {

    private XListView listView;

    private Button editButton;

    private CartAdapter cartAdapter;

    private Button selectAllButton;

    private ImageView payImage;
    private TextView totalPriceText;

    private LinearLayout payLayout;
    private TextView totalLabel;

    /**
     * Cart endpoint picked in onCreateView from MyApplication.uris, either the supermarket or the
     * general one, and handed to the presenter through getSmid.
     */
    private String currentSmid;
    private NoDataNetFrameLayout noDataNetView;

    private ImageButton leftButton;
    private TextView titleText;

    private LoadingDialog2 loadingDialog; // 页面加载框

    private ShoppingCartContract.Presenter presenter;

    /**
     * Market id from the "SMID" argument; null means the general cart, which affects both
     * currentSmid and getRequestParams.
     */
    private String smId;

    /**
     * A null id is left out of the bundle, so getString("SMID") later returns null and the general
     * cart mode is chosen.
     */
    public static ShoppingCartFragment newInstance(String marketSmId){
        Bundle arguments = new Bundle();
        if (marketSmId != null){
            arguments.putString("SMID", marketSmId);
        }


        ShoppingCartFragment fragment = new ShoppingCartFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void setPresenter(ShoppingCartContract.Presenter presenter) {
        this.presenter = presenter;
    }





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for four actions; the receiver below decides which of them trigger a reload.
        IntentFilter filter = new IntentFilter();
        filter.addAction("add_order_success");
        filter.addAction("add_cart_success");
        filter.addAction("cart_pgae_update_cart_success");
        filter.addAction("cart_pgae_delete_cart_success");
        getActivity().registerReceiver(this.receiver, filter);
        // The adapter gets whatever presenter is set at this point, so setPresenter has to run
        // before onCreate. It starts with an empty list that showCarts replaces.
        cartAdapter = new CartAdapter(getActivity(), presenter, new ArrayList<CartBean>());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the bundle set by newInstance; a fragment built without arguments would have none
        // here.
        smId= getArguments().getString("SMID");

        if (smId!= null) {
            currentSmid= MyApplication.uris.supermarketCartUri;
        } else{
            currentSmid= MyApplication.uris.cartUri;
        }


        View view = inflater.inflate(R.layout.fragment_shoppingcart2, null);

        noDataNetView = (NoDataNetFrameLayout) view.findViewById(R.id.noDataNetView);
        leftButton = (ImageButton) view.findViewById(R.id.ib_left_title);
        leftButton.setVisibility(View.VISIBLE);

        // The back button is hidden when the host is MainActivity, where the cart is embedded
        // rather than a standalone screen.
        if (getActivity().getClass().getName().equals(MainActivity.class.getName())) {
            leftButton.setVisibility(View.GONE);
        }

        titleText = (TextView) view.findViewById(R.id.tv_title_name_title);
        titleText.setText(R.string.my_shopping_cart);
        editButton = (Button) view.findViewById(R.id.tvBianJi);
        selectAllButton = (Button) view.findViewById(R.id.btn_allSelecte);
        payLayout = (LinearLayout) view.findViewById(R.id.ll_payfor);
        payImage = (ImageView) view.findViewById(R.id.btn_payfor);

        // The pay button image depends on the host activity, and refreshEditMode repeats the same
        // host check when it swaps images.
        if (getActivity().getClass().getName().equals(ShoppingCartActivity.class.getName())) {
            payImage.setImageResource(R.drawable.shoppingcart_jiesuan);
        } else {
            payImage.setImageResource(R.drawable.shouye_shoppingcart_jiesuan);
        }

        totalLabel = (TextView) view.findViewById(R.id.tv_heji);
        totalPriceText = (TextView) view.findViewById(R.id.tv_total_price);

        editButton.setText("");

        listView = (XListView) view.findViewById(R.id.cartListView);

        initListView();

        setListeners();

        // Starts the first load once every view and listener is wired, because the presenter's
        // callbacks touch these views.
        presenter.onStart();

        return view;
    }


    private void setListeners(){
        leftButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        payImage.setOnClickListener(this);

        noDataNetView.setOnClickNetListener(new NoDataNetFrameLayout.OnNetClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the no-network placeholder runs the same initial load again.
                presenter.onStart();
            }
        });
    }

    private void initListView(){
        listView.setAdapter(cartAdapter);
        // Pull-to-refresh is on and load-more is off, so onLoadMore does nothing; refreshEditMode
        // turns pull-to-refresh off while editing.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
    }

    @Override
    public void showCarts(List<CartBean> carts) {
        // 显示商品列表

        cartAdapter.setCartList(carts);
        listView.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.VISIBLE);
        noDataNetView.hidePlaceholder();
    }

    @Override
    public void showEmpty() {
        // 显示购物车为空
        listView.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        payLayout.setVisibility(View.GONE);

        noDataNetView.showNoData(R.drawable.no_data_shoppingcart_bg);


    }

    @Override
    public void clearList() {
        // Despite its name, this only ends the list's refresh animation.
        listView.stopRefresh();
    }

    @Override
    public void refreshView() {
        // Only ends the load-more footer state.
        listView.stopLoadMore();

    }

    @Override
    public void finishRefresh() {
        // Shows the no-network placeholder over the content.
        noDataNetView.showNoNetView();

    }


    @Override
    public void setNumberLoading(boolean status) {
        if (status){
            // Any dialog already showing is dismissed first, so repeated true calls leave only one
            // loading dialog on screen.
            LoadingDialog2.safeDismiss(loadingDialog);
            loadingDialog = new LoadingDialog2(getActivity());
            loadingDialog.show();
        } else {
            LoadingDialog2.safeDismiss(loadingDialog);
        }
    }

    @Override
    public String getSmid() {
        return currentSmid;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Returns a new map on each call: empty for the general cart, or {"SMID": smId} in market
        // mode.
        Map<String, String> params = new HashMap<>();
        if (smId != null) {
            params.put("SMID", smId);
        }
        return params;
    }

    @Override
    public void setSelectAll(boolean status) {
        selectAllButton.setSelected(status);
    }

    @Override
    public void showTotalPrice(double price) {
        // The double is turned into a string before formatting; for example 12.5 becomes "12.5"
        // and is then passed to formatPrice.
        totalPriceText.setText(CommonUtils.formatPrice("" + price));
    }

    @Override
    public void refreshSelection() {
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCartItem(CartBean cartBean) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // Only the type "store" opens the shop page with the cart's SID; every other type is
        // treated as a supermarket and opens by SMID.
        if (cartBean.getType().equals("store")) {
            Shop shop = new Shop();
            shop.setSID(cartBean.getSID());
            bundle.putSerializable("shop", shop);
            intent.setClass(getActivity(), ShopActivity.class);
        } else {
            SuperMarket supermarket = new SuperMarket();
            supermarket.setSMID(cartBean.getSMID());
            bundle.putSerializable("market", supermarket);
            intent.setClass(getActivity(), SuperMarketActivity.class);
        }

        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void showSubCartItem(SubCartBean subCartBean) {
        Bundle bundle = new Bundle();
        // Only the PID is filled in, so the product screen gets a bare product to look up.
        Newproduct Newproduct = new Newproduct();
        Newproduct.setPID(subCartBean.getPID());
        bundle.putSerializable("newProduct", Newproduct);
        Intent intent = new Intent();
        intent.setClass(getActivity(), NewProductActivity2.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void onRefresh() {
        // A pull-down reloads carts through the presenter; it does not rerun onStart.
        presenter.loadCarts();

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ib_left_title:
                presenter.onClose();
                break;

            case R.id.tvBianJi:
                // Toggles edit mode, and refreshEditMode then changes the button image, the total
                // display and the adapter to match.
                editButton.setSelected(!editButton.isSelected());
                refreshEditMode();
                break;

            case R.id.btn_allSelecte: {
                // The button's new state is passed as the target, so one tap selects all when it
                // was off and deselects all when it was on.
                selectAllButton.setSelected(!selectAllButton.isSelected());
                presenter.selectAll(cartAdapter.getCartList(), selectAllButton.isSelected());
            }
                break;

            case R.id.btn_payfor: {
                // In edit mode the pay button shows the delete image and calls checkout; otherwise
                // it calls settle for the listed carts.
                if (editButton.isSelected()) {
                    presenter.checkout(cartAdapter.getCartList());

                } else {
                    presenter.settle(cartAdapter.getCartList());
                }
            }
                break;


        }
    }

    @Override
    public void navigateToOrder(final List<CartBean> carts,final List<SubCartBean> subCarts) {
        // Builds a confirmation dialog showing the number of selected items, for example "3" for
        // three subCarts.
        final AddressDialog addressDialog = new AddressDialog(getActivity(),
                R.layout.dialog_affirm_order_set_address, R.style.DialogTheme, subCarts.size() + "", "", "");
        addressDialog.show();

        addressDialog.setCancelListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                addressDialog.cancel();
            }
        });
        addressDialog.setConfirmListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Deletion happens only on confirm, with the full carts list passed together with
                // the chosen items; cancel just closes the dialog.
                presenter.deleteSubCarts(carts, subCarts);
                addressDialog.cancel();
            }
        });
    }


    private void refreshEditMode() {

        // Edit mode hides the total and disables pull-to-refresh so that a refresh cannot replace
        // the list while items are being chosen for deletion.
        if (editButton.isSelected()) {

            if (getActivity().getClass().getName().equals(ShoppingCartActivity.class.getName())) {
                payImage.setImageResource(R.drawable.shoppingcart_shanchu);
            } else {
                payImage.setImageResource(R.drawable.shouye_shoppingcart_shanchu);
            }

            editButton.setText("");
            listView.setPullRefreshEnable(false);
            totalLabel.setVisibility(View.INVISIBLE);
            totalPriceText.setVisibility(View.INVISIBLE);
        } else {

            if (getActivity().getClass().getName().equals(ShoppingCartActivity.class.getName())) {
                payImage.setImageResource(R.drawable.shoppingcart_jiesuan);
            } else {
                payImage.setImageResource(R.drawable.shouye_shoppingcart_jiesuan);
            }

            editButton.setText("");
            listView.setPullRefreshEnable(true);
            totalLabel.setVisibility(View.VISIBLE);
            totalPriceText.setVisibility(View.VISIBLE);
        }

        // The adapter reads the mode from the button's selected state, which is the single source
        // of truth for editing.
        cartAdapter.setEditMode(editButton.isSelected());
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToSettle(List<CartBean> cartList, boolean multi){
        // With multi, a dialog lists one row per cart, each with its own settle action; without
        // multi, all carts go to one order screen together.
        if (multi) {

            View convertView = this.getActivity().getLayoutInflater().inflate(R.layout.shopcart_dialog_view, null);

            LinearLayout parentLayout = (LinearLayout) convertView.findViewById(R.id.ll_jiesuan);
            TextView cancelTV = (TextView) convertView.findViewById(R.id.tv_guanbi);
            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field only when clicked, by which time the dialog has been created
                    // after the loop.
                    cartDialog.cancel();
                }
            });

            for (int i = 0; i < cartList.size(); ++i) {
                final CartBean cartBean =  cartList.get(i);

                final View view_cart_item = this.getActivity().getLayoutInflater().inflate(R.layout.shopcart_dialog_view_item, null);

                TextView shopNameText = (TextView) view_cart_item.findViewById(R.id.tv_shopname);
                TextView numberText = (TextView) view_cart_item.findViewById(R.id.tv_number);
                TextView priceText = (TextView) view_cart_item.findViewById(R.id.tv_price);
                TextView settleText = (TextView) view_cart_item.findViewById(R.id.tv_qujiesuan);

                // The row is added before its texts are set, so rows keep the same order as
                // cartList.
                parentLayout.addView(view_cart_item);

                // Each cart's subtotal adds up price times number for its items; for example items
                // "3.50"×2 and "1.00"×1 give 7.0 + 1.0 = 8.0. Each price must parse as a number.
                double sum = 0;

                List<SubCartBean> subCarts = cartBean.getProducts();
                for (int j = 0; j < subCarts.size(); ++j) {
                    SubCartBean subCartBean = subCarts.get(j);
                    sum = DoubleUtil.add(sum, Double.valueOf(DoubleUtil.multiply(Double.parseDouble(subCartBean.getPrice()), subCartBean.getNumber())).doubleValue());
                }

                shopNameText.setText(cartBean.getName());
                numberText.setText(cartBean.getProducts().size() + "");
                priceText.setText(CommonUtils.formatPrice("" +  sum));

                // Market carts are checked against their minimum amount; every other type falls
                // through to the general order screen below.
                if (cartBean.getType().equals("market")) {
                    // Below the limit, for example a sum of 8.0 against a limit of "20", the row
                    // leads back to the supermarket to add more instead of to checkout; moneyLimit
                    // must parse as a number.
                    if (sum < Double.parseDouble( cartBean.getMoneyLimit())) {
                        settleText.setText("");
                        settleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cartDialog.cancel();
                                Bundle bundle = new Bundle();
                                SuperMarket supermarket = new SuperMarket();
                                supermarket.setSMID(cartBean.getSMID());
                                bundle.putSerializable("market", supermarket);


                                Intent intent = new Intent(getActivity(), SuperMarketActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }
                        });

                        // Skips the settle wiring below, so under-limit rows never reach an order
                        // screen.
                        continue;
                    }

                    // A single market cart that meets its limit goes straight to the supermarket
                    // order screen. The method returns here, so the dialog is never created.
                    if (cartList.size() == 1) {
                        Bundle bundle = new Bundle();
                        // Each row sends a one-element list so that the order screen handles only
                        // that cart.
                        ArrayList list = new ArrayList();
                        list.add(cartBean);
                        bundle.putSerializable("shopcarts", list);
                        Intent intent = new Intent(getActivity(), AffirmOrderSupermarketActivity2.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return;
                    }

                    settleText.setText("");
                    settleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cartDialog.cancel();
                            Bundle bundle = new Bundle();
                            ArrayList list = new ArrayList();
                            list.add(cartBean);
                            bundle.putSerializable("shopcarts", list);
                            Intent intent = new Intent(getActivity(), AffirmOrderSupermarketActivity2.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    continue;
                }

                settleText.setText("");
                settleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        cartDialog.cancel();
                        Bundle bundle = new Bundle();
                        ArrayList list = new ArrayList();
                        list.add(cartBean);
                        bundle.putSerializable("shopcarts", list);
                        Intent intent = new Intent(getActivity(), AffirmOrderActivity2.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            // The dialog is created only after every row is built; the listeners close it through
            // this field.
            this.cartDialog = DialogHelper.createViewDialog(getActivity(), convertView);
            return;
        }


        Bundle params = new Bundle();
        // The cast needs cartList to be Serializable, for example an ArrayList; otherwise it
        // throws here.
        params.putSerializable("shopcarts", (Serializable) cartList);
        Intent intent = new Intent(getActivity(), AffirmOrderActivity2.class);
        intent.putExtras(params);
        startActivity(intent);
    }



    @Override
    public void trackEvent(String event) {
        // Sends the event name as a broadcast action; if it matches one of the actions registered
        // in onCreate, this fragment's receiver gets it too.
        Intent intent = new Intent();
        intent.setAction(event);
        getActivity().sendBroadcast(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("", this.getClass().getName() + "");
        // Matches the registration in onCreate, so the receiver lives exactly as long as the
        // fragment instance.
        this.getActivity().unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 购物车更新/删除广播在页面可见时忽略，其余情况重新加载购物车
            if (!intent.getAction().equals("cart_pgae_update_cart_success")
                    && !intent.getAction().equals("cart_pgae_delete_cart_success")
                    || isHidden()) {
                // Because && binds tighter than ||, any other action reloads, and the update and
                // delete actions reload only while the fragment is hidden.
                presenter.onStart();
            }
        }
    };

    /**
     * Assigned only in the multi branch of navigateToSettle and read by the row and close
     * listeners.
     */
    private Dialog cartDialog = null;
}
