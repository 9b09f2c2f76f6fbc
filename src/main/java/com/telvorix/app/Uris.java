/*
 * Builds every backend address the app calls from one changeable root, and gives shortcuts for
 * starting screens. The static block runs init once, which adds a missing trailing slash to
 * rootUrl and derives lbsUrl and eMarketUrl from it. Each new Uris runs init again and then fills
 * its instance fields from the root at that moment, so a Uris made before rootUrl changes keeps
 * the old addresses. Several fields share one path, and every carrier field except cqcitys points
 * at the single "proxy" path. buildUrl appends encoded query parameters, and every start helper
 * builds its Intent through the private intent method.
 */
package com.telvorix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The backend's addresses and the screen-starting helpers.
 * Every address is rootUrl + a path named after its field (the stand-in server in stubs/server serves
 * these paths); the carrier (Wo Store) calls all go through the one proxy path. Set rootUrl and make a
 * new Uris (as MoreActivity does) to point the app at another server.
 */
public class Uris {

	/** The server base, ending with '/'. Defaults to the stand-in server on this machine's loopback. */
	public static String rootUrl = "http://127.0.0.1:8080/";

	/** Baidu LBS cloud geosearch "nearby" search (stand-in for http://api.map.baidu.com/geosearch/v3/nearby). */
	public static String lbsUrl;
	/** Base of the carrier e-market services (stand-in for http://emarket.example/emarketopen/serviceInterface/). */
	public static String eMarketUrl;

	static {
		// Runs when the class first loads. rootUrl is declared above with its initializer, so it
		// is already set here. lbsUrl and eMarketUrl have no initializers that could overwrite
		// what init assigns.
		init();
	}

	// A. app, config, broadcast
	public String serverUrl, baseUrl, versionUrl, activityUrl, messageUrl, newsListUri, shakeUri, feedbackUrl,
			registerAgreementUrl;
	// B. account and profile
	public String loginUrl, registerUrl, verifyPhoneUrl, verifyCodeUrl, forgetPasswordCodeUrl, forgetPwdCodeUrl,
			resetPasswordUrl, passwordCodeUrl, changePasswordUrl, newPhoneCodeUrl, changePhoneUrl, updateUserName,
			updateGenderUrl, uploadPhotoUrl, newOrderCountUrl;
	// C. delivery addresses
	public String getUserAddressUrl, addUserAddressUrl, updateUserAddressUrl, deleteUserAddressUrl,
			checkUserAddressUrl, addressListUrl, addAddressUrl, editAddressUrl, deleteAddressUrl;
	// D. home, search, categories
	public String homeDataUrl, homeModuleUrl, dailyChoicenessUri, findGoodShopUri, searchUri, hotKeywordsUri,
			typeUrl, allTypeUrl, teMaiHuiUrl, FULL_URL_GET_ADINFO;
	// E. malls
	public String mallCityUrl, mallDataUrl, mallInfoUrl, mallTypesUrl, applyMallVipUrl;
	// F. business areas, streets, nearby, food
	public String businessAreaUrl, bussinessUrl, districtUrl, streetShopsUrl, ACTION_STORES_BY_SIDS,
			shopsByIdUrl, productListUrl, foodTypeUrl;
	// G. supermarkets
	public String superMarketsBySmidUrl, mallsBySmidUrl, brandListUrl, supermarketMarketView, supermarketType,
			addCart, updateCartNumber, applySuperMarketVipUrl;
	// H. shops, products, coupons, comments
	public String shopDetailUrl, shopCommentUri, registerVipUrl, subscribeShopUrl, deleteSubscriptionUrl,
			productInfoUrl, productCommentsUri, agreeCommentUrl, agreeProductComment, myComments,
			collectProductUrl, cancelCollectProductUrl, addCartUrl, bookProductUrl, couponDetailUri,
			couponDetailUrl, collectCouponUrl, shareProductUrl;
	// I. collections and history
	public String myCollectsUrl, cancelCollectsUrl, myHistoryUrl, deleteMyHistoryUrl, browseHistoryUrl,
			clearBrowseHistoryUrl;
	// J. VIP cards
	public String vipCardsUri, vipCardUrl, vipShopUrl;
	// K. cart and checkout
	public String cartUri, supermarketCartUri, deleteSubCartsUrl, updateSubCartNumberUrl, calculateCartUrl,
			calculateUrl, submitOrderUrl, affirmShortlyBuyOrderUrl, addShortlyBuyOrderUrl, shortlyBuyAffirmOrder,
			shortlyBuyAddOrder, calculateProductUri, addOrderTwoUri, cartListUri, myCartUrl, deleteCartUrl,
			deleteShoppingCartItemUrl, modifyShoppingCartUrl, shoppingCartUrl, addOrderUrl;
	// L. payment
	public String alipayPayUrl, unionPayTnUrl, notifyUri, payNotifyUrl;
	// M. orders, vouchers, reviews
	public String orderListUrl, orderDetailUrl, deleteOrderUrl, confirmReceiptUrl, myOrdersUrl, orderActionUrl,
			voucherListUrl, submitDiscussUrl;
	// N. Wo Store, through the app's proxy
	public String requestUrl, woStoreRequestUrl, serviceUrl, orderUrl, cartUrl, imageLoadingListener, proxyUrl,
			woStoreOrderUri, cqcitys, woStoreUpPhotoUrl;

