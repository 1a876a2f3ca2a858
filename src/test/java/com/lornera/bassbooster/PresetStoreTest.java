/*
 * Checks PresetStore on the AppRun application context: presets come back in saving order, a
 * second store on the same context loads what the first saved, and deleting by name moves the
 * later presets up.
 */
package com.lornera.bassbooster;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PresetStoreTest {

    /**
     * Ten levels from -1500 to 1500, so the last entry checks that the top of the range survives
     * storage.
     */
    static final String[] LEVELS = {"-1500", "0", "1", "2", "3", "4", "5", "6", "7", "1500"};

    @Test
    public void presetsAreKeptInSavingOrderAndDeletedByName() {
        PresetStore store = new PresetStore(AppRun.app());
        store.addPreset("Zeta", LEVELS);
        store.addPreset("Alpha", new String[]{"1", "1", "1", "1", "1", "1", "1", "1", "1", "1"});
        store.addPreset("Mid", LEVELS);

        ArrayList<Preset> presets = new PresetStore(AppRun.app()).loadPresets();
        assertEquals(3, store.getPresetCount());
        assertEquals("Zeta", presets.get(0).getName());
        assertEquals("Alpha", presets.get(1).getName());
        assertEquals("1500", presets.get(2).getBandLevels()[9]);
        assertEquals(10, presets.get(2).getBandLevels().length);

        store.deletePreset("Alpha");
        presets = store.loadPresets();
        assertEquals(2, store.getPresetCount());
        assertEquals("Mid", presets.get(1).getName());
    }
}
