package com.talronex.musicdownloader.music;

import android.app.Fragment;

/** TODO skeleton: filled by its issue. */
public class ByAlbumMedia extends Fragment {

	public static ByAlbumMedia newInstance(String albumId, String albumName) {
		return new ByAlbumMedia();
	}
}
