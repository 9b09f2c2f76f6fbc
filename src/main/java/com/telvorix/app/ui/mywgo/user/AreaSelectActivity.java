/*
 * Lets the user pick a province, then a city, then a district from a local SQLite database, and
 * returns the choice to the caller. Each load method opens the database, reads one level's rows
 * into AreaSelect items, closes the database and fills its own ListView. A click on an item
 * schedules the next level's load, using that item's code as the parent filter. The chosen names
 * build up in pname, cname, dname and the tv_area text, so the levels must be picked in order. A
 * district click ends the activity with RESULT_OK and an Intent holding the district code and the
 * three names.
 */
package com.telvorix.app.ui.mywgo.user;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.adapter.AreaAdapter;
import com.telvorix.app.data.AreaSelect;
import com.telvorix.app.other.popup.DatabaseHelper;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择
 */
public class AreaSelectActivity extends AbsListViewBaseActivity {

	/**
	 * One list per level: provinces, cities, districts; the province and city lists are hidden
	 * once the next level is loaded.
	 */
	private ListView plv, clv, dlv;
	private DatabaseHelper dbHelper;
	/**
	 * Reassigned by every load method; it is only usable between that method's openDatabase and
	 * close calls.
	 */
	private SQLiteDatabase db;
	private AreaAdapter pAdapter, cAdapter, dAdapter;// 不同的适配器
	private LoadingDialog dialog;
	/**
	 * The province name replaces this text, then the city and district names are appended with no
	 * separator.
	 */
	private TextView tv_area;// 显示最终选择的结果地名

