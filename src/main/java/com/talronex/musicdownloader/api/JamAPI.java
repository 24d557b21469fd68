package com.talronex.musicdownloader.api;

import android.content.Context;

/** TODO skeleton: filled by its issue. */
public class JamAPI extends MyApi {
	public static JamAPI instance;

	public static void init(Context ctx) {
		instance = new JamAPI();
		instance.ctx = ctx;
	}

	public String getCoverTrack(String albumId) {
		return null;
	}
}
