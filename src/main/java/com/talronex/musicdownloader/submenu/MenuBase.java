/*
 * Holds what the track menus share. onCreate reads from the intent whether the track came in as a
 * favourite and from which playlist, then fetches the app and its image helper. MenuMusicActivity
 * sets mMediaType itself before calling this onCreate. Each favourite action changes the database
 * through MySql or hands over to the playlist picker, then closes the menu, and a rename happens
 * only once a non-empty name is given.
 */
package com.talronex.musicdownloader.submenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.base.BaseActivity;
import com.talronex.musicdownloader.db.MySql;
import com.talronex.musicdownloader.layout.MoveToOtherPlaylistActivity;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.util.MyImageUtil;
import com.musicmp3downloader.ilovemusic.R;

/**
 * Base of the track menus: the track's source, whether it was opened from a playlist, and the
 * favourite actions they share.
 */
public class MenuBase extends BaseActivity {

	protected MediaType mMediaType;
	protected boolean mIsFavorite;
	protected String mPlaylistName;
	protected MyApp mApp;
	protected MyImageUtil mMyImageUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this runs ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// A missing extra counts as not a favourite, and a missing playlist name leaves
		// mPlaylistName null.
		mIsFavorite = getIntent().getBooleanExtra("EXTRA_IS_FAVORITE", false);
		mPlaylistName = getIntent().getStringExtra("EXTRA_PLAYLIST_NAME");
		mApp = MyApp.getInstance();
		mMyImageUtil = mApp.getMyImageUtil();
	}

	protected void removeFavorite(Track track) {
		MySql.removeFavorite(this, track);
		// The menu closes as soon as the favourite is removed.
		finish();
	}

	/**
	 * Asks for the new name; an empty one is refused with a toast.
	 */
	protected void renameFavorite(final Track track) {
		final EditText input = new EditText(this);
		// The current name is filled in so that the user edits it rather than typing it again.
		input.setText(track.getName());
		new AlertDialog.Builder(this).setView(input)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString().trim();
						// A name of only spaces trims to empty and is refused too; the dialog
						// still closes on the button, but the menu stays open.
						if (TextUtils.isEmpty(name)) {
							Toast.makeText(MenuBase.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
						} else {
							MySql.renameFavorite(MenuBase.this, track, name);
							finish();
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	protected void moveFavorite(Track track) {
		// The move itself happens in MoveToOtherPlaylistActivity, which gets the track as a
		// Parcelable, and the menu closes at once.
		startActivity(new Intent(this, MoveToOtherPlaylistActivity.class).putExtra("EXTRA_TRACK", track));
		finish();
	}
}
