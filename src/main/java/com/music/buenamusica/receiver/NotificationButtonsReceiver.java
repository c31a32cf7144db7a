/*
 * Turns notification button actions into static PlayerService controls. Only while the app's
 * activity is visible, it then broadcasts a refresh so the UI can update. Close and Pause both
 * pause and set pausedByUser, and Close also removes the notification. Next and Previous disable
 * the notification buttons before changing track and send the repro refresh instead of the
 * play/pause refresh.
 */
package com.music.buenamusica.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.buenamusica.MainApplication;
import com.music.buenamusica.extras.Config;
import com.music.buenamusica.extras.NotificationHandler;
import com.music.buenamusica.services.PlayerService;

public class NotificationButtonsReceiver extends BroadcastReceiver {

    /**
     * Config action strings are re-exposed here as the refresh broadcasts this receiver sends.
     */
    public static final String BROADCAST_ACTION_REFRESH_PLAY_PAUSE = Config.PLAYER_SERVICE_REFRESH_PLAY_PAUSE;
    public static final String BROADCAST_ACTION_REFRESH_REPRO = Config.PLAYER_SERVICE_REFRESH_REPRO;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any unlisted action does nothing.
        switch (intent.getAction()) {
            case Config.NOTIFICATION_CLOSE:
                PlayerService.pause();
                // This marks the pause as the user's; the Play branch leaves the flag as it is.
                PlayerService.pausedByUser = true;
                NotificationHandler.delete();
                // When no activity is visible no refresh is broadcast, since nothing on screen
                // needs it.
                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_PLAY_PAUSE));
                break;
            case Config.NOTIFICATION_PLAY:
                PlayerService.playSong();
                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_PLAY_PAUSE));
                break;
            case Config.NOTIFICATION_PAUSE:
                PlayerService.pause();
                PlayerService.pausedByUser = true;
                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_PLAY_PAUSE));
                break;
            case Config.NOTIFICATION_NEXT:
                // The buttons are disabled before the track change starts.
                NotificationHandler.disableButtons();
                PlayerService.next();
                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_REPRO));
                break;
            case Config.NOTIFICATION_PREVIOUS:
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
