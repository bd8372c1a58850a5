/*
 * Stores memos in the single SQLite table Memoinfo and serves it as a content provider. Insert and
 * update stamp the create and update columns with the current millisecond clock, and update falls
 * back to inserting when the table has no rows. Writes notify observers of the given URI (update
 * only when rows changed), which is how MemoInfoManager learns to reread. Queries ignore the URI
 * path and only use it for the cursor's change notifications.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.oblaren.gfc.util.config.ConfigReader;

/**
 * 便签小部件 数据读取
 * Writes run one at a time: each closes the database that the helper shares.
 */
public class MemoInfoProvider extends ContentProvider {

	private DatabaseHelper mDbHelper;
	public static final String METADATA_VALUE_NAME = "GBMemoInfoProviderURI";
	/**
	 * The base for the Uri returned by insert, read in onCreate from the same config key the
	 * manager uses.
	 */
	private Uri CONTENT_URI;

	private static final String DATABASE_NAME = "Memoinfo.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "Memoinfo";
	private SQLiteDatabase mSqlDB;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Every column except the integer key is text, so the millisecond values put by insert
			// and update are kept as strings, which the reader parses back.
			StringBuffer sql = new StringBuffer();
			sql.append(BaseColumns._ID);
			sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sql.append("memoinfo_string");
			sql.append(" VARCHAR(2048), ");
			sql.append("memoinfo_create_time");
			sql.append(" VARCHAR(256), ");
			sql.append("memoinfo_update_time");
			sql.append(" VARCHAR(256), ");
			sql.append("memoinfo_clock_time");
			sql.append(" VARCHAR(256), ");
			sql.append("memoinfo_is_show_desktop");
			sql.append(" VARCHAR(256)");

			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + sql + ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// An upgrade drops every memo and recreates an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}

	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {

		int ret = 0;

		try {
			mSqlDB = mDbHelper.getWritableDatabase();

			// A null selection deletes every row; the result is the number removed, or 0 when
			// anything throws.
			ret = mSqlDB.delete(TABLE_NAME, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			ret = 0;
		} finally {
			if (mSqlDB != null && mSqlDB.isOpen())
				mSqlDB.close();
		}

		return ret;
	}

	@Override
	public String getType(Uri uri) {

		return null;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues initialValues) {

		long rowId = -1;
		try {
			mSqlDB = mDbHelper.getWritableDatabase();

			// Caller-supplied times are overwritten; a null initialValues throws here and ends up
			// as row id -1.
			initialValues.put("memoinfo_create_time",
					System.currentTimeMillis());
			initialValues.put("memoinfo_update_time",
					System.currentTimeMillis());

			rowId = mSqlDB.insert(TABLE_NAME, null, initialValues);
			getContext().getContentResolver().notifyChange(uri, null);

		} catch (Exception e) {
			rowId = -1;
		} finally {
			if (mSqlDB != null && mSqlDB.isOpen())
				mSqlDB.close();
		}

		// A failed insert still returns a Uri, ending in "-1" instead of a row id.
		return Uri.withAppendedPath(CONTENT_URI, "" + rowId);
	}

	@Override
	public boolean onCreate() {

		CONTENT_URI = Uri.parse(ConfigReader.getString(getContext(), METADATA_VALUE_NAME));

		mDbHelper = new DatabaseHelper(getContext());

		return mDbHelper != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		qb.setTables(TABLE_NAME);
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null,
				sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int ret = 0;
		Cursor cr = null;

		try {
			// The emptiness check covers the whole table, not the selection: with no rows at all,
			// the values become a new memo and 1 is returned.
			cr = query(uri, null, null, null, null);

			if (cr == null || cr.getCount() == 0) {

				values.put("memoinfo_create_time",
						System.currentTimeMillis());
				values.put("memoinfo_update_time",
						System.currentTimeMillis());
				insert(uri, values);
				return 1;
			}

			mSqlDB = mDbHelper.getWritableDatabase();

			values.put("memoinfo_update_time",
					System.currentTimeMillis());
			// Only rows matching the selection change, and observers hear about it only when at
			// least one row did.
			ret = mSqlDB.update(TABLE_NAME, values, selection, selectionArgs);
			if (ret > 0)
				getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			ret = 0;
		} finally {
			if (cr != null && !cr.isClosed())
				cr.close();

			if (mSqlDB != null && mSqlDB.isOpen())
				mSqlDB.close();
		}
		return ret;
	}

}
