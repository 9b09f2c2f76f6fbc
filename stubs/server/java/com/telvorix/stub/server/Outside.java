package com.telvorix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.telvorix.stub.server.Data.b;
import static com.telvorix.stub.server.Data.obj;
import static com.telvorix.stub.server.Data.s;

/**
 * The outside services the app calls by address: the Baidu LBS cloud geosearch "nearby" search (Uris.lbsUrl) and
 * the Wo Store carrier services, reached through the app's proxy (uris.requestUrl etc., the carrier's service named
 * in the "url" field) or directly under Uris.eMarketUrl.
 */
final class Outside {

	static void register(StubServer srv) {
		final Data d = srv.data;
		srv.on("geosearch/v3/nearby", r -> nearby(d, r));
		StubServer.Route wo = r -> obj("result", woStore(d, r));
		srv.on("proxy", wo);
		srv.on("emarketopen/serviceInterface/invoke/ServiceDispatch.json", wo);
		srv.on("emarketopen/serviceInterface/invoke/OrderDispatch.json", wo);
		srv.on("emarketopen/serviceInterface/order/OrderDispatch.json", wo);
		srv.on("wostore", r -> { // the Alipay web page a created order points at (zfb_pay / pay_url)
			JsonObject o = d.woOrders.get(r.p("order_sn"));
			if (o == null) {
				throw new StubServer.Fail(404, "没有这个订单");
			}
			String state = s(o, "order_state");
			if (r.p("pay").equals("1") && state.equals(UNPAID)) { // the user confirms the payment on the page
				o.addProperty("order_state", state = PAID);
				o.addProperty("pay_status", "1");
				o.addProperty("is_cancel", "0");
			}
			return "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><h3>" + s(o, "good_name")
					+ "</h3><p>订单 " + s(o, "order_sn") + "</p><p>金额 ￥" + s(o, "order_money") + "</p><p>" + state
					+ "</p>" + (state.equals(UNPAID) ? "<a href=\"pay?order_sn=" + s(o, "order_sn") + "&pay=1\">确认支付</a>"
							: "") + "</body></html>";
		});
		// An ID-card photo for a Wo Store order (WoStoreUpPhotoActivity): multipart "file" + "UID" -> {"url"}.
		srv.on("woStoreUpPhotoUrl", r -> {
			Data.User u = d.needUser(r);
			byte[] img = r.files.get("file");
			if (img == null || img.length == 0) {
				throw new StubServer.Fail(422, "没有图片");
			}
			String name = "pspt-" + u.UID + "-" + d.id("") + ".jpg";
			d.files.put(name, img);
			return obj("url", "files/" + name);
		});
	}

	// ---------------------------------------------------------------- Baidu geosearch

