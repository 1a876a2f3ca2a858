package com.lornera.bassbooster;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.NotificationCompat;

/**
 * The second, plain notification that names the track the notification buttons moved to.
 */
public class NotificationUi {

    // The service's own notification is id 1.
    public static final int NOTIFICATION_ID = 2;

    public static class NotificationHelper {

        public static void show(String title, String artist, Uri albumArtUri, int iconRes) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppState.context);
            builder.setSmallIcon(iconRes).setContentTitle(title).setContentText(artist);
            try {
                builder.setLargeIcon(MediaStore.Images.Media.getBitmap(AppState.context.getContentResolver(), albumArtUri));
            } catch (Exception e) {
                // No album art: the small icon stands alone.
            }
            NotificationManager manager = (NotificationManager) AppState.context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
