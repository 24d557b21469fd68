package com.talronex.musicdownloader.music;

import android.app.Fragment;

/** TODO skeleton: filled by its issue. */
public class ByArtistMedia extends Fragment {

	public static ByArtistMedia newInstance(String artistId, String artistName) {
		return new ByArtistMedia();
	}
}
