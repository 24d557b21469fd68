package com.talronex.musicdownloader.soundcloud;

import android.app.Fragment;

/** TODO skeleton: filled by its issue. */
public class ByArtistSC extends Fragment {

	public static ByArtistSC newInstance(String userId) {
		return new ByArtistSC();
	}
}
