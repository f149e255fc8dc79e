/*
 * Stores string settings as name/value rows in a single SQLite table whose name column is the
 * primary key. SQLiteOpenHelper creates the table on first open. On any version change it drops
 * and recreates the table, so stored values are lost. A name is added once with addSetting and
 * later changed with updateSetting; callers can read one setting, all settings, or the row count.
 */
package com.renvenex.games.supertrollfacebros.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "supertrollface";

	// Settings table name
	private static final String TABLE_SETTINGS = "settings";

	// Settings Table Columns names
	private static final String TABLE_SETTINGS_KEY_PROPNAME = "propname";
	private static final String TABLE_SETTINGS_KEY_PROPVALUE = "propvalue";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds "CREATE TABLE settings(propname TEXT PRIMARY KEY,propvalue TEXT)". The primary
		// key allows only one row per name.
		String CREATE_SETTINGS_TABLE = "CREATE TABLE " + TABLE_SETTINGS + "("
				+ TABLE_SETTINGS_KEY_PROPNAME + " TEXT PRIMARY KEY,"
				+ TABLE_SETTINGS_KEY_PROPVALUE + " TEXT" + ")";
		db.execSQL(CREATE_SETTINGS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS);

		// Create tables again
		onCreate(db);
	}

	// Adding new setting
	public void addSetting(Settings setting) {
		// SQLiteDatabase.insert returns -1 instead of throwing when the name already exists, and
		// that result is ignored here. To change a stored name, use updateSetting.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(TABLE_SETTINGS_KEY_PROPNAME, setting.get_propertyName());
		values.put(TABLE_SETTINGS_KEY_PROPVALUE, setting.get_propertyValue());

		// Inserting Row
		db.insert(TABLE_SETTINGS, null, values);
		db.close(); // Closing database connection
	}

	// Getting single setting
	public Settings getSetting(String propName) {
		// Expects a row for propName. Columns 0 and 1 are the name and value, in the order of the
		// projection. With no match, moveToFirst leaves the cursor off any row and getString
		// throws.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db
				.query(TABLE_SETTINGS, new String[] {
						TABLE_SETTINGS_KEY_PROPNAME,
						TABLE_SETTINGS_KEY_PROPVALUE },
						TABLE_SETTINGS_KEY_PROPNAME + "=?",
						new String[] { propName }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		Settings setting = new Settings(cursor.getString(0), cursor.getString(1));
		// return setting
		cursor.close();
		db.close();
		return setting;
	}

	// Getting All Settings
	public List<Settings> getAllSettings() {
		List<Settings> settingList = new ArrayList<Settings>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_SETTINGS;

		// SELECT * returns the columns in table order, so column 0 is the name and column 1 the
		// value. An empty table gives an empty list.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Settings setting = new Settings();
				setting.set_propertyName(cursor.getString(0));
				setting.set_propertyValue(cursor.getString(1));
				// Adding setting to list
				settingList.add(setting);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// return setting list
		return settingList;
	}

	// Updating single setting
	public int updateSetting(Settings setting) {
		// Returns the number of rows changed. This is 0 when the name is not stored and at most 1,
		// because the name is the primary key.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(TABLE_SETTINGS_KEY_PROPNAME, setting.get_propertyName());
		values.put(TABLE_SETTINGS_KEY_PROPVALUE, setting.get_propertyValue());

		// updating row
		return db.update(TABLE_SETTINGS, values, TABLE_SETTINGS_KEY_PROPNAME
				+ " = ?", new String[] { setting.get_propertyName() });
	}

	// Getting settings Count
	public int getSettingsCount() {
		// The count comes from loading every row and taking the cursor's size.
		String countQuery = "SELECT  * FROM " + TABLE_SETTINGS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int val = cursor.getCount();

		cursor.close();
		db.close();
		// return count
		return val;
	}

}
