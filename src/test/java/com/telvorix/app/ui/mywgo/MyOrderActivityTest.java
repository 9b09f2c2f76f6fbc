package com.telvorix.app.ui.mywgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.telvorix.app.R;
import com.telvorix.app.ui.mywgo.order.ExpressPayOrderDetailActivity;
import com.telvorix.app.ui.mywgo.order.LookWuLiuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J45 track my orders, J46 confirm receipt, J47 track delivery (Me → order badges → MyOrderActivity; 全部订单). */
public class MyOrderActivityTest extends TradeTest {

	private String tab(Activity orders, String name) throws Exception {
		tap(withText(orders, name));
		return pageText(pager(orders));
	}

	private static ViewPager pager(Activity orders) {
		return (ViewPager) orders.findViewById(R.id.viewPager);
	}

	/** A delivery order the provider has paid and the seller has shipped. */
	private String shipped() throws Exception {
		String id = delivered("P6", "", 1);
		paid(id);
		admin("ship?id=" + id);
		return id;
	}

	private void closeFirstOrder(Activity orders) throws Exception {
		tap(withText(page(pager(orders)), "关闭订单"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void ordersStandUnderTheTabOfTheirState() throws Exception {
		logIn();
		String unpaid = ordered("P1", "标准", 1);
		shipped();
		Activity orders = start(MyOrderActivity.class, null);

		String all = pageText(pager(orders));
		assertTrue(all, all.contains("老济南把子肉\n等待买家付款\n") && all.contains("数码前线\n卖家已发货\n"));
		String toPay = tab(orders, "待付款");
		assertTrue(toPay, toPay.contains("把子肉套餐") && toPay.contains("付款") && !toPay.contains("充电宝"));
		String toReceive = tab(orders, "待收货");
		assertTrue(toReceive, toReceive.contains("充电宝") && toReceive.contains("确认收货") && !toReceive.contains("把子肉套餐"));

		tab(orders, "待付款");
		tap(around(withText(page(pager(orders)), "把子肉套餐"), R.id.llItemView));
		Activity detail = next(orders);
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
		assertEquals(0, json(post("orderListUrl", "UID", "10001", "currentpage", "0")).getAsJsonArray("orders").size());
	}

	@Test
	public void anOrderPaidMeanwhileCanNoLongerBeClosed() throws Exception {
		logIn();
		String id = ordered("P1", "标准", 1);
		Activity orders = start(MyOrderActivity.class, null);
		paid(id);
		closeFirstOrder(orders);
		assertEquals("无效操作", toast());
		assertEquals(0, order(id).get("state").getAsInt());
	}

	@Test
	public void confirmingReceiptNeedsTheAccountPassword() throws Exception {
		logIn();
		String id = shipped();
		Activity orders = start(MyOrderActivity.class, null);
		tap(withText(orders, "确认收货"));
		View panel = orders.findViewById(R.id.confrim_receipt_build_view);
		assertTrue(text(orders), text(orders).contains("数码前线\n89.00元\n138****0000\n"));

		((EditText) orders.findViewById(R.id.et_password)).setText("654321");
		tap(orders, R.id.btn_confirm);
		assertEquals("密码输入错误，请重新输入", toast());
		assertTrue(panel.isShown());
		assertEquals(1, order(id).get("state").getAsInt());

		((EditText) orders.findViewById(R.id.et_password)).setText("123456");
		tap(orders, R.id.btn_confirm);
		assertEquals("操作成功", toast());
		assertFalse(panel.isShown());
		assertEquals(2, order(id).get("state").getAsInt());
		String all = pageText(pager(orders));
		assertTrue(all, all.contains("数码前线\n交易成功\n") && all.contains("评价"));
	}

	@Test
	public void trackingOpensTheCarriersPageForTheWaybill() throws Exception {
		logIn();
		String id = shipped();
		Activity orders = start(MyOrderActivity.class, null);
		tap(withText(orders, "查看物流"));
		Activity tracking = next(orders);
		assertEquals(LookWuLiuActivity.class, tracking.getClass());
		assertEquals("http://m.kuaidi100.com/index_all.html?type=shunfeng&postid=" + order(id).get("waybillID").getAsString(),
				shadowOf((WebView) tracking.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void allOrdersScreenConfirmsReceiptToo() throws Exception {
		logIn();
		ordered("P1", "标准", 1);
		String id = shipped();
		Activity orders = start(MyAllOrderActivity.class, null);
		assertTrue(text(orders), text(orders).contains("数码前线\n卖家已发货\n") && text(orders).contains("老济南把子肉\n等待买家付款\n"));

		tap(withText(orders, "确认收货"));
		((EditText) orders.findViewById(R.id.et_password)).setText("123456");
		tap(orders, R.id.btn_confirm);
		assertEquals("操作成功", toast());
		assertEquals(2, order(id).get("state").getAsInt());
		assertTrue(text(orders), text(orders).contains("数码前线\n交易成功\n"));
	}
}
