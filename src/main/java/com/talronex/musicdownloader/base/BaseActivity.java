package com.talronex.musicdownloader.base;

import android.app.Activity;
import android.content.Intent;

import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.Track;
import com.musicmp3downloader.ilovemusic.R;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends Activity {

	/**
	 * Opens NewWindowActivity on the page of the track, as MyBaseAdapter.startPage does.
	 */
	protected void startPage(Constant.Pages page, Track track) {
		startActivity(new Intent(this, NewWindowActivity.class).putExtra("EXTRA_PAGE", page).putExtra("EXTRA_TRACK", track));
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
