/*
 * Starts the app with the three test songs and checks what the first start does. The service
 * intent must name MusicService, and the songs must be loaded in order with art URIs built from
 * album id 5. The equalizer and presets pages must come in that order, and the tab icons must show
 * the equalizer as selected.
 */
package com.lornera.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsBothTabsLoadsSongsAndStartsTheService() {
        AppRun.addSongs();
        AppRun run = AppRun.start();
        MainActivity activity = run.activity.get();

        assertEquals(MusicService.class.getName(), run.asked.getComponent().getClassName());
        assertEquals(3, AppState.songs.size());
        assertEquals("Beta", AppState.songs.get(1).getTitle());
        // Every test row has album_id 5, which is appended to the album art base URI.
        assertEquals("content://media/external/audio/albumart/5", AppState.songs.get(1).getAlbumArtUri());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof EqualizerFragment);
        assertTrue(pages.get(1) instanceof PresetFragment);
        // With the equalizer page showing first, its icon is the on drawable and the presets icon
        // is the off one.
        assertEquals(R.drawable.equaon, shadowOf(activity.equalizerIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.presetsoff, shadowOf(activity.presetsIcon.getDrawable()).getCreatedFromResId());
    }
}
