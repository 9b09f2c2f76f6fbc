package com.telvorix.app.mvpui.my.footprint.presenter;

import com.telvorix.app.MyApplication;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.source.FootprintRepository;
import com.telvorix.app.mvpui.base.BasePresenter;
import com.telvorix.app.mvpui.base.BaseView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's browsing history (footprint): loads it and clears it through
 * FootprintRepository. The presenter is the Volley tag of its requests.
 */
public class FootprintPresenter implements BasePresenter {

    /** What the footprint screen shows. */
    public interface FootprintView extends BaseView {
        void showProducts(List<Newproduct> products);
    }

    private final FootprintView view;

    public FootprintPresenter(FootprintView view) {
        this.view = view;
    }

    /** Loads the first page of the history. */
    @Override
    public void onStart() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("UID", MyApplication.getInstance().getCurrentUser().getUID());
        map.put("currentpage", "0");
        view.showLoading(true);
        FootprintRepository.GetMyHistory(this, map, new FootprintRepository.GetMyHistoryCallback() {
            @Override
            public void onSuccess(List<Newproduct> list) {
                view.showLoading(false);
                view.showProducts(list);
            }

            @Override
            public void onFail(String info) {
                view.showLoading(false);
                view.showToast(info);
            }
        });
    }

    /** Clears the whole history; the list is emptied once the server has done it. */
    public void clearHistory() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("UID", MyApplication.getInstance().getCurrentUser().getUID());
        view.showLoading(true);
        FootprintRepository.DeleteMyHistory(this, map, new FootprintRepository.DeleteMyHistoryCallback() {
            @Override
            public void onSuccess(String info) {
                view.showLoading(false);
                view.showToast(info);
                view.showProducts(new java.util.ArrayList<Newproduct>());
            }

            @Override
            public void onFail(String info) {
                view.showLoading(false);
                view.showToast(info);
            }
        });
    }

    @Override
    public void onClose() {
        view.finish2();
    }
}