	/**
	 * Rows of one geotable within the radius of "location", nearest first, page_index/page_size paged. The table is
	 * geotable_id "shop", "mall" or "market"; for any other id it is told from the query as the app's screens send it:
	 * brandID filter or a latitude-first location: supermarkets; FCID/StreetID filter or no tags: shops; else malls.
	 * Filters: "key:[a,b]" (one of) and "key:min,max" (range) over Hide, FCID, StreetID, cityID, brandID; tags = city.
	 */
	static JsonObject nearby(Data d, StubServer.Req r) {
		String[] loc = r.p("location").split(",");
		if (loc.length != 2) {
			return obj("status", 2, "message", "location 参数错误");
		}
		double a = Double.parseDouble(loc[0].trim()), b = Double.parseDouble(loc[1].trim());
		boolean latFirst = Math.abs(a) <= 90 && Math.abs(b) > 90;
		double lat = latFirst ? a : b, lng = latFirst ? b : a;
		String filter = r.p("filter"), table = r.p("geotable_id");
		if (!Arrays.asList("shop", "mall", "market").contains(table)) {
			table = filter.contains("brandID") || latFirst ? "market"
					: filter.contains("FCID") || filter.contains("StreetID") || r.p("tags").length() == 0 ? "shop" : "mall";
		}
		Collection rows = table.equals("shop") ? new Collection(d.shops.values(), "SID", "shopTitle")
				: table.equals("mall") ? new Collection(d.malls.values(), "MID", "name")
						: new Collection(d.markets.values(), "SMID", "marketName");
		double radius = r.p("radius").length() == 0 ? 1000 : Double.parseDouble(r.p("radius"));
		final List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject e : rows.items) {
			double dist = distance(lat, lng, Double.parseDouble(s(e, "lat")), Double.parseDouble(s(e, "lng")));
			if (dist <= radius && matches(d, e, filter) && (r.p("tags").length() == 0 || s(e, "city").equals(r.p("tags")))) {
				hits.add(obj(rows.key, s(e, rows.key), "title", s(e, rows.title), "address", s(e, "address"), "city",
						s(e, "city"), "tags", s(e, "city"), "location", Arrays.asList(Double.parseDouble(s(e, "lng")),
								Double.parseDouble(s(e, "lat"))), "distance", (int) Math.round(dist)));
			}
		}
		Collections.sort(hits, new Comparator<JsonObject>() {
			public int compare(JsonObject x, JsonObject y) {
				return x.get("distance").getAsInt() - y.get("distance").getAsInt();
			}
		});
		int size = Math.max(1, Trade.num(r.p("page_size"), 10)), index = Trade.num(r.p("page_index"), 0);
		JsonArray contents = new JsonArray();
		for (int i = index * size; i < hits.size() && i < (index + 1) * size; i++) {
			contents.add(hits.get(i));
		}
		return obj("status", 0, "message", "ok", "total", hits.size(), "size", contents.size(), "contents", contents);
	}

	static final class Collection {
		final java.util.Collection<JsonObject> items;
		final String key, title;

		Collection(java.util.Collection<JsonObject> items, String key, String title) {
			this.items = items;
			this.key = key;
			this.title = title;
		}
	}

	static boolean matches(Data d, JsonObject e, String filter) {
		for (String clause : filter.split("\\|")) {
			int c = clause.indexOf(':');
			if (c < 0) {
				continue;
			}
			String key = clause.substring(0, c).trim(), want = clause.substring(c + 1).trim();
			String have = key.equals("Hide") ? (b(e, "hide") ? "1" : "0")
					: key.equals("cityID") ? (d.cities.containsKey(s(e, "city")) ? s(d.cities.get(s(e, "city")), "cityID") : "")
							: s(e, key);
			if (want.startsWith("[")) {
				if (!Arrays.asList(want.replaceAll("[\\[\\] ]", "").split(",")).contains(have)) {
					return false;
				}
			} else {
				String[] range = want.split(",");
				try {
					double v = Double.parseDouble(have);
					if (v < Double.parseDouble(range[0]) || (range.length > 1 && v > Double.parseDouble(range[1]))) {
						return false;
					}
				} catch (NumberFormatException ex) {
					return false;
				}
			}
		}
		return true;
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	// ---------------------------------------------------------------- Wo Store

	static JsonObject ok(Object... dataSet) {
		return obj("success", true, "errorMsg", "", "errorCode", "00000", "dataSet", obj(dataSet));
	}

	static JsonObject error(String code, String msg) {
		return obj("success", false, "errorMsg", msg, "errorCode", code, "dataSet", new JsonObject());
	}

	/** Order states, as the carrier names them (the app shows them and compares with UNPAID). */
	static final String UNPAID = "待支付", TO_SHIP = "待发货", PAID = "已支付", CANCELLED = "已取消";

	/** The eparchy (city) of the seed with this 3-digit code, or null. */
	static JsonObject eparchy(JsonObject wo, String code) {
		for (JsonElement e : wo.getAsJsonArray("eparchies")) {
			if (s(e.getAsJsonObject(), "code").equals(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject woStore(Data d, StubServer.Req r) {
		JsonObject wo = d.seed.getAsJsonObject("wostore");
		String service = r.p("service"), upstream = r.p("url");
		if (r.path.equals("proxy") && !upstream.matches("https?://[^/]+/.*(Service|Order)Dispatch\\.json")) {
			return error("1001", "未知的上游地址: " + upstream);
		}
		if (service.equals("numberCheck")) {
			String phone = r.p("phone_number");
			boolean ours = phone.length() == 11 && Data.ids(wo.get("prefixes"), "").contains(phone.substring(0, 3));
			String eparchy = ""; // the city name, told by the area code in digits 4-6
			for (JsonElement e : wo.getAsJsonArray("eparchies")) {
				if (ours && phone.substring(3, 6).equals(s(e.getAsJsonObject(), "areaCode"))) {
					eparchy = s(e.getAsJsonObject(), "name");
				}
			}
			return ok("net_type", ours ? "1" : "0", "number_eparchy", eparchy);
		}
		if (service.equals("phoneSer")) {
			JsonArray list = new JsonArray();
			for (JsonElement e : wo.getAsJsonArray("numbers")) {
				JsonObject n = e.getAsJsonObject();
				String tel = s(n, "tel_num");
				if (!d.takenNumbers.contains(tel) && (r.p("eparchy").length() == 0 || s(n, "eparchy").equals(r.p("eparchy")))
						&& tel.contains(r.p("special_num")) && tel.startsWith(r.p("section"))) {
					list.add(Data.copy(n));
				}
			}
			return ok("goodsList", list);
		}
		if (service.equals("4Ggoods")) {
			JsonArray list = new JsonArray();
			for (JsonElement e : wo.getAsJsonArray("goods")) {
				JsonObject g = e.getAsJsonObject();
				// prod_id: the plan's attribute ids, comma-separated (a GT00 plan with its storage option: "2,20")
				if ((r.p("prod_id").length() == 0 || new java.util.HashSet<String>(Arrays.asList(s(g, "prod_id").split(",")))
						.equals(new java.util.HashSet<String>(Arrays.asList(r.p("prod_id").replace(" ", "").split(",")))))
						&& (r.p("goods_type").length() == 0 || s(g, "goods_type").equals(r.p("goods_type")))) {
					list.add(Data.copy(g));
				}
			}
			return ok("goodsList", list);
		}
		if (service.equals("getPackages")) {
			JsonArray list = new JsonArray();
			for (JsonElement e : wo.getAsJsonArray("packages")) {
				if (s(e.getAsJsonObject(), "good_id").equals(r.p("good_id"))) {
					list.add(Data.copy(e.getAsJsonObject()));
				}
			}
			return ok("packages", list);
		}
		if (service.equals("qryShelfPkAdd")) {
			JsonArray list = new JsonArray();
			for (JsonElement e : wo.getAsJsonArray("selfAddresses")) {
				if (r.p("eparchy").length() == 0 || s(e.getAsJsonObject(), "eparchy").equals(r.p("eparchy"))) {
					list.add(Data.copy(e.getAsJsonObject()));
				}
			}
			return ok("addressList", list);
		}
		if (service.equals("createOrder")) {
			return createOrder(d, wo, r);
		}
		if (service.equals("qryCustomerOrderList")) {
			JsonArray list = new JsonArray();
			List<String> types = Arrays.asList(r.p("order_type").split(","));
			for (JsonObject o : d.woOrders.values()) {
				// order_state "0" (what the app's list sends) or none: every state.
				if (s(o, "order_source_id").equals(r.p("order_source_id"))
						&& (r.p("order_type").length() == 0 || types.contains(s(o, "order_type")))
						&& (r.p("order_state", "0").equals("0") || s(o, "order_state").equals(r.p("order_state")))) {
					list.add(Data.copy(o));
				}
			}
			return ok("orderList", list);
		}
		JsonObject o = d.woOrders.get(r.p("order_sn", "order_id"));
		if (o == null && (service.equals("qryOrderDetail") || service.equals("orderUpdate") || service.equals("cancelOrder"))) {
			for (JsonObject x : d.woOrders.values()) {
				o = s(x, "order_id").equals(r.p("order_id")) ? x : o;
			}
			if (o == null) {
				return error("2001", "订单不存在");
			}
		}
		if (service.equals("qryOrderDetail")) {
			return ok("orderDetail", Data.copy(o));
		}
		if (service.equals("orderUpdate")) {
			if (!s(o, "is_update").equals("1")) {
				return error("2002", "订单已不能修改");
			}
			for (String k : new String[] {"receive_name", "rec_tel_num", "deliver_type", "area", "address", "self_address",
					"self_get_address_id", "phoneName", "pspt_id", "pspt_face", "pspt_back", "packages", "card_type",
					"effect_time", "due_handle", "return_mode", "zhj_address", "order_remark"}) {
				if (r.has(k)) {
					o.add(k, k.equals("packages") ? packages(wo, r.p(k)) : new com.google.gson.JsonPrimitive(r.p(k)));
				}
			}
			return ok("order_sn", s(o, "order_sn"));
		}
		if (service.equals("cancelOrder")) {
			if (!s(o, "is_cancel").equals("1")) {
				return error("2003", "订单已不能取消");
			}
			o.addProperty("order_state", CANCELLED);
			o.addProperty("is_cancel", "0");
			o.addProperty("is_update", "0");
			for (String n : s(o, "phonenumber").split(",")) {
				d.takenNumbers.remove(n);
			}
			return ok("order_id", s(o, "order_id"));
		}
		return error("1000", "未知服务: " + service);
	}

	/** "id:value;id:value" as WoStoreServicePackage objects. */
	static JsonArray packages(JsonObject wo, String spec) {
		JsonArray out = new JsonArray();
		for (String part : spec.split(";")) {
			String[] kv = part.split(":", 2);
			if (kv[0].trim().length() == 0) {
				continue;
			}
			String show = "", value = kv.length > 1 ? kv[1].trim() : "", name = value;
			for (JsonElement e : wo.getAsJsonArray("packages")) {
				JsonObject p = e.getAsJsonObject();
				if (s(p, "id").equals(kv[0].trim())) {
					show = s(p, "showName");
					for (JsonElement a : p.getAsJsonArray("packageAttrs")) {
						name = s(a.getAsJsonObject(), "attributeValue").equals(value) ? s(a.getAsJsonObject(), "attributeName") : name;
					}
				}
			}
			out.add(obj("servicePackageId", kv[0].trim(), "servicePackageVal", value, "servicePackageName", name,
					"showName", show));
		}
		return out;
	}

	static JsonObject createOrder(Data d, JsonObject wo, StubServer.Req r) {
		JsonObject good = null;
		for (JsonElement e : wo.getAsJsonArray("goods")) {
			good = s(e.getAsJsonObject(), "goods_id").equals(r.p("good_id")) ? e.getAsJsonObject() : good;
		}
		if (good == null) {
			return error("3001", "商品不存在");
		}
		if (r.p("owner_name").length() == 0 || r.p("pspt_id").length() == 0 || r.p("receive_name").length() == 0) {
			return error("3002", "请填写机主姓名、证件号码和收货人");
		}
		double money = 0;
		String city = "";
		List<String> numbers = new ArrayList<String>();
		for (String n : r.p("phone_number").split(",")) {
			JsonObject num = null;
			for (JsonElement e : wo.getAsJsonArray("numbers")) {
				num = s(e.getAsJsonObject(), "tel_num").equals(n.trim()) ? e.getAsJsonObject() : num;
			}
			if (num == null || d.takenNumbers.contains(n.trim())) {
				return error("3003", "号码 " + n + " 已被选走");
			}
			numbers.add(n.trim());
			money += Double.parseDouble(s(good, "price")) + Double.parseDouble(s(num, "start_cost"));
			JsonObject ep = eparchy(wo, s(num, "eparchy"));
			city = ep != null ? s(ep, "name") : city;
		}
		d.takenNumbers.addAll(numbers);
		String sn = d.id("WO"), id = d.id("");
		StringBuilder joined = new StringBuilder();
		for (String n : numbers) {
			joined.append(joined.length() == 0 ? "" : ",").append(n);
		}
		String payUrl = r.p("pay_type").equals("al") ? r.base + "wostore/pay?order_sn=" + sn : "";
		String state = payUrl.length() > 0 ? UNPAID : TO_SHIP;
		JsonObject o = obj("order_sn", sn, "order_id", id, "order_source_id", r.p("order_source_id"), "order_type",
				r.p("main_num").length() > 0 ? "5" : "1", "order_state", state, "pay_status", "0", "order_money",
				Data.money(money), "good_name", s(good, "goods_name"), "goods_name", s(good, "goods_name"), "goods_type",
				s(good, "goods_type"), "phonenumber", joined.toString(), "number_new", joined.toString(), "main_number",
				r.p("main_num"), "mainNumber", r.p("main_num"), "number_old", "", "numberOld", "", "owner_name",
				r.p("owner_name"), "phoneName", r.p("owner_name"), "number_city", city, "province",
				r.p("province"), "eparchy", r.p("eparchy"), "phone_eparchy", city, "desc", s(good, "goods_desc"),
				"is_update", "1", "is_cancel", "1", "is_refund", "0", "pay_url", payUrl, "zfb_pay", payUrl, "deliver_time",
				"", "device_type", "", "device_name", "", "fixed_number", "", "hand_pspt", "", "pay_channel",
				r.p("pay_type"));
		o.add("packages", packages(wo, r.p("packages")));
		for (String k : new String[] {"card_type", "effect_time", "receive_name", "deliver_type", "area",
				"address", "rec_tel_num", "self_address", "self_get_address_id", "pay_type", "pspt_id", "pspt_face",
				"pspt_back", "order_remark", "due_handle", "return_mode", "zhj_address"}) {
			o.addProperty(k, r.p(k));
		}
		d.woOrders.put(sn, o);
		return ok("order_sn", sn, "order_id", id, "order_money", s(o, "order_money"), "order_state", state, "good_name",
				s(good, "goods_name"), "zfb_pay", payUrl);
	}
}
