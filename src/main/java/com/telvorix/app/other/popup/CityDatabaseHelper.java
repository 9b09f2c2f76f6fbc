package com.telvorix.app.other.popup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The local city table ("city": ID, CityName) that maps a located or chosen city name to the
 * server's city id. It is built on first use from assets/city.sql, which ships with the app.
 */
public class CityDatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "city.db";
	private static final int DB_VERSION = 1;
	private static final String SQL_ASSET = "city.sql";

	private final Context context;
	private SQLiteDatabase database;

	public CityDatabaseHelper(Context context) {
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
		db.execSQL("DROP TABLE IF EXISTS city");
		onCreate(db);
	}

	public void open() {
		database = getReadableDatabase();
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	@Override
	public synchronized void close() {
		super.close();
		database = null;
	}
}
