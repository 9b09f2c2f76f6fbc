package com.telvorix.app.mvpui.my.takeaddress.contract;

import android.content.Intent;

import com.telvorix.app.data.Address3;
import com.telvorix.app.mvpui.base.BasePresenter;
import com.telvorix.app.mvpui.base.PresenterView;

import java.util.List;

/**
 * Pairs the address-list view with its presenter.
 */
public class TakeAddressContract {

    public interface View2 extends PresenterView<Presenter> {
        void showNoNetView();
        void showEmptyView();

        /** Replaces the listed addresses. */
        void showAddresses(List<Address3> addresses);
        /** Adds a further page of addresses. */
        void appendAddresses(List<Address3> addresses);
        void stopLoadingMore();
        /** Redraws the list after its addresses were changed in place. */
        void notifyAddressesChanged();

        void openAddAddress();
        void openEditAddress(Address3 address);

        /** Tells the other screens of this app about a change of the addresses. */
        void sendBroadcast(Intent intent);
    }

    public interface Presenter extends BasePresenter {
        /** The add button was tapped. */
        void addAddress();

        /** An address was picked (when the list was opened to choose one). */
        void selectAddress(Address3 address);

        /** The row buttons of the address at position in list. */
        void setDefaultAddress(List<Address3> list, int position);
        void editAddress(List<Address3> list, int position);
        void deleteAddress(List<Address3> list, int position);
    }
}
