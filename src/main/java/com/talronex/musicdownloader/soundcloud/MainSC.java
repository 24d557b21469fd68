package com.talronex.musicdownloader.soundcloud;

import android.app.Fragment;

/** TODO skeleton: filled by its issue. */
public class MainSC extends Fragment {

	public static int sSortPosition;
}
