/*
 * Handles the button actions posted by MusicService's notification and turns each one into a call
 * on the running service, reached through AppState.musicService. It then refreshes the
 * notification and sends a change broadcast. Previous and next also refresh the album-art URI and
 * pass the title, artist and a theme icon to NotificationHelper. Close pauses, sets the stop flags
 * and opens MainActivity; open collapses system dialogs and opens MainActivity.
 */
package com.lornera.bassbooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MyBroadCastReceiver extends BroadcastReceiver {

    /**
     * Uses the same lookup as MusicService.updateSongUri: any failure keeps the previous URI.
     */
    public void updateSongUri() {
        try {
            MusicService.currentSongUri = Uri.parse(AppState.songs.get(MusicService.currentIndex).getAlbumArtUri());
        } catch (Exception e) {
        }
    }

    /**
     * Reads the title and artist at currentIndex, so the index must be inside AppState.songs. The
     * icon follows themeIndex, with the white one for any value above 1.
     */
    public void showNotification() {
        updateSongUri();
            if (AppState.themeIndex == 0) {
                NotificationUi.NotificationHelper.show( AppState.songs.get(MusicService.currentIndex).getTitle(),
                        AppState.songs.get(MusicService.currentIndex).getArtist(),MusicService.currentSongUri,R.drawable.fxn);

            } else if (AppState.themeIndex == 1) {
                NotificationUi.NotificationHelper.show( AppState.songs.get(MusicService.currentIndex).getTitle(),
                        AppState.songs.get(MusicService.currentIndex).getArtist(),MusicService.currentSongUri,R.drawable.pink_fxn);

            } else {
                NotificationUi.NotificationHelper.show( AppState.songs.get(MusicService.currentIndex).getTitle(),
                        AppState.songs.get(MusicService.currentIndex).getArtist(),MusicService.currentSongUri,R.drawable.white_fxn);
            }


    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // A null action matches none of the branches, because equalsIgnoreCase returns false for
        // null. The service actions do nothing while no service is registered in AppState.
        if (MusicService.ACTION_PREV.equalsIgnoreCase(action)) {

            if (AppState.musicService != null) {
                // The index changes now but the track starts a second later, so both notifications
                // show the new song before it plays.
                AppState.musicService.previousTrack();
                showNotification();
                AppState.musicService.updateNotification();
                context.sendBroadcast(new Intent("change"));
            }

        } else if (MusicService.ACTION_PAUSE.equalsIgnoreCase(action)) {
            if (AppState.musicService != null) {
                AppState.musicService.togglePlayPause();
                // A pause made from the notification is marked userChoice, so the end of a phone
                // call does not resume it.
                if (MusicService.playState.equals(MusicService.PlayState.pause)) {
                    MusicService.resumeMode = MusicService.ResumeMode.userChoice;
                    AppState.isPlaying = false;
                }
                AppState.playerState = 1;
                AppState.musicService.updateNotification();
                context.sendBroadcast(new Intent("change"));
            }
        } else if (MusicService.ACTION_NEXT.equalsIgnoreCase(action)) {
            if (AppState.musicService != null) {
                AppState.musicService.nextTrack();
                showNotification();
                AppState.musicService.updateNotification();
                context.sendBroadcast(new Intent("change"));
            }
        } else if (MusicService.ACTION_CLOSE.equalsIgnoreCase(action)) {
            if (AppState.musicService != null) {
                MusicService.resumeMode = MusicService.ResumeMode.userChoice;
                // Pauses only when playing, so closing while paused leaves the state as it is.
                if (MusicService.playState.equals(MusicService.PlayState.play)) {
                    AppState.musicService.togglePlayPause();
                }
                AppState.closeRequested = true;
                MusicService.stopRequested = true;
                Intent i = new Intent(context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } else if (MusicService.ACTION_OPEN.equalsIgnoreCase(action)) {
            // Needs no service; it collapses the notification shade before opening MainActivity.
            AppState.context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            Intent i = new Intent(context, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        }
    }
}
