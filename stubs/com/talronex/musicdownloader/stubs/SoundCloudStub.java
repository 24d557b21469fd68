/*
 * Stand-in for SoundCloud's web API: answers "tracks", "users", "groups" and "groups/{id}/tracks"
 * from the records of stubs/soundcloud.json (each with its "kind"), filtered by the parameters q,
 * genres, types, user_id, offset and limit as the app sends them.
 */
package com.talronex.musicdownloader.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public class SoundCloudStub implements WebApiServer.Api {

	private final String mBase;

	public SoundCloudStub(String base) {
		mBase = base;
	}

	@Override
	public String answer(String path, Map<String, String> params) throws Exception {
		JSONArray data = WebApiServer.load("soundcloud.json", mBase);
		String[] parts = path.split("/");
		JSONObject group = null;
		if (parts.length == 3 && parts[0].equals("groups") && parts[2].equals("tracks")) {
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				if (item.getString("kind").equals("group") && item.getString("id").equals(parts[1])) {
					group = item;
				}
			}
			if (group == null) {
				return null;
			}
		} else if (parts.length != 1) {
			return null;
		}
		// "tracks" holds records of kind "track", and so on
		String kind = group != null ? "track" : path.substring(0, path.length() - 1);
		String q = params.containsKey("q") ? params.get("q").toLowerCase(Locale.ROOT) : "";
		JSONArray out = new JSONArray();
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			JSONObject user = item.optJSONObject("user");
			String text = item.optString("title") + "\n" + item.optString("username") + "\n"
					+ item.optString("full_name") + "\n" + item.optString("name");
			if (item.getString("kind").equals(kind) && text.toLowerCase(Locale.ROOT).contains(q)
					&& (group == null || in(group.getJSONArray("tracks").join(","), item.getString("id")))
					&& in(params.get("genres"), item.optString("genre"))
					&& in(params.get("types"), item.optString("track_type"))
					&& in(params.get("user_id"), user == null ? "" : user.getString("id"))) {
				out.put(item);
			}
		}
		return WebApiServer.page(out, params).toString();
	}

	/** Whether value is one of a comma-separated list, ignoring case; true when no list is given. */
	private static boolean in(String list, String value) {
		return list == null
				|| Arrays.asList(list.toLowerCase(Locale.ROOT).split(",")).contains(value.toLowerCase(Locale.ROOT));
	}
}
