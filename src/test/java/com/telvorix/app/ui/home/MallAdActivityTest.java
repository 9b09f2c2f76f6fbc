package com.telvorix.app.ui.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.data.Mall;
import com.telvorix.app.view.ImageCycleView;

import org.junit.Test;

/** J26 a banner ad's detail, with the data the banner hands it, and on to the advertised shop. */
public class MallAdActivityTest extends AppTest {

	@Test
	public void aMallBannerAdShowsItsDetailAndOpensItsShop() throws Exception {
		chooseCity("济南");
		// the mall as the Home module hands it
		Mall mall = new Mall();
		mall.setMID("M1");
		mall.setMallName("泉城广场购物中心");
		Bundle extras = new Bundle();
		extras.putSerializable("mall", mall);
		extras.putBoolean("isBenzhou", true);
		Activity mallScreen = start(MallActivity.class, extras);
		ImageCycleView banner = Screens.all(mallScreen.getWindow().getDecorView(), ImageCycleView.class).get(0);
		tap(((ViewGroup) banner.findViewById(R.id.adv_pager)).getChildAt(0));

		Activity ad = next(mallScreen);
		String page = text(ad);
		assertTrue(page, page.contains("潮服上新") && page.contains("2层潮服上新。") && page.contains("2024-05-01 至 2030-12-31"));
		assertTrue("the advertised shop", page.contains("泉城潮服") && page.contains("泉城路1号2层"));
		tap(ad, R.id.layout_shop_title);
		assertTrue(text(next(ad)).contains("泉城潮服"));
	}
}
