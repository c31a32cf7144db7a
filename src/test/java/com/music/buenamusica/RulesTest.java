/*
 * Checks rules of the app's helper and data classes without driving the UI: image URL rewriting,
 * duration text, time-window flags kept in SharedPreferences, package and network checks, image
 * fallbacks of parsed songs and artists, sorting and capping of song lists, and reloading the
 * saved player queue. Input objects are built from small JSON strings through Gson. Each timer
 * rule is run twice, its stored start time is moved into the past, and then it is run twice more.
 */
package com.music.buenamusica;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.music.buenamusica.Pojo.*;
import com.music.buenamusica.extras.Config;
import com.music.buenamusica.extras.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

public class RulesTest extends AppTestBase {

    /**
     * The Robolectric application context, whose preferences, package manager and connectivity
     * service the checks use.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * A start time long past. Written where a timer keeps its start, it makes that timer's next
     * check see the window as over.
     */
    private static final String PAST = "2000-01-01 00:00:00";

    private static <T> T json(String json, Class<T> type) {
        // Gson's fromJson parses leniently, so the JSON here can use unquoted keys and single
        // quotes.
        return new Gson().fromJson(json, type);
    }

    private static String songIds(ArrayList<Song> songs) {
        // Joins ids in list order, so ids 2, 1, 3 give "213" and an empty list gives "".
        StringBuilder ids = new StringBuilder();
        for (Song s : songs) ids.append(s.getId());
        return ids.toString();
    }

    /** First run, inside the window, after the window is made past, and right after that. */
    private static boolean[] timer(BooleanSupplier check, Runnable makePast) {
        // For a window that the first run opens, {false, false, true, false} means: the first and
        // in-window runs do not fire, the first run after the window fires, and that firing opens
        // a new window, so the run after it does not.
        boolean first = check.getAsBoolean(), inside = check.getAsBoolean();
        makePast.run();
        return new boolean[]{first, inside, check.getAsBoolean(), check.getAsBoolean()};
    }

    @Test
    public void replaceImageRewritesOnlyItsSizesSuffixes() {
        // The -1, -2 and -3 suffixes are rewritten to the size asked for, and -1 also to 5 and 7.
        // Going from -3 to 5 keeps a-3, size 4 gives an empty string, and so do null and empty
        // input.
        assertEquals("a-1.jpg", Utils.ReplaceImage("a-3.jpg", 1));
        assertEquals("a-2.jpg", Utils.ReplaceImage("a-3.jpg", 2));
        assertEquals("a-2.jpg", Utils.ReplaceImage("a-1.jpg", 2));
        assertEquals("a-3.jpg", Utils.ReplaceImage("a-1.jpg", 3));
        assertEquals("a-5.jpg", Utils.ReplaceImage("a-1.jpg", 5));
        assertEquals("a-7.jpg", Utils.ReplaceImage("a-1.jpg", 7));
        assertEquals("a-3.jpg", Utils.ReplaceImage("a-3.jpg", 5));
        assertEquals("", Utils.ReplaceImage("a-1.jpg", 4));
        assertEquals("", Utils.ReplaceImage(null, 1));
        assertEquals("", Utils.ReplaceImage("", 1));
    }

    @Test
    public void totalDurationIsMinutesAndSeconds() {
        // Minutes are never rolled into hours: 125 seconds is 02:05, and 3600 seconds is 60:00.
        assertEquals("00:59", Utils.getTotalDuration(59));
        assertEquals("02:05", Utils.getTotalDuration(125));
        assertEquals("60:00", Utils.getTotalDuration(3600));
    }

    @Test
    public void expiryTimersFireOnlyOncePastTheirWindow() {
        SharedPreferences cache = ctx.getSharedPreferences("sonicomusica.com_CacheMN", Context.MODE_PRIVATE);
        boolean[] firstRunStartsWindow = {false, false, true, false};
        assertArrayEquals(firstRunStartsWindow, timer(() -> {
            // The flag is forced true before each check, so its value after the call shows whether
            // this call left it set.
            Config.GetExpireList = true;
            Utils.getExpireList(ctx);
            return Config.GetExpireList;
        }, () -> cache.edit().putString("sonicomusica.com_CacheExpire_List", PAST).commit()));
        assertArrayEquals(firstRunStartsWindow, timer(() -> {
            Config.ShowInterstitial = true;
            Utils.getExpireInterstitialAd(ctx);
            return Config.ShowInterstitial;
        }, () -> cache.edit().putString("sonicomusica.com_CacheExpire", PAST).commit()));
        // setExpireAds returns its answer instead of setting a flag. It gives true on the first
        // call for key CO, false inside the window, and true once CO's stored time is made past.
        assertArrayEquals(new boolean[]{true, false, true, false}, timer(() -> Utils.setExpireAds(ctx, "CO", 30),
                () -> Config.getPreference().putString("CO", PAST)));
    }

