package com.telvorix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** The stand-in's state: the catalogue from the seed file plus everything the users change. */
final class Data {

	static final class User {
		String UID, username, phoneNumber, password, photo = "", gender = "", email = "", age = "-1";
	}

	static final class Address {
		String id, UID, name, phone, province, city, district, address, postalCode = "";
		boolean choose;
	}

	static final class CartLine {
		String CartID, UID, PID, size, color, insertTime;
		int number;
	}

	static final class OrderLine {
		String PID, size, color, price;
		int number;
	}

	static final class Order {
		String id, UID, type, SID, SMID, remark, addressId, insertTime, code, waybillID = "", expressType = "";
		int sendWay, state = -1;
		boolean isComment;
		List<OrderLine> lines = new ArrayList<OrderLine>();
	}

	static final class Reservation {
		String UOID, UID, PID, tel, mark, name, time;
	}

	static final class Comment {
		String comment_ID, UID, username, PID, SID, OID, content, grade, date;
		List<String> photos = new ArrayList<String>();
		Set<String> agreedBy = new LinkedHashSet<String>();
	}

	/** A VIP membership or application: kind S (shop), M (mall), SM (supermarket). */
	static final class VipRec {
		String VID, UID, kind, target, date, phone = "", offlineID = "";
		int state; // 0 reviewing, 1 member, -1 rejected
		int points;
		List<JsonObject> logs = new ArrayList<JsonObject>();
	}

	final JsonObject seed;
	final Map<String, JsonObject> cities, malls, areas, markets, shops, products, coupons, ads;

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, Address> addresses = new LinkedHashMap<String, Address>();
	final Map<String, CartLine> cart = new LinkedHashMap<String, CartLine>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final Map<String, List<String>> payTns = new HashMap<String, List<String>>();
	final Map<String, Reservation> reservations = new LinkedHashMap<String, Reservation>();
	final List<Comment> comments = new ArrayList<Comment>();
	final Map<String, LinkedHashMap<String, String>> collects = new HashMap<String, LinkedHashMap<String, String>>();
	final Map<String, LinkedHashSet<String>> subscriptions = new HashMap<String, LinkedHashSet<String>>();
	final Map<String, LinkedList<String>> history = new HashMap<String, LinkedList<String>>();
	final Map<String, VipRec> vips = new LinkedHashMap<String, VipRec>();
	final Map<String, Set<String>> takenCoupons = new HashMap<String, Set<String>>();
	final List<JsonObject> feedback = new ArrayList<JsonObject>();
	final Map<String, JsonObject> woOrders = new LinkedHashMap<String, JsonObject>();
	final Set<String> takenNumbers = new LinkedHashSet<String>();
	final Random random = new Random();
	private int seq = 1000;

