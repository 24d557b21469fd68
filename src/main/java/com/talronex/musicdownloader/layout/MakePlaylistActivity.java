/*
 * Shows a dialog-style screen where the user types a playlist name and returns it to the caller.
 * The window is sized to full width and content height, and the soft keyboard is requested shortly
 * after creation. Create hands the text back as the EXTRA_ALBUM_TITLE extra with RESULT_OK, while
 * Cancel closes without setting a result.
 */
package com.talronex.musicdownloader.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talronex.musicdownloader.app.MyTheme;
import com.musicmp3downloader.ilovemusic.R;

public class MakePlaylistActivity extends Activity {

	public static final String TAG = "CreatePlaylistActivity";

	private EditText mPlaylist;

	private TextView mPrompt;
	private Button mSaveButton;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_make_playlist);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		mPrompt = (TextView) findViewById(R.id.prompt);
		mPrompt.setBackgroundColor(MyTheme.currentColor);

		mPlaylist = (EditText) findViewById(R.id.playlist);
		// Requests the soft keyboard for the name field 200 ms later through the field's own
		// message queue, instead of during onCreate.
		mPlaylist.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(mPlaylist, 0);
			}
		}, 200L);

		mSaveButton = ((Button) findViewById(R.id.create));
		mSaveButton.setOnClickListener(mOpenClicked);

		Button cancelButton = ((Button) findViewById(R.id.cancel));
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Fills the prompt from the create_playlist format string with an empty argument.
		mPrompt.setText(String.format(getString(R.string.create_playlist), ""));
	}

	private OnClickListener mOpenClicked = new OnClickListener() {
		public void onClick(View v) {
			String name = mPlaylist.getText().toString();
			// Only emptiness is checked, so a name made of spaces is accepted and returned as
			// typed; an empty field keeps the screen open and shows a toast instead.
			if (name != null && name.length() > 0) {
				setResult(RESULT_OK,
						new Intent().putExtra("EXTRA_ALBUM_TITLE", name));
				finish();
			} else {
				Toast.makeText(MakePlaylistActivity.this, R.string.empty_field,
						Toast.LENGTH_LONG).show();
			}
		}
	};
}
