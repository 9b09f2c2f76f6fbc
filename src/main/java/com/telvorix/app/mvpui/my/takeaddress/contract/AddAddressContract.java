package com.telvorix.app.mvpui.my.takeaddress.contract;

import android.content.Intent;
import android.content.res.AssetManager;

import com.telvorix.app.data.ProvinceBean2;
import com.telvorix.app.mvpui.base.BasePresenter;
import com.telvorix.app.mvpui.base.PresenterView;

import java.util.List;

/**
 * Pairs the new-address view with its presenter.
 */
public class AddAddressContract {

    public interface View2 extends PresenterView<Presenter> {
        /** Where the province/city/district list (province_city_district.json) is read from. */
        AssetManager getAssets2();

        /** Tells the address list (and others in this app) about the saved address. */
        void sendBroadcast(Intent intent);

        String getName();
        String getPhone();
        /** The picked region; "" until one is picked. */
        String getProvince();
        String getCity();
        String getDistrict();
        String getDetailAddress();

        /** Fills the region wheels. */
        void showProvinces(List<ProvinceBean2> provinces);
        /** The provinces shown so far, or null before they are loaded. */
        List<ProvinceBean2> getProvinces();
        /** Opens the region wheels. */
        void showAreaPicker();
    }

    public interface Presenter extends BasePresenter {
        /** The region field was tapped: opens the region picker once the provinces are loaded. */
        void loadProvinces();

        /** Submit: checks the inputs and saves the new address. */
        void saveAddress();
    }
}
