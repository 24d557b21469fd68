/*
 * Builds a list page whose songs come from a subclass's query, run on a new thread with the value
 * that withValue stored. The cursor is posted back through a Handler to the main thread, where it
 * replaces the adapter's cursor and hides the progress bar. Tapping a row rebuilds a Track from
 * every cursor row and gives them, with the tapped position, to the player engine. songs is also
 * used by MenuMusicActivity to look up a single song by _ID.
 */
package com.talronex.musicdownloader.music;

import android.app.Fragment;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Audio.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talronex.musicdownloader.adapter.MusicCursorAdapter;
import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.model.Track;
import com.musicmp3downloader.ilovemusic.R;

import java.util.ArrayList;

/**
 * A page of media store songs: they load off the main thread into a MusicCursorAdapter, and
 * tapping a row plays the list from that row.
 */
public abstract class MediaSongsFragment extends Fragment {

	/**
	 * Bound to the thread that creates the fragment, so posts from the worker run on that thread.
	 */
	private Handler mHandler = new Handler();
	private MusicCursorAdapter mAdapter;

	/**
	 * The page's songs for its value (an album id, artist id or genre name); runs off the main
	 * thread.
	 */
	protected abstract Cursor query(ContentResolver resolver, String value);

	/**
	 * Generic so each subclass's newInstance gets its own type back without a cast.
	 */
	protected static <T extends MediaSongsFragment> T withValue(T fragment, String value) {
		Bundle args = new Bundle();
		args.putString("EXTRA_VALUE", value);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		final View progress = view.findViewById(R.id.progress);
		ListView list = (ListView) view.findViewById(R.id.list);
		// Starts with no cursor, and rows appear once the worker's cursor arrives.
		mAdapter = new MusicCursorAdapter(getActivity(), new String[0], new int[0], false, null, list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				ArrayList<Track> tracks = new ArrayList<Track>();
				Cursor cursor = mAdapter.getCursor();
				// Walks the whole cursor in adapter order, so the tapped position is also that
				// song's index in the list given to play.
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					tracks.add(Track.fromMedia(cursor));
				}
				MyApp.getInstance().getPlayerEngine().play(tracks, position);
				mAdapter.notifyDataSetChanged();
			}
		});

		// Both are read on the main thread before the worker starts, so the worker never calls
		// getActivity or getArguments itself.
		final ContentResolver resolver = getActivity().getContentResolver();
		final String value = getArguments().getString("EXTRA_VALUE");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Cursor cursor = query(resolver, value);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// changeCursor closes any earlier cursor, and a null cursor leaves the
						// list empty.
						progress.setVisibility(View.GONE);
						mAdapter.changeCursor(cursor);
					}
				});
			}
		}).start();
		return view;
	}

	/**
	 * The media store's songs whose column holds value, by title.
	 */
	public static Cursor songs(ContentResolver resolver, String column, String value) {
		// The value goes in as a selection argument, so it is matched as text and not spliced into
		// the SQL.
		return resolver.query(Media.EXTERNAL_CONTENT_URI, Track.MEDIA_COLUMNS, column + " = ?", new String[] { value },
				Media.TITLE);
	}
}
