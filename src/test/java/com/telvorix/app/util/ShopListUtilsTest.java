package com.telvorix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvorix.app.data.Shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The A-to-Z shop lists of a business district or street: ShopListUtils.sortShops gives each shop
 * the index of its name's first letter (pinyin initial, "#" for a digit) and groups the shops by
 * index in alphabetical order, keeping their order inside a group. (It logs through
 * android.util.Log, hence Robolectric.)
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListUtilsTest {

	private static List<Shop> shops(String... titles) {
		List<Shop> list = new ArrayList<Shop>();
		for (String title : titles) {
			Shop shop = new Shop();
			shop.setShopTitle(title);
			list.add(shop);
		}
		return list;
	}

	private static List<String> titles(List<Shop> list) {
		List<String> titles = new ArrayList<String>();
		for (Shop shop : list) {
			titles.add(shop.getShopTitle());
		}
		return titles;
	}

	private static List<String> indexes(List<Shop> list) {
		List<String> indexes = new ArrayList<String>();
		for (Shop shop : list) {
			indexes.add(shop.getIndex());
		}
		return indexes;
	}

	@Test
	public void shopsAreGroupedByPinyinInitialInAlphabeticalOrder() {
		List<Shop> sorted = ShopListUtils.sortShops(shops("天虹", "Apple", "星巴克", "百佳"));
		assertEquals(Arrays.asList("Apple", "百佳", "天虹", "星巴克"), titles(sorted));
		assertEquals(Arrays.asList("a", "b", "t", "x"), indexes(sorted));
	}

	@Test
	public void aLeadingDigitGoesUnderHashBeforeTheLetters() {
		List<Shop> sorted = ShopListUtils.sortShops(shops("优衣库", "7-Eleven"));
		assertEquals(Arrays.asList("7-Eleven", "优衣库"), titles(sorted));
		assertEquals(Arrays.asList("#", "y"), indexes(sorted));
	}

	@Test
	public void shopsOfOneInitialKeepTheirOrderAndLeadingSpacesAreIgnored() {
		List<Shop> sorted = ShopListUtils.sortShops(shops("北京烤鸭", " 苏宁", "Burger", "百货"));
		assertEquals(Arrays.asList("北京烤鸭", "Burger", "百货", " 苏宁"), titles(sorted));
		assertEquals(Arrays.asList("b", "b", "b", "s"), indexes(sorted));
	}

	@Test
	public void noShopsGiveNoList() {
		assertNull(ShopListUtils.sortShops(Collections.<Shop>emptyList()));
		assertNull(ShopListUtils.sortShops(null));
	}
}
