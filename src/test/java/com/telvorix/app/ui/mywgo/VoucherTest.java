package com.telvorix.app.ui.mywgo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.telvorix.app.AppLauncher;
import com.telvorix.app.AppTest;
import com.telvorix.app.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

/** J49: my vouchers, unused and used. */
public class VoucherTest extends AppTest {

	/** 10001 bought the voucher and paid for it; returns the order id. */
	String boughtVoucher(String pid) throws Exception {
		String id = new JSONObject(post("addShortlyBuyOrderUrl", "UID", "10001", "PID", pid, "number", "1", "sendWay", "0"))
				.getString("id");
		post("notifyUri", "out_trade_no", id, "trade_status", "TRADE_SUCCESS");
		return id;
	}

	/** The text of the tab page on screen (the pager keeps its neighbour, off screen). */
	static String shownPage(Activity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		pager.computeScroll(); // a frame drawn: the scroll to the chosen tab ends
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return AppLauncher.visibleText(pager.getChildAt(i));
			}
		}
		return "";
	}

	@Test
	public void showsPaidVouchersAsUnusedUntilTheShopTakesThem() throws Exception {
		logIn();
		boughtVoucher("P2");
		admin("ship?id=" + boughtVoucher("P8")); // used at 红火锅
		post("addShortlyBuyOrderUrl", "UID", "10001", "PID", "P2", "number", "1", "sendWay", "0"); // not paid

		Activity vouchers = start(MyOrderVoucherActivity.class, null);
		String unused = shownPage(vouchers);
		assertTrue(unused, unused.contains("50元代金券"));
		assertTrue(unused, unused.contains("老济南把子肉"));
		assertFalse(unused, unused.contains("100元代金券"));
		tap(vouchers, R.id.radioButton2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager scrolls to the tab
		String used = shownPage(vouchers);
		assertTrue(used, used.contains("100元代金券"));
		assertFalse(used, used.contains("50元代金券"));
	}
}
