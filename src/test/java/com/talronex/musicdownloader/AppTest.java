/*
 * Robolectric tests of the launcher's start state, of how a stored theme number reaches every
 * screen, and of the theme fields MyTheme keeps. The other test classes import waitFor from here,
 * so its timing rules apply to all of them. The themeNumbers test reads MyTheme's static fields
 * before it writes any setting, because it expects the start-up value 7 (dark blue).
 */
package com.talronex.musicdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.musicmp3downloader.ilovemusic.R;
import com.talronex.musicdownloader.api.JamAPI;
import com.talronex.musicdownloader.api.SCAPI;
import com.talronex.musicdownloader.app.MySettings;
import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.base.MainActivity;
import com.talronex.musicdownloader.base.NewWindowActivity;
import com.talronex.musicdownloader.layout.PictureActivity;
import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.submenu.MenuMusicJamActivity;
import com.talronex.musicdownloader.submenu.MenuMusicSCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** Runs the main looper until the condition holds, for work done on background threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Ten seconds of wall-clock time, measured with real time rather than the looper's clock,
		// so a background thread that hangs still ends the test.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first delivers whatever background work has posted to the main thread before
			// the condition is checked. Passed () -> true, the method therefore idles once and
			// returns, which is how callers flush pending UI work.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			// fail throws an AssertionError, which is the only way out of the loop other than the
			// condition holding.
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// A real sleep gives executor threads time to run, because idling the looper only
			// advances its virtual clock.
			Thread.sleep(20);
		}
	}

	@Test
	public void appStartsAndShowsSections() {
		assertNotNull(SCAPI.instance);
		assertNotNull(JamAPI.instance);
		// Before any theme is stored, the current colour is dark blue, matching theme number 7 in
		// themeNumbers.
		assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.dark_blue), MyTheme.currentColor);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = main.findViewById(R.id.menuList);
		// The menu adapter yields drawable ids as items, so position 6 is the bookmarks entry;
		// BookmarkTest clicks that same position.
		assertEquals(7, menu.getCount());
		assertEquals(R.drawable.menu_bookmarks, menu.getItemAtPosition(6));
	}

	@Test
	public void screensApplyStoredTheme() {
		// The number is stored before the screens are built, so each screen reads it when it is
		// created; 3 is expected to mean the green style.
		MySettings.setTheme(RuntimeEnvironment.getApplication(), 3);
		int statusBar = RuntimeEnvironment.getApplication().getColor(R.color.primaryColorDark_green);
		Track track = new Track();
		track.setName("Jazz");
		Intent page = new Intent().putExtra("EXTRA_PAGE", Constant.Pages.MEDIA_GENRE).putExtra("EXTRA_TRACK", track);
		Intent menu = new Intent().putExtra("EXTRA_TRACK_PARCELABLE", track);
		Activity[] screens = { Robolectric.buildActivity(NewWindowActivity.class, page).setup().get(),
				Robolectric.buildActivity(PictureActivity.class).setup().get(),
				Robolectric.buildActivity(MenuMusicSCActivity.class, menu).setup().get(),
				Robolectric.buildActivity(MenuMusicJamActivity.class, menu).setup().get() };
		for (Activity screen : screens) {
			// getThemeResId is called through reflection so the test can read the theme each
			// activity applied.
			assertEquals(R.style.AppTheme_green, (int) ReflectionHelpers.callInstanceMethod(screen, "getThemeResId"));
			assertEquals(statusBar, screen.getWindow().getStatusBarColor());
		}
		// the views are made in the theme: a text's link colour is the theme's accent
		int accent = RuntimeEnvironment.getApplication().getColor(R.color.green);
		assertEquals(accent, ((TextView) screens[0].findViewById(R.id.logo)).getLinkTextColors().getDefaultColor());
		assertEquals(accent, ((TextView) screens[3].findViewById(R.id.title)).getLinkTextColors().getDefaultColor());
	}

	@Test
	public void themeNumbers() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// none stored: 7, dark blue
		assertEquals(7, MyTheme.currentThemeInt);
		assertEquals(R.drawable.ic_search_dark_blue, MyTheme.search);

		// Theme 9 maps to deep purple. MyTheme.update is called after storing it, because the
		// static fields are checked right after that call.
		MySettings.setTheme(app, 9);
		MyTheme.update(app);
		assertEquals(app.getColor(R.color.deep_purple), MyTheme.currentColor);
		assertEquals(R.drawable.ic_play_deep_purple, MyTheme.play);
		// The progress drawable is expected to stay the dark-blue one, even under theme 9.
		assertEquals(R.drawable.dark_blue_scrubber_progress_horizontal_holo_light, MyTheme.progressDrawable);

		// 0 (grey) has no icons: the last theme's stay
		MySettings.setTheme(app, 0);
		MyTheme.update(app);
		assertEquals(0, MyTheme.currentThemeInt);
		assertEquals(R.drawable.ic_play_deep_purple, MyTheme.play);
		// The stored number reads back as 0, even though the icon fields kept the previous theme's
		// values.
		assertTrue(MySettings.getTheme(app) == 0);
	}
}
