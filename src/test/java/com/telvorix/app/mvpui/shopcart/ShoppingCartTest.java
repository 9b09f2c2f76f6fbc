/*
 * Tests the cart as filled from a product page and a supermarket shelf, and as edited on the cart
 * screen. It extends TradeTest for cart and order helpers such as inCart, ordered, toast, withText
 * and around. Each test logs in, seeds cart lines through the server and drives the screens. It
 * then compares the screen's text and totals with the cart that cartLines reads back from the
 * server. Two tests call ordered to sell stock, so that the cart asks for more than is left.
 */
package com.telvorix.app.mvpui.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.telvorix.app.R;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.mvpui.shopcart.activity.ShoppingCartActivity;
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.ui.home.SuperMarketActivity;
import com.telvorix.app.ui.mywgo.TradeTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** J40 add to cart, J41 review and edit the cart (ShoppingCartActivity, as Me → 购物车 opens it). */
public class ShoppingCartTest extends TradeTest {

	/**
	 * The cartUri reply holds a carts array of groups, each with its own products array. This
	 * flattens every group's products into one array in reply order, so get(0) is the first line
	 * of the first group.
	 */
	private JsonArray cartLines() throws Exception {
		JsonArray lines = new JsonArray();
		for (com.google.gson.JsonElement g : json(post("cartUri", "UID", "10001")).getAsJsonArray("carts")) {
			lines.addAll(g.getAsJsonObject().getAsJsonArray("products"));
		}
		return lines;
	}

	@Test
	public void productPageAddsTheChosenSizeAndColourToTheCart() throws Exception {
		logIn();
		Newproduct product = new Newproduct();
		product.setPID("P3");
		Bundle extras = new Bundle();
		extras.putSerializable("newProduct", product);
		Activity page = start(NewProductActivity2.class, extras);

		// Size L and colour 白 are chosen by their labels before adding, and the cart row is
		// expected to name both.
		tap(withText(page, "L"));
		tap(withText(page, "白"));
		tap(page, R.id.btn_jiarugouwuche);
		assertEquals("加入购物车成功", toast());

		tap(page, R.id.ib_right_car_title);
		Activity cart = next(page);
		// The row's text is expected as name, options, price and quantity, each on its own line.
		assertTrue(text(cart), text(cart).contains("纯棉T恤\n颜色分类 : 白 ; 规格 : L\n￥79\n1\n"));
		assertEquals(1, cartLines().size());
	}

	@Test
	@Config(qualifiers = "h1000dp") // room for the shelf below the market's banner
	public void marketShelfPlusPutsOneMoreInTheMarketCart() throws Exception {
		logIn();
		SuperMarket market = new SuperMarket();
		market.setSMID("7");
		Bundle extras = new Bundle();
		extras.putSerializable("market", market);
		Activity shelf = start(SuperMarketActivity.class, extras);
		tap(withText(shelf, "特价"));

		// The quantity view is found around the product's name, and the plus icon around that
		// quantity view, so both belong to the same shelf row.
		TextView number = (TextView) around(withText(shelf, "鲁花花生油"), R.id.tv_number1);
		tap(around(number, R.id.iv_add1));
		tap(around(number, R.id.iv_add1));
		assertEquals("2", number.getText().toString());
		// Each plus tap reaches the server: after two taps the first cart line has a quantity of
		// 2.
		assertEquals(2, cartLines().get(0).getAsJsonObject().get("number").getAsInt());

		tap(shelf, R.id.iv_cart);
		Activity cart = next(shelf);
		assertTrue(text(cart), text(cart).contains("鲁花花生油\n规格 : 5L\n￥69.90\n2\n"));
	}

