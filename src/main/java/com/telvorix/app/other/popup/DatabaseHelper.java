package com.telvorix.app.other.popup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The region tables of the older area picker (province, city, district: id, code, name as GBK
 * bytes, pcode = the parent's code). They are built on first use from assets/area.sql, which ships
 * with the app.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "area.db";
	private static final int DB_VERSION = 1;
	private static final String SQL_ASSET = "area.sql";

	private final Context context;
	private SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The asset holds one statement per line (blank lines and "--" comments skipped).
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(SQL_ASSET), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("--")) {
						continue;
					}
					db.execSQL(line);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read assets/" + SQL_ASSET, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS province");
		db.execSQL("DROP TABLE IF EXISTS city");
		db.execSQL("DROP TABLE IF EXISTS district");
		onCreate(db);
	}

	public void openDatabase() {
		database = getReadableDatabase();
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		close();
		database = null;
	}
}
