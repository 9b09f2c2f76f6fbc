package com.telvorix.app.ui.home.mall;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obrilio.nagrand.core.Engine;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.LuaFileUtils;
import com.telvorix.app.util.ToastUtil;

/**
 * 停车缴费: the user enters the car's plate number, then finds the car on the mall's indoor map (car mode of
 * IndoorNavigationActivity2, after the storage permission is granted) or goes to pay for the parking.
 */
public class CarActivity extends AppBaseActivity implements View.OnClickListener {

	/** The plate number field; the car-mode map and CarPayActivity read the number from it. */
	public static EditText carNumberInput;

	public static void start(Context context) {
		context.startActivity(new Intent(context, CarActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_car;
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
		carNumberInput = (EditText) findViewById(R.id.et_car_number);
		findViewById(R.id.btn_find_car).setOnClickListener(this);
		findViewById(R.id.btn_car_pay).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		if (carNumberInput.getText().toString().trim().length() == 0) {
			ToastUtil.show(context, "请输入车牌号");
			return;
		}
		switch (v.getId()) {
		case R.id.btn_find_car:
			new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.subscribe(CarActivityBooleanAction.create(this));
			break;
		case R.id.btn_car_pay:
			CarPayActivity.start(context);
			break;
		default:
			break;
		}
	}

	/** The map needs the storage (map scripts and cache); without it the user is told so. */
	void handlePermissionResult(boolean granted) {
		if (!granted) {
			ToastUtil.showRes(context, R.string.permission_denied_universal);
			return;
		}
		if (!LuaFileUtils.luaDirExists() && LuaFileUtils.isSdCardMounted()) {
			LuaFileUtils.copyAssets(context, "Nagrand/lua", "Nagrand/lua");
			LuaFileUtils.copyAssets(context, "Nagrand/lua", "font");
		}
		// As for the indoor navigation (MallActivity): the engine is started before the map screen opens.
		Engine.getInstance().startWithLicense("YOUR_NAGRAND_LICENSE_KEY", activity);
		IndoorNavigationActivity2.start(context, IndoorNavigationActivity2.PageMode.MODE_CAR);
	}
}
