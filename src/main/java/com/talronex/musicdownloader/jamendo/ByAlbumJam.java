package com.talronex.musicdownloader.jamendo;

import android.app.Fragment;

/** TODO skeleton: filled by its issue. */
public class ByAlbumJam extends Fragment {

	public static ByAlbumJam newInstance(String albumId) {
		return new ByAlbumJam();
	}
}
