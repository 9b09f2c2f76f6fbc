/*
 * Shows a "merged list order placed" screen with no network call. The scroll view is hidden while
 * a loading dialog shows. After a fixed 3-second delay the dialog is dismissed, the scroll view
 * comes back with the second layout block, and the go-home button is wired to return to the main
 * screen.
 */
package com.telvorix.app.ui.mywgo.order;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.telvorix.app.R;
import com.telvorix.app.data.OrderDetailBean;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.view.dialog.LoadingDialog;

/**
 * 合并列表下单成功
 */
public class ManyProductPaySuccessActivity extends AbsListViewBaseActivity {

    OrderDetailBean orderDetail;

    int sendWayPickup = 0;//自提
    int sendWayDelivery = 1;//快递

    LoadingDialog loadingDialog;// 加载层

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initViews() {

        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 等待过程中，页面隐藏
        findViewById(R.id.scrollView).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // 加载层
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        // The Handler is built on the UI thread in initData, so the runnable runs there after 3000
        // ms and may touch views directly.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setTitle("");

                //取消加载层
                LoadingDialog.dismissDialog(loadingDialog);
                findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
                // Both blocks share activity_pay_success; this screen hides the first block and
                // shows only the second one.
                findViewById(R.id.layouView1).setVisibility(View.GONE);
                findViewById(R.id.layouView2).setVisibility(View.VISIBLE);

                findViewById(R.id.btnGoHome2).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task and
                        // finishes the activities above it, rather than stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, 3000);
    }
}
