package com.talronex.musicdownloader.soundcloud;

import com.talronex.musicdownloader.api.SCAPI;
import com.talronex.musicdownloader.model.Track;

import java.util.List;

/**
 * The tracks of a genre, of the type chosen in the SoundCloud home.
 */
public class GenreSC extends SCPage {

	public static GenreSC newInstance(String genre) {
		return (GenreSC) new GenreSC().withId(genre);
	}

	@Override
	protected List<Track> load(int offset) {
		return SCAPI.instance.getGenreTracks(offset, getPageId());
	}
}
