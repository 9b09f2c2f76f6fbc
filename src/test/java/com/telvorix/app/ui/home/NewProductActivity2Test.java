/*
 * Opens the product screen with a Newproduct holding only a PID and checks what it loads: details,
 * photos, description, comments, liking, sharing and stock rules per size and colour. Liking and
 * unliking are checked on a freshly started likes screen, so the result has to come from the
 * server and not from the edited screen. Food and voucher products show a different layout, and
 * icon finds the like and share icons in whichever row holds them.
 */
package com.telvorix.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.mvpui.my.account.activity.UserLoginActivity;
import com.telvorix.app.ui.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J31 view a product, J32 like it and manage my likes, J34 share it, and the rules they rest on. */
public class NewProductActivity2Test extends AppTest {

	/** The product screen as lists, pushes and links start it: a Newproduct holding only its PID. */
	Activity openProduct(String pid) throws Exception {
		// Only the PID is set; everything else the screen shows must come from its own loading.
		Newproduct product = new Newproduct();
		product.setPID(pid);
		Bundle extras = new Bundle();
		extras.putSerializable("newProduct", product);
		return start(NewProductActivity2.class, extras);
	}

	/** The like and share icons the screen adds at the end of the price row (food) or the limit row. */
	static View icon(Activity product, boolean share) {
		// llPrice is used only when it has at least two children, is shown and llMoneyLimit is
		// hidden; otherwise the icons are taken from llMoneyLimit, with share as the last child
		// and like as the one before it.
		ViewGroup row = (ViewGroup) product.findViewById(R.id.llPrice);
		if (row.getChildCount() < 2 || !product.findViewById(R.id.llPrice).isShown()
				|| product.findViewById(R.id.llMoneyLimit).isShown()) {
			row = (ViewGroup) product.findViewById(R.id.llMoneyLimit);
		}
		return row.getChildAt(row.getChildCount() - (share ? 1 : 2));
	}

	@Test
	public void productShowsItsDetailsPhotosDescriptionAndComments() throws Exception {
		logIn();
		chooseCity("济南");
		Activity product = openProduct("P3");
		String page = text(product);
		assertTrue(page, page.contains("纯棉T恤") && page.contains("￥79") && page.contains("￥129"));
		assertTrue("sizes and colours", page.contains("M") && page.contains("L") && page.contains("白") && page.contains("黑"));

		ViewPager photos = (ViewPager) product.findViewById(R.id.ad_view).findViewById(R.id.adv_pager);
		tap(photos.getChildAt(0));
		// The photo viewer's counter reads 1/1 because the product has a single photo.
		assertTrue(text(next(product)).contains("1/1"));

		tap(product, R.id.llGoProductDetails);
		Activity details = next(product);
		ViewGroup pictures = (ViewGroup) details.findViewById(R.id.llIntroductionPhoto);
		assertEquals(1, pictures.getChildCount());
		assertEquals("a square photo as high as the screen is wide", details.getResources().getDisplayMetrics().widthPixels,
				pictures.getChildAt(0).getHeight());
		tap(pictures.getChildAt(0));
		assertEquals(NewproductDetailPhoto.class, next(details).getClass());

		tap(product, R.id.goodsDiscuss_layout);
		assertTrue(text(next(product)).contains("面料舒服"));
	}

	@Test
	public void aLikedProductIsListedInMyLikesUntilRemoved() throws Exception {
		logIn();
		chooseCity("济南");
		Activity product = openProduct("P3");
		tap(icon(product, false));

		// A new Home screen is built so that its likes button reflects the like just made.
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		tap(home, R.id.ibWoXiHuan);
		Activity likes = next(home);
		assertTrue(text(likes), text(likes).contains("纯棉T恤"));

		// The first tap on tvBianJi shows the ivDel buttons, the first shown one is tapped, and
		// the second tap ends editing and sends the removal, which the toast confirms.
		tap(likes, R.id.tvBianJi);
		for (View remove : Screens.all(likes.getWindow().getDecorView(), View.class)) {
			if (remove.getId() == R.id.ivDel && remove.isShown()) {
				tap(remove);
				break;
			}
		}
		tap(likes, R.id.tvBianJi);
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		// MyLifeActivity2 is started fresh, so its list is reloaded rather than kept from the
		// edited screen.
		assertFalse("removed on the server", text(start(MyLifeActivity2.class, null)).contains("纯棉T恤"));
	}

