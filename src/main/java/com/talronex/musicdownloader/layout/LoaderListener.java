package com.talronex.musicdownloader.layout;

import java.util.List;

/**
 * Callback for a load whose result arrives as an untyped list.
 */
public interface LoaderListener {
	
	/**
	 * dispatch when response is received
	 * @param respond
	 */
	void onComplete(List<?> respond);
}
