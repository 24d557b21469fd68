/*
 * Starts the local web API server and the media provider, launches MainActivity, and prints the
 * visible texts of each launcher section in turn. It then opens section 0 again, plays its first
 * song and prints the player bar's title. The run makes no assertions and only prints; it reuses
 * AppTest.waitFor to run posted work.
 */
package com.talronex.musicdownloader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.musicmp3downloader.ilovemusic.R;
import com.talronex.musicdownloader.base.MainActivity;
import com.talronex.musicdownloader.stubs.MediaStoreProvider;
import com.talronex.musicdownloader.stubs.WebApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start (see README): the stand-ins, then MyApp and the launcher under Robolectric, printing
 * what each section of the launcher screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Runs once for the class, so the server is up before any activity issues its first request.
	 */
	@BeforeClass
	public static void startStandIns() throws Exception {
		WebApiServer.start();
	}

	@Test
	public void start() throws Exception {
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
		// Every data source reports a duration of 180000 ms (three minutes) and no preparation
		// delay, so playback can start right away.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = main.findViewById(R.id.menuList);
		for (int section = 0; section < menu.getCount(); section++) {
			menu.performItemClick(null, section, section);
			// Spends three real seconds per section, flushing the main looper every 20 ms, because
			// the condition () -> true returns after a single pass.
			long end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end) {
				AppTest.waitFor(() -> true);
			}
			StringBuilder screen = new StringBuilder();
			print(main.getWindow().getDecorView(), screen);
			System.out.println("==\n" + screen);
		}
		ListView songs = main.findViewById(R.id.list);
		// Section 0 is clicked again so that R.id.list holds its songs before the first row is
		// played.
		menu.performItemClick(null, 0, 0);
		AppTest.waitFor(() -> songs.getCount() > 0);
		songs.performItemClick(null, 0, 0);
		AppTest.waitFor(() -> true);
		System.out.println("== Playing: " + ((TextView) main.findViewById(R.id.barTitle)).getText());
	}

	/** The texts a person sees, a list's rows each on its own line. */
	private static void print(View view, StringBuilder out) {
		// The launcher menu is skipped so its entries are not repeated in every section's dump.
		if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.menuList) {
			return;
		}
		// This check must come before the ViewGroup check, because an AdapterView is also a
		// ViewGroup. Rows come from the adapter, so each one is printed, not only the rows
		// attached as children.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				StringBuilder row = new StringBuilder();
				print(list.getAdapter().getView(i, null, (ViewGroup) list), row);
				// Each row's texts are trimmed and kept on one indented line, for example "  Song
				// | Ann |".
				out.append("  ").append(row.toString().trim().replace('\n', ' ')).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Empty texts are left out so blank labels add no stray separators.
			out.append(((TextView) view).getText()).append(" | ");
		}
	}
}
