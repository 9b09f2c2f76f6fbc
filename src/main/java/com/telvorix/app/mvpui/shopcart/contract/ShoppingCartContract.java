/*
 * Pairs the view and presenter interfaces of the cart screen. The presenter takes user actions on
 * the cart list, usually the whole list plus positions into it. It changes selection and
 * quantities, then calls back into the view to show carts, totals, toasts and navigation. The view
 * supplies the SMID and the request parameters that loading needs.
 */
package com.telvorix.app.mvpui.shopcart.contract;

import android.widget.TextView;

import com.telvorix.app.data.CartBean;
import com.telvorix.app.data.SubCartBean;
import com.telvorix.app.mvpui.base.BasePresenter;
import com.telvorix.app.mvpui.base.PresenterView;

import java.util.List;
import java.util.Map;

public class ShoppingCartContract {

    public interface View2 extends PresenterView<Presenter> {

        @Override
        void showLoading(boolean show);

        void showCarts(List<CartBean> carts);

        void clearList();

        void setSelectAll(boolean check);

        void showTotalPrice(double totalPrice);

        void refreshView();

        void finishRefresh();

        void showEmpty();

        void showCartItem(CartBean cart);

        void showSubCartItem(SubCartBean subCart);

        void refreshSelection();

        @Override
        void showToast(String msg);

        String getSmid();

        Map<String, String> getRequestParams();

        void trackEvent(String evenID);

        void setNumberLoading(boolean sow);

        void navigateToOrder(List<CartBean> carts, List<SubCartBean> subCarts);

        /**
         * isIdCar is true when any cart passed in has type market.
         */
        void navigateToSettle(List<CartBean> carts, boolean isIdCar);
    }

    public interface Presenter extends BasePresenter {

        void onCartClick(CartBean cart);
        void onSubCartClick(SubCartBean subCart);

        void selectCart(List<CartBean> cartList, int position);

        void selectSubCart(List<CartBean> cartList, int cartPos, int subCartPos);

        void deleteSubCarts(List<CartBean> cartList, List<SubCartBean> subCartBeanList);

        /**
         * beforeNumber is the quantity sent to the server, and tv is the text view that shows it
         * once the update succeeds.
         */
        void updateNumber(List<CartBean> cartList, int cartPos, int subCartPos, int beforeNumber, TextView tv);

        void checkout(List<CartBean> cartList);

        void settle(List<CartBean> cartList);

        void selectAll(List<CartBean> cartList, boolean check);

        void loadCarts();

    }
}
