package com.talronex.musicdownloader.player_music;

import android.content.Context;

import com.talronex.musicdownloader.model.Track;

import java.util.List;

/** TODO skeleton: filled by its issue. */
public class MyPlayerEngine {

	private MyPlaylist mPlaylist;

	public MyPlayerEngine(Context ctx) {
	}

	public MyPlaylist getPlaylist() {
		return mPlaylist;
	}

	/** Plays tracks from the one at index on. */
	public void play(List<Track> tracks, int index) {
		mPlaylist = new MyPlaylist(tracks, index);
	}
}
