/*
 * Collects a new delivery address: name, phone and detail text come from edit fields, and
 * province, city and district come from a three-wheel picker shown in a popup. onCreateView builds
 * both views and then calls presenter.onStart. Tapping the area text calls
 * presenter.loadProvinces, showProvinces fills the wheels, and showAreaPicker opens them. The
 * wheels are chained: turning the province wheel refills the city wheel, and turning the city
 * wheel refills the district wheel, each child going back to its first item. Only the popup's
 * confirm button copies the wheel choice into the strings that the getters hand to
 * presenter.saveAddress.
 */
package com.telvorix.app.mvpui.my.takeaddress.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.adapter.RegionWheelAdapter;
import com.telvorix.app.data.CityBean2;
import com.telvorix.app.data.DistrictBean2;
import com.telvorix.app.data.ProvinceBean2;
import com.telvorix.app.mvpui.base.BaseFragment;
import com.telvorix.app.mvpui.my.takeaddress.contract.AddAddressContract;
import com.telvorix.app.other.popup.DualListPopup;
import com.telvorix.app.view.ListenerMenuEventView;
import com.telvorix.app.view.wheel.OnWheelChangedListener;
import com.telvorix.app.view.wheel.WheelView;

import java.util.List;

/**
 * fragment : 添加收货地址
 */
public class AddAddressFragment extends BaseFragment implements View.OnClickListener, AddAddressContract.View2, OnWheelChangedListener {
    private ImageButton backButton;
    private TextView titleView;
    private Button submitButton;
    private EditText nameEdit, phoneEdit, addressEdit;
    private TextView areaView;

    /**
     * Inflated once in onCreateView and handed to DualListPopup on every showAreaPicker, so wheel
     * positions carry over from one opening to the next.
     */
    private ListenerMenuEventView wheelPopup;
    private WheelView provinceWheel, cityWheel, districtWheel;
    /**
     * The region tree given to showProvinces: each province holds its cities and each city its
     * districts, and the wheels index into it by position.
     */
    private List<ProvinceBean2> provinces;
    /**
     * What the wheels show, null until provinces are first shown.
     */
    private ProvinceBean2 selectedProvince;
    private CityBean2 selectedCity;
    private DistrictBean2 selectedDistrict;
    /**
     * The region confirmed in the picker, which the getters below report; "" until one is confirmed.
     */
    private String province = "", city = "", district = "";

    /**
     * Set through setPresenter, which has to happen before onCreateView because onCreateView calls
     * presenter.onStart.
     */
    private AddAddressContract.Presenter presenter;

