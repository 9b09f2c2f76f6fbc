package com.telvorix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static com.telvorix.stub.server.Data.obj;
import static com.telvorix.stub.server.Data.result;

/** Accounts (SMS codes, register, log in, passwords, phone, profile, photo) and delivery addresses. */
final class Accounts {

	static final int MAX_ADDRESSES = 10;

	static void register(StubServer srv) {
		final Data d = srv.data;
		// ------------------------------------------------------------ SMS codes (read back through /_admin/sms)
		srv.on("verifyPhoneUrl", r -> !phoneOk(r.p("phone")) ? result("fail")
				: d.byPhone(r.p("phone")) != null ? result("registered") : sendCode(d, r.p("phone"), false));
		srv.on("verifyCodeUrl", r -> { // legacy: the code comes back to the client
			String phone = r.p("phonenumber", "phone");
			if (!phoneOk(phone)) {
				return result("fail");
			}
			return d.byPhone(phone) != null ? result("registered") : sendCode(d, phone, true);
		});
		srv.on("forgetPasswordCodeUrl", r -> !phoneOk(r.p("phone")) ? result("fail")
				: d.byPhone(r.p("phone")) == null ? result("not_user") : sendCode(d, r.p("phone"), false));
		srv.on("forgetPwdCodeUrl", r -> !phoneOk(r.p("phonenumber")) ? result("fail")
				: d.byPhone(r.p("phonenumber")) == null ? result("not_user") : sendCode(d, r.p("phonenumber"), false));
		srv.on("passwordCodeUrl", r -> !phoneOk(r.p("phone")) ? result("fail")
				: d.byPhone(r.p("phone")) == null ? result("not_user") : sendCode(d, r.p("phone"), false));
		srv.on("newPhoneCodeUrl", r -> {
			if (d.user(r.p("UID")) == null) {
				return result("not_user");
			}
			String phone = r.p("newphone");
			return !phoneOk(phone) ? result("fail") : d.byPhone(phone) != null ? result("registered") : sendCode(d, phone, false);
		});

		// ------------------------------------------------------------ register, log in, passwords
		srv.on("registerUrl", r -> {
			if (r.has("phonenumber")) { // legacy form: the client checked the code itself
				String phone = r.p("phonenumber");
				if (!phoneOk(phone) || r.p("password").length() == 0 || d.byPhone(phone) != null) {
					return result("fail");
				}
				newUser(d, phone, r.p("password"), r.p("username"));
				return result("success");
			}
			String phone = r.p("phone");
			if (!phoneOk(phone) || r.p("password").length() < 6) {
				return result("fail");
			}
			if (d.byPhone(phone) != null) {
				return result("registered");
			}
			if (!takeCode(d, phone, r.p("code"))) {
				return result("error_code");
			}
			Data.User u = newUser(d, phone, r.p("password"), "");
			return result("success", "user", Data.userView(u));
		});
		srv.on("loginUrl", r -> {
			// The app sends the password as the hex MD5 of its UTF-8 bytes (current: "password"; legacy: "Key").
			boolean legacy = r.has("ID");
			Data.User u = d.byPhone(r.p("ID", "phone"));
			String digest = r.p("Key", "password");
			if (u == null) {
				return result(r.p("ID", "phone").length() == 0 ? "fail" : "not_user");
			}
			if (!Data.md5(u.password).equalsIgnoreCase(digest)) {
				return result(legacy ? "password_error" : "error_password");
			}
			return result("success", "user", Data.userView(u));
		});
		srv.on("resetPasswordUrl", r -> {
			boolean legacy = r.has("phonenumber");
			String phone = r.p("phonenumber", "phone");
			Data.User u = d.byPhone(phone);
			if (u == null) {
				return result(legacy ? "Unregist" : "not_user");
			}
			if (r.p("password").length() < 6) {
				return result("fail");
			}
			if (!takeCode(d, phone, r.p("code"))) {
				return result(legacy ? "wrong_code" : "error_code");
			}
			u.password = r.p("password");
			return result("success");
		});
		srv.on("changePasswordUrl", r -> {
			Data.User u = d.user(r.p("UID"));
			if (u == null) {
				return result("not_user");
			}
			if (!Data.md5(u.password).equalsIgnoreCase(r.p("oldpassword"))) {
				return result("error_password");
			}
			if (r.p("newpassword").length() < 6) {
				return result("fail");
			}
			if (!takeCode(d, u.phoneNumber, r.p("code"))) {
				return result("error_code");
			}
			u.password = r.p("newpassword");
			return result("success");
		});
		srv.on("changePhoneUrl", r -> {
			Data.User u = d.user(r.p("UID"));
			String phone = r.p("newphone");
			if (u == null) {
				return result("not_user");
			}
			if (!Data.md5(u.password).equalsIgnoreCase(r.p("password"))) {
				return result("error_password");
			}
			if (d.byPhone(phone) != null) {
				return result("registered");
			}
			if (!phoneOk(phone)) {
				return result("fail");
			}
			if (!takeCode(d, phone, r.p("code"))) {
				return result("error_code");
			}
			u.phoneNumber = phone;
			return result("success");
		});

		// ------------------------------------------------------------ profile
		srv.on("updateUserName", r -> {
			Data.User u = d.user(r.p("UID"));
			String name = r.p("userName", "username");
			if (u == null || name.length() == 0 || name.length() > 20) {
				return result("fail");
			}
			u.username = name;
			return result("success");
		});
		srv.on("updateGenderUrl", r -> {
			Data.User u = d.user(r.p("UID"));
			if (u == null) {
				return result("null_user");
			}
			if (!r.p("gender").equals("男") && !r.p("gender").equals("女")) {
				return result("fail");
			}
			u.gender = r.p("gender");
			return result("success");
		});
		srv.on("uploadPhotoUrl", r -> {
			Data.User u = d.needUser(r);
			byte[] img;
			try {
				img = r.files.containsKey("file") ? r.files.get("file") : Base64.getMimeDecoder().decode(r.p("file"));
			} catch (IllegalArgumentException e) {
				throw new StubServer.Fail(422, "file 不是Base64编码");
			}
			if (img.length == 0) {
				throw new StubServer.Fail(422, "没有图片");
			}
			String name = "photo-" + u.UID + "-" + d.id("") + ".jpg";
			d.files.put(name, img);
			u.photo = "files/" + name;
			return obj("url", u.photo);
		});

		// ------------------------------------------------------------ addresses (both generations share one book)
		srv.on("getUserAddressUrl", r -> result("success", "address", page(d, r, d.needUser(r).UID)));
		srv.on("addressListUrl", r -> obj("result", page(d, r, d.needUser(r).UID), "currentpage", r.next()));
		srv.on("addUserAddressUrl", r -> {
			Data.User u = d.user(r.p("UID"));
			if (u == null || !filled(r, "name", "phone", "province", "city", "address")) {
				return result("fail");
			}
			if (book(d, u.UID).size() >= MAX_ADDRESSES) {
				return result("oom");
			}
			return result("success", "address", Data.addressView(save(d, new Data.Address(), u.UID, r)));
		});
		srv.on("addAddressUrl", r -> {
			Data.User u = d.user(r.p("UID"));
			if (u == null || !filled(r, "uname", "phone", "province", "city", "address")) {
				return result("fail");
			}
			if (book(d, u.UID).size() >= MAX_ADDRESSES) {
				return result("");
			}
			return result("success", "userAddress", Data.addressView(save(d, new Data.Address(), u.UID, r)));
		});
		srv.on("updateUserAddressUrl", r -> update(d, r));
		srv.on("editAddressUrl", r -> update(d, r));
		srv.on("deleteUserAddressUrl", r -> delete(d, r));
		srv.on("deleteAddressUrl", r -> delete(d, r));
		srv.on("checkUserAddressUrl", r -> {
			Data.Address a = d.addresses.get(r.p("id", ""));
			if (a == null) {
				return result("not_address");
			}
			if (d.user(a.UID) == null) {
				return result("not_user");
			}
			choose(d, a);
			return result("success");
		});
	}

