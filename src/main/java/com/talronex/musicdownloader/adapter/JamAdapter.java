/*
 * Handles clicks on the rows' views: only the menu button reacts, passing the object in its tag as
 * an extra to a new activity; clicks on any other view do nothing.
 */
package com.talronex.musicdownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.talronex.musicdownloader.submenu.MenuMusicJamActivity;
import com.musicmp3downloader.ilovemusic.R;

/**
 * Jamendo track list whose menu button opens MenuMusicJamActivity with the whole Track.
 */
public class JamAdapter extends MyBaseAdapter {

	public JamAdapter(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.menuButton) {
			// The tag must hold a Parcelable. A tag of another type throws ClassCastException
			// here.
			Parcelable track = (Parcelable) v.getTag();
			ctx.startActivity(new Intent(ctx, MenuMusicJamActivity.class).putExtra("EXTRA_TRACK_PARCELABLE", track));
		}
	}
}