    /**
     * The bundle stays empty; this fragment reads nothing from its arguments.
     */
    public static AddAddressFragment newInstance() {
        Bundle bundle = new Bundle();

        AddAddressFragment mFragment = new AddAddressFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_address, null);
        backButton = (ImageButton) v.findViewById(R.id.ib_left_title);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) v.findViewById(R.id.tv_title_name_title);
        titleView.setText("添加新地址");
        submitButton = (Button) v.findViewById(R.id.btnSbumit);
        submitButton.setOnClickListener(this);
        nameEdit = (EditText) v.findViewById(R.id.etName);
        phoneEdit = (EditText) v.findViewById(R.id.etPhone);
        addressEdit = (EditText) v.findViewById(R.id.etAddress);
        areaView = (TextView) v.findViewById(R.id.tvArea);
        areaView.setOnClickListener(this);

        // The wheel layout is inflated here but not added to the fragment's own view; it is shown
        // only inside the popup.
        wheelPopup = (ListenerMenuEventView) inflater.inflate(R.layout.province_city_district_selected_wheel, null);
        provinceWheel = (WheelView) wheelPopup.findViewById(R.id.id_province);
        cityWheel = (WheelView) wheelPopup.findViewById(R.id.id_city);
        districtWheel = (WheelView) wheelPopup.findViewById(R.id.id_district);
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        // Called last, after every view and listener is in place, so presenter callbacks made
        // during onStart find them set.
        presenter.onStart();
        return v;
    }

    @Override
    public AssetManager getAssets2() {
        return getActivity().getAssets();
    }

    @Override
    public void setPresenter(AddAddressContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 发送广播。
     */
    @Override
    public void sendBroadcast(Intent intent) {
        // setPackage keeps the global broadcast inside this app. The same intent is also posted
        // through LocalBroadcastManager, which is where TakeAddressFragment's receiver listens.
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public String getName() {
        // Text is trimmed, so an empty or blank field gives "".
        return nameEdit.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getProvince() {
        return province;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getDistrict() {
        return district;
    }

    @Override
    public String getDetailAddress() {
        return addressEdit.getText().toString().trim();
    }

    @Override
    public void showProvinces(List<ProvinceBean2> provinces) {
        this.provinces = provinces;
        // A new adapter replaces the old one on each call. selectProvince then fills the city and
        // district wheels for wherever the province wheel currently stands.
        provinceWheel.setViewAdapter(new RegionWheelAdapter(getContext(), this.provinces));
        selectProvince();
    }

    @Override
    public List<ProvinceBean2> getProvinces() {
        return provinces;
    }

    /**
     * Fills the district wheel from the city at the city wheel's position and moves it back to the
     * first district. A city with no districts gets a placeholder district whose name and ID are
     * both "". Confirming then writes district "" and area text such as "P  C  ".
     */
    private void selectCity() {
        int pCurrent = cityWheel.getCurrentItem();
        selectedCity = (CityBean2) selectedProvince.getCities().get(pCurrent);
        districtWheel.setViewAdapter(new RegionWheelAdapter(getActivity(), selectedCity.getDistricts()));
        districtWheel.setCurrentItem(0);
        if (selectedCity.getDistricts().size() > 0) {
            selectedDistrict = (DistrictBean2) selectedCity.getDistricts().get(0);
        } else {
            selectedDistrict = new DistrictBean2();
            selectedDistrict.setName("");
            selectedDistrict.setDID("");
        }
    }

    /**
     * Uses the province wheel's position to pick the province, loads its cities into the city
     * wheel at index 0, then calls selectCity so the district wheel follows. Example: with the
     * province wheel at 3, the city wheel shows provinces.get(3)'s cities, and the district wheel
     * shows the first city's districts.
     */
    private void selectProvince() {
        int pCurrent = provinceWheel.getCurrentItem();
        selectedProvince = provinces.get(pCurrent);
        cityWheel.setViewAdapter(new RegionWheelAdapter(getActivity(), selectedProvince.getCities()));
        cityWheel.setCurrentItem(0);
        selectCity();
    }

    @Override
    public void showAreaPicker() {
        DualListPopup.show(getActivity(), wheelPopup, new DualListPopup.OnPopupClickListener() {
            // Cancel does nothing here. Wheel turns made before cancelling stay on the wheels but
            // do not reach the getters.
            @Override
            public void onClick() {

            }
        }, new DualListPopup.OnPopupClickListener() {
            @Override
            public void onClick() {
                // Confirm copies the three names in one step and shows them joined by two spaces,
                // so the getters and the area text always match after a confirm.
                province = selectedProvince.getName();
                city = selectedCity.getName();
                district = selectedDistrict.getName();
                areaView.setText(selectedProvince.getName() + "  " + selectedCity.getName() + "  " + selectedDistrict.getName());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes, the area text starts the region load, and submit hands the form to the
        // presenter.
        switch (v.getId()) {
            case R.id.ib_left_title:
                presenter.onClose();
                break;
            case R.id.tvArea:
                presenter.loadProvinces();
                break;
            case R.id.btnSbumit:
                presenter.saveAddress();
                break;
        }
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // Province and city changes are worked out again from the wheel positions. A district
        // change indexes selectedCity's districts directly by newValue.
        if (wheel == provinceWheel) {
            selectProvince();
        } else if (wheel == cityWheel) {
            selectCity();
        } else if (wheel == districtWheel) {
            selectedDistrict = (DistrictBean2) selectedCity.getDistricts().get(newValue);
        }
    }
}
