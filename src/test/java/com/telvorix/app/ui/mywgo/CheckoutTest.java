/*
 * Tests the order-confirm screens that the cart and the product page's buy-now open, then reads
 * the resulting orders back from the server. inCart, savedAddress and ordered prepare the server
 * state. settleCart selects every cart line and submits, returning the confirm screen. Each test
 * then either taps the pay button and checks the order's state, send way, amount and the cart that
 * remains, or checks why the button stays disabled. A price of 89 for P6 and 28 for P1 underlies
 * the totals asserted here.
 */
package com.telvorix.app.ui.mywgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvorix.app.R;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.mvpui.my.takeaddress.activity.AddAddressActivity;
import com.telvorix.app.mvpui.shopcart.activity.ShoppingCartActivity;
import com.telvorix.app.ui.home.NewProductActivity2;

import org.junit.Test;

/** J42 check out the cart, J43 buy one product now: the confirm screens and the orders they place. */
public class CheckoutTest extends TradeTest {

	/**
	 * Lists every state of user 10001's orders, page 0. Tests read element 0 only where a single
	 * order exists.
	 */
	private JsonArray orders() throws Exception {
		return json(post("orderListUrl", "UID", "10001", "currentpage", "0", "state", "all")).getAsJsonArray("orders");
	}

	/** The cart screen with everything selected, settled: the confirm screen it opens. */
	private Activity settleCart(Bundle extras) throws Exception {
		// The extras pass straight through; an SMID extra makes it a supermarket's cart.
		Activity cart = start(ShoppingCartActivity.class, extras);
		// Selecting all first makes every cart line go into the settlement.
		tap(cart, R.id.btn_allSelecte);
		tap(cart, R.id.btn_payfor);
		return next(cart);
	}

	@Test
	public void cartCheckoutDeliversToTheSavedAddressAndEmptiesTheCart() throws Exception {
		logIn();
		savedAddress();
		inCart("P6", "", 2); // 充电宝, delivered
		Activity confirm = settleCart(null);
		assertTrue(text(confirm), text(confirm).contains("张三\n13800000001\n山东省济南市历下区泉城路1号\n"));
		// Two power banks at 89 each give the total of 178.
		assertTrue(text(confirm), text(confirm).contains("合计：\n￥178"));

		tap(confirm, R.id.btn_payfor);
		// The payment-method chooser appears only once the order exists. State -1 is the state an
		// order keeps until it is paid.
		assertNotNull(withText(confirm, "请选择支付方式"));
		JsonObject order = orders().get(0).getAsJsonObject();
		assertEquals(-1, order.get("state").getAsInt());
		// sendWay 1 is delivery and 0 is pick-up, as the two-shop test shows.
		assertEquals(1, order.get("sendWay").getAsInt());
		assertEquals("178.00", order.get("realityMoney").getAsString());
		assertEquals("张三", order.getAsJsonObject("userAddress").get("name").getAsString());
		// The settled lines are removed from the server cart.
		assertEquals(0, json(post("cartUri", "UID", "10001")).getAsJsonArray("carts").size());
	}

	@Test
	public void deliveryAsksForAnAddressBeforeTheOrderCanBeSubmitted() throws Exception {
		logIn();
		inCart("P6", "", 1);
		Activity confirm = settleCart(null);
		// Without a saved address, submitting stays disabled.
		assertFalse(confirm.findViewById(R.id.btn_payfor).isEnabled());

		tap(withText(confirm, "确定"));
		Activity add = next(confirm);
		assertEquals(AddAddressActivity.class, add.getClass());
		savedAddress(); // what the add screen saves
		// The result makes the confirm screen reload the address and enable the pay button.
		returnResult(confirm, add);
		assertTrue(text(confirm), text(confirm).contains("张三"));
		assertTrue(confirm.findViewById(R.id.btn_payfor).isEnabled());
	}

