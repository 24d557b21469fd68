package com.talronex.musicdownloader;

import android.widget.ListView;
import com.talronex.musicdownloader.base.MainActivity;
import com.musicmp3downloader.ilovemusic.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = a.findViewById(R.id.menuList);
        assertEquals(7, menu.getAdapter().getCount());
    }
}
