/*
 * Central static store of API paths, broadcast action names, cache and preference keys, timing
 * constants and shared player state used across the app. Action strings are all built from
 * BASE_PACKAGE_NAME, and several cache keys from BASENAME, so changing either renames every key
 * built from it. Player state lives in mutable static fields. getCurrentData and
 * getCurrentPosition fill these lazily from the TinyDB store that getPreference creates on first
 * use. Reading them before anything is persisted gives whatever the store returns for the missing
 * keys, with the position defaulting to 0.
 */
package com.music.buenamusica.extras;

import android.content.Context;
import android.content.Intent;

import com.music.buenamusica.MainApplication;
import com.music.buenamusica.Pojo.Artist;
import com.music.buenamusica.Pojo.Song;

import java.util.ArrayList;

public class Config {

    /**
     * Conexion a la API
     */
    public static final String BASE_URL = "http://api.streamhost.example/";
    public static final String CDN_DOMAIN = "http://cdn.streamhost.example/artists/";

    public static final String SERVER = "streamhost.example";
    public static final String BASENAME = "sonicomusica";
    public static final String DOMAIN = "http://www." + SERVER;
    public static final String TOP_GENRES_URL = "/genres.json";
    public static final String TOP_ARTISTS = "/artists-top.json";
    public static final String TOP_ARTISTS_URL = "/artists.json";
    public static final String SONG_DETAIL_URL = "/song-detail.json";
    public static final String ARTISTS_DETAIL_URL = "/artist-songs.json";
    public static final String ARTIST_URL = "/artist.json";
    public static final String GENRE_ARTISTS_SONGS_URL = "/genre-artists-songs.json";
    public static final String ALBUMS_URL = "/albums.json";
    public static final String ALBUMS_DETAIL_URL = "/album-songs.json";
    public static final String TOP_PLAYLISTS_URL = "/playlist.json";
    public static final String PLAYLIST_DETAIL_URL = "/playlist-songs.json";
    public static final String TOP_SONGS_URL = "/top.json";
    public static final String FULL_SEARCH = "/full-search.json";
    /**
     * Unlike the path fragments above, which start with "/", this is a full address built from
     * BASE_URL.
     */
    public static final String CACHE_VERSION = BASE_URL + "vcache.admin";
    public static final String UPGRADE_URL = "/upgrade.admin";
    public static final String BASE_PACKAGE_NAME = "com.music.buenamusica.";
    public static String CURRENT_FRAGMENT;


    /**
     * Each action is the package prefix plus a suffix; for example NOTIFICATION_PLAY becomes
     * "com.music.buenamusica.notification.PLAY", which NotificationHandler sets on the intents its
     * buttons broadcast.
     */
    public static final String PLAYER_SERVICE_UPDATE = BASE_PACKAGE_NAME + "UPDATE_PLAYER";
    public static final String PLAYER_SERVICE_FINISH = BASE_PACKAGE_NAME + "END_PLAYER";
    public static final String PLAYER_SERVICE_REFRESH_PLAY_PAUSE = BASE_PACKAGE_NAME + "action.UPDATE_PLAY_PAUSE";
    public static final String PLAYER_SERVICE_REFRESH_REPRO = BASE_PACKAGE_NAME + "action.UPDATE_REPRO";
    public static final String PLAYER_BASE_SERVICE = BASE_PACKAGE_NAME;
    public static final String NOTIFICATION_PAUSE = BASE_PACKAGE_NAME + "notification.PAUSE";
    public static final String NOTIFICATION_CLOSE = BASE_PACKAGE_NAME + "notification.CLOSE";
    public static final String NOTIFICATION_PREVIOUS = BASE_PACKAGE_NAME + "notification.PREVIOUS";
    public static final String NOTIFICATION_NEXT = BASE_PACKAGE_NAME + "notification.NEXT";
    public static final String NOTIFICATION_PLAY = BASE_PACKAGE_NAME + "notification.PLAY";

    /**
     * Evaluates to "sonicomusica.com_CacheMN"; the two CacheExpire keys below follow the same
     * BASENAME pattern.
     */
    public static final String CacheName = BASENAME + ".com_CacheMN";
    public static final String ARTIST = "ARTIST";
    public static final String ALBUM = "ALBUM";
    public static final String MYPLAYLIST = "MY_PLAYLIST";
    public static final String MORE_APP_LIST = "MORE_APP_LIST";
    public static final String MYPLAYLIST_SONG = "MY_PLAYLIST_SONG";
    public static final String HOME = "HOME";
    public static final String ARTIST_FAVORITE = "ARTIST_FAVORITE";
    public static final String INDEX_ADS_LIST = "INDEX_ADS_LIST ";
    public static final String ADVERTISING_LIST_OWN = BASENAME + ".com.ADVERTISING_LIST_OWN." + CACHE_VERSION;