	/**
	 * Names of the picked province, city and district, sent back as result extras when a district
	 * is clicked.
	 */
	private String pname;
	private String cname;
	private String dname;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_area_select_address;
	}

	@Override
	protected void initViews() {
		setTitle("选择地区");
		setLeftTitleListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		plv = (ListView) findViewById(R.id.lv_province);
		clv = (ListView) findViewById(R.id.lv_city);
		dlv = (ListView) findViewById(R.id.lv_district);
		tv_area = (TextView) findViewById(R.id.tv_area);
		// Only the province level is loaded here; the lower levels load from click handlers.
		loadProvinces();
	}

	// 加载地区数据

	public void loadProvinces() {
		// Reads every row of the province table and binds it to plv; a province click shows a
		// loading dialog and, 100 ms later, loads that province's cities and hides the province
		// list.
		dbHelper = new DatabaseHelper(AreaSelectActivity.this);
		dbHelper.openDatabase();
		db = dbHelper.getDatabase();
		List<AreaSelect> areaList = new ArrayList<AreaSelect>();

		try {
			Cursor cursor = db.rawQuery("select * from province", null);// 参数二：查询条件的占位符的值
			cursor.moveToFirst();
			// The loop stops while the cursor sits on the last row, so that row is read by the
			// block after the loop; with three rows the loop adds rows one and two and the tail
			// adds row three.
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// The name comes from the third column as GBK-encoded bytes, while the code is
				// looked up by column name.
				byte[] b = cursor.getBlob(2);
				String areaName = new String(b, "gbk");
				AreaSelect areaSelect = new AreaSelect();
				areaSelect.setName(areaName);
				// The row's own code is stored as pcode; the next level queries with it as its
				// parent code.
				areaSelect.setPcode(code);
				areaList.add(areaSelect);
				cursor.moveToNext();
			}
			// 处理最后一条数据
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] b = cursor.getBlob(2);
			String areaName = new String(b, "gbk");
			AreaSelect areaSelect = new AreaSelect();
			areaSelect.setName(areaName);
			areaSelect.setPcode(code);
			areaList.add(areaSelect);
		} catch (Exception e) {

		}

		// Both closes run before the adapter is built, because the rows are already copied into
		// areaList.
		dbHelper.closeDatabase();
		db.close();
		pAdapter = new AreaAdapter(AreaSelectActivity.this, areaList);
		plv.setAdapter(pAdapter);
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> areagpv, View arg1, int i,
					long l) {
				final AreaSelect areaSelect = (AreaSelect) areagpv
						.getItemAtPosition(i);
				ToastUtil.show(AreaSelectActivity.this,
						"选中省份：" + areaSelect.getName());
				// Kept for the result Intent; picking a province restarts tv_area with just its
				// name.
				pname = areaSelect.getName();
				tv_area.setText(areaSelect.getName());
				dialog = new LoadingDialog(AreaSelectActivity.this);
				dialog.show();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.closeDialog(dialog);
						// Runs on the main thread after the 100 ms delay, once the dialog has been
						// closed.
						loadCities(areaSelect.getPcode());
						plv.setVisibility(View.GONE);
					}
				}, 100);

			}
		});
	}

	// 查询并加载此省下的市镇
	public void loadCities(final String pcode) {
		// Lists the cities whose pcode column matches the given province code, reading rows the
		// same way as loadProvinces; a city click appends its name and loads that city's
		// districts.
		dbHelper = new DatabaseHelper(AreaSelectActivity.this);
		dbHelper.openDatabase();
		db = dbHelper.getDatabase();
		List<AreaSelect> list = new ArrayList<AreaSelect>();

		try {
			String sqt = "select * from city where pcode=?";
			Cursor cursor = db.rawQuery(sqt, new String[] { pcode });// 参数二：查询条件的占位符的值
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] b = cursor.getBlob(2);
				String areaName = new String(b, "gbk");
				AreaSelect areaSelect = new AreaSelect();
				areaSelect.setName(areaName);
				areaSelect.setPcode(code);
				list.add(areaSelect);
				cursor.moveToNext();
			}
			// 处理最后一条数据
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] b = cursor.getBlob(2);
			String areaName = new String(b, "gbk");
			AreaSelect areaSelect = new AreaSelect();
			areaSelect.setName(areaName);
			areaSelect.setPcode(code);
			list.add(areaSelect);

		} catch (Exception e) {
		}

		dbHelper.closeDatabase();
		db.close();
		cAdapter = new AreaAdapter(AreaSelectActivity.this, list);
		clv.setAdapter(cAdapter);
		clv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> cagpv, View arg1, int i,
					long l) {

				final AreaSelect areaSelect = (AreaSelect) cagpv
						.getItemAtPosition(i);
				ToastUtil.show(AreaSelectActivity.this,
						"选中城市：" + areaSelect.getName());
				// Appends to the text set by the province click, so province A followed by city B
				// shows "AB".
				tv_area.setText(tv_area.getText().toString().trim()
						+ areaSelect.getName());
				cname = areaSelect.getName();
				dialog = new LoadingDialog(AreaSelectActivity.this);
				dialog.show();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.closeDialog(dialog);
						loadDistricts(areaSelect.getPcode());// 查询并加载此市下的区
						clv.setVisibility(View.GONE);
					}
				}, 100);

			}
		});
	}

	// 查询并加载此市下的区镇
	public void loadDistricts(String code) {

		// Lists the districts whose pcode equals the given city code; a district click completes
		// the selection.
		dbHelper = new DatabaseHelper(AreaSelectActivity.this);
		dbHelper.openDatabase();
		db = dbHelper.getDatabase();
		List<AreaSelect> list = new ArrayList<AreaSelect>();

		try {
			String sqt = "select * from district where pcode=?";
			Cursor cursor = db.rawQuery(sqt, new String[] { code });// 参数二：查询条件的占位符的值
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String codes = cursor.getString(cursor.getColumnIndex("code"));
				byte[] b = cursor.getBlob(2);
				String areaName = new String(b, "gbk");
				AreaSelect areaSelect = new AreaSelect();
				areaSelect.setName(areaName);
				areaSelect.setPcode(codes);
				list.add(areaSelect);
				cursor.moveToNext();
			}
			// 处理最后一条数据
			String codes = cursor.getString(cursor.getColumnIndex("code"));
			byte[] b = cursor.getBlob(2);
			String areaName = new String(b, "gbk");
			AreaSelect areaSelect = new AreaSelect();
			areaSelect.setName(areaName);
			areaSelect.setPcode(codes);
			list.add(areaSelect);

		} catch (Exception e) {
		}

		dbHelper.closeDatabase();
		db.close();
		dAdapter = new AreaAdapter(AreaSelectActivity.this, list);
		dlv.setAdapter(dAdapter);
		dlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> dagpv, View arg1, int i,
					long l) {

				final AreaSelect areaSelect = (AreaSelect) dagpv
						.getItemAtPosition(i);
				ToastUtil.show(AreaSelectActivity.this,
						"选中区域：" + areaSelect.getName());
				// Set before the delayed Runnable reads it for the result extras.
				dname = areaSelect.getName();
				tv_area.setText(tv_area.getText().toString().trim()
						+ areaSelect.getName());

				Handler handler = new Handler();
				// After 200 ms the Intent carries the district's own code under "code" plus the
				// three names, and the activity finishes.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("code", areaSelect.getPcode());
						intent.putExtra("district", dname);
						intent.putExtra("city", cname);
						intent.putExtra("province", pname);
						setResult(RESULT_OK, intent);
						finish();
					}
				}, 200);

			}
		});

	}

	@Override
	protected void initData() {

	}

}
