/*
 * Lists the media store songs of one album: newInstance stores the album id as the page value, and
 * query matches it against ALBUM_ID, sorted by title.
 */
package com.talronex.musicdownloader.music;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

/** The songs of one album of the media store. */
public class ByAlbumMedia extends MediaSongsFragment {

	public static ByAlbumMedia newInstance(String albumId, String albumName) {
		return withValue(new ByAlbumMedia(), albumId);
	}

	@Override
	protected Cursor query(ContentResolver resolver, String albumId) {
		return songs(resolver, Media.ALBUM_ID, albumId);
	}
}