	Data(JsonObject seed) {
		this.seed = seed;
		cities = index("cities", "name");
		malls = index("malls", "MID");
		areas = index("businessAreas", "BID");
		markets = index("supermarkets", "SMID");
		shops = index("shops", "SID");
		products = index("products", "PID");
		coupons = index("coupons", "AID");
		ads = index("ads", "ADID");
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.UID = s(o, "UID");
			u.username = s(o, "username");
			u.phoneNumber = s(o, "phoneNumber");
			u.password = s(o, "password");
			u.gender = s(o, "gender");
			u.email = s(o, "email");
			u.age = s(o, "age");
			users.put(u.UID, u);
		}
		for (JsonElement e : seed.getAsJsonArray("comments")) {
			JsonObject o = e.getAsJsonObject();
			Comment c = new Comment();
			c.comment_ID = id("CM");
			c.UID = "";
			c.username = s(o, "username");
			c.PID = s(o, "PID");
			c.SID = s(o, "SID");
			c.content = s(o, "content");
			c.grade = s(o, "grade");
			c.date = s(o, "date");
			comments.add(c);
		}
	}

	private Map<String, JsonObject> index(String list, String key) {
		Map<String, JsonObject> m = new LinkedHashMap<String, JsonObject>();
		if (seed.has(list)) {
			for (JsonElement e : seed.getAsJsonArray(list)) {
				m.put(s(e.getAsJsonObject(), key), e.getAsJsonObject());
			}
		}
		return m;
	}

	String id(String prefix) {
		return prefix + (++seq);
	}

	String code(int digits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (seed.has(key)) {
			for (JsonElement e : seed.getAsJsonArray(key)) {
				l.add(e.getAsJsonObject());
			}
		}
		return l;
	}

	// ---------------------------------------------------------------- users

	User user(String uid) {
		return uid == null ? null : users.get(uid);
	}

	/** The caller's user; 401 if the UID is missing or unknown. */
	User needUser(StubServer.Req r) {
		User u = user(r.p("UID"));
		if (u == null) {
			throw new StubServer.Fail(401, "请先登录");
		}
		return u;
	}

	User byPhone(String phone) {
		for (User u : users.values()) {
			if (u.phoneNumber.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** The user's membership of a shop (S), mall (M) or supermarket (SM), or null. */
	VipRec vip(String uid, String kind, String target) {
		for (VipRec v : vips.values()) {
			if (v.UID.equals(uid) && v.kind.equals(kind) && v.target.equals(target)) {
				return v;
			}
		}
		return null;
	}

	boolean isMember(String uid, String kind, String target) {
		VipRec v = vip(uid, kind, target);
		return v != null && v.state == 1;
	}

	// ---------------------------------------------------------------- catalogue helpers

	/** The shop or supermarket that sells the product. */
	JsonObject seller(JsonObject p) {
		return s(p, "SID").length() > 0 ? shops.get(s(p, "SID")) : markets.get(s(p, "SMID"));
	}

	String cityOf(JsonObject p) {
		JsonObject seller = seller(p);
		return seller == null ? "" : s(seller, "city");
	}

	boolean visible(JsonObject p) {
		JsonObject seller = seller(p);
		return !b(p, "hide") && seller != null && !b(seller, "hide");
	}

	/** Stock for a size/colour from the product's parameter (inv1 size-colour, inv2 size, inv3 total). */
	static int inv(JsonObject p, String size, String color) {
		JsonObject par = p.has("parameter") ? p.getAsJsonObject("parameter") : new JsonObject();
		if (par.has("inv1") && par.getAsJsonObject("inv1").has(size)) {
			JsonObject bySize = par.getAsJsonObject("inv1").getAsJsonObject(size);
			if (bySize.has(color)) {
				return bySize.get(color).getAsInt();
			}
			return color.length() == 0 ? sum(bySize) : 0;
		}
		if (par.has("inv2") && par.getAsJsonObject("inv2").has(size)) {
			return par.getAsJsonObject("inv2").get(size).getAsInt();
		}
		if (par.has("inv3")) {
			return par.get("inv3").getAsInt();
		}
		int total = 0;
		if (size.length() == 0 && par.has("inv1")) {
			for (Map.Entry<String, JsonElement> e : par.getAsJsonObject("inv1").entrySet()) {
				total += sum(e.getValue().getAsJsonObject());
			}
		} else if (size.length() == 0 && par.has("inv2")) {
			total = sum(par.getAsJsonObject("inv2"));
		}
		return total;
	}

	/** Changes the stock of the slot inv() reads by delta. */
	static void addInv(JsonObject p, String size, String color, int delta) {
		JsonObject par = p.has("parameter") ? p.getAsJsonObject("parameter") : new JsonObject();
		if (par.has("inv1") && par.getAsJsonObject("inv1").has(size)
				&& par.getAsJsonObject("inv1").getAsJsonObject(size).has(color)) {
			JsonObject bySize = par.getAsJsonObject("inv1").getAsJsonObject(size);
			bySize.addProperty(color, bySize.get(color).getAsInt() + delta);
		} else if (par.has("inv2") && par.getAsJsonObject("inv2").has(size)) {
			par.getAsJsonObject("inv2").addProperty(size, par.getAsJsonObject("inv2").get(size).getAsInt() + delta);
		} else if (par.has("inv3")) {
			par.addProperty("inv3", par.get("inv3").getAsInt() + delta);
		}
	}

	private static int sum(JsonObject o) {
		int n = 0;
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			n += e.getValue().getAsInt();
		}
		return n;
	}

	/** The price the user pays: the VIP price for members of the seller, else the price. */
	String priceFor(JsonObject p, String uid) {
		boolean member = s(p, "SID").length() > 0 ? isMember(uid, "S", s(p, "SID")) : isMember(uid, "SM", s(p, "SMID"));
		return member && s(p, "vipPrice").length() > 0 ? s(p, "vipPrice") : s(p, "Price");
	}

	List<Comment> commentsOf(String pid, String sid) {
		List<Comment> l = new ArrayList<Comment>();
		for (Comment c : comments) {
			if ((pid != null && pid.equals(c.PID)) || (sid != null && sid.equals(c.SID))) {
				l.add(0, c);
			}
		}
		return l;
	}

	// ---------------------------------------------------------------- views (the JSON the app's beans read)

	static JsonObject userView(User u) {
		return obj("UID", u.UID, "username", u.username, "phoneNumber", u.phoneNumber, "photo", u.photo, "gender",
				u.gender, "email", u.email, "age", u.age, "login", true);
	}

	/** A copy without the stand-in's own keys (those starting with '_'). */
	static JsonObject copy(JsonObject o) {
		JsonObject c = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				c.add(e.getKey(), e.getValue().deepCopy());
			}
		}
		return c;
	}

	JsonObject shopView(JsonObject shop, String uid) {
		JsonObject o = copy(shop);
		String sid = s(shop, "SID");
		o.addProperty("shopname", s(shop, "shopTitle"));
		o.addProperty("name", s(shop, "shopTitle"));
		o.addProperty("icon_uri", s(shop, "shopLogo"));
		o.addProperty("mallName", malls.containsKey(s(shop, "MID")) ? s(malls.get(s(shop, "MID")), "name") : "");
		o.addProperty("areaName", areas.containsKey(s(shop, "BID")) ? s(areas.get(s(shop, "BID")), "areaName") : "");
		// typeName: the shop's type keyed by CID, with its food type as child (ShopDetailInfoActivity reads a Map<String, ShopType>).
		String food = s(shop, "FCID").equals("1") ? Catalog.foodTypeName(this, s(shop, "FoodCID")) : "";
		o.add("typeName", obj(s(shop, "CID"), obj("name", typeName(s(shop, "CID")), "child",
				food.length() == 0 ? java.util.Collections.emptyList() : java.util.Collections.singletonList(food))));
		o.addProperty("comment", String.valueOf(commentsOf(null, sid).size()));
		o.addProperty("date", s(shop, "openingTime"));
		o.addProperty("content", s(shop, "introduction"));
		LinkedHashSet<String> subs = subscriptions.get(uid);
		o.addProperty("subscription", subs != null && subs.contains(sid));
		// isVip: 1 may apply, 2 application under review, 0 member or no VIP scheme.
		VipRec v = vip(uid, "S", sid);
		o.addProperty("isVip", !b(shop, "vip") ? 0 : v == null || v.state == -1 ? 1 : v.state == 0 ? 2 : 0);
		o.addProperty("distance", "");
		return o;
	}

	String typeName(String cid) {
		for (JsonObject t : list("types")) {
			if (s(t, "CID").equals(cid)) {
				return s(t, "name");
			}
		}
		return "";
	}

	JsonObject prodView(JsonObject p, String uid) {
		JsonObject o = copy(p);
		JsonObject seller = seller(p);
		String pid = s(p, "PID");
		o.addProperty("Pname", s(p, "name"));
		o.addProperty("pname", s(p, "name"));
		o.addProperty("photo", s(p, "Photo"));
		o.addProperty("icon_uri", s(p, "Photo"));
		o.addProperty("price", s(p, "Price"));
		o.addProperty("flagid", pid);
		o.addProperty("publishtime", s(p, "date"));
		o.addProperty("voucher", b(p, "voucher"));
		o.addProperty("hide", b(p, "hide"));
		o.addProperty("line", !b(p, "hide"));
		// state: the product page shows "3", "4" or "5" as taken off sale (下架); "1" is on sale.
		o.addProperty("state", b(p, "hide") ? "3" : "1");
		if (seller != null) {
			boolean shop = seller.has("SID");
			o.addProperty("shopTitle", shop ? s(seller, "shopTitle") : s(seller, "marketName"));
			o.addProperty("shopLogo", shop ? s(seller, "shopLogo") : s(seller, "marketPhoto"));
			o.addProperty("storeName", o.get("shopTitle").getAsString());
			o.addProperty("mallName", shop && malls.containsKey(s(seller, "MID")) ? s(malls.get(s(seller, "MID")), "name") : "");
			o.addProperty("areaName", shop && areas.containsKey(s(seller, "BID")) ? s(areas.get(s(seller, "BID")), "areaName") : "");
			o.addProperty("area", s(seller, "district"));
			o.addProperty("FCID", shop ? s(seller, "FCID") : "0");
			o.addProperty("vip", shop && b(seller, "vip"));
			o.addProperty("moneyLimit", shop ? "0" : s(seller, "moneyLimit"));
			o.addProperty("lat", s(seller, "lat"));
			o.addProperty("lng", s(seller, "lng"));
		}
		LinkedHashMap<String, String> c = collects.get(uid);
		o.addProperty("iscollect", c != null && c.containsKey(pid));
		o.addProperty("collect_ID", c != null && c.containsKey(pid) ? c.get(pid) : "");
		List<Comment> cs = commentsOf(pid, null);
		o.addProperty("count", cs.size());
		double g = 0;
		for (Comment cm : cs) {
			g += Double.parseDouble(cm.grade.length() == 0 ? "0" : cm.grade);
		}
		o.addProperty("grade", cs.isEmpty() ? "0" : String.format("%.1f", g / cs.size()));
		o.addProperty("bought", bought(pid));
		o.addProperty("distance", "");
		return o;
	}

	int bought(String pid) {
		int n = 0;
		for (Order o : orders.values()) {
			for (OrderLine l : o.lines) {
				if (l.PID.equals(pid) && o.state >= 0) {
					n += l.number;
				}
			}
		}
		return n;
	}

	JsonObject marketView(JsonObject m) {
		JsonObject o = copy(m);
		o.addProperty("name", s(m, "marketName"));
		o.addProperty("icon_uri", s(m, "marketPhoto"));
		o.addProperty("distance", "");
		return o;
	}

	JsonObject mallView(JsonObject m) {
		JsonObject o = copy(m);
		o.addProperty("MallName", s(m, "name"));
		o.addProperty("mallname", s(m, "name"));
		o.addProperty("icon_uri", s(m, "MallPhoto"));
		o.addProperty("introduction", s(m, "MallIntroduction"));
		o.addProperty("introductionphoto", s(m, "bigPhoto"));
		o.addProperty("distance", "");
		return o;
	}

	JsonObject couponView(JsonObject c) {
		JsonObject o = copy(c);
		JsonObject shop = shops.get(s(c, "SID"));
		o.addProperty("flagid", s(c, "AID"));
		o.addProperty("icon_uri", s(c, "b_icon_uri"));
		o.addProperty("activityTitle", s(c, "name"));
		if (shop != null) {
			o.addProperty("shopTitle", s(shop, "shopTitle"));
			o.addProperty("area", s(shop, "district"));
			o.addProperty("areaName", areas.containsKey(s(shop, "BID")) ? s(areas.get(s(shop, "BID")), "areaName") : "");
			o.addProperty("city", s(shop, "city"));
		}
		o.addProperty("distance", "");
		return o;
	}

	static JsonObject addressView(Address a) {
		if (a == null) {
			return new JsonObject();
		}
		return obj("id", a.id, "name", a.name, "uname", a.name, "phone", a.phone, "province", a.province, "city",
				a.city, "district", a.district, "address", a.address, "postalCode", a.postalCode, "choose", a.choose,
				"isChoose", a.choose);
	}

	/** The user's default address (the chosen one, else the first), or null. */
	Address defaultAddress(String uid) {
		Address first = null;
		for (Address a : addresses.values()) {
			if (a.UID.equals(uid)) {
				if (a.choose) {
					return a;
				}
				if (first == null) {
					first = a;
				}
			}
		}
		return first;
	}

	/** A cart line as SubCartBean (state "1" valid, also when short: the cart shows "inv" left; "3" off the shelf; "5" sold out). */
	JsonObject lineView(CartLine l) {
		JsonObject p = products.get(l.PID);
		int inv = p == null ? 0 : inv(p, l.size, l.color);
		String state = p == null || !visible(p) ? "3" : inv <= 0 ? "5" : "1";
		String price = p == null ? "0" : priceFor(p, l.UID);
		return obj("CartID", l.CartID, "cartID", l.CartID, "PID", l.PID, "name", p == null ? "" : s(p, "name"), "photo",
				p == null ? "" : s(p, "Photo"), "icon_uri", p == null ? "" : s(p, "Photo"), "price", price, "Price", price,
				"number", l.number, "inv", inv, "state", state, "insert_time", l.insertTime, "size", l.size, "color",
				l.color, "SID", p == null ? "" : s(p, "SID"), "SMID", p == null ? "" : s(p, "SMID"));
	}

	// ---------------------------------------------------------------- JSON helpers

	/** A JSON object from key/value pairs (values: JsonElement, String, Number, Boolean, Collection, null). */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add(String.valueOf(kv[i]), json(kv[i + 1]));
		}
		return o;
	}

	static JsonElement json(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object x : (Collection<?>) v) {
				a.add(json(x));
			}
			return a;
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	static JsonObject result(String code, Object... more) {
		JsonObject o = obj(more);
		o.addProperty("result", code);
		return o;
	}

	static String s(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static boolean b(JsonObject o, String k) {
		return o != null && o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean();
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Ids from a JSON list: plain values, or the given key of each object (e.g. [{"SID":"S1"}]). */
	static List<String> ids(JsonElement e, String key) {
		List<String> l = new ArrayList<String>();
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				if (x.isJsonPrimitive()) {
					l.add(x.getAsString());
				} else if (x.isJsonObject() && x.getAsJsonObject().has(key)) {
					l.add(s(x.getAsJsonObject(), key));
				}
			}
		}
		return l;
	}
}
