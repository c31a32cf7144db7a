/*
 * Releases the player through PlayerService.externalRelease whenever this receiver gets a
 * broadcast, whatever its action.
 */
package com.music.buenamusica.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.buenamusica.services.PlayerService;

public class ShutdownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PlayerService.externalRelease();
    }
}
