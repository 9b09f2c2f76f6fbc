package com.telvorix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import static com.telvorix.stub.server.Data.b;
import static com.telvorix.stub.server.Data.obj;
import static com.telvorix.stub.server.Data.result;
import static com.telvorix.stub.server.Data.s;
import static com.telvorix.stub.server.StubServer.page;

/** The user's own things: likes, subscriptions, history, VIP cards and applications, bookings, reviews, feedback. */
final class Mine {

	static void register(StubServer srv) {
		final Data d = srv.data;
		// ------------------------------------------------------------ likes (collected products) and subscriptions
		srv.on("collectProductUrl", r -> {
			if (d.user(r.p("UID")) == null || !d.products.containsKey(r.p("PID"))) {
				return result("fail");
			}
			LinkedHashMap<String, String> c = likes(d, r.p("UID"));
			if (c.containsKey(r.p("PID"))) {
				return result("collected");
			}
			c.put(r.p("PID"), d.id("CL"));
			return result("success");
		});
		srv.on("cancelCollectProductUrl", r -> result(likes(d, r.p("UID")).remove(r.p("PID")) != null ? "success" : "fail"));
		srv.on("subscribeShopUrl", r -> {
			String sid = r.p("SID", "");
			if (d.user(r.p("UID")) == null || !d.shops.containsKey(sid)) {
				return result("fail");
			}
			return result(subs(d, r.p("UID")).add(sid) ? "success" : "joined");
		});
		srv.on("deleteSubscriptionUrl", r -> {
			int n = 0;
			for (String sid : Data.ids(r.json("msg"), "SID")) {
				n += subs(d, r.p("UID")).remove(sid) ? 1 : 0;
			}
			return result(n > 0 ? "success" : "fail");
		});
		srv.on("myCollectsUrl", r -> {
			String uid = d.needUser(r).UID;
			List<JsonObject> products = new ArrayList<JsonObject>(), shops = new ArrayList<JsonObject>();
			for (String pid : likes(d, uid).keySet()) {
				if (d.products.containsKey(pid)) {
					products.add(0, d.prodView(d.products.get(pid), uid));
				}
			}
			for (final String sid : subs(d, uid)) {
				JsonObject sh = d.shops.get(sid);
				List<JsonObject> ps = Catalog.prods(d, null, uid, p -> s(p, "SID").equals(sid));
				shops.add(0, obj("SID", sid, "name", s(sh, "shopTitle"), "icon_uri", s(sh, "shopLogo"), "flag",
						java.util.Collections.singletonList(d.typeName(s(sh, "CID"))),
						"products", ps.subList(0, Math.min(3, ps.size()))));
			}
			String flag = r.p("flag");
			return obj("myproductcollects", page(r, flag.equals("shop") ? new ArrayList<JsonObject>() : products),
					"shoplist", page(r, flag.equals("product") ? new ArrayList<JsonObject>() : shops), "currentpage", r.next());
		});
		srv.on("cancelCollectsUrl", r -> {
			if (d.user(r.p("UID")) == null) {
				return result("fail");
			}
			// MyLifeActivity2 sends each like's collect_ID under "PID"; a product id is taken too.
			for (String pid : Data.ids(r.json("PIDS"), "PID")) {
				likes(d, r.p("UID")).remove(pid);
				likes(d, r.p("UID")).values().remove(pid);
			}
			for (String sid : Data.ids(r.json("SIDS"), "SID")) {
				subs(d, r.p("UID")).remove(sid);
			}
			return result("success");
		});

		// ------------------------------------------------------------ browsing history (recorded by productInfoUrl)
		srv.on("browseHistoryUrl", r -> {
			String uid = d.needUser(r).UID;
			List<JsonObject> l = new ArrayList<JsonObject>();
			LinkedList<String> h = d.history.get(uid);
			for (String pid : h == null ? new LinkedList<String>() : h) {
				l.add(d.prodView(d.products.get(pid), uid));
			}
			return obj("myproductbrowses", page(r, l), "currentpage", r.next());
		});
		srv.on("clearBrowseHistoryUrl", r -> {
			d.history.remove(d.needUser(r).UID);
			return result("success");
		});

		// ------------------------------------------------------------ VIP
		srv.on("registerVipUrl", r -> apply(d, r.p("UID"), "S", r.p("SID", ""), "", ""));
		srv.on("applyMallVipUrl", r -> apply(d, r.p("UID"), "M", r.p("MID"), "", ""));
		srv.on("applySuperMarketVipUrl", r -> apply(d, r.p("UID"), "SM", r.p("SMID"), r.p("phone"), r.p("ID")));
		srv.on("vipCardsUri", r -> {
			String uid = d.needUser(r).UID;
			List<JsonObject> cards = new ArrayList<JsonObject>();
			for (Data.VipRec v : d.vips.values()) {
				if (v.UID.equals(uid) && v.state >= 0) {
					JsonObject t = target(d, v);
					cards.add(obj("id", v.VID, "VID", v.VID, "ShopTitle", name(t), "ShopLogo", logo(t), "resourceID", 0, "SID",
							v.kind.equals("S") ? v.target : "", "SMID", v.kind.equals("SM") ? v.target : "", "state",
							v.state, "Address", s(t, "address"), "Message",
							v.state == 1 ? "积分 " + v.points : "审核中"));
				}
			}
			return obj("Cards", page(r, cards), "currentpage", r.next());
		});
		srv.on("vipCardUrl", r -> {
			Data.VipRec v = d.vips.get(r.p("VID"));
			if (v == null) {
				throw new StubServer.Fail(404, "没有这张会员卡");
			}
			JsonObject t = target(d, v);
			JsonObject store = obj("SID", s(t, "SID"), "SMID", s(t, "SMID"), "MID", s(t, "MID"), "BID", s(t, "BID"), "CID",
					s(t, "CID"), "shopTitle", name(t), "shopLogo", logo(t), "address", s(t, "address"), "lat", s(t, "lat"),
					"lng", s(t, "lng"), "openingTime", s(t, "openingTime"), "introduction", s(t, "introduction"));
			List<JsonObject> logs = new ArrayList<JsonObject>(v.logs);
			Collections.reverse(logs);
			return obj("Vip", obj("VID", v.VID, "date", v.date, "myIntegral", String.valueOf(v.points), "store", store),
					"logs", page(r, logs), "currentpage", r.next());
		});
		srv.on("vipShopUrl", r -> {
			final String sid = r.p("SID"), uid = r.p("UID");
			JsonObject shop = d.shops.get(sid);
			if (shop == null) {
				throw new StubServer.Fail(404, "没有这个店铺");
			}
			List<JsonObject> msgs = new ArrayList<JsonObject>(), prods = new ArrayList<JsonObject>();
			for (JsonObject m : d.list("vipMessages")) {
				if (s(m, "SID").equals(sid)) {
					msgs.add(Data.copy(m));
				}
			}
			for (JsonObject p : Catalog.prods(d, null, uid, p -> s(p, "SID").equals(sid) && s(p, "vipPrice").length() > 0)) {
				prods.add(obj("id", s(p, "PID"), "PID", s(p, "PID"), "Pname", s(p, "name"), "Photo", s(p, "Photo"), "Price",
						s(p, "Price"), "virtualPrice", s(p, "virtualPrice"), "vipPrice", s(p, "vipPrice"), "content",
						s(p, "content"), "iscollect", b(p, "iscollect")));
			}
			Data.VipRec v = d.vip(uid, "S", sid);
			JsonObject card = obj("result", v != null && v.state == 1 ? "success" : "not_card", "shopTitle",
					s(shop, "shopTitle"), "shopLogo", s(shop, "shopLogo"), "message", v != null && v.state == 1
							? "积分 " + v.points : "", "content", s(shop, "introduction"), "VID", v == null ? "" : v.VID);
			String type = r.p("type");
			return obj("Messages", page(r, type.equals("product") ? new ArrayList<JsonObject>() : msgs), "products",
					page(r, type.equals("message") ? new ArrayList<JsonObject>() : prods), "card", card, "currentpage", r.next());
		});

		// ------------------------------------------------------------ bookings
		srv.on("bookProductUrl", r -> {
			if (d.user(r.p("UID")) == null || !d.products.containsKey(r.p("PID")) || !Accounts.phoneOk(r.p("tel"))
					|| r.p("name").length() == 0) {
				return result("fail");
			}
			Data.Reservation b = new Data.Reservation();
			b.UOID = d.id("UO");
			b.UID = r.p("UID");
			b.PID = r.p("PID");
			b.tel = r.p("tel");
			b.mark = r.p("mark");
			b.name = r.p("name");
			b.time = Data.now();
			d.reservations.put(b.UOID, b);
			return result("success", "UOID", b.UOID);
		});
		srv.on("myOrdersUrl", r -> {
			String uid = d.needUser(r).UID;
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (Data.Reservation b : d.reservations.values()) {
				if (b.UID.equals(uid) && d.products.containsKey(b.PID)) {
					JsonObject p = d.prodView(d.products.get(b.PID), uid);
					p.addProperty("UOID", b.UOID);
					p.addProperty("remark", b.mark);
					p.addProperty("date", b.time);
					l.add(0, p);
				}
			}
			return obj("userOrders", page(r, l), "currentpage", r.next());
		});
		srv.on("orderActionUrl", r -> {
			int n = 0;
			for (String id : Data.ids(r.json("UOIDS"), "UOID")) {
				n += d.reservations.remove(id) != null ? 1 : 0;
			}
			return result(n > 0 ? "success" : "fail");
		});

		// ------------------------------------------------------------ reviews, comments, feedback, coupons
		srv.on("submitDiscussUrl", r -> {
			Data.Order o = d.orders.get(r.p("OID"));
			if (o == null || r.p("content").length() == 0) {
				return result("fail");
			}
			if (o.isComment) {
				return result("commented");
			}
			if (o.state != 2) {
				return result("fail");
			}
			List<String> photos = new ArrayList<String>();
			for (java.util.Map.Entry<String, byte[]> f : r.files.entrySet()) {
				String name = "review-" + o.id + "-" + f.getKey() + ".jpg";
				d.files.put(name, f.getValue());
				photos.add("files/" + name);
			}
			Data.User u = d.user(o.UID);
			for (Data.OrderLine l : o.lines) {
				Data.Comment c = new Data.Comment();
				c.comment_ID = d.id("CM");
				c.UID = o.UID;
				c.username = u == null ? "" : u.username;
				c.PID = l.PID;
				c.SID = o.SID;
				c.OID = o.id;
				c.content = r.p("content");
				c.grade = String.valueOf(Math.max(1, Math.min(5, Trade.num(r.p("grade"), 5))));
				c.date = Data.now();
				c.photos.addAll(photos);
				d.comments.add(c);
			}
			o.isComment = true;
			return result("success");
		});
		srv.on("agreeCommentUrl", r -> {
			for (Data.Comment c : d.comments) {
				if (c.comment_ID.equals(r.p("comment_ID"))) {
					if (d.user(r.p("UID")) == null) {
						return result("fail");
					}
					return result(c.agreedBy.add(r.p("UID")) ? "success" : "agreed", "agree", c.agreedBy.size());
				}
			}
			return result("fail");
		});
		srv.on("myComments", r -> {
			String uid = d.needUser(r).UID;
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (Data.Comment c : d.comments) {
				if (c.UID.equals(uid) && d.products.containsKey(c.PID)) {
					JsonObject p = d.prodView(d.products.get(c.PID), uid);
					p.addProperty("content", c.content);
					p.addProperty("grade", c.grade);
					p.addProperty("date", c.date);
					p.addProperty("comment_ID", c.comment_ID);
					l.add(0, p);
				}
			}
			return obj("myproductcomments", page(r, l), "currentpage", r.next());
		});
		srv.on("feedbackUrl", r -> {
			if (r.p("content").length() == 0) {
				return result("fail");
			}
			d.feedback.add(obj("UID", r.p("UID"), "content", r.p("content"), "time", Data.now()));
			return result("success");
		});
		srv.on("shopCouponDetailUrl", r -> {
			JsonObject c = d.coupons.get(r.p("CouID"));
			if (c == null) {
				throw new StubServer.Fail(404, "没有这张优惠券");
			}
			JsonObject shop = d.shops.get(s(c, "SID"));
			Set<String> taken = d.takenCoupons.get(r.p("UID"));
			return obj("CouID", s(c, "AID"), "name", s(c, "name"), "introduction", s(c, "introduction"), "time",
					s(c, "beginTime") + " 至 " + s(c, "date"), "tel", s(c, "tel"), "SID", s(c, "SID"), "shopTitle",
					s(shop, "shopTitle"), "address", s(shop, "address"), "address2",
					d.malls.containsKey(s(shop, "MID")) ? s(d.malls.get(s(shop, "MID")), "name") : s(shop, "street"),
					"b_icon_uri", s(c, "b_icon_uri"), "istake", taken != null && taken.contains(s(c, "AID")));
		});
		srv.on("collectCouponUrl", r -> {
			if (d.user(r.p("UID")) == null || !d.coupons.containsKey(r.p("CouID"))) {
				return result("fail");
			}
			Set<String> taken = d.takenCoupons.get(r.p("UID"));
			if (taken == null) {
				d.takenCoupons.put(r.p("UID"), taken = new LinkedHashSet<String>());
			}
			return result(taken.add(r.p("CouID")) ? "success" : "collected");
		});
	}

