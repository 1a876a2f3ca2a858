/*
 * Robolectric tests drive the presets tab of a started MainActivity and check that its buttons,
 * the saved-preset dialog and the equalizer stay in step. Each test seeds songs through AppRun and
 * reaches the tab as the second fragment. It then clicks views directly and reads the results from
 * MusicService.equalizer, AppState and the drawable behind each button. AppRun.idle follows
 * anything that opens a dialog, so that the dialog's list has its rows before they are read.
 */
package com.lornera.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PresetFragmentTest {

    MainActivity activity;

    /**
     * Also keeps the activity in the field, so that a test can reach the other fragment and the
     * tab icons.
     */
    PresetFragment presetsTab() {
        AppRun.addSongs();
        activity = AppRun.start().activity.get();
        return (PresetFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    /**
     * Highlighting is judged by the drawable resource a background was created from, so a "_sel"
     * resource means selected.
     */
    static int background(View button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    /**
     * Works only once the store holds a preset, because an empty store shows a toast instead of
     * the dialog.
     */
    static ListView openSaved(PresetFragment tab) {
        tab.presetsButton.performClick();
        AppRun.idle();
        return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    @Test
    public void aBuiltInButtonUsesItsPresetIsHighlightedAndReadsTheLevelsBack() {
        PresetFragment tab = presetsTab();
        assertEquals(R.drawable.flat_sel, background(tab.presetButton3));
        // Band 4 is changed before the click, so the test can see the button read the equalizer's
        // levels back into AppState.
        MusicService.equalizer.setBandLevel((short) 4, (short) 600);

        tab.presetButton0.performClick();
        assertEquals(9, MusicService.equalizer.getCurrentPreset());
        assertEquals(R.drawable.rock_sel, background(tab.presetButton0));
        assertEquals(R.drawable.flat, background(tab.presetButton3));
        assertEquals(600, AppState.bandLevels[9]);

        // After the preset is switched to 1 by hand, the same button is expected to report preset
        // 1 rather than 9.
        MusicService.equalizer.usePreset((short) 1);
        tab.presetButton0.performClick();
        assertEquals(1, MusicService.equalizer.getCurrentPreset());

        tab.presetButton7.performClick();
        assertEquals(2, MusicService.equalizer.getCurrentPreset());
        assertEquals(R.drawable.dance_sel, background(tab.presetButton7));
    }

    @Test
    public void savedPresetsApplyAndTheirDeleteFallsBackToNormal() {
        PresetFragment tab = presetsTab();
        tab.presetsButton.performClick();
        assertEquals("No Presets Saved", ShadowToast.getTextOfLatestToast());

        // Each preset takes ten level strings: the first is expected on band 0 and the last, -900,
        // on band 4.
        tab.presetStore.addPreset("Deep", new String[]{"900", "900", "0", "0", "0", "0", "0", "0", "0", "-900"});
        tab.presetStore.addPreset("Wide", new String[]{"100", "0", "0", "0", "0", "0", "0", "0", "0", "0"});
        ListView list = openSaved(tab);
        assertEquals(2, list.getChildCount());
        assertEquals("Wide", ((TextView) list.getChildAt(1).findViewById(R.id.nameOfPresets)).getText().toString());
        // Row 0 is "Deep", the first one saved; applying it clears the built-in highlight, as
        // button 3 going back to flat shows.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(900, AppState.bandLevels[0]);
        assertEquals(900, MusicService.equalizer.getBandLevel((short) 0));
        assertEquals(-900, MusicService.equalizer.getBandLevel((short) 4));
        assertEquals(R.drawable.flat, background(tab.presetButton3));

        list = openSaved(tab);
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(R.drawable.delete_sel, background(list.getChildAt(0).findViewById(R.id.deletePresets)));
        // Deleting the applied preset falls back to button 4 and equalizer preset 0, while the
        // dialog stays open because one preset is left.
        deleteFirst(list);
        assertEquals(1, tab.presetStore.getPresetCount());
        assertEquals(4, AppState.activeButton);
        assertEquals(0, MusicService.equalizer.getCurrentPreset());
        assertEquals(R.drawable.normal_sel, background(tab.presetButton4));
        assertTrue(saved.isShowing());

        // Removing the last preset closes the dialog.
        deleteFirst(list);
        assertEquals(0, tab.presetStore.getPresetCount());
        assertFalse(saved.isShowing());
    }

    @Test
    public void presetsTappedBeforeTheServiceIsUpApplyWhenItPlays() {
        AppRun.addSongs();
        // showFirst brings up the screen before the music service is started by run.startService
        // below.
        AppRun run = AppRun.showFirst();
        PresetFragment tab = (PresetFragment) run.activity.get().getSupportFragmentManager().getFragments().get(1);

        tab.presetButton0.performClick();
        assertEquals(R.drawable.rock_sel, background(tab.presetButton0));
        tab.presetStore.addPreset("Deep", new String[]{"900", "900", "0", "0", "0", "0", "0", "0", "0", "-900"});
        ListView list = openSaved(tab);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A saved preset tapped now leaves activeButton at -2, and its levels are only expected on
        // the equalizer after the service starts.
        assertEquals(-2, AppState.activeButton);

        run.startService();
        assertEquals(900, MusicService.equalizer.getBandLevel((short) 0));
        assertEquals(-900, MusicService.equalizer.getBandLevel((short) 4));
    }

    /**
     * Idles first so the reopened list has rows, then confirms the prompt and idles again so the
     * store and tab update before the caller checks them.
     */
    static void deleteFirst(ListView list) {
        AppRun.idle();
        list.getChildAt(0).findViewById(R.id.deletePresets).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete this?", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    @Test
    public void switchingTabsSetsTheIconsAndTheEqualizerShowsAnAppliedPreset() {
        PresetFragment tab = presetsTab();
        EqualizerFragment equalizerTab = (EqualizerFragment) activity.getSupportFragmentManager().getFragments().get(0);

        activity.presetsIcon.performClick();
        AppRun.idle();
        assertEquals(MusicService.Theme.third, MusicService.theme);
        assertEquals(R.drawable.presetson, shadowOf(activity.presetsIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.equaoff, shadowOf(activity.equalizerIcon.getDrawable()).getCreatedFromResId());

        // As the device's preset would, then the button reads the levels back.
        MusicService.equalizer.setBandLevel((short) 0, (short) 900);
        tab.presetButton2.performClick();
        activity.equalizerIcon.performClick();
        AppRun.idle();
        assertEquals(MusicService.Theme.second, MusicService.theme);
        assertEquals(R.drawable.equaon, shadowOf(activity.equalizerIcon.getDrawable()).getCreatedFromResId());
        // 2400 is 900 plus 1500, the lower half of the -1500 to 1500 level range, so the bar shows
        // the 900 set on band 0.
        assertEquals(2400, equalizerTab.baseBar1.getProgress());
    }
}
