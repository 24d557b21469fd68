package com.talronex.musicdownloader.app;

/**
 * CLIENT_ID_SOUNDCLOUD - SoundCloud client Id value.
 */
public class MyAPI {

	public static final String CLIENT_ID_SOUNDCLOUD = "YOUR_SOUNDCLOUD_CLIENT_ID";
}
