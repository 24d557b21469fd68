package com.talronex.musicdownloader.jamendo;

import com.talronex.musicdownloader.api.JamAPI;
import com.talronex.musicdownloader.model.Track;

import java.util.List;

public class ByArtistJam extends BaseJam {

	public static ByArtistJam newInstance(String artistId) {
		return withId(new ByArtistJam(), artistId);
	}

	@Override
	protected List<Track> load(String id) {
		return JamAPI.instance.getArtistTracks(0, id);
	}
}
