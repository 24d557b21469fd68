/*
 * Queries the SoundCloud HTTP API for tracks, users and groups and turns each JSON array reply
 * into a list of Track objects. init must run before use: it sets the shared static base URL and
 * the singleton instance. Each public fetch method fills a parameter map and passes it to the
 * private four-argument doGet. That method adds the client id, offset, item count and parameters
 * to the path, and the one-argument doGet performs the request and reads the body. JsonToObjects
 * then maps the array, and users and groups are also carried in Track objects.
 */
package com.talronex.musicdownloader.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talronex.musicdownloader.app.MyAPI;
import com.talronex.musicdownloader.app.MySettings;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.soundcloud.MainSC;
import com.musicmp3downloader.ilovemusic.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCAPI extends MyApi {
	public static final String					API_URL		= "https://api.soundcloud.com";
	/**
	 * Singleton created by init; it stays null until init has run.
	 */
	public static SCAPI instance;

	public static void init(Context ctx) {
		// The system property soundcloud.url can replace the base URL; without it API_URL is used.
		URL = System.getProperty("soundcloud.url", API_URL);
		instance = new SCAPI(ctx);
	}

	private SCAPI(Context ctx) {
		this.ctx = ctx;
	}

	public static String getUrl() {
		return URL;
	}

	/**
	 * Builds the full request URL and fetches it. For path "tracks" with offset 20, the URL
	 * becomes URL + "/tracks?client_id=" + the client id + OFFSET + "20" + LIMIT + ITEMS_COUNT,
	 * followed by "&key=value" for each entry. When offset is -1, the client id and paging part is
	 * left out. If an exception escapes, the result is null, and the JSON mappers turn null into a
	 * null list.
	 */
	private String doGet(String url, Map<String, Object> params, int offset, boolean isDump) {
		String out = null;
		url = URL + "/" + url;
		try {
			if (offset != -1) {
				String limitOffset = "?client_id=" + MyAPI.CLIENT_ID_SOUNDCLOUD + OFFSET + offset + LIMIT
						+ MySettings.ITEMS_COUNT;
				url += limitOffset;
			}
			String query = "";
			if (params != null) {
				for (Map.Entry<String, Object> element : params.entrySet()) {
					String key = element.getKey();
					// toString turns values such as Boolean true into the text "true". Entries
					// whose key or value text is empty are skipped below.
					String val = element.getValue().toString();

					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
						query += "&" + key + "=" + val;
						Log.i("val", val + "");
						Log.i("query", query + "");
					}
				}

				// Values are appended as given, so callers must URL-encode free text first, as the
				// search methods do.
				url += query;
			}
			out = doGet(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return out;
	}

	public List<Track> getTracks(int offset) {
		Map<String, Object> params = setParams();
		String json = doGet("tracks", params, offset, false);

		return new JsonToObjects().getTracks(json, false);
	}

	public List<Track> getArtistTracks(int offset, String id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("track[streamable]", true);
		params.put("user_id", id);
		String json = doGet("tracks", params, offset, false);

		return new JsonToObjects().getTracks(json, false);
	}

	public List<Track> getGroupTracks(int offset, String id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("track[streamable]", true);
		params.put("id", id);
		// The group id is sent twice, once in the path and once as the "id" parameter.
		String json = doGet("groups/" + id + "/tracks", params, offset, false);

		return new JsonToObjects().getTracks(json, false);
	}

	/**
	 * Starts from the streamable flag. A nonzero MainSC.sSortPosition selects the trimmed entry at
	 * that index of R.array.sc_sort, which is sent as "types". Position 0 adds no filter. Any
	 * exception, such as an index past the array end, is ignored, and the map keeps only the
	 * streamable flag.
	 */
	private Map<String, Object> setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("track[streamable]", true);

		if (MainSC.sSortPosition != 0) {
			try {

				String sort = ctx.getResources().getStringArray(R.array.sc_sort)[MainSC.sSortPosition].trim();
				if (!TextUtils.isEmpty(sort)) {
					Log.i("SC SORT", sort + "");
					params.put("types", sort);
				}
			} catch (Exception e) {}

		}
		return params;
	}

	public List<Track> getGenreTracks(int offset, String genre) {
		Map<String, Object> params = setParams();
		// Locale.ENGLISH keeps the lowercasing the same on every device locale; for example, it
		// avoids the Turkish dotless i.
		String genres = genre.toLowerCase(Locale.ENGLISH);
		try {
			genres = URLEncoder.encode(genres, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("genres", genres);
		String json = doGet("tracks", params, offset, false);

		// The caller's original genre text, not the encoded one, becomes the genre of every
		// returned track.
		return new JsonToObjects().getTracks(json, genre, false);
	}

	// users
	public List<Track> getUsers(int offset) {
		Map<String, Object> params = new HashMap<String, Object>();

		String json = doGet("users", params, offset, false);

		return new JsonToObjects().getUsers(json, false);
	}

	public List<Track> getUsersSearch(int offset, String query) {
		try {
			query = URLEncoder.encode(query, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("q", query);

		String json = doGet("users", params, offset, false);

		return new JsonToObjects().getUsers(json, false);
	}

	// groups
	public List<Track> getGroups(int offset) {
		Map<String, Object> params = new HashMap<String, Object>();

		String json = doGet("groups", params, offset, false);

		return new JsonToObjects().getGroups(json, false);
	}

	public List<Track> getGroupsSearch(int offset, String query) {
		try {
			query = URLEncoder.encode(query, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("q", query);

		String json = doGet("groups", params, offset, false);

		return new JsonToObjects().getGroups(json, false);
	}

	// search
	public List<Track> getSearchTracks(int offset, String query, String genres) {

		try {
			query = URLEncoder.encode(query, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("track[streamable]", true);
		// Search narrows results to streamable tracks whose state is "finished".
		params.put("state", "finished");
		params.put("q", query);
		Log.i("getSearchTracks query", query);

		// Unlike the query, genres is added without URL encoding.
		if (!TextUtils.isEmpty(genres)) {
			params.put("genres", genres);
		}

		String json = doGet("tracks", params, offset, false);

		return new JsonToObjects().getTracks(json, genres, false);
	}

	/**
	 * Each Unicode space separator (\p{Z}) becomes '+', so "q=deep house" is sent as
	 * "q=deep+house". On any failure, the exception is logged and the empty string is returned.
	 * The finally block disconnects whenever a connection was opened.
	 */
	private static String doGet(String url) throws Exception {
		HttpURLConnection urlConnection = null;
		String out = "";
		final String NO_WHITE_SPACE = "\\p{Z}";

		try {
			url = url.replaceAll(NO_WHITE_SPACE, "+");
			Log.i("doGet", url + "");

			URL urlObj = new URL(url);
			urlConnection = (HttpURLConnection) urlObj.openConnection();

			InputStream in = urlConnection.getInputStream();

			out = convertStreamToString(in);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return out;
	}

	/**
	 * Reads the stream line by line and adds "\n" after each line, so a non-empty result ends with
	 * a newline. InputStreamReader is built without a charset, so bytes are decoded with the
	 * platform default.
	 */
	private static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	private class JsonToObjects {

		private final static String	TAG			= "JsonToObjectsSC";
		public List<Track> getTracks(String json, boolean isDump) {
			return getTracks(json, "", isDump);
		}

		/**
		 * Keeps only entries that are streamable, have a non-empty original_format and stream_url,
		 * and use one of the six listed formats. Other entries are skipped, so the result can be
		 * shorter than the reply. Text that is not a JSON array, including the empty body from a
		 * failed request, throws JSONException before out is created, so null is returned.
		 */
		public List<Track> getTracks(String json, String genreParam, boolean isDump) {
			final String CLIEND_ID_STR = "?client_id=" + MyAPI.CLIENT_ID_SOUNDCLOUD;
			List<Track> out = null;
			if (json != null) {
				try {
					JSONArray jArray = new JSONArray(json);

					out = new ArrayList<Track>();
					Track track;

					for (int i = 0; i < jArray.length(); i++) {
						JSONObject obj = jArray.optJSONObject(i);
						String streamUrl = obj.optString("stream_url");
						String format = obj.optString("original_format");
						String link = obj.optString("permalink_url");
						boolean streamable = obj.optBoolean("streamable");
						if (streamable) {
							Log.i("streamable", streamable + "");
							if (TextUtils.isEmpty(format) == false && TextUtils.isEmpty(streamUrl) == false) {
								// only keep tracks in formats that can be downloaded
								boolean isDownable = format.equalsIgnoreCase("mp3") || format.equalsIgnoreCase("mp4")
									|| format.equalsIgnoreCase("3gp") || format.equalsIgnoreCase("m4a")
									|| format.equalsIgnoreCase("ogg") || format.equalsIgnoreCase("wav");

								if (!isDownable) {
									continue;
								}
								track = new Track();

								track.setType(MediaType.SOUND_CLOUD.name());
								// The client id query is appended so the stream URL can be
								// requested directly.
								track.setStreamUrl(streamUrl + CLIEND_ID_STR);

								track.setId(obj.optString("id"));
								track.setName(obj.optString("title"));

								JSONObject user = obj.optJSONObject("user");
								if (user != null) {
									track.setArtistId(user.optString("id"));
									track.setArtistName(user.optString("username"));
								}

								track.setArtworkUrl(obj.optString("artwork_url"));

								// A non-empty genreParam overrides each item's own genre.
								// Otherwise the item's genre is used, and an empty value or the
								// literal text "null" is shown as "?".
								if (TextUtils.isEmpty(genreParam)) {
									String genre = obj.optString("genre");
									String track_type = obj.optString("track_type");
									Log.i("|||", track_type);

									if (TextUtils.isEmpty(genre) || "null".equalsIgnoreCase(genre)) {
										genre = "?";
									}
									track.setGenre(genre);

								} else {
									track.setGenre(genreParam);
								}
								Integer duration = obj.optInt("duration");

								if (duration != null) {
									// The API duration is in milliseconds and is reduced to whole
									// seconds by integer division; for example, 215640 becomes
									// "215".
									track.setDuration(String.valueOf(duration / 1000));
								}
								track.setLink(link);

								out.add(track);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return out;
		}

		/**
		 * Maps every entry with no filtering. The display name is username, falling back to
		 * full_name when username is empty. avatar_url is used as the artwork, and track_count is
		 * kept so callers can show the number of tracks.
		 */
		public List<Track> getUsers(String json, boolean isDump) {
			List<Track> out = null;
			if (json != null) {
				try {
					JSONArray jArray = new JSONArray(json);

					out = new ArrayList<Track>();
					Track track;

					for (int i = 0; i < jArray.length(); i++) {
						JSONObject obj = jArray.optJSONObject(i);

						track = new Track();

						String link = obj.optString("permalink_url");
						String img_url = obj.optString("avatar_url");
						int track_count = obj.optInt("track_count");

						String name = obj.optString("username");
						if (TextUtils.isEmpty(name)) {
							name = obj.optString("full_name");
						}
						track.setArtworkUrl(img_url);
						track.setName(name);

						track.setType(MediaType.SOUND_CLOUD.name());
						track.setId(obj.optString("id"));
						track.setLink(link);
						track.setTrackCount(track_count);

						out.add(track);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return out;
		}

		/**
		 * Maps every group entry. short_description is stored as the album name, and track_count
		 * and permalink_url are copied.
		 */
		public List<Track> getGroups(String json, boolean isDump) {
			List<Track> out = null;
			if (json != null) {
				try {
					JSONArray jArray = new JSONArray(json);

					out = new ArrayList<Track>();
					Track track;

					for (int i = 0; i < jArray.length(); i++) {
						JSONObject obj = jArray.optJSONObject(i);

						track = new Track();
						String link = obj.optString("permalink_url");
						String img_url = obj.optString("artwork_url");
						int track_count = obj.optInt("track_count");

						if (TextUtils.isEmpty(img_url) == false) {
							// pick the artwork size matching the current image layout
							switch (MySettings.layoutImage) {
							case 0:

								img_url = img_url.replace("large", "badge");
								break;
							case 2:

								img_url = img_url.replace("large", "t300x300");
								break;
							case 3:

								img_url = img_url.replace("large", "t500x500");
								break;
							default:
								break;
							}

							Log.i("artwork", img_url + "");
							track.setArtworkUrl(img_url);
						}

						track.setName(obj.optString("name"));
						track.setAlbumName(obj.optString("short_description"));

						track.setType(MediaType.SOUND_CLOUD.name());
						track.setId(obj.optString("id"));

						track.setLink(link);
						track.setTrackCount(track_count);

						out.add(track);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return out;
		}

	}
}
