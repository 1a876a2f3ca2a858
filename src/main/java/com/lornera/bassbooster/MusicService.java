/*
 * Plays the songs in AppState.songs through one MediaPlayer and one Equalizer kept in static
 * fields, which other classes such as MyBroadCastReceiver read and change directly. onCreate
 * builds the player, registers a receiver for timer progress and a phone-call listener, then posts
 * an ongoing notification and goes foreground. onStartCommand starts the first track while
 * playState is still idle. Next, previous and completion wait one second on a CountDownTimer
 * before playTrack prepares the new file. Pausing resets the player and resuming re-prepares the
 * file and seeks, and each change rebuilds the notification from the current static state.
 */
package com.lornera.bassbooster;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class MusicService extends Service
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public final static String ACTION_PAUSE = "com.lornera.bassbooster.ACTION_PAUSE";
    public final static String ACTION_NEXT = "com.lornera.bassbooster.ACTION_NEXT";
    public final static String ACTION_PREV = "com.lornera.bassbooster.ACTION_PREV";
    public final static String ACTION_CLOSE = "com.lornera.bassbooster.ACTION_CLOSE";
    public final static String ACTION_OPEN = "com.lornera.bassbooster.ACTION_OPEN";
    /**
     * Shared by every static helper below. getPositionText, getDurationText and both broadcast
     * methods read it without a null check, so they need a player created by initPlayer first.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * currentIndex indexes AppState.songs and is wrapped by nextTrack and previousTrack.
     * pausePosition holds the millisecond position saved when togglePlayPause pauses, and it is
     * the seek target on resume.
     */
    public static int currentIndex = 0, maxVolume, minVolume, bandCount, pausePosition, originalVolume;
    public static Uri currentSongUri;
    /**
     * When repeat is true a finished track advances to the next one; when it is false,
     * onCompletion plays the same index again. stopRequested is cleared by each play call and set
     * by the close action in MyBroadCastReceiver.
     */
    public static boolean shuffle = false, repeat = true, stopRequested, notificationShown, preparing;
    public static boolean active = false;
    public static Notification notification = null;
    public static PendingIntent pendingIntent = null;
    public static Intent pendingIntentTemplate = null;
    public static SharedPreferences prefs;
    public static Equalizer equalizer;
    public static AudioManager audioManager;
    public static int lastPlayMode = 1;
    public static int nextPlayMode = 1;
    public static Context appContext;
    public static NotificationManager notificationManager;
    public static ResumeMode resumeMode = ResumeMode.automatic;
    public static PlayState playState = PlayState.idle;
    public static StartOrder startOrder = StartOrder.first;
    public static Theme theme = Theme.first;
    public static RemoteViews smallNotificationViews;
    public static RemoteViews bigNotificationViews;
    public final IBinder binder = new LocalBinder();
    public ArrayList<Track> playlist;
    PhoneStateListener phoneStateListener;
    TelephonyManager telephonyManager;
    CountDownTimer countDownTimer;
    //Countdown seconds
    private int countDownSeconds = 0;

    /**
     * Converts the player's position to whole seconds and adds one before formatting as m:ss, so
     * 61500 ms gives 61, then 62, shown as 1:02.
     */
    @SuppressLint("DefaultLocale")
    public static String getPositionText() {
        long posSecond = mediaPlayer.getCurrentPosition() / 1000;
        posSecond++;
        return String.format("%d:%02d", posSecond / 60, posSecond % 60);
    }

    @SuppressLint("DefaultLocale")
    public static String formatMillis(String ms) {
        long msl = 0;
        try {
            msl = Long.parseLong(ms);
            msl /= 1000;
            msl++;
        } catch (Exception ignored) {
        }
        return String.format("%d:%02d", msl / 60, msl % 60);
    }

    /**
     * Sends the com.android.music.metachanged broadcast with the track's tags, its parsed duration
     * (0 if the duration text does not parse) and the player's current position. playing is always
     * reported as true, because this is called from playTrack's prepared listener just before
     * start.
     */
    public static void broadcastMetaChanged(Track track) {
        Intent i = new Intent();
        i.setAction("com.android.music.metachanged");

        Bundle b = new Bundle();
        b.putString("track", track.getTitle());
        b.putString("artist", track.getArtist());
        b.putString("album", track.getAlbum());
        long duration = 0;
        try {
            duration = Long.parseLong(track.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        b.putLong("duration", duration);
        b.putLong("position", mediaPlayer.getCurrentPosition());
        b.putBoolean("playing", true);
        b.putString("scrobbling_source", "com.lornera.bassbooster");
        i.putExtras(b);
        AppState.context.sendBroadcast(i);
    }

    /**
     * Sends the same extras as broadcastMetaChanged under com.android.music.playstatechanged, with
     * playing taken from the caller. togglePlayPause sends false just before it pauses.
     */
    public static void broadcastPlayState(Track track, boolean playing) {
        Intent i = new Intent();
        i.setAction("com.android.music.playstatechanged");
        Bundle b = new Bundle();
        b.putString("track", track.getTitle());
        b.putString("artist", track.getArtist());
        b.putString("album", track.getAlbum());
        long duration = 0;
        try {
            duration = Long.parseLong(track.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        b.putLong("duration", duration);
        b.putLong("position", mediaPlayer.getCurrentPosition());
        b.putBoolean("playing", playing);
        b.putString("scrobbling_source", "com.lornera.bassbooster");
        i.putExtras(b);
        AppState.context.sendBroadcast(i);
    }

    @SuppressLint("DefaultLocale")
    public static String getDurationText() {
        long duration;
        if (mediaPlayer.isPlaying() == true) {
            duration = (mediaPlayer.getDuration()) / 1000;
        } else {
            duration = 0;
        }
        duration++;
        return String.format("%d:%02d", duration / 60, duration % 60);
    }

    /**
     * Each call releases and replaces the static player and binds a new Equalizer (priority 0) to
     * that player's audio session, releasing the one before.
     */
    void initPlayer() {
        // Both are released together because they are created together below, so a non-null player
        // here implies an equalizer made by the same earlier call.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            equalizer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        audioManager = (AudioManager) AppState.context.getSystemService(AUDIO_SERVICE);

        // The effect is attached to the new player's session id, so every replaced player needs a
        // fresh equalizer, and band levels set on the old one are gone with it.
        equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        equalizer.setEnabled(true);

    }

    /**
     * Starts the current index from a brand-new player with the saved equalizer bands, then marks
     * the state as play and sends the change broadcast. onStartCommand calls it for the first
     * track.
     */
    public void playCurrent() {
        if (!playState.equals(PlayState.idle)) {
            if (mediaPlayer != null)
                mediaPlayer.reset();
            else
                initPlayer();
        }
        AppState.playerState = 1;
        stopRequested = false;
        // Runs in every case, so whatever the branch above did, the player and equalizer are
        // replaced before the data source and band levels are set.
        initPlayer();
        try {
            preparing = true;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(AppState.songs.get(currentIndex).getPath());

            // Applies the ten saved levels by looking up the band that holds each stored
            // frequency. AppState.bandFrequencies and AppState.bandLevels need at least ten
            // entries, and each level is narrowed to short.
            equalizer.setBandLevel(equalizer.getBand(AppState.bandFrequencies[0]), (short) AppState.bandLevels[0]);
            equalizer.setBandLevel(equalizer.getBand(AppState.bandFrequencies[1]), (short) AppState.bandLevels[1]);
            equalizer.setBandLevel(equalizer.getBand(AppState.bandFrequencies[2]), (short) AppState.bandLevels[2]);
            equalizer.setBandLevel(equalizer.getBand(AppState.bandFrequencies[3]), (short) AppState.bandLevels[3]);
            equalizer.setBandLevel(equalizer.getBand(AppState.bandFrequencies[4]), (short) AppState.bandLevels[4]);
            equalizer.setBandLevel(equalizer.getBand(AppState.bandFrequencies[5]), (short) AppState.bandLevels[5]);
            equalizer.setBandLevel(equalizer.getBand(AppState.bandFrequencies[6]), (short) AppState.bandLevels[6]);
            equalizer.setBandLevel(equalizer.getBand(AppState.bandFrequencies[7]), (short) AppState.bandLevels[7]);
            equalizer.setBandLevel(equalizer.getBand(AppState.bandFrequencies[8]), (short) AppState.bandLevels[8]);
            equalizer.setBandLevel(equalizer.getBand(AppState.bandFrequencies[9]), (short) AppState.bandLevels[9]);

            // Any failure above, from a bad path or from an equalizer call, is only printed, and
            // the rest of the block, prepare included, is skipped.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Playback start and AppState.isPlaying are left to this listener; nothing in this method
        // calls start.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                AppState.isPlaying = true;
            }
        });

        // The state becomes play and the change broadcast goes out whether or not preparation
        // succeeded.
        resumeMode = ResumeMode.automatic;
        playState = PlayState.play;
        AppState.context.sendBroadcast(new Intent("change"));
    }

    /**
     * Plays AppState.songs at currentIndex on the existing player. It resets the player rather
     * than replacing it, so the equalizer from the last initPlayer call and its bands stay in
     * effect. Resume, the delayed next and previous steps, and completion all use it.
     */
    public void playTrack() {
        // While the state is still idle no reset happens, and the player made in onCreate is used
        // as it is.
        if (!playState.equals(PlayState.idle)) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            } else {
                initPlayer();
            }
        }
        AppState.playerState = 1;
        stopRequested = false;
        try {
            preparing = true;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(AppState.songs.get(currentIndex).getPath());
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.e("MusicService", e.getMessage());
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Metadata is broadcast before start. A local broadcast on
                // ServiceConstants.primaryKey then tells in-app listeners that playback began, and
                // the song position is copied only while currentIndex is in range.
                broadcastMetaChanged(AppState.songs.get(currentIndex));
                mediaPlayer.start();
                AppState.isPlaying = true;
                AppState.playerState = 1;

                LocalBroadcastManager.getInstance(getBaseContext())
                        .sendBroadcast(new Intent(ServiceConstants.primaryKey));

                Log.e("MusicService", "MediaPlayer prepared");
                if (AppState.songs.size() > currentIndex) {
                    AppState.songPosition = AppState.songs.get(currentIndex).getPosition();
                }
            }
        });

        resumeMode = ResumeMode.automatic;
        playState = PlayState.play;
        AppState.context.sendBroadcast(new Intent("change"));
    }

    /**
     * Pausing stores the position and resets the player instead of calling pause, so resuming must
     * prepare the file again through playTrack and seek back. Nothing happens when no player
     * exists.
     */
    public void togglePlayPause() {
        if (mediaPlayer != null) {
            if (playState.equals(PlayState.play)) {
                if (AppState.songs.size() > currentIndex)
                    broadcastPlayState(AppState.songs.get(currentIndex), false);
                pausePosition = mediaPlayer.getCurrentPosition();
                // After reset the player is not playing, which the call-end handler in onCreate
                // checks before it resumes.
                mediaPlayer.reset();
                playState = PlayState.pause;

                LocalBroadcastManager.getInstance(getBaseContext())
                        .sendBroadcast(new Intent(ServiceConstants.secondaryKey));
            } else {
                // Setting play first means playTrack sees a non-idle state and resets the player
                // before it loads the file.
                playState = PlayState.play;
                playTrack();
                // Seeks one millisecond before the saved point: a track paused at 42000 ms resumes
                // at 41999.
                mediaPlayer.seekTo(pausePosition - 1);
            }
        }
    }

    /**
     * Advances and wraps to the first song past the end: with five songs, index 4 becomes 5 and
     * then 0. Only the index, state and art URI change now; the track itself starts a second
     * later.
     */
    public void nextTrack() {
        currentIndex++;
        if (currentIndex == AppState.songs.size()) {
            currentIndex = 0;
        }

        playState = PlayState.play;

        updateSongUri();


        // Cancelling the pending timer restarts the one-second wait, so several presses in quick
        // succession play only the last selected track.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // A 1000 ms timer with an empty onTick acts as a single delay; its onFinish plays the
        // track and rebuilds the notification.
        countDownTimer = new CountDownTimer(1000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                playTrack();
                updateNotification();

            }
        };
        countDownTimer.start();
    }

    /**
     * Steps back and wraps to the last song below zero: index 0 becomes -1 and then size minus
     * one. Playback is delayed the same way as in nextTrack.
     */
    public void previousTrack() {
        currentIndex--;
        if (currentIndex == -1) {
            currentIndex = AppState.songs.size() - 1;
        }

        playState = PlayState.play;

        updateSongUri();

        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(1000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                playTrack();
                updateNotification();

            }
        };
        countDownTimer.start();
    }

    /**
     * Caches the current song's album-art URI. If the lookup or the parse throws, the exception is
     * swallowed and the previous value stays.
     */
    public void updateSongUri() {
        try {
            currentSongUri = Uri.parse(AppState.songs.get(currentIndex).getAlbumArtUri());
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds both notification layouts from scratch on each call, using themeIndex, playState,
     * countDownSeconds and the current song. It wires every button to a broadcast action and posts
     * the result under id 1, the id startForeground uses.
     */
    public void updateNotification() {
        notificationShown = true;

        // themeIndex 0 and 1 each pick their own layouts; any other value falls to the white set.
        if (AppState.themeIndex == 0) {
            smallNotificationViews = new RemoteViews(AppState.context.getPackageName(), R.layout.notification);
            bigNotificationViews = new RemoteViews(AppState.context.getPackageName(), R.layout.notification_big);

        } else if (AppState.themeIndex == 1) {
            smallNotificationViews = new RemoteViews(AppState.context.getPackageName(), R.layout.pink_notification);
            bigNotificationViews = new RemoteViews(AppState.context.getPackageName(), R.layout.pink_notification_big);

        } else {
            smallNotificationViews = new RemoteViews(AppState.context.getPackageName(), R.layout.white_notification);
            bigNotificationViews = new RemoteViews(AppState.context.getPackageName(), R.layout.white_notification_big);
        }

        // The button shows the opposite action: a play icon while paused and a pause icon while
        // playing. In the idle state the layout's own image is left.
        if (!playState.equals(PlayState.idle)) {
            if (playState.equals(PlayState.pause)) {
                if (AppState.themeIndex == 0) {
                    smallNotificationViews.setImageViewResource(R.id.playButton, R.drawable.not_play_sel);
                    bigNotificationViews.setImageViewResource(R.id.playButton, R.drawable.not_play_sel);

                } else if (AppState.themeIndex == 1) {
                    smallNotificationViews.setImageViewResource(R.id.playButton, R.drawable.pink_not_play_sel);
                    bigNotificationViews.setImageViewResource(R.id.playButton, R.drawable.pink_not_play_sel);

                } else {
                    smallNotificationViews.setImageViewResource(R.id.playButton, R.drawable.white_not_play_sel);
                    bigNotificationViews.setImageViewResource(R.id.playButton, R.drawable.white_not_play_sel);
                }
            } else {
                if (AppState.themeIndex == 0) {
                    smallNotificationViews.setImageViewResource(R.id.playButton, R.drawable.not_pause_sel);
                    bigNotificationViews.setImageViewResource(R.id.playButton, R.drawable.not_pause_sel);

                } else if (AppState.themeIndex == 1) {
                    smallNotificationViews.setImageViewResource(R.id.playButton, R.drawable.pink_not_pause_sel);
                    bigNotificationViews.setImageViewResource(R.id.playButton, R.drawable.pink_not_pause_sel);

                } else {
                    smallNotificationViews.setImageViewResource(R.id.playButton, R.drawable.white_not_pause_sel);
                    bigNotificationViews.setImageViewResource(R.id.playButton, R.drawable.white_not_pause_sel);
                }

            }
        }

        // Shows the remaining timer as mm:ss with each part padded to two digits: 125 seconds
        // gives minute 2 and second 5, shown as 02:05. Minutes are not capped, so 6000 seconds
        // shows 100:00. Zero or less hides the view.
        if (countDownSeconds > 0) {
            int minute = countDownSeconds / 60;
            int second = countDownSeconds % 60;
            bigNotificationViews.setViewVisibility(R.id.count_down, View.VISIBLE);
            if (minute < 10 && second < 10) {
                String timer = "0" + minute + ":" + "0" + second;
                bigNotificationViews.setTextViewText(R.id.count_down, timer);

            } else if (minute < 10) {
                String timer = "0" + minute + ":" + second;
                bigNotificationViews.setTextViewText(R.id.count_down, timer);
            } else if (second < 10) {
                String timer = minute + ":" + "0" + second;
                bigNotificationViews.setTextViewText(R.id.count_down, timer);
            } else {
                String timer = minute + ":" + second;
                bigNotificationViews.setTextViewText(R.id.count_down, timer);
            }
        } else {
            bigNotificationViews.setViewVisibility(R.id.count_down, View.GONE);
        }


        // Song text is filled in only while currentIndex is inside the list; otherwise the layouts
        // keep their default text.
        if (AppState.songs != null)
            if (AppState.songs.size() > currentIndex) {
                smallNotificationViews.setTextViewText(R.id.songTitle, AppState.songs.get(currentIndex).getTitle().toString());
                bigNotificationViews.setTextViewText(R.id.songTitle, AppState.songs.get(currentIndex).getTitle().toString());
                smallNotificationViews.setTextViewText(R.id.songArtist, AppState.songs.get(currentIndex).getArtist().toString());
                bigNotificationViews.setTextViewText(R.id.songArtist, AppState.songs.get(currentIndex).getArtist().toString());
            }

        // Every button intent uses request code 0 with FLAG_UPDATE_CURRENT. They stay distinct
        // pending intents because their actions differ, while the album-art and text areas share
        // the one ACTION_OPEN intent. MyBroadCastReceiver dispatches on these actions.
        pendingIntentTemplate = new Intent();
        pendingIntentTemplate.setAction(ACTION_PREV);
        pendingIntent = PendingIntent.getBroadcast(AppState.context, 0, pendingIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
        smallNotificationViews.setOnClickPendingIntent(R.id.backButton, pendingIntent);
        bigNotificationViews.setOnClickPendingIntent(R.id.backButton, pendingIntent);

        pendingIntentTemplate = new Intent();
        pendingIntentTemplate.setAction(ACTION_PAUSE);
        pendingIntent = PendingIntent.getBroadcast(AppState.context, 0, pendingIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
        smallNotificationViews.setOnClickPendingIntent(R.id.playButton, pendingIntent);
        bigNotificationViews.setOnClickPendingIntent(R.id.playButton, pendingIntent);


        pendingIntentTemplate = new Intent();
        pendingIntentTemplate.setAction(ACTION_NEXT);
        pendingIntent = PendingIntent.getBroadcast(AppState.context, 0, pendingIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
        smallNotificationViews.setOnClickPendingIntent(R.id.nextButton, pendingIntent);
        bigNotificationViews.setOnClickPendingIntent(R.id.nextButton, pendingIntent);


        pendingIntentTemplate = new Intent();
        pendingIntentTemplate.setAction(ACTION_OPEN);
        pendingIntent = PendingIntent.getBroadcast(AppState.context, 0, pendingIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
        smallNotificationViews.setOnClickPendingIntent(R.id.albumArt, pendingIntent);
        bigNotificationViews.setOnClickPendingIntent(R.id.albumArt, pendingIntent);

        pendingIntentTemplate = new Intent();
        pendingIntentTemplate.setAction(ACTION_OPEN);
        pendingIntent = PendingIntent.getBroadcast(AppState.context, 0, pendingIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
        smallNotificationViews.setOnClickPendingIntent(R.id.textClick, pendingIntent);
        bigNotificationViews.setOnClickPendingIntent(R.id.textClick, pendingIntent);

        pendingIntentTemplate = new Intent();
        pendingIntentTemplate.setAction(ACTION_CLOSE);
        pendingIntent = PendingIntent.getBroadcast(AppState.context, 0, pendingIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
        smallNotificationViews.setOnClickPendingIntent(R.id.exitButton, pendingIntent);
        bigNotificationViews.setOnClickPendingIntent(R.id.exitButton, pendingIntent);

        // Tapping the notification body opens MainActivity. FLAG_ACTIVITY_NEW_TASK is needed
        // because the activity is started from outside an activity.
        Intent intent = new Intent(AppState.context, MainActivity.class);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent notificationIntent = PendingIntent.getActivity(AppState.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification = new NotificationCompat.Builder(AppState.context)
                .setContentIntent(notificationIntent)
                .setSmallIcon(R.drawable.albumart)
                .setWhen(System.currentTimeMillis())
                .setContent(smallNotificationViews)
                .setCustomBigContentView(bigNotificationViews)
                .setOngoing(true)
                .build();

        // The bitmap is set on the RemoteViews after build and before notify. Any failure to load
        // the art, including a bad URI or an index out of range, falls back to the bundled
        // albumart drawable.
        Bitmap albumArt;
        try {
            albumArt = MediaStore.Images.Media.getBitmap(AppState.context.getContentResolver(), Uri.parse(AppState.songs.get(currentIndex).getAlbumArtUri()));
        } catch (Exception e) {
            albumArt = BitmapFactory.decodeResource(AppState.context.getResources(), R.drawable.albumart);
        }
        smallNotificationViews.setImageViewBitmap(R.id.albumArt, albumArt);
        bigNotificationViews.setImageViewBitmap(R.id.albumArt, albumArt);

        // Id 1 matches startForeground in onCreate and the cancel in onTaskRemoved, so each call
        // replaces the same notification.
        notificationManager = (NotificationManager) AppState.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);
    }

    /**
     * Binding yields no binder; other classes reach the service through AppState.musicService,
     * which onCreate sets.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppState.playerState = 1;
        if (repeat == false) {
            playTrack();
        } else {
            nextTrack();
        }
        AppState.songCompleted = true;
        updateSongUri();
        updateNotification();
    }

    /**
     * Returning false makes MediaPlayer call onCompletion next, so a playback error replays or
     * advances just as a finished track does.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (playState.equals(PlayState.idle) && !AppState.songs.isEmpty()) {
            playCurrent();
            updateNotification();
        }
        return START_NOT_STICKY;
    }

    /**
     * audioManager is static and set only by initPlayer, so the player and equalizer are made
     * here before it is read.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppState.musicService = this;
        initPlayer();

        // The receiver takes ACTION_TIMER broadcasts that carry a seconds count in the progress
        // extra and shows that count in the notification.
        if (progressReceiver == null) {
            progressReceiver = new ProgressReceiver();
        }
        registerReceiver(progressReceiver, new IntentFilter("ACTION_TIMER"));
        playlist = new ArrayList<>();
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing or an active call pauses only a playing track and marks the pause as
                // automatic, so the end of the call may resume it.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (!playState.equals(PlayState.idle)) {
                        if (playState.equals(PlayState.play)) {
                            resumeMode = ResumeMode.automatic;
                            MusicService.this.togglePlayPause();
                        }
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // When a call ends, playback resumes only if the player is not playing and the
                    // pause was automatic. A pause from the notification sets userChoice and stays
                    // paused. Setting pause first makes togglePlayPause take its resume branch.
                    if (!playState.equals(PlayState.idle)) {
                        if ((mediaPlayer != null) && (!mediaPlayer.isPlaying())) {
                            if (resumeMode.equals(ResumeMode.automatic)) {
                                playState = PlayState.pause;
                                MusicService.this.togglePlayPause();
                            }
                        }
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (!playState.equals(PlayState.idle)) {
                        if (playState.equals(PlayState.play)) {
                            resumeMode = ResumeMode.automatic;
                            MusicService.this.togglePlayPause();
                        }
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Without a telephony service no call listener is registered.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // startForeground needs a built notification, so updateNotification runs first and fills
        // the static notification field.
        updateNotification();
        startForeground(1, notification);
    }

    @Override
    public void onDestroy() {
        Log.d("MyService", "onDestroy");
        // Stores the current song's id under audio_id in the named preferences file, but only
        // while the index is in range.
        if (currentIndex < AppState.songs.size()) {
            SharedPreferences setPref = getSharedPreferences(getString(R.string.shared_pref), MODE_PRIVATE);
            setPref.edit().putLong("audio_id", AppState.songs.get(currentIndex).getId()).apply();

        }
        unregisterReceiver(progressReceiver);
        // Stops call-state callbacks, which would otherwise keep calling togglePlayPause on this
        // instance.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (mediaPlayer != null) {
            // Releases the equalizer too, and empties the shared song list.
            mediaPlayer.release();
            mediaPlayer = null;
            equalizer.release();
            equalizer = null;
            AppState.songs.clear();

        }
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Saves the song position, shuffle, repeat and the paused position to the default
        // preferences. commit writes them synchronously before the service stops.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("songPos", AppState.songPosition);
        ed.putBoolean("shuffle", shuffle);
        ed.putBoolean("repeat", repeat);
        ed.putInt("pos_during_pause", pausePosition);
        ed.commit();

        // userChoice keeps any later call-end event from resuming playback.
        resumeMode = ResumeMode.userChoice;
        if (notificationShown) {
            // notificationManager is set by updateNotification, which also sets notificationShown,
            // so the flag guards its use here.
            notificationManager.cancel(1);
            notificationShown = false;
        }
        // stopSelf leads to onDestroy, which releases the player and clears the song list.
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * automatic lets the call-end handler resume playback; userChoice blocks it.
     */
    public enum ResumeMode {
        userChoice,
        automatic
    }

    /**
     * No method in this class sets idle, so that state holds only until the first play or pause.
     */
    public enum PlayState {
        idle,
        pause,
        play
    }

    enum Theme {
        first,
        second,
        third,
        fourth
    }

    enum StartOrder {
        first,
        second
    }


    /**
     * Hands the enclosing service instance to whoever holds this binder.
     */
    public class LocalBinder extends Binder {
        MusicService getService() {
            return MusicService.this;
        }
    }

    private ProgressReceiver progressReceiver;

    /**
     * Updates countDownSeconds from the progress extra and redraws the notification. A missing
     * extra reads as 0 and hides the countdown.
     */
    private class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MusicService", "BroadCast Received");
            countDownSeconds = intent.getIntExtra("progress", 0);
            updateNotification();
        }
    }

}
