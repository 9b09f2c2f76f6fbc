package com.telvorix.app.ui.home.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.data.Mall;
import com.telvorix.app.ui.home.MallActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J23/J24: the mall's indoor map and the car park. The engine's native stand-in refuses every licence, so the map
 * screen runs until the unlicensed engine refuses the map data.
 */
public class IndoorMapTest extends AppTest {

	Activity mall() throws Exception {
		chooseCity("济南");
		Mall mall = new Mall(); // as the Home module hands it
		mall.setMID("M1");
		mall.setMallName("泉城广场购物中心");
		Bundle extras = new Bundle();
		extras.putSerializable("mall", mall);
		extras.putBoolean("isBenzhou", true);
		return start(MallActivity.class, extras);
	}

	void grantStorage() {
		shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void indoorNavigationStopsWhereTheUnlicensedEngineRefusesTheMap() throws Exception {
		grantStorage();
		Activity mall = mall();
		tap(mall, R.id.tv_shineidaohang);
		Activity map = next(mall);
		assertTrue(map instanceof IndoorNavigationActivity2);
		assertTrue(text(map), text(map).contains("室内导航"));
		assertEquals(map.getString(R.string.map_load_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMapNeedsTheStoragePermission() throws Exception {
		Activity mall = mall();
		tap(mall, R.id.tv_shineidaohang);
		assertEquals(mall.getString(R.string.permission_denied_universal), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mall).getNextStartedActivity());
	}

	@Test
	public void findsTheCarAndShowsItsParkingFee() throws Exception {
		grantStorage();
		Activity mall = mall();
		tap(mall, R.id.tv_tingchejiaofei);
		Activity car = next(mall);
		tap(car, R.id.btn_car_pay);
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		((EditText) car.findViewById(R.id.et_car_number)).setText("A12345");

		tap(car, R.id.btn_car_pay);
		Activity pay = next(car);
		assertTrue(text(pay), text(pay).contains("粤B A12345"));

		tap(car, R.id.btn_find_car);
		Activity map = next(car);
		String shown = text(map);
		assertTrue(shown, shown.contains("停车找车"));
		assertTrue(shown, shown.contains("粤B A12345停在"));
		assertEquals(map.getString(R.string.map_load_fail), ShadowToast.getTextOfLatestToast());
	}
}
