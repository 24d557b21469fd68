/*
 * TODO skeleton: filled by its issue.
 */
package com.talronex.musicdownloader.stubs;

import java.util.Map;

public class SoundCloudStub implements WebApiServer.Api {

	public SoundCloudStub(String base) {
	}

	@Override
	public String answer(String path, Map<String, String> params) {
		return null;
	}
}
