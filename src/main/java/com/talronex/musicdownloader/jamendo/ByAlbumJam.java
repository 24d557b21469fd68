package com.talronex.musicdownloader.jamendo;

import com.talronex.musicdownloader.api.JamAPI;
import com.talronex.musicdownloader.model.Track;

import java.util.List;

public class ByAlbumJam extends BaseJam {

	public static ByAlbumJam newInstance(String albumId) {
		return withId(new ByAlbumJam(), albumId);
	}

	@Override
	protected List<Track> load(String id) {
		return JamAPI.instance.getAlbumTracks(0, id);
	}
}
