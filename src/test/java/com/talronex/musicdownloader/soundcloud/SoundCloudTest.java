/*
 * Robolectric tests for the SoundCloud screens against the WebApiServer stub: the launcher's
 * SoundCloud section with its type filter and search, the users and groups lists, the pages
 * NewWindowActivity opens, paging on scroll, empty and failed loads, and the track menu in
 * MenuMusicSCActivity. The stub starts once per class, and allTypes resets the static
 * MainSC.sSortPosition before each test because one test changes it. names waits for a view's
 * progress indicator to hide before reading its list, which is how every test waits for network
 * loads; next pops the activity most recently started on the application.
 */
package com.talronex.musicdownloader.soundcloud;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.talronex.musicdownloader.model.Constant.Pages.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import com.musicmp3downloader.ilovemusic.R;
import com.talronex.musicdownloader.api.SCAPI;
import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.app.MySettings;
import com.talronex.musicdownloader.base.MainActivity;
import com.talronex.musicdownloader.base.NewWindowActivity;
import com.talronex.musicdownloader.layout.MoveToOtherPlaylistActivity;
import com.talronex.musicdownloader.layout.PictureActivity;
import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.stubs.WebApiServer;
import com.talronex.musicdownloader.submenu.MenuMusicSCActivity;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundCloudTest {
    @BeforeClass
    public static void server() throws Exception {
        WebApiServer.start();
    }

    @Before
    public void allTypes() {
        MainSC.sSortPosition = 0;
    }

    /**
     * Polls at most 500 times, idling the main looper and sleeping 20 ms each pass, then fails if
     * the condition still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The names the list under root shows once loaded. */
    static List<String> names(View root) throws Exception {
        // Idling first lets a load posted during setup start before the progress indicator is
        // polled.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> root.findViewById(R.id.progress).getVisibility() == View.GONE);
        ListView list = root.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        // Every row item is read as a Track, including users and groups.
        for (int i = 0; i < list.getCount(); i++) names.add(((Track) list.getItemAtPosition(i)).getName());
        return names;
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The launcher's SoundCloud section. */
    static View home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) a.findViewById(R.id.menuList)).performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.container);
    }

    static View page(Intent intent) {
        return Robolectric.buildActivity(NewWindowActivity.class, intent).setup().get().findViewById(R.id.containerNewWindow);
    }

    static void search(View home, String text) {
        ((EditText) home.findViewById(R.id.search)).setText(text);
        home.findViewById(R.id.searchButton).performClick();
    }

    @Test
    public void tracksOfTheChosenTypePlayFromTheRow() throws Exception {
        View home = home();
        // With sort 0 the list opens with these three tracks.
        assertEquals(asList("Night Drive", "Sunrise Remix", "Box Jam Live"), names(home).subList(0, 3));
        ((Spinner) home.findViewById(R.id.sort)).setSelection(2);
        assertEquals(asList("Sunrise Remix"), names(home));
        assertEquals(2, MainSC.sSortPosition);
        Track remix = (Track) ((ListView) home.findViewById(R.id.list)).getItemAtPosition(0);
        // Registers the remix's stream with the player so the tap can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(remix.getStreamUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertEquals("Sunrise Remix", MyApp.getInstance().getPlayerEngine().getPlaylist().getSelectedTrack().getName());
    }

    @Test
    public void trackSearch() throws Exception {
        View home = home();
        names(home);
        // "x" matches two of the loaded tracks.
        search(home, "x");
        assertEquals(asList("Sunrise Remix", "Box Jam Live"), names(home));
    }

    /** Opens a list of the home, searches it, and opens the page of the row found. */
    private void browse(int list, List<String> all, String query, Constant.Pages page, List<String> tracks) throws Exception {
        View home = home();
        names(home);
        home.findViewById(list).performClick();
        assertEquals(all, names(home));
        search(home, query);
        assertEquals(asList(all.get(1)), names(home));
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 0, 0);
        Intent intent = next();
        assertEquals(page, intent.getSerializableExtra("EXTRA_PAGE"));
        assertEquals(tracks, names(page(intent)));
    }

    @Test
    public void usersAndAUsersTracks() throws Exception {
        // "KAI" finds "Kai", so the search ignores case.
        browse(R.id.users, asList("Nova", "Kai"), "KAI", SC_USER, asList("Box Jam Live"));
    }

    @Test
    public void groupsAndAGroupsTracks() throws Exception {
        browse(R.id.groups, asList("Chill Lounge", "Remix Room"), "room", SC_GROUP, asList("Sunrise Remix"));
    }

    /**
     * Builds a page intent whose track carries only a genre.
     */
    static Intent pageOf(Constant.Pages page, String genre) {
        Track track = new Track();
        track.setGenre(genre);
        return new Intent(RuntimeEnvironment.getApplication(), NewWindowActivity.class).putExtra("EXTRA_PAGE", page)
                .putExtra("EXTRA_TRACK", track);
    }

    @Test
    public void genreTracks() throws Exception {
        assertEquals(asList("Night Drive", "Sunrise Remix"), names(page(pageOf(SC_GENRE, "Electronic"))));
        assertEquals(asList("Bass Line"), names(page(pageOf(SC_GENRE, "Drum & Bass"))));
    }

    @Test
    public void userPageShowsAllTracksOnceScrolledToTheEnd() throws Exception {
        Track user = new Track();
        // The user page's first load holds ITEMS_COUNT rows; selecting the last row loads the next
        // page, growing the list to 22 with "Loop 21" last.
        user.setId("103");
        View page = page(new Intent(RuntimeEnvironment.getApplication(), NewWindowActivity.class)
                .putExtra("EXTRA_PAGE", SC_USER).putExtra("EXTRA_TRACK", user));
        assertEquals(MySettings.ITEMS_COUNT, names(page).size());
        ListView list = page.findViewById(R.id.list);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getCount() == 22);
        assertEquals("Loop 21", names(page).get(21));
    }

    @Test
    public void homeListShowsEachTrackOnceScrolledToTheEnd() throws Exception {
        View home = home();
        ListView list = home.findViewById(R.id.list);
        List<String> names = names(home);
        // Keeps selecting the last row until a load adds nothing; the end state has 25 rows and no
        // repeated name.
        for (int shown = 0; shown != names.size(); names = names(home)) {
            shown = names.size();
            list.setSelection(shown - 1);
        }
        assertEquals(25, names.size());
        assertEquals(25, new HashSet<>(names).size());
        assertEquals("Loop 21", names.get(24));
    }

    @Test
    public void emptyAnswerOrUnreachableServerGivesAnEmptyList() throws Exception {
        // A genre the stub has no tracks for gives an empty list.
        assertEquals(asList(), names(page(pageOf(SC_GENRE, "Polka"))));
        String url = System.getProperty("soundcloud.url");
        // The socket takes a free port and closes on leaving the try, so that address refuses
        // connections; init stores it, and the property is restored at once because SCAPI keeps
        // the address init chose.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("soundcloud.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        SCAPI.init(RuntimeEnvironment.getApplication());
        System.setProperty("soundcloud.url", url);
        assertEquals(asList(), names(home()));
    }

    /** Clicks an option of the track menu. */
    static Activity menu(Intent open, int option) {
        Activity menu = Robolectric.buildActivity(MenuMusicSCActivity.class, open).setup().get();
        menu.findViewById(option).performClick();
        return menu;
    }

    @Test
    public void trackMenuOptions() throws Exception {
        View home = home();
        names(home);
        ListView list = home.findViewById(R.id.list);
        // The first row's menu button starts the menu carrying that row's track.
        list.getAdapter().getView(0, null, list).findViewById(R.id.menuButton).performClick();
        Intent open = next();
        Track track = open.getParcelableExtra("EXTRA_TRACK_PARCELABLE");
        // Same intent with the third track instead, used to reach the web page failure toast.
        Intent bare = new Intent(open).putExtra("EXTRA_TRACK_PARCELABLE", SCAPI.instance.getTracks(0).get(2));

        // The artist option opens a page listing that artist's two tracks.
        menu(open, R.id.artist);
        assertEquals("Night Drive", track.getName());
        assertEquals(asList("Night Drive", "Sunrise Remix"), names(page(next())));
        menu(open, R.id.genre);
        assertEquals(SC_GENRE, next().getSerializableExtra("EXTRA_PAGE"));
        menu(open, R.id.share);
        // Share is wrapped in a chooser, so the share intent is its EXTRA_INTENT; its text is the
        // name, a newline, then the link.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Night Drive\n" + track.getLink(), share.getStringExtra(Intent.EXTRA_TEXT));
        menu(open, R.id.webPage);
        assertEquals(Uri.parse(track.getLink()), next().getData());
        menu(bare, R.id.webPage);
        assertEquals("Cannot open the web page", ShadowToast.getTextOfLatestToast());
        menu(open, R.id.addToFavorite);
        assertEquals(MoveToOtherPlaylistActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void trackMenuDownloadOnceWriteIsGranted() throws Exception {
        Intent open = new Intent().putExtra("EXTRA_TRACK_PARCELABLE", SCAPI.instance.getTracks(0).get(0));
        // Without the permission the download option requests WRITE_EXTERNAL_STORAGE; after the
        // grant a second menu enqueues a DownloadManager request for the stream into Download
        // under the track name.
        Activity menu = menu(open, R.id.download);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        menu(open, R.id.download);
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0);
        assertTrue(shadowOf(request).getUri().toString().endsWith("/files/sc.mp3?client_id=YOUR_SOUNDCLOUD_CLIENT_ID"));
        assertTrue(shadowOf(request).getDestination().toString().endsWith("Download/Night Drive.mp3"));
    }

    @Test
    public void trackMenuPicture() throws Exception {
        List<Track> tracks = SCAPI.instance.getTracks(0);
        // The first track's picture loads and its progress hides; the same intent with the third
        // track instead finishes with the load-failure toast.
        menu(new Intent().putExtra("EXTRA_TRACK_PARCELABLE", tracks.get(0)), R.id.image);
        Intent picture = next();
        Activity shown = Robolectric.buildActivity(PictureActivity.class, picture).setup().get();
        waitFor(() -> shown.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertFalse(shown.isFinishing());
        picture.putExtra("EXTRA_TRACK", tracks.get(2));
        assertTrue(Robolectric.buildActivity(PictureActivity.class, picture).setup().get().isFinishing());
        assertEquals("Cannot load the image", ShadowToast.getTextOfLatestToast());
    }
}
