package com.talronex.musicdownloader.util;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.musicmp3downloader.ilovemusic.R;

public class MyUtils {

	public static void setFadeIn(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in));
		view.setVisibility(View.VISIBLE);
	}

	public static void setFadeOut(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out));
		view.setVisibility(View.GONE);
	}

	/**
	 * Whole seconds as m:ss, for example 215 gives "3:35".
	 */
	public static String secondsToString(long seconds) {
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Seconds given as text; text that is not a whole number counts as 0.
	 */
	public static String secondsToString(String seconds) {
		long value = 0;
		try {
			value = Long.parseLong(seconds);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return secondsToString(value);
	}
}
