/*
 * Resolves the genre name to a genre id with one query, then returns that genre's member songs
 * with the same columns, sorted by title.
 */
package com.talronex.musicdownloader.music;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Genres;
import android.provider.MediaStore.Audio.Media;

import com.talronex.musicdownloader.model.Track;

/** The songs of one genre of the media store, found by the genre's name. */
public class ByGenreMedia extends MediaSongsFragment {

	public static ByGenreMedia createInstance(String genre) {
		return withValue(new ByGenreMedia(), genre);
	}

	@Override
	protected Cursor query(ContentResolver resolver, String genre) {
		try (Cursor genres = resolver.query(Genres.EXTERNAL_CONTENT_URI, new String[] { Genres._ID },
				Genres.NAME + " = ?", new String[] { genre }, null)) {
			// With no genre of that name the page gets a null cursor, and its list stays empty.
			if (!genres.moveToFirst()) {
				return null;
			}
			// Only the first genre with the name is used, and try-with-resources closes the id
			// cursor but not the returned one.
			return resolver.query(Genres.Members.getContentUri("external", genres.getLong(0)), Track.MEDIA_COLUMNS, null, null,
					Media.TITLE);
		}
	}
}
