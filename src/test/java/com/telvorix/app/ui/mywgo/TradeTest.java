package com.telvorix.app.ui.mywgo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvorix.app.AppLauncher;
import com.telvorix.app.AppTest;

import org.robolectric.shadows.ShadowToast;

/** Steps the cart, checkout, payment and order tests share; what the user or the other side did earlier goes to the server. */
public abstract class TradeTest extends AppTest {

	/** The demo user put a product in the cart earlier (as NewProductActivity2's 加入购物车 sends it). */
	protected void inCart(String pid, String size, int number) throws Exception {
		post("addCartUrl", "UID", "10001", "PID", pid, "size", size, "color", "", "Number", "" + number);
	}

	/** The demo user saved a delivery address earlier. */
	protected void savedAddress() throws Exception {
		savedAddress("济南市", "历下区", "泉城路1号");
	}

	protected String savedAddress(String city, String district, String street) throws Exception {
		return json(post("addUserAddressUrl", "UID", "10001", "name", "张三", "phone", "13800000001", "province", "山东省", "city", city,
				"district", district, "address", street)).getAsJsonObject("address").get("id").getAsString();
	}

	/** The demo user bought a product now earlier and left the order unpaid: its id. */
	protected String ordered(String pid, String size, int number) throws Exception {
		return json(post("addShortlyBuyOrderUrl", "UID", "10001", "PID", pid, "size", size, "color", "", "number", "" + number,
				"sendWay", "0")).get("id").getAsString();
	}

	/** The same, delivered to a saved address: its id. */
	protected String delivered(String pid, String size, int number) throws Exception {
		String address = savedAddress("济南市", "历下区", "泉城路1号");
		return json(post("addShortlyBuyOrderUrl", "UID", "10001", "PID", pid, "size", size, "color", "", "number", "" + number,
				"sendWay", "1", "addressID", address)).get("id").getAsString();
	}

	/** The payment provider tells the server the order is paid (Alipay's asynchronous notify). */
	protected void paid(String orderId) throws Exception {
		post("notifyUri", "out_trade_no", orderId, "trade_status", "TRADE_SUCCESS");
	}

	/** The order as the server holds it now. */
	protected JsonObject order(String orderId) throws Exception {
		return json(post("orderDetailUrl", "id", orderId));
	}

	protected static JsonObject json(String s) {
		return JsonParser.parseString(s).getAsJsonObject();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The page a ViewPager shows now (its neighbours are laid out too; offsets count from the page it opened on). */
	protected static View page(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getScrollX()) {
				return child;
			}
		}
		return null;
	}

	protected static String pageText(ViewPager pager) {
		return AppLauncher.visibleText(page(pager));
	}

	/** The nearest view around `inner` (a row of a list) that holds a view with this id. */
	protected static View around(View inner, int id) {
		View v = inner;
		while (v.findViewById(id) == null) {
			ViewParent p = v.getParent();
			v = (View) p;
		}
		return v.findViewById(id);
	}
}
