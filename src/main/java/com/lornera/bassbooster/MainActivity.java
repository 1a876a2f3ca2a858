/*
 * Fills the shared song list from the media store, then restores the saved track, playback
 * position and shuffle and repeat flags into MusicService's static fields. It then builds a
 * two-page pager whose tab icons switch pages, and asks for the playback service. loadSongs has to
 * run before readSavedState, because the saved track id is matched against the freshly loaded list
 * to find its index. onResume stops the service and finishes the activity when
 * AppState.closeRequested is set. Both fragments redraw the four tab icons by calling setTabIcons
 * back through their listener interfaces.
 */
package com.lornera.bassbooster;

import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

/**
 * The app's start: loads the device's songs, shows the equalizer and presets tabs in a pager and
 * starts the playback service.
 */
public class MainActivity extends FragmentActivity
        implements EqualizerFragment.TabIconListener, PresetFragment.TabIconListener {

    ImageView manualIcon, equalizerIcon, presetsIcon, favouriteIcon;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so the loading below and the fragments created later can use
        // the shared context.
        AppState.context = this;
        // Songs must be in the list before readSavedState runs; otherwise the saved id matches
        // nothing and currentIndex keeps its old value.
        loadSongs();
        readSavedState();

        setContentView(R.layout.activity_main);
        manualIcon = (ImageView) findViewById(R.id.manualIcon);
        equalizerIcon = (ImageView) findViewById(R.id.equalizerIcon);
        presetsIcon = (ImageView) findViewById(R.id.presetsIcon);
        favouriteIcon = (ImageView) findViewById(R.id.favouriteIcon);
        pager = (ViewPager) findViewById(R.id.pager);

        // Position 0 gives the equalizer page and every other position gives the presets page;
        // getCount limits positions to 0 and 1.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new EqualizerFragment() : new PresetFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        equalizerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        presetsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
        // The equalizer is the first page shown.
        AppState.visibleOnStart = true;

        // Started after readSavedState, so currentIndex already points at the restored track when
        // the service starts.
        startService(new Intent(this, MusicService.class));
    }

    /**
     * The close button opens this activity with closeRequested set; an open task is only brought
     * to the front, so it is acted on here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and outlives this activity, so it is cleared before finishing;
        // otherwise a later launch would close again at once.
        if (AppState.closeRequested) {
            AppState.closeRequested = false;
            stopService(new Intent(this, MusicService.class));
            finish();
        }
    }

    /**
     * Clears the list and then appends one Track per cursor row in title order, passing the
     * current list size as the position. Each track's position is therefore its index in
     * AppState.songs; the third row, for example, gets position 2. A null cursor leaves the list
     * empty.
     */
    void loadSongs() {
        AppState.songs.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return;
        }
        Uri albumArt = Uri.parse("content://media/external/audio/albumart");
        while (cursor.moveToNext()) {
            AppState.songs.add(new Track(
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)),
                    ContentUris.withAppendedId(albumArt,
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))).toString(),
                    AppState.songs.size()));
        }
        cursor.close();
    }

    /**
     * Reads back what MusicService saved on destroy and on task removal.
     */
    void readSavedState() {
        // With nothing saved the id is -1. The loop below then changes currentIndex only if a
        // track has that id.
        long audioId = getSharedPreferences(getString(R.string.shared_pref), MODE_PRIVATE).getLong("audio_id", -1);
        // The loop does not break, so if two tracks share the id, the later one's position wins.
        for (Track track : AppState.songs) {
            if (track.getId() == audioId) {
                MusicService.currentIndex = track.getPosition();
            }
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each read falls back to the value already in memory, so a missing key leaves that field
        // as it is.
        AppState.songPosition = prefs.getInt("songPos", AppState.songPosition);
        MusicService.shuffle = prefs.getBoolean("shuffle", MusicService.shuffle);
        MusicService.repeat = prefs.getBoolean("repeat", MusicService.repeat);
        MusicService.pausePosition = prefs.getInt("pos_during_pause", MusicService.pausePosition);
    }

    @Override
    public void setTabIcons(int manual, int equalizer, int presets, int favourite) {
        manualIcon.setImageResource(manual);
        equalizerIcon.setImageResource(equalizer);
        presetsIcon.setImageResource(presets);
        favouriteIcon.setImageResource(favourite);
    }
}
