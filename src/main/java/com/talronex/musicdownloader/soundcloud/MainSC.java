package com.talronex.musicdownloader.soundcloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talronex.musicdownloader.api.SCAPI;
import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.base.NewWindowActivity;
import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.Track;
import com.musicmp3downloader.ilovemusic.R;

import java.util.List;

/**
 * The SoundCloud home: tracks of the type chosen in the spinner, users and groups, each searched
 * by the text in the search field. A user opens the page of its tracks, a group its page.
 */
public class MainSC extends SCPage implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/** The chosen entry of R.array.sc_sort; SCAPI reads it as the type of the tracks. */
	public static int sSortPosition;

	private static final int TRACKS = 0, USERS = 1, GROUPS = 2;

	private int mMode = TRACKS;
	private String mQuery = "";
	private EditText mSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_sc, container, false);
		Spinner sort = (Spinner) view.findViewById(R.id.sort);
		sort.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.sc_sort,
				android.R.layout.simple_spinner_dropdown_item));
		sort.setSelection(sSortPosition);
		sort.setOnItemSelectedListener(this);
		mSearch = (EditText) view.findViewById(R.id.search);
		for (int id : new int[] { R.id.searchButton, R.id.tracks, R.id.users, R.id.groups }) {
			view.findViewById(id).setOnClickListener(this);
		}
		return bind(view);
	}

	/** A list button shows its list, the search button the list shown, searched by the field's text. */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id != R.id.searchButton) {
			mMode = id == R.id.users ? USERS : id == R.id.groups ? GROUPS : TRACKS;
		}
		mQuery = mSearch.getText().toString().trim();
		show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position != sSortPosition) {
			sSortPosition = position;
			show();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected List<Track> load(int offset) {
		boolean all = TextUtils.isEmpty(mQuery);
		switch (mMode) {
		case USERS:
			return all ? SCAPI.instance.getUsers(offset) : SCAPI.instance.getUsersSearch(offset, mQuery);
		case GROUPS:
			return all ? SCAPI.instance.getGroups(offset) : SCAPI.instance.getGroupsSearch(offset, mQuery);
		default:
			return all ? SCAPI.instance.getTracks(offset) : SCAPI.instance.getSearchTracks(offset, mQuery, "");
		}
	}

	@Override
	protected ArrayAdapter<Track> newAdapter() {
		return mMode == TRACKS ? super.newAdapter() : new RowAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mMode == TRACKS) {
			super.onItemClick(parent, view, position, id);
			return;
		}
		Constant.Pages page = mMode == USERS ? Constant.Pages.SC_USER : Constant.Pages.SC_GROUP;
		startActivity(new Intent(getActivity(), NewWindowActivity.class).putExtra("EXTRA_PAGE", page)
				.putExtra("EXTRA_TRACK", mAdapter.getItem(position)));
		getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/** A user's or group's row: its picture, its name, and the group's description or the user's track count. */
	private class RowAdapter extends ArrayAdapter<Track> {

		RowAdapter() {
			super(getActivity(), 0);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = LayoutInflater.from(getContext()).inflate(R.layout.row_grid, parent, false);
			}
			Track track = getItem(position);
			((TextView) v.findViewById(R.id.title)).setText(track.getName());
			((TextView) v.findViewById(R.id.desc)).setText(track.getAlbumName() != null ? track.getAlbumName()
					: getString(R.string.sc_track_count, track.getTrackCount()));
			MyApp.getInstance().getMyImageUtil().loadImage(track.getArtworkUrl(), (ImageView) v.findViewById(R.id.image));
			return v;
		}
	}
}