	/**
	 * Calls init first, so a rootUrl changed since class load has its trailing '/' and a matching
	 * eMarketUrl before any address is built. The root is then read once into r, so every field of
	 * this instance comes from the same root.
	 */
	public Uris() {
		init();
		String r = rootUrl;
		// Both fields hold the bare root, with no path after it.
		serverUrl = r;
		baseUrl = r;
		versionUrl = r + "versionUrl";
		activityUrl = r + "activityUrl";
		messageUrl = r + "messageUrl";
		newsListUri = r + "newsListUri";
		shakeUri = r + "shakeUri";
		feedbackUrl = r + "feedbackUrl";
		registerAgreementUrl = r + "registerAgreementUrl";

		loginUrl = r + "loginUrl";
		registerUrl = r + "registerUrl";
		verifyPhoneUrl = r + "verifyPhoneUrl";
		verifyCodeUrl = r + "verifyCodeUrl";
		forgetPasswordCodeUrl = r + "forgetPasswordCodeUrl";
		forgetPwdCodeUrl = r + "forgetPwdCodeUrl";
		resetPasswordUrl = r + "resetPasswordUrl";
		passwordCodeUrl = r + "passwordCodeUrl";
		changePasswordUrl = r + "changePasswordUrl";
		newPhoneCodeUrl = r + "newPhoneCodeUrl";
		changePhoneUrl = r + "changePhoneUrl";
		updateUserName = r + "updateUserName";
		updateGenderUrl = r + "updateGenderUrl";
		uploadPhotoUrl = r + "uploadPhotoUrl";
		newOrderCountUrl = r + "newOrderCountUrl";

		getUserAddressUrl = r + "getUserAddressUrl";
		addUserAddressUrl = r + "addUserAddressUrl";
		updateUserAddressUrl = r + "updateUserAddressUrl";
		deleteUserAddressUrl = r + "deleteUserAddressUrl";
		checkUserAddressUrl = r + "checkUserAddressUrl";
		addressListUrl = r + "addressListUrl";
		addAddressUrl = r + "addAddressUrl";
		editAddressUrl = r + "editAddressUrl";
		deleteAddressUrl = r + "deleteAddressUrl";

		homeDataUrl = r + "homeDataUrl";
		homeModuleUrl = r + "homeModuleUrl";
		dailyChoicenessUri = r + "dailyChoicenessUri";
		findGoodShopUri = r + "findGoodShopUri";
		searchUri = r + "searchUri";
		hotKeywordsUri = r + "hotKeywordsUri";
		typeUrl = r + "typeUrl";
		allTypeUrl = r + "allTypeUrl";
		teMaiHuiUrl = r + "teMaiHuiUrl";
		// The path here is "GetADInfo", not the field's name. The same holds for
		// ACTION_STORES_BY_SIDS ("storesBySids"), couponDetailUrl ("shopCouponDetailUrl") and
		// shareProductUrl ("shareProduct").
		FULL_URL_GET_ADINFO = r + "GetADInfo";

		mallCityUrl = r + "mallCityUrl";
		mallDataUrl = r + "mallDataUrl";
		mallInfoUrl = r + "mallInfoUrl";
		mallTypesUrl = r + "mallTypesUrl";
		applyMallVipUrl = r + "applyMallVipUrl";

		businessAreaUrl = r + "businessAreaUrl";
		bussinessUrl = r + "bussinessUrl";
		districtUrl = r + "districtUrl";
		streetShopsUrl = r + "streetShopsUrl";
		ACTION_STORES_BY_SIDS = r + "storesBySids";
		shopsByIdUrl = r + "shopsByIdUrl";
		productListUrl = r + "productListUrl";
		foodTypeUrl = r + "foodTypeUrl";

		superMarketsBySmidUrl = r + "superMarketsBySmidUrl";
		mallsBySmidUrl = r + "mallsBySmidUrl";
		brandListUrl = r + "brandListUrl";
		supermarketMarketView = r + "supermarketMarketView";
		supermarketType = r + "supermarketType";
		addCart = r + "addCart";
		updateCartNumber = r + "updateCartNumber";
		applySuperMarketVipUrl = r + "applySuperMarketVipUrl";

		shopDetailUrl = r + "shopDetailUrl";
		shopCommentUri = r + "shopCommentUri";
		registerVipUrl = r + "registerVipUrl";
		subscribeShopUrl = r + "subscribeShopUrl";
		deleteSubscriptionUrl = r + "deleteSubscriptionUrl";
		productInfoUrl = r + "productInfoUrl";
		productCommentsUri = r + "productCommentsUri";
		agreeCommentUrl = r + "agreeCommentUrl";
		// Uses the same path as agreeCommentUrl, so the two fields hold equal addresses.
		agreeProductComment = r + "agreeCommentUrl";
		myComments = r + "myComments";
		collectProductUrl = r + "collectProductUrl";
		cancelCollectProductUrl = r + "cancelCollectProductUrl";
		addCartUrl = r + "addCartUrl";
		bookProductUrl = r + "bookProductUrl";
		couponDetailUri = r + "couponDetailUri";
		couponDetailUrl = r + "shopCouponDetailUrl";
		collectCouponUrl = r + "collectCouponUrl";
		shareProductUrl = r + "shareProduct";

		myCollectsUrl = r + "myCollectsUrl";
		cancelCollectsUrl = r + "cancelCollectsUrl";
		// myHistoryUrl and deleteMyHistoryUrl reuse the browse-history paths, so they equal
		// browseHistoryUrl and clearBrowseHistoryUrl.
		myHistoryUrl = r + "browseHistoryUrl";
		deleteMyHistoryUrl = r + "clearBrowseHistoryUrl";
		browseHistoryUrl = r + "browseHistoryUrl";
		clearBrowseHistoryUrl = r + "clearBrowseHistoryUrl";

		vipCardsUri = r + "vipCardsUri";
		vipCardUrl = r + "vipCardUrl";
		vipShopUrl = r + "vipShopUrl";

		// Several cart and order fields below share a path: supermarketCartUri and cartListUri
		// with cartUri, updateSubCartNumberUrl with updateCartNumber, calculateUrl with
		// calculateCartUrl, the two shortlyBuy fields with their ...OrderUrl twins, and
		// shoppingCartUrl with myCartUrl.
		cartUri = r + "cartUri";
		supermarketCartUri = r + "cartUri";
		deleteSubCartsUrl = r + "deleteSubCartsUrl";
		updateSubCartNumberUrl = r + "updateCartNumber";
		calculateCartUrl = r + "calculateCartUrl";
		calculateUrl = r + "calculateCartUrl";
		submitOrderUrl = r + "submitOrderUrl";
		affirmShortlyBuyOrderUrl = r + "affirmShortlyBuyOrderUrl";
		addShortlyBuyOrderUrl = r + "addShortlyBuyOrderUrl";
		shortlyBuyAffirmOrder = r + "affirmShortlyBuyOrderUrl";
		shortlyBuyAddOrder = r + "addShortlyBuyOrderUrl";
		calculateProductUri = r + "calculateProductUri";
		addOrderTwoUri = r + "addOrderTwoUri";
		cartListUri = r + "cartUri";
		myCartUrl = r + "myCartUrl";
		deleteCartUrl = r + "deleteCartUrl";
		deleteShoppingCartItemUrl = r + "deleteShoppingCartItemUrl";
		modifyShoppingCartUrl = r + "modifyShoppingCartUrl";
		shoppingCartUrl = r + "myCartUrl";
		addOrderUrl = r + "addOrderUrl";

		alipayPayUrl = r + "alipayPayUrl";
		unionPayTnUrl = r + "unionPayTnUrl";
		notifyUri = r + "notifyUri";
		// Uses the same path as notifyUri.
		payNotifyUrl = r + "notifyUri";

		orderListUrl = r + "orderListUrl";
		orderDetailUrl = r + "orderDetailUrl";
		deleteOrderUrl = r + "deleteOrderUrl";
		confirmReceiptUrl = r + "confirmReceiptUrl";
		myOrdersUrl = r + "myOrdersUrl";
		orderActionUrl = r + "orderActionUrl";
		voucherListUrl = r + "voucherListUrl";
		submitDiscussUrl = r + "submitDiscussUrl";

		// Eight fields below hold this one address, so changing the proxy path here moves all of
		// them together.
		String proxy = r + "proxy";
		requestUrl = proxy;
		woStoreRequestUrl = proxy;
		serviceUrl = proxy;
		orderUrl = proxy;
		cartUrl = proxy;
		imageLoadingListener = proxy;
		proxyUrl = proxy;
		woStoreOrderUri = proxy;
		// Unlike the other carrier fields, this one is built under eMarketUrl, not the proxy path.
		// With a root ending in "/api/" it becomes
		// ".../api/emarketopen/serviceInterface/invoke/ServiceDispatch.json".
		cqcitys = eMarketUrl + "invoke/ServiceDispatch.json";
		// upload of an ID-card photo for a Wo Store order (WoStoreUpPhotoActivity): multipart "file" + "UID" -> {"url"}
		woStoreUpPhotoUrl = r + "woStoreUpPhotoUrl";
	}

