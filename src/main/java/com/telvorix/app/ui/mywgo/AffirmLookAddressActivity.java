/*
 * Lets the user pick a delivery address from a list handed over as JSON, and returns the pick to
 * the caller as the "addressBean" extra with RESULT_OK. initViews decodes the "json" and
 * "select_addressBean" extras and builds a one-page ViewPager holding a list with pulling switched
 * off. initData then moves addresses flagged as chosen to the top and hands the list and the
 * current selection to the adapter. The management button sends the list to AddressManageActivity,
 * and onActivityResult swaps in the list that comes back, dropping the selection if its id is
 * gone. The back button, the hardware back key and a tap on a row all end in goBack.
 */
package com.telvorix.app.ui.mywgo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.AddressAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.AddressBean;
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.mywgo.user.AddressManageActivity;
import com.telvorix.app.view.dialog.AddressDialog;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullListView;
import com.telvorix.app.view.widget.pull.PullRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择收货地址
 */

public class AffirmLookAddressActivity extends AbsListViewBaseActivity {
    /**
     * Request code passed to startActivityForResult when opening the address management screen.
     */
    private final int GO_ADDRESS_MANAGE_ACTIVITY = 20;

    private ViewPager viewPager;

    private PullRefreshView productView;
    private PullListView newProductListView;
    private AddressAdapter productAdapter;
    private User mUser;
    private LoadingDialog pd;

    Gson gson = new Gson();
    /**
     * Raw list of AddressBean decoded from JSON; onActivityResult replaces it with a newly decoded
     * list rather than editing it.
     */
    List products;
    /**
     * Address that was selected when the screen opened; backing out returns it unchanged, and it
     * becomes null if management removes it.
     */
    AddressBean select_addressBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_manage;
    }

    @Override
    protected void initViews() {
        // Callers must supply the "json" extra: if it is missing, json_str is null and the
        // toString call below throws a NullPointerException.
        select_addressBean = (AddressBean) getIntent().getSerializableExtra("select_addressBean");
        String json_str = getIntent().getStringExtra("json");
        products = gson.fromJson(json_str.toString(), new TypeToken<List<AddressBean>>() {
        }.getType());
        mUser = ((MyApplication) getApplication()).getCurrentUser();
        setTitleStr("选择收货地址");

        addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(select_addressBean);
            }
        });

        List<View> list = new ArrayList<View>();

        productView = new PullRefreshView(mContext, mRequestQueue);
        newProductListView = productView.getmListView();
        // Both pull gestures are off, so the list is filled only from the intent and from
        // management results, never by paging.
        newProductListView.setPullLoadEnable(false);
        newProductListView.setPullRefreshEnable(false);
        productAdapter = new AddressAdapter(AffirmLookAddressActivity.this, products, newProductListView, 1);
        newProductListView.setAdapter(productAdapter);


        // The ViewPager holds this single page and opens on it.
        list.add(productView);
        viewPager = (ViewPager) findViewById(R.id.mall_vPager);
        viewPager.setAdapter(new ViewPagerAdapter(list));
        viewPager.setCurrentItem(0);

        Button add_address = (Button) findViewById(R.id.btn_add_address);
        add_address.setText("收货地址管理");
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current list so the management screen starts from the same addresses;
                // "falg" is passed as 2.
                String json_str = new Gson().toJson(products);
                Intent intent = new Intent(AffirmLookAddressActivity.this, AddressManageActivity.class);
                intent.putExtra("json", json_str);
                intent.putExtra("falg", 2);
                startActivityForResult(intent, GO_ADDRESS_MANAGE_ACTIVITY);
            }
        });

        // Tapping a row returns that address at once and closes the screen.
        newProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                AddressBean addressBean = (AddressBean) arg0.getItemAtPosition(position);
                goBack(addressBean);
            }
        });

    }

    /**
     * 传递地址
     *
     * @param addressBean
     */
    final void goBack(final AddressBean addressBean) {
        // With no prior selection, backing out still finishes with RESULT_OK, and the
        // "addressBean" extra is null.
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressBean", addressBean);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {
        // Moves each chosen address to index 0; e.g. [A,B,C] with C chosen at i=2 becomes [C,A,B]
        // after remove and add(0), and the loop then ends.
        if (products != null && !products.isEmpty()) {
            for (int i = 0; i < products.size(); i++) {
                AddressBean addressBean = (AddressBean) products.get(i);
                if (addressBean.isChoose()) {
                    products.remove(addressBean);
                    products.add(0, addressBean);
                }
            }
            productView.setVisibility(View.VISIBLE);
            // The selection is set before the list so the adapter has both when the data-changed
            // notice redraws the rows.
            productAdapter.setSelectedAddress(select_addressBean);
            productAdapter.setAddresses(products);
            productAdapter.notifyDataSetChanged();

        } else {
            // With an empty or null list, only a log line is written and the adapter keeps its
            // initial data.
            Logger.v("", "无数据");
        }
    }

    private void createDialog() {
        // Shows a prompt that no address exists yet; its confirm button just closes the dialog.
        final AddressDialog dialog = new AddressDialog(this, R.layout.address_manage_custom_dialog_layout,
                R.style.DialogTheme, "还没有收货地址哦，去添加？");
        dialog.show();
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
    }

    /**
     * 生成请求参数
     *
     * @param uid
     * @param currentpage
     */
    private Map geneParameter(String uid, String currentpage) {
        // Builds request parameters under the keys "currentpage" and "UID".
        Map map = new HashMap<String, String>();
        map.put("currentpage", currentpage);
        map.put("UID", uid);
        return map;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK keep the old list; a RESULT_OK reply must carry the "json"
        // extra, since data is read without a null check.
        if (resultCode == RESULT_OK) {
            String json_str = data.getStringExtra("json");
            products = new Gson().fromJson(json_str, new TypeToken<List<AddressBean>>() {
            }.getType());

            // If the previous selection's id is no longer in the new list, it is cleared so that
            // going back returns null.
            if(!affirmSelectAddressBean()){
                select_addressBean = null;
            }

            // The chosen-first ordering from initData is not reapplied, so rows appear in the
            // order the management screen returned them.
            productAdapter.setAddresses(products);
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断选中的地址否还存在
     */
    private boolean affirmSelectAddressBean() {
        // Matches by getId equality; a null selection counts as not found, so the method returns
        // false.
        boolean flag = false;
        if (select_addressBean == null) {
            return flag;
        }
        for (int i = 0; i < products.size(); i++) {
            AddressBean addressBean = (AddressBean) products.get(i);
            if (addressBean.getId().equals(select_addressBean.getId())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key reports the current selection through goBack before the base class
            // handles the key.
            goBack(select_addressBean);
        }
        return super.onKeyDown(keyCode, event);
    }

}