	@Test
	public void tappingALikedProductAgainUnlikesIt() throws Exception {
		logIn();
		chooseCity("济南");
		Activity product = openProduct("P3");
		tap(icon(product, false));
		// The second tap on the same icon toggles the like off.
		tap(icon(product, false));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		assertFalse(text(start(MyLifeActivity2.class, null)).contains("纯棉T恤"));
	}

	@Test
	public void likingNeedsLogin() throws Exception {
		chooseCity("济南");
		Activity product = openProduct("P3");
		// Without logIn, the like tap starts the login screen instead.
		tap(icon(product, false));
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(product).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myLikesOnHomeNeedLogin() throws Exception {
		chooseCity("济南");
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		tap(home, R.id.ibWoXiHuan);
		assertEquals("您先登录", ShadowToast.getTextOfLatestToast());
		// Only the toast appears; no screen is started.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void sharingAProductSendsItsNameAndItsPageOnTheServer() throws Exception {
		chooseCity("济南");
		Activity product = openProduct("P1");
		tap(icon(product, true));
		Intent chooser = shadowOf(product).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("把子肉套餐"));
		// The link runs from the first http in the shared text to its end and is fetched; the page
		// must carry the name and the price 28.00.
		String link = text.substring(text.indexOf("http"));
		try (InputStream in = new URL(link).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			String shared = s.next();
			assertTrue(shared, shared.contains("把子肉套餐") && shared.contains("28.00"));
		}
	}

	@Test
	public void aProductTakenOffSaleIsNoLongerShown() throws Exception {
		chooseCity("济南");
		// P10 is off sale, so the screen only toasts and shows none of its data.
		Activity product = openProduct("P10");
		assertEquals("该商品已失效", ShadowToast.getTextOfLatestToast());
		assertFalse(text(product).contains("下架商品"));
	}

	@Test
	public void aSizeAndColourOutOfStockCannotBeChosen() throws Exception {
		chooseCity("济南");
		Activity product = openProduct("P3");
		// L with 黑 is the pair out of stock: the toast refuses 黑, while L with 白 shows a stock of
		// 5.
		tapText(product, "L");
		tapText(product, "黑");
		assertEquals("该属性产品库存为0，无法选择", ShadowToast.getTextOfLatestToast());
		tapText(product, "白");
		assertEquals("stock of L in white", "5", ((TextView) product.findViewById(R.id.tvProductNumber)).getText().toString());
	}

	@Test
	public void aFoodProductShowsItsDishesAndAVoucherItsRules() throws Exception {
		chooseCity("济南");
		Activity food = openProduct("P7");
		assertTrue(text(food).contains("鸳鸯锅底"));
		// A food product hides the details entry.
		assertFalse("no details page for food", food.findViewById(R.id.llGoProductDetails).isShown());

		Activity voucher = openProduct("P8");
		assertTrue(text(voucher), text(voucher).contains("除酒水外") && text(voucher).contains("不与其他优惠同享"));
		assertFalse("a voucher doesn't go into the cart", voucher.findViewById(R.id.btn_jiarugouwuche).isEnabled());
	}

	/**
	 * Only shown text views whose whole text equals the given text count, so hidden copies are
	 * skipped; the first match in layout order is tapped.
	 */
	void tapText(Activity activity, String text) throws InterruptedException {
		for (TextView view : Screens.all(activity.getWindow().getDecorView(), TextView.class)) {
			if (view.isShown() && view.getText().toString().equals(text)) {
				tap(view);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}
}
