/*
 * A ContentProvider over a single SQLite table, list_data, whose rows carry a type, a field name
 * and two integers, one for metric and one for inch. Query, insert, update and delete all go to
 * that table whatever the uri says. Only insert uses the uri, to build its result.
 * parseMillingListData fills the table from an XML asset through the content resolver.
 */
package com.syrezo.library.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Holds the list data of an app (the rounding rules of its screens) in one table. Each app names
 * its package, database file and provider authority in a subclass.
 */
public abstract class DataProvider extends ContentProvider {

	/**
	 * The milling app's list table. A constant, so that it can be queried before the provider has
	 * been created.
	 */
	public static final Uri MILLING_MACHINE_LIST_CONTENT_URI = Uri
			.parse("content://com.syrezo.millingcalculator.db.DataProvider/list_data");

	public static final String TABLE = "list_data";
	public static final String TYPE = "type";
	public static final String FIELD = "field";
	public static final String METRIC = "metric";
	public static final String INCH = "inch";

	/**
	 * Created in onCreate. The database file is opened, and its table created, on the first query
	 * or write.
	 */
	private SQLiteOpenHelper helper;

	public abstract String getPackage();

	public abstract String databaseName();

	public abstract String getProviderName();

	@Override
	public boolean onCreate() {
		// Version 1. The file name comes from the subclass, so each app keeps its own database.
		helper = new SQLiteOpenHelper(getContext(), databaseName(), null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ TYPE + " INTEGER, " + FIELD + " TEXT, " + METRIC + " INTEGER, " + INCH
						+ " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The uri is not inspected; selection and selectionArgs go straight to SQLite, so callers
		// filter by type or field themselves.
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns the new _id, which gives for example .../list_data/7. On
		// failure it returns -1, and the uri then ends in -1.
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		return Uri.withAppendedPath(uri, "" + id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Puts the rows of a list-data asset, {@code <row field="…" metric="2" inch="3"/>}, into the
	 * table with the given type. A missing asset loads nothing.
	 */
	public static void parseMillingListData(Context context, String assetFile, int type) {
		try {
			InputStream in = context.getAssets().open(assetFile);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Walks every parse event; only start tags named row are used, so wrapper elements and
			// text are skipped.
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& parser.getName().equals("row")) {
					ContentValues row = new ContentValues();
					row.put(TYPE, type);
					row.put(FIELD, parser.getAttributeValue(null, FIELD));
					// A missing or non-numeric metric or inch attribute throws
					// NumberFormatException, which ends the parse. Rows inserted before it stay in
					// the table.
					row.put(METRIC, Integer.parseInt(parser.getAttributeValue(null, METRIC)));
					row.put(INCH, Integer.parseInt(parser.getAttributeValue(null, INCH)));
					// The row goes through the resolver to the milling app's fixed uri, whichever
					// app's context is passed in.
					context.getContentResolver().insert(MILLING_MACHINE_LIST_CONTENT_URI, row);
				}
			}
			in.close();
		} catch (Exception e) {
			Log.e("DataProvider", "parseMillingListData :: " + assetFile, e);
		}
	}
}
