/*
 * Checks SCAPI against the local WebApiServer stub: which base address it keeps, how it drops and
 * maps tracks, and how group artwork size follows MySettings.layoutImage. server starts the stub
 * once for the class and keeps its base address, and each test calls SCAPI.instance directly.
 */
package com.talronex.musicdownloader.soundcloud;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.talronex.musicdownloader.api.SCAPI;
import com.talronex.musicdownloader.app.MyAPI;
import com.talronex.musicdownloader.app.MySettings;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.stubs.WebApiServer;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SCAPITest {
    static String base;

    @BeforeClass
    public static void server() throws Exception {
        base = WebApiServer.start().getBase();
    }

    @Test
    public void addressInForceIsTheSettingElseTheDefault() {
        // The stub's address is in force; init with the soundcloud.url property cleared falls back
        // to API_URL, and since the property is restored before getUrl, getUrl returns what init
        // chose rather than reading the property again.
        assertEquals(base + "/soundcloud", SCAPI.getUrl());
        System.clearProperty("soundcloud.url");
        SCAPI.init(RuntimeEnvironment.getApplication());
        System.setProperty("soundcloud.url", base + "/soundcloud");
        assertEquals(SCAPI.API_URL, SCAPI.getUrl());
    }

    @Test
    public void tracksKeptAndMapped() {
        // Sort position 0 keeps every track type.
        MainSC.sSortPosition = 0;
        List<Track> tracks = SCAPI.instance.getTracks(0);
        // "Hidden Xylo" is not streamable and "Studio Raw" is in aiff: both dropped; "Box Jam Live" in ogg stays
        assertEquals("Bass Line", tracks.get(3).getName());
        Track drive = tracks.get(0);
        assertEquals("Night Drive", drive.getName());
        assertEquals("215", drive.getDuration());
        // The stream address is rebuilt on the stub base with client_id appended.
        assertEquals(base + "/files/sc.mp3?client_id=" + MyAPI.CLIENT_ID_SOUNDCLOUD, drive.getStreamUrl());
        // A track with no genre gets "?".
        assertEquals(asList("Electronic", "Electronic", "?"),
                asList(drive.getGenre(), tracks.get(1).getGenre(), tracks.get(2).getGenre()));
        // Tracks from a genre query carry the genre exactly as passed.
        assertEquals("ELECTRONIC", SCAPI.instance.getGenreTracks(0, "ELECTRONIC").get(0).getGenre());
    }

    @Test
    public void groupArtworkSizeFollowsTheImageLayout() {
        // Expected artwork size for each layoutImage value from 0 to 4.
        String[] sizes = { "badge", "large", "t300x300", "t500x500", "large" };
        for (int layout = 0; layout < sizes.length; layout++) {
            MySettings.layoutImage = layout;
            Track group = SCAPI.instance.getGroups(0).get(0);
            assertEquals(base + "/files/sc-group-" + sizes[layout] + ".png", group.getArtworkUrl());
        }
        // layoutImage is static and shared with other tests, so it is set back to 1.
        MySettings.layoutImage = 1;
    }
}
