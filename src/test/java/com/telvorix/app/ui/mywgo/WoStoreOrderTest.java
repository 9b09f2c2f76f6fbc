/*
 * Tests the user's orders from the carrier's store against the stub server. Setup creates one
 * unpaid order through the app's proxy endpoint and keeps its order number. openOrder checks that
 * the list shows this order as awaiting payment, then opens its detail by clicking the first data
 * row. One test pays by following the link on the loaded pay page and then going back. The other
 * test cancels the order and checks that its phone number is offered again. get and read fetch a
 * URL's whole body as text.
 */
package com.telvorix.app.ui.mywgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.home.Lists;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J52: the user's Wo Store orders: list, detail, pay on the carrier's page, cancel. */
public class WoStoreOrderTest extends AppTest {

	/**
	 * Order number taken from result.dataSet of the create call; the list and detail screens are
	 * checked for it.
	 */
	String orderSn;

	/** An order of 10001's, unpaid, as WoStoreWriteOrderActivity sends it to the carrier. */
	@Before
	public void anUnpaidOrder() throws Exception {
		logIn();
		// The request goes through the proxy endpoint with the target url as one of its fields,
		// and the result object of the JSON answer describes the new order.
		JSONObject r = new JSONObject(post("proxy", "url",
				"http://emarket.example/emarketopen/serviceInterface/invoke/OrderDispatch.json", "service", "createOrder",
				"province", "0017", "eparchy", "013", "order_source_id", "10001", "good_id", "G9", "phone_number",
				"18653100088", "owner_name", "张三", "pspt_id", "11010519491231002X", "card_type", "0", "effect_time", "2",
				"packages", "PK1:500;PK2:200", "receive_name", "张三", "deliver_type", "DT02", "self_address",
				"济南泉城路联通营业厅", "self_get_address_id", "SA1", "rec_tel_num", "13900001111", "pay_type", "al",
				"pspt_face", "f.jpg", "pspt_back", "b.jpg")).getJSONObject("result");
		orderSn = r.getJSONObject("dataSet").getString("order_sn");
	}

	Activity openOrder() throws Exception {
		WoStoreOrderActivity orders = start(WoStoreOrderActivity.class, null);
		// The screen text is passed as the assertion message, so a failing check shows what was on
		// screen.
		assertTrue(text(orders), text(orders).contains(orderSn));
		assertTrue(text(orders), text(orders).contains("待支付"));
		ListView list = Lists.in(orders.findViewById(R.id.viewPager));
		// Header views take the first list positions, so the header count is the position of the
		// first order row.
		int pos = list.getHeaderViewsCount();
		// The row view is built from the adapter, so the click carries a real view, as a tap on
		// the row would.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		return next(orders);
	}

	@Test
	public void paysAnOrderOnTheCarriersPage() throws Exception {
		Activity detail = openOrder();
		String shown = text(detail);
		assertTrue(shown, shown.contains("待支付"));
		assertTrue(shown, shown.contains("流量包："));
		assertTrue(shown, shown.contains("500MB"));
		assertTrue(shown, shown.contains("200分钟"));

		tap(detail, R.id.btnQuzhifu);
		Activity pay = next(detail);
		// Only the URL the pay screen's WebView last loaded is read; the test then fetches that
		// page itself.
		String page = shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadedUrl();
		// The user confirms on the carrier's page (the WebView's link, followed here).
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(get(page));
		assertTrue(link.find());
		get(new URL(new URL(page), link.group(1).replace("&amp;", "&")).toString());
		// Back closes the pay screen, and returnResult hands its result to the detail screen,
		// which then shows the paid state.
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		returnResult(detail, pay);

		assertTrue(text(detail), text(detail).contains("已支付"));
		// Once the order is paid, neither the pay button nor the cancel button may be shown.
		assertEquals(View.GONE, detail.findViewById(R.id.btnQuzhifu).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btnQuxiao).getVisibility());
	}

	@Test
	public void cancellingAnUnpaidOrderFreesItsNumber() throws Exception {
		Activity detail = openOrder();
		tap(detail, R.id.btnQuxiao);
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
		assertTrue(text(detail), text(detail).contains("已取消"));
		assertFalse(text(detail).contains("去支付"));
		// The number service is asked again for the same area and goods; the cancelled order's
		// number must be in its answer.
		String numbers = post("proxy", "url",
				"http://emarket.example/emarketopen/serviceInterface/invoke/ServiceDispatch.json", "service", "phoneSer",
				"eparchy", "013", "good_id", "G9");
		assertTrue(numbers, numbers.contains("18653100088"));
	}

	// ---------------------------------------------------------------- steps


	static String get(String url) throws Exception {
		return read(new URL(url).openStream());
	}

	static String read(InputStream in) {
		// The \A delimiter matches only at the start of input, so one token is the whole stream;
		// an empty stream has no token and gives an empty string.
		try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}
}
