/*
 * Checks that the app starts on home, titled with the app name, with the server's playlists in the
 * home row and Éxitos del Verano first.
 */
package com.music.buenamusica;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsHomeWithTheServersPlaylists() {
        startApp();
        RecyclerView row = waitForRows(R.id.rv_home_playlists, 3);
        assertEquals("Éxitos del Verano", ((TextView) row.getChildAt(0).findViewById(R.id.tv_playlist_title)).getText().toString());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }
}
