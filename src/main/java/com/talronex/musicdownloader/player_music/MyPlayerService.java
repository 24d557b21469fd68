/*
 * Maps each start intent's action to one call on the app's player engine and returns
 * START_NOT_STICKY, so a killed service is not restarted to repeat a command.
 */
package com.talronex.musicdownloader.player_music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talronex.musicdownloader.app.MyApp;

/**
 * Takes the player's commands: skip to EXTRA_INDEX (TracksListActivity), and the player bar's
 * play/pause, previous and next. Commands come to nothing while no list was played.
 */
public class MyPlayerService extends Service {

	public static final String ACTION_SKIP_TO = "com.endcodedev.tri_player_music.player.skip_to";
	public static final String ACTION_PLAY_PAUSE = "com.endcodedev.tri_player_music.player.play_pause";
	public static final String ACTION_PREVIOUS = "com.endcodedev.tri_player_music.player.previous";
	public static final String ACTION_NEXT = "com.endcodedev.tri_player_music.player.next";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyPlayerEngine engine = MyApp.getInstance().getPlayerEngine();
		String action = intent.getAction();
		// With no playlist the engine has no track to select, so every action, known or not, is
		// ignored.
		if (engine.getPlaylist() != null) {
			if (ACTION_SKIP_TO.equals(action)) {
				// A missing EXTRA_INDEX skips to the first track.
				engine.skipTo(intent.getIntExtra("EXTRA_INDEX", 0));
			} else if (ACTION_PLAY_PAUSE.equals(action)) {
				engine.playPause();
			} else if (ACTION_PREVIOUS.equals(action)) {
				engine.previous();
			} else if (ACTION_NEXT.equals(action)) {
				engine.next();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only started with commands, so binding returns no interface.
		return null;
	}
}
