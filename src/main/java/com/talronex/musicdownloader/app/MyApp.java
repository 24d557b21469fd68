/*
 * Holds the process-wide instance and creates the shared services in onCreate: first the theme,
 * then both API clients, the image helper and the player engine. getInstance returns null until
 * onCreate runs. The playing checks read the engine's playlist, and getGenreMap walks the media
 * store's genre tables to build a lookup from song id to genre.
 */
package com.talronex.musicdownloader.app;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import com.talronex.musicdownloader.api.JamAPI;
import com.talronex.musicdownloader.api.SCAPI;
import com.talronex.musicdownloader.db.MySql;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.player_music.MyPlayerEngine;
import com.talronex.musicdownloader.player_music.MyPlaylist;
import com.talronex.musicdownloader.util.MyImageUtil;

import java.util.HashMap;

public class MyApp extends Application {

	private static MyApp instance;

	private MyImageUtil mMyImageUtil;
	private MyPlayerEngine mPlayerEngine;

	public static MyApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the services are built, so any of them that calls getInstance during
		// construction gets this object.
		instance = this;
		MyTheme.init(this);
		SCAPI.init(this);
		JamAPI.init(this);
		mMyImageUtil = new MyImageUtil(this);
		mPlayerEngine = new MyPlayerEngine(this);
	}

	public MyImageUtil getMyImageUtil() {
		return mMyImageUtil;
	}

	public MyPlayerEngine getPlayerEngine() {
		return mPlayerEngine;
	}

	public boolean isFavorite(Track track) {
		return MySql.isFavorite(this, track);
	}

	/**
	 * Whether the player's current track has this id.
	 */
	public boolean isPlayingSong(String id) {
		Track track = getPlayingTrack();
		return track != null && track.getId() != null && track.getId().equals(id);
	}

	/**
	 * Whether the player's current track is the media store song with this _ID.
	 */
	public boolean isPlayingSongLocal(String id) {
		Track track = getPlayingTrack();
		// The && stops at a false isPlayingSong, so getType is only reached when a playing track
		// with this id exists and cannot be null.
		return isPlayingSong(id) && MediaType.MEDIA.name().equals(track.getType());
	}

	private Track getPlayingTrack() {
		MyPlaylist playlist = mPlayerEngine.getPlaylist();
		// With no playlist loaded there is no playing track. Both playing checks then answer
		// false.
		return playlist == null ? null : playlist.getSelectedTrack();
	}

	/**
	 * The genre of each song of the media store, keyed by the song's _ID.
	 */
	public HashMap<String, String> getGenreMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		String[] projection = { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME };
		// Closes the outer cursor and the nested ones even when a query throws.
		try (Cursor genres = getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, projection,
				null, null, null)) {
			// A null cursor, for example when the provider is unavailable, yields an empty map.
			while (genres != null && genres.moveToNext()) {
				String name = genres.getString(1);
				String[] member = { MediaStore.Audio.Genres.Members.AUDIO_ID };
				// Runs one member query per genre. A song listed in two genres keeps the later
				// one: song 42 under "Rock" and then "Pop" maps to "Pop".
				try (Cursor songs = getContentResolver().query(
						MediaStore.Audio.Genres.Members.getContentUri("external", genres.getLong(0)), member, null,
						null, null)) {
					while (songs != null && songs.moveToNext()) {
						map.put(songs.getString(0), name);
					}
				}
			}
		} catch (Exception e) {
			// A failure part-way returns the genres gathered so far instead of throwing.
			e.printStackTrace();
		}
		return map;
	}
}
