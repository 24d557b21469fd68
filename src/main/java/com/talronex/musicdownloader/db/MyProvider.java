/*
 * Exposes four SQLite tables (favorites, playlists, searches and bookmarks) through a content
 * provider that maps each table's URI and its numeric child URI to an int code in a static
 * UriMatcher. Each CRUD method first switches on that code to pick the table name. For single-row
 * URIs it also turns the last path segment into a row filter. It then runs the operation on the
 * AppDB helper, which creates all four tables on first open. Writes call notifyChange on the
 * request URI, and query registers its cursor on that same URI, so observers of that URI learn of
 * changes.
 */
package com.talronex.musicdownloader.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class MyProvider extends ContentProvider {
	private static final String TAG = "AppProvider";
	public static final String AUTHORITY = "com.talronex.musicdownloader.my_provider";

	private static final String TABLE_PLAYLIST = "table_playlist";
	private static final String TABLE_BOOKMARK = "table_bookmark";
	private static final String TABLE_FAVORITE = "table_favorite";
	private static final String TABLE_SEARCH = "table_search";

	private static final String _ID = "_id";
	private static final String PLAYLIST_ID = "playlist_id";
	private static final String TRACK_ID = "track_id";

	/**
	 * Root URI with no table. insert builds the URI it returns from this, not from the table URIs
	 * below.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/");
	public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_PLAYLIST);
	public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_FAVORITE);
	public static final Uri SEARCH_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_SEARCH);
	public static final Uri BOOKMARK_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_BOOKMARK);

	/**
	 * Match codes returned by sUriMatcher: odd values address a whole table, even values one row
	 * of it.
	 */
	public static final int ALL_FAVORITE = 1;
	public static final int SINGLE_FAVORITE = 2;
	public static final int ALL_PLAYLIST = 3;
	public static final int SINGLE_PLAYLIST = 4;
	public static final int ALL_SEARCH = 5;
	public static final int SINGLE_SEARCH = 6;
	public static final int ALL_BOOKMARK = 7;
	public static final int SINGLE_BOOKMARK = 8;

	/**
	 * URIs that match nothing yield NO_MATCH (-1), which falls to each switch's default and throws
	 * IllegalArgumentException.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE, ALL_FAVORITE);
		// "#" matches only a numeric segment, so getLastPathSegment on any SINGLE_* URI is digits,
		// e.g. table_favorite/42 gives "42".
		sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE + "/#", SINGLE_FAVORITE);

		sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST, ALL_PLAYLIST);
		sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST + "/#", SINGLE_PLAYLIST);

		sUriMatcher.addURI(AUTHORITY, TABLE_SEARCH, ALL_SEARCH);
		sUriMatcher.addURI(AUTHORITY, TABLE_SEARCH + "/#", SINGLE_SEARCH);

		sUriMatcher.addURI(AUTHORITY, TABLE_BOOKMARK, ALL_BOOKMARK);
		sUriMatcher.addURI(AUTHORITY, TABLE_BOOKMARK + "/#", SINGLE_BOOKMARK);

	}

	/**
	 * Set in onCreate; the helper opens the database file only on the first getWritableDatabase or
	 * getReadableDatabase call.
	 */
	private AppDB mDatabase;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String tableName = null;
		switch (sUriMatcher.match(uri)) {
		case ALL_FAVORITE:
			tableName = TABLE_FAVORITE;
			break;
		case SINGLE_FAVORITE:
			tableName = TABLE_FAVORITE;
			// Favorites are keyed by track_id, not _id. For example, table_favorite/42 with
			// selection "type = ?" becomes "type = ? AND track_id = 42", so a caller can narrow
			// the delete but not widen it.
			String trackId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				selection = TRACK_ID + " = " + trackId;
			} else {
				selection += " AND " + TRACK_ID + " = " + trackId;
			}
			break;
		case ALL_PLAYLIST:
			tableName = TABLE_PLAYLIST;
			break;
		case SINGLE_PLAYLIST:
			tableName = TABLE_PLAYLIST;
			String playListId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				selection = _ID + " = " + playListId;
			} else {
				selection += " AND " + _ID + " = " + playListId;
			}
			// the row must match on _id as well
			selection += " AND " + _ID + " = " + playListId;
			break;
		case ALL_BOOKMARK:
			tableName = TABLE_BOOKMARK;
			break;
		case SINGLE_BOOKMARK:
			tableName = TABLE_BOOKMARK;
			String bookmarkId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				selection = _ID + " = " + bookmarkId;
			} else {
				selection += " AND " + _ID + " = " + bookmarkId;
			}
			break;
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);
		}
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		// cnt is the number of rows removed; notifyChange runs even when it is 0.
		int cnt = db.delete(tableName, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return cnt;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (sUriMatcher.match(uri)) {
		case ALL_FAVORITE:
			type = "vnd.android.cursor.dir/vnd.endcodedev.all_favorite";
			break;
		case SINGLE_FAVORITE:
			type = "vnd.android.cursor.item/vnd.endcodedev.single_favorite";
			break;
		case ALL_PLAYLIST:
			type = "vnd.android.cursor.dir/vnd.endcodedev.all_playlist";
			break;
		case SINGLE_PLAYLIST:
			type = "vnd.android.cursor.item/vnd.endcodedev.single_playlist";
			break;
		case ALL_SEARCH:
			type = "vnd.android.cursor.dir/vnd.endcodedev.all_search";
			break;
		case SINGLE_SEARCH:
			type = "vnd.android.cursor.item/vnd.endcodedev.single_search";
			break;
		case ALL_BOOKMARK:
			type = "vnd.android.cursor.dir/vnd.endcodedev.all_bookmark";
			break;
		case SINGLE_BOOKMARK:
			type = "vnd.android.cursor.item/vnd.endcodedev.single_bookmark";
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		return type;
	}

	@Override
	public boolean onCreate() {
		Log.d(TAG, "on create DB");
		mDatabase = new AppDB(getContext());
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri returnUri = null;
		String tableName = null;
		// A null values object throws before any database access.
		if (values == null) {
			throw new NullPointerException();
		}
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		switch (sUriMatcher.match(uri)) {
		case ALL_FAVORITE:
			tableName = TABLE_FAVORITE;
			break;
		case SINGLE_FAVORITE:
			tableName = TABLE_FAVORITE;
			break;
		case ALL_PLAYLIST:
			tableName = TABLE_PLAYLIST;
			break;
		case SINGLE_PLAYLIST:
			tableName = TABLE_PLAYLIST;
			break;
		case ALL_SEARCH:
			tableName = TABLE_SEARCH;
			break;
		case SINGLE_SEARCH:
			tableName = TABLE_SEARCH;
			break;
		case ALL_BOOKMARK:
			tableName = TABLE_BOOKMARK;
			break;
		case SINGLE_BOOKMARK:
			tableName = TABLE_BOOKMARK;
			break;
		default:
			throw new IllegalArgumentException("Invalid Uri: " + uri);
		}

		// SQLiteDatabase.insert returns -1 on failure, for example a duplicate track_id,
		// playlist_name or search name breaking a UNIQUE column. In that case null is returned and
		// no change is notified.
		long rowId = db.insert(tableName, null, values);
		if (rowId > 0) {
			returnUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(uri, null);
			Log.d(TAG, "INSERTED");
		} else {
			Log.d(TAG, "NOT INSERTED");
		}
		return returnUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// tableName starts as the favorites table, so both favorite cases only set filters.
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		String groupBy = null;
		String id;
		String tableName = TABLE_FAVORITE;
		switch (sUriMatcher.match(uri)) {
		case ALL_FAVORITE:
			// All-favorites results are grouped by track_id.
			groupBy = TRACK_ID;
			break;
		case SINGLE_FAVORITE:
			// As in delete and update, the number in a favorite's URI is its track_id.
			id = uri.getLastPathSegment();
			// SQLiteQueryBuilder ANDs this appended text with the caller's selection. For example,
			// "track_id =42" and "type = ?" give roughly (track_id =42) AND (type = ?).
			queryBuilder.appendWhere(TRACK_ID + " =" + id);
			break;
		case ALL_PLAYLIST:
			tableName = TABLE_PLAYLIST;
			break;
		case SINGLE_PLAYLIST:
			tableName = TABLE_PLAYLIST;
			id = uri.getLastPathSegment();
			queryBuilder.appendWhere("_id =" + id);
			break;
		case ALL_SEARCH:
			tableName = TABLE_SEARCH;
			break;
		case SINGLE_SEARCH:
			tableName = TABLE_SEARCH;
			String idSearch = uri.getLastPathSegment();
			queryBuilder.appendWhere("_id =" + idSearch);
			break;
		case ALL_BOOKMARK:
			tableName = TABLE_BOOKMARK;
			break;
		case SINGLE_BOOKMARK:
			tableName = TABLE_BOOKMARK;
			id = uri.getLastPathSegment();
			// Single bookmarks are looked up here by their id column, while update and delete
			// match bookmarks on _id.
			queryBuilder.appendWhere("id =" + id);
			break;
		default:
			throw new IllegalArgumentException("Invalid Uri: " + uri);
		}

		queryBuilder.setTables(tableName);
		SQLiteDatabase db = mDatabase.getReadableDatabase();
		Cursor cursor = queryBuilder.query(db, projection, selection,
				selectionArgs, groupBy, null, sortOrder);
		// Ties the cursor to the request URI, which insert, update and delete notify after
		// writing.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String tableName = null;
		switch (sUriMatcher.match(uri)) {
		case ALL_FAVORITE:
			tableName = TABLE_FAVORITE;
			break;
		case SINGLE_FAVORITE:
			tableName = TABLE_FAVORITE;
			String trackId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				selection = TRACK_ID + " = " + trackId;
			} else {
				selection += " AND " + TRACK_ID + " = " + trackId;
			}
			break;
		case ALL_PLAYLIST:
			tableName = TABLE_PLAYLIST;
			break;
		case SINGLE_PLAYLIST:
			tableName = TABLE_PLAYLIST;
			String playListId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				selection = _ID + " = " + playListId;
			} else {
				selection += " AND " + _ID + " = " + playListId;
			}
			break;
		case ALL_BOOKMARK:
			tableName = TABLE_BOOKMARK;
			break;
		case SINGLE_BOOKMARK:
			tableName = TABLE_BOOKMARK;
			String bookmarkId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				selection = _ID + " = " + bookmarkId;
			} else {
				selection += " AND _id = " + bookmarkId;
			}
			break;
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);

		}
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		// Returns the count of rows changed; with a null selection and an ALL_* URI, every row of
		// the table is updated.
		int cnt = db.update(tableName, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return cnt;
	}

	/**
	 * Owns the schema for the provider; raising DATABASE_VERSION makes the next open call
	 * onUpgrade.
	 */
	private static class AppDB extends SQLiteOpenHelper {
		public final static int DATABASE_VERSION = 1;
		public final static String DATABASE_NAME = "tri_player_music_db";

		public AppDB(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// IF NOT EXISTS lets onUpgrade run these statements again without failing on tables
			// already present.
			db.execSQL("CREATE TABLE IF NOT EXISTS table_bookmark ( "
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "id INTEGER VARCHAR, name VARCHAR, desc VARCHAR, other VARCHAR, type name"
					+ " );");
			db.execSQL("CREATE TABLE IF NOT EXISTS table_search ( "
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "name VARCHAR UNIQUE" + ");");

			db.execSQL("CREATE TABLE IF NOT EXISTS table_playlist ( "
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "playlist_name VARCHAR UNIQUE" + ");");

			// track_id is UNIQUE, so saving a track twice makes insert return null. Both position
			// columns start at 0 and date_added takes the insert time.
			db.execSQL("CREATE TABLE IF NOT EXISTS table_favorite ( "
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "playlist_name VARCHAR," + "genre VARCHAR,"
					+ "link VARCHAR," + " other VARCHAR," + "type VARCHAR,"
					+ "track_id VARCHAR UNIQUE," + "track_name VARCHAR,"
					+ "track_duration INTEGER," + "stream VARCHAR,"
					+ "position INTEGER DEFAULT 0,"
					+ "position_playlist INTEGER DEFAULT 0,"
					+ "album_id INTEGER," + "album_name VARCHAR,"
					+ "artwork VARCHAR," + "artist_name VARCHAR,"
					+ "artist_id VARCHAR,"
					+ "date_added DATETIME DEFAULT CURRENT_TIMESTAMP" + ");");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i(TAG, "on upgrade table");
			// Running onCreate again only adds tables that are missing; existing tables keep their
			// columns and rows.
			onCreate(db);

		}

	}
}
