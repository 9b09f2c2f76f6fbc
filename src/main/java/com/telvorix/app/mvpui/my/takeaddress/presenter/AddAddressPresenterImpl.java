/*
 * Runs the add-address screen. On start it parses a province/city/district JSON asset on a worker
 * thread and posts the list back to the view. The area picker opens only once the view holds that
 * list. Saving checks the form fields in a fixed order, then sends them with the current user's
 * UID through TakeAddressRepository. A successful save broadcasts the new Address3 with action
 * "add_address_success" and closes the screen; a failure only shows the message. The constructor
 * registers this presenter with the view so the view can call back into it.
 */
package com.telvorix.app.mvpui.my.takeaddress.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.data.Address3;
import com.telvorix.app.data.ProvinceBean2;
import com.telvorix.app.data.source.TakeAddressRepository;
import com.telvorix.app.mvpui.my.takeaddress.contract.AddAddressContract;
import com.telvorix.app.util.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressPresenterImpl implements AddAddressContract.Presenter{

    private AddAddressContract.View2 view;
    public AddAddressPresenterImpl(AddAddressContract.View2 view) {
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
        // new Handler() binds to the Looper of the thread that calls onStart, so that thread must
        // have a Looper, normally the main one. The parsed list is posted back there, so
        // showProvinces never runs on the worker thread.
        final android.os.Handler handler = new android.os.Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {

                InputStream is = null;
                BufferedReader bf = null;
                // On an IOException nothing is posted, so showProvinces is never called and
                // loadProvinces keeps refusing the picker.
                try {
                    is = view.getAssets2().open("province_city_district.json");
                    // readLine drops line breaks, so the lines are joined with no separator before
                    // the whole text is parsed as one JSON array.
                    bf = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String s;
                    while ((s = bf.readLine()) != null) {
                        sb.append(s);
                    }
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds ProvinceBean2 objects rather than untyped maps.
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
                    // Each close has its own try, so a failing close of the stream still lets the
                    // reader be closed.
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
    public void saveAddress() {
        // Checks stop at the first failure, each showing one toast, in this order: name, empty
        // phone, phone format, city, street address. Of the three area fields only city is
        // checked; province and district are sent exactly as the view returns them.
        if(CommonUtils.isEmpty(view.getName())){
            view.showToast("请输入收货人姓名");
            return;
        }
        if(CommonUtils.isEmpty(view.getPhone())){
            view.showToast("请输入手机号");
            return;
        }
        if(!CommonUtils.isPhoneNumber(view.getPhone())){
            view.showToast("请输入正确的手机号");
            return;
        }
        if(CommonUtils.isEmpty(view.getCity())){
            view.showToast("请选择所在地区");
            return;
        }
        if(CommonUtils.isEmpty(view.getDetailAddress())){
            view.showToast("请输入街道地址");
            return;
        }
        // Keys are the request field names handed to the repository, and the values are passed as
        // the view returns them.
        Map<String, String> map = new HashMap<String, String>();
        // Needs a logged-in user, because getCurrentUser() is dereferenced without a null check.
        map.put("UID", MyApplication.getInstance().getCurrentUser().getUID());
        map.put("name",view.getName());
        map.put("phone",view.getPhone());
        map.put("province",view.getProvince());
        map.put("city",view.getCity());
        map.put("district",view.getDistrict());
        map.put("address",view.getDetailAddress());
        // Loading is turned on here and turned off again in both callbacks.
        view.showLoading(true);
        TakeAddressRepository.addUserAddresss(this, map, new TakeAddressRepository.AddUserAddressCallback() {
            @Override
            public void onSuccess(Address3 address) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The new address travels as a Serializable extra under "address", so receivers of
                // "add_address_success" get the saved record itself.
                bundle.putSerializable("address", address);
                intent.putExtras(bundle);
                intent.setAction("add_address_success");
                view.sendBroadcast(intent);
                view.showToast("添加成功");
                view.showLoading(false);
                // finish2 comes last, after the toast and the loading flag have been handled.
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
