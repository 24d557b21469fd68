/*
 * Runs the main screen. A side menu picks a section: local sections fill mList through a
 * CursorAdapter whose data comes from a loader keyed by the section number, while SoundCloud and
 * Jamendo swap a fragment into the container and hide the list. Opening a playlist sets mPlaylist
 * and reloads the list through the FAVORITES loader. The reorder button toggles a DragListAdapter
 * and saves the new order. Row clicks either start playback through the player engine or open a
 * detail page, and player-bar updates redraw the list so the playing row stays marked.
 */
package com.talronex.musicdownloader.base;

import android.app.Fragment;
import android.app.LoaderManager.LoaderCallbacks;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.talronex.musicdownloader.AppSettings;
import com.talronex.musicdownloader.adapter.BookmarksCursorAdapter;
import com.talronex.musicdownloader.adapter.DragListAdapter;
import com.talronex.musicdownloader.adapter.FavoriteAdapter;
import com.talronex.musicdownloader.adapter.MenuAdapter;
import com.talronex.musicdownloader.adapter.MusicAlbumCursorAdapter;
import com.talronex.musicdownloader.adapter.MusicArtistCursorAdapter;
import com.talronex.musicdownloader.adapter.MusicCursorAdapter;
import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.db.MyProvider;
import com.talronex.musicdownloader.db.MySql;
import com.talronex.musicdownloader.jamendo.GenreJam;
import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.soundcloud.MainSC;
import com.musicmp3downloader.ilovemusic.R;

import java.util.ArrayList;

/**
 * The start: a menu of sections beside the section's list, above the player bar.
 */
public class MainActivity extends PlayerActivity implements LoaderCallbacks<Cursor> {

	/**
	 * These numbers serve at once as menu positions, indexes into the titles array and loader ids.
	 * FAVORITES has no menu entry and is used only as the loader id of a playlist's favourites.
	 */
	private static final int SONGS = 0, ALBUMS = 1, ARTISTS = 2, SOUNDCLOUD = 3, JAMENDO = 4, PLAYLISTS = 5,
			BOOKMARKS = 6, FAVORITES = 7;
	/**
	 * Seven entries, 0 to 6. The order must match the section numbers and the titles at
	 * showSection, since a menu click passes its position straight through as the section.
	 */
	private static final int[] SECTIONS = { R.drawable.menu_songs, R.drawable.menu_albums, R.drawable.menu_artists,
			R.drawable.menu_soundcloud, R.drawable.menu_jamendo, R.drawable.menu_playlists, R.drawable.menu_bookmarks };

	private ListView mList;
	private View mContainer;
	private TextView mTitle;
	private Button mReorder;
	private CursorAdapter mAdapter;
	private int mSection;
	/** The playlist whose favourites are shown, or null. */
	private String mPlaylist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView. The layout must be set
		// before super.onCreate, because PlayerActivity.onCreate looks up the player bar in it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		initAds(AppSettings.sAdMobBannerIdFirst, true);

