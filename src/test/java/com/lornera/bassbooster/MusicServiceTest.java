/*
 * Exercises the playback service through its own notification. Helpers read notifications that
 * were posted, inflate the big view of id 1 and click its buttons. They also advance the main
 * looper's clock and report which data source the shadow player holds. Each test first calls
 * AppRun.addSongs, so static state left by an earlier test does not leak in. The tests cover
 * start, player replacement, track stepping, pausing, closing, the countdown, phone calls,
 * completion and state saved across restarts.
 */
package com.lornera.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /** The big view of the notification the service posted, as the shade shows it. */
    static View shown() {
        // Applying the remote views inflates real views, so a click fires the button's intent as
        // the shade would.
        return posted(1).bigContentView.apply(AppRun.app(), null);
    }

    static void press(int button) {
        shown().findViewById(button).performClick();
        // Idling lets the broadcast or service work triggered by the click run before the test
        // asserts.
        AppRun.idle();
    }

    static void later(int seconds) {
        // Advancing the clock runs delayed tasks, such as the one-second track load, and moves the
        // shadow player's position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String playing() {
        // Asserting playing first makes a paused or stopped player fail here instead of still
        // reporting a source.
        assertTrue(MusicService.mediaPlayer.isPlaying());
        return shadowOf(MusicService.mediaPlayer).getDataSource().toString();
    }

    static String song(int song) {
        return DataSource.toDataSource(AppRun.path(song)).toString();
    }

    static int playImage() {
        return shadowOf(((ImageView) shown().findViewById(R.id.playButton)).getDrawable()).getCreatedFromResId();
    }

    static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(AppRun.app()).getBroadcastIntents();
        // Scans from the newest broadcast backwards, so the latest one with the action is
        // returned, or null if there is none.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void startPlaysTheCurrentTrackWithTheSavedLevels() {
        AppRun.addSongs();
        Arrays.fill(AppState.bandLevels, 300);
        AppRun run = AppRun.start();

        assertSame(run.service.get(), AppState.musicService);
        assertEquals(song(0), playing());
        for (short band = 0; band < 5; band++) {
            assertEquals(300, MusicService.equalizer.getBandLevel(band));
        }
        assertEquals("Alpha", ((TextView) shown().findViewById(R.id.songTitle)).getText().toString());
        assertEquals(R.drawable.not_pause_sel, playImage());
    }

    @Test
    public void theFreshPlayerAndEqualizerReleaseTheOnesBefore() {
        AppRun.addSongs();
        AppRun run = AppRun.showFirst();
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, run.asked).create();
        MediaPlayer player = MusicService.mediaPlayer;
        Equalizer equalizer = MusicService.equalizer;

        service.startCommand(0, 1);
        AppRun.idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertThrows(IllegalStateException.class, equalizer::getEnabled);
        assertEquals(song(0), playing());
    }

    @Test
    public void nextAndPreviousWrapAroundAndLoadAfterOneSecond() {
        AppRun.addSongs();
        AppRun.start();

        // Back from index 0 wraps to 2, and notification 2 names "Gamma" at once. The old song
        // keeps playing until one second later.
        press(R.id.backButton);
        assertEquals(2, MusicService.currentIndex);
        assertEquals(song(0), playing());
        assertEquals("Gamma", posted(NotificationUi.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TITLE));
        later(1);
        assertEquals(song(2), playing());

        // Next from the last index wraps to 0.
        press(R.id.nextButton);
        later(1);
        assertEquals(0, MusicService.currentIndex);
        assertEquals(song(0), playing());
        // The music metadata broadcast carries the new title as its "track" extra.
        assertEquals("Alpha", lastBroadcast("com.android.music.metachanged").getStringExtra("track"));
    }

    @Test
    public void playPauseKeepsThePositionAndResumesFromIt() {
        AppRun.addSongs();
        AppRun.start();
        // Thirty seconds of play give the position a non-zero value to compare against.
        later(30);
        int position = MusicService.mediaPlayer.getCurrentPosition();

        press(R.id.playButton);
        assertEquals(MusicService.PlayState.pause, MusicService.playState);
        assertFalse(MusicService.mediaPlayer.isPlaying());
        assertEquals(position, MusicService.pausePosition);
        assertEquals(R.drawable.not_play_sel, playImage());
        assertFalse(lastBroadcast("com.android.music.playstatechanged").getBooleanExtra("playing", true));

        press(R.id.playButton);
        assertEquals(song(0), playing());
        // Resuming is expected one millisecond before the saved pause position.
        assertEquals(position - 1, MusicService.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void closeStopsTheServiceAndTheAppAndOpenBringsItUp() {
        AppRun.addSongs();
        AppRun run = AppRun.start();

        // The album art opens MainActivity.
        press(R.id.albumArt);
        Intent opened = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // Exit pauses and relaunches MainActivity; resuming the existing activity then stops the
        // service and finishes it, as its onResume does.
        press(R.id.exitButton);
        assertEquals(MusicService.PlayState.pause, MusicService.playState);
        assertEquals(MainActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
        run.activity.pause().resume();
        assertEquals(MusicService.class.getName(), shadowOf(AppRun.app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(run.activity.get().isFinishing());
    }

    @Test
    public void countdownShowsMinutesAndSecondsAndHidesWithoutOne() {
        AppRun.addSongs();
        AppRun.start();

        // 125 seconds is 2 × 60 + 5, shown as "02:05".
        AppRun.app().sendBroadcast(new Intent("ACTION_TIMER").putExtra("progress", 125));
        AppRun.idle();
        TextView countDown = (TextView) shown().findViewById(R.id.count_down);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals("02:05", countDown.getText().toString());

        // A timer broadcast without a progress extra hides the countdown.
        AppRun.app().sendBroadcast(new Intent("ACTION_TIMER"));
        AppRun.idle();
        assertEquals(View.GONE, shown().findViewById(R.id.count_down).getVisibility());
    }

    @Test
    public void callsPauseAndResumeOnlyWhatTheyPaused() {
        AppRun.addSongs();
        AppRun run = AppRun.start();
        TelephonyManager phone = (TelephonyManager) run.service.get().getSystemService(Context.TELEPHONY_SERVICE);

        // A ringing call pauses playback, and returning to idle resumes it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        AppRun.idle();
        assertEquals(MusicService.PlayState.pause, MusicService.playState);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        AppRun.idle();
        assertEquals(song(0), playing());

        // After the user pauses, a call that ends does not restart playback.
        press(R.id.playButton);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        AppRun.idle();
        assertEquals(MusicService.PlayState.pause, MusicService.playState);
        assertFalse(MusicService.mediaPlayer.isPlaying());
    }

    @Test
    public void completionPlaysTheNextTrackWithRepeatElseTheSameOne() {
        AppRun.addSongs();
        AppRun.start();

        // 181 seconds passes the 180-second track length; addSongs set repeat to true, so
        // completion moves to the next song.
        later(181);
        assertEquals(song(1), playing());

        // With repeat off, completion replays the same index, 1.
        MusicService.repeat = false;
        later(181);
        assertEquals(1, MusicService.currentIndex);
        assertEquals(song(1), playing());
    }

    @Test
    public void destroySavesTheTrackThatTheNextStartPicks() {
        AppRun.addSongs();
        AppRun run = AppRun.start();
        // Back from 0 lands on index 2, whose row id is 10 + 2 = 12.
        press(R.id.backButton);
        run.service.destroy();
        assertEquals(12, AppRun.app().getSharedPreferences("bassbooster_prefs", Context.MODE_PRIVATE).getLong("audio_id", -1));

        AppRun.addSongs();
        AppRun.start();
        // On the second start, readSavedState maps the saved id 12 back to position 2.
        assertEquals(2, MusicService.currentIndex);
        assertEquals(song(2), playing());
    }

    @Test
    public void taskRemovalSavesWhatTheNextStartReadsBack() {
        AppRun.addSongs();
        AppRun run = AppRun.start();
        MusicService.repeat = false;
        // These values are set just before task removal, so they are what gets saved.
        MusicService.pausePosition = 4321;
        run.service.get().onTaskRemoved(null);
        assertTrue(shadowOf(run.service.get()).isStoppedBySelf());
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(AppRun.app()).getAll().get("shuffle"));

        AppRun.addSongs();
        // Reset before restarting, so the 4321 asserted afterwards must come from the saved
        // preferences.
        MusicService.pausePosition = 0;
        AppRun.start();
        assertFalse(MusicService.repeat);
        assertEquals(4321, MusicService.pausePosition);
    }

    @Test
    public void timeTexts() {
        assertEquals("2:06", MusicService.formatMillis("125000"));
        // Text that is not a number gives "0:00" instead of throwing.
        assertEquals("0:00", MusicService.formatMillis("two minutes"));

        AppRun.addSongs();
        AppRun.start();
        // After 65 seconds of play, the position and duration texts are compared with the asserted
        // strings.
        later(65);
        assertEquals("1:06", MusicService.getPositionText());
        assertEquals("3:01", MusicService.getDurationText());
    }
}
