package com.telvorix.app.ui.home.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.home.Lists;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J23/J24: the indoor map and the car park of the one mall that has them (浮山湾购物中心, MID 150505), reached
 * from the launcher through Home 商场. The engine's native stand-in refuses every licence, so the map
 * screen runs until the unlicensed engine refuses the map data.
 */
public class IndoorMapTest extends AppTest {

	MainActivity main;

	/** The launcher's Home 商场 in 青岛: the city's malls. */
	View malls() throws Exception {
		chooseCity("青岛");
		app().setLatitude(36.0671);
		app().setLongitude(120.3826);
		main = start(MainActivity.class, null);
		tap(main, R.id.ibShangChang);
		return main.getSupportFragmentManager().findFragmentByTag("MallCityActivity").getView();
	}

	/** The mall of that list with the indoor map, as its row opens it: its bar of 室内导航 and 停车缴费 shows. */
	Activity mall() throws Exception {
		Lists.tap(withText(malls(), "浮山湾购物中心"));
		Activity mall = next(main);
		assertTrue(mall.findViewById(R.id.ll_bottom_conetnt).isShown());
		return mall;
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
	public void theMallsRowOpensItsIndoorMap() throws Exception {
		grantStorage();
		View row = withText(malls(), "浮山湾购物中心");
		tap(((View) row.getParent()).findViewById(R.id.ll_nav));
		Activity map = next(main);
		assertTrue(map instanceof IndoorNavigationActivity2);
		assertEquals(map.getString(R.string.map_load_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherMallHasNoIndoorMapNorCarPark() throws Exception {
		View malls = malls();
		ListView list = Lists.in(malls);
		list.setSelection(list.getHeaderViewsCount() + 1); // scrolled down to the second, farther mall
		settle();
		View row = withText(malls, "海天广场");
		tap(((View) row.getParent()).findViewById(R.id.ll_nav));
		assertEquals("该商场未开放室内地图", ShadowToast.getTextOfLatestToast());
		Lists.tap(row);
		Activity mall = next(main);
		assertTrue(text(mall).startsWith("海天广场"));
		assertFalse(mall.findViewById(R.id.ll_bottom_conetnt).isShown());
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
