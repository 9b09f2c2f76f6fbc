/*
 * Checks the browsing history screen for a logged-in user. view opens the product page for one id
 * and finishes it at once, and the test expects this to record the product. The test then walks
 * from the Me tab to the history list and reads its RecyclerView. It checks the count, the
 * latest-first order by price, that a photo tap opens the product, and that clearing empties both
 * the open screen and a newly started one.
 */
package com.telvorix.app.mvpui.my.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.mvpui.my.footprint.activity.FootprintActivity;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.home.NewProductActivity2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J38 my browsing history (footprint): the products viewed, a tap opens one again, and clearing it. */
public class FootprintActivityTest extends AppTest {

	/**
	 * Only the product id is set on the Newproduct passed under the newProduct key. Finishing
	 * right away leaves no product page behind.
	 */
	private void view(String pid) throws Exception {
		Newproduct product = new Newproduct();
		product.setPID(pid);
		Bundle extras = new Bundle();
		extras.putSerializable("newProduct", product);
		start(NewProductActivity2.class, extras).finish();
	}

	private static RecyclerView grid(Activity footprint) {
		return (RecyclerView) footprint.findViewById(R.id.rv_footprint);
	}

	@Test
	public void viewedProductsShowInTheFootprintUntilItIsCleared() throws Exception {
		logIn();
		view("P3");
		view("P4");
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ll_mywgo);
		tap(main, R.id.tv_my_hsitory);
		Activity footprint = next(main);

		// Two products viewed give two cells.
		assertEquals(2, grid(footprint).getAdapter().getItemCount());
		String shown = text(footprint);
		assertTrue(shown, shown.contains("￥199") && shown.contains("￥79")); // the latest first
		assertTrue(shown, shown.indexOf("￥199") < shown.indexOf("￥79"));
		// With the latest first, the second cell is P3 at ￥79, so the page opened from its photo
		// is expected to name that product.
		tap(grid(footprint).getChildAt(1).findViewById(R.id.iv_photo));
		assertTrue(text(next(footprint)).contains("纯棉T恤"));

		tap(footprint, R.id.btn_right_title); // 清空
		assertEquals("浏览历史清空成功", ShadowToast.getTextOfLatestToast());
		assertTrue(text(footprint).contains("还没有浏览记录"));
		// A newly started FootprintActivity must also be empty, so clearing reached the stored
		// history, not only the adapter on screen.
		assertEquals(0, grid(start(FootprintActivity.class, null)).getAdapter().getItemCount());
	}
}
