/*
 * Static helpers for UI and input. They cover network state queries, binding product prices into
 * text views, price and distance formatting, phone and password checks, and full-width to
 * half-width text conversion. The three price binders share one pattern: each view is first
 * hidden, then shown and filled only when isPriceEmpty reports a price above zero, with
 * formatPrice producing the label. No method keeps state, and the view-binding methods must run on
 * the thread that owns the views.
 */
package com.telvorix.app.util;

import android.content.Context;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.SupermarketProduct;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, which counts as unavailable.
		if (info != null)
			return info.isAvailable();
		else
			return false;
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Compares the active network's type name with "WIFI". When no network is active, the
		// result is false.
		return info != null && info.getTypeName().equals("WIFI");
	}

	/**
	 * 
	 * @param context
	 * @param currItem
	 *            获取相关价格数据的 Newproduct 对象
	 * @param textPrice
	 *            价格文本框对象
	 * @param textOriginalPrice
	 *            原价文本框对象
	 * @param textVipPrice
	 *            vip价格文本框对象
	 * @param viewVipIcon
	 *            vip图标对象
	 * 
	 * @return 始终返回true
	 */
	public static boolean bindNewProductPrice(Context context,
			Newproduct currItem, TextView textPrice,
			TextView textOriginalPrice, TextView textVipPrice,
			ImageView viewVipIcon) {
		// 虚拟价格（默认隐藏，若有值则显示）
		textOriginalPrice.setVisibility(View.INVISIBLE);
		// setFlags adds strike-through to the paint's existing flags.
		textOriginalPrice.getPaint().setFlags(
				textOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Each price view is hidden before its check, so when this item's price is empty, a view
		// filled earlier for another item does not show its old label. INVISIBLE keeps the view's
		// layout space.
		if (!isPriceEmpty(currItem.getVirtualPrice())) {
			textOriginalPrice.setVisibility(View.VISIBLE);
			textOriginalPrice.setText(formatPrice(currItem
					.getVirtualPrice()));
		}
		textPrice.setVisibility(View.INVISIBLE);
		if (!isPriceEmpty(currItem.getPrice())) {
			textPrice.setVisibility(View.VISIBLE);
			textPrice.setText(formatPrice(currItem.getPrice()));
		}

		// vip价格
		if (viewVipIcon != null) {
			// The VIP views are optional and skipped when null, and they use GONE so they free
			// their space. textPrice and textOriginalPrice must not be null.
			viewVipIcon.setVisibility(View.GONE);
		}
		if (textVipPrice != null) {
			textVipPrice.setVisibility(View.GONE);
		}
		if (!CommonUtils.isPriceEmpty(currItem.getVipPrice())) {
			if (viewVipIcon != null) {
				viewVipIcon.setVisibility(View.VISIBLE);
			}
			if (textVipPrice != null) {
				textVipPrice.setVisibility(View.VISIBLE);
				textVipPrice.setText(formatPrice(currItem.getVipPrice()));
			}
		}

		return true;
	}

	/**
	 * Same flow as bindNewProductPrice, for a SupermarketProduct: both price views hide as
	 * INVISIBLE and the VIP views as GONE, and each is shown only for a price above zero. Always
	 * returns true.
	 */
	public static boolean bindSupermarketPrice(Context context,
			SupermarketProduct currItem, TextView textPrice,
			TextView textOriginalPrice, TextView textVipPrice,
			ImageView viewVipIcon) {
		// 虚拟价格（默认隐藏，若有值则显示）
		textOriginalPrice.setVisibility(View.INVISIBLE);
		// Setting the flag again is harmless, because OR with a bit that is already set leaves it
		// unchanged.
		textOriginalPrice.getPaint().setFlags(
				textOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		if (!isPriceEmpty(currItem.getVirtualPrice())) {
			textOriginalPrice.setVisibility(View.VISIBLE);
			textOriginalPrice.setText(formatPrice(currItem
					.getVirtualPrice()));
		}
		textPrice.setVisibility(View.INVISIBLE);
		if (!isPriceEmpty(currItem.getPrice())) {
			textPrice.setVisibility(View.VISIBLE);
			textPrice.setText(formatPrice(currItem.getPrice()));
		}

		// vip价格
		if (viewVipIcon != null) {
			viewVipIcon.setVisibility(View.GONE);
		}
		if (textVipPrice != null) {
			textVipPrice.setVisibility(View.GONE);
		}
		if (!CommonUtils.isPriceEmpty(currItem.getVipPrice())) {
			if (viewVipIcon != null) {
				viewVipIcon.setVisibility(View.VISIBLE);
			}
			if (textVipPrice != null) {
				textVipPrice.setVisibility(View.VISIBLE);
				textVipPrice.setText(formatPrice(currItem.getVipPrice()));
			}
		}

		return true;
	}

	/**
	 * Differs from bindNewProductPrice only in hiding empty price views as GONE, so they take no
	 * layout space. Views with a price above zero are still shown and filled.
	 */
	public static boolean hideNewProductPrice(Context context,
			Newproduct currItem, TextView textPrice,
			TextView textOriginalPrice, TextView textVipPrice,
			ImageView viewVipIcon) {
		// 虚拟价格（默认隐藏，若有值则显示）
		textOriginalPrice.setVisibility(View.GONE);
		textOriginalPrice.getPaint().setFlags(
				textOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		if (!isPriceEmpty(currItem.getVirtualPrice())) {
			textOriginalPrice.setVisibility(View.VISIBLE);
			textOriginalPrice.setText(formatPrice(currItem
					.getVirtualPrice()));
		}
		textPrice.setVisibility(View.GONE);
		if (!isPriceEmpty(currItem.getPrice())) {
			textPrice.setVisibility(View.VISIBLE);
			textPrice.setText(formatPrice(currItem.getPrice()));
		}

		// vip价格
		if (viewVipIcon != null) {
			viewVipIcon.setVisibility(View.GONE);
		}
		if (textVipPrice != null) {
			textVipPrice.setVisibility(View.GONE);
		}
		if (!CommonUtils.isPriceEmpty(currItem.getVipPrice())) {
			if (viewVipIcon != null) {
				viewVipIcon.setVisibility(View.VISIBLE);
			}
			if (textVipPrice != null) {
				textVipPrice.setVisibility(View.VISIBLE);
				textVipPrice.setText(formatPrice(currItem.getVipPrice()));
			}
		}

		return true;
	}

	public static String formatPrice(String strPrice) {
		String str = "";
		float price;
		try {
			// Any parse failure, including null input, returns the empty string.
			price = Float.parseFloat(strPrice);
		} catch (Exception e) {
			return str;
		}
		// Pattern "0" rounds to a whole number, and the decimals are dropped only when that equals
		// the value. "12.0" gives "￥12", while "12.50" gives "￥12.50", keeping the input text
		// unchanged.
		DecimalFormat df = new DecimalFormat("0");
		String format = df.format(price);
		int price_int = Integer.parseInt(format);
		if (price_int == price) {
			str = "￥" + format;
		} else {
			str = "￥" + strPrice;
		}

		return str;
	}

	/**
	 * 格式化金钱，金额为整数时去掉小数部分
	 * 
	 * @param strPrice
	 * @return 格式化后的金额数字
	 * 
	 */
	public static String stripPriceZeros(String strPrice) {
		// Unlike formatPrice, this has no catch, so null or non-numeric input throws. "8.00"
		// returns "8", and "8.5" returns "8.5".
		float price = Float.parseFloat(strPrice);
		DecimalFormat df = new DecimalFormat("0");
		String format = df.format(price);
		int price_int = Integer.parseInt(format);
		if (price_int == price) {
			strPrice = format;
		}

		return strPrice;
	}

	public static boolean isPriceEmpty(String strPrice) {
		float price = 0;
		try {
			price = Float.parseFloat(strPrice);
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Unparseable input leaves price at 0, so null, "", "abc", "0" and negative values all
		// count as empty. Only values above zero count as set.
		return !(price > 0);
	}

	/**
	 * 将距离数值转换成文字描述 处理逻辑：若距离大于等于1000，显示xx.xkm；否则显示整数xxm
	 * 
	 * @param distance
	 * @return string
	 */
	public static String formatDistance(String distance) {
		String text = "";
		// distance must be a whole number as text, otherwise parseInt throws (for example on
		// "12.5" or null). "1530" gives "1.5km", and "999" gives "999m".
		int dis = Integer.parseInt(distance);
		String format = new DecimalFormat("0.0").format(dis / 1000.0);
		if (dis >= 1000) {
			text = format + "km";
		} else {
			text = dis + "m";
		}
		return text;
	}

	/**
	 * 将距离数值转换成文字描述 处理逻辑：若距离大于等于1000，显示xx.xkm；否则显示整数xxm
	 * 
	 * @param textView
	 * @param distance
	 */
	public static void setDistanceText(TextView textView, String distance) {
		// Same rule as formatDistance, with the result written straight into the view.
		int dis = Integer.parseInt(distance);
		String format = new DecimalFormat("0.0").format(dis / 1000.0);
		if (dis >= 1000) {
			textView.setText(format + "km");
		} else {
			textView.setText(dis + "m");
		}
	}

	/**
	 * 是否手机号码
	 * 
	 * @param phoneNum
	 * @return
	 */
	public static boolean isPhoneNumber(String phoneNum) {
		// 判断手机号码是否合法
		String regExp = "^1[34578]\\d{9}$";
		// The pattern requires exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then
		// nine more. "13800000000" matches, "12800000000" does not.
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phoneNum);
		return m.matches();
	}

	/**
	 * 密码是否不足6位或超过20位，不合法时提示
	 * 
	 * @param pwdEdittext
	 * @return true--在合法长度范围
	 */
	public static boolean checkPasswordLength(EditText pwdEdittext) {
		boolean bShowErrMsgSucess = true;
		// Length is measured after trim, so surrounding spaces do not count. Lengths of 6 and 20
		// both pass, and only the first failing rule is passed to ToastUtil.showToast.
		if (pwdEdittext.getText().toString().trim().length() < 6) {
			bShowErrMsgSucess = false;
			ToastUtil.showToast(pwdEdittext.getContext(), "密码不能少于6位");
		} else if (pwdEdittext.getText().toString().trim().length() > 20) {
			bShowErrMsgSucess = false;
			ToastUtil.showToast(pwdEdittext.getContext(), "密码不能大于20位");
		}
		return bShowErrMsgSucess;
	}

	public static boolean isPasswordLengthValid(String pwd) {
		// Same 6 to 20 bounds as checkPasswordLength, without any message. Null input throws.
		return pwd.trim().length() >= 6 && pwd.trim().length() <= 20;
	}

	public static boolean isEmpty(String str) {
		// Only null and "" count as empty. A string of spaces does not.
		return str == null || str.equals("");
	}

	public static String buildSpecText(String strColor, String strSpec) {
		StringBuilder sb = new StringBuilder();
		// The " ; " separator appears only when both parts are non-empty. ("红", "L") gives "颜色分类 :
		// 红 ; 规格 : L", and (null, "L") gives "规格 : L".
		if (strColor != null && !strColor.equals("")) {
			sb.append("颜色分类 : " + strColor);
		}
		if (strColor != null && strSpec != null && !strColor.equals("")
				&& !strSpec.equals("")) {
			sb.append(" ; ");
		}
		if (strSpec != null && !strSpec.equals("")) {
			sb.append("规格 : " + strSpec);
		}
		return sb.toString();
	}

	/**
	 * isSdCardMounted:sd卡是否存在
	 */
	public static boolean isSdCardMounted() {
		// True only for MEDIA_MOUNTED. A read-only mount reports a different state and returns
		// false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 全角转半角
	 * 
	 * @param str
	 *            String.
	 * @return 半角字符串.
	 */
	public static String toHalfWidth(String str) {
		char c[] = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is U+3000, the ideographic space, which is mapped to an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}

			// U+FF01 to U+FF5E are the full-width forms of ASCII 33 to 126, so subtracting 65248
			// maps them across. For example, 65313 (full-width A) becomes 65, "A".
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public static void splitTextLines(TextView tx) {
		String txtString = tx.getText().toString();
		float paintWidth = tx.getWidth() - tx.getPaddingLeft() - tx.getPaddingRight();
		txtString.replace("\r", "").split("\n");
	}
}
