package com.talronex.musicdownloader.api;

import android.content.Context;

/**
 * Base of the web API clients: the context, SoundCloud's base address in force and the paging
 * parameters.
 */
public abstract class MyApi {
	protected static final String OFFSET = "&offset=";
	protected static final String LIMIT = "&limit=";

	/**
	 * SoundCloud's base address: the system property "soundcloud.url" when set, else the address
	 * SCAPI names.
	 */
	protected static String URL = SCAPI.API_URL;

	protected Context ctx;
}
