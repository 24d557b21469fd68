package com.talronex.musicdownloader.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talronex.musicdownloader.model.Track;
import com.musicmp3downloader.ilovemusic.R;

/** TODO skeleton: filled by its issue. */
public class TracksListAdapter extends ArrayAdapter<Track> {

	public TracksListAdapter(Context context) {
		super(context, R.layout.row_add_to_playlist);
	}
}
