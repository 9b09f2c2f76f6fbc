/*
 * Walks the Wo Store order flows under Robolectric. A plan tile, or the main-and-branch-card tab
 * after a main number is checked, leads to an order form. The helper steps drive the form's
 * sub-screens for choosing numbers, a pick-up shop and ID photos, and each step ends with
 * returnResult so the form receives the choice. The tests then check either the payment screen's
 * title and total, or the refusal toast together with the fact that no activity was started. The
 * @Before method logs in and writes two small JPEGs into the public pictures directory for the
 * photo picker.
 */
package com.telvorix.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J50/J51: Wo Store plans and SIM cards, ordered against the stand-in carrier services. */
public class WoStoreTest extends AppTest {

	/**
	 * This number passes the form's ID-number check. The refused number in
	 * theOrderFormWantsANumberAndAValidIdCard differs from it only in the last character.
	 */
	static final String ID_CARD = "11010519491231002X";

	/**
	 * Runs before every test, so each test starts logged in with both photo files on storage.
	 * mkdirs makes sure the pictures directory exists before the files are written.
	 */
	@Before
	public void photos() throws Exception {
		logIn();
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		for (String name : new String[] {"front.jpg", "back.jpg"}) {
			// A blank 40×30 bitmap saved as JPEG at quality 90. Its content is never checked, only
			// that the files exist for the picker.
			Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			// try-with-resources closes each stream, so the file is fully written before any test
			// reads it.
			try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
				b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
	}

	WoStoreActivity store() throws Exception {
		WoStoreActivity store = start(WoStoreActivity.class, null);
		// Without this idle the tiles and tabs would not exist yet and the taps would miss.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the pages are built 500 ms after start
		return store;
	}

	@Test
	public void ordersACampusPlanWithAChosenNumberForPickUp() throws Exception {
		WoStoreActivity store = store();
		tap(store, R.id.layout1); // 校园套餐 26元
		Activity form = next(store);
		assertTrue(text(form), text(form).contains("校园套餐26元"));
		assertTrue(text(form), text(form).contains("语音包"));

		// Index 0 is the first number of the picker's first row.
		pickNumber(form, 0);
		assertTrue(text(form), text(form).contains("18653100001"));
		assertTrue(text(form), text(form).contains("济南"));
		pickUpAt(form, "13900001111");
		uploadIdPhotos(form);
		((EditText) form.findViewById(R.id.etName)).setText("张三");
		((EditText) form.findViewById(R.id.etIDCard)).setText(ID_CARD);
		// The name and ID number go straight into the form's fields before submitting.
		tap(form, R.id.btnNext);

		Activity pay = next(form);
		String shown = text(pay);
		assertTrue(shown, shown.contains("校园套餐26元"));
		// The price is shown with two decimals, 26 becoming ￥26.00.
		assertTrue(shown, shown.contains("￥26.00"));
		assertTrue(shown, shown.contains("去支付"));
	}

	@Test
	public void theOrderFormWantsANumberAndAValidIdCard() throws Exception {
		WoStoreActivity store = store();
		tap(store, R.id.layout2); // 校园套餐 36元
		Activity form = next(store);
		tap(form, R.id.ll_deliver_type);
		// The delivery step refuses to open until a number is chosen.
		assertEquals("请先选择号码", ShadowToast.getTextOfLatestToast());
		pickNumber(form, 0);
		((EditText) form.findViewById(R.id.etName)).setText("张三");
		((EditText) form.findViewById(R.id.etIDCard)).setText("110105194912310021"); // wrong check digit
		tap(form, R.id.btnNext);
		assertEquals("请填写正确身份证号码", ShadowToast.getTextOfLatestToast());
		// A null next activity shows that the refused submit started nothing.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void ordersBranchCardsForAUnicomMainNumber() throws Exception {
		WoStoreActivity store = store();
		View page3 = mainCardPage(store);
		((EditText) page3.findViewById(R.id.et_phone_number)).setText("18653199999");
		// Taps the button inside the page view found by mainCardPage.
		tap(page3.findViewById(R.id.btnNext));
		Activity form = next(store);
		assertTrue(text(form), text(form).contains("18653199999"));
		assertTrue(text(form), text(form).contains("济南"));

		pickNumber(form, 0);
		// The picker is returned so the test can see that a duplicate choice keeps it open.
		Activity picker = pickNumber(form, 0); // the same number again is refused
		assertEquals("选择的号码不能重复", ShadowToast.getTextOfLatestToast());
		assertTrue(!picker.isFinishing());
		pickNumber(form, 1);
		// After two numbers are chosen, the form reports how many more it will accept.
		assertTrue(text(form), text(form).contains("最多还可添加2个"));
		pickUpAt(form, "13900001111");
		uploadIdPhotos(form);
		((EditText) form.findViewById(R.id.etName)).setText("张三");
		((EditText) form.findViewById(R.id.etIDCard)).setText(ID_CARD);
		tap(form, R.id.btnNext);

		Activity pay = next(form);
		String shown = text(pay);
		assertTrue(shown, shown.contains("主副卡"));
		assertTrue(shown, shown.contains("￥120.00")); // 2 x 10 + the second number's 100 deposit
	}

	@Test
	public void aMainNumberOfAnotherCarrierIsRefused() throws Exception {
		WoStoreActivity store = store();
		View page3 = mainCardPage(store);
		((EditText) page3.findViewById(R.id.et_phone_number)).setText("13953199999");
		tap(page3.findViewById(R.id.btnNext));
		assertEquals("你的号码不符合办主副卡业务要求", ShadowToast.getTextOfLatestToast());
		// The main number is refused before any order form starts.
		assertNull(shadowOf(store).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- steps

	/** The 主副卡 tab's page (a main number is checked there). */
	View mainCardPage(Activity store) throws Exception {
		// Switches to the main-and-branch-card tab so its phone field is laid out.
		tap(store, R.id.rb_mall_shop);
		View page = store.findViewById(R.id.et_phone_number);
		// Climbs from the phone field until its parent is the pager, so the result is the whole
		// page, a direct child of the pager. This assumes the field sits inside the pager;
		// otherwise the climb passes the root and the View cast fails.
		while (page.getParent() != store.findViewById(R.id.viewPager)) {
			page = (View) page.getParent();
		}
		return page;
	}

	/** Opens the number picker from the form, taps the number at index and hands the choice back. */
	Activity pickNumber(Activity form, int index) throws Exception {
		tap(form, R.id.llSelectPhone);
		Activity picker = next(form);
		ListView list = Lists.in(picker.findViewById(R.id.view));
		// Each list row holds three numbers, so index / 3 gives the row, shifted past the header
		// rows, and index % 3 gives layout1, layout2 or layout3 within it. For example, index 4
		// gives row 1 plus headers, then layout2. The row is built through the adapter, so numbers
		// outside the visible area can still be tapped.
		View row = list.getAdapter().getView(index / 3 + list.getHeaderViewsCount(), null, list);
		tap(row.findViewById(new int[] {R.id.layout1, R.id.layout2, R.id.layout3}[index % 3]));
		returnResult(form, picker);
		return picker;
	}

	/** Chooses pick-up at the first shop of the number's city. */
	void pickUpAt(Activity form, String phone) throws Exception {
		tap(form, R.id.ll_deliver_type);
		Activity deliver = next(form);
		ViewGroup pager = (ViewGroup) deliver.findViewById(R.id.viewPager);
		// Page 0 of the delivery pager is the pick-up page, and it must list the city's shop.
		View page = pager.getChildAt(0);
		assertTrue(text(deliver), text(deliver).contains("济南泉城路联通营业厅"));
		((EditText) page.findViewById(R.id.et_rec_tel_num1)).setText(phone);
		tap(page.findViewById(R.id.btnNext1));
		returnResult(form, deliver);
	}

	/** Picks the front and back photos from the device's pictures and uploads them. */
	void uploadIdPhotos(Activity form) throws Exception {
		tap(form, R.id.tvUpPhoto);
		Activity upload = next(form);
		// Each pair holds a button id and the position to click in the image picker: the front
		// button takes position 1 and the back button takes position 0.
		for (int[] side : new int[][] {{R.id.btn_above, 1}, {R.id.btn_back, 0}}) {
			tap(upload, side[0]);
			Activity picker = next(upload);
			ListView images = Lists.in(picker.getWindow().getDecorView());
			// The click passes no view and uses the position as the item id too.
			images.performItemClick(null, side[1], side[1]);
			returnResult(upload, picker);
		}
		tap(upload, R.id.btn_upload);
		// The upload screen finishes itself after a successful upload, and only then is its result
		// handed to the form.
		assertTrue(upload.isFinishing());
		returnResult(form, upload);
	}}
