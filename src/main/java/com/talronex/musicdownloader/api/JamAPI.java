package com.talronex.musicdownloader.api;

import android.content.Context;
import android.text.TextUtils;

import com.talronex.musicdownloader.AppSettings;
import com.talronex.musicdownloader.app.MySettings;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.model.Track;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of Jamendo's API v3.0. The base address is the system property "jamendo.url" when set,
 * else API_URL; it is read at each init.
 */
public class JamAPI extends MyApi {
	public static final String API_URL = "https://api.jamendo.com/v3.0";
	public static JamAPI instance;

	private String mUrl;

	public static void init(Context ctx) {
		instance = new JamAPI(ctx);
	}

	private JamAPI(Context ctx) {
		this.ctx = ctx;
		mUrl = System.getProperty("jamendo.url", API_URL);
	}

	/** An empty genre lists all tracks. */
	public List<Track> getGenreTracks(int offset, String genre) {
		return getTracks(offset, "tags", genre);
	}

	public List<Track> getArtistTracks(int offset, String artistId) {
		return getTracks(offset, "artist_id", artistId);
	}

	public List<Track> getAlbumTracks(int offset, String albumId) {
		return getTracks(offset, "album_id", albumId);
	}

	/**
	 * The album's image, null when it has none or the request fails.
	 */
	public String getCoverTrack(String albumId) {
		JSONObject album = doGet("albums", "&id=" + albumId).optJSONObject(0);
		String image = album == null ? null : album.optString("image");
		return TextUtils.isEmpty(image) ? null : image;
	}

	/**
	 * A page of tracks where key is value; an empty value is left out. Empty on failure.
	 */
	private List<Track> getTracks(int offset, String key, String value) {
		String query = "&include=musicinfo" + OFFSET + offset + LIMIT + MySettings.ITEMS_COUNT;
		try {
			if (!TextUtils.isEmpty(value)) {
				query += "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONArray results = doGet("tracks", query);
		List<Track> out = new ArrayList<Track>();
		for (int i = 0; i < results.length(); i++) {
			JSONObject obj = results.optJSONObject(i);
			Track track = new Track();
			track.setType(MediaType.JAMENDO.name());
			track.setId(obj.optString("id"));
			track.setName(obj.optString("name"));
			track.setDuration(obj.optString("duration"));
			track.setArtistId(obj.optString("artist_id"));
			track.setArtistName(obj.optString("artist_name"));
			track.setAlbumId(obj.optString("album_id"));
			track.setAlbumName(obj.optString("album_name"));
			track.setArtworkUrl(obj.optString("album_image"));
			track.setStreamUrl(obj.optString("audio"));
			track.setLink(obj.optString("shareurl"));

			// Genres come under musicinfo.tags.genres; a track with none shows "?".
			JSONObject musicinfo = obj.optJSONObject("musicinfo");
			JSONObject tags = musicinfo == null ? null : musicinfo.optJSONObject("tags");
			JSONArray genres = tags == null ? null : tags.optJSONArray("genres");
			String genre = genres == null ? "" : genres.optString(0);
			track.setGenre(TextUtils.isEmpty(genre) ? "?" : genre);
			out.add(track);
		}
		return out;
	}

	/**
	 * The "results" of a GET on path with the client id, json format and query; empty on failure.
	 */
	private JSONArray doGet(String path, String query) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(mUrl + "/" + path + "?client_id=" + AppSettings.CLIENT_ID_JAMENDO + "&format=json"
					+ query);
			connection = (HttpURLConnection) url.openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8")).getJSONArray("results");
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONArray();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
