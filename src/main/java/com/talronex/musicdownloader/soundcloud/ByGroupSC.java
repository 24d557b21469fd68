package com.talronex.musicdownloader.soundcloud;

import android.app.Fragment;

/** TODO skeleton: filled by its issue. */
public class ByGroupSC extends Fragment {

	public static ByGroupSC newInstance(String groupId) {
		return new ByGroupSC();
	}
}
