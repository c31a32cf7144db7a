/*
 * Checks the per-song popup menu, the artist screen it leads to, and the toolbar entries reached
 * from home. The static pick helper finds a row of the latest popup menu by its title and clicks
 * it; PlaylistsTest reuses it. Artist visits are checked by title, song count and album names in
 * order. The favorite toolbar item is read after idling, so its state reflects the last change.
 */
package com.music.buenamusica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.music.buenamusica.extras.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class SongMenuArtistTest extends AppTestBase {

    /** Taps the row titled title in the latest popup menu; false when the menu shows no such row. */
    static boolean pick(String title) {
        // The popup's content is a ListView whose items are the menu's MenuItems.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++)
            if (((MenuItem) list.getItemAtPosition(i)).getTitle().toString().equals(title))
                return list.performItemClick(null, i, i);
        return false;
    }

    private void songMenu(int listId, int row, String item) {
        list(listId).getChildAt(row).findViewById(R.id.iv_menu_options).performClick();
        // The item title doubles as the failure message, naming the missing row.
        assertTrue(item, pick(item));
    }

    private void openArtist(int topRow, String name, int songs, String... albums) {
        songMenu(R.id.rv_top_song_list, topRow, "Go to artist");
        // Waiting for the artist's name as the title ensures that the counts below belong to the
        // artist screen.
        waitFor(() -> name.equals(activity.getSupportActionBar().getTitle()));
        waitForRows(R.id.rv_artist_songs, songs);
        LinearLayout ly = activity.findViewById(R.id.ly_artist_albums);
        waitFor(() -> ly.getChildCount() == albums.length);
        for (int i = 0; i < albums.length; i++)
            assertEquals(albums[i], ((TextView) ly.getChildAt(i).findViewById(R.id.tv_album_name)).getText().toString());
    }

    private MenuItem favorite() {
        // Idling first lets a pending menu refresh run, so visibility and checked state are
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorite);
    }

    private void startTopSongs() {
        startApp();
        activity.findViewById(R.id.btn_home_top_songs).performClick();
        waitForRows(R.id.rv_top_song_list, 11);
    }

    @Test
    public void songMenuShowsLyricsSharesAddsToPlaylistAndGoesToTheArtist() {
        startTopSongs();
        songMenu(R.id.rv_top_song_list, 0, "Show lyrics");
        // Once loaded, the lyrics open in a dialog titled with the song's name.
        waitFor(() -> "Verano Sin Final".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Que no se acabe este verano"));

        songMenu(R.id.rv_top_song_list, 0, "Share song");
        // Sharing starts a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String url = "/musica/Los-Faroles/Noches-de-Verano/verano-sin-final";
        assertEquals("http://www.share-songs.example" + url, send.getStringExtra(Intent.EXTRA_TEXT));
        // The share is also logged as an analytics event carrying the song's id s2 and its url
        // path.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l ->
                l.msg.equals("logEvent select_content {content_type=share_song, item_id=s2, item_name=" + url + "}")));

        songMenu(R.id.rv_top_song_list, 0, "Add to playlist");
        assertEquals("Add to playlist", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        openArtist(0, "Los Faroles", 4, "Noches de Verano", "Ciudad de Cristal");
        // The artist response is kept in preferences under a key made from its request path.
        assertTrue(Config.getPreference().getString("/artist.json.a1").contains("Los Faroles"));
        list(R.id.rv_artist_songs).getChildAt(0).findViewById(R.id.iv_menu_options).performClick();
        // On the artist's own screen the song menu has no Go to artist entry but still has the
        // others.
        assertFalse(pick("Go to artist"));
        assertTrue(pick("Show lyrics"));
    }

    @Test
    public void eachArtistShowsItsOwnSongsAndAlbumsAndKeepsItsFavorite() {
        startTopSongs();
        openArtist(0, "Los Faroles", 4, "Noches de Verano", "Ciudad de Cristal");
        assertTrue(favorite().isVisible());
        assertFalse(favorite().isChecked());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_favorite));
        assertTrue(favorite().isChecked());

        activity.onBackPressed();
        // The favorite item is shown only on an artist screen.
        assertFalse(favorite().isVisible());
        waitForRows(R.id.rv_top_song_list, 11);
        openArtist(1, "Marisol Cabrera", 3, "Sabor a Mar");
        // The favorite belongs to each artist: Marisol Cabrera is unchecked although Los Faroles
        // was starred, and the Los Faroles star is still set on a later visit.
        assertFalse(favorite().isChecked());

        activity.onBackPressed();
        waitForRows(R.id.rv_top_song_list, 11);
        openArtist(0, "Los Faroles", 4, "Noches de Verano", "Ciudad de Cristal");
        assertTrue(favorite().isChecked());
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertFalse(favorite().isChecked());
    }

    @Test
    public void homeEntriesOpenTheirScreensWithBackArrowAndBackReturnsHome() {
        startApp();
        int[] buttons = {R.id.btn_home_top_songs, R.id.btn_home_playlists, R.id.btn_home_my_playlists};
        String[] titles = {"Top Songs", "Recommended playlists", "My playlists"};
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < buttons.length; i++) {
            // Each home button opens its screen with its title and a back arrow. The toolbar's
            // home item then returns to the app title and removes the arrow.
            activity.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
            assertTrue(toolbar.getNavigationIcon() != null);
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Buena Música", activity.getSupportActionBar().getTitle());
            assertNull(toolbar.getNavigationIcon());
        }
    }
}