	/** Derives the outside-service settings from rootUrl (call after changing rootUrl). */
	public static void init() {
		// A null root is treated as empty for the derived bases, but rootUrl itself stays null. An
		// empty root gets no slash, so lbsUrl and eMarketUrl become bare relative paths.
		String r = rootUrl == null ? "" : rootUrl;
		// Adds the missing '/' and writes it back to rootUrl. A root set as ".../api" becomes
		// ".../api/", so later concatenations such as "loginUrl" do not run into the last path
		// segment.
		if (r.length() > 0 && !r.endsWith("/")) {
			r = r + "/";
			rootUrl = r;
		}
		lbsUrl = r + "geosearch/v3/nearby";
		eMarketUrl = r + "emarketopen/serviceInterface/";
	}

	/** base + "?" + the map as a URL-encoded (UTF-8) query string; null values are sent empty. */
	public static String buildUrl(String base, Map<?, ?> params) {
		StringBuilder sb = new StringBuilder(base == null ? "" : base);
		// With no parameters the base comes back unchanged, without a trailing '?'.
		if (params == null || params.isEmpty()) {
			return sb.toString();
		}
		// If the base already carries a query, the new pairs are joined with '&'. For example,
		// base "list?type=2" with {page=1} gives "list?type=2&page=1". Base "list" with a map
		// iterating page=1 and then q="a b" gives "list?page=1&q=a+b".
		sb.append(sb.indexOf("?") >= 0 ? '&' : '?');
		// Suppresses the '&' before the first pair, since a separator was already appended above.
		// Pairs follow the map's own iteration order.
		boolean first = true;
		for (Map.Entry<?, ?> e : params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			// Keys and values are encoded separately, so a '=' or '&' inside either one cannot
			// split a pair.
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static String encode(Object value) {
		try {
			// Form encoding turns a space into '+'. A null key or value becomes the empty string,
			// giving for example "key=" in the query.
			return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java runtime must support, so this only turns the checked
			// exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	private static Intent intent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an activity from a context that is not an Activity, such as the application
		// context, needs FLAG_ACTIVITY_NEW_TASK. Without it, Android throws at startActivity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * The other start helpers without a request code all end here.
	 */
	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		context.startActivity(intent(context, cls, bundle));
	}

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	/**
	 * openActivity, open, the three-argument launch and launchActivity all forward to
	 * startActivity unchanged.
	 */
	public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
		startActivity(context, cls, bundle);
	}

	public static void open(Context context, Class<?> cls, Bundle bundle) {
		startActivity(context, cls, bundle);
	}

	public static void launch(Context context, Class<?> cls, Bundle bundle) {
		startActivity(context, cls, bundle);
	}

	public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
		startActivity(context, cls, bundle);
	}

	/** Starts the screen for a result: the context is the Activity that gets onActivityResult. */
	public static void startActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
		// Only an Activity can receive onActivityResult. Any other context falls back to a plain
		// start: the screen opens with the new-task flag, but requestCode is dropped and no result
		// comes back.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent(context, cls, bundle), requestCode);
		} else {
			startActivity(context, cls, bundle);
		}
	}

	/**
	 * startForResult and the four-argument launch forward here. The three-argument launch does not
	 * ask for a result.
	 */
	public static void startForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
		startActivityForResult(context, cls, bundle, requestCode);
	}

	public static void launch(Context context, Class<?> cls, Bundle bundle, int requestCode) {
		startActivityForResult(context, cls, bundle, requestCode);
	}
}
