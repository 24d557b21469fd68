/*
 * Tests favourite playlists in two ways: through the screens (MakePlaylistActivity,
 * MoveToOtherPlaylistActivity, the SoundCloud track menu and the launcher's playlist section with
 * drag reordering) and through MySql and MyProvider's content URIs. Every test writes rows with
 * MySql and then reads them back through the content resolver, with playlistOf or rows, to check
 * what was stored. Tracks are built locally as SoundCloud tracks with a 61-second duration.
 */
package com.talronex.musicdownloader.layout;

import static com.talronex.musicdownloader.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.musicmp3downloader.ilovemusic.R;
import com.talronex.musicdownloader.base.MainActivity;
import com.talronex.musicdownloader.db.MyProvider;
import com.talronex.musicdownloader.db.MySql;
import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.submenu.MenuMusicSCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * A SoundCloud track whose name is "Song " plus its id and whose duration is the text "61",
	 * which is stored later as an integer.
	 */
	private static Track track(String id) {
		Track track = new Track();
		track.setId(id);
		track.setName("Song " + id);
		track.setArtistName("Ann");
		track.setType(MediaType.SOUND_CLOUD.name());
		track.setDuration("61");
		return track;
	}

	private String playlistOf(String trackId) {
		try (Cursor c = ctx.getContentResolver().query(MyProvider.FAVORITE_URI, null, "track_id = ?",
				new String[] { trackId }, null)) {
			// Gives "playlist/track name" for the track's favourite row, or null when the track is
			// in no playlist.
			return c.moveToFirst() ? c.getString(c.getColumnIndex("playlist_name")) + "/"
					+ c.getString(c.getColumnIndex("track_name")) : null;
		}
	}

	@Test
	public void makePlaylistReturnsTheTypedName() {
		MakePlaylistActivity make = Robolectric.buildActivity(MakePlaylistActivity.class).setup().get();
		make.findViewById(R.id.create).performClick();
		// An empty name shows a toast and keeps the screen open.
		assertEquals(ctx.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
		assertFalse(make.isFinishing());

		((EditText) make.findViewById(R.id.playlist)).setText("Road");
		make.findViewById(R.id.create).performClick();
		// A typed name is returned as the result in EXTRA_ALBUM_TITLE, and the screen finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(make).getResultCode());
		assertEquals("Road", shadowOf(make).getResultIntent().getStringExtra("EXTRA_ALBUM_TITLE"));
		assertTrue(make.isFinishing());
	}

	@Test
	public void addToFavoriteCreatesAPlaylistAndPutsTheTrackInIt() throws InterruptedException {
		// "Road" exists before the picker opens, so creating it again must fail.
		MySql.createPlaylist(ctx, "Road");
		MenuMusicSCActivity menu = Robolectric.buildActivity(MenuMusicSCActivity.class,
				new Intent().putExtra("EXTRA_TRACK_PARCELABLE", track("7"))).setup().get();
		menu.findViewById(R.id.addToFavorite).performClick();
		Intent pick = shadowOf(menu).getNextStartedActivity();
		assertEquals(MoveToOtherPlaylistActivity.class.getName(), pick.getComponent().getClassName());

		MoveToOtherPlaylistActivity mover = Robolectric.buildActivity(MoveToOtherPlaylistActivity.class, pick).setup().get();
		ListView list = mover.findViewById(R.id.grid);
		// The picker's list starts with the one existing playlist.
		waitFor(() -> list.getCount() == 1);
		mover.findViewById(R.id.newButton).performClick();
		Intent make = shadowOf(mover).getNextStartedActivityForResult().intent;
		assertEquals(MakePlaylistActivity.class.getName(), make.getComponent().getClassName());
		// The result is fed back through the shadow in place of running MakePlaylistActivity. A
		// duplicate name shows the playlist-created-fail toast.
		shadowOf(mover).receiveResult(make, Activity.RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", "Road"));
		waitFor(() -> ctx.getString(R.string.playlist_created_fail).equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(mover).receiveResult(make, Activity.RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", "Sea"));
		// A new name adds a second playlist to the picker.
		waitFor(() -> list.getCount() == 2);

		// The rows' order is not fixed, so the test finds the row showing "Sea".
		int sea = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().equals("Sea") ? 0 : 1;
		list.performItemClick(null, sea, 0);
		waitFor(mover::isFinishing);
		// Picking a playlist moves the track into it, finishes the picker and shows a toast that
		// ends with the moved-to-playlist text and the playlist name.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(ctx.getString(R.string.moved_to_playlist) + " Sea"));
		assertEquals("Sea/Song 7", playlistOf("7"));
	}

	@Test
	public void favoriteMenuRemovesRenamesAndMoves() throws InterruptedException {
		MySql.moveToPlaylist(ctx, track("8"), "Road");
		Intent intent = new Intent().putExtra("EXTRA_TRACK_PARCELABLE", track("8"));
		MenuMusicSCActivity menu = Robolectric.buildActivity(MenuMusicSCActivity.class, intent).setup().get();
		// Once the track is a favourite, the menu hides its add button.
		assertEquals(View.GONE, menu.findViewById(R.id.addToFavorite).getVisibility());

		menu.findViewById(R.id.renameFavorite).performClick();
		EditText name = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		name.setText("");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		// An empty new name is rejected with a toast and leaves the row unchanged.
		assertEquals(ctx.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
		menu.findViewById(R.id.renameFavorite).performClick();
		name = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		name.setText("Night");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		// Renaming changes only the track name stored in the favourite row; its playlist stays
		// "Road".
		assertEquals("Road/Night", playlistOf("8"));

		// A fresh menu is built, so the move button is clicked on a new screen.
		menu = Robolectric.buildActivity(MenuMusicSCActivity.class, intent).setup().get();
		menu.findViewById(R.id.moveFavorite).performClick();
		Intent move = shadowOf(menu).getNextStartedActivity();
		assertEquals(MoveToOtherPlaylistActivity.class.getName(), move.getComponent().getClassName());
		assertEquals("8", ((Track) move.getParcelableExtra("EXTRA_TRACK")).getId());

		menu = Robolectric.buildActivity(MenuMusicSCActivity.class, intent).setup().get();
		menu.findViewById(R.id.removeFavorite).performClick();
		assertEquals(null, playlistOf("8"));
		// Removing the favourite deletes its row and closes the menu.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void moveToPlaylistInsertsOrUpdates() {
		assertTrue(MySql.moveToPlaylist(ctx, track("9"), "Road"));
		// Moving a track that already has a row updates that row instead of adding one, so only
		// one row exists afterwards.
		assertTrue(MySql.moveToPlaylist(ctx, track("9"), "Sea"));
		assertEquals("Sea/Song 9", playlistOf("9"));
		try (Cursor c = ctx.getContentResolver().query(MyProvider.FAVORITE_URI, null, null, null, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			// The duration text "61" is stored as the integer 61.
			assertEquals(61, c.getInt(c.getColumnIndex("track_duration")));
		}
		assertTrue(MySql.createPlaylist(ctx, "Road"));
		// createPlaylist returns false when the name already exists.
		assertFalse(MySql.createPlaylist(ctx, "Road"));
	}

	/** The number of rows, then the column's values in order. */
	private String rows(Uri uri, String column) {
		// Rows are sorted by the column itself, so the result is deterministic, for example "2
		// Hill Sea".
		try (Cursor c = ctx.getContentResolver().query(uri, null, null, null, column)) {
			String s = c.getCount() + "";
			while (c.moveToNext()) {
				s += " " + c.getString(c.getColumnIndex(column));
			}
			return s;
		}
	}

	@Test
	public void singleRowUrisReadUpdateAndDeleteTheirRow() {
		ContentResolver resolver = ctx.getContentResolver();
		MySql.createPlaylist(ctx, "Road");
		MySql.createPlaylist(ctx, "Sea");
		MySql.moveToPlaylist(ctx, track("5"), "Road");
		MySql.addToBookmark(ctx, Constant.Pages.SC_GENRE, "Rock", "40");
		MySql.addToBookmark(ctx, Constant.Pages.SC_GENRE, "Jazz", "41");

		// Appending an id to a table URI selects a single row. Playlist 1 is "Road" because it was
		// created first.
		Uri road = Uri.withAppendedPath(MyProvider.PLAYLIST_URI, "1");
		assertEquals("1 Road", rows(road, "playlist_name"));
		// The favourites URI with "5" finds Song 5 even though it is the only favourite row, which
		// shows that this segment is matched against the track id.
		assertEquals("1 Song 5", rows(Uri.withAppendedPath(MyProvider.FAVORITE_URI, "5"), "track_name"));
		ContentValues name = new ContentValues();
		name.put("playlist_name", "Hill");
		assertEquals(1, resolver.update(road, name, null, null));
		assertEquals("2 Hill Sea", rows(MyProvider.PLAYLIST_URI, "playlist_name"));
		assertEquals(1, resolver.delete(road, null, null));
		assertEquals("1 Sea", rows(MyProvider.PLAYLIST_URI, "playlist_name"));

		// Bookmark 1 is "Rock", the first bookmark added.
		Uri rock = Uri.withAppendedPath(MyProvider.BOOKMARK_URI, "1");
		name = new ContentValues();
		name.put("name", "Blues");
		assertEquals(1, resolver.update(rock, name, null, null));
		assertEquals("2 Blues Jazz", rows(MyProvider.BOOKMARK_URI, "name"));
		assertEquals(1, resolver.delete(rock, null, null));
		assertEquals("1 Jazz", rows(MyProvider.BOOKMARK_URI, "name"));
		// Deleting a bookmark leaves the playlists unchanged.
		assertEquals("1 Sea", rows(MyProvider.PLAYLIST_URI, "playlist_name"));
	}

	private static String titleAt(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
	}

	/**
	 * The touch lands 10 px from the left, at the vertical middle of the given child. The rows
	 * must therefore be laid out as children, which is why the reorder test waits for three
	 * children first.
	 */
	private static void touch(ListView list, int action, int row) {
		View child = list.getChildAt(row);
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, action, 10, (child.getTop() + child.getBottom()) / 2f, 0));
	}

	@Test
	public void reorderedPlaylistKeepsItsOrder() throws InterruptedException {
		MySql.createPlaylist(ctx, "Road");
		for (String id : new String[] { "1", "2", "3" }) {
			Track track = track(id);
			// a favourite with no artist name shows as well
			track.setArtistName(id.equals("3") ? "" : "Ann");
			// The third favourite has an empty artist name.
			MySql.moveToPlaylist(ctx, track, "Road");
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.list);
		((ListView) main.findViewById(R.id.menuList)).performItemClick(null, 5, 5);
		waitFor(() -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getCount() == 3);
		assertEquals("Song 1", titleAt(list, 0));
		list.getAdapter().getView(0, null, list).findViewById(R.id.menuButton).performClick();
		Intent menu = shadowOf(main).getNextStartedActivity();
		assertEquals(MenuMusicSCActivity.class.getName(), menu.getComponent().getClassName());
		// The track menu is given the name of the playlist that is open.
		assertEquals("Road", menu.getStringExtra("EXTRA_PLAYLIST_NAME"));

		// The reorder button turns drag mode on. A press on row 0 and a release on row 2 move Song
		// 1 to the end, giving the order Song 2, Song 3, Song 1. A second click turns drag mode
		// off.
		main.findViewById(R.id.reorder).performClick();
		waitFor(() -> list.getChildCount() == 3);
		touch(list, MotionEvent.ACTION_DOWN, 0);
		touch(list, MotionEvent.ACTION_UP, 2);
		assertEquals("Song 2", titleAt(list, 0));
		main.findViewById(R.id.reorder).performClick();

		// Going back shows the playlist list again, and reopening the playlist checks that the new
		// order was stored, not just shown.
		main.onBackPressed();
		waitFor(() -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getCount() == 3 && titleAt(list, 0).equals("Song 2"));
		assertEquals("Song 3", titleAt(list, 1));
		assertEquals("Song 1", titleAt(list, 2));
	}
}
