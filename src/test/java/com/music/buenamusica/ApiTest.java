/*
 * Checks every API call against the stub server's data, and checks that FragmentPlaylist shows the
 * error toast for an unknown playlist. get() runs calls synchronously and asserts a successful,
 * non-empty answer. ids() joins the ids in order, so content and order are compared in one
 * assertion.
 */
package com.music.buenamusica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.music.buenamusica.Pojo.*;
import com.music.buenamusica.fragments.FragmentPlaylist;
import com.music.buenamusica.rest.API;
import com.music.buenamusica.rest.RestClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Response;

public class ApiTest extends AppTestBase {

    /**
     * execute() runs on the test thread and skips the main-looper callback executor, so no looper
     * idling is needed.
     */
    private static <T> T get(Call<T> call) throws Exception {
        Response<T> r = call.execute();
        // The request URL is the failure message, so a failed assertion names the call that
        // failed.
        assertTrue(call.request().url().toString(), r.isSuccessful());
        assertNotNull(r.body());
        return r.body();
    }

    /**
     * An empty list gives an empty string.
     */
    private static <T> String ids(List<T> list, Function<T, String> id) {
        return list.stream().map(id).collect(Collectors.joining(","));
    }

    @Test
    public void everyCallAnswersForItsQuery() throws Exception {
        API api = RestClient.getApiService();
        // The argument caps the count: asking for 2 returns only the first two artists.
        assertEquals("a1,a2", ids(get(api.GetTopArtists(2)).getResults(), Artist::getId));
        assertEquals("a1,a2,a3,a4", ids(get(api.GetArtists()).getResults(), Artist::getId));
        Artist a1 = get(api.GetArtist("a1")).getResults();
        Artist a2 = get(api.GetArtist("a2")).getResults();
        assertEquals("a1 Los Faroles", a1.getId() + " " + a1.getArtist());
        assertEquals("a2 Marisol Cabrera", a2.getId() + " " + a2.getArtist());
        assertEquals("Pop Latino", get(api.GetGenres()).getResults().get(0).getGenre());
        List<Song> top = get(api.GetTopSongs()).getResults();
        assertEquals(11, top.size());
        assertEquals("s2", top.get(0).getId());
        // A limit of 10 returns only the 3 songs a2 has, so the limit is a maximum.
        assertEquals("s5,s6,s7", ids(get(api.GetArtistDetailSongs("a2", 10)).getResults(), Song::getId));
        // Order follows the server, s2 before s1.
        assertEquals("s2,s1", ids(get(api.GetArtistDetailSongs("a1", 2)).getResults(), Song::getId));
        DataArtistsSongs genre = get(api.GetGenreDetailArtist("g2"));
        assertEquals("a2,a3", ids(genre.getResults(), Artist::getId));
        // Songs are paired with artist ids that repeat across the genre's two artists.
        assertEquals("a2,a3,a2,a3,a2", ids(genre.getResultsSongs(), Song::getArtistId));
        assertEquals("s3,s4", ids(get(api.GetAlbumDetailSongs("al2")).getResults(), Song::getId));
        assertEquals("al1,al2", ids(get(api.GetArtistDetailAlbums("a1")).getResults(), Album::getId));
        Song s8 = get(api.GetSongDetail("s8")).getResults().get(0);
        assertTrue(s8.getId() + s8.getLyrics(), s8.getLyrics().startsWith("En el malecón de noche"));
        assertEquals("p1,p2,p3", ids(get(api.GetPlaylistRecommended()).getResults(), Playlist::getId));
        assertEquals("s11,s3,s10", ids(get(api.GetPlaylistDetail("p3")).getResults(), Song::getId));
        // The upper-case query still finds s8, whose lyrics hold the phrase in lower case, and
        // album al4; no artist matches.
        DataSearch found = get(api.GetFullSearch("MALECÓN de"));
        assertEquals("al4", ids(found.getAlbumsResults(), Album::getId));
        assertEquals("s8", ids(found.getSongsResults(), Song::getId));
        assertEquals(0, found.getArtistResults().size());
        assertEquals("com.example.metronome,com.example.lyricsbook,com.example.equalizer",
                ids(get(api.GetMoreApps()).getResults(), App::getId));
        List<AdvertisingOwn> ads = get(api.GetWDGAds()).getResults();
        assertEquals("com.example.radio,com.example.karaoke,com.example.tuner", ids(ads, AdvertisingOwn::getId));
        // The ad image comes back as an address resolved against the stub server's base URL.
        assertEquals(server.baseUrl() + "img/ad.png", ads.get(2).getImage());
        get(api.GetNeedUpgrade());
    }

    @Test
    public void unknownPlaylistShowsTheErrorToast() {
        startApp();
        // p9 is absent from the stub data; the fields are set directly because nothing else is
        // needed.
        Playlist unknown = new Playlist();
        unknown.id = "p9";
        unknown.name = "Nada";
        activity.showFragment(FragmentPlaylist.newInstance(unknown));
        String error = activity.getString(R.string.error_list);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The error branch never sets an adapter.
        assertNull(list(R.id.rv_list).getAdapter());
    }
}
