/*
 * Runs the address list screen. onStart fetches page 0 of the current user's addresses, moves the
 * chosen one to the front and shows the list. The other actions select, edit, delete or choose an
 * address. Delete and set-default take the list and position from the view, change that list in
 * place and then ask the view to redraw. The view must therefore pass the same list object it
 * displays. Successful deletions are broadcast with action "del_address_success".
 */
package com.telvorix.app.mvpui.my.takeaddress.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.telvorix.app.MyApplication;
import com.telvorix.app.data.Address3;
import com.telvorix.app.data.source.TakeAddressRepository;
import com.telvorix.app.mvpui.my.takeaddress.contract.TakeAddressContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListPresenterImpl implements TakeAddressContract.Presenter {

    private TakeAddressContract.View2 view;
    /**
     * Reset to 0 at every onStart and never raised here, so each load asks for the first page
     * only.
     */
    private int currentPage = 0;

    public AddressListPresenterImpl(TakeAddressContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        currentPage = 0;
        Map<String, String> map = new HashMap<String, String>();
        // getCurrentUser() is dereferenced without a check, so a logged-in user is required.
        map.put("UID", MyApplication.getInstance().getCurrentUser().getUID());
        // The page number travels as a string, here always "0".
        map.put("currentpage",currentPage+"");
        view.showLoading(true);
        TakeAddressRepository.getUserAddresss(this, map, new TakeAddressRepository.GetUserAddresssCallback() {
            @Override
            public void onSuccess(List<Address3> addresss) {
                // Only the first chosen address is moved, and the loop stops right after it, so
                // the remove and insert never disturb the index in use. For example, [A,
                // B(chosen), C] becomes [B, A, C]. The repository's list is reordered in place and
                // then shown.
                for(int i=0;i<addresss.size();i++){
                    Address3 address = addresss.get(i);
                    //被选中的地址移到最前
                    if(address.isChoose()){
                        addresss.remove(i);
                        addresss.add(0,address);
                        break;
                    }
                }
                view.showAddresses(addresss);
                view.showLoading(false);
            }

            @Override
            public void onFail(String message) {
                view.showToast(message);
                view.showLoading(false);
                // Only the failure path stops the load-more indicator.
                view.stopLoadingMore();
            }
        });
    }

    @Override
    public void onClose() {
        view.finish2();
    }

    @Override
    public void addAddress() {
        view.openAddAddress();
    }

    /** Reloads the list from page 0. */
    public void loadAddresses() {
        onStart();
    }

    @Override
    public void selectAddress(Address3 address) {
        // The address goes back to the screen that opened this one as a Serializable extra under
        // "address".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        intent.putExtras(bundle);
        view.finishWithResult(intent);
    }

    @Override
    public void editAddress(final List<Address3> list , int position) {
        final Address3 selected = list.get(position);
        view.openEditAddress(selected);
    }

    @Override
    public void deleteAddress(final List<Address3> list, final int position) {
        // position is used again in onSuccess, so the list must not change while the delete
        // request is pending.
        final Address3 selected = list.get(position);
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", selected.getId());
        view.showLoading(true);
        new TakeAddressRepository().deleteUserAddresss(this, map, new TakeAddressRepository.DeleteUserAddressCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false);
                Address3 address = list.remove(position);//删除但是不处理结果
                // The broadcast carries selected, the object read before the request, under
                // "delAddress".
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("delAddress", selected);
                intent.putExtras(bundle);
                intent.setAction("del_address_success");
                view.sendBroadcast(intent);
                // Deleting the chosen address reloads page 0, so the new chosen order comes from
                // the server. Any other deletion only redraws the list.
                if(selected.isChoose()){
                    onStart();
                }else{
                    view.notifyAddressesChanged();
                }
            }

            @Override
            public void onFail(String message) {
                view.showLoading(false);
                view.showToast(message);
            }
        });
    }

    @Override
    public void setDefaultAddress(final List<Address3> list, int position) {
        // A list position whose address is already chosen sends no request.
        final Address3 selected = list.get(position);
        //已选中的地址不再处理
        if(selected.isChoose()){
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", selected.getId());
        view.showLoading(true);
        TakeAddressRepository.checkUserAddresss(this, map, new TakeAddressRepository.CheckUserAddresssCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false);
                // Every flag in the list is cleared before selected is set, so afterwards selected
                // is the only chosen address here. Its position stays the same until the next
                // reload moves it to the front.
                for (Address3 address : list){
                    address.setChoose(false);
                }
                selected.setChoose(true);
                view.notifyAddressesChanged();
            }

            @Override
            public void onFail(String message) {
                view.showLoading(false);
                view.showToast(message);
            }
        });
    }
}
