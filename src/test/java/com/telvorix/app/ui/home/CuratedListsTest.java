package com.telvorix.app.ui.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.MainActivity;

import org.junit.Test;

/** J14 the curated lists of the home header: daily picks (精品推荐), special sale (特卖汇), good shops (发现好店). */
public class CuratedListsTest extends AppTest {

	@Test
	public void theHomeHeaderOpensTheCityDailyPicksSalesAndGoodShops() throws Exception {
		chooseCity("济南");
		MainActivity main = start(MainActivity.class, null);

		tap(main, R.id.layout_select);
		Activity daily = next(main);
		String picks = Lists.rows(Lists.in(daily.getWindow().getDecorView()));
		assertTrue(picks, picks.contains("双人火锅套餐") && picks.contains("蓝牙耳机") && !picks.contains("牛仔裤"));
		Lists.tap(withText(daily, "蓝牙耳机"));
		assertTrue(next(daily) instanceof NewProductActivity2);

		tap(main, R.id.ib_temaihui); // the city's "tmh" module
		Activity sale = next(main);
		String sales = Lists.rows(Lists.in(sale.getWindow().getDecorView()));
		// the deepest cut first; 黑森林蛋糕 (19 % off) is no sale
		assertTrue(sales, sales.startsWith("纯棉T恤") && !sales.contains("黑森林蛋糕"));

		tap(main, R.id.ib_faxianhaodian); // the city's "fxhd" module
		Activity shops = next(main);
		String good = Lists.rows(Lists.in(shops.getWindow().getDecorView()));
		assertTrue(good, good.contains("泉城潮服") && !good.contains("停业旧店") && !good.contains("海边渔家"));
		Lists.tap(withText(shops, "泉城潮服"));
		Activity shop = next(shops);
		assertTrue(shop instanceof ShopActivity && text(shop).contains("泉城潮服"));
	}
}
