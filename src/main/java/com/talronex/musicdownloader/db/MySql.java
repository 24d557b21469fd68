package com.talronex.musicdownloader.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.Track;

import java.util.List;

/**
 * The app's own data through MyProvider: bookmarks of pages, playlists and the favourites kept in
 * them. Values always travel as selection arguments.
 */
public class MySql {

	private static final String BOOKMARK_WHERE = "type = ? AND name = ? AND id = ?";
	private static final String TRACK_WHERE = "track_id = ?";

	public static boolean checkIfBookmarkExist(Context ctx, Constant.Pages page, String title, String id) {
		return exists(ctx, MyProvider.BOOKMARK_URI, BOOKMARK_WHERE, page.name(), title, id);
	}

	public static boolean addToBookmark(Context ctx, Constant.Pages page, String title, String id) {
		ContentValues values = new ContentValues();
		values.put("type", page.name());
		values.put("name", title);
		values.put("id", id);
		return ctx.getContentResolver().insert(MyProvider.BOOKMARK_URI, values) != null;
	}

	public static void removeFromBookmark(Context ctx, String type, String name) {
		ctx.getContentResolver().delete(MyProvider.BOOKMARK_URI, "type = ? AND name = ?", args(type, name));
	}

	/**
	 * False when a playlist of that name exists already.
	 */
	public static boolean createPlaylist(Context ctx, String name) {
		ContentValues values = new ContentValues();
		values.put("playlist_name", name);
		return ctx.getContentResolver().insert(MyProvider.PLAYLIST_URI, values) != null;
	}

	/**
	 * Puts the track into the playlist: a track that is a favourite already changes playlist,
	 * another one becomes a favourite of that playlist.
	 */
	public static boolean moveToPlaylist(Context ctx, Track track, String playlist) {
		ContentResolver resolver = ctx.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("playlist_name", playlist);
		if (isFavorite(ctx, track)) {
			return resolver.update(MyProvider.FAVORITE_URI, values, TRACK_WHERE, args(track.getId())) > 0;
		}
		values.put("track_id", track.getId());
		values.put("track_name", track.getName());
		values.put("type", track.getType());
		values.put("genre", track.getGenre());
		values.put("link", track.getLink());
		values.put("track_duration", track.getDurationInt());
		values.put("stream", track.getStreamUrl());
		values.put("album_id", track.getAlbumId());
		values.put("album_name", track.getAlbumName());
		values.put("artwork", track.getArtworkUrl());
		values.put("artist_name", track.getArtistName());
		values.put("artist_id", track.getArtistId());
		return resolver.insert(MyProvider.FAVORITE_URI, values) != null;
	}

	public static boolean isFavorite(Context ctx, Track track) {
		return exists(ctx, MyProvider.FAVORITE_URI, TRACK_WHERE, track.getId());
	}

	public static void removeFavorite(Context ctx, Track track) {
		ctx.getContentResolver().delete(MyProvider.FAVORITE_URI, TRACK_WHERE, args(track.getId()));
	}

	public static void renameFavorite(Context ctx, Track track, String name) {
		ContentValues values = new ContentValues();
		values.put("track_name", name);
		ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, TRACK_WHERE, args(track.getId()));
	}

	/**
	 * Stores the order of a playlist: each favourite's position_playlist is its index in ids
	 * (their "_id" values).
	 */
	public static void savePlaylistOrder(Context ctx, List<String> ids) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < ids.size(); i++) {
			values.put("position_playlist", i);
			ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "_id = ?", args(ids.get(i)));
		}
	}

	private static boolean exists(Context ctx, Uri uri, String where, String... values) {
		try (Cursor c = ctx.getContentResolver().query(uri, null, where, args(values), null)) {
			return c != null && c.getCount() > 0;
		}
	}

	/**
	 * Selection arguments may not be null: a missing value is matched as empty text.
	 */
	private static String[] args(String... values) {
		String[] out = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			out[i] = values[i] == null ? "" : values[i];
		}
		return out;
	}
}
