/*
 * Drives the equalizer tab's bars, scroll buttons and save dialog inside the real activity and
 * service under Robolectric. equalizerTab resets the shared static state and sets band 0 to -300
 * before the app starts. touch sends a single-pointer event at x 10. save clicks save, types a
 * name, confirms, and then reloads the presets from the database, so each assertion sees what was
 * actually stored.
 */
package com.lornera.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EqualizerFragmentTest {

    static EqualizerFragment equalizerTab() {
        AppRun.addSongs();
        // The assertions below expect progress 1200 on a bar with max 3000, so a level of 0 sits
        // at 1500 and -300 gives 1500 - 300 = 1200.
        AppState.bandLevels[0] = -300;
        return (EqualizerFragment) AppRun.start().activity.get().getSupportFragmentManager().getFragments().get(0);
    }

    static void touch(VerticalSeekBar bar, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, and the meta state is 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void draggingABarSetsItsLevelItsBandAndItsMirror() {
        EqualizerFragment tab = equalizerTab();
        assertEquals(3000, tab.baseBar1.getMax());
        assertEquals(1200, tab.baseBar1.getProgress());
        assertEquals(1200, tab.bandBar1.getProgress());

        // The down lands at half height, and the up at a quarter from the top decides the value:
        // 3000 - 750 = 2250 progress, which is asserted as level 2250 - 1500 = 750.
        float quarter = tab.baseBar3.getHeight() / 4f;
        touch(tab.baseBar3, MotionEvent.ACTION_DOWN, quarter * 2);
        touch(tab.baseBar3, MotionEvent.ACTION_UP, quarter);
        assertEquals(750, AppState.bandLevels[2]);
        // 250 Hz lies in the device's second band.
        assertEquals(750, MusicService.equalizer.getBandLevel((short) 1));
        // The band bar mirrors the base bar's progress.
        assertEquals(2250, tab.bandBar3.getProgress());

        // Two steps right and one back leave a net single step, which is expected at scrollX 80
        // once the looper has run.
        tab.rightButton.performClick();
        tab.rightButton.performClick();
        tab.leftButton.performClick();
        AppRun.idle();
        assertEquals(80, tab.scrollView.getScrollX());
    }

    @Test
    public void barsMadeBeforeTheServiceTakeItsRangeWhenTheTabShowsAgain() {
        AppRun.addSongs();
        AppState.bandLevels[0] = -300;
        AppRun run = AppRun.showFirst();
        EqualizerFragment tab = (EqualizerFragment) run.activity.get().getSupportFragmentManager().getFragments().get(0);
        run.startService();

        run.activity.get().presetsIcon.performClick();
        AppRun.idle();
        run.activity.get().equalizerIcon.performClick();
        AppRun.idle();
        assertEquals(3000, tab.baseBar1.getMax());
        assertEquals(1200, tab.baseBar1.getProgress());
        assertEquals(1200, tab.bandBar1.getProgress());
    }

    static ArrayList<Preset> save(EqualizerFragment tab, String name) {
        tab.saveButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // A fresh PresetStore over the app context reads the database itself, not any in-memory
        // list.
        return new PresetStore(AppRun.app()).loadPresets();
    }

    @Test
    public void savingAPresetKeepsTheLevelsUnderANewNameOnly() {
        EqualizerFragment tab = equalizerTab();

        ArrayList<Preset> saved = save(tab, "Deep");
        assertEquals(1, saved.size());
        assertEquals("Deep", saved.get(0).getName());
        assertEquals(Arrays.asList("-300", "0", "0", "0", "0", "0", "0", "0", "0", "0"), Arrays.asList(saved.get(0).getBandLevels()));

        // An empty name only shows a toast, and the database still holds one preset.
        assertEquals(1, save(tab, "").size());
        assertEquals("You have not enter name.", ShadowToast.getTextOfLatestToast());
        // Band 0 is changed before saving "Deep" again, so a rejected duplicate can be told apart:
        // the stored level must stay -300.
        AppState.bandLevels[0] = 100;
        saved = save(tab, "Deep");
        assertEquals("This name is already exists.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.size());
        assertEquals("-300", saved.get(0).getBandLevels()[0]);
        // "Wide" is saved second, so it is at index 1 in _id order, and it carries the new level
        // 100.
        assertEquals("100", save(tab, "Wide").get(1).getBandLevels()[0]);
    }
}
