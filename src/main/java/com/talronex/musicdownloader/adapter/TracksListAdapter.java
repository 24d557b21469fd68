/*
 * Binds each Track to a row_music row, reusing the recycled row when the list offers one. Each
 * bind reads the theme colour and asks MyApp whether this track is playing, so the highlight moves
 * as soon as the list is redrawn.
 */
package com.talronex.musicdownloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.util.MyUtils;
import com.musicmp3downloader.ilovemusic.R;

/**
 * Rows of the player's playlist: title, artist and duration; the playing track's row gets the
 * drop-shadow background.
 */
public class TracksListAdapter extends ArrayAdapter<Track> {

	private LayoutInflater mInflater;

	public TracksListAdapter(Context context) {
		super(context, R.layout.row_music);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reusing convertView keeps inflation to the rows visible on screen, but every field below
		// must be set again, because a recycled row still shows its last track.
		View row = convertView != null ? convertView : mInflater.inflate(R.layout.row_music, parent, false);
		Track track = getItem(position);
		TextView title = (TextView) row.findViewById(R.id.title);
		// Read on each bind, so a theme change shows on the next redraw without rebuilding the
		// adapter.
		title.setTextColor(MyTheme.currentColor);
		title.setText(track.getName());
		((TextView) row.findViewById(R.id.desc)).setText(track.getArtistName());
		((TextView) row.findViewById(R.id.time)).setText(MyUtils.secondsToString(track.getDuration()));
		// Playlist rows have no menu, so the button is hidden in every row.
		row.findViewById(R.id.menuButton).setVisibility(View.GONE);
		// Both branches set a background, because a recycled row may still carry the highlight of
		// the track it showed before.
		if (MyApp.getInstance().isPlayingSong(track.getId())) {
			row.setBackgroundResource(R.drawable.drop_shadow_row);
		} else {
			row.setBackgroundResource(R.drawable.selector_row);
		}
		return row;
	}
}
