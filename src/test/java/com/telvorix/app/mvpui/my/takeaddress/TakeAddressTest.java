/*
 * Exercises the delivery address list reached from Me, the personal centre and the address entry.
 * Addresses are seeded on the server through post for user 10001, or added through the form. In
 * the form the region comes from a wheel panel taken from the activity's window manager. Rows are
 * read by position in the ListView, allowing for header rows and scrolling. Changes are checked
 * again on a newly started TakeAddressActivity, which shows what the server now lists. The last
 * test starts the list with a request code and reads the picked address from the result.
 */
package com.telvorix.app.mvpui.my.takeaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.data.Address3;
import com.telvorix.app.mvpui.my.takeaddress.activity.TakeAddressActivity;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** J59 delivery addresses: list, add (region wheel), edit, set default, delete, and pick one for an order. */
public class TakeAddressTest extends AppTest {

	/** Me → 个人中心 → 收货地址 */
	private Activity addressList() throws Exception {
		logIn();
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ll_mywgo);
		tap(main, R.id.my_personal_center);
		tap(main, R.id.ll_my_address_center_setting);
		return next(main);
	}

	/** The user already has this address on the server. */
	private void hasAddress(String name, String street) throws Exception {
		// After the key, the arguments go in name/value pairs. Phone, province and city are fixed,
		// so seeded addresses differ only in name and street.
		post("addUserAddressUrl", "UID", "10001", "name", name, "phone", "13800000000", "province", "山东省", "city", "青岛市",
				"address", street);
	}

	/** The i-th address row on screen. */
	private static View row(Activity list, int i) {
		ListView view = (ListView) list.findViewById(R.id.xlistview);
		// getChildAt counts only rows on screen, header rows included, so the header count is
		// added and the first visible position subtracted. With one header and no scrolling, i = 1
		// gives child 2.
		return view.getChildAt(view.getHeaderViewsCount() + i - view.getFirstVisiblePosition());
	}

	private static String label(Activity list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.tvDefault)).getText().toString();
	}

	private static String name(Activity list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.tvName)).getText().toString();
	}

	/** The list's 添加新地址 screen, its name, phone and street typed in. */
	private Activity newAddress(Activity list, String street) throws Exception {
		tap(list, R.id.btnAddAddress);
		Activity add = next(list);
		type(add, R.id.etName, "张三");
		type(add, R.id.etPhone, "13900000009");
		type(add, R.id.etAddress, street);
		return add;
	}

	/** The region wheel's panel, opened from the region field. */
	private View regionPanel(Activity screen) throws Exception {
		tap(screen, R.id.tvArea);
		ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
		// The panel is taken as the most recently added view in the window manager, right after
		// the region field is tapped.
		return windows.getViews().get(windows.getViews().size() - 1);
	}

	/** The region wheel's panel is confirmed as it stands (its first province, city and district). */
	private void confirmRegion(Activity screen) throws Exception {
		// Confirming without turning a wheel keeps each wheel's first entry, which the next test
		// expects to be 山东省, 济南市 and 历下区.
		tap(regionPanel(screen).findViewById(R.id.btn_wheel_confirm));
	}

	@Test
	public void addAnAddressWithTheRegionWheel() throws Exception {
		Activity list = addressList();
		Activity add = newAddress(list, "泉城路1号");
		confirmRegion(add);
		// The form separates the three region parts with two spaces. The list then joins them to
		// the street with no separator.
		assertTrue(text(add).contains("山东省  济南市  历下区"));
		tap(add, R.id.btnSbumit);

		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		assertTrue(text(list).contains("山东省济南市历下区泉城路1号"));
		String again = text(start(TakeAddressActivity.class, null)); // as the server now lists them
		// The only address, once added, is expected to be marked as the default.
		assertTrue(again, again.contains("张三") && again.contains("山东省济南市历下区泉城路1号") && again.contains("默认地址"));
	}

	@Test
	public void aNewAddressAsksForItsRegionAndTakesTheOneTurnedTo() throws Exception {
		Activity list = addressList();
		Activity add = newAddress(list, "鹤山路1号");
		// Submitting before any region is chosen is refused, even with name, phone and street
		// filled in.
		tap(add, R.id.btnSbumit);
		assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

		View panel = regionPanel(add);
		((WheelView) panel.findViewById(R.id.id_city)).setCurrentItem(1); // 青岛市
		((WheelView) panel.findViewById(R.id.id_district)).setCurrentItem(6); // 即墨区
		// Only the city and district wheels are turned; the province stays on its first entry.
		tap(panel.findViewById(R.id.btn_wheel_confirm));
		tap(add, R.id.btnSbumit);
		assertTrue(text(list).contains("山东省青岛市即墨区鹤山路1号"));
	}

	@Test
	public void anAddressIsRefusedWithoutAValidPhoneOrAStreet() throws Exception {
		Activity list = addressList();
		tap(list, R.id.btnAddAddress);
		Activity add = next(list);
		type(add, R.id.etName, "张三");
		// The phone is too short, so its check fires first. The street is left empty so that the
		// next submit reaches the street check.
		type(add, R.id.etPhone, "1390000");
		confirmRegion(add);
		tap(add, R.id.btnSbumit);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		type(add, R.id.etPhone, "13900000009");
		tap(add, R.id.btnSbumit);
		assertEquals("请输入街道地址", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// Neither attempt reached the server: a new list shows no address under the typed name.
		assertFalse(text(start(TakeAddressActivity.class, null)).contains("张三"));
	}

	@Test
	public void editSetTheDefaultAndDeleteAddresses() throws Exception {
		hasAddress("李四", "香港中路8号");
		hasAddress("王五", "台东一路3号");
		Activity list = addressList();
		// The first seeded address is the default, and the second offers to become it.
		assertEquals("默认地址", label(list, 0));
		assertEquals("设为默认地址", label(list, 1));

		tap(row(list, 1).findViewById(R.id.ivEdit));
		Activity edit = next(list);
		type(edit, R.id.etName, "王小五");
		tap(edit, R.id.btnSbumit);
		assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast()); // not the wheel's first region unasked
		confirmRegion(edit);
		tap(edit, R.id.btnSbumit);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王小五", name(list, 1));

		// Tapping the second row's label makes it the default, and the two rows' labels swap.
		tap(row(list, 1).findViewById(R.id.tvDefault));
		assertEquals("默认地址", label(list, 1));
		assertEquals("设为默认地址", label(list, 0));

		tap(row(list, 0).findViewById(R.id.ivDel)); // 李四
		assertFalse(text(list).contains("李四"));
		String again = text(start(TakeAddressActivity.class, null));
		// Deleting the non-default address leaves the renamed default one, still marked, on a
		// fresh list.
		assertTrue(again, again.startsWith("收货地址") && again.contains("王小五") && !again.contains("李四"));
		assertTrue(again, again.contains("默认地址"));
	}

	@Test
	public void anOrderPicksItsAddressFromTheList() throws Exception {
		hasAddress("李四", "香港中路8号");
		logIn();
		Bundle extras = new Bundle();
		extras.putInt("requestCode", 120); // as the order confirmation screens start it
		Activity list = start(TakeAddressActivity.class, extras);
		ListView view = (ListView) list.findViewById(R.id.xlistview);
		// performItemClick takes a list position that counts header rows, so the first address
		// sits at getHeaderViewsCount().
		view.performItemClick(row(list, 0), view.getHeaderViewsCount(), 0);

		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// Given the request code, the list finishes with RESULT_OK and returns the picked Address3
		// as a Serializable under the address extra.
		assertEquals("李四", ((Address3) shadowOf(list).getResultIntent().getSerializableExtra("address")).getName());
	}
}