	@Test
	public void quantityChangesReachTheServerAndTheTotalFollowsTheSelection() throws Exception {
		logIn();
		inCart("P1", "标准", 2);
		inCart("P6", "", 1);
		Activity cart = start(ShoppingCartActivity.class, null);
		TextView total = (TextView) cart.findViewById(R.id.tv_total_price);
		// Nothing is selected at first, so the total is ￥0; selecting all gives 2 × 28 + 89 = 145.
		assertEquals("￥0", total.getText().toString());

		tap(cart, R.id.btn_allSelecte);
		assertEquals("￥145", total.getText().toString()); // 2 x 28 + 89

		tap(around(withText(cart, "把子肉套餐"), R.id.ib_add));
		// One more of the 28 item makes 173. Unselecting the 89 item then leaves 3 × 28 = 84.
		assertEquals("￥173", total.getText().toString());
		tap(around(withText(cart, "充电宝"), R.id.btnIsSelect));
		assertEquals("￥84", total.getText().toString());
		// The added unit was saved on the server too, so the first line now holds 3.
		assertEquals(3, cartLines().get(0).getAsJsonObject().get("number").getAsInt());
	}

	@Test
	public void moreThanTheServerHasInStockIsRefused() throws Exception {
		logIn();
		inCart("P6", "", 2); // 充电宝: 3 in stock
		Activity cart = start(ShoppingCartActivity.class, null);
		ordered("P6", "", 1); // meanwhile the last spare one is sold

		tap(around(withText(cart, "充电宝"), R.id.ib_add));
		// The plus tap is refused with a stock toast, and the shown quantity stays at 2.
		assertEquals("库存不足", toast());
		assertEquals("2", ((TextView) around(withText(cart, "充电宝"), R.id.tvProductNumber)).getText().toString());

		Activity reopened = start(ShoppingCartActivity.class, null);
		tap(around(withText(reopened, "充电宝"), R.id.ib_add));
		// A reopened cart refuses the add with a different toast, and the server still holds 2.
		assertEquals("宝贝不能再加了哦", toast());
		assertEquals(2, cartLines().get(0).getAsJsonObject().get("number").getAsInt());
	}

	@Test
	public void aLineShortOfStockCannotBeSettled() throws Exception {
		logIn();
		inCart("P6", "", 3);
		ordered("P6", "", 2); // only 1 left for the 3 in the cart
		Activity cart = start(ShoppingCartActivity.class, null);
		// 3 in stock less the 2 ordered leaves 1, which the line reports against the 3 in the
		// cart.
		assertTrue(text(cart), text(cart).contains("库存不足,当前库存:1"));

		tap(cart, R.id.btn_allSelecte);
		tap(cart, R.id.btn_payfor);
		// The test expects select all to leave out the short line, so paying finds nothing
		// selected and starts no activity.
		assertEquals("你还没有选择商品哦", toast());
		assertNull(org.robolectric.Shadows.shadowOf(cart).getNextStartedActivity());
	}

	@Test
	public void editModeDeletesTheSelectedLines() throws Exception {
		logIn();
		inCart("P1", "标准", 1);
		inCart("P6", "", 1);
		Activity cart = start(ShoppingCartActivity.class, null);

		// In edit mode, the pay button acts on the selected lines, and a confirm dialog is
		// answered before the delete goes through.
		tap(cart, R.id.tvBianJi);
		tap(around(withText(cart, "充电宝"), R.id.btnIsSelect));
		tap(cart, R.id.btn_payfor);
		tap(withText(cart, "确定"));
		assertEquals("删除成功", toast());
		assertTrue(text(cart).contains("把子肉套餐"));
		assertTrue(!text(cart).contains("充电宝"));
		assertEquals(1, cartLines().size());
	}

	@Test
	public void aMarketCartBelowItsMinimumSendsTheUserBackToTheMarket() throws Exception {
		logIn();
		inCart("P21", "550ml", 2); // 4 yuan, the market delivers from 30
		Bundle extras = new Bundle();
		extras.putString("SMID", "7");
		Activity cart = start(ShoppingCartActivity.class, extras);
		// A market cart under the minimum shows a prompt to add more.
		assertTrue(text(cart), text(cart).contains("去凑单"));

		tap(cart, R.id.btn_allSelecte);
		tap(cart, R.id.btn_payfor);
		// The prompt in the market's group opens SuperMarketActivity, which is checked by class
		// name.
		tap(around(withText(cart, "银座超市泉城路店"), R.id.tv_qujiesuan));
		assertEquals("com.telvorix.app.ui.home.SuperMarketActivity", next(cart).getClass().getName());
	}
}
