/*
 * Runs the edit-address screen for an existing Address3. On start it parses the
 * province/city/district JSON asset on a worker thread and posts the list to the view. The area
 * picker opens only once the view holds that list. updateAddress checks the form in a fixed order
 * and copies the values into the given address. It then sends them with the address id through
 * TakeAddressRepository. On success the same object is broadcast with action
 * "update_address_success" and the screen closes; on failure only the message is shown.
 */
package com.telvorix.app.mvpui.my.takeaddress.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.data.Address3;
import com.telvorix.app.data.ProvinceBean2;
import com.telvorix.app.data.source.TakeAddressRepository;
import com.telvorix.app.mvpui.my.takeaddress.contract.EditAddressContract;
import com.telvorix.app.util.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateAddressPresenterImpl implements EditAddressContract.Presenter {

    private EditAddressContract.View2 view;
    public UpdateAddressPresenterImpl(EditAddressContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        loadCityData();
    }

    @Override
    public void onClose() {
        view.finish2();
    }

    private void loadCityData() {
        // The Handler is bound to the Looper of the thread calling onStart, which must have one.
        // Posting through it moves showProvinces off the worker thread.
        final android.os.Handler handler = new android.os.Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {

                InputStream is = null;
                BufferedReader bf = null;
                // If opening or reading the asset throws IOException, nothing is posted and the
                // view's provinces stay unset, so loadProvinces keeps showing its toast.
                try {
                    is = view.getAssets3().open("province_city_district.json");
                    // Lines are appended without their line breaks, and the joined text is parsed
                    // as one JSON array.
                    bf = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String s;
                    while ((s = bf.readLine()) != null) {
                        sb.append(s);
                    }
                    Gson gson = new Gson();
                    // The TypeToken subclass carries the full generic type, so each element
                    // becomes a ProvinceBean2.
                    final List<ProvinceBean2> list = gson.fromJson(sb.toString(), new TypeToken<ArrayList<ProvinceBean2>>() {
                    }.getType());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showProvinces(list);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream and the reader are closed in separate try blocks, so one failing
                    // close does not skip the other.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bf != null) {
                        try {
                            bf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void loadProvinces() {
        // The picker is refused while view.getProvinces() is null. That includes the time before the
        // posted showProvinces has run.
        if(view.getProvinces() == null){
            view.showToast("数据初始化失败，请稍后再试");
            return;
        }
        view.showAreaPicker();
    }

    @Override
    public void updateAddress(final Address3 address) {
        // The first failing check shows its toast and returns, in the order name, empty phone,
        // phone format, city, street address. Province and district are not checked on their own.
        if(CommonUtils.isEmpty(this.view.getName())){
            this.view.showToast("请输入收货人姓名");
            return;
        }
        if(CommonUtils.isEmpty(this.view.getPhone())){
            this.view.showToast("请输入手机号");
            return;
        }
        if(!CommonUtils.isPhoneNumber(this.view.getPhone())){
            this.view.showToast("请输入正确的手机号");
            return;
        }
        if(CommonUtils.isEmpty(this.view.getCity())){
            this.view.showToast("请选择所在地区");
            return;
        }
        if(CommonUtils.isEmpty(this.view.getDetailAddress())){
            this.view.showToast("请输入街道地址");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The form values are written into address before the request is sent, so the caller's
        // object already holds them even when onFail runs.
        address.setName(this.view.getName());
        address.setPhone(this.view.getPhone());
        address.setProvince(this.view.getProvince());
        address.setCity(this.view.getCity());
        address.setDistrict(this.view.getDistrict());
        address.setAddress(this.view.getDetailAddress());
        // The id picks the record to change. Unlike adding, no UID is sent.
        map.put("id", address.getId());
        map.put("name",address.getName());
        map.put("phone",address.getPhone());
        map.put("province",address.getProvince());
        map.put("city",address.getCity());
        map.put("district",address.getDistrict());
        map.put("address",address.getAddress());
        // Loading is shown here and hidden again in both callbacks.
        this.view.showLoading(true);
        TakeAddressRepository.updateUserAddress(this, map, new TakeAddressRepository.UpdateUserAddressCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The broadcast carries the same, already updated, address object as a
                // Serializable extra under "address".
                bundle.putSerializable("address", address);
                intent.putExtras(bundle);
                intent.setAction("update_address_success");
                view.sendBroadcast(intent);
                view.showToast("修改成功");
                view.showLoading(false);
                // The screen closes only on success; after a failure the form stays open for
                // another try.
                view.finish2();
            }

            @Override
            public void onFail(String message) {
                view.showToast(message);
                view.showLoading(false);
            }
        });
    }

}
