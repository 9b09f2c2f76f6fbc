package com.telvorix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import static com.telvorix.stub.server.Data.b;
import static com.telvorix.stub.server.Data.obj;
import static com.telvorix.stub.server.Data.s;
import static com.telvorix.stub.server.StubServer.page;

/** Catalogue reads: home, news, search, categories, malls, business areas, streets, food, supermarkets, shops, products. */
final class Catalog {

	interface Filter {
		boolean ok(JsonObject o);
	}

	static void register(StubServer srv) {
		final Data d = srv.data;
		srv.on("versionUrl", r -> obj("version", d.seed.getAsJsonArray("versions")));
		srv.on("registerAgreementUrl", r -> s(d.seed, "agreement"));
		srv.on("activityUrl", r -> messages(d, r));
		srv.on("messageUrl", r -> messages(d, r));
		srv.on("newsListUri", r -> {
			List<JsonObject> news = new ArrayList<JsonObject>();
			for (JsonObject n : d.list("news")) {
				if (city(r).length() == 0 || s(n, "city").equals(city(r))) {
					news.add(Data.copy(n));
				}
			}
			sortDesc(news, "date");
			return obj("dailyinformation", page(r, news), "currentpage", r.next());
		});
		srv.on("shakeUri", r -> obj("shakeproducts", prods(d, r, p -> !b(p, "voucher"))));
		srv.on("homeDataUrl", r -> {
			JsonObject o = obj("product", page(r, prods(d, r, p -> b(p, "daily"))), "currentpage", r.next());
			o.add("ADs", ads(d, "home", "city", city(r)));
			return o;
		});
		srv.on("homeModuleUrl", r -> obj("childModule", where(d.list("homeModules"), m -> s(m, "city").equals(city(r)))));
		srv.on("dailyChoicenessUri", r -> obj("dailychoiceness", page(r, prods(d, r, p -> b(p, "daily"))), "currentpage", r.next()));
		srv.on("findGoodShopUri", r -> {
			List<JsonObject> shops = shops(d, r, sh -> true);
			Collections.sort(shops, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Integer.parseInt(s(b, "comment")) - Integer.parseInt(s(a, "comment"));
				}
			});
			return obj("shops", page(r, shops), "currentpage", r.next());
		});
		srv.on("searchUri", r -> {
			final String kw = r.p("name").toLowerCase(), cid = r.p("CID");
			final boolean byType = r.p("flag2").equals("type");
			if (r.p("flag").equals("shop")) {
				return obj("shops", page(r, shops(d, r, sh -> byType ? s(sh, "CID").equals(cid)
						: s(sh, "shopTitle").toLowerCase().contains(kw))), "currentpage", r.next());
			}
			return obj("products", page(r, prods(d, r, p -> byType ? s(p, "CID").equals(cid)
					: s(p, "name").toLowerCase().contains(kw) || s(p, "content").toLowerCase().contains(kw))),
					"currentpage", r.next());
		});
		srv.on("hotKeywordsUri", r -> obj("keywords", d.seed.getAsJsonArray("keywords")));
		srv.on("typeUrl", r -> obj("Types", d.seed.getAsJsonArray("types")));
		srv.on("allTypeUrl", r -> obj("Types", d.seed.getAsJsonArray("types")));
		srv.on("foodTypeUrl", r -> obj("type", d.seed.getAsJsonArray("foodTypes")));
		srv.on("supermarketType", r -> obj("type", d.seed.getAsJsonArray("supermarketTypes")));
		srv.on("brandListUrl", r -> obj("brand", d.seed.getAsJsonArray("brands")));
		srv.on("mallTypesUrl", r -> obj("Types", d.seed.getAsJsonArray("mallTypes")));

		// ------------------------------------------------------------ malls, areas, streets
		srv.on("mallCityUrl", r -> {
			JsonArray malls = new JsonArray();
			for (String mid : Data.ids(r.json("Malls"), "MID")) {
				if (d.malls.containsKey(mid)) {
					malls.add(d.mallView(d.malls.get(mid)));
				}
			}
			return obj("ads", ads(d, "mall", "city", city(r)), "Malls", malls);
		});
		srv.on("mallInfoUrl", r -> {
			JsonObject m = d.malls.get(r.p("MID"));
			if (m == null) {
				throw new StubServer.Fail(404, "没有这个商场");
			}
			return d.mallView(m);
		});
		srv.on("mallDataUrl", r -> {
			final String mid = r.p("MID"), floor = r.p("floor");
			if (!d.malls.containsKey(mid)) {
				throw new StubServer.Fail(404, "没有这个商场");
			}
			return placeData(d, r, sh -> s(sh, "MID").equals(mid) && (floor.length() == 0 || floor.equals("0")
					|| s(sh, "floor").equals(floor)), ads(d, "mall", "MID", mid));
		});
		srv.on("businessAreaUrl", r -> {
			List<JsonObject> areas = new ArrayList<JsonObject>();
			for (JsonObject a : d.areas.values()) {
				if (city(r).length() == 0 || s(a, "city").equals(city(r))) {
					JsonObject o = Data.copy(a);
					final String bid = s(a, "BID");
					o.addProperty("name", s(a, "areaName"));
					o.addProperty("icon_uri", s(a, "areaPhoto"));
					o.addProperty("shopCount", String.valueOf(shops(d, r, sh -> s(sh, "BID").equals(bid)).size()));
					o.addProperty("distance", "");
					areas.add(o);
				}
			}
			JsonArray list = r.p("flag").equals("all") ? Data.json(areas).getAsJsonArray() : page(r, areas);
			return obj("businessareas", list, "ads", ads(d, "area", "city", city(r)), "currentpage", r.next());
		});
		srv.on("bussinessUrl", r -> {
			final String bid = r.p("BID");
			if (!d.areas.containsKey(bid)) {
				throw new StubServer.Fail(404, "没有这个商圈");
			}
			return placeData(d, r, sh -> s(sh, "BID").equals(bid), ads(d, "area", "BID", bid));
		});
		srv.on("districtUrl", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject dist : d.list("districts")) {
				if (s(dist, "city").equals(r.p("City", "city"))) {
					JsonObject o = Data.copy(dist);
					for (com.google.gson.JsonElement st : o.getAsJsonArray("street")) {
						final String id = s(st.getAsJsonObject(), "id");
						st.getAsJsonObject().addProperty("shopCount",
								String.valueOf(shops(d, null, sh -> s(sh, "StreetID").equals(id)).size()));
					}
					out.add(o);
				}
			}
			return obj("district", out);
		});
		srv.on("streetShopsUrl", r -> obj("shops", page(r, shops(d, null, sh -> s(sh, "StreetID").equals(r.p("StreetID")))),
				"currentpage", r.next()));
		srv.on("storesBySids", r -> obj("Stores", byIds(d, r, Data.ids(r.json("SIDS"), "SID"))));
		srv.on("shopsByIdUrl", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject sh : byIds(d, r, Data.ids(r.json("SIDS"), "SID"))) {
				sh.addProperty("typeName", foodTypeName(d, s(sh, "FoodCID")));
				out.add(sh);
			}
			return obj("store", out);
		});
		srv.on("productListUrl", r -> {
			final String cid = r.p("CID");
			List<JsonObject> list = prods(d, r, p -> {
				JsonObject sh = d.shops.get(s(p, "SID"));
				return sh != null && s(sh, "FCID").equals("1") && !b(p, "voucher")
						&& (cid.length() == 0 || s(sh, "FoodCID").equals(cid));
			});
			return obj("product", page(r, list), "ads", ads(d, "food", "city", city(r)), "currentpage", r.next());
		});

		// ------------------------------------------------------------ supermarkets
		srv.on("superMarketsBySmidUrl", r -> obj("ads", ads(d, "market", "city", city(r)), "markets", markets(d, r)));
		srv.on("mallsBySmidUrl", r -> obj("Malls", markets(d, r)));
		srv.on("supermarketMarketView", r -> Mine.marketPage(d, r));

		// ------------------------------------------------------------ shops, products, coupons, ads
		srv.on("shopDetailUrl", r -> {
			final String sid = r.p("SID", "");
			JsonObject shop = d.shops.get(sid);
			if (shop == null) {
				throw new StubServer.Fail(404, "没有这个店铺");
			}
			String uid = r.p("UID");
			List<JsonObject> coupons = new ArrayList<JsonObject>();
			for (JsonObject c : d.coupons.values()) {
				if (s(c, "SID").equals(sid)) {
					coupons.add(d.couponView(c));
				}
			}
			return obj("shop", d.shopView(shop, uid),
					"products", page(r, prods(d, null, uid, p -> s(p, "SID").equals(sid) && !b(p, "voucher"))),
					"vouchers", page(r, prods(d, null, uid, p -> s(p, "SID").equals(sid) && b(p, "voucher"))),
					"coupons", page(r, coupons), "currentpage", r.next());
		});
		srv.on("shopCommentUri", r -> obj("comments", page(r, Mine.commentViews(d, d.commentsOf(null, r.p("SID", ""))))
				, "currentpage", r.next()));
		srv.on("productInfoUrl", r -> {
			JsonObject p = d.products.get(r.p("PID"));
			if (p == null || !d.visible(p)) {
				return Data.result("fail");
			}
			String uid = r.p("UID");
			if (d.user(uid) != null) {
				LinkedList<String> h = d.history.get(uid);
				if (h == null) {
					d.history.put(uid, h = new LinkedList<String>());
				}
				h.remove(s(p, "PID"));
				h.addFirst(s(p, "PID"));
			}
			JsonObject o = d.prodView(p, uid);
			o.add("imgs", Data.json(java.util.Arrays.asList(obj("IID", s(p, "PID") + "-1", "Photo", s(p, "Photo"),
					"BigPhoto", s(p, "Photo")))));
			// The description pictures of NewProductDetailsActivity (the stand-in's pictures are 32x32).
			o.add("introductionPhoto", Data.json(java.util.Arrays.asList(obj("photo", s(p, "Photo"), "width", 32,
					"height", 32))));
			o.addProperty("result", "success");
			return o;
		});
		srv.on("productCommentsUri", r -> {
			List<Data.Comment> mine = new ArrayList<Data.Comment>(), others = new ArrayList<Data.Comment>();
			for (Data.Comment c : d.commentsOf(r.p("PID"), null)) {
				(c.UID.equals(r.p("UID")) ? mine : others).add(c);
			}
			return obj("mycomments", Mine.commentViews(d, mine), "othercomments", page(r, Mine.commentViews(d, others)),
					"currentpage", r.next());
		});
		srv.on("couponDetailUri", r -> {
			JsonObject c = d.coupons.get(r.p("AID", "CouID"));
			if (c == null) {
				throw new StubServer.Fail(404, "没有这个活动");
			}
			return d.couponView(c);
		});
		srv.on("shareProduct", r -> {
			JsonObject p = d.products.get(r.p("PID"));
			if (p == null) {
				throw new StubServer.Fail(404, "没有这个商品");
			}
			return "<html><head><meta charset=\"utf-8\"><title>" + s(p, "name") + "</title></head><body><h3>"
					+ s(p, "name") + "</h3><img src=\"" + r.base + s(p, "Photo") + "\"/><p>￥" + s(p, "Price") + "</p><p>"
					+ s(p, "introduction") + "</p></body></html>";
		});
		srv.on("teMaiHuiUrl", r -> {
			List<JsonObject> list = prods(d, r, p -> discount(p) >= 0.2);
			Collections.sort(list, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Double.compare(discount(b), discount(a));
				}
			});
			return obj("products", page(r, list), "currentpage", r.next());
		});
		srv.on("GetADInfo", r -> adContent(d, r.p("ADID")));
		srv.on("GetMarketADMessage", r -> adContent(d, r.p("ADID")));
	}

	static String city(StubServer.Req r) {
		return r.p("city", "City");
	}

	static double discount(JsonObject p) {
		if (s(p, "Price").length() == 0 || s(p, "virtualPrice").length() == 0) { // booked products have no price
			return 0;
		}
		double price = Double.parseDouble(s(p, "Price")), was = Double.parseDouble(s(p, "virtualPrice"));
		return was <= 0 ? 0 : (was - price) / was;
	}

	/** Broadcast tab: coupons (activity), new products (product) and vouchers (voucher) in the city; from the
	 * user's subscribed shops when the user has subscriptions. */
	static JsonObject messages(final Data d, final StubServer.Req r) {
		final java.util.Set<String> subs = d.subscriptions.get(r.p("UID"));
		final boolean onlySubs = subs != null && !subs.isEmpty();
		String flag = r.p("flag").length() == 0 ? "all" : r.p("flag");
		JsonObject o = obj("currentpage", r.next());
		if (flag.equals("all") || flag.equals("activity")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : d.coupons.values()) {
				JsonObject v = d.couponView(c);
				if ((city(r).length() == 0 || s(v, "city").equals(city(r))) && (!onlySubs || subs.contains(s(c, "SID")))) {
					list.add(v);
				}
			}
			sortDesc(list, "publishtime");
			o.add("activity", page(r, list));
		}
		if (flag.equals("all") || flag.equals("product")) {
			o.add("product", page(r, prods(d, r, p -> !b(p, "voucher") && (!onlySubs || subs.contains(s(p, "SID"))))));
		}
		if (flag.equals("all") || flag.equals("voucher")) {
			o.add("voucher", page(r, prods(d, r, p -> b(p, "voucher") && (!onlySubs || subs.contains(s(p, "SID"))))));
		}
		return o;
	}

	/** Mall or business-area page: its shops' new products, shipping goods, shops, coupons and ads. */
	static JsonObject placeData(Data d, StubServer.Req r, Filter inPlace, JsonArray ads) {
		List<JsonObject> shops = shops(d, null, inPlace);
		final java.util.Set<String> sids = new java.util.HashSet<String>();
		for (JsonObject sh : shops) {
			sids.add(s(sh, "SID"));
		}
		List<JsonObject> coupons = new ArrayList<JsonObject>();
		for (JsonObject c : d.coupons.values()) {
			if (sids.contains(s(c, "SID"))) {
				coupons.add(d.couponView(c));
			}
		}
		String uid = r.p("UID");
		return obj("newproducts", page(r, prods(d, null, uid, p -> sids.contains(s(p, "SID")) && !b(p, "voucher"))),
				"shippingGoods", page(r, prods(d, null, uid, p -> sids.contains(s(p, "SID")) && b(p, "shipping"))),
				"shops", page(r, shops), "coupons", page(r, coupons), "AD", ads, "currentpage", r.next());
	}

	/** Visible products in the request's city (any city when r is null or has none), newest first. */
	static List<JsonObject> prods(Data d, StubServer.Req r, Filter f) {
		return prods(d, r, r == null ? "" : r.p("UID"), f);
	}

	static List<JsonObject> prods(Data d, StubServer.Req r, String uid, Filter f) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String city = r == null ? "" : city(r);
		for (JsonObject p : d.products.values()) {
			if (d.visible(p) && (city.length() == 0 || d.cityOf(p).equals(city)) && f.ok(p)) {
				l.add(d.prodView(p, uid));
			}
		}
		sortDesc(l, "date");
		return l;
	}

	/** Visible shops in the request's city (any city when r is null or has none). */
	static List<JsonObject> shops(Data d, StubServer.Req r, Filter f) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String city = r == null ? "" : city(r);
		for (JsonObject sh : d.shops.values()) {
			if (!b(sh, "hide") && (city.length() == 0 || s(sh, "city").equals(city)) && f.ok(sh)) {
				l.add(d.shopView(sh, r == null ? "" : r.p("UID")));
			}
		}
		return l;
	}

	static List<JsonObject> byIds(Data d, StubServer.Req r, List<String> sids) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (String sid : sids) {
			JsonObject sh = d.shops.get(sid);
			if (sh != null && !b(sh, "hide")) {
				l.add(d.shopView(sh, r.p("UID")));
			}
		}
		return l;
	}

	static JsonArray markets(Data d, StubServer.Req r) {
		JsonArray out = new JsonArray();
		for (String id : Data.ids(r.json("Markets"), "SMID")) {
			if (d.markets.containsKey(id)) {
				out.add(d.marketView(d.markets.get(id)));
			}
		}
		return out;
	}

	static String foodTypeName(Data d, String cid) {
		for (JsonObject t : d.list("foodTypes")) {
			if (s(t, "CID").equals(cid)) {
				return s(t, "name");
			}
		}
		return "";
	}

	/** The ads placed at a place (home, mall, area, market, food) whose key matches. */
	static JsonArray ads(Data d, String at, String key, String value) {
		JsonArray a = new JsonArray();
		for (JsonObject ad : d.ads.values()) {
			if (s(ad, "at").equals(at) && (value.length() == 0 || s(ad, key).equals(value))) {
				JsonObject o = Data.copy(ad);
				o.addProperty("name", s(ad, "ADName"));
				o.addProperty("content", s(ad, "ADContent"));
				// The advertised shop (MallAdActivity shows its name and address and opens it by SID).
				JsonObject shop = d.shops.get(s(ad, "SID").length() > 0 ? s(ad, "SID")
						: s(ad, "type").equals("store") ? s(ad, "ID") : "");
				o.addProperty("Sname", shop != null ? s(shop, "shopTitle") : s(ad, "ADName"));
				o.addProperty("address", shop != null ? s(shop, "address") : "");
				a.add(o);
			}
		}
		return a;
	}

	static JsonObject adContent(Data d, String adid) {
		JsonObject ad = d.ads.get(adid);
		if (ad == null) {
			throw new StubServer.Fail(404, "没有这个广告");
		}
		return obj("ADID", adid, "name", s(ad, "ADName"), "content", s(ad, "ADContent"), "time",
				s(ad, "beginTime") + " 至 " + s(ad, "endTime"), "b_icon_uri", s(ad, "ADBigPhoto"));
	}

	static List<JsonObject> where(List<JsonObject> l, Filter f) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : l) {
			if (f.ok(o)) {
				out.add(Data.copy(o));
			}
		}
		return out;
	}

	static void sortDesc(List<JsonObject> l, final String key) {
		Collections.sort(l, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return s(b, key).compareTo(s(a, key));
			}
		});
	}
}
