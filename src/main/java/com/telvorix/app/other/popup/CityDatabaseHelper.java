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

	private static final int DB_VERSION = 1;

	private final Context context;
	private final String sqlAsset;
	private SQLiteDatabase database;

	public CityDatabaseHelper(Context context) {
		this(context, "city.db", "city.sql");
	}

	/** A database of its own, built from another SQL asset (DatabaseHelper). */
	protected CityDatabaseHelper(Context context, String dbName, String sqlAsset) {
		super(context, dbName, null, DB_VERSION);
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.sqlAsset = sqlAsset;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The asset holds one statement per line (blank lines and "--" comments skipped).
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(sqlAsset), "UTF-8"));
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
			throw new IllegalStateException("cannot read assets/" + sqlAsset, e);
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