	static LinkedHashMap<String, String> likes(Data d, String uid) {
		if (!d.collects.containsKey(uid)) {
			d.collects.put(uid, new LinkedHashMap<String, String>());
		}
		return d.collects.get(uid);
	}

	static LinkedHashSet<String> subs(Data d, String uid) {
		if (!d.subscriptions.containsKey(uid)) {
			d.subscriptions.put(uid, new LinkedHashSet<String>());
		}
		return d.subscriptions.get(uid);
	}

	static List<JsonObject> commentViews(Data d, List<Data.Comment> cs) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (Data.Comment c : cs) {
			Data.User u = d.user(c.UID);
			l.add(obj("comment_ID", c.comment_ID, "username", c.username, "photo", u == null ? "" : u.photo, "content",
					c.content, "date", c.date, "grade", c.grade, "agree", String.valueOf(c.agreedBy.size()), "listPhoto",
					c.photos, "PID", c.PID, "SID", c.SID));
		}
		return l;
	}

	// ---------------------------------------------------------------- VIP

	static JsonObject target(Data d, Data.VipRec v) {
		return v.kind.equals("S") ? d.shops.get(v.target) : v.kind.equals("M") ? d.malls.get(v.target) : d.markets.get(v.target);
	}

	static String name(JsonObject t) {
		return t.has("shopTitle") ? s(t, "shopTitle") : t.has("marketName") ? s(t, "marketName") : s(t, "name");
	}

	static String logo(JsonObject t) {
		return t.has("shopLogo") ? s(t, "shopLogo") : t.has("marketPhoto") ? s(t, "marketPhoto") : s(t, "MallPhoto");
	}

	/** A VIP application. A supermarket member number (ID) from its list makes the user a member at once. */
	static JsonObject apply(Data d, String uid, String kind, String target, String phone, String offlineId) {
		if (d.user(uid) == null) {
			return result("not_user");
		}
		JsonObject t = kind.equals("S") ? d.shops.get(target) : kind.equals("M") ? d.malls.get(target) : d.markets.get(target);
		if (t == null) {
			return result(kind.equals("S") ? "fail" : "not_mall");
		}
		if (kind.equals("S") && !b(t, "vip")) {
			return result("fail");
		}
		Data.VipRec v = d.vip(uid, kind, target);
		if (v != null && v.state == 1) {
			return result("registered");
		}
		if (v != null && v.state == 0) {
			return result(kind.equals("S") ? "joined" : "registered");
		}
		if (offlineId.length() > 0) {
			boolean listed = false;
			for (com.google.gson.JsonElement e : t.has("_vipIDs") ? t.getAsJsonArray("_vipIDs") : new JsonArray()) {
				listed |= e.getAsString().equals(offlineId);
			}
			if (!listed) {
				return result("not_vipID");
			}
			for (Data.VipRec o : d.vips.values()) {
				if (o.kind.equals(kind) && o.target.equals(target) && o.offlineID.equals(offlineId)) {
					return result("used");
				}
			}
		}
		if (v == null) {
			v = new Data.VipRec();
			v.VID = d.id("V");
			v.UID = uid;
			v.kind = kind;
			v.target = target;
			d.vips.put(v.VID, v);
		}
		v.date = Data.now().substring(0, 10);
		v.phone = phone;
		v.offlineID = offlineId;
		v.state = offlineId.length() > 0 ? 1 : 0;
		return result("success", "VID", v.VID);
	}

	/** The shop/mall/supermarket's decision on an application: state 1 accepts, -1 rejects. */
	static JsonObject decideVip(Data d, String vid, String state) {
		Data.VipRec v = d.vips.get(vid);
		if (v == null) {
			throw new StubServer.Fail(404, "没有这个申请");
		}
		v.state = state.equals("-1") ? -1 : 1;
		return result("success", "VID", v.VID, "state", v.state);
	}

	/** Members earn a point per yuan of a paid order at the shop or supermarket. */
	static void earnPoints(Data d, Data.Order o) {
		Data.VipRec v = o.SID.length() > 0 ? d.vip(o.UID, "S", o.SID) : d.vip(o.UID, "SM", o.SMID);
		if (v != null && v.state == 1) {
			int pts = (int) Trade.total(o);
			v.points += pts;
			v.logs.add(obj("content", "消费积分 +" + pts, "remark", "订单 " + o.id, "time", Data.now()));
		}
	}

	/** supermarketMarketView: the market, the user's VIP state and cart there, posters, sale/hot products, ads. */
	static JsonObject marketPage(Data d, StubServer.Req r) {
		final String smid = r.p("SMID"), uid = r.p("UID"), cid = r.p("CID");
		JsonObject m = d.markets.get(smid);
		if (m == null) {
			throw new StubServer.Fail(404, "没有这个超市");
		}
		Data.VipRec v = d.vip(uid, "SM", smid);
		String vipState = v == null ? "-2" : String.valueOf(v.state);
		JsonObject out = obj("market", d.marketView(m), "vipState", vipState, "currentpage", r.next());
		if (v != null && v.state == 1) {
			out.add("vip", obj("title", s(m, "marketName") + "会员", "message", "积分 " + v.points, "onlineID", v.VID));
		}
		JsonArray carts = new JsonArray();
		LinkedHashMap<String, JsonObject> lineByPid = new LinkedHashMap<String, JsonObject>();
		for (Data.CartLine l : d.cart.values()) {
			JsonObject p = d.products.get(l.PID);
			if (l.UID.equals(uid) && p != null && s(p, "SMID").equals(smid)) {
				carts.add(d.lineView(l));
				lineByPid.put(l.PID, d.lineView(l));
			}
		}
		out.add("carts", carts);
		List<JsonObject> sale = new ArrayList<JsonObject>(), hot = new ArrayList<JsonObject>();
		for (JsonObject p : d.products.values()) {
			if (!s(p, "SMID").equals(smid) || !d.visible(p) || (cid.length() > 0 && !s(p, "CID").equals(cid))) {
				continue;
			}
			JsonObject sizes = new JsonObject();
			if (p.getAsJsonObject("parameter").has("sizes")) {
				for (com.google.gson.JsonElement sz : p.getAsJsonObject("parameter").getAsJsonArray("sizes")) {
					sizes.addProperty(sz.getAsString(), String.valueOf(Data.inv(p, sz.getAsString(), "")));
				}
			}
			JsonObject sp = obj("PID", s(p, "PID"), "Pname", s(p, "name"), "Photo", s(p, "Photo"), "Price", s(p, "Price"),
					"virtualPrice", s(p, "virtualPrice"), "vipPrice", s(p, "vipPrice"), "parameter", sizes, "line", true,
					"cart", lineByPid.get(s(p, "PID")), "unit", s(p, "unit"), "CID", s(p, "CID"));
			if (b(p, "sale")) {
				sale.add(sp);
			}
			if (b(p, "hot")) {
				hot.add(sp);
			}
		}
		out.add("saleproduct", page(r, sale));
		out.add("hotproduct", page(r, hot));
		for (JsonObject po : d.list("posters")) {
			if (s(po, "SMID").equals(smid)) {
				JsonArray ps = new JsonArray();
				for (String pid : Data.ids(po.get("PIDS"), "PID")) {
					JsonObject p = d.products.get(pid);
					String size = p.getAsJsonObject("parameter").getAsJsonArray("sizes").size() > 0
							? p.getAsJsonObject("parameter").getAsJsonArray("sizes").get(0).getAsString() : "";
					ps.add(obj("PID", pid, "name", s(p, "name"), "photo", s(p, "Photo"), "price", d.priceFor(p, uid), "size",
							size, "unit", s(p, "unit")));
				}
				out.add("posters", obj("product", ps, "posterTitle", s(po, "posterTitle"), "beginTime", s(po, "beginTime"),
						"endTime", s(po, "endTime")));
			}
		}
		if (!out.has("posters")) {
			out.add("posters", obj("product", new JsonArray(), "posterTitle", "", "beginTime", "", "endTime", ""));
		}
		out.add("AD", Catalog.ads(d, "market", "SMID", smid));
		return out;
	}
}
