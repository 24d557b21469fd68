package com.talronex.musicdownloader.music;

import android.app.Fragment;

/** TODO skeleton: filled by its issue. */
public class ByGenreMedia extends Fragment {

	public static ByGenreMedia createInstance(String genre) {
		return new ByGenreMedia();
	}
}
