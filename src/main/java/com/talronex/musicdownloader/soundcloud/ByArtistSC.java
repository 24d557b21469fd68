/*
 * Lists a SoundCloud user's tracks: newInstance stores the user id as the page id, and each load
 * asks SCAPI for that user's tracks from the offset.
 */
package com.talronex.musicdownloader.soundcloud;

import com.talronex.musicdownloader.api.SCAPI;
import com.talronex.musicdownloader.model.Track;

import java.util.List;

/**
 * The tracks of a user.
 */
public class ByArtistSC extends SCPage {

	public static ByArtistSC newInstance(String userId) {
		return (ByArtistSC) new ByArtistSC().withId(userId);
	}

	@Override
	protected List<Track> load(int offset) {
		return SCAPI.instance.getArtistTracks(offset, getPageId());
	}
}
