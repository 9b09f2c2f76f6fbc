package com.telvorix.app.mvpui.my.footprint.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.RecyclerAdapterFootprint;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.mvpui.my.footprint.presenter.FootprintPresenter;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹: the products the user has viewed, in a 3-column grid, with a button that clears them.
 */
public class FootprintActivity extends AppBaseActivity implements FootprintPresenter.FootprintView {

    private FootprintPresenter presenter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private final List<Newproduct> products = new ArrayList<Newproduct>();
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_footprint;
    }

    @Override
    protected void initViews() {
        setTitleText(R.string.my_footprint);
        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClose();
            }
        });
        setRightTitleListener(R.string.footprint_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearHistory();
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_footprint_empty);
        recyclerView = (RecyclerView) findViewById(R.id.rv_footprint);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new RecyclerAdapterFootprint(this, products));
        presenter = new FootprintPresenter(this);
    }

    @Override
    protected void initData() {
        presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        MyApplication.requestQueue.cancelAll(presenter);
        LoadingDialog.dismiss(loadingDialog);
        super.onDestroy();
    }

    @Override
    public void showProducts(List<Newproduct> list) {
        products.clear();
        if (list != null) {
            products.addAll(list);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading(boolean show) {
        LoadingDialog.dismiss(loadingDialog);
        loadingDialog = null;
        if (show) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void finish2() {
        finish();
    }

    @Override
    public void finishWithResult(Intent data) {
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
