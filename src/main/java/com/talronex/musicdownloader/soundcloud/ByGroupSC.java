/*
 * Lists a SoundCloud group's tracks: newInstance stores the group id as the page id, and each load
 * asks SCAPI for that group's tracks from the offset.
 */
package com.talronex.musicdownloader.soundcloud;

import com.talronex.musicdownloader.api.SCAPI;
import com.talronex.musicdownloader.model.Track;

import java.util.List;

/**
 * The tracks of a group.
 */
public class ByGroupSC extends SCPage {

	public static ByGroupSC newInstance(String groupId) {
		return (ByGroupSC) new ByGroupSC().withId(groupId);
	}

	@Override
	protected List<Track> load(int offset) {
		return SCAPI.instance.getGroupTracks(offset, getPageId());
	}
}
