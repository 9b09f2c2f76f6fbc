/*
 * Tests the my-orders screens against orders that are placed, paid, shipped or reviewed directly
 * on the server. The covered features are the Me tab's five badges, the tab page for each state,
 * closing an unpaid order, confirming receipt with the account password, and tracking a delivery.
 * Helpers build orders in a given state, and orders(page) opens MyOrderActivity on a tab through
 * its "page" extra. Assertions read the current pager page as text and read each order's state
 * back from the server: 0 for a paid pick-up order, 1 for shipped and 2 for received.
 */
package com.telvorix.app.ui.mywgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.mywgo.order.ExpressPayOrderDetailActivity;
import com.telvorix.app.ui.mywgo.order.LookWuLiuActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J45 track my orders, J46 confirm receipt, J47 track delivery (Me → order badges → MyOrderActivity; 全部订单). */
public class MyOrderActivityTest extends TradeTest {

	/**
	 * Both order screens keep their tab pages in this pager.
	 */
	private static ViewPager pager(Activity orders) {
		return (ViewPager) orders.findViewById(R.id.viewPager);
	}

	/** A delivery order the provider has paid and the seller has shipped. */
	private String shipped() throws Exception {
		// Paying and then shipping moves the delivery order to state 1.
		String id = delivered("P6", "", 1);
		paid(id);
		admin("ship?id=" + id);
		return id;
	}

