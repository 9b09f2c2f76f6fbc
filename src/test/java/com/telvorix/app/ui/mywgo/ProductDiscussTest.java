/*
 * Drives the review screen for a received pick-up order from start to finish. Setup creates, pays
 * and ships one order for user 10001 on the server. It also writes two small JPEG files into the
 * public pictures directory so the image picker has something to list. reviewScreen opens the
 * orders list on its to-review page and taps the order's review button. Each test then fills in
 * that screen and checks the toast, whether the screen finishes, and what the server stores.
 * button walks a view tree depth first to find a shown button by the start of its label.
 */
package com.telvorix.app.ui.mywgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.home.Lists;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J48: reviewing a received order with text and photos (image picker, multipart upload). */
public class ProductDiscussTest extends AppTest {

	/**
	 * Id the server returned for the order made in setup; the payment notice and the ship call
	 * both address the order by it.
	 */
	String orderId;

	/** 10001 bought 把子肉套餐 for pick-up, paid, and picked it up. */
	@Before
	public void aReceivedOrder() throws Exception {
		logIn();
		// sendWay 0 matches the pick-up order described above; the id field of the JSON answer is
		// kept for the later steps.
		orderId = new JSONObject(post("addShortlyBuyOrderUrl", "UID", "10001", "PID", "P1", "size", "标准", "number", "1",
				"sendWay", "0")).getString("id");
		// The payment notice with TRADE_SUCCESS marks the order paid, and the admin ship call that
		// follows moves it on so it is waiting for a review.
		post("notifyUri", "out_trade_no", orderId, "trade_status", "TRADE_SUCCESS");
		admin("ship?id=" + orderId);
		// The picker lists images from the public pictures directory; mkdirs makes sure the
		// directory exists before the files are written into it.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		for (String name : new String[] {"dish.jpg", "table.jpg"}) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
				// A 40 by 30 bitmap compressed as JPEG at quality 90 gives each file real image
				// bytes that can be decoded and uploaded.
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
	}

	/**
	 * Each call starts a fresh orders screen, so a test can call it twice and hold two review
	 * screens for the same order.
	 */
	Activity reviewScreen() throws Exception {
		Bundle extras = new Bundle();
		extras.putInt("page", 4); // 待评价, as the Me tab's badge opens it
		MyOrderActivity orders = start(MyOrderActivity.class, extras);
		// button searches the whole decor view, so the first shown button whose text begins with
		// the label is tapped; with one order in the list, that is this order's button.
		tap(button(orders.getWindow().getDecorView(), "评价")); // on the order's row
		return next(orders);
	}

	@Test
	public void reviewsAnOrderWithTwoPhotos() throws Exception {
		Activity discuss = reviewScreen();
		((EditText) discuss.findViewById(R.id.et_content_discuss)).setText("肉香饭足");
		((RatingBar) discuss.findViewById(R.id.ratingbar_discuss)).setRating(4);
		GridView grid = (GridView) discuss.findViewById(R.id.noScrollgridview);
		grid.performItemClick(null, 0, 0); // "+"
		Activity picker = next(discuss);
		ListView images = Lists.in(picker.getWindow().getDecorView());
		// The first two rows are selected, and the two files written in setup supply them.
		images.performItemClick(null, 0, 0);
		images.performItemClick(null, 1, 1);
		tap(button(picker.getWindow().getDecorView(), "完成"));
		// The picker's result is handed back to the review screen; the grid count checked next
		// depends on it.
		returnResult(discuss, picker);
		assertEquals(3, grid.getAdapter().getCount()); // two photos and "+"

		// Submitting sends the text, rating and photos; the stored comment is then read back from
		// the server by product and user.
		tap(discuss, R.id.btnQueding);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(discuss.isFinishing());
		JSONArray mine = new JSONObject(post("productCommentsUri", "PID", "P1", "UID", "10001")).getJSONArray("mycomments");
		assertEquals("肉香饭足", mine.getJSONObject(0).getString("content"));
		// grade comes back as the string 4, from the rating of 4 set above.
		assertEquals("4", mine.getJSONObject(0).getString("grade"));
		// Two photo entries show that both uploads reached the server.
		assertEquals(2, mine.getJSONObject(0).getJSONArray("listPhoto").length());
	}

	@Test
	public void aReviewNeedsTextAndIsTakenOnce() throws Exception {
		Activity discuss = reviewScreen();
		// Submitting with no text entered must give the prompt toast.
		tap(discuss, R.id.btnQueding);
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

		Activity again = reviewScreen(); // a second screen opened before the first review went in
		((EditText) discuss.findViewById(R.id.et_content_discuss)).setText("不错");
		// The first screen's review goes in, so the order is already reviewed when the second
		// screen submits.
		tap(discuss, R.id.btnQueding);
		((EditText) again.findViewById(R.id.et_content_discuss)).setText("再评一次");
		tap(again, R.id.btnQueding);
		// The server refuses a second review of the same order, and the screen stays open.
		assertEquals("评价失败,订单已评价", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}

	/**
	 * Depth first, children in index order: returns the first match, or null when no shown
	 * button's text starts with prefix.
	 */
	static Button button(View view, String prefix) {
		// isShown skips buttons that are hidden themselves or sit inside a hidden parent.
		if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().startsWith(prefix)) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = button(((ViewGroup) view).getChildAt(i), prefix);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
