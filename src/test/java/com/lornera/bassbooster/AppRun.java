package com.lornera.bassbooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

/**
 * Starts the app as Android does, with three songs of its own in the media store. The app keeps
 * its state in static fields, which outlive a test, so addSongs sets them back first.
 */
class AppRun {

    static final String[] TITLES = {"Alpha", "Beta", "Gamma"};

    ActivityController<MainActivity> activity;
    Intent asked;
    ServiceController<MusicService> service;

    /** The media store's songs: a new cursor over the three rows at each query. */
    public static class MediaRows extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "artist", "album", "duration", "_data", "album_id"});
            for (int i = 0; i < TITLES.length; i++) {
                cursor.addRow(new Object[]{10L + i, TITLES[i], "Artist " + i, "Album", "180000", path(i), 5L});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static String path(int song) {
        return "/sdcard/Music/" + TITLES[song] + ".mp3";
    }

    /** As a new process would: the songs in the store, the app's static state as it starts. */
    static void addSongs() {
        MusicService.playState = MusicService.PlayState.idle;
        MusicService.resumeMode = MusicService.ResumeMode.automatic;
        MusicService.currentIndex = 0;
        MusicService.repeat = true;
        MusicService.mediaPlayer = null;
        MusicService.equalizer = null;
        AppState.activeButton = -1;
        AppState.selectedIndex = -1;
        AppState.closeRequested = false;
        Arrays.fill(AppState.presetUsed, 0);
        Arrays.fill(AppState.bandLevels, 0);

        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        for (int i = 0; i < TITLES.length; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(i)), new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher's start: the activity is created, then the service it asked for, then it shows. */
    static AppRun start() {
        AppRun run = new AppRun();
        run.activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create();
        run.asked = shadowOf(app()).getNextStartedService();
        run.service = Robolectric.buildService(MusicService.class, run.asked).create().startCommand(0, 1);
        run.activity.start().resume().visible();
        idle();
        return run;
    }

    /** As Android may also start: the activity shows before the service it asked for is created. */
    static AppRun showFirst() {
        AppRun run = new AppRun();
        run.activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle();
        run.asked = shadowOf(app()).getNextStartedService();
        return run;
    }

    /** Then the service it asked for is created and started. */
    void startService() {
        service = Robolectric.buildService(MusicService.class, asked).create().startCommand(0, 1);
        idle();
    }
}
