/*
 * Stand-in for the device's media store, which Robolectric lacks: the `media` authority over an
 * in-memory SQLite database filled from stubs/media.json. It answers the audio media, albums,
 * artists (each with an album_id of its own songs), genres and genre members as queried, and opens
 * an album's art file; an album with no art file has none.
 */
package com.talronex.musicdownloader.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

/**
 * Answers media queries from SQLite tables and views built once in onCreate, where the platform's
 * media store indexes the device's files; query sends each matched URI to the table at its match
 * code in TABLES, adding a genre_id filter for genre members.
 */
public class MediaStoreProvider extends ContentProvider {

	private static final String[] TABLES = { "audio", "albums", "artists", "genres", "members" };
	private static final int MEMBERS = 4, ART = 5;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("media", "external/audio/media", 0);
		MATCHER.addURI("media", "external/audio/albums", 1);
		MATCHER.addURI("media", "external/audio/artists", 2);
		MATCHER.addURI("media", "external/audio/genres", 3);
		MATCHER.addURI("media", "external/audio/genres/#/members", MEMBERS);
		MATCHER.addURI("media", "external/audio/albumart/#", ART);
	}

	private SQLiteDatabase mDb;
	/** Album id to the path of its art file. */
	private JSONObject mArt;

	@Override
	public boolean onCreate() {
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/media.json")), "UTF-8"));
			mArt = data.getJSONObject("art");
			mDb = SQLiteDatabase.create(null);
			mDb.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist_id INTEGER, artist TEXT,"
					+ " album_id INTEGER, album TEXT, genre TEXT, duration INTEGER, _data TEXT, is_music INTEGER DEFAULT 1)");
			JSONArray songs = data.getJSONArray("songs");
			for (int i = 0; i < songs.length(); i++) {
				JSONObject song = songs.getJSONObject(i);
				ContentValues values = new ContentValues();
				for (Iterator<String> keys = song.keys(); keys.hasNext();) {
					String key = keys.next();
					values.put(key, song.getString(key));
				}
				mDb.insert("audio", null, values);
			}
			mDb.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)");
			mDb.execSQL("INSERT INTO genres (name) SELECT DISTINCT genre FROM audio WHERE genre IS NOT NULL ORDER BY genre");
			mDb.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, album_id, COUNT(*) AS numsongs"
					+ " FROM audio GROUP BY album_id");
			mDb.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, MIN(album_id) AS album_id,"
					+ " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
			mDb.execSQL("CREATE VIEW members AS SELECT audio.*, audio._id AS audio_id, genres._id AS genre_id"
					+ " FROM audio JOIN genres ON genres.name = audio.genre");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		int match = MATCHER.match(uri);
		// Only the external volume is matched, so an internal-volume URI gives a null cursor here,
		// where the platform's provider answers it.
		if (match < 0 || match == ART) {
			return null;
		}
		if (match == MEMBERS) {
			selection = DatabaseUtils.concatenateWhere(selection, "genre_id = ?");
			args = DatabaseUtils.appendSelectionArgs(args, new String[] { uri.getPathSegments().get(3) });
		}
		return mDb.query(TABLES[match], projection, selection, args, null, null, sort);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = MATCHER.match(uri) == ART ? mArt.optString(uri.getLastPathSegment(), null) : null;
		if (path == null) {
			throw new FileNotFoundException("No art for " + uri);
		}
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Writes are refused here, while the platform's media store accepts inserts.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}
}
