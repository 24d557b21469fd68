package com.talronex.musicdownloader.app;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings: the theme number in the default preferences, the page size of the web
 * lists and the artwork size of the image layout.
 */
public class MySettings {

	/** How many items one page of a web list asks for. */
	public static final int ITEMS_COUNT = 20;

	/** The image layout: 0 badge, 1 large, 2 t300x300, 3 t500x500 artwork. */
	public static int layoutImage = 1;

	/** The stored theme number, 7 when none is stored, as MyTheme reads it. */
	public static int getTheme(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("theme", 7);
	}

	public static void setTheme(Context ctx, int theme) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("theme", theme).apply();
	}
}
