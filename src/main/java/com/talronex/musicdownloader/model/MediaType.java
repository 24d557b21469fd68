package com.talronex.musicdownloader.model;

/**
 * Where a track comes from: the device's media store, SoundCloud or Jamendo.
 */
public enum MediaType {
	MEDIA, SOUND_CLOUD, JAMENDO
}
