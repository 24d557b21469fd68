/*
 * Robolectric tests of the Jamendo section against the local web API server: the launcher list,
 * the genre, artist and album pages, each button of the track menu, the picture screen,
 * favourites, a server that cannot be reached, and JamAPI's mapping of results. The server starts
 * once, and its base URL is used to build the expected file and cover URLs. Tracks are fetched
 * through JamAPI.instance, so these tests rely on the server's fixed catalogue of five tracks with
 * ids 1001 to 1005, in that order.
 */
package com.talronex.musicdownloader.jamendo;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import com.musicmp3downloader.ilovemusic.R;
import com.talronex.musicdownloader.api.JamAPI;
import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.base.MainActivity;
import com.talronex.musicdownloader.base.NewWindowActivity;
import com.talronex.musicdownloader.db.MyProvider;
import com.talronex.musicdownloader.db.MySql;
import com.talronex.musicdownloader.layout.MoveToOtherPlaylistActivity;
import com.talronex.musicdownloader.layout.PictureActivity;
import com.talronex.musicdownloader.model.Constant.Pages;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.stubs.WebApiServer;
import com.talronex.musicdownloader.submenu.MenuMusicJamActivity;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JamendoTest {
    /**
     * The server's base URL is kept for the expected download and cover URLs, and to restore the
     * API endpoint after the unreachable-server test.
     */
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = WebApiServer.start().getBase();
    }

    /**
     * Runs up to 500 rounds of 20 ms, about ten seconds, and then asserts the condition. Unlike
     * AppTest.waitFor it runs only tasks that are already due and does not move the looper's
     * clock.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The page's list once loaded, with the names it shows. */
    private static ListView loaded(Activity a, int container) throws Exception {
        View c = a.findViewById(container);
        // The progress view may not exist until the page's content is inflated, so its absence
        // counts as still loading; once it is GONE, the list is filled.
        waitFor(() -> c.findViewById(R.id.progress) != null && c.findViewById(R.id.progress).getVisibility() == View.GONE);
        return c.findViewById(R.id.list);
    }

    private static String names(ListView list) {
        String s = "";
        // Every name is followed by ";", for example "Iron Steps;Loose Gravel;".
        for (int i = 0; i < list.getCount(); i++) s += ((Track) list.getItemAtPosition(i)).getName() + ";";
        return s;
    }

    private static Track track(String id) {
        // The first argument acts as a start index (0 gives five tracks, 3 gives two), so id 1004
        // gives index 3, and the first result is the track 1004 itself.
        return JamAPI.instance.getGenreTracks(Integer.parseInt(id) - 1001, "").get(0);
    }

    private static Activity page(Pages page, Track t) throws Exception {
        return Robolectric.buildActivity(NewWindowActivity.class, new Intent().putExtra("EXTRA_PAGE", page)
                .putExtra("EXTRA_TRACK", t)).setup().get();
    }

    private static MenuMusicJamActivity menu(Track t) {
        return Robolectric.buildActivity(MenuMusicJamActivity.class, new Intent().putExtra("EXTRA_TRACK_PARCELABLE", t))
                .setup().get();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the click's posted work. The result is the intent the activity started, or
        // null when it started none.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void launcherSectionListsAllTracksPlaysAndOpensMenu() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 4 of the launcher menu is the Jamendo section.
        shadowOf((ListView) a.findViewById(R.id.menuList)).performItemClick(4);
        ListView list = loaded(a, R.id.container);
        assertEquals("Morning Tide;Harbour Lights;Iron Steps;Loose Gravel;Night Static;", names(list));
        // A playback duration is set before the row is clicked, so the player can prepare the
        // track it selects.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(list).performItemClick(2);
        assertEquals("Iron Steps", MyApp.getInstance().getPlayerEngine().getPlaylist().getSelectedTrack().getName());
        // Row 1 is Harbour Lights, so the menu opens with track 1002.
        list.getAdapter().getView(1, null, list).findViewById(R.id.menuButton).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MenuMusicJamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", ((Track) next.getParcelableExtra("EXTRA_TRACK_PARCELABLE")).getId());
    }

    @Test
    public void pagesListAGenresAnArtistsAndAnAlbumsTracks() throws Exception {
        Track t = track("1004");
        // From track 1004 the genre and artist pages both list the last two tracks, while the
        // album page lists only that track.
        assertEquals("Iron Steps;Loose Gravel;", names(loaded(page(Pages.JAM_GENRE, t), R.id.containerNewWindow)));
        assertEquals("Iron Steps;Loose Gravel;", names(loaded(page(Pages.JAM_ARTIST, t), R.id.containerNewWindow)));
        assertEquals("Loose Gravel;", names(loaded(page(Pages.JAM_ALBUM, t), R.id.containerNewWindow)));
    }

    @Test
    public void menuOpensArtistAlbumAndGenrePages() {
        Track t = track("1001");
        int[] ids = { R.id.artist, R.id.album, R.id.genre };
        Pages[] pages = { Pages.JAM_ARTIST, Pages.JAM_ALBUM, Pages.JAM_GENRE };
        for (int i = 0; i < 3; i++) {
            // A new menu is built for each button, so the next started activity is the one that
            // button opened.
            Intent next = click(menu(t), ids[i]);
            assertEquals(pages[i], next.getSerializableExtra("EXTRA_PAGE"));
            assertEquals("1001", ((Track) next.getParcelableExtra("EXTRA_TRACK")).getId());
        }
    }

    @Test
    public void menuSharesOpensWebPageAndDownloads() {
        Track t = track("1001");
        // Sharing starts a chooser, and the real share intent sits in its EXTRA_INTENT. Its text
        // is the track name, a newline and the track's Jamendo page link.
        Intent share = click(menu(t), R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Morning Tide\nhttps://www.jamendo.com/track/1001", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://www.jamendo.com/track/1001", click(menu(t), R.id.webPage).getDataString());
        // For track 1005 the web-page button starts no activity and shows the cannot-load-page
        // toast instead.
        assertNull(click(menu(track("1005")), R.id.webPage));
        assertEquals(MyApp.getInstance().getString(R.string.cannot_load_page), ShadowToast.getTextOfLatestToast());

        MenuMusicJamActivity m = menu(t);
        click(m, R.id.download);
        DownloadManager dm = (DownloadManager) m.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request r = shadowOf(dm).getRequest(0);
        assertEquals(base + "/files/jam-tone.mp3", shadowOf(r).getUri().toString());
        // The download asks DownloadManager for the server's file and saves it in the public
        // Downloads folder as the track name plus ".mp3".
        assertTrue(shadowOf(r).getDestination().toString().endsWith(Environment.DIRECTORY_DOWNLOADS + "/Morning Tide.mp3"));
    }

    @Test
    public void menuPictureShowsTheCoverOrTellsThereIsNone() throws Exception {
        Intent picture = click(menu(track("1003")), R.id.image);
        // The picture intent carries MediaType.JAMENDO, and PictureActivity is built from that
        // same intent.
        assertEquals(MediaType.JAMENDO, picture.getSerializableExtra("EXTRA_TYPE"));
        Activity p = Robolectric.buildActivity(PictureActivity.class, picture).setup().get();
        waitFor(() -> p.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertNotNull(((ImageView) p.findViewById(R.id.image)).getDrawable());

        Activity none = Robolectric.buildActivity(PictureActivity.class, click(menu(track("1005")), R.id.image)).setup().get();
        // Without a cover, the picture screen finishes itself and shows the cannot-load-image
        // toast.
        waitFor(none::isFinishing);
        assertEquals(MyApp.getInstance().getString(R.string.cannot_load_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuAddsRemovesRenamesAndMovesAFavourite() {
        Track t = track("1002");
        Intent add = click(menu(t), R.id.addToFavorite);
        assertEquals(MoveToOtherPlaylistActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1002", ((Track) add.getParcelableExtra("EXTRA_TRACK")).getId());

        MyApp app = MyApp.getInstance();
        // Once the track is in a playlist, the menu hides "add" and offers move, rename and remove
        // instead.
        MySql.moveToPlaylist(app, t, "Mine");
        assertEquals(View.GONE, menu(t).findViewById(R.id.addToFavorite).getVisibility());
        Intent move = click(menu(t), R.id.moveFavorite);
        assertEquals(MoveToOtherPlaylistActivity.class.getName(), move.getComponent().getClassName());
        MenuMusicJamActivity m = menu(t);
        click(m, R.id.renameFavorite);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Lights");
        // -1 is DialogInterface.BUTTON_POSITIVE. The rename is then read back from the favourites
        // table by track id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = app.getContentResolver().query(MyProvider.FAVORITE_URI, new String[] { "track_name" },
                "track_id = ?", new String[] { "1002" }, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Lights", c.getString(0));
        }
        click(menu(t), R.id.removeFavorite);
        assertFalse(app.isFavorite(t));
    }

    @Test
    public void unreachableServerGivesAnEmptyListAndThePicturesToast() throws Exception {
        Track t = track("1001");
        // Port 0 lets the system pick a free port, and closing the socket leaves a port with no
        // listener, so every request to it fails at once.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("jamendo.url", "http://127.0.0.1:" + closed.getLocalPort());
        try {
            // JamAPI is re-initialised so it reads the changed jamendo.url property.
            JamAPI.init(MyApp.getInstance());
            // A failed request gives an empty list rather than an error.
            assertEquals(0, loaded(page(Pages.JAM_GENRE, t), R.id.containerNewWindow).getCount());
            Activity p = Robolectric.buildActivity(PictureActivity.class, click(menu(t), R.id.image)).setup().get();
            waitFor(p::isFinishing);
            assertEquals(MyApp.getInstance().getString(R.string.cannot_load_image), ShadowToast.getTextOfLatestToast());
        } finally {
            // The property is restored even if an assertion fails, so later tests build their URLs
            // on the working server.
            System.setProperty("jamendo.url", base + "/jamendo/v3.0");
        }
    }

    @Test
    public void apiLeavesOutEmptyValuesMapsResultsAndLooksUpCovers() {
        JamAPI api = JamAPI.instance;
        // The second argument filters by genre: "" and null both mean no filter, "pop" matches two
        // tracks and "jazz" matches none.
        assertEquals(5, api.getGenreTracks(0, "").size());
        assertEquals(2, api.getGenreTracks(3, null).size());
        assertEquals(5, api.getArtistTracks(0, "").size());
        assertEquals(5, api.getAlbumTracks(0, "").size());
        assertEquals(2, api.getGenreTracks(0, "pop").size());
        assertEquals(0, api.getGenreTracks(0, "jazz").size());

        // Here the second argument is an album id, and every field that JamAPI maps is checked in
        // one joined string.
        Track t = api.getAlbumTracks(0, "2001").get(0);
        assertEquals("JAMENDO|1001|Morning Tide|185|501|Ana Sol|2001|Coastline|pop|" + base + "/files/jam-album1.png|"
                + base + "/files/jam-tone.mp3|https://www.jamendo.com/track/1001",
                String.join("|", t.getType(), t.getId(), t.getName(), t.getDuration(), t.getArtistId(), t.getArtistName(),
                        t.getAlbumId(), t.getAlbumName(), t.getGenre(), t.getArtworkUrl(), t.getStreamUrl(), t.getLink()));
        List<Track> none = api.getArtistTracks(0, "503");
        // Artist 503's track has "?" as its genre, which is how a track with no genre value is
        // expected to map.
        assertEquals("?", none.get(0).getGenre());

        assertEquals(base + "/files/jam-album2.png", api.getCoverTrack("2002"));
        // getCoverTrack gives null both for an album without an image and for an unknown album id.
        assertNull(api.getCoverTrack("2004"));
        assertNull(api.getCoverTrack("9999"));
    }
}
