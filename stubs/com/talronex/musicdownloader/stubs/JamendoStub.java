/*
 * Stand-in for Jamendo's API v3.0, served by WebApiServer under "/jamendo": answers "v3.0/tracks"
 * and "v3.0/albums" from the tracks in stubs/jamendo.json (an album is the album fields of its
 * tracks), filtering on tags (a track's genres), artist_id, album_id, id, offset and limit.
 */
package com.talronex.musicdownloader.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JamendoStub implements WebApiServer.Api {

	private final String mBase;

	public JamendoStub(String base) {
		mBase = base;
	}

	@Override
	public String answer(String path, Map<String, String> params) throws Exception {
		boolean albums = path.equals("v3.0/albums");
		if (!albums && !path.equals("v3.0/tracks")) {
			return null;
		}
		JSONArray tracks = WebApiServer.load("jamendo.json", mBase);
		JSONArray results = new JSONArray();
		Set<String> albumIds = new HashSet<String>();
		for (int i = 0; i < tracks.length(); i++) {
			JSONObject track = tracks.getJSONObject(i);
			String genres = track.getJSONObject("musicinfo").getJSONObject("tags").getJSONArray("genres").toString();
			if (!albums && is(params, "artist_id", track.getString("artist_id"))
					&& is(params, "album_id", track.getString("album_id")) && is(params, "id", track.getString("id"))
					&& (!params.containsKey("tags") || genres.contains("\"" + params.get("tags") + "\""))) {
				results.put(track);
			} else if (albums && is(params, "id", track.getString("album_id")) && albumIds.add(track.getString("album_id"))) {
				results.put(new JSONObject().put("id", track.getString("album_id")).put("name", track.getString("album_name"))
						.put("artist_id", track.getString("artist_id")).put("artist_name", track.getString("artist_name"))
						.put("image", track.getString("album_image")));
			}
		}
		results = WebApiServer.page(results, params);
		return new JSONObject().put("headers", new JSONObject().put("status", "success").put("results_count", results.length()))
				.put("results", results).toString();
	}

	/** Whether the parameter key is not asked for or equals value. */
	private static boolean is(Map<String, String> params, String key, String value) {
		return !params.containsKey(key) || params.get(key).equals(value);
	}
}
