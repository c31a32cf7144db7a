package com.music.buenamusica.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.buenamusica.MainApplication;
import com.music.buenamusica.extras.NotificationHandler;
import com.music.buenamusica.services.PlayerService;

/**
 * Handles taps on the notification buttons: each action is turned into a PlayerService call, and
 * the activity is told to refresh only while it is visible.
 */
public class NotificationButtonsReceiver extends BroadcastReceiver {

    /**
     * PLAY_PAUSE is sent when only the playing state changed, and REPRO when the track itself
     * changed.
     */
    public static final String BROADCAST_ACTION_REFRESH_PLAY_PAUSE = "com.music.buenamusica.action.UPDATE_PLAY_PAUSE";
    public static final String BROADCAST_ACTION_REFRESH_REPRO = "com.music.buenamusica.action.UPDATE_REPRO";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        final int opcion;
        // Actions are first mapped to a number; any unlisted action becomes -1 and nothing
        // happens.
        switch (action) {
            case "com.music.buenamusica.notification.CLOSE":
                opcion = 0;
                break;
            case "com.music.buenamusica.notification.PLAY":
                opcion = 1;
                break;
            case "com.music.buenamusica.notification.PAUSE":
                opcion = 2;
                break;
            case "com.music.buenamusica.notification.NEXT":
                opcion = 3;
                break;
            case "com.music.buenamusica.notification.PREVIOUS":
                opcion = 4;
                break;
            default:
                opcion = -1;
                break;
        }
        switch (opcion) {
            case 0:
                // Close pauses instead of stopping, and marks the pause as the user's, the same as
                // the pause button, before removing the notification.
                PlayerService.pause();
                PlayerService.pausedByUser = true;
                NotificationHandler.delete();
                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_PLAY_PAUSE));
                break;
            case 1:
                PlayerService.playSong();
                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_PLAY_PAUSE));
                break;
            case 2:
                PlayerService.pause();
                PlayerService.pausedByUser = true;
                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_PLAY_PAUSE));
                break;
            case 3:
                // Next and previous disable the notification buttons before changing track, and
                // send the REPRO refresh instead of the play/pause one.
                NotificationHandler.disableButtons();
                PlayerService.next();
                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_REPRO));
                break;
            case 4:
                NotificationHandler.disableButtons();
                PlayerService.previous();
                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_REPRO));
                break;
            default:
                break;
        }
    }
}
