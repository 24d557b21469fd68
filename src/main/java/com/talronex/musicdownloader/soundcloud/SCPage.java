package com.talronex.musicdownloader.soundcloud;

import android.widget.ArrayAdapter;

import com.talronex.musicdownloader.adapter.SCBaseAdapter;
import com.talronex.musicdownloader.layout.ListPage;
import com.talronex.musicdownloader.model.Track;

/**
 * A SoundCloud page of tracks, in SCBaseAdapter rows whose menu opens MenuMusicSCActivity.
 */
abstract class SCPage extends ListPage {

	@Override
	protected ArrayAdapter<Track> newAdapter() {
		return new SCBaseAdapter(getActivity());
	}
}
