/*
 * Robolectric tests that drive the device-music screens end to end: the launcher's songs, albums
 * and artists sections, the pages those rows open, the song menu, the picture screen and the genre
 * map. setUp registers a stub MediaStoreProvider under the "media" authority and makes
 * ShadowMediaPlayer report 180000 ms for any source, so rows come from fixed stub songs and taps
 * can start playback. The helpers chain together: launcher or page opens a list, filled waits for
 * its row count and builds its child views, and tap clicks a row and returns the engine's
 * playlist. Loading is asynchronous, so waitFor idles the main looper and sleeps until a condition
 * holds or about ten seconds pass.
 */
package com.talronex.musicdownloader.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.musicmp3downloader.ilovemusic.R;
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
import com.talronex.musicdownloader.player_music.MyPlayerService;
import com.talronex.musicdownloader.player_music.MyPlaylist;
import com.talronex.musicdownloader.stubs.MediaStoreProvider;
import com.talronex.musicdownloader.submenu.MenuMusicActivity;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {

    @Before
    public void setUp() {
        // Queries the app makes under the "media" authority reach this stub, which supplies the
        // song titles, genres and albums the assertions name.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // MediaInfo(180000, 0) gives every data source a 180000 ms duration and no preparation
        // delay, so playing any local song prepares at once without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /**
     * Polls at most 500 times, each pass running pending main-looper tasks and then sleeping 20
     * ms, which gives background loaders about 10 s; the final assertTrue fails the test if the
     * condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The cast requires id to name a TextView inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Artwork is set asynchronously, so this waits until the row's image has a drawable and fails
     * after the waitFor timeout.
     */
    private static void hasArt(View row) throws InterruptedException {
        waitFor(() -> ((ImageView) row.findViewById(R.id.image)).getDrawable() != null);
    }

    /** The launcher showing a section, its list filled with count rows. */
    private static ListView launcher(MainActivity a, int section, int count) throws InterruptedException {
        // Clicking position section of menuList picks the launcher section; its rows then load
        // into the shared R.id.list.
        shadowOf((ListView) a.findViewById(R.id.menuList)).performItemClick(section);
        return filled(a.findViewById(R.id.list), count);
    }

    /**
     * Waiting on getCount first keeps populateItems from building children for a half-loaded
     * adapter; populateItems is needed because getChildAt returns rows only once the ListView has
     * built them.
     */
    private static ListView filled(ListView list, int count) throws InterruptedException {
        waitFor(() -> list.getCount() == count);
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Checks the intent asks for the expected page, starts NewWindowActivity with it and idles
     * once so work posted during setup runs before the list inside containerNewWindow is looked
     * up.
     */
    private static ListView page(Intent intent, Pages page, int count) throws InterruptedException {
        assertEquals(page, intent.getSerializableExtra("EXTRA_PAGE"));
        Activity a = Robolectric.buildActivity(NewWindowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return filled(a.findViewById(R.id.containerNewWindow).findViewById(R.id.list), count);
    }

    /**
     * Returns the engine's playlist after the click, so callers can check both what the tap queued
     * and which track it selected.
     */
    private static MyPlaylist tap(ListView list, int row) {
        shadowOf(list).performItemClick(row);
        return MyApp.getInstance().getPlayerEngine().getPlaylist();
    }

    /**
     * The playlist name is always "Mine", the playlist the favourite steps of
     * songMenuOpensPagesPictureAndPlaylists create.
     */
    private static MenuMusicActivity menu(String id, boolean favorite) {
        return Robolectric.buildActivity(MenuMusicActivity.class, new Intent().putExtra("EXTRA_TRACK", id)
                .putExtra("EXTRA_IS_FAVORITE", favorite).putExtra("EXTRA_PLAYLIST_NAME", "Mine")).setup().get();
    }

    /**
     * Returns the next activity the click started, or null if it started none.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void songsListShowsArtAndGenresAndPlaysFromRow() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Section 0 is the songs list, with six rows.
        ListView list = launcher(a, 0, 6);
        assertEquals("Blue Morning", text(list.getChildAt(0), R.id.title));
        assertEquals("Jazz", text(list.getChildAt(0), R.id.desc));
        assertEquals("Night Drive", text(list.getChildAt(3), R.id.title));
        // A song with no genre shows "?" as its description.
        assertEquals("?", text(list.getChildAt(3), R.id.desc));
        hasArt(list.getChildAt(0));
        // Tapping row 4 queues all six listed songs and selects the tapped one, so the playlist
        // size matches the list and the selected track is that row's song.
        MyPlaylist playing = tap(list, 4);
        assertEquals(6, playing.getPlaylistCopy().size());
        assertEquals("Paper Kites", playing.getSelectedTrack().getName());
        assertEquals("242", playing.getSelectedTrack().getDuration());
    }

    /**
     * Shows a launcher section of rows rows, the first with its title, text and art, taps row tapped
     * and returns the page it opens, filled with songs rows.
     */
    private static ListView sectionPage(int section, int rows, String title, String desc, int tapped, Pages page,
            int songs) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = launcher(a, section, rows);
        assertEquals(title, text(list.getChildAt(0), R.id.title));
        assertEquals(desc, text(list.getChildAt(0), R.id.desc));
        hasArt(list.getChildAt(0));
        // A row of this section opens a page instead of playing, so the started intent is read
        // back and handed to page.
        shadowOf(list).performItemClick(tapped);
        return page(shadowOf(a).getNextStartedActivity(), page, songs);
    }

    @Test
    public void albumsOpenTheAlbumsSongs() throws Exception {
        // Albums are section 1 with three rows; row 2 opens an album page of two songs, and
        // tapping one queues only those two songs.
        ListView songs = sectionPage(1, 3, "First Light", "Ann Lake", 2, Pages.MEDIA_ALBUM, 2);
        assertEquals("Night Drive", text(songs.getChildAt(0), R.id.title));
        MyPlaylist playing = tap(songs, 1);
        assertEquals(2, playing.getPlaylistCopy().size());
        assertEquals("Paper Kites", playing.getSelectedTrack().getName());
    }

    /** An artist's row shows the art of an album of its own, through the album id of its row. */
    @Test
    public void artistsShowArtOfTheirAlbumAndOpenTheirSongs() throws Exception {
        // Artists are section 2 with two rows; row 1 opens that artist's page of two songs.
        ListView songs = sectionPage(2, 2, "Ann Lake", "4", 1, Pages.MEDIA_ARTIST, 2);
        assertEquals("Dust and Gold", text(songs.getChildAt(0), R.id.title));
        assertEquals("Iron Bridge", tap(songs, 1).getSelectedTrack().getName());
    }

    @Test
    public void songMenuOpensPagesPictureAndPlaylists() throws Exception {
        // Song "3", not a favourite: its title fills the menu header.
        MenuMusicActivity m = menu("3", false);
        assertEquals("Paper Kites", text(m.getWindow().getDecorView(), R.id.title));
        // A local song hides share, web page and download, and a non-favourite also hides the
        // remove and move options.
        for (int hidden : new int[] { R.id.share, R.id.webPage, R.id.download, R.id.removeFavorite, R.id.moveFavorite })
            assertEquals(View.GONE, m.findViewById(hidden).getVisibility());
        Intent artist = click(m, R.id.artist);
        assertEquals(Pages.MEDIA_ARTIST, artist.getSerializableExtra("EXTRA_PAGE"));
        assertEquals("1", ((Track) artist.getParcelableExtra("EXTRA_TRACK")).getArtistId());
        Intent album = click(m, R.id.album);
        assertEquals(Pages.MEDIA_ALBUM, album.getSerializableExtra("EXTRA_PAGE"));
        assertEquals("2", ((Track) album.getParcelableExtra("EXTRA_TRACK")).getAlbumId());
        // The genre option passes a track whose name is the genre, "Rock", not the song's title.
        Intent genre = click(m, R.id.genre);
        assertEquals("Rock", ((Track) genre.getParcelableExtra("EXTRA_TRACK")).getName());
        // Song 3's album has art, so PictureActivity hides its progress and stays open, unlike
        // song 5 in albumWithoutArtShowsToastAndCloses.
        Intent picture = click(m, R.id.image);
        assertEquals(MediaType.MEDIA, picture.getSerializableExtra("EXTRA_TYPE"));
        Activity p = Robolectric.buildActivity(PictureActivity.class, picture).setup().get();
        assertEquals(View.GONE, p.findViewById(R.id.progress).getVisibility());
        assertFalse(p.isFinishing());
        // Adding to a favourite playlist starts MoveToOtherPlaylistActivity with the song's track,
        // carrying its genre, and finishes the menu.
        Intent add = click(m, R.id.addToFavorite);
        assertEquals(MoveToOtherPlaylistActivity.class.getName(), add.getComponent().getClassName());
        Track track = add.getParcelableExtra("EXTRA_TRACK");
        assertEquals("Rock", track.getGenre());
        assertTrue(m.isFinishing());

        // Puts the track into "Mine" directly, so the menu reopened with the favourite flag shows
        // the favourite-only options.
        MySql.createPlaylist(m, "Mine");
        MySql.moveToPlaylist(m, track, "Mine");
        m = menu("3", true);
        assertEquals(View.GONE, m.findViewById(R.id.addToFavorite).getVisibility());
        // Rename opens an AlertDialog whose view is an EditText; confirming stores the new name,
        // so exactly one row of FAVORITE_URI then has track_name "Kites".
        m.findViewById(R.id.renameFavorite).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Kites");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the positive button before the provider is queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, m.getContentResolver().query(MyProvider.FAVORITE_URI, null,
                "track_name = ?", new String[] { "Kites" }, null).getCount());
        // The add option finished the menu it ran in, so each later option is tried on a freshly
        // built menu.
        m = menu("3", true);
        assertEquals(MoveToOtherPlaylistActivity.class.getName(),
                click(m, R.id.moveFavorite).getComponent().getClassName());
        m = menu("3", true);
        m.findViewById(R.id.removeFavorite).performClick();
        // After removal the app no longer counts the track as a favourite.
        assertFalse(MyApp.getInstance().isFavorite(track));
    }

    @Test
    public void genrePageListsTheGenresSongs() throws Exception {
        // Song "5"'s genre option opens a genre page of three songs, where row 2 is a Rock song.
        Intent genre = click(menu("5", false), R.id.genre);
        ListView songs = page(genre, Pages.MEDIA_GENRE, 3);
        assertEquals("Paper Kites", text(songs.getChildAt(2), R.id.title));
        assertEquals("Rock", text(songs.getChildAt(2), R.id.desc));
        assertEquals(0, tap(songs, 0).getSelectedIndex());
    }

    /**
     * A row counts as marked, the playing one, when its background was created from
     * drop_shadow_row.
     */
    private static boolean marked(View row) {
        return shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.drop_shadow_row;
    }

    @Test
    public void pageMarksTheNextRowAfterTheBarsNext() throws Exception {
        ListView songs = page(click(menu("5", false), R.id.genre), Pages.MEDIA_GENRE, 3);
        tap(songs, 0);
        Activity page = (Activity) songs.getContext();
        // barNext only records an intent for MyPlayerService; the next line runs that intent
        // through a built service so the skip happens, after which row 1 becomes marked and row 0
        // loses its mark.
        page.findViewById(R.id.barNext).performClick();
        Robolectric.buildService(MyPlayerService.class, shadowOf(page).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> marked(songs.getChildAt(1)));
        assertFalse(marked(songs.getChildAt(0)));
    }

    @Test
    public void albumWithoutArtShowsToastAndCloses() throws Exception {
        // Song 5's album has no art, so PictureActivity shows the cannot_load_image toast and
        // finishes.
        Intent picture = click(menu("5", false), R.id.image);
        Activity p = Robolectric.buildActivity(PictureActivity.class, picture).setup().get();
        assertEquals(p.getString(R.string.cannot_load_image), ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
    }

    @Test
    public void genreMapKeysSongsByIdAndLeavesOutSongsWithoutGenre() {
        // The map is keyed by song id and has five entries; get returns null for id "4", so the
        // "?" shown in lists is not a value in this map.
        HashMap<String, String> genres = MyApp.getInstance().getGenreMap();
        assertEquals(5, genres.size());
        assertEquals("Jazz", genres.get("2"));
        assertEquals("Rock", genres.get("6"));
        assertNull(genres.get("4"));
    }
}
