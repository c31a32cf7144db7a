/*
 * Checks the top songs screen three ways: loaded from the server, loaded from its cache when the
 * server cannot be reached, and the error toast when the load fails.
 */
package com.music.buenamusica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.music.buenamusica.extras.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TopSongsTest extends AppTestBase {

    @Test
    public void topSongsComeFromTheServerThenFromTheCacheAndPlayFromTheFirst() {
        startApp();
        activity.findViewById(R.id.btn_home_top_songs).performClick();
        waitForRows(R.id.rv_top_song_list, 11);
        assertEquals(activity.getString(R.string.title_top_songs), activity.getSupportActionBar().getTitle());

        activity.onBackPressed();
        // Port 1 on localhost refuses connections, so this second opening can get its 11 rows only
        // from what the first load kept.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        ShadowToast.reset();
        activity.findViewById(R.id.btn_home_top_songs).performClick();
        waitForRows(R.id.rv_top_song_list, 11);
        // No toast means the failed request showed no error while the kept rows were shown.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The play-all button queues the list from position 0, with s2 first, and starts
        // PlayerService.
        activity.findViewById(R.id.ib_top_song_play).performClick();
        assertEquals(0, Config.getCurrentPosition());
        assertEquals("s2", Config.getCurrentData().get(0).getId());
        assertEquals(PlayerServiceName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsTheTopSongsError() {
        // The address is set before the app starts, so no request made in this test reaches the
        // server.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        startApp();
        activity.findViewById(R.id.btn_home_top_songs).performClick();
        waitFor(() -> activity.getString(R.string.error_list_top).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String PlayerServiceName() {
        return com.music.buenamusica.services.PlayerService.class.getName();
    }
}