	@Test
	public void twoShopsGiveTwoOrdersAndCancellingOpensMyOrders() throws Exception {
		logIn();
		savedAddress();
		inCart("P1", "标准", 1); // food: picked up at the shop
		inCart("P6", "", 1);
		Activity confirm = settleCart(null);
		// The power bank's 89 plus the food's 28 give 117. The two shops become two orders.
		assertTrue(text(confirm), text(confirm).contains("合计：\n￥117"));

		tap(confirm, R.id.btn_payfor);
		// Cancelling the payment chooser opens my orders, and both orders already exist by then.
		tap(withText(confirm, "取消"));
		assertEquals(MyOrderActivity.class, next(confirm).getClass());
		JsonArray orders = orders();
		assertEquals(2, orders.size());
		for (int i = 0; i < 2; i++) { // the food is picked up at the shop, the power bank delivered
			JsonObject order = orders.get(i).getAsJsonObject();
			// Expects sendWay 0 for the food shop's order and 1 for the other order.
			assertEquals(order.get("name").getAsString().equals("老济南把子肉") ? 0 : 1, order.get("sendWay").getAsInt());
		}
	}

	@Test
	public void stockSoldBeforeSubmittingFailsTheOrder() throws Exception {
		logIn();
		savedAddress();
		inCart("P6", "", 3); // all 3 in stock
		Activity confirm = settleCart(null);
		// This separate one-unit order is placed after the confirm screen has loaded for three
		// units, so the stock no longer covers them.
		String other = ordered("P6", "", 1); // meanwhile someone buys one

		tap(confirm, R.id.btn_payfor);
		assertEquals("生成订单失败", toast());
		// The failed submit leaves only the other buyer's order and keeps the cart line.
		assertEquals(1, orders().size());
		assertEquals(other, orders().get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(1, json(post("cartUri", "UID", "10001")).getAsJsonArray("carts").size());
	}

	@Test
	public void marketDeliveryWithinItsRangeIsOrdered() throws Exception {
		logIn();
		savedAddress(); // 济南, near the market
		inCart("P20", "5L", 1);
		Bundle extras = new Bundle();
		// SMID "7" routes the cart to that supermarket's confirm screen.
		extras.putString("SMID", "7");
		Activity confirm = settleCart(extras);
		assertEquals(AffirmOrderSupermarketActivity2.class, confirm.getClass());
		assertFalse(text(confirm), text(confirm).contains("超出配送范围"));

		tap(confirm, R.id.btn_payfor);
		assertNotNull(withText(confirm, "请选择支付方式"));
		assertEquals(-1, orders().get(0).getAsJsonObject().get("state").getAsInt());
	}

	@Test
	public void marketDeliveryBeyondItsRangeCannotBeSubmitted() throws Exception {
		logIn();
		// A saved address in another city lies beyond the market's 3.0 km range.
		savedAddress("青岛市", "市南区", "香港中路1号"); // the market in 济南 delivers within 3 km
		inCart("P20", "5L", 1);
		Bundle extras = new Bundle();
		extras.putString("SMID", "7");
		Activity confirm = settleCart(extras);
		assertEquals(AffirmOrderSupermarketActivity2.class, confirm.getClass());
		assertTrue(text(confirm), text(confirm).contains("鲁花花生油"));
		assertTrue(text(confirm), text(confirm).contains("配送范围：\n3.0km\n"));
		assertTrue(text(confirm), text(confirm).contains("超出配送范围"));
		assertFalse(confirm.findViewById(R.id.btn_payfor).isEnabled());
	}

	@Test
	public void buyNowFromTheProductPagePlacesOneOrderForPickup() throws Exception {
		logIn();
		Newproduct product = new Newproduct();
		product.setPID("P1");
		Bundle extras = new Bundle();
		extras.putSerializable("newProduct", product);
		Activity page = start(NewProductActivity2.class, extras);
		// ib_add raises the quantity from 1 to 2. That gives 2 × 28 = 56 and an orderDetails
		// number of 2.
		tap(page, R.id.ib_add);
		tap(page, R.id.btn_lijigoumai);

		Activity confirm = next(page);
		assertEquals(AffirmOrderShortlyBuyActivity2.class, confirm.getClass());
		assertTrue(text(confirm), text(confirm).contains("把子肉套餐"));
		assertTrue(text(confirm), text(confirm).contains("合计：\n￥56"));
		tap(confirm, R.id.btn_payfor);
		assertNotNull(withText(confirm, "请选择支付方式"));
		JsonObject order = orders().get(0).getAsJsonObject();
		// Buy-now of this product gives a pick-up order.
		assertEquals(0, order.get("sendWay").getAsInt());
		assertEquals(2, order.getAsJsonArray("orderDetails").get(0).getAsJsonObject().get("number").getAsInt());
	}
}
