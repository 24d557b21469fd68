package com.talronex.musicdownloader.jamendo;

import android.app.Fragment;

/** TODO skeleton: filled by its issue. */
public class ByArtistJam extends Fragment {

	public static ByArtistJam newInstance(String artistId) {
		return new ByArtistJam();
	}
}
