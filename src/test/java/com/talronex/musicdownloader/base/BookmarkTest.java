/*
 * Tests bookmarks from end to end: adding one from a genre page through its confirm dialog,
 * finding it in the launcher's bookmarks section, reopening the page from it and deleting it
 * there. It also tests MySql's lookup, which must match the page kind, title and id together. Both
 * tests go through MySql and the same application context.
 */
package com.talronex.musicdownloader.base;

import static com.talronex.musicdownloader.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.musicmp3downloader.ilovemusic.R;
import com.talronex.musicdownloader.db.MySql;
import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Opens the genre page for "Jazz" and flushes the main looper once, so the page has handled
	 * its first posted work before the test reads its views.
	 */
	private NewWindowActivity openGenrePage() throws InterruptedException {
		Track track = new Track();
		track.setName("Jazz");
		Intent intent = new Intent().putExtra("EXTRA_PAGE", Constant.Pages.MEDIA_GENRE).putExtra("EXTRA_TRACK", track);
		NewWindowActivity page = Robolectric.buildActivity(NewWindowActivity.class, intent).setup().get();
		waitFor(() -> true);
		return page;
	}

	@Test
	public void bookmarkAPageListItAndRemoveIt() throws InterruptedException {
		NewWindowActivity page = openGenrePage();
		View button = page.findViewById(R.id.bookmarkButton);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// The bookmark is stored only after the dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button is hidden once the bookmark exists, and this may happen after a background
		// write, hence the wait.
		waitFor(() -> button.getVisibility() == View.GONE);
		// For a genre page the test expects the track name to be stored as both the title and the
		// id.
		assertTrue(MySql.checkIfBookmarkExist(ctx, Constant.Pages.MEDIA_GENRE, "Jazz", "Jazz"));
		// A newly opened page for the same genre starts with the button hidden.
		assertEquals(View.GONE, openGenrePage().findViewById(R.id.bookmarkButton).getVisibility());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = main.findViewById(R.id.menuList);
		// Position 6 is the bookmarks section, and its list is filled asynchronously.
		menu.performItemClick(null, 6, 6);
		ListView list = main.findViewById(R.id.list);
		waitFor(() -> list.getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Jazz", ((TextView) row.findViewById(R.id.title)).getText().toString());

		// Clicking the row is expected to start NewWindowActivity with the same page kind and
		// track that were bookmarked.
		list.performItemClick(row, 0, 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(Constant.Pages.MEDIA_GENRE, opened.getSerializableExtra("EXTRA_PAGE"));
		assertEquals("Jazz", ((Track) opened.getParcelableExtra("EXTRA_TRACK")).getName());

		// The row's menu button asks for confirmation, and its positive button removes the
		// bookmark and empties the list.
		row.findViewById(R.id.menuButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getCount() == 0);
		assertFalse(MySql.checkIfBookmarkExist(ctx, Constant.Pages.MEDIA_GENRE, "Jazz", "Jazz"));
	}

	@Test
	public void bookmarkLookupMatchesPageTitleAndId() {
		// A lookup succeeds only when the page kind, the name and the id all match. Changing any
		// one of the three, as in the next three lines, finds nothing.
		MySql.addToBookmark(ctx, Constant.Pages.SC_USER, "Ann", "12");
		assertTrue(MySql.checkIfBookmarkExist(ctx, Constant.Pages.SC_USER, "Ann", "12"));
		assertFalse(MySql.checkIfBookmarkExist(ctx, Constant.Pages.SC_ARTIST, "Ann", "12"));
		assertFalse(MySql.checkIfBookmarkExist(ctx, Constant.Pages.SC_USER, "Bob", "12"));
		assertFalse(MySql.checkIfBookmarkExist(ctx, Constant.Pages.SC_USER, "Ann", "13"));
	}
}
