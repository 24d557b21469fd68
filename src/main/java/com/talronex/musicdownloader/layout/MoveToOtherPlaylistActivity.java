/*
 * Lets the user pick a playlist to move a track into, listing playlists from the content provider
 * and doing database work off the main thread. The Track arrives as EXTRA_TRACK, and without it
 * the screen closes at once. Playlists load through a CursorLoader into CustomCursorAdapter;
 * tapping a row calls MySql.moveToPlaylist on a worker thread and posts the outcome back, which
 * finishes with RESULT_OK or RESULT_CANCELED. The new-playlist button starts MakePlaylistActivity,
 * and a name it returns is created on a worker thread, after which the loader is restarted so the
 * list shows the new row.
 */
package com.talronex.musicdownloader.layout;

import android.app.Activity;
import android.app.LoaderManager.LoaderCallbacks;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.db.MyProvider;
import com.talronex.musicdownloader.db.MySql;
import com.talronex.musicdownloader.model.Track;
import com.musicmp3downloader.ilovemusic.R;

/**
 * Activity to list user's playlists.
 */
public class MoveToOtherPlaylistActivity extends Activity implements
		LoaderCallbacks<Cursor>, OnClickListener {

	/**
	 * Request code that onActivityResult matches to recognise a reply from MakePlaylistActivity.
	 */
	protected static final int REQUEST_CREATE_PLAYLIST = 3340;

	/**
	 * Created with the activity on the main thread, so Runnables posted from worker threads run on
	 * the UI thread, where toasts, setResult and finish are called.
	 */
	private Handler handler = new Handler();

	private ListView list;

	protected CustomCursorAdapter adapter;

	private LinearLayout mPrompt;
	private ImageView mNew;

	private Track track;

	private String mMediaType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		track = getIntent().getParcelableExtra("EXTRA_TRACK");

		// Finishing before setContentView means no views or loader are set up when the track is
		// missing.
		if (track == null) {
			finish();
			return;
		}

		mMediaType = track.getType();

		setContentView(R.layout.activity_move_to_other_playlist);
		list = (ListView) findViewById(R.id.grid);
		mPrompt = (LinearLayout) findViewById(R.id.promptSec);
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);

		mPrompt.setBackgroundColor(MyTheme.currentColor);
		mNew = (ImageView) findViewById(R.id.newButton);
		mNew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoveToOtherPlaylistActivity.this,
						MakePlaylistActivity.class);
				startActivityForResult(intent, REQUEST_CREATE_PLAYLIST);
			}
		});

		initList();

	}

	private void initList() {
		// Binds the playlist_name column of each cursor row to the row's title view; the adapter
		// starts with no cursor until the loader delivers one.
		String[] uiBindFrom = { "playlist_name" };
		int[] uiBindTo = { R.id.title };

		adapter = new CustomCursorAdapter(this, R.layout.row_add_to_playlist,
				null, uiBindFrom, uiBindTo, 0);

		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's item is its cursor moved to the tapped row, so the name is read
				// from that row.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				if (cursor != null) {
					String playlistName = cursor.getString(cursor
							.getColumnIndex("playlist_name"));
					addToPlaylist(playlistName);
				}

			}
		});

		// Loader id 12345 is reused by restartLoader after a playlist is created; both calls must
		// use the same id for the refresh to replace this loader's data.
		getLoaderManager().initLoader(12345, null, this);
	}

	/**
	 * Runs the move on a new thread because it touches the database, then switches back through
	 * handler to report and close; the activity finishes whether or not the move succeeded.
	 */
	private void addToPlaylist(final String playlistName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean moved = MySql.moveToPlaylist(
						getApplicationContext(), track, playlistName);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (moved) {
							Toast.makeText(
									MoveToOtherPlaylistActivity.this,
									track.getName()
											+ " "
											+ getResources().getString(
													R.string.moved_to_playlist)
											+ " " + playlistName,
									Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
						} else {
							setResult(RESULT_CANCELED);
						}

						finish();
					}
				});

			}
		}).start();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Queries all columns of all playlist rows, with no selection or sort order.
		Uri uri = MyProvider.PLAYLIST_URI;
		return new CursorLoader(this, uri, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A null cursor is ignored, so the adapter keeps whatever it showed before.
		if (adapter != null && cursor != null) {
			adapter.swapCursor(cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor when the loader's data is no longer valid.
		if (adapter != null) {
			adapter.swapCursor(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: a cancelled dialog or a reply to another request code leaves the
		// list unchanged.
		if (resultCode == RESULT_OK
				&& requestCode == REQUEST_CREATE_PLAYLIST) {

			// make new playlist if we have response-ok from create dialog
			final String name = data
					.getStringExtra("EXTRA_ALBUM_TITLE");

			final Context activity = this;

			new Thread(new Runnable() {
				@Override
				public void run() {
					final boolean result = MySql.createPlaylist(activity
							.getApplicationContext(), name);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (result) {
								// Restarting re-runs the provider query so the newly created
								// playlist appears in the list.
								getLoaderManager()
										.restartLoader(12345, null, MoveToOtherPlaylistActivity.this);
							} else {
								Toast.makeText(activity,
										R.string.playlist_created_fail,
										Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}).start();

		}
	}

	protected class CustomCursorAdapter extends SimpleCursorAdapter {

		public CustomCursorAdapter(Context context, int row, Cursor c,
				String[] uiBindFrom, int[] uiBindTo, int flags) {
			super(context, row, c, uiBindFrom, uiBindTo, flags);
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(row, null);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// After the standard text binding, recolours the title with the current theme colour
			// on every bind, because row views are recycled.
			super.bindView(view, context, cursor);

			TextView title = (TextView) view.findViewById(R.id.title);
			title.setTextColor(MyTheme.currentColor);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel closes without calling setResult.
		case R.id.cancel:
			finish();
			break;

		case R.id.ok:
			addToPlaylist("");
			break;
		default:
			break;
		}
	}
}
