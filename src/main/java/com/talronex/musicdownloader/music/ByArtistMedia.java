/*
 * Lists the media store songs of one artist: newInstance stores the artist id as the page value,
 * and query matches it against ARTIST_ID, sorted by title.
 */
package com.talronex.musicdownloader.music;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

/** The songs of one artist of the media store. */
public class ByArtistMedia extends MediaSongsFragment {

	public static ByArtistMedia newInstance(String artistId, String artistName) {
		return withValue(new ByArtistMedia(), artistId);
	}

	@Override
	protected Cursor query(ContentResolver resolver, String artistId) {
		return songs(resolver, Media.ARTIST_ID, artistId);
	}
}
