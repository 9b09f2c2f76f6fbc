/*
 * Registers request handlers on the StubServer that work on the shared Data instance: a per-user
 * cart, price previews that change nothing, orders and payments. Placing an order turns cart lines
 * or a single product into a Data.Order in state -1 and lowers inventory through Data.addInv. The
 * order then moves from -1 to 0 when a payment notification arrives, to 1 or 2 through advance,
 * and to 2 on confirmReceiptUrl. The payment handlers accept only orders still in state -1;
 * alipayPayUrl builds an MD5-signed order string, and unionPayTnUrl stores a tn that maps to the
 * order ids so notify can look them up.
 */
package com.telvorix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.telvorix.stub.server.Data.b;
import static com.telvorix.stub.server.Data.money;
import static com.telvorix.stub.server.Data.obj;
import static com.telvorix.stub.server.Data.result;
import static com.telvorix.stub.server.Data.s;

/** Cart, price calculation, orders, payment order strings and notifications, vouchers. */
final class Trade {

	/** One product in a calculation or an order to be. */
	static final class Item {
		JsonObject p;
		String size, color, cartId;
		int number;
	}

	static void register(StubServer srv) {
		final Data d = srv.data;
		// ------------------------------------------------------------ cart
		srv.on("addCartUrl", r -> addCart(d, r));
		srv.on("addCart", r -> addCart(d, r));
		srv.on("updateCartNumber", r -> {
			Data.CartLine l = d.cart.get(r.p("CartID"));
			if (l == null || !l.UID.equals(r.p("UID"))) {
				return result("fail");
			}
			int n = num(r.p("number"), -1);
			if (n <= 0) {
				d.cart.remove(l.CartID);
				return result("delete");
			}
			JsonObject p = d.products.get(l.PID);
			if (p == null || Data.inv(p, l.size, l.color) < n) {
				return result("oom");
			}
			l.number = n;
			return result("success", "cart", d.lineView(l));
		});
		srv.on("deleteSubCartsUrl", r -> {
			int n = 0;
			for (String id : r.p("carts").split("[#,]")) {
				n += d.cart.remove(id.trim()) != null ? 1 : 0;
			}
			return result(n > 0 ? "success" : "fail");
		});
		srv.on("cartUri", r -> {
			String uid = d.needUser(r).UID, smid = r.p("SMID");
			Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
			for (Data.CartLine l : d.cart.values()) {
				JsonObject p = d.products.get(l.PID);
				if (!l.UID.equals(uid) || p == null || (smid.length() > 0 && !s(p, "SMID").equals(smid))) {
					continue;
				}
				JsonObject seller = d.seller(p);
				boolean market = s(p, "SID").length() == 0;
				String key = market ? "m" + s(p, "SMID") : "s" + s(p, "SID");
				if (!groups.containsKey(key)) {
					groups.put(key, obj("type", market ? "market" : "store", "SID", s(p, "SID"), "SMID", s(p, "SMID"), "name",
							market ? s(seller, "marketName") : s(seller, "shopTitle"), "moneyLimit",
							market ? s(seller, "moneyLimit") : "0", "products", new JsonArray()));
				}
				groups.get(key).getAsJsonArray("products").add(d.lineView(l));
			}
			return obj("carts", groups.values());
		});
		srv.on("myCartUrl", r -> {
			List<JsonObject> lines = new ArrayList<JsonObject>();
			for (Data.CartLine l : d.cart.values()) {
				if (l.UID.equals(d.needUser(r).UID)) {
					lines.add(d.lineView(l));
				}
			}
			return result("success", "mycarts", StubServer.page(r, lines), "currentpage", r.next());
		});
		srv.on("deleteCartUrl", r -> {
			int n = 0;
			for (String id : Data.ids(message(r).get("carts"), "CartID")) {
				n += d.cart.remove(id) != null ? 1 : 0;
			}
			return result(n > 0 ? "success" : "fail");
		});
		srv.on("deleteShoppingCartItemUrl", r -> {
			int n = 0;
			for (Data.CartLine l : new ArrayList<Data.CartLine>(d.cart.values())) {
				if (l.UID.equals(r.p("UID")) && l.PID.equals(r.p("PID"))) {
					d.cart.remove(l.CartID);
					n++;
				}
			}
			return result(n > 0 ? "success" : "fail");
		});
		srv.on("modifyShoppingCartUrl", r -> {
			for (Data.CartLine l : d.cart.values()) {
				if (l.UID.equals(r.p("UID")) && l.PID.equals(r.p("PID"))) {
					int n = num(r.p("number"), 0);
					if (n <= 0) {
						return result("fail");
					}
					if (Data.inv(d.products.get(l.PID), l.size, l.color) < n) {
						return result("oom");
					}
					l.number = n;
					return result("success");
				}
			}
			return result("fail");
		});

		// ------------------------------------------------------------ calculation (nothing changes)
		srv.on("calculateCartUrl", r -> {
			String uid = r.p("UID");
			if (r.has("Message")) { // legacy form
				List<Item> ok = new ArrayList<Item>();
				JsonArray useless = new JsonArray();
				for (String id : Data.ids(message(r).get("carts"), "CartID")) {
					Data.CartLine l = d.cart.get(id);
					Item it = l != null && l.UID.equals(uid) ? item(d, l) : null;
					if (it != null) {
						ok.add(it);
					}
				}
				for (Data.CartLine l : d.cart.values()) {
					if (l.UID.equals(uid) && item(d, l) == null && d.products.containsKey(l.PID)) {
						useless.add(d.prodView(d.products.get(l.PID), uid));
					}
				}
				return obj("mycarts", legacyGroups(d, uid, ok), "useless", useless);
			}
			List<Item> items = new ArrayList<Item>();
			for (JsonElement g : r.json("carts").getAsJsonArray()) {
				for (String id : Data.ids(g.getAsJsonObject().get("cart"), "CartID")) {
					Data.CartLine l = d.cart.get(id);
					Item it = l != null && l.UID.equals(uid) ? item(d, l) : null;
					if (it == null) {
						return result("fail");
					}
					items.add(it);
				}
			}
			return items.isEmpty() ? result("fail") : preview(d, uid, items);
		});
		srv.on("affirmShortlyBuyOrderUrl", r -> {
			Item it = item(d, r.p("PID"), r.p("size"), r.p("color"), num(r.p("number", "Number"), 1));
			return it == null || d.user(r.p("UID")) == null ? result("fail") : preview(d, r.p("UID"), Arrays.asList(it));
		});
		srv.on("calculateProductUri", r -> {
			Item it = item(d, r.p("PID"), r.p("size"), r.p("color"), num(r.p("Number", "number"), 1));
			JsonArray addresses = new JsonArray();
			for (Data.Address a : Accounts.book(d, r.p("UID"))) {
				addresses.add(Data.addressView(a));
			}
			return obj("mycarts", it == null ? new JsonArray() : legacyGroups(d, r.p("UID"), Arrays.asList(it)),
					"address", addresses, "useless", it == null && d.products.containsKey(r.p("PID"))
							? Data.json(Arrays.asList(d.prodView(d.products.get(r.p("PID")), r.p("UID")))) : new JsonArray());
		});

		// ------------------------------------------------------------ orders
		srv.on("submitOrderUrl", r -> {
			Data.User u = d.user(r.p("UID"));
			if (u == null) {
				return result("fail");
			}
			List<List<Item>> groups = new ArrayList<List<Item>>();
			List<JsonObject> specs = new ArrayList<JsonObject>();
			for (JsonElement e : r.json("orders").getAsJsonArray()) {
				List<Item> items = new ArrayList<Item>();
				for (String id : Data.ids(e.getAsJsonObject().get("carts"), "CartID")) {
					Data.CartLine l = d.cart.get(id);
					Item it = l != null && l.UID.equals(u.UID) ? item(d, l) : null;
					if (it == null) {
						return result("fail");
					}
					items.add(it);
				}
				if (items.isEmpty() || problem(d, u, items, num(s(e.getAsJsonObject(), "sendWay"), 0), r.p("addressID")) != null) {
					return result("fail");
				}
				groups.add(items);
				specs.add(e.getAsJsonObject());
			}
			if (groups.isEmpty()) {
				return result("fail");
			}
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < groups.size(); i++) {
				Data.Order o = place(d, u, groups.get(i), num(s(specs.get(i), "sendWay"), 0), s(specs.get(i), "remark"),
						r.p("addressID"));
				ids.add(o.id);
				for (Item it : groups.get(i)) {
					d.cart.remove(it.cartId);
				}
			}
			return result("success", "ids", ids);
		});
		srv.on("addShortlyBuyOrderUrl", r -> {
			Data.Order o = buyNow(d, r, r.p("number", "Number"), r.p("addressID", "addreeID"));
			return o == null ? result("fail") : result("success", "", o.id, "id", o.id, "orderNum", o.id);
		});
		srv.on("addOrderTwoUri", r -> {
			Data.Order o = buyNow(d, r, r.p("Number", "number"), r.p("addreeID", "addressID"));
			return o == null ? result("fail") : result("success", "orderNum", o.id, "money", money(total(o)));
		});
		srv.on("addOrderUrl", r -> { // legacy: Message = {UID, addreeID, orders:[{SID, sendWay, remark, carts:[{CartID}]}]}
			JsonObject m = message(r);
			Data.User u = d.user(s(m, "UID"));
			if (u == null || !m.has("orders")) {
				return result("fail");
			}
			List<String> ids = new ArrayList<String>();
			double sum = 0;
			for (JsonElement e : m.getAsJsonArray("orders")) {
				JsonObject spec = e.getAsJsonObject();
				List<Item> items = new ArrayList<Item>();
				for (String id : Data.ids(spec.get("carts"), "CartID")) {
					Data.CartLine l = d.cart.get(id);
					Item it = l != null && l.UID.equals(u.UID) ? item(d, l) : null;
					if (it != null) {
						items.add(it);
					}
				}
				if (items.isEmpty() || problem(d, u, items, num(s(spec, "sendWay"), 0), s(m, "addreeID")) != null) {
					return result("fail");
				}
				Data.Order o = place(d, u, items, num(s(spec, "sendWay"), 0), s(spec, "remark"), s(m, "addreeID"));
				for (Item it : items) {
					d.cart.remove(it.cartId);
				}
				ids.add(o.id);
				sum += total(o);
			}
			return result("success", "orderNum", join(ids), "money", money(sum));
		});
		srv.on("orderListUrl", r -> {
			Data.User u = d.needUser(r);
			JsonObject out = obj("currentpage", r.next());
			out.add("orders", StubServer.page(r, orderViews(d, u.UID)));
			for (Map.Entry<String, List<JsonObject>> e : byStatus(d, u.UID).entrySet()) {
				out.add(e.getKey(), StubServer.page(r, e.getValue()));
			}
			return out;
		});
		srv.on("orderDetailUrl", r -> {
			Data.Order o = d.orders.get(r.p("id", "", "orderNum"));
			if (o == null) {
				throw new StubServer.Fail(404, "没有这个订单");
			}
			return orderView(d, o);
		});
		srv.on("deleteOrderUrl", r -> {
			Data.Order o = d.orders.get(r.p("id"));
			if (o == null) {
				return result("not");
			}
			if (o.state == 0 || o.state == 1) {
				return result("Invalid"); // paid and not yet received
			}
			if (o.state == -1) {
				for (Data.OrderLine l : o.lines) {
					if (d.products.containsKey(l.PID)) {
						Data.addInv(d.products.get(l.PID), l.size, l.color, l.number);
					}
				}
			}
			d.orders.remove(o.id);
			return result("success");
		});
		srv.on("confirmReceiptUrl", r -> {
			Data.Order o = d.orders.get(r.p("id"));
			if (o == null) {
				return result("fail");
			}
			Data.User u = d.user(o.UID);
			if (u == null || !u.phoneNumber.equals(r.p("phone")) || !u.password.equals(r.p("password"))) {
				return result("error_pwd");
			}
			if (o.state != 1) {
				return result("fail");
			}
			o.state = 2;
			return result("success");
		});
		srv.on("voucherListUrl", r -> {
			if (r.p("UID").length() == 0) { // food screen: the city's vouchers on sale
				return obj("voucher", StubServer.page(r, Catalog.prods(d, r, p -> b(p, "voucher"))), "currentpage", r.next());
			}
			Data.User u = d.needUser(r);
			List<JsonObject> unused = new ArrayList<JsonObject>(), used = new ArrayList<JsonObject>();
			for (Data.Order o : d.orders.values()) {
				if (o.UID.equals(u.UID) && isVoucher(d, o) && o.state >= 0) {
					(o.state == 0 ? unused : used).add(orderView(d, o));
				}
			}
			Collections.reverse(unused);
			Collections.reverse(used);
			return obj("0", StubServer.page(r, unused), "1", StubServer.page(r, used), "currentpage", r.next());
		});
		srv.on("newOrderCountUrl", r -> {
			Data.User u = d.needUser(r);
			JsonObject out = new JsonObject();
			for (Map.Entry<String, List<JsonObject>> e : byStatus(d, u.UID).entrySet()) {
				out.addProperty(e.getKey(), e.getValue().size());
			}
			return out;
		});

