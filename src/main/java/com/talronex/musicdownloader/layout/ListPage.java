package com.talronex.musicdownloader.layout;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.app.MySettings;
import com.talronex.musicdownloader.model.Track;
import com.musicmp3downloader.ilovemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of tracks: loads its list off the main thread into R.layout.fragment_list, the next rows
 * as the list's end is reached; tapping a row plays the list from that row. Subclasses give the
 * load and the adapter of the rows.
 */
public abstract class ListPage extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private final Handler mHandler = new Handler();

	protected ListView mList;
	protected ProgressBar mProgress;
	protected ArrayAdapter<Track> mAdapter;

	/** Whether a load runs, and whether the last answer held rows, so more may follow. */
	private boolean mLoading, mMore;

	/** The offset the last load asked from. */
	private int mOffset;

	/** Runs on a worker thread: the rows from offset on, or null when there are none. */
	protected abstract List<Track> load(int offset);

	protected abstract ArrayAdapter<Track> newAdapter();

	/** Keeps the id (genre, artist, album, user or group) the page shows in its arguments. */
	protected ListPage withId(String id) {
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
		return this;
	}

	protected String getPageId() {
		return getArguments().getString("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return bind(inflater.inflate(R.layout.fragment_list, container, false));
	}

	/** Takes the list and progress bar of the page's view, and shows the first load. */
	protected View bind(View view) {
		mList = (ListView) view.findViewById(R.id.list);
		mProgress = (ProgressBar) view.findViewById(R.id.progress);
		mList.setOnItemClickListener(this);
		mList.setOnScrollListener(this);
		show();
		return view;
	}

	/** Shows a new empty list and fills it from load(0). */
	protected void show() {
		mAdapter = newAdapter();
		mList.setAdapter(mAdapter);
		loadFrom(0);
	}

	/**
	 * Appends the rows of load(offset) to the list shown; an answer with rows lets the list's end ask
	 * for the next page, as the API may drop rows of a page.
	 */
	private void loadFrom(final int offset) {
		final ArrayAdapter<Track> adapter = mAdapter;
		mOffset = offset;
		mLoading = true;
		mProgress.setVisibility(View.VISIBLE);
		final LoaderListener listener = new LoaderListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void onComplete(List<?> respond) {
				// an older load, overtaken by a newer list, leaves the list and progress bar to that one
				if (adapter != mAdapter) {
					return;
				}
				if (respond != null) {
					adapter.addAll((List<Track>) respond);
				}
				mMore = respond != null && !respond.isEmpty();
				mLoading = false;
				mProgress.setVisibility(View.GONE);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Track> tracks = load(offset);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onComplete(tracks);
					}
				});
			}
		}).start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mMore && !mLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadFrom(mOffset + MySettings.ITEMS_COUNT);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<Track> tracks = new ArrayList<Track>();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			tracks.add(mAdapter.getItem(i));
		}
		MyApp.getInstance().getPlayerEngine().play(tracks, position);
		mAdapter.notifyDataSetChanged();
	}
}
