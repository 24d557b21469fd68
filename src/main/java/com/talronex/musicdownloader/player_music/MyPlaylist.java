package com.talronex.musicdownloader.player_music;

import com.talronex.musicdownloader.model.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks the player plays and the one selected. Next after the last track wraps to the first,
 * previous before the first wraps to the last.
 */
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

	public void select(int index) {
		mSelected = index;
	}

	public void selectNext() {
		mSelected = (mSelected + 1) % mTracks.size();
	}

	public void selectPrevious() {
		mSelected = (mSelected + mTracks.size() - 1) % mTracks.size();
	}
}
