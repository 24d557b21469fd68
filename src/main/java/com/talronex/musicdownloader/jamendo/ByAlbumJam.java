/*
 * Loads pages of an album's Jamendo tracks from JamAPI, using the offset and the page's id as the
 * album id.
 */
package com.talronex.musicdownloader.jamendo;

import com.talronex.musicdownloader.api.JamAPI;
import com.talronex.musicdownloader.model.Track;

import java.util.List;

public class ByAlbumJam extends BaseJam {

	public static ByAlbumJam newInstance(String albumId) {
		return (ByAlbumJam) new ByAlbumJam().withId(albumId);
	}

	@Override
	protected List<Track> load(int offset) {
		return JamAPI.instance.getAlbumTracks(offset, getPageId());
	}
}