	private void closeFirstOrder(Activity orders) throws Exception {
		// Taps the first close button on the current page and confirms the dialog.
		tap(withText(page(pager(orders)), "关闭订单"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** My orders as a badge of the Me tab opens it (MywgoFragment): page 0 待付款 … 4 待评价. */
	private Activity orders(int page) throws Exception {
		Bundle extras = new Bundle();
		extras.putInt("page", page);
		return start(MyOrderActivity.class, extras);
	}

	/** A product bought earlier for pick-up, paid, and (if `collected`) handed over by the shop: its id. */
	private String pickedUp(String pid, String size, boolean collected) throws Exception {
		String id = ordered(pid, size, 1);
		paid(id);
		if (collected) {
			// For pick-up orders, the same ship call marks the goods as handed over, which puts
			// the order under 待评价.
			admin("ship?id=" + id);
		}
		return id;
	}

	@Test
	public void eachBadgeCountsAndOpensTheOrdersOfItsState() throws Exception {
		logIn();
		String unpaid = ordered("P1", "标准", 1);
		paid(delivered("P9", "6寸", 1));
		pickedUp("P7", "", false);
		shipped();
		pickedUp("P11", "", true);
		// Reviewing the collected order takes it out of every badge, so its product must appear on
		// none of the pages.
		post("submitDiscussUrl", "OID", pickedUp("P20", "5L", true), "content", "好", "grade", "5"); // reviewed: under no badge
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ll_mywgo);

		// The four arrays are indexed in step: badge button, count view, tab label and expected
		// row text for one state.
		int[] badges = {R.id.mBtnDaiFuKuan, R.id.mBtnDaiFaHuo, R.id.mBtnDaiTiHuo, R.id.mBtnDaiShouHuo, R.id.mBtnDaiPingJia};
		int[] counts = {R.id.tv_number_daifukuai, R.id.tv_number_daifahuo, R.id.tv_number_daitihuo, R.id.tv_number_daishouhuo,
				R.id.tv_number_daipingjia};
		String[] labels = {"待付款", "待发货", "待提货", "待收货", "待评价"};
		String[] rows = {"老济南把子肉\n等待买家付款\n", "甜心烘焙\n等待卖家发货\n", "红火锅\n等待买家提货\n",
				"数码前线\n卖家已发货\n", "海边渔家\n交易成功\n"};
		Activity toPay = null;
		for (int i = 0; i < 5; i++) {
			TextView count = (TextView) main.findViewById(counts[i]);
			// Each state holds exactly one order here, so every badge must be visible and read 1.
			assertTrue(labels[i], count.isShown() && count.getText().toString().equals("1"));
			tap(main, badges[i]);
			Activity orders = next(main);
			RadioGroup tabs = (RadioGroup) orders.findViewById(R.id.rg_bar_mall);
			assertEquals(labels[i], ((RadioButton) orders.findViewById(tabs.getCheckedRadioButtonId())).getText().toString());
			String page = pageText(pager(orders));
			for (int j = 0; j < 5; j++) {
				// Each page must contain its own row (i == j) and no row of any other state.
				assertEquals(labels[i] + ": " + page, i == j, page.contains(rows[j]));
			}
			assertFalse(page, page.contains("鲁花花生油"));
			// Keeps the 待付款 screen so the unpaid order's detail can be opened after the loop.
			toPay = i == 0 ? orders : toPay;
		}

		// around finds the llItemView that encloses the product text, so the whole row gets
		// tapped.
		tap(around(withText(page(pager(toPay)), "把子肉套餐"), R.id.llItemView));
		Activity detail = next(toPay);
		assertEquals(ExpressPayOrderDetailActivity.class, detail.getClass());
		assertTrue(text(detail), text(detail).contains("订单编号：\n" + unpaid + "\n"));
	}

	@Test
	public void closingAnUnpaidOrderDeletesIt() throws Exception {
		logIn();
		String id = ordered("P1", "标准", 1);
		Activity orders = start(MyOrderActivity.class, null);
		closeFirstOrder(orders);
		assertEquals("删除成功", toast());
		assertFalse(pageText(pager(orders)).contains("把子肉套餐"));
		// The closed order is deleted on the server, not just hidden.
		assertEquals(0, json(post("orderListUrl", "UID", "10001", "currentpage", "0")).getAsJsonArray("orders").size());
	}

	@Test
	public void anOrderPaidMeanwhileCanNoLongerBeClosed() throws Exception {
		logIn();
		String id = ordered("P1", "标准", 1);
		Activity orders = start(MyOrderActivity.class, null);
		// The order is paid after the screen has loaded, so the screen still offers to close it.
		paid(id);
		closeFirstOrder(orders);
		assertEquals("无效操作", toast());
		// The server refuses the close and the order keeps state 0.
		assertEquals(0, order(id).get("state").getAsInt());
	}

	@Test
	public void confirmingReceiptNeedsTheAccountPassword() throws Exception {
		logIn();
		String id = shipped();
		Activity orders = orders(3); // 待收货
		tap(withText(orders, "确认收货"));
		View panel = orders.findViewById(R.id.confrim_receipt_build_view);
		// The confirm panel shows shop, amount and a masked phone number.
		assertTrue(text(orders), text(orders).contains("数码前线\n89.00元\n138****0000\n"));

		((EditText) orders.findViewById(R.id.et_password)).setText("654321");
		tap(orders, R.id.btn_confirm);
		assertEquals("密码输入错误，请重新输入", toast());
		// A wrong password keeps the panel open and leaves the order shipped.
		assertTrue(panel.isShown());
		assertEquals(1, order(id).get("state").getAsInt());

		((EditText) orders.findViewById(R.id.et_password)).setText("123456");
		tap(orders, R.id.btn_confirm);
		assertEquals("操作成功", toast());
		assertFalse(panel.isShown());
		assertEquals(2, order(id).get("state").getAsInt());
		// The reloaded 待收货 page no longer holds the received order.
		assertFalse(pageText(pager(orders)).contains("数码前线")); // received: no longer 待收货
	}

	@Test
	public void anEmptyTabStillShowsItsEmptyPageWhenTheOrdersLoadAgain() throws Exception {
		logIn();
		shipped();
		Activity orders = orders(3); // 待收货
		tap(withText(orders, "确认收货"));
		((EditText) orders.findViewById(R.id.et_password)).setText("123456");
		tap(orders, R.id.btn_confirm); // received: the orders load again
		// radioButton1 is the 待付款 tab, empty before and after the reload.
		tap(orders, R.id.radioButton1); // 待付款, empty both times
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Without this call the pager could still be showing the 待收货 page, and the check would
		// read the wrong page.
		pager(orders).computeScroll(); // a frame drawn: the scroll to the tab ends
		View empty = page(pager(orders)).findViewById(R.id.btn_quguangguang);
		// The empty page's button must exist and be visible after the reload.
		assertTrue(pageText(pager(orders)), empty != null && empty.isShown());
	}

	@Test
	public void trackingOpensTheCarriersPageForTheWaybill() throws Exception {
		logIn();
		String id = shipped();
		Activity orders = orders(3); // 待收货
		tap(withText(orders, "查看物流"));
		Activity tracking = next(orders);
		assertEquals(LookWuLiuActivity.class, tracking.getClass());
		// The tracking page loads a query URL whose postid parameter is the order's waybillID read
		// from the server.
		assertEquals("http://m.kuaidi100.com/index_all.html?type=shunfeng&postid=" + order(id).get("waybillID").getAsString(),
				shadowOf((WebView) tracking.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void allOrdersScreenConfirmsReceiptToo() throws Exception {
		logIn();
		ordered("P1", "标准", 1);
		String id = shipped();
		Activity orders = start(MyAllOrderActivity.class, null);
		// The all-orders screen lists orders of every state together.
		assertTrue(text(orders), text(orders).contains("数码前线\n卖家已发货\n") && text(orders).contains("老济南把子肉\n等待买家付款\n"));

		tap(withText(orders, "确认收货"));
		((EditText) orders.findViewById(R.id.et_password)).setText("123456");
		tap(orders, R.id.btn_confirm);
		assertEquals("操作成功", toast());
		assertEquals(2, order(id).get("state").getAsInt());
		// The row updates in place to the finished state.
		assertTrue(text(orders), text(orders).contains("数码前线\n交易成功\n"));
	}
}
