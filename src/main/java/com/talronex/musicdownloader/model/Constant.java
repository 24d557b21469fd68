package com.talronex.musicdownloader.model;

public class Constant {

	/**
	 * The pages NewWindowActivity can show; a bookmark stores the page's name as its type.
	 */
	public enum Pages {
		MEDIA_ARTIST, MEDIA_ALBUM, MEDIA_GENRE, JAM_GENRE, JAM_ARTIST, JAM_ALBUM, SC_GENRE, SC_ARTIST, SC_USER, SC_GROUP
	}
}
