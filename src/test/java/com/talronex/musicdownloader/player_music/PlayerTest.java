/*
 * Robolectric tests for playback: the launcher's player bar, the now-playing list, the bar inside
 * a NewWindowActivity page, and MyPlaylist's wrapping and copying. setUp creates playlist "Mix"
 * holding four SoundCloud-type tracks "Song 0" to "Song 3", each of duration "60", with a stream
 * URL registered in ShadowMediaPlayer as 60000 ms so prepare needs no network. playThird opens Mix
 * from the launcher and taps its third row. Bar buttons only send an intent to MyPlayerService, so
 * clickBar and serve run that intent in a service built by Robolectric and idle the looper before
 * engine state is read from MyApp.
 */
package com.talronex.musicdownloader.player_music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;


import com.musicmp3downloader.ilovemusic.R;
import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.base.MainActivity;
import com.talronex.musicdownloader.base.NewWindowActivity;
import com.talronex.musicdownloader.db.MySql;
import com.talronex.musicdownloader.layout.TracksListActivity;
import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.model.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Shared by setUp and serve, which reads the service intents started on it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the four tracks in insertion order for the tests that build MyPlaylist directly.
	 */
	private final List<Track> tracks = new ArrayList<Track>();
	/**
	 * Set only by playThird, so clickBar and barTitle(main) need playThird to run first.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		MySql.createPlaylist(app, "Mix");
		for (int i = 0; i < 4; i++) {
			Track t = new Track();
			t.setId("sc" + i);
			t.setName("Song " + i);
			t.setArtistName("Artist " + i);
			t.setType(MediaType.SOUND_CLOUD.name());
			t.setDuration("60");
			t.setStreamUrl("http://127.0.0.1:9/stream/" + i);
			// Registers media info for this exact stream source, so the player prepares it with
			// 60000 ms and no delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(t.getStreamUrl()),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
			MySql.moveToPlaylist(app, t, "Mix");
			tracks.add(t);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MyPlayerEngine engine() {
		return MyApp.getInstance().getPlayerEngine();
	}

	/**
	 * Also tolerates a null adapter while the list is still loading; gives up after 500 passes of
	 * 20 ms and then asserts the count.
	 */
	private static void waitForRows(ListView list, int count) throws InterruptedException {
		for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() != count); i++) {
			idle();
			Thread.sleep(20);
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	private static void click(ListView list, int position) {
		// Clicks with a null view and the adapter's item id, then idles so work the click posted
		// runs.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		idle();
	}

	private static boolean marked(ListView list, int position) {
		// Builds the row afresh from the adapter with no convertView, so it reflects the current
		// selection.
		View row = list.getAdapter().getView(position, null, list);
		return shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.drop_shadow_row;
	}

	private String barTitle(Activity a) {
		return ((TextView) a.findViewById(R.id.barTitle)).getText().toString();
	}

	/**
	 * Returns the resource id the button's drawable was created from, compared with MyTheme.play
	 * or MyTheme.pause.
	 */
	private int icon(Activity a, int id) {
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Opens the launcher's playlist "Mix" and taps its third favourite. */
	private ListView playThird() throws InterruptedException {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Launcher section 5 lists the playlists; its one row is Mix, which opens to four rows,
		// and tapping index 2 plays "Song 2".
		click((ListView) main.findViewById(R.id.menuList), 5);
		ListView list = main.findViewById(R.id.list);
		waitForRows(list, 1);
		click(list, 0);
		waitForRows(list, 4);
		click(list, 2);
		return list;
	}

	/** Runs the intent the screen sent to the service in a service built for it. */
	private void serve() {
		// Takes the intent the last bar or list click started on the application; startCommand(0,
		// 1) then delivers it with no flags and start id 1.
		Intent intent = shadowOf(app).getNextStartedService();
		Robolectric.buildService(MyPlayerService.class, intent).create().startCommand(0, 1);
		idle();
	}

	private void clickBar(int id) {
		main.findViewById(id).performClick();
		serve();
	}

	@Test
	public void tapThirdRowPlaysItAndBarShowsIt() throws Exception {
		ListView list = playThird();
		assertEquals(2, engine().getPlaylist().getSelectedIndex());
		assertTrue(engine().isPlaying());
		assertEquals("Song 2", barTitle(main));
		// While playing, the play button shows the pause icon.
		assertEquals(MyTheme.pause, icon(main, R.id.barPlay));
		assertTrue(marked(list, 2));
		assertFalse(marked(list, 0));
	}

	@Test
	public void barNextPreviousPausePlay() throws Exception {
		playThird();
		// From index 2, next gives "Song 3"; two previous steps give index 1, "Song 1".
		clickBar(R.id.barNext);
		assertEquals("Song 3", barTitle(main));
		assertTrue(engine().isPlaying());
		clickBar(R.id.barPrev);
		clickBar(R.id.barPrev);
		assertEquals("Song 1", barTitle(main));
		// barPlay toggles: the first click pauses and shows the play icon, the second resumes and
		// shows pause, with the selection left at 1.
		clickBar(R.id.barPlay);
		assertFalse(engine().isPlaying());
		assertEquals(MyTheme.play, icon(main, R.id.barPlay));
		clickBar(R.id.barPlay);
		assertTrue(engine().isPlaying());
		assertEquals(MyTheme.pause, icon(main, R.id.barPlay));
		assertEquals(1, engine().getPlaylist().getSelectedIndex());
	}

	@Test
	public void nowPlayingListSkipsToTappedRow() throws Exception {
		playThird();
		// barList opens TracksListActivity, which lists the four queued tracks with the playing
		// row 2 marked.
		main.findViewById(R.id.barList).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(TracksListActivity.class.getName(), started.getComponent().getClassName());
		TracksListActivity now = Robolectric.buildActivity(TracksListActivity.class, started).setup().get();
		ListView list = now.findViewById(R.id.list);
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(marked(list, 2));
		// Clicking row 0 sends a service intent; once served, track 0 plays and both the list's
		// title view and the launcher bar show "Song 0".
		click(list, 0);
		serve();
		assertEquals(0, engine().getPlaylist().getSelectedIndex());
		assertTrue(engine().isPlaying());
		assertTrue(marked(list, 0));
		assertFalse(marked(list, 2));
		assertEquals("Song 0", ((TextView) now.findViewById(R.id.title)).getText().toString());
		assertEquals("Song 0", barTitle(main));
	}

	@Test
	public void newWindowBarClosesOnBackAndOpensFromItsButton() throws Exception {
		playThird();
		Track genre = new Track();
		genre.setGenre("Rock");
		// A genre page is enough to host the bar, which shows the track already playing.
		Intent intent = new Intent(app, NewWindowActivity.class).putExtra("EXTRA_PAGE", Constant.Pages.SC_GENRE)
				.putExtra("EXTRA_TRACK", genre);
		NewWindowActivity window = Robolectric.buildActivity(NewWindowActivity.class, intent).setup().get();
		View bar = window.findViewById(R.id.playerBar);
		assertEquals("Song 2", barTitle(window));
		// The first back hides the bar rather than closing the window; switchPlayerBar shows it
		// again.
		window.onBackPressed();
		assertEquals(View.GONE, bar.getVisibility());
		assertFalse(window.isFinishing());
		window.findViewById(R.id.switchPlayerBar).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Hiding the bar again with its button lets the next back finish the window.
		window.findViewById(R.id.switchPlayerBar).performClick();
		window.onBackPressed();
		assertTrue(window.isFinishing());
	}

	@Test
	public void nowPlayingListWithNothingPlayingCloses() {
		// Built with no track ever played, the now-playing list finishes during setup.
		assertTrue(Robolectric.buildActivity(TracksListActivity.class).setup().get().isFinishing());
	}

	@Test
	public void selectionWrapsAtBothEndsAndCompletionGoesOn() {
		// Index 3 is the last of four: next wraps to 0, and previous from 0 wraps back to 3.
		MyPlaylist playlist = new MyPlaylist(tracks, 3);
		playlist.selectNext();
		assertEquals(0, playlist.getSelectedIndex());
		playlist.selectPrevious();
		assertEquals(3, playlist.getSelectedIndex());

		engine().play(tracks, 3);
		idle();
		// Advancing the clock 61 s passes the 60000 ms duration of the last track, so completion
		// moves on, wrapping to index 0, and playback continues.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(0, engine().getPlaylist().getSelectedIndex());
		assertTrue(engine().isPlaying());
	}

	@Test
	public void copyStaysApartFromPlaylist() {
		// Clearing the source list and removing from a returned copy leave the playlist with four
		// tracks and "Song 1" still selected.
		MyPlaylist playlist = new MyPlaylist(tracks, 1);
		tracks.clear();
		ArrayList<Track> copy = playlist.getPlaylistCopy();
		copy.remove(0);
		assertEquals(4, playlist.getPlaylistCopy().size());
		assertEquals("Song 1", playlist.getSelectedTrack().getName());
	}
}
