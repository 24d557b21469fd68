/*
 * Shows the player's current playlist, with the playing track's name as the title, and lets the
 * user jump to another track. Tracks come from the player engine's playlist. A broadcast receiver
 * keeps the title and list selection in step with ACTION_UPDATE_PLAYING_ROW. A tapped row sends
 * ACTION_SKIP_TO with that row's index to MyPlayerService and then closes the screen.
 */
package com.talronex.musicdownloader.layout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talronex.musicdownloader.adapter.TracksListAdapter;
import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.player_music.MyPlayerEngine;
import com.talronex.musicdownloader.player_music.MyPlayerService;
import com.talronex.musicdownloader.player_music.MyPlaylist;
import com.musicmp3downloader.ilovemusic.R;

public class TracksListActivity extends Activity {

	private static final String TAG = "ListTracksActivity";

	private ListView mList;
	private ArrayAdapter<Track> adapter;

	/**
	 * Index of the selected track, refreshed from the playlist on create and on each broadcast.
	 */
	private int position;

	private TextView mTitle;

	private TextView mClose;

	private IntentFilter mBroadcastFilter = new IntentFilter(
			MyPlayerEngine.ACTION_UPDATE_PLAYING_ROW);

	private BroadcastReceiver mPlayingRowReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "onReceive");

			// Reads the selection from the engine's playlist rather than from the intent, so any
			// broadcast of this action refreshes both title and selection.
			MyPlaylist pl = MyApp.getInstance().getPlayerEngine().getPlaylist();
			if (pl != null && pl.getSelectedTrack() != null) {
				position = pl.getSelectedIndex();
				mTitle.setText(pl.getSelectedTrack().getName());

				mList.setSelection(position);
				// Redraws the visible rows against the new selection.
				adapter.notifyDataSetChanged();
			}
		}

	};

	@Override
	protected void onDestroy() {
		// Stops the broadcasts from reaching the views of a destroyed activity.
		unregisterReceiver(mPlayingRowReceiver);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tracks_list);

		// Registered before the null checks, so onDestroy's unregister has a matching registration
		// even when the screen closes at once.
		registerReceiver(mPlayingRowReceiver, mBroadcastFilter);

		MyPlaylist pl = MyApp.getInstance().getPlayerEngine().getPlaylist();

		if (pl == null) {
			finish();
		} else {
			Track track = pl.getSelectedTrack();

			if (track != null) {
				position = pl.getSelectedIndex();

				mTitle = (TextView) findViewById(R.id.title);
				mTitle.setBackgroundColor(MyTheme.currentColor);
				mTitle.setText(track.getName());

				mList = (ListView) findViewById(R.id.list);
				mClose = (TextView) findViewById(R.id.close);
				mClose.setTextColor(MyTheme.currentColor);
				mClose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

				adapter = new TracksListAdapter(this);

				// Adds the tracks in the order the playlist copy returns them, and a row's
				// position is later sent unchanged as EXTRA_INDEX.
				for (Track _track : pl.getPlaylistCopy()) {
					adapter.add(_track);
				}

				mList.setAdapter(adapter);
				mList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The position parameter here shadows the field, so the tapped row's index
						// is sent, not the currently selected one.
						startService(new Intent(TracksListActivity.this,
								MyPlayerService.class)
								.setAction(MyPlayerService.ACTION_SKIP_TO)
								.putExtra("EXTRA_INDEX", position));
						finish();
					}
				});

				// Scrolls the list to the playing track's row when it is first shown.
				mList.setSelection(position);
			} else {
				finish();
			}
		}
	}

}
