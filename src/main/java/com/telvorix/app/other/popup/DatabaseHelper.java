package com.telvorix.app.other.popup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The region tables of the older area picker (province, city, district: id, code, name as GBK
 * bytes, pcode = the parent's code). They are built on first use from assets/area.sql, which ships
 * with the app.
 */
public class DatabaseHelper extends CityDatabaseHelper {

	public DatabaseHelper(Context context) {
		super(context, "area.db", "area.sql");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS province");
		db.execSQL("DROP TABLE IF EXISTS city");
		db.execSQL("DROP TABLE IF EXISTS district");
		onCreate(db);
	}

	public void openDatabase() {
		open();
	}

	public void closeDatabase() {
		close();
	}
}