		mList = (ListView) findViewById(R.id.list);
		mContainer = findViewById(R.id.container);
		mTitle = (TextView) findViewById(R.id.title);
		mReorder = (Button) findViewById(R.id.reorder);
		mReorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchReorder();
			}
		});

		ListView menu = (ListView) findViewById(R.id.menuList);
		MenuAdapter menuAdapter = new MenuAdapter(this);
		for (int section : SECTIONS) {
			menuAdapter.add(section);
		}
		menu.setAdapter(menuAdapter);
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showSection(position);
			}
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRowClick((Cursor) parent.getItemAtPosition(position), position);
			}
		});
		// The screen opens on the device's songs.
		showSection(SONGS);
	}

	private void showSection(int section) {
		mSection = section;
		// Any section change leaves a playlist's detail view, so the back handling and the loader
		// filter fall back to mSection.
		mPlaylist = null;
		mReorder.setVisibility(View.GONE);
		String[] titles = { "Songs", "Albums", "Artists", "SoundCloud", "Jamendo", "Playlists", "Bookmarks" };
		mTitle.setText(titles[section]);
		// Web sections return before any loader restart. mAdapter keeps the previous adapter, and
		// onLoadFinished ignores results whose id no longer matches mSection.
		if (section == SOUNDCLOUD || section == JAMENDO) {
			Fragment fragment = section == SOUNDCLOUD ? new MainSC() : GenreJam.newInstance("");
			getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
			mList.setVisibility(View.GONE);
			mContainer.setVisibility(View.VISIBLE);
			return;
		}
		// Clears a fragment left over from a web section, so it does not sit behind the list.
		Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
		if (fragment != null) {
			getFragmentManager().beginTransaction().remove(fragment).commit();
		}
		mContainer.setVisibility(View.GONE);
		mList.setVisibility(View.VISIBLE);
		// Each adapter starts without a cursor. The loader restarted below supplies the rows.
		switch (section) {
		case SONGS:
			setAdapter(new MusicCursorAdapter(this, new String[0], new int[0], false, null, mList));
			break;
		case ALBUMS:
			setAdapter(new MusicAlbumCursorAdapter(this, R.layout.row_grid, null,
					new String[] { MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST },
					new int[] { R.id.title, R.id.desc }, mList));
			break;
		case ARTISTS:
			setAdapter(new MusicArtistCursorAdapter(this, R.layout.row_grid, null,
					new String[] { MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS },
					new int[] { R.id.title, R.id.desc }, mList));
			break;
		case PLAYLISTS:
			setAdapter(new SimpleCursorAdapter(this, R.layout.row_add_to_playlist, null,
					new String[] { "playlist_name" }, new int[] { R.id.title }, 0));
			break;
		case BOOKMARKS:
			setAdapter(new BookmarksCursorAdapter(this, R.layout.row_music, null, new String[0], new int[0]));
			break;
		}
		// The section number doubles as the loader id, which picks the query in onCreateLoader.
		// Restarting drops any earlier result for that id and queries again.
		getLoaderManager().restartLoader(section, null, this);
	}

	private void showPlaylist(String name) {
		// Must be set before the loader restarts, because onCreateLoader reads mPlaylist as the
		// selection argument of the FAVORITES query.
		mPlaylist = name;
		mTitle.setText(name);
		mReorder.setVisibility(View.VISIBLE);
		setAdapter(new FavoriteAdapter(this, new String[0], new int[0], true, name, mList));
		getLoaderManager().restartLoader(FAVORITES, null, this);
	}

	private void setAdapter(CursorAdapter adapter) {
		mAdapter = adapter;
		mList.setAdapter(adapter);
	}

	/**
	 * Enters the reorder mode of the playlist shown, or leaves it and saves the new order.
	 */
	private void switchReorder() {
		// Leaving reorder mode saves the dragged order, then showPlaylist reloads the rows sorted
		// by the stored positions.
		if (mAdapter instanceof DragListAdapter) {
			MySql.savePlaylistOrder(this, ((DragListAdapter) mAdapter).getDragModel());
			showPlaylist(mPlaylist);
		} else if (mAdapter.getCursor() != null) {
			// Entering reorder mode reuses the cursor already shown instead of querying again.
			// Before any cursor has loaded, the button does nothing.
			setAdapter(new DragListAdapter(this, R.layout.row_grid, mAdapter.getCursor(), new String[0], new int[0], 0));
		}
	}

	private void onRowClick(Cursor cursor, int position) {
		// Clicks are ignored in reorder mode, where rows are only dragged, and on rows without
		// data.
		if (cursor == null || mAdapter instanceof DragListAdapter) {
			return;
		}
		// Each section fills only the fields its target page reads.
		Track track = new Track();
		switch (mSection) {
		case SONGS:
			play(cursor, position, false);
			break;
		case ALBUMS:
			track.setAlbumId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums._ID)));
			track.setAlbumName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM)));
			startPage(Constant.Pages.MEDIA_ALBUM, track);
			break;
		case ARTISTS:
			track.setArtistId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists._ID)));
			track.setArtistName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST)));
			startPage(Constant.Pages.MEDIA_ARTIST, track);
			break;
		case PLAYLISTS:
			// In Playlists, a click on a playlist name opens its favourites. Once mPlaylist is
			// set, the rows are favourites and a click plays from that row.
			if (mPlaylist == null) {
				showPlaylist(cursor.getString(cursor.getColumnIndex("playlist_name")));
			} else {
				play(cursor, position, true);
			}
			break;
		case BOOKMARKS:
			// Each page reads the bookmark's id and name from its own fields of the track.
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			track.setId(id);
			track.setName(name);
			track.setGenre(name);
			track.setArtistId(id);
			track.setArtistName(name);
			track.setAlbumId(id);
			track.setAlbumName(name);
			// The type column holds the page constant's name, as stored when bookmarking. A value
			// that matches no page throws IllegalArgumentException.
			startPage(Constant.Pages.valueOf(cursor.getString(cursor.getColumnIndex("type"))), track);
			break;
		}
	}

	/**
	 * Plays the list shown, songs or a playlist's favourites, from the row at position.
	 */
	private void play(Cursor cursor, int position, boolean isFavorite) {
		ArrayList<Track> tracks = new ArrayList<Track>();
		// Walks the whole cursor from its first row, so each track's list index equals its row
		// position. The start index passed to the engine then points at the clicked row.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			tracks.add(isFavorite ? favorite(cursor) : Track.fromMedia(cursor));
		}
		MyApp.getInstance().getPlayerEngine().play(tracks, position);
		// Redraws the rows so the newly playing one is marked.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads back the columns that MySql.moveToPlaylist writes for a favourite.
	 */
	private static Track favorite(Cursor c) {
		Track track = new Track();
		track.setId(c.getString(c.getColumnIndex("track_id")));
		track.setName(c.getString(c.getColumnIndex("track_name")));
		track.setType(c.getString(c.getColumnIndex("type")));
		track.setGenre(c.getString(c.getColumnIndex("genre")));
		track.setLink(c.getString(c.getColumnIndex("link")));
		track.setDuration(c.getString(c.getColumnIndex("track_duration")));
		track.setStreamUrl(c.getString(c.getColumnIndex("stream")));
		track.setAlbumId(c.getString(c.getColumnIndex("album_id")));
		track.setAlbumName(c.getString(c.getColumnIndex("album_name")));
		track.setArtworkUrl(c.getString(c.getColumnIndex("artwork")));
		track.setArtistName(c.getString(c.getColumnIndex("artist_name")));
		track.setArtistId(c.getString(c.getColumnIndex("artist_id")));
		return track;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		switch (id) {
		case SONGS:
			// The IS_MUSIC filter leaves out audio that the media store does not flag as music.
			return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Track.MEDIA_COLUMNS,
					MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
		case ALBUMS:
			return new CursorLoader(this, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
					MediaStore.Audio.Media.ALBUM_ID }, null, null, MediaStore.Audio.Albums.ALBUM);
		case ARTISTS:
			return new CursorLoader(this, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
					MediaStore.Audio.Artists.NUMBER_OF_TRACKS, MediaStore.Audio.Media.ALBUM_ID }, null, null,
					MediaStore.Audio.Artists.ARTIST);
		case PLAYLISTS:
			return new CursorLoader(this, MyProvider.PLAYLIST_URI, null, null, null, "playlist_name");
		case BOOKMARKS:
			return new CursorLoader(this, MyProvider.BOOKMARK_URI, null, null, null, "name");
		default:
			// Only FAVORITES reaches this branch, and it filters by mPlaylist. Ordering by
			// position_playlist applies a saved reorder, and _id breaks ties between rows with
			// equal positions.
			return new CursorLoader(this, MyProvider.FAVORITE_URI, null, "playlist_name = ?",
					new String[] { mPlaylist }, "position_playlist, _id");
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Accepts only the loader that matches the current view. For example, with playlist "Road"
		// open, wanted is 7 and a late ALBUMS result (id 1) is dropped. In reorder mode, reloads
		// never replace the dragged cursor.
		int wanted = mPlaylist == null ? mSection : FAVORITES;
		if (loader.getId() == wanted && !(mAdapter instanceof DragListAdapter)) {
			mAdapter.swapCursor(cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	/**
	 * The list shown marks the playing row anew when the track changes.
	 */
	@Override
	protected void updateBar() {
		// Adapters compare each row with the playing track when binding, so a plain redraw moves
		// the mark.
		super.updateBar();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		// From a playlist's favourites, Back returns to the playlist list instead of closing the
		// screen.
		if (mPlaylist != null) {
			showSection(PLAYLISTS);
		} else {
			super.onBackPressed();
		}
	}
}
