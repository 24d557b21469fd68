/*
 * Loads pages of an artist's Jamendo tracks from JamAPI, using the offset and the page's id as the
 * artist id.
 */
package com.talronex.musicdownloader.jamendo;

import com.talronex.musicdownloader.api.JamAPI;
import com.talronex.musicdownloader.model.Track;

import java.util.List;

public class ByArtistJam extends BaseJam {

	public static ByArtistJam newInstance(String artistId) {
		return (ByArtistJam) new ByArtistJam().withId(artistId);
	}

	@Override
	protected List<Track> load(int offset) {
		return JamAPI.instance.getArtistTracks(offset, getPageId());
	}
}
