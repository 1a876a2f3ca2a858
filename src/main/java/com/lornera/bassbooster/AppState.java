package com.lornera.bassbooster;

import android.content.Context;

import java.util.ArrayList;

/**
 * The state the activity, fragments, service and receiver share through static fields.
 */
public class AppState {

    public static Context context;
    public static MusicService musicService;
    public static ArrayList<Track> songs = new ArrayList<>();
    public static ArrayList<Preset> presets = new ArrayList<>();

    public static int themeIndex = 0;
    // The selected preset button: -1 none yet, 0..8 a built-in button, -2 a saved preset.
    public static int activeButton = -1;
    // The applied saved preset's row in presets, or -1.
    public static int selectedIndex = -1;
    public static int nameAvailable = 1;
    public static int activeTab, touchState, sliderMode, bandRange, bandsChanged, lastBandProgress;
    public static int playerState, songPosition;
    public static boolean isPlaying, songCompleted, closeRequested, visibleOnStart;

    // Band centres in milliHertz, 31 Hz to 16 kHz.
    public static int[] bandFrequencies = {31000, 62000, 125000, 250000, 500000, 1000000, 2000000,
            4000000, 8000000, 16000000};
    public static int[] bandLevels = new int[10];
    public static String[] presetValues = new String[10];
    // One-hot flags of the nine built-in preset buttons.
    public static int[] presetUsed = new int[9];

    // Preset buttons in button order: platform presets 9, 8, 4, 3, 0, 5, 6, 2, 7.
    public static int[] buttonBackgrounds = {R.drawable.rock, R.drawable.pop, R.drawable.folk,
            R.drawable.flat, R.drawable.normal, R.drawable.heavymetal, R.drawable.hiphop,
            R.drawable.dance, R.drawable.jazz};
    // The highlighted buttons, one row per theme: blue, pink, white.
    public static int[][] selectedBackgrounds = {
            {R.drawable.rock_sel, R.drawable.pop_sel, R.drawable.folk_sel, R.drawable.flat_sel,
                    R.drawable.normal_sel, R.drawable.heavymetal_sel, R.drawable.hiphop_sel,
                    R.drawable.dance_sel, R.drawable.jazz_sel},
            {R.drawable.pink_rock_sel, R.drawable.pink_pop_sel, R.drawable.pink_folk_sel,
                    R.drawable.pink_flat_sel, R.drawable.pink_normal_sel,
                    R.drawable.pink_heavymetal_sel, R.drawable.pink_hiphop_sel,
                    R.drawable.pink_dance_sel, R.drawable.pink_jazz_sel},
            {R.drawable.white_rock_sel, R.drawable.white_pop_sel, R.drawable.white_folk_sel,
                    R.drawable.white_flat_sel, R.drawable.white_normal_sel,
                    R.drawable.white_heavymetal_sel, R.drawable.white_hiphop_sel,
                    R.drawable.white_dance_sel, R.drawable.white_jazz_sel}};
}