		// ------------------------------------------------------------ payment
		srv.on("alipayPayUrl", r -> {
			List<Data.Order> os = payable(d, r.p("ids"));
			if (os == null) {
				return result("not_order");
			}
			if (os.isEmpty()) {
				return result("fail");
			}
			return result("success", "data", alipayOrder(d, r.base, os, "multiple"));
		});
		srv.on("unionPayTnUrl", r -> {
			List<Data.Order> os = payable(d, r.p("ids"));
			if (os == null) {
				return result("not_order");
			}
			if (os.isEmpty()) {
				return result("fail");
			}
			String tn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + d.code(7);
			List<String> ids = new ArrayList<String>();
			for (Data.Order o : os) {
				ids.add(o.id);
			}
			d.payTns.put(tn, ids);
			return result("success", "tn", tn);
		});
		srv.on("notifyUri", r -> notify(d, r));
	}

	// ---------------------------------------------------------------- cart and items

	static JsonObject addCart(Data d, StubServer.Req r) {
		Data.User u = d.user(r.p("UID"));
		JsonObject p = d.products.get(r.p("PID"));
		int n = num(r.p("Number", "number"), 1);
		if (u == null || p == null || !d.visible(p) || n <= 0) {
			return result("fail");
		}
		String size = r.p("size"), color = r.p("color");
		Data.CartLine line = null;
		for (Data.CartLine l : d.cart.values()) {
			if (l.UID.equals(u.UID) && l.PID.equals(s(p, "PID")) && l.size.equals(size) && l.color.equals(color)) {
				line = l;
			}
		}
		if (Data.inv(p, size, color) < n + (line == null ? 0 : line.number)) {
			return result("oom");
		}
		if (line == null) {
			line = new Data.CartLine();
			line.CartID = d.id("C");
			line.UID = u.UID;
			line.PID = s(p, "PID");
			line.size = size;
			line.color = color;
			line.insertTime = Data.now();
			d.cart.put(line.CartID, line);
		}
		line.number += n;
		return result("success", "cart", d.lineView(line));
	}

	static Item item(Data d, Data.CartLine l) {
		Item it = item(d, l.PID, l.size, l.color, l.number);
		if (it != null) {
			it.cartId = l.CartID;
		}
		return it;
	}

	/** The item, or null when the product is unknown, off the shelf or short of stock. */
	static Item item(Data d, String pid, String size, String color, int number) {
		JsonObject p = d.products.get(pid);
		if (p == null || !d.visible(p) || number <= 0 || Data.inv(p, size, color) < number
				|| s(p, "Price").length() == 0) { // a product without a price is booked (bookProductUrl), not bought
			return null;
		}
		Item it = new Item();
		it.p = p;
		it.size = size;
		it.color = color;
		it.number = number;
		it.cartId = "";
		return it;
	}

	/** Items grouped by seller as CalculateProduct3, with the user's default address. */
	static JsonObject preview(Data d, String uid, List<Item> items) {
		Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
		Map<String, Double> sums = new LinkedHashMap<String, Double>();
		for (Item it : items) {
			JsonObject seller = d.seller(it.p);
			boolean market = s(it.p, "SID").length() == 0;
			String key = market ? "m" + s(it.p, "SMID") : "s" + s(it.p, "SID");
			if (!groups.containsKey(key)) {
				groups.put(key, obj("type", market ? "market" : "store", "SID", s(it.p, "SID"), "SMID", s(it.p, "SMID"),
						"name", market ? s(seller, "marketName") : s(seller, "shopTitle"), "photo",
						market ? s(seller, "marketPhoto") : s(seller, "shopLogo"), "mallName",
						market || !d.malls.containsKey(s(seller, "MID")) ? "" : s(d.malls.get(s(seller, "MID")), "name"),
						"moneyLimit", market ? s(seller, "moneyLimit") : "0", "distanceLimit", s(seller, "distanceLimit"),
						"lat", s(seller, "lat"), "lng", s(seller, "lng"), "remark", "", "sendWay", 0, "products",
						new JsonArray()));
				sums.put(key, 0.0);
			}
			String price = d.priceFor(it.p, uid);
			JsonObject pv = d.prodView(it.p, uid);
			pv.addProperty("Price", price);
			pv.addProperty("price", price);
			pv.addProperty("number", it.number);
			pv.addProperty("size", it.size);
			pv.addProperty("color", it.color);
			pv.addProperty("cartID", it.cartId);
			pv.addProperty("CartID", it.cartId);
			groups.get(key).getAsJsonArray("products").add(pv);
			sums.put(key, sums.get(key) + Double.parseDouble(price) * it.number);
		}
		for (Map.Entry<String, JsonObject> g : groups.entrySet()) {
			g.getValue().addProperty("money", money(sums.get(g.getKey())));
		}
		return result("success", "carts", groups.values(), "address", Data.addressView(d.defaultAddress(uid)));
	}

	/** The legacy AffirmOrderBean form: per shop, with its money and products. */
	static JsonArray legacyGroups(Data d, String uid, List<Item> items) {
		JsonArray out = new JsonArray();
		for (JsonElement g : preview(d, uid, items).getAsJsonArray("carts")) {
			JsonObject o = g.getAsJsonObject();
			o.addProperty("icon_uri", s(o, "photo"));
			out.add(o);
		}
		return out;
	}

	static JsonObject message(StubServer.Req r) {
		JsonElement e = r.json("Message");
		if (!e.isJsonObject()) {
			throw new StubServer.Fail(422, "Message 应为JSON对象");
		}
		return e.getAsJsonObject();
	}

	// ---------------------------------------------------------------- orders

	/** Why the order cannot be placed this way, or null. Delivery (sendWay 1) needs one of the user's addresses. */
	static String problem(Data d, Data.User u, List<Item> items, int sendWay, String addressId) {
		if (items.isEmpty()) {
			return "nothing to order";
		}
		if (sendWay == 1) {
			Data.Address a = d.addresses.get(addressId);
			if (a == null || !a.UID.equals(u.UID)) {
				return "no address";
			}
		}
		return null;
	}

	static Data.Order place(Data d, Data.User u, List<Item> items, int sendWay, String remark, String addressId) {
		Data.Order o = new Data.Order();
		o.id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + d.id("");
		o.UID = u.UID;
		o.SID = s(items.get(0).p, "SID");
		o.SMID = s(items.get(0).p, "SMID");
		o.type = o.SID.length() == 0 ? "market" : "store";
		o.sendWay = sendWay;
		o.remark = remark;
		o.addressId = addressId;
		o.insertTime = Data.now();
		o.code = d.code(8);
		for (Item it : items) {
			Data.OrderLine l = new Data.OrderLine();
			l.PID = s(it.p, "PID");
			l.size = it.size;
			l.color = it.color;
			l.number = it.number;
			l.price = d.priceFor(it.p, u.UID);
			o.lines.add(l);
			Data.addInv(it.p, it.size, it.color, -it.number);
		}
		d.orders.put(o.id, o);
		return o;
	}

	static Data.Order buyNow(Data d, StubServer.Req r, String number, String addressId) {
		Data.User u = d.user(r.p("UID"));
		Item it = item(d, r.p("PID"), r.p("size"), r.p("color"), num(number, 1));
		int sendWay = num(r.p("sendWay"), 0);
		if (u == null || it == null || problem(d, u, Arrays.asList(it), sendWay, addressId) != null) {
			return null;
		}
		return place(d, u, Arrays.asList(it), sendWay, r.p("remark"), addressId);
	}

	static double total(Data.Order o) {
		double t = 0;
		for (Data.OrderLine l : o.lines) {
			t += Double.parseDouble(l.price) * l.number;
		}
		return t;
	}

	static boolean isVoucher(Data d, Data.Order o) {
		for (Data.OrderLine l : o.lines) {
			if (!b(d.products.get(l.PID), "voucher")) {
				return false;
			}
		}
		return true;
	}

	/** The user's orders, newest first. */
	static List<JsonObject> orderViews(Data d, String uid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (Data.Order o : d.orders.values()) {
			if (o.UID.equals(uid)) {
				l.add(0, orderView(d, o));
			}
		}
		return l;
	}

	/**
	 * The user's orders, newest first, under the keys of MywgoFragment's badges and MyOrderActivity's tabs: "-1" unpaid,
	 * "0" paid delivery orders to ship, "3" paid pick-up orders to collect, "1" shipped, "2" received and not reviewed.
	 */
	static Map<String, List<JsonObject>> byStatus(Data d, String uid) {
		Map<String, List<JsonObject>> m = new LinkedHashMap<String, List<JsonObject>>();
		for (String k : new String[] {"-1", "0", "3", "1", "2"}) {
			m.put(k, new ArrayList<JsonObject>());
		}
		for (Data.Order o : d.orders.values()) {
			String k = o.state == 0 && o.sendWay != 1 ? "3" : String.valueOf(o.state);
			if (o.UID.equals(uid) && !o.isComment) {
				m.get(k).add(0, orderView(d, o));
			}
		}
		return m;
	}

	/** OrderBean and OrderDetailBean in one. */
	static JsonObject orderView(Data d, Data.Order o) {
		JsonArray lines = new JsonArray();
		for (Data.OrderLine l : o.lines) {
			JsonObject p = d.products.get(l.PID);
			lines.add(obj("PID", l.PID, "name", s(p, "name"), "icon_uri", s(p, "Photo"), "price", l.price, "virtualPrice",
					s(p, "virtualPrice"), "number", l.number, "size", l.size, "color", l.color, "use", o.state >= 2));
		}
		JsonObject seller = o.SID.length() > 0 ? d.shops.get(o.SID) : d.markets.get(o.SMID);
		JsonObject store = seller == null ? new JsonObject() : obj("name",
				seller.has("SID") ? s(seller, "shopTitle") : s(seller, "marketName"), "phone",
				seller.has("SID") ? s(seller, "ownermobile") : s(seller, "csPhone"), "province", "山东", "city",
				s(seller, "city"), "district", s(seller, "district"), "address", s(seller, "address"));
		Data.Address a = d.addresses.get(o.addressId);
		String total = money(total(o));
		return obj("id", o.id, "code", o.code, "state", o.state, "insertTime", o.insertTime, "realityMoney", total,
				"totalPrice", total, "money", total(o), "SID", o.SID, "SMID", o.SMID, "type", o.type, "name",
				s(store, "name"), "mallName", seller != null && d.malls.containsKey(s(seller, "MID"))
						? s(d.malls.get(s(seller, "MID")), "name") : "", "resourceID", 0, "sendWay", o.sendWay, "remark",
				o.remark, "expressType", o.expressType, "waybillID", o.waybillID, "isComment", o.isComment, "isVoucher",
				isVoucher(d, o), "storeAddress", store, "userAddress", a == null ? null : Data.addressView(a),
				"orderDetails", lines, "products", lines);
	}

	/** The seller's side: a paid order is shipped (delivery) or handed over / voucher used (pickup). */
	static JsonObject advance(Data d, String id) {
		Data.Order o = d.orders.get(id);
		if (o == null) {
			throw new StubServer.Fail(404, "没有这个订单");
		}
		if (o.state == 0) {
			o.state = o.sendWay == 1 ? 1 : 2;
			if (o.sendWay == 1) {
				o.expressType = "shunfeng";
				o.waybillID = d.code(12);
			}
		} else if (o.state == 1) {
			o.state = 2;
		} else {
			throw new StubServer.Fail(422, "订单状态 " + o.state + " 不能推进");
		}
		return orderView(d, o);
	}

	// ---------------------------------------------------------------- payment

	/** The unpaid orders of an id list ('#' or ',' separated); null if one is unknown, empty if one is paid. */
	static List<Data.Order> payable(Data d, String ids) {
		List<Data.Order> l = new ArrayList<Data.Order>();
		for (String id : ids.split("[#,]")) {
			Data.Order o = d.orders.get(id.trim());
			if (o == null) {
				return null;
			}
			if (o.state != -1) {
				return new ArrayList<Data.Order>();
			}
			l.add(o);
		}
		return l;
	}

	static String alipayOrder(Data d, String base, List<Data.Order> os, String type) {
		List<String> ids = new ArrayList<String>();
		double sum = 0;
		String subject = "";
		for (Data.Order o : os) {
			ids.add(o.id);
			sum += total(o);
			if (subject.length() == 0) {
				subject = s(d.products.get(o.lines.get(0).PID), "name");
			}
		}
		String content = "partner=\"2088000000000000\"&seller_id=\"pay@telvorix.example\"&out_trade_no=\"" + join(ids)
				+ "\"&subject=\"" + subject + "\"&body=\"" + os.size() + "个订单\"&total_fee=\"" + money(sum)
				+ "\"&notify_url=\"" + base + "notifyUri?type=" + type + "\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		return content + "&sign=\"" + Data.md5(content) + "\"&sign_type=\"MD5\"";
	}

	/** Payment notification (Alipay: out_trade_no + trade_status; UnionPay: tn [+ respCode]). */
	static String notify(Data d, StubServer.Req r) {
		List<String> ids;
		if (r.has("tn")) {
			ids = d.payTns.remove(r.p("tn"));
			if (ids == null || !(r.p("respCode").length() == 0 || r.p("respCode").equals("00"))) {
				return "fail";
			}
		} else {
			String st = r.p("trade_status");
			if (!st.equals("TRADE_SUCCESS") && !st.equals("TRADE_FINISHED")) {
				return "fail";
			}
			ids = Arrays.asList(r.p("out_trade_no").split("[#,]"));
		}
		List<Data.Order> os = payable(d, join(ids));
		if (os == null || os.isEmpty()) {
			return "fail";
		}
		for (Data.Order o : os) {
			o.state = 0;
			Mine.earnPoints(d, o);
		}
		return "success";
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static String join(List<String> l) {
		StringBuilder sb = new StringBuilder();
		for (String x : l) {
			sb.append(sb.length() == 0 ? "" : "#").append(x);
		}
		return sb.toString();
	}
}
