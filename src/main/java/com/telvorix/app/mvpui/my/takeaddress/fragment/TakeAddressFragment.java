/*
 * Shows the user's delivery addresses in a list and keeps it current. On view creation it
 * registers a local receiver for "add_address_success" and "update_address_success", sets an
 * adapter over an empty list and calls presenter.onStart. The presenter then fills the list
 * through showAddresses or appendAddresses, or shows the no-network view, whose retry calls
 * onStart again. Results from the separate add and edit activities arrive through the receiver: a
 * new address is appended, and an edited one replaces the entry with the same ID. The receiver is
 * unregistered in onDestroy.
 */
package com.telvorix.app.mvpui.my.takeaddress.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.TakeAddressAdapter;
import com.telvorix.app.data.Address3;
import com.telvorix.app.mvpui.base.BaseFragment;
import com.telvorix.app.mvpui.my.takeaddress.activity.AddAddressActivity;
import com.telvorix.app.mvpui.my.takeaddress.activity.EditAddressActivity;
import com.telvorix.app.mvpui.my.takeaddress.contract.TakeAddressContract;
import com.telvorix.app.view.NoDataNetFrameLayout;
import com.telvorix.app.view.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址
 */
public class TakeAddressFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TakeAddressContract.View2, XListView.XListViewListener {
    /**
     * Must be set before onCreateView, which passes it to the adapter and calls onStart.
     */
    private TakeAddressContract.Presenter presenter;

    private ImageButton backButton;
    private TextView titleView;
    private Button addButton;
    private ListView listView;
    private TakeAddressAdapter adapter;
    private NoDataNetFrameLayout noDataView;


    public static TakeAddressFragment newInstance() {
        Bundle bundle = new Bundle();

        TakeAddressFragment mFragment = new TakeAddressFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void setPresenter(TakeAddressContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_take_address, null);
        // 监听广播消息。
        IntentFilter addFilter = new IntentFilter();
        addFilter.addAction("add_address_success");
        addFilter.addAction("update_address_success");
        // Registered with LocalBroadcastManager only. The add and edit fragments' sendBroadcast
        // methods post through it as well, so their success intents reach this receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(addressReceiver, addFilter);
        // 加载失败
        noDataView = (NoDataNetFrameLayout) view.findViewById(R.id.noDataNetView);
        // The retry button on the no-network view repeats the first load by calling onStart again.
        noDataView.setOnClickNetListener(new NoDataNetFrameLayout.OnNetClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onStart();
            }
        });
        backButton = (ImageButton) view.findViewById(R.id.ib_left_title);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title_name_title);
        titleView.setText("收货地址");
        addButton = (Button) view.findViewById(R.id.btnAddAddress);
        addButton.setText("添加新地址");
        addButton.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.xlistview);
        listView.setOnItemClickListener(this);
        // Starts with an empty list, so the receiver and the presenter's calls always have a list
        // to work on. The presenter is also handed to the adapter.
        adapter = new TakeAddressAdapter(getActivity(), presenter, new ArrayList<Address3>());
        listView.setAdapter(adapter);

        presenter.onStart();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left_title:
                presenter.onClose();
                break;
            case R.id.btnAddAddress:
                presenter.addAddress();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showNoNetView() {
        noDataView.showNoNetView();
    }

    @Override
    public void showAddresses(List<Address3> addresses) {
        adapter.setAddresses(addresses);
    }

    @Override
    public void appendAddresses(List<Address3> addresses) {
        adapter.addAddresses(addresses);
    }

    @Override
    public void stopLoadingMore() {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void notifyAddressesChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openAddAddress() {
        // Opens the add screen with no extras; the new address comes back through the
        // "add_address_success" broadcast.
        Uris.openActivity(getActivity(), AddAddressActivity.class, null);
    }

    @Override
    public void openEditAddress(Address3 address) {
        Bundle bundle = new Bundle();
        // Uses the key "address", the same one EditAddressFragment reads from its arguments.
        bundle.putSerializable("address", address);
        Uris.openActivity(getActivity(), EditAddressActivity.class, bundle);
    }

    /**
     * 完成添加或更新地址后，更新数据。
     */
    private BroadcastReceiver addressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A new address is appended to the end of the adapter's list, and the list is redrawn.
            if (action.equals("add_address_success")) {
                Address3 address = (Address3) intent.getSerializableExtra("address");
                adapter.getAddresses().add(address);
                adapter.notifyDataSetChanged();
            } else if (action.equals("update_address_success")) {
                Address3 address = (Address3) intent.getSerializableExtra("address");
                List<Address3> list = adapter.getAddresses();
                // Finds the first entry whose ID equals the updated one and swaps it in at the
                // same index, so the row keeps its place. Example: for [A(1), B(2), C(3)] and an
                // update with ID 2, the result is [A, B', C]. With no matching ID the list stays
                // the same but is still redrawn.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(address.getId())) {
                        list.remove(i);
                        list.add(i, address);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 摧毁资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("", "onDestroy:关闭广播~");
        // Pairs with the registration in onCreateView so the receiver no longer runs against this
        // fragment's adapter once the fragment is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(addressReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The hosting activity's launch intent decides whether a row tap selects anything. Only a
        // requestCode extra of 120 hands the tapped address to presenter.selectAddress. Without
        // the extra the value is -1, and taps do nothing.
        int iadaterType = getActivity().getIntent().getIntExtra("requestCode", -1);
        if (iadaterType == 120) {
            Address3 addresss = (Address3) adapterView.getItemAtPosition(i);
            presenter.selectAddress(addresss);
        }
    }

    /**
     * 发送广播。
     */
    @Override
    public void sendBroadcast(Intent intent) {
        // setPackage keeps the global broadcast within this app, and the same intent is also
        // posted locally.
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
