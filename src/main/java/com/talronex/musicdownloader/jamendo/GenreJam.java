package com.talronex.musicdownloader.jamendo;

import com.talronex.musicdownloader.api.JamAPI;
import com.talronex.musicdownloader.model.Track;

import java.util.List;

public class GenreJam extends BaseJam {

	public static GenreJam newInstance(String genre) {
		return withId(new GenreJam(), genre);
	}

	@Override
	protected List<Track> load(String id) {
		return JamAPI.instance.getGenreTracks(0, id);
	}
}
