package com.talronex.musicdownloader.player_music;

import com.talronex.musicdownloader.model.Track;

import java.util.ArrayList;
import java.util.List;

/** TODO skeleton: filled by its issue. */
public class MyPlaylist {

	private final ArrayList<Track> mTracks;
	private int mSelected;

	public MyPlaylist(List<Track> tracks, int selected) {
		mTracks = new ArrayList<Track>(tracks);
		mSelected = selected;
	}

	public int getSelectedIndex() {
		return mSelected;
	}

	public Track getSelectedTrack() {
		return mTracks.isEmpty() ? null : mTracks.get(mSelected);
	}

	public ArrayList<Track> getPlaylistCopy() {
		return new ArrayList<Track>(mTracks);
	}
}
