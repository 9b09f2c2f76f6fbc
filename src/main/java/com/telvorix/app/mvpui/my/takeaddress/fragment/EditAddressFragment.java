/*
 * Edits an existing delivery address passed in the arguments bundle under the key "address".
 * onCreateView fills the form from that address, builds the same chained province, city and
 * district wheels used for adding, and calls presenter.onStart. Back, the area text and submit
 * call presenter.onClose, loadProvinces and updateAddress. updateAddress receives the address
 * object as it was passed in, while the getters supply the edited field values. The region getters
 * change only when the picker popup is confirmed.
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
import com.telvorix.app.data.Address3;
import com.telvorix.app.data.CityBean2;
import com.telvorix.app.data.DistrictBean2;
import com.telvorix.app.data.ProvinceBean2;
import com.telvorix.app.mvpui.base.BaseFragment;
import com.telvorix.app.mvpui.my.takeaddress.contract.EditAddressContract;
import com.telvorix.app.other.popup.DualListPopup;
import com.telvorix.app.view.ListenerMenuEventView;
import com.telvorix.app.view.wheel.OnWheelChangedListener;
import com.telvorix.app.view.wheel.WheelView;

import java.util.List;

/**
 * 编辑收货地址
 */
public class EditAddressFragment extends BaseFragment implements View.OnClickListener, EditAddressContract.View2, OnWheelChangedListener {
    private ImageButton backButton;
    private TextView titleView;
    private Button submitButton;
    private EditText nameEdit, phoneEdit, addressEdit;
    /**
     * Read from the arguments in onCreateView. The same object is passed to
     * presenter.updateAddress on submit and is not changed here.
     */
    private Address3 address;
    // 省市区
    private TextView areaView;
    private ListenerMenuEventView wheelPopup;
    private WheelView provinceWheel, cityWheel, districtWheel;
    private List<ProvinceBean2> provinces;
    private ProvinceBean2 selectedProvince;
    private CityBean2 selectedCity;
    private DistrictBean2 selectedDistrict;
    // The region confirmed in the picker.
    private String province = "", city = "", district = "";

    private EditAddressContract.Presenter presenter;

    /**
     * Stores the address under "address", the key that onCreateView reads back, so this factory is
     * the way to create the fragment.
     */
    public static EditAddressFragment newInstance(final Address3 address) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        EditAddressFragment mFragment = new EditAddressFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void setPresenter(EditAddressContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_address, null);
        // Needs the arguments set by newInstance; the form fields below are filled straight from
        // this object.
        address = (Address3) getArguments().getSerializable("address");
        backButton = (ImageButton) view.findViewById(R.id.ib_left_title);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title_name_title);
        titleView.setText("编辑地址");
        submitButton = (Button) view.findViewById(R.id.btnSbumit);
        submitButton.setOnClickListener(this);
        nameEdit = (EditText) view.findViewById(R.id.etName);
        phoneEdit = (EditText) view.findViewById(R.id.etPhone);
        addressEdit = (EditText) view.findViewById(R.id.etAddress);
        areaView = (TextView) view.findViewById(R.id.tvArea);
        areaView.setOnClickListener(this);
        nameEdit.setText(address.getName() + "");
        phoneEdit.setText(address.getPhone() + "");
        // The stored region is shown with the three parts run together with no separator, unlike
        // the two-space form written on confirm.
        areaView.setText(address.getProvince() + address.getCity() + address.getDistrict());
        addressEdit.setText(address.getAddress() + "");
        // The wheel popup is built here but not shown; showAreaPicker hands it to DualListPopup on
        // each opening, so wheel positions persist between openings.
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
        // Called after all views and listeners exist, so callbacks from the presenter during
        // onStart find them ready.
        presenter.onStart();
        return view;
    }

    /**
     * 发送广播。
     */
    @Override
    public void sendBroadcast(Intent intent) {
        // setPackage keeps the global broadcast inside this app. The same intent also goes through
        // LocalBroadcastManager, which is where TakeAddressFragment listens for
        // "update_address_success".
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public String getName() {
        // Trimmed field text; a blank field gives "".
        return nameEdit.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getDetailAddress() {
        return addressEdit.getText().toString().trim();
    }

    /**
     * Until a region is confirmed in the picker these give "", even though the area text shows the
     * stored region.
     */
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
    public AssetManager getAssets3() {
        // Gives the presenter the hosting activity's AssetManager. Because it goes through
        // getActivity, the fragment must be attached when this is called.
        return getActivity().getAssets();
    }

    @Override
    public void showProvinces(List<ProvinceBean2> provinces) {
        // A new adapter is set each time and selectProvince fills the lower wheels. This resets
        // city and district to their first entries for the province currently under the wheel.
        this.provinces = provinces;
        provinceWheel.setViewAdapter(new RegionWheelAdapter(getContext(), this.provinces));
        selectProvince();
    }

    @Override
    public List<ProvinceBean2> getProvinces() {
        return provinces;
    }

    /**
     * Loads the chosen city's districts and resets the district wheel to index 0. When the city
     * has no districts, a placeholder district with empty name and ID stands in, so confirm writes
     * district "" instead of reading a missing entry.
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
     * Picks the province at the wheel's position, refills the city wheel at index 0, and chains
     * into selectCity. Example: with the province wheel at 0, the first province's first city and
     * that city's first district become selected.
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
            // Cancel leaves the area text and the confirmed region alone; wheel turns stay on the
            // wheels.
            @Override
            public void onClick() {

            }
        }, new DualListPopup.OnPopupClickListener() {
            @Override
            public void onClick() {
                // Only this confirm path writes the strings the region getters return. The area
                // text switches to the two-space joined form.
                province = selectedProvince.getName();
                city = selectedCity.getName();
                district = selectedDistrict.getName();
                areaView.setText(selectedProvince.getName() + "  " + selectedCity.getName() + "  " + selectedDistrict.getName());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left_title:
                presenter.onClose();
                break;
            case R.id.btnSbumit:
                // Passes the address as loaded from the arguments; the edited values are read by
                // the presenter through the getters.
                presenter.updateAddress(address);
                break;
            case R.id.tvArea:
                presenter.loadProvinces();
                break;
        }
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // Province and city changes are worked out again from the wheel positions. A district
        // change takes the district at newValue from selectedCity's list.
        if (wheel == provinceWheel) {
            selectProvince();
        } else if (wheel == cityWheel) {
            selectCity();
        } else if (wheel == districtWheel) {
            selectedDistrict = (DistrictBean2) selectedCity.getDistricts().get(newValue);
        }
    }
}
