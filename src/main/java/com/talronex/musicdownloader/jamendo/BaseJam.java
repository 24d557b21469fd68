package com.talronex.musicdownloader.jamendo;

import android.widget.ArrayAdapter;

import com.talronex.musicdownloader.adapter.JamAdapter;
import com.talronex.musicdownloader.layout.ListPage;
import com.talronex.musicdownloader.model.Track;

/**
 * A Jamendo page of tracks, in JamAdapter rows whose menu opens MenuMusicJamActivity.
 */
abstract class BaseJam extends ListPage {

	@Override
	protected ArrayAdapter<Track> newAdapter() {
		return new JamAdapter(getActivity());
	}
}
