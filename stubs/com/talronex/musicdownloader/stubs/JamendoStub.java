/*
 * TODO skeleton: filled by its issue.
 */
package com.talronex.musicdownloader.stubs;

import java.util.Map;

public class JamendoStub implements WebApiServer.Api {

	public JamendoStub(String base) {
	}

	@Override
	public String answer(String path, Map<String, String> params) {
		return null;
	}
}
