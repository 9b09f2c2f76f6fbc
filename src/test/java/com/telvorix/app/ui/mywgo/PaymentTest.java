/*
 * Tests paying an order. The buy-now confirm screen and the order detail screen both offer Alipay
 * and UnionPay, and coming back from them must leave the order unpaid (state -1) on the server.
 * Only paid(id) moves the order on, to state 0 for a pick-up order, and after that a detail screen
 * loaded earlier can no longer pay it. detail(id) opens the detail screen with an OrderBean that
 * carries only the order id.
 */
package com.telvorix.app.ui.mywgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.telvorix.app.R;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.ui.mywgo.order.ExpressPayOrderDetailActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;

/**
 * J44 pay for an order. Alipay and UnionPay are stand-ins that never take money: the app must keep the order unpaid;
 * only the provider's notify to the server marks it paid.
 */
public class PaymentTest extends TradeTest {

	private Activity detail(String orderId) throws Exception {
		// Only the id is set, and the detail screen loads the rest of the order.
		OrderBean order = new OrderBean();
		order.setId(orderId);
		Bundle extras = new Bundle();
		extras.putSerializable("orderBean", order);
		return start(ExpressPayOrderDetailActivity.class, extras);
	}

	@Test
	public void alipayAfterBuyingNowLeavesTheOrderUnpaidAndOpensIt() throws Exception {
		logIn();
		// Every value goes in as a Serializable extra, including the quantity as the string "1".
		Bundle extras = new Bundle(); // as NewProductActivity2's 立即购买 hands them
		extras.putSerializable("PID", "P1");
		extras.putSerializable("UID", "10001");
		extras.putSerializable("size", "标准");
		extras.putSerializable("color", "");
		extras.putSerializable("Number", "1");
		Activity confirm = start(AffirmOrderShortlyBuyActivity2.class, extras);
		tap(confirm, R.id.btn_payfor);
		tap(withText(confirm, "支付宝"));

		Activity detail = next(confirm);
		// Choosing Alipay finishes the confirm screen and opens the new order's detail screen.
		assertTrue(confirm.isFinishing());
		assertEquals(ExpressPayOrderDetailActivity.class, detail.getClass());
		assertTrue(text(detail), text(detail).startsWith("订单详情\n待付款\n"));
		// Reads the new order's id from the detail screen and checks it on the server.
		String id = ((android.widget.TextView) detail.findViewById(R.id.tvID)).getText().toString();
		assertEquals(-1, order(id).get("state").getAsInt());
	}

	@Test
	public void unionPayCancelledShowsPaymentFailed() throws Exception {
		logIn();
		String id = ordered("P1", "标准", 1);
		Activity detail = detail(id);
		tap(detail, R.id.tvPay);
		tap(withText(detail, "银联支付"));

		Activity unionPay = next(detail);
		assertEquals(PayActivity.class, unionPay.getClass());
		// The UnionPay screen receives "00" as its mode extra.
		assertEquals("00", unionPay.getIntent().getStringExtra("mode"));
		// Coming back from PayActivity without payment shows the failure toast, starts nothing,
		// and leaves the order unpaid.
		returnResult(detail, unionPay);
		assertEquals("支付失败", toast());
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals(-1, order(id).get("state").getAsInt());
	}

	@Test
	public void theProvidersNotifyMarksTheOrderPaidAndItCannotBePaidAgain() throws Exception {
		logIn();
		String id = ordered("P1", "标准", 1);
		// This screen is loaded before the payment, so it still offers to pay.
		Activity stale = detail(id);
		paid(id);

		Activity detail = detail(id);
		assertTrue(text(detail), text(detail).startsWith("订单详情\n待提货\n自提\n"));
		assertTrue(text(detail), text(detail).contains(order(id).get("code").getAsString()));
		// The paid order's detail shows its pick-up code and no pay button.
		assertNull(withText(detail, "付款"));

		// The stale screen's Alipay attempt is refused with the busy toast, and the order stays at
		// state 0.
		tap(stale, R.id.tvPay);
		tap(withText(stale, "支付宝支付"));
		assertEquals("网络繁忙，请稍后再试", toast());
		assertEquals(0, order(id).get("state").getAsInt());
	}
}