	static boolean phoneOk(String phone) {
		return phone.matches("1\\d{10}");
	}

	/** "Sends" an SMS code: kept for /_admin/sms; only the legacy verifyCodeUrl hands it back to the client. */
	static JsonObject sendCode(Data d, String phone, boolean reveal) {
		String code = d.code(6);
		d.smsCodes.put(phone, code);
		System.out.println("[sms] " + phone + " code " + code);
		return reveal ? result("success", "code", code) : result("success");
	}

	/** True when the code is the one last sent to the phone (it is then used up). */
	static boolean takeCode(Data d, String phone, String code) {
		if (code.length() > 0 && code.equals(d.smsCodes.get(phone))) {
			d.smsCodes.remove(phone);
			return true;
		}
		return false;
	}

	static Data.User newUser(Data d, String phone, String password, String name) {
		Data.User u = new Data.User();
		u.UID = d.id("");
		u.phoneNumber = phone;
		u.password = password;
		u.username = name.length() > 0 ? name : "用户" + phone.substring(phone.length() - 4);
		d.users.put(u.UID, u);
		return u;
	}

	static boolean filled(StubServer.Req r, String... keys) {
		for (String k : keys) {
			if (r.p(k).length() == 0) {
				return false;
			}
		}
		return true;
	}

	static List<Data.Address> book(Data d, String uid) {
		List<Data.Address> l = new ArrayList<Data.Address>();
		for (Data.Address a : d.addresses.values()) {
			if (a.UID.equals(uid)) {
				l.add(a);
			}
		}
		return l;
	}