    public static final String TOP_SONG_LIST = "TOP_SONG_LIST";
    public static final String RECOMMENDED = "RECOMMENDED";
    public static final String PLAYLIST = "PLAYLIST";
    public static final String SEARCH = "SEARCH";
    public static final String GENRE = "GENRE";
    public static final String GENRE_LIST = "GENRE_LIST";
    public static final String ARTIST_SONG_LIST = "ARTIST_SONG_LIST";
    public static final String ARTIST_ALBUMS_LIST = "ARTIST_ALBUMS_LIST";
    public static final String LIST_OTHERS_1 = "LIST_OTHERS_1";
    public static final String OTHER = "OTHER";
    public static final String CacheExpireInterstitial = BASENAME + ".com_CacheExpire";
    public static final String CacheExpireList = BASENAME + ".com_CacheExpire_List";


    /**
     * DIMENSIONES
     */
    public static int deviceWidth, deviceHeight, deviceDensityDpi;
    public static final int MinWidthDevice = 480;

    public static int imageToLoad = 2;

    /**
     * PLAYER
     */

    public static ArrayList<Song> mCurrentData = new ArrayList<>();
    /**
     * -1 means "not yet loaded"; getCurrentPosition only reads the stored value while this is
     * negative.
     */
    public static int mCurrentPosition = -1;
    public static String mCurrentId = "";

    public static final String PLAYER_START_AT_SECONDS = "player_start_at_seconds";
    public static final String PLAYER_CURRENT_DATA = "player_current_data";
    public static final String PLAYER_LIST = "player_list";
    public static final String PLAYER_CURRENT_INDEX = "player_current_index";
    public static final String PLAYER_CURRENT_POSITION = "player_current_position";
    public static final String PLAYER_CURRENT_MILLISECONDS = "player_current_time";

    /**
     * Created on first call to getPreference and reused afterwards; it needs MainApplication's
     * context to be available by then.
     */
    private static TinyDB Preference;

    public static TinyDB getPreference(){
        if (Preference == null){
            Context mContext = MainApplication.getAppContext();
            Preference = new TinyDB(mContext);
        }
        return Preference;
    }

    /**
     * Returns the in-memory queue, reloading it from PLAYER_CURRENT_DATA whenever it is null or
     * empty. An empty list therefore never sticks in memory: each call retries the store.
     */
    public static ArrayList<Song> getCurrentData(){
        if (mCurrentData == null || mCurrentData.size()<=0){
            mCurrentData = getPreference().getListObject(PLAYER_CURRENT_DATA, Song.class);
        }
        return mCurrentData;
    }

    /**
     * Loads the saved index once, then clamps it against the current queue. Example: a stored 5
     * with a 3-song queue returns 0. With an empty queue it still returns 0, so callers that index
     * the list must ensure it has songs.
     */
    public static int getCurrentPosition(){

        if (mCurrentPosition<0){
            mCurrentPosition = Config.getPreference().getInt(PLAYER_CURRENT_POSITION, 0);
        }

        // Checked on every call, not just after loading, so the index stays inside a queue that
        // has shrunk since it was set.
        if (mCurrentPosition>= Config.getCurrentData().size()){
            mCurrentPosition = 0;
        }

        return mCurrentPosition;
    }

    public static final int timeToLoadInterstitial = 2000;
    /**
     * These intervals are in minutes: 60*6 = 360 for the list cache and 60*4 = 240 for both own-ad
     * intervals.
     */
    public static final int cacheMinDurationList = 60*6; //6hours
    public static final int cacheDurationInterstitial = 13; //13min
    public static final int intervalAdOwnMin = 60*4; //4hrs
    public static final int intervalAdOwnMinWhenExit = 60*4; //4hrs

    public static final String INTERVAL_ADS_OWN = "ITV_ADS_OWN";
    public static final String INTERVAL_ADS_OWN_WHEN_EXIT = "ITV_ADS_OWN_EXIT";

    public static boolean ShowInterstitial = false;
    public static boolean GetExpireList = false;
    public static String SHOWBIGPLAYER = "showbigplayer";

    public static boolean playerServiceStarted = false;
    public static boolean playerShufleActive =false;

    public static Intent serviceIntent ;

    public static Artist CURRENT_ARTIST;
    public static String CURRENT_DURATION = "currentDuration";
    public static String CURRENT_BUFFERING = "currentBuffering";
    public static String CURRENT_TOTAL_DURATION = "currentTotalDuration";
    public static boolean availableOwnAds =true;

}
