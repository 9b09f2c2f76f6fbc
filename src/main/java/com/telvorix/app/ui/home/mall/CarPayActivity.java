package com.telvorix.app.ui.home.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ToastUtil;

/**
 * 停车缴费: shows the plate number entered in CarActivity. The app has no parking-payment service, so paying
 * tells the user to pay at the car park's exit.
 */
public class CarPayActivity extends AppBaseActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, CarPayActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_car_pay;
	}

	@Override
	protected void initViews() {
		setTitleText("停车缴费");
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String number = CarActivity.carNumberInput == null ? "" : CarActivity.carNumberInput.getText().toString().trim();
		((TextView) findViewById(R.id.tv_car_number)).setText("粤B " + number);
		findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.show(context, "暂不支持在线缴费，请到停车场出口缴费");
			}
		});
	}

	@Override
	protected void initData() {
	}
}