	/** The user's addresses, the chosen one first. */
	static JsonArray page(Data d, StubServer.Req r, String uid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (Data.Address a : book(d, uid)) {
			if (a.choose) {
				l.add(0, Data.addressView(a));
			} else {
				l.add(Data.addressView(a));
			}
		}
		return StubServer.page(r, l);
	}

	static Data.Address save(Data d, Data.Address a, String uid, StubServer.Req r) {
		if (a.id == null) {
			a.id = d.id("AD");
			a.UID = uid;
			d.addresses.put(a.id, a);
		}
		a.name = r.p("uname", "name").length() > 0 ? r.p("uname", "name") : a.name;
		a.phone = r.p("phone").length() > 0 ? r.p("phone") : a.phone;
		a.province = r.p("province").length() > 0 ? r.p("province") : a.province;
		a.city = r.p("city").length() > 0 ? r.p("city") : a.city;
		a.district = r.has("district") ? r.p("district") : a.district;
		a.address = r.p("address").length() > 0 ? r.p("address") : a.address;
		a.postalCode = r.has("postalCode") ? r.p("postalCode") : a.postalCode;
		if (r.p("isChoose").equals("true") || book(d, a.UID).size() == 1) {
			choose(d, a);
		} else if (r.p("isChoose").equals("false")) {
			a.choose = false;
		}
		return a;
	}

	static void choose(Data d, Data.Address chosen) {
		for (Data.Address a : book(d, chosen.UID)) {
			a.choose = a == chosen;
		}
	}

	static JsonObject update(Data d, StubServer.Req r) {
		Data.Address a = d.addresses.get(r.p("id", ""));
		if (a == null) {
			return result("not_address");
		}
		save(d, a, a.UID, r);
		return result("success", "address", Data.addressView(a));
	}

	static JsonObject delete(Data d, StubServer.Req r) {
		Data.Address a = d.addresses.get(r.p("id", ""));
		if (a == null) {
			return result("not_address");
		}
		if (d.user(a.UID) == null) {
			return result("not_user");
		}
		d.addresses.remove(a.id);
		if (a.choose && !book(d, a.UID).isEmpty()) {
			choose(d, book(d, a.UID).get(0));
		}
		return result("success");
	}
}
