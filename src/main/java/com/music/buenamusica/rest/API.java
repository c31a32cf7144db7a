/*
 * Declares the backend's Retrofit GET endpoints. Each method returns an unexecuted Call that
 * callers run with execute or enqueue, as FragmentTopSongList does with GetTopSongs. Paths come
 * from Config constants, because annotation arguments must be compile-time constants.
 */
package com.music.buenamusica.rest;

import com.music.buenamusica.Pojo.AdvertisingOwnData;
import com.music.buenamusica.Pojo.DataAlbums;
import com.music.buenamusica.Pojo.DataApps;
import com.music.buenamusica.Pojo.DataArtist;
import com.music.buenamusica.Pojo.DataArtists;
import com.music.buenamusica.Pojo.DataArtistsSongs;
import com.music.buenamusica.Pojo.DataGenres;
import com.music.buenamusica.Pojo.DataPlaylist;
import com.music.buenamusica.Pojo.DataSearch;
import com.music.buenamusica.Pojo.DataSongs;
import com.music.buenamusica.Pojo.NeedUpgrade;
import com.music.buenamusica.extras.Config;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface API {

    /**
     * The int is sent as a query pair, so top=10 requests the path with ?top=10 appended.
     */
    @GET(Config.TOP_ARTISTS)
    Call<DataArtists> GetTopArtists(@Query("top") int top);

    @GET(Config.TOP_ARTISTS_URL)
    Call<DataArtists> GetArtists();

    @GET(Config.ARTIST_URL)
    Call<DataArtist> GetArtist(@Query("id") String id);

    @GET(Config.TOP_GENRES_URL)
    Call<DataGenres> GetGenres();

    @GET(Config.TOP_SONGS_URL)
    Call<DataSongs> GetTopSongs();

    /**
     * Both parameters are appended, for example artistid=abc&top=5.
     */
    @GET(Config.ARTISTS_DETAIL_URL)
    Call<DataSongs> GetArtistDetailSongs(@Query("artistid") String artistid, @Query("top") int top);

    @GET(Config.GENRE_ARTISTS_SONGS_URL)
    Call<DataArtistsSongs> GetGenreDetailArtist(@Query("genreid") String genreid);

    @GET(Config.ALBUMS_DETAIL_URL)
    Call<DataSongs> GetAlbumDetailSongs(@Query("albumid") String albumid);

    @GET(Config.ALBUMS_URL)
    Call<DataAlbums> GetArtistDetailAlbums(@Query("artistid") String artistid);

    @GET(Config.SONG_DETAIL_URL)
    Call<DataSongs> GetSongDetail(@Query("id") String songid);

    @GET(Config.TOP_PLAYLISTS_URL)
    Call<DataPlaylist> GetPlaylistRecommended();

    @GET(Config.PLAYLIST_DETAIL_URL)
    Call<DataSongs> GetPlaylistDetail(@Query("playlistid") String playlistid);

    /**
     * Retrofit URL-encodes query values, so search text with spaces is sent encoded.
     */
    @GET(Config.FULL_SEARCH)
    Call<DataSearch> GetFullSearch(@Query("q") String searchText);

    /**
     * A leading slash makes Retrofit resolve the path against the host root of the base URL,
     * dropping any path segment the base URL has.
     */
    @GET("/ad-list.json")
    Call<DataApps> GetMoreApps();

    @GET("/wdg-ads-list.json")
    Call<AdvertisingOwnData> GetWDGAds();

    @GET(Config.UPGRADE_URL)
    Call<NeedUpgrade> GetNeedUpgrade();
}
