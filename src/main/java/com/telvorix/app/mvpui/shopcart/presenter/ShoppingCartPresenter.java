/*
 * Drives the cart screen. loadCarts fetches carts through the repository, splits each store's
 * products into normal, out-of-stock and invalid groups, and hands the view one ordered list.
 * Selection, deletion and quantity changes then work directly on that list, which the view passes
 * back together with positions. Each of these ends in calculateTotal, which rewrites the
 * cart-level select flags and pushes the total and select-all state to the view. Checkout and
 * settle read the select flags to build what the order and settle screens receive.
 */
package com.telvorix.app.mvpui.shopcart.presenter;

import android.widget.TextView;

import com.telvorix.app.MyApplication;
import com.telvorix.app.data.CartBean;
import com.telvorix.app.data.SubCartBean;
import com.telvorix.app.data.source.ShopCartRepository;
import com.telvorix.app.mvpui.shopcart.contract.ShoppingCartContract;
import com.telvorix.app.util.DoubleUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartPresenter implements ShoppingCartContract.Presenter {
    private ShoppingCartContract.View2 view;
    private ShopCartRepository repository;

    /**
     * The repository is created here, and each request passes this presenter along with its
     * callback.
     */
    public ShoppingCartPresenter(ShoppingCartContract.View2 view) {
        repository = new ShopCartRepository();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // The loader is shown before loading, and both callbacks of loadCarts hide it again.
        view.showLoading(true);
        loadCarts();
    }

    @Override
    public void loadCarts() {
        String smid = view.getSmid();
        Map<String, String> params = view.getRequestParams();
        // The view's list is cleared only inside the callbacks, so the old list stays on screen
        // until a response arrives.
        repository.getCars(this, smid, params, new ShopCartRepository.GetCartsCallback() {
            @Override
            public void onSuccess(List<CartBean> cartBeans) {
                view.showLoading(false);
                view.clearList();
                List<CartBean> out = new ArrayList<>();
                List<CartBean> invalid = new ArrayList<>();
                List<CartBean> main = new ArrayList<>();
                try {
                    // Carts and products are walked from the end so that products.remove(j) does
                    // not shift items still to be visited. For example, a cart with product A in
                    // state 3, product B with number 5 and inv 2, and a valid product C yields an
                    // invalid clone holding A, an out clone holding B, and the original cart
                    // holding only C, marked normal.
                    for (int i = cartBeans.size() - 1; i >= 0; i--) {
                        CartBean cartBean = cartBeans.get(i);
                        List<SubCartBean> products = cartBean.getProducts();
                        for (int j = products.size() - 1; j >= 0; j--) {
                            SubCartBean productBean = products.get(j);
                            // States 3, 4 and 5, or stock of zero or less, mark a product invalid.
                            // This check runs first, so a product with inv 0 lands in invalid even
                            // when its number is above zero.
                            if (productBean.getState().equals("3")
                                    || productBean.getState().equals("4")
                                    || productBean.getState().equals("5")
                                    || productBean.getInv() <= 0) {
                                List<SubCartBean> subBeans = new ArrayList<>();
                                subBeans.add(productBean);
                                products.remove(j);
                                // Each split product gets its own clone of the cart with a
                                // one-item product list. A store can therefore appear once in the
                                // normal group plus once per removed product in the other groups.
                                CartBean tmp = (CartBean) cartBean.clone();
                                tmp.setProducts(subBeans);
                                tmp.setState("invalid");
                                invalid.add(tmp);
                            } else if (productBean.getNumber() > productBean.getInv()) {
                                List<SubCartBean> subBeans = new ArrayList<>();
                                subBeans.add(productBean);
                                products.remove(j);
                                CartBean tmp = (CartBean) cartBean.clone();
                                tmp.setProducts(subBeans);
                                tmp.setState("out");
                                out.add(tmp);
                            }

                        }
                        // A cart whose products were all moved out is dropped from the normal
                        // group instead of being shown empty.
                        if (products.size() > 0) {
                            cartBean.setState("normal");
                            main.add(cartBean);
                        }
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                Comparator<CartBean> comparator = new Comparator<CartBean>() {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    @Override
                    public int compare(CartBean o1, CartBean o2) {
                        return compareCarts(o1, o2);
                    }

                    // Only the first product's insert_time dates a cart. An unparsable time, or a
                    // cart with no products, gives null.
                    private Date parseInsertDate(CartBean cartBean) {
                        Date date = null;
                        //将字符串转换成日期，并实现按日期降序排列
                        if (cartBean != null && cartBean.getProducts().size() > 0) {

                            try {
                                String dates = cartBean.getProducts().get(0).getInsert_time();
                                date = sdf.parse(dates);
                            } catch (Exception e) {
                                System.out.println(e);
                            }
                        }
                        return date;
                    }

                    // Sorts newest first, with undated carts after dated ones. For example, dates
                    // 10:00 and 12:00 put 12:00 first, because lastDate is compared to firstDate.
                    public int compareCarts(CartBean first, CartBean last) {

                        Date firstDate = parseInsertDate(first);
                        Date lastDate = parseInsertDate(last);
                        if (firstDate == null && lastDate == null) {
                            return 0;
                        } else if (firstDate == null) {
                            return 1;
                        } else if (lastDate == null) {
                            return -1;
                        }
                        return lastDate.compareTo(firstDate);
                    }
                };
                Collections.sort(main, comparator);
                Collections.sort(out, comparator);
                Collections.sort(invalid, comparator);
                // Groups are joined in a fixed order, normal then out then invalid. updateNumber
                // relies on this order when it reinserts a cart before the first non-normal one.
                List<CartBean> result = new ArrayList<>();
                if (main.size() > 0) {
                    result.addAll(main);
                }
                if (out.size() > 0) {
                    result.addAll(out);
                }

                if (invalid.size() > 0) {
                    result.addAll(invalid);
                }
                // A freshly loaded list starts unselected, so select-all and the total are reset
                // along with it.
                if (result.size() > 0) {
                    view.setSelectAll(false);
                    view.showTotalPrice(0);
                    view.showCarts(result);
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFail(String msg) {
                view.showToast(msg);
                view.showLoading(false);
                view.clearList();
                view.finishRefresh();
            }
        });
    }

    @Override
    public void checkout(List<CartBean> cartList) {
        // Collects every selected product from every cart, whatever the cart's state. The order
        // screen receives the full list as well as the selection.
        List<SubCartBean> selectSubCarts = new ArrayList<>();
        for (int i = 0; i < cartList.size(); i++) {
            CartBean cartBean = cartList.get(i);

            List<SubCartBean> subCarts = cartBean.getProducts();
            for (int j = 0; j < subCarts.size(); j++) {
                SubCartBean subCartBean = subCarts.get(j);
                if (subCartBean.isSelect()) {
                    selectSubCarts.add(subCartBean);
                }
            }

        }
        if (selectSubCarts.size() > 0) {
            view.navigateToOrder(cartList,selectSubCarts);
        } else {
            view.showToast("你还没有选择商品哦");
        }
    }

    @Override
    public void settle(List<CartBean> cartList) {
        // Builds a clone of each normal cart holding only its selected products, leaving the list
        // shown on screen untouched. Carts in the out or invalid state contribute nothing, even if
        // their products are selected.
        try {
            List<CartBean> selectCarts = new ArrayList<>();
            for (int i = 0; i < cartList.size(); i++) {
                CartBean cartBean = cartList.get(i);
                CartBean newCartBean = (CartBean) cartBean.clone();
                newCartBean.setProducts(new ArrayList<SubCartBean>());
                List<SubCartBean> subCarts = cartBean.getProducts();
                List<SubCartBean> selectSubCarts = new ArrayList<>();

                for (int j = 0; j < subCarts.size(); j++) {
                    SubCartBean subCartBean = subCarts.get(j);
                    if (cartBean.getState().equals("normal") && subCartBean.isSelect()) {
                        selectSubCarts.add(subCartBean);
                    }
                }
                if (selectSubCarts.size() > 0) {
                    newCartBean.setProducts(selectSubCarts);
                    selectCarts.add(newCartBean);
                }
            }
            // The flag becomes true when any selected cart has type market, and it is passed as
            // the second argument to navigateToSettle.
            boolean isMaketCart = false;
            for (int i = 0; i < selectCarts.size(); i++) {
                CartBean cartBean = selectCarts.get(i);
                if (cartBean.getType().equals("market")) {
                    isMaketCart = true;
                }
            }
            if (selectCarts.size() > 0) {
                view.navigateToSettle(selectCarts,isMaketCart);
            } else {
                view.showToast("你还没有选择商品哦");
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            view.showToast("抱歉,数据异常,请清除购物车商品,重新购买~");
        }
    }

    @Override
    public void selectAll(List<CartBean> cartList, boolean check) {
        // Only normal carts follow the select-all box, and each of their products copies the
        // cart's flag. Out and invalid carts keep their flags.
        for (int i = 0; i < cartList.size(); i++) {
            CartBean cartBean = cartList.get(i);
            if (cartBean.getState().equals("normal")) {
                cartBean.setSelect(check);
                List<SubCartBean> subCarts = cartBean.getProducts();
                for (int j = 0; j < subCarts.size(); j++) {
                    SubCartBean subCartBean = subCarts.get(j);
                    subCartBean.setSelect(cartBean.isSelect());
                }
            }
        }
        calculateTotal(cartList);
        view.refreshSelection();
    }

    @Override
    public void onCartClick(CartBean cart) {
        view.showCartItem(cart);
    }

    @Override
    public void onSubCartClick(SubCartBean subCart) {
        view.showSubCartItem(subCart);
    }

    @Override
    public void selectCart(List<CartBean> cartList, int position) {
        CartBean cartBean = cartList.get(position);
        // Toggling the cart forces every product to the cart's new flag. Because calculateTotal
        // leaves a partly selected cart unselected, a tap on such a cart selects all its products.
        cartBean.setSelect(!cartBean.isSelect());
        List<SubCartBean> subCarts = cartBean.getProducts();
        for (int i = 0; i < subCarts.size(); i++) {
            SubCartBean subCartBean = subCarts.get(i);
            subCartBean.setSelect(cartBean.isSelect());
        }
        calculateTotal(cartList);
        view.refreshSelection();
    }

    @Override
    public void selectSubCart(List<CartBean> cartList, int cartPos, int subCartPos) {
        CartBean cartBean = cartList.get(cartPos);
        SubCartBean subCartBean = cartBean.getProducts().get(subCartPos);
        subCartBean.setSelect(!subCartBean.isSelect());

        // After the toggle, the cart is marked selected only if every product in it is selected; a
        // single unselected product clears it.
        cartBean.setSelect(true);
        List<SubCartBean> subCarts = cartBean.getProducts();
        for (int j = 0; j < subCarts.size(); j++) {
            SubCartBean subCartBean1 = subCarts.get(j);
            if (!subCartBean1.isSelect()) {
                cartBean.setSelect(false);
            }
        }
        calculateTotal(cartList);
        view.refreshSelection();
    }

    @Override
    public void deleteSubCarts(final List<CartBean> cartList, final List<SubCartBean> subCartBeanList) {
        view.showLoading(true);
        // Product cart IDs are joined with #. For example, 11, 12 and 13 give 11#12#13; one
        // product gives its ID alone, and an empty list gives an empty string.
        StringBuilder cartIDs = new StringBuilder("");
        for (int i = 0; i < subCartBeanList.size(); i++) {
            cartIDs.append(subCartBeanList.get(i).getCartID());
            if (i != subCartBeanList.size() - 1) {
                cartIDs.append("#");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("carts", cartIDs.toString());
        params.put("phone", MyApplication.getInstance().getCurrentUser().getPhoto());
        params.put("appVersion", MyApplication.getInstance().getKeyword());
        repository.deleteSubCarts(this, params, new ShopCartRepository.DeleteSubCartsCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false);
                view.trackEvent("cart_pgae_delete_cart_success");
                view.showToast("删除成功");
                // Removal goes by the del flag set on the deleted objects, so the same SubCartBean
                // instances must be in both lists. Iterating backwards keeps indices valid while
                // removing.
                for (int i = 0; i < subCartBeanList.size(); i++) {
                    subCartBeanList.get(i).setDel(true);
                }
                for (int i = cartList.size() - 1; i >= 0; i--) {
                    CartBean cartBean = cartList.get(i);
                    for (int j = cartBean.getProducts().size() - 1; j >= 0; j--) {
                        SubCartBean subCartBean = cartBean.getProducts().get(j);
                        if (subCartBean.isDel()) {
                            cartBean.getProducts().remove(subCartBean);
                        }
                    }
                    // A cart left with no products is removed as well, so no empty cart remains in
                    // the list after a delete.
                    if (cartBean.getProducts().size() == 0) {
                        cartList.remove(cartBean);
                    }
                }

                if (!cartList.isEmpty()) {
                    view.showCarts(cartList);
                } else {
                    view.showEmpty();
                }

                calculateTotal(cartList);
                view.refreshSelection();

            }

            @Override
            public void onFail(String msg) {
                view.showLoading(false);
                view.showToast(msg);
            }
        });
    }

    @Override
    public void updateNumber(List<CartBean> cartList, int cartPos, int subCartPos, final int beforeNumber, final TextView tv) {
        final CartBean cartBean = cartList.get(cartPos);
        final SubCartBean subCartBean = cartBean.getProducts().get(subCartPos);
        view.setNumberLoading(true);
        Map<String, String> params = new HashMap<>();
        params.put("CartID", subCartBean.getCartID());
        // The number sent is beforeNumber. The local product and tv change only after the server
        // accepts it, so a failure leaves the old quantity on screen.
        params.put("number", beforeNumber + "");

        repository.updateSubCartNumber(this, params, new ShopCartRepository.UpdateSubCartNumberCallback() {
            @Override
            public void onSuccess() {
                view.setNumberLoading(false);
                view.trackEvent("cart_pgae_update_cart_success");
                subCartBean.setNumber(beforeNumber);
                tv.setText(beforeNumber + "");
                // Any successful update moves an out cart back to normal. It merges into a normal
                // cart of the same store when one exists: market carts match on SMID, and store
                // carts match on SID.
                if (cartBean.getState().equals("out")) {
                    boolean added = false;
                    for (int i = cartList.size() - 1; i >= 0; i--) {
                        CartBean otherCartBean = cartList.get(i);
                        if (otherCartBean.getState().equals("normal")) {
                            if (cartBean.getType().equals("market") && otherCartBean.getType().equals("market") && cartBean.getSMID().equals(otherCartBean.getSMID())) {
                                added = true;
                            }
                            if (cartBean.getType().equals("store") && otherCartBean.getType().equals("store") && cartBean.getSID().equals(otherCartBean.getSID())) {
                                added = true;
                            }
                            if (added) {
                                // Removing cartPos from cartList does not touch cartBean's own
                                // product list. The product at subCartPos can therefore still be
                                // read from it afterwards and appended to the matching cart.
                                cartList.remove(cartPos);
                                otherCartBean.getProducts().add(cartBean.getProducts().get(subCartPos));
                                break;
                            }
                        }
                    }
                    if (!added) {
                        // For example, with [N1, N2, O1, I1] and O1 at position 2 unmatched,
                        // removal leaves [N1, N2, I1]. The offset becomes 2, and O1, now normal,
                        // ends up between N2 and I1.
                        cartBean.setState("normal");
                        cartList.remove(cartPos);
                        // insert before the first cart that is not normal, or at the end when all are normal
                        int offset = cartList.size();
                        for (int i = 0; i < cartList.size(); i++) {
                            CartBean cartBean = cartList.get(i);
                            if (!cartBean.getState().equals("normal")) {
                                offset = i;
                                break;
                            }
                        }
                        cartList.add(offset, cartBean);
                    }
                    // Only a moved cart needs refreshSelection. For a cart that stays in place,
                    // just the total and select-all state are updated.
                    calculateTotal(cartList);
                    view.refreshSelection();
                } else {
                    calculateTotal(cartList);
                }

            }

            @Override
            public void onFail(String msg) {
                view.setNumberLoading(false);
                view.showToast(msg);
            }
        });
    }

    /**
     * Sums price times number over the selected products of normal carts, using the DoubleUtil
     * helpers on the price parsed from its string. For example, prices 12.5 and 3 with numbers 2
     * and 1, both selected, give 28.0. A normal cart's flag ends true only when every product is
     * selected, and an empty normal cart stays true. Select-all becomes false once any normal cart
     * is not fully selected.
     */
    public void calculateTotal(List<CartBean> cartList) {
        Double totalPrice = 0.00;
        boolean isCheckAll = true;
        for (int i = 0; i < cartList.size(); i++) {
            CartBean cartBean = cartList.get(i);
            // Out and invalid carts are skipped entirely, so they add nothing to the total and
            // cannot clear select-all.
            if (cartBean.getState().equals("normal")) {
                List<SubCartBean> subCarts = cartBean.getProducts();
                cartBean.setSelect(true);
                for (int j = 0; j < subCarts.size(); j++) {
                    SubCartBean subCartBean = subCarts.get(j);
                    if (subCartBean.isSelect()) {
                        Double price = DoubleUtil.multiply(Double.parseDouble(subCartBean.getPrice()), subCartBean.getNumber());
                        totalPrice = DoubleUtil.add(totalPrice, price);
                    } else {
                        cartBean.setSelect(false);
                    }
                }
                if (!cartBean.isSelect()) {
                    isCheckAll = false;
                }
            }
            // The view is updated after each cart with the running values, so the last call
            // carries the final total. With an empty list, neither call is made.
            view.setSelectAll(isCheckAll);
            view.showTotalPrice(totalPrice);
        }
    }

    @Override
    public void onClose() {
        view.finish2();
    }
}
