/*
 * Tests booking a product that has no price. For such a product, the product screen enables
 * buy-now, disables add-to-cart, and opens the booking form from buy-now. One test submits a
 * filled form, finds the booking on the my-bookings screen, and deletes it through the confirm
 * dialog. The other test checks the form's name and mobile-number checks and that the server
 * recorded no order.
 */
package com.telvorix.app.ui.mywgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.home.BookInfoActivity;
import com.telvorix.app.ui.home.NewProductActivity2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J35: booking a product that has no price, and managing my bookings. */
public class BookingTest extends AppTest {

	/**
	 * Runs before each test, so every booking is made by a logged-in user in the chosen city.
	 */
	@Before
	public void user() {
		logIn();
		chooseCity("济南");
	}

	Activity bookingForm() throws Exception {
		// Only the product id is set. The booking list later shows the product's name, so the
		// screen loads the rest by id.
		Newproduct p = new Newproduct();
		p.setPID("P13"); // 定制生日蛋糕: no price, booked instead of bought
		Bundle extras = new Bundle();
		// The product screen reads its product from the "newProduct" extra.
		extras.putSerializable("newProduct", p);
		Activity product = start(NewProductActivity2.class, extras);
		assertTrue(product.findViewById(R.id.btn_lijigoumai).isEnabled());
		assertFalse(product.findViewById(R.id.btn_jiarugouwuche).isEnabled());
		tap(product, R.id.btn_lijigoumai);
		Activity form = next(product);
		assertTrue(form instanceof BookInfoActivity);
		return form;
	}

	@Test
	public void booksAProductAndDeletesTheBooking() throws Exception {
		Activity form = bookingForm();
		((EditText) form.findViewById(R.id.et_name_bookinfo)).setText("李四");
		((EditText) form.findViewById(R.id.et_phone_bookinfo)).setText("13900002222");
		((EditText) form.findViewById(R.id.et_backup_bookinfo)).setText("写上生日快乐");
		tap(form, R.id.btn_submit_bookinfo);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// A successful submit both shows the toast and finishes the form.
		assertTrue(form.isFinishing());

		MyAppointmentProductActivity bookings = start(MyAppointmentProductActivity.class, null);
		assertTrue(text(bookings), text(bookings).contains("定制生日蛋糕"));
		tap(bookings, R.id.btn_lajitong);
		// The latest dialog is the delete confirmation, and its positive button confirms the
		// delete.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		// The bookings list reloads without the deleted product.
		assertFalse(text(bookings), text(bookings).contains("定制生日蛋糕"));
	}

	@Test
	public void aBookingNeedsANameAndAMobileNumber() throws Exception {
		Activity form = bookingForm();
		// With all fields empty, the name check fires first, before the phone check.
		tap(form, R.id.btn_submit_bookinfo);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_name_bookinfo)).setText("李四");
		((EditText) form.findViewById(R.id.et_phone_bookinfo)).setText("12345");
		tap(form, R.id.btn_submit_bookinfo);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// Queries the server directly. An empty userOrders array shows that neither refused submit
		// reached it.
		assertTrue(post("myOrdersUrl", "UID", "10001").contains("\"userOrders\":[]"));
	}
}
