/*
 * Exercises the user's own playlists through the song and album menus, the playlist picker dialog
 * and the My playlists screen, checking the toasts, row texts and stored Song rows that result.
 * Dialogs are reached through Robolectric's latest AlertDialog, so each step acts on whichever
 * dialog the previous tap opened, and the steps must run in the order written. A second test opens
 * the recommended playlists from home and from their own screen, and checks that back restores the
 * title of the screen it came from.
 */
package com.music.buenamusica;

import static com.music.buenamusica.SongMenuArtistTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.music.buenamusica.model.Song;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PlaylistsTest extends AppTestBase {

    private AlertDialog dialog() {
        // Each helper acts on the most recent dialog, so it must be called only after the tap that
        // opens the intended one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void ok(String text) {
        // A null text leaves the dialog's view untouched, which is needed for dialogs whose view
        // is not a text field, such as the picker.
        if (text != null)
            ((EditText) shadowOf(dialog()).getView()).setText(text);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets whatever the positive button posted, such as opening the next dialog, happen
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView picker() {
        RecyclerView rv = (RecyclerView) shadowOf(dialog()).getView();
        // The picker is measured and laid out by hand because a RecyclerView creates its row views
        // only on layout, and getChildAt would otherwise find none.
        rv.measure(0, 0);
        rv.layout(0, 0, 500, 1000);
        return rv;
    }

    private void addSong(int row, int playlist) {
        list(R.id.rv_top_song_list).getChildAt(row).findViewById(R.id.iv_menu_options).performClick();
        pick("Add to playlist");
        // A negative playlist leaves the picker open for the caller to act on.
        if (playlist >= 0)
            picker().getChildAt(playlist).performClick();
    }

    private String text(int listId, int row, int textId) {
        return ((TextView) list(listId).getChildAt(row).findViewById(textId)).getText().toString();
    }

    private String title() {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    @Test
    public void savedPlaylistsTakeSongsAndAlbumsOnceAndAreRenamedDeletedPlayedAndEmptied() {
        startApp();
        activity.findViewById(R.id.btn_home_top_songs).performClick();
        waitForRows(R.id.rv_top_song_list, 11);
        addSong(0, -1);
        // The empty picker's positive button opens the name dialog. An empty name then adds no
        // playlist, as the picker count of 0 shows.
        ok(null);
        ok("");
        assertEquals(0, picker().getAdapter().getItemCount());
        ok(null);
        ok("Rock");
        ok(null);
        ok("Chill");
        // The first add to a playlist shows a toast; the calls below reset the toasts and count
        // them for each later add.
        picker().getChildAt(0).performClick();
        assertEquals("Song added to the playlist", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Adding the same song to the same playlist again shows no toast, while adding it to the
        // other playlist at row 1 shows one.
        addSong(0, 0);
        assertEquals(0, ShadowToast.shownToastCount());
        addSong(0, 1);
        assertEquals(1, ShadowToast.shownToastCount());

        list(R.id.rv_top_song_list).getChildAt(0).findViewById(R.id.iv_menu_options).performClick();
        pick("Go to artist");
        // The artist screen fills its album rows asynchronously, so the test waits for both rows
        // before using them.
        waitFor(() -> activity.findViewById(R.id.ly_artist_albums) != null && ((LinearLayout) activity.findViewById(R.id.ly_artist_albums)).getChildCount() == 2);
        LinearLayout albums = activity.findViewById(R.id.ly_artist_albums);
        // The album picker opens after a delay; keeping the old dialog lets the wait tell the new
        // one apart.
        AlertDialog before = dialog();
        albums.getChildAt(0).findViewById(R.id.iv_album_options).performClick();
        pick("Add album to playlist");
        waitFor(() -> dialog() != before);
        picker().getChildAt(0).performClick();
        assertEquals("2 songs added to the playlist", ShadowToast.getTextOfLatestToast());

        // Two backs leave the artist screen and then top songs, returning home.
        activity.onBackPressed();
        activity.onBackPressed();
        activity.findViewById(R.id.btn_home_my_playlists).performClick();
        waitForRows(R.id.rv_list, 2);
        assertEquals("2 songs", text(R.id.rv_list, 0, R.id.tv_myplaylist_subtitle));
        assertEquals("1 song", text(R.id.rv_list, 1, R.id.tv_myplaylist_subtitle));
        // An empty name is ignored and keeps Chill; a real name replaces it.
        for (String name : new String[]{"", "Calm"}) {
            list(R.id.rv_list).getChildAt(1).findViewById(R.id.iv_myplaylist_options).performClick();
            pick("Rename playlist");
            ok(name);
            // Lays the list out again so that the row shows the new title.
            layOut();
            assertEquals(name.isEmpty() ? "Chill" : name, text(R.id.rv_list, 1, R.id.tv_myplaylist_title));
        }
        list(R.id.rv_list).getChildAt(1).findViewById(R.id.iv_myplaylist_options).performClick();
        pick("Delete playlist");
        ok(null);
        waitForRows(R.id.rv_list, 1);
        // After the delete the Song table still holds 2 rows, as many as the remaining playlist
        // shows.
        assertEquals(2, new Select().from(Song.class).execute().size());

        // Opening the remaining playlist shows its two songs, with the playlist name Rock as the
        // title.
        list(R.id.rv_list).getChildAt(0).performClick();
        waitForRows(R.id.rv_list, 2);
        assertEquals("Rock", title());
        list(R.id.rv_list).getChildAt(0).performClick();
        // Tapping a song starts a service, which is recorded but not run.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Removing a song from the playlist shows in the My playlists subtitle once back.
        list(R.id.rv_list).getChildAt(0).findViewById(R.id.iv_my_playlist_song_delete).performClick();
        waitForRows(R.id.rv_list, 1);
        activity.onBackPressed();
        waitForRows(R.id.rv_list, 1);
        assertEquals("1 song", text(R.id.rv_list, 0, R.id.tv_myplaylist_subtitle));
    }

    private void openPlaylist(View row, String name, int songs, String first) {
        row.performClick();
        // The title is checked before the rows so that the rows counted belong to the newly opened
        // playlist and not to the screen left behind.
        waitFor(() -> name.equals(title()));
        waitForRows(R.id.rv_list, songs);
        assertEquals(first, text(R.id.rv_list, 0, R.id.tv_song_name));
    }

    @Test
    public void recommendedPlaylistsOpenWithTheirSongsWhichPlay() {
        startApp();
        openPlaylist(waitForRows(R.id.rv_home_playlists, 3).getChildAt(0), "Éxitos del Verano", 4, "Verano Sin Final");
        // Tapping row 1 sets the small player to that song right away, even though the started
        // service has not been run.
        list(R.id.rv_list).getChildAt(1).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals("Sabor a Mar", ((TextView) activity.findViewById(R.id.tv_small_song)).getText().toString());
        activity.onBackPressed();
        // Back returns home, whose toolbar title is the app name.
        waitForRows(R.id.rv_home_playlists, 3);
        assertEquals("Buena Música", title());

        activity.findViewById(R.id.btn_home_playlists).performClick();
        // Row 2 of the recommended screen opens Tarde Tranquila, with three songs.
        openPlaylist(waitForRows(R.id.rv_list, 3).getChildAt(2), "Tarde Tranquila", 3, "Nube Blanca");
        activity.onBackPressed();
        waitForRows(R.id.rv_list, 3);
        assertEquals("Recommended playlists", title());
    }
}
