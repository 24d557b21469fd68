package com.talronex.musicdownloader.jamendo;

import android.app.Fragment;

/** TODO skeleton: filled by its issue. */
public class GenreJam extends Fragment {

	public static GenreJam newInstance(String genre) {
		return new GenreJam();
	}
}
