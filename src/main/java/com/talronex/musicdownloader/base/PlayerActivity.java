/*
 * Serves as the base screen with a player bar. onCreate wires the previous, play and next buttons,
 * each of which sends its action to MyPlayerService, and the list button, which opens
 * TracksListActivity. updateBar shows the engine's current title and play state. It runs on resume
 * and on every update broadcast received between onResume and onPause. Subclasses may override
 * updateBar to refresh their own views after calling this one, and may call initAds to add a
 * banner.
 */
package com.talronex.musicdownloader.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talronex.musicdownloader.AppSettings;
import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.layout.TracksListActivity;
import com.talronex.musicdownloader.player_music.MyPlayerEngine;
import com.talronex.musicdownloader.player_music.MyPlayerService;
import com.talronex.musicdownloader.player_music.MyPlaylist;
import com.musicmp3downloader.ilovemusic.R;

/**
 * A screen with the player bar; a subclass sets its layout, which holds the bar, before calling
 * onCreate here.
 */
public class PlayerActivity extends BaseActivity {

	protected View mPlayerBar;

	private ImageButton mBarPlay;
	private TextView mBarTitle;

	/**
	 * Shows the playing title and the play or pause icon while the screen is resumed.
	 */
	private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateBar();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The bar's views are looked up in the layout the subclass set before calling this method.
		super.onCreate(savedInstanceState);
		mPlayerBar = findViewById(R.id.playerBar);
		initBarButton(R.id.barPrev, MyTheme.prev, MyPlayerService.ACTION_PREVIOUS);
		mBarPlay = initBarButton(R.id.barPlay, MyTheme.play, MyPlayerService.ACTION_PLAY_PAUSE);
		initBarButton(R.id.barNext, MyTheme.next, MyPlayerService.ACTION_NEXT);
		mBarTitle = (TextView) findViewById(R.id.barTitle);
		ImageButton list = (ImageButton) findViewById(R.id.barList);
		list.setImageResource(MyTheme.playlist);
		list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PlayerActivity.this, TracksListActivity.class));
			}
		});
	}

	/**
	 * A bar button with its icon that sends the action to MyPlayerService.
	 */
	private ImageButton initBarButton(int id, int icon, final String action) {
		ImageButton button = (ImageButton) findViewById(id);
		button.setImageResource(icon);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button only sends the action. MyPlayerService carries it out, and the bar
				// changes when the update broadcast comes back.
				startService(new Intent(PlayerActivity.this, MyPlayerService.class).setAction(action));
			}
		});
		return button;
	}

	protected void updateBar() {
		MyPlayerEngine engine = MyApp.getInstance().getPlayerEngine();
		MyPlaylist playlist = engine.getPlaylist();
		// With no playlist the title is blank. Otherwise the name comes from the playlist's
		// selected track.
		mBarTitle.setText(playlist == null ? "" : playlist.getSelectedTrack().getName());
		// The icon shows what a tap will do: pause while playing, play otherwise.
		mBarPlay.setImageResource(engine.isPlaying() ? MyTheme.pause : MyTheme.play);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the calls stay paired. The updateBar
		// call after it picks up changes missed while the screen was paused.
		registerReceiver(mUpdateReceiver, new IntentFilter(MyPlayerEngine.ACTION_UPDATE_PLAYING_ROW));
		updateBar();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mUpdateReceiver);
		super.onPause();
	}

	/**
	 * Puts a banner into the ad slot when the flag and AppSettings allow it.
	 */
	protected void initAds(String adUnitId, boolean isFirst) {
		// isFirst picks which AppSettings flag applies. When that banner is off, no view is added
		// at all.
		if (isFirst ? !AppSettings.IS_SHOW_FIRST_BANNER : !AppSettings.IS_SHOW_SECOND_BANNER) {
			return;
		}
		AdView adView = new AdView(this);
		adView.setAdUnitId(adUnitId);
		adView.setAdSize(AdSize.SMART_BANNER);
		((LinearLayout) findViewById(R.id.layout_admob1)).addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
