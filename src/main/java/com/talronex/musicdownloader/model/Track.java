/*
 * Moves a track's data between screens as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, with twelve strings first and trackCount last, so a
 * new field must go in at the same place in both. fromMedia builds a track from a media store row
 * and turns milliseconds into seconds, and getDurationInt turns that text back into a number.
 */
package com.talronex.musicdownloader.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore.Audio.Media;

/**
 * One track, user, group or genre of any source. The duration is whole seconds as text.
 */
public class Track implements Parcelable {

	private String id;
	private String name;
	private String type;
	private String albumId;
	private String albumName;
	private String artistId;
	private String artistName;
	private String genre;
	private String streamUrl;
	private String artworkUrl;
	private String link;
	private String duration;
	private int trackCount;

	public Track() {
	}

	/**
	 * Reads each value in the order writeToParcel wrote it, and one mismatch would shift every
	 * later field.
	 */
	protected Track(Parcel in) {
		id = in.readString();
		name = in.readString();
		type = in.readString();
		albumId = in.readString();
		albumName = in.readString();
		artistId = in.readString();
		artistName = in.readString();
		genre = in.readString();
		streamUrl = in.readString();
		artworkUrl = in.readString();
		link = in.readString();
		duration = in.readString();
		trackCount = in.readInt();
	}

	/** The media store's columns that fromMedia reads; DURATION is in milliseconds. */
	public static final String[] MEDIA_COLUMNS = { Media._ID, Media.TITLE, Media.ARTIST, Media.ARTIST_ID, Media.ALBUM,
			Media.ALBUM_ID, Media.DATA, Media.DURATION };

	/**
	 * A song of the media store, from a cursor with the MEDIA_COLUMNS.
	 */
	public static Track fromMedia(Cursor c) {
		Track track = new Track();
		track.setType(MediaType.MEDIA.name());
		// Each column is looked up by name, so the cursor must hold every column read here, in any
		// order.
		track.setId(c.getString(c.getColumnIndex(Media._ID)));
		track.setName(c.getString(c.getColumnIndex(Media.TITLE)));
		track.setArtistId(c.getString(c.getColumnIndex(Media.ARTIST_ID)));
		track.setArtistName(c.getString(c.getColumnIndex(Media.ARTIST)));
		track.setAlbumId(c.getString(c.getColumnIndex(Media.ALBUM_ID)));
		track.setAlbumName(c.getString(c.getColumnIndex(Media.ALBUM)));
		// For a media store song the stream URL is its file path, which the player engine passes
		// to setDataSource.
		track.setStreamUrl(c.getString(c.getColumnIndex(Media.DATA)));
		// Integer division drops the remainder, so 215500 ms is stored as "215".
		track.setDuration(String.valueOf(c.getLong(c.getColumnIndex(Media.DURATION)) / 1000));
		return track;
	}

	/**
	 * Lets Android rebuild tracks put into intents, such as the EXTRA_TRACK extras.
	 */
	public static final Creator<Track> CREATOR = new Creator<Track>() {
		@Override
		public Track createFromParcel(Parcel in) {
			return new Track(in);
		}

		@Override
		public Track[] newArray(int size) {
			return new Track[size];
		}
	};

	@Override
	public int describeContents() {
		// None of the fields is a file descriptor, so no special contents are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(albumId);
		dest.writeString(albumName);
		dest.writeString(artistId);
		dest.writeString(artistName);
		dest.writeString(genre);
		dest.writeString(streamUrl);
		dest.writeString(artworkUrl);
		dest.writeString(link);
		dest.writeString(duration);
		dest.writeInt(trackCount);
	}

	/**
	 * The duration in seconds; 0 when it is not a whole number.
	 */
	public int getDurationInt() {
		try {
			// "215" gives 215, while null or text such as "3:35" throws NumberFormatException and
			// gives 0.
			return Integer.parseInt(duration);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getArtistId() {
		return artistId;
	}

	public void setArtistId(String artistId) {
		this.artistId = artistId;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
	}

	public String getArtworkUrl() {
		return artworkUrl;
	}

	public void setArtworkUrl(String artworkUrl) {
		this.artworkUrl = artworkUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public int getTrackCount() {
		return trackCount;
	}

	public void setTrackCount(int trackCount) {
		this.trackCount = trackCount;
	}
}
