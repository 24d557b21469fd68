package com.talronex.musicdownloader.jamendo;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talronex.musicdownloader.adapter.JamAdapter;
import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.layout.LoaderListener;
import com.talronex.musicdownloader.model.Track;
import com.musicmp3downloader.ilovemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of Jamendo tracks: loads them off the main thread through load(id), shows them through
 * JamAdapter and plays the list from the tapped row.
 */
public abstract class BaseJam extends Fragment implements LoaderListener {

	private Handler mHandler = new Handler();
	private View mProgress;
	private JamAdapter mAdapter;
	private List<Track> mTracks = new ArrayList<Track>();

	protected static <T extends BaseJam> T withId(T fragment, String id) {
		Bundle args = new Bundle();
		args.putString("id", id);
		fragment.setArguments(args);
		return fragment;
	}

	/** The page's tracks from JamAPI; runs off the main thread. */
	protected abstract List<Track> load(String id);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		mProgress = v.findViewById(R.id.progress);
		mAdapter = new JamAdapter(getActivity());
		ListView list = (ListView) v.findViewById(R.id.list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyApp.getInstance().getPlayerEngine().play(mTracks, position);
			}
		});
		final String id = getArguments().getString("id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Track> tracks = load(id);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onComplete(tracks);
					}
				});
			}
		}).start();
		return v;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(List<?> respond) {
		mTracks = (List<Track>) respond;
		mProgress.setVisibility(View.GONE);
		mAdapter.addAll(mTracks);
	}
}
