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

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints. The leading slash in each path makes it resolve from the host root of the
 * base URL, so any path in the base URL is dropped.
 */
public interface API {

    @GET("/artists-top.json")
    Call<DataArtists> GetTopArtists(@Query("top") int top);

    @GET("/artists.json")
    Call<DataArtists> GetArtists();

    @GET("/artist.json")
    Call<DataArtist> GetArtist(@Query("id") String id);

    @GET("/genres.json")
    Call<DataGenres> GetGenres();

    /**
     * Returns the DataSongs that the top songs screen caches as JSON under "LIST_OTHERS_1".
     */
    @GET("/top.json")
    Call<DataSongs> GetTopSongs();

    @GET("/artist-songs.json")
    Call<DataSongs> GetArtistDetailSongs(@Query("artistid") String artistid, @Query("top") int top);

    @GET("/genre-artists-songs.json")
    Call<DataArtistsSongs> GetGenreDetailArtist(@Query("genreid") String genreid);

    @GET("/album-songs.json")
    Call<DataSongs> GetAlbumDetailSongs(@Query("albumid") String albumid);

    @GET("/albums.json")
    Call<DataAlbums> GetArtistDetailAlbums(@Query("artistid") String artistid);

    @GET("/song-detail.json")
    Call<DataSongs> GetSongDetail(@Query("id") String songid);

    @GET("/playlist.json")
    Call<DataPlaylist> GetPlaylistRecommended();

    @GET("/playlist-songs.json")
    Call<DataSongs> GetPlaylistDetail(@Query("playlistid") String playlistid);

    /**
     * The search text is URL-encoded by Retrofit, so spaces and symbols can be passed as typed.
     */
    @GET("/full-search.json")
    Call<DataSearch> GetFullSearch(@Query("q") String searchText);

    @GET("/ad-list.json")
    Call<DataApps> GetMoreApps();

    @GET("/wdg-ads-list.json")
    Call<AdvertisingOwnData> GetWDGAds();

    /**
     * The only path without a .json suffix.
     */
    @GET("/upgrade.admin")
    Call<NeedUpgrade> GetNeedUpgrade();
}
