package com.talronex.musicdownloader.player_music;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.talronex.musicdownloader.model.Track;

import java.io.IOException;
import java.util.List;

/**
 * Plays the selected track of the playlist with a MediaPlayer and goes on to the next one when it
 * ends. Each change of the track or of playing and pausing is broadcast as
 * ACTION_UPDATE_PLAYING_ROW.
 */
public class MyPlayerEngine implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	public static final String ACTION_UPDATE_PLAYING_ROW = "ACTION_UPDATE_PLAYING_ROW";

	private Context mContext;
	private MyPlaylist mPlaylist;
	private MediaPlayer mPlayer;
	private boolean mPrepared;

	public MyPlayerEngine(Context ctx) {
		mContext = ctx;
	}

	public MyPlaylist getPlaylist() {
		return mPlaylist;
	}

	/** Plays tracks from the one at index on. */
	public void play(List<Track> tracks, int index) {
		mPlaylist = new MyPlaylist(tracks, index);
		start();
	}

	public void skipTo(int index) {
		mPlaylist.select(index);
		start();
	}

	public void next() {
		mPlaylist.selectNext();
		start();
	}

	public void previous() {
		mPlaylist.selectPrevious();
		start();
	}

	/**
	 * Pauses the playing track or plays the paused one; does nothing while the track prepares.
	 */
	public void playPause() {
		if (!mPrepared) {
			return;
		}
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		} else {
			mPlayer.start();
		}
		update();
	}

	public boolean isPlaying() {
		return mPrepared && mPlayer.isPlaying();
	}

	private void start() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
		} else {
			mPlayer.reset();
		}
		mPrepared = false;
		try {
			mPlayer.setDataSource(mPlaylist.getSelectedTrack().getStreamUrl());
			mPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
		update();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mPrepared = true;
		mp.start();
		update();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		next();
	}

	private void update() {
		mContext.sendBroadcast(new Intent(ACTION_UPDATE_PLAYING_ROW));
	}
}
