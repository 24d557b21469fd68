/*
 * Jamendo genre page: newInstance stores the genre as the page id, and each load asks JamAPI for
 * that genre's tracks from the given offset.
 */
package com.talronex.musicdownloader.jamendo;

import com.talronex.musicdownloader.api.JamAPI;
import com.talronex.musicdownloader.model.Track;

import java.util.List;

public class GenreJam extends BaseJam {

	public static GenreJam newInstance(String genre) {
		return (GenreJam) new GenreJam().withId(genre);
	}

	@Override
	protected List<Track> load(int offset) {
		return JamAPI.instance.getGenreTracks(offset, getPageId());
	}
}
