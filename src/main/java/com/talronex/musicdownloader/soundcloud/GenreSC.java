package com.talronex.musicdownloader.soundcloud;

import android.app.Fragment;

/** TODO skeleton: filled by its issue. */
public class GenreSC extends Fragment {

	public static GenreSC newInstance(String genre) {
		return new GenreSC();
	}
}