    @Test
    public void installedPackagesAndNetworkState() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.lyricsbook";
        // Registers a fake installed package with the shadow package manager.
        shadowOf(ctx.getPackageManager()).installPackage(info);
        assertTrue(Utils.isPackageInstalled("com.example.lyricsbook", ctx));
        assertFalse(Utils.isPackageInstalled("com.example.metronome", ctx));
        DataApps apps = json("{applist:[{id:'com.example.metronome'},{id:'com.example.lyricsbook'},{id:'com.example.equalizer'}]}", DataApps.class);
        // Only the apps not installed remain, in their original order: metronome, then equalizer.
        ArrayList<App> notInstalled = apps.getResults(ctx);
        assertEquals(2, notInstalled.size());
        assertEquals("com.example.equalizer", notInstalled.get(1).getId());

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A CONNECTING mobile network counts as connected; a DISCONNECTED one, or no active
        // network at all, does not.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(Utils.isConnectedToInternet(ctx));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Utils.isConnectedToInternet(ctx));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Utils.isConnectedToInternet(ctx));
    }

    @Test
    public void songAndArtistImagesFallBack() {
        // With imageToLoad at 2, getImage rewrites a-3 to a-2 and getImage1 rewrites it to a-1.
        Config.imageToLoad = 2;
        String url = "{url:'/musica/Los-Faroles/Noches-de-Verano/luna',artist:'Los Faroles'";
        Song own = json(url + ",album:'N',image1:'http://x/a-3.jpg'}", Song.class);
        assertEquals("http://x/a-2.jpg", own.getImage());
        assertEquals("http://x/a-1.jpg", own.getImage1());
        String base = "http://cdn.songhost.example/artists/l/Los-Faroles/";
        // Without image1, the picture is built from the url's artist and album path segments and
        // not from the album field N. With no album at all, both getters give the artist picture.
        assertEquals(base + "albums/Noches-de-Verano-2.jpg", json(url + ",album:'N'}", Song.class).getImage());
        Song noAlbum = json(url + "}", Song.class);
        assertEquals(base + "Los-Faroles-2.jpg", noAlbum.getImage());
        assertEquals(base + "Los-Faroles-2.jpg", noAlbum.getImage1());
        // Only the value '1' counts; a missing or different value gives false.
        assertTrue(json("{image7:'1'}", Artist.class).hasImage7());
        assertFalse(json("{}", Artist.class).hasImage7());
        assertFalse(json("{image7:'2'}", Artist.class).hasImage7());
    }

    @Test
    public void songListsSortCapAndAlbumsWrap() {
        DataSongs data = json("{songs:[{id:'2',song:'B'},{id:'1',song:'A'},{id:'3',song:'C'}]}", DataSongs.class);
        // false keeps the server order 2, 1, 3; true gives 1, 2, 3.
        assertEquals("213", songIds(data.getResults(false)));
        assertEquals("123", songIds(data.getResults(true)));
        // The count caps the list: 2 keeps the first two, 10 keeps all three, and -1 keeps none.
        assertEquals("12", songIds(data.getResults(2, false)));
        assertEquals("123", songIds(data.getResults(10, false)));
        assertEquals("", songIds(data.getResults(-1, false)));
        char[] shuffled = songIds(data.getResults(3, true)).toCharArray();
        // Shuffled order varies, so the ids are sorted before comparing, which checks only that
        // each of the three is kept once.
        Arrays.sort(shuffled);
        assertEquals("123", new String(shuffled));
        DataAlbums albums = json("{albums:[{id:'al1'},{id:'al2'}]}", DataAlbums.class);
        assertEquals(2, albums.getData().size());
        // Each album comes wrapped in its own map under the key ALBUM, one map per album in order.
        assertEquals("al2", albums.getData().get(1).get("ALBUM").getId());
    }

    @Test
    public void savedQueueAndPositionReload() {
        Config.getPreference().putListObject(Config.PLAYER_CURRENT_DATA,
                json("{songs:[{id:'s1'},{id:'s2'}]}", DataSongs.class).getResults());
        // Clearing the in-memory queue makes getCurrentData read the saved list back.
        Config.mCurrentData.clear();
        assertEquals("s1s2", songIds(Config.getCurrentData()));
        Config.getPreference().putInt(Config.PLAYER_CURRENT_POSITION, 1);
        assertEquals(1, Config.getCurrentPosition());
        // With the cached position cleared, a saved position of 2 lies outside the two-song queue
        // and is read as 0.
        Config.mCurrentPosition = -1;
        Config.getPreference().putInt(Config.PLAYER_CURRENT_POSITION, 2);
        assertEquals(0, Config.getCurrentPosition());
    }
}
