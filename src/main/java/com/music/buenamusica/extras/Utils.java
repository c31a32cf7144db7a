/*
 * Static helpers for an Android music app. They cover image URL size variants, mm:ss duration
 * text, expiry windows stored as "yyyy-MM-dd HH:mm:ss" strings, favorite artists, playlists and
 * songs kept through ActiveAndroid, popup menus, sharing, and opening an artist screen. Each
 * expiry check first resets its flag in Config and reads the stored time. If the time is missing
 * or past, it writes a fresh window through the matching setter, and callers read the Config flag
 * afterwards. goToArtist caches artist JSON per artist id and refetches when Config.GetExpireList
 * is true, a flag that getExpireList sets. ShareLink, goToArtist and several menu actions cast the
 * context to ActivityMain.
 */
package com.music.buenamusica.extras;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.buenamusica.ActivityMain;
import com.music.buenamusica.Pojo.Album;
import com.music.buenamusica.Pojo.Artist;
import com.music.buenamusica.Pojo.DataArtist;
import com.music.buenamusica.Pojo.DataSongs;
import com.music.buenamusica.R;
import com.music.buenamusica.fragments.FragmentArtist;
import com.music.buenamusica.fragments.FragmentMyPlaylist;
import com.music.buenamusica.model.Playlist;
import com.music.buenamusica.model.Song;
import com.music.buenamusica.rest.RestClient;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state of its own; every member is static and shared state lives in Config fields and
 * preferences.
 */
public class Utils {

    /**
     * Swaps the trailing size suffix of an image URL for the requested size. Only the suffixes
     * named in each branch are rewritten. For example, "a-1.jpg" with size 3 gives "a-3.jpg", but
     * "a-3.jpg" with size 5 comes back unchanged. Size 2 converts from either "-3.jpg" or
     * "-1.jpg".
     */
    public static String ReplaceImage(String Image, int size){
        // Stays empty for null or empty input and for any size other than 1, 2, 3, 5 or 7, so
        // callers get "" rather than the original URL.
        String result = "";
        if(ValidateString(Image)){
            if(size == 1)
                result = Image.replace("-3.jpg", "-1.jpg");
            else if(size == 2)
                result = Image.replace("-3.jpg", "-2.jpg")
                        .replace("-1.jpg", "-2.jpg");
            else if(size == 3)
                result = Image.replace("-1.jpg", "-3.jpg");
            else if(size == 5)
                result = Image.replace("-1.jpg", "-5.jpg");
            else if(size == 7)
                result = Image.replace("-1.jpg", "-7.jpg");
        }

        return result;
    }

    /**
     * Only null and zero length fail; a string of spaces such as " " counts as valid.
     */
    public static boolean ValidateString(String data){
        if(data != null && data.length() > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Clearing the flag first means every path except an expired window leaves ShowInterstitial
     * false. That includes the first run, where no value is stored yet and a window is only
     * started.
     */
    public static void getExpireInterstitialAd(Context context){
        Config.ShowInterstitial = false;
        String _cache_expire_string = context.getSharedPreferences(Config.CacheName, Context.MODE_PRIVATE)
                .getString(Config.CacheExpireInterstitial, null);
        if(_cache_expire_string == null){
            setExpireInterstitialAd(context);
        }else{
            try {
                Calendar cachedCalendar = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Formatting and reparsing now drops milliseconds, so it is compared at the same
                // one-second precision as the stored string.
                Date nowDate = formatter.parse(formatter.format(cachedCalendar.getTime()));
                Date expireDate = formatter.parse(_cache_expire_string);
                // The comparison is strict, so an expiry equal to the current second is not yet
                // expired.
                if(expireDate.getTime() < nowDate.getTime()) {
                    // Cache expire
                    Config.ShowInterstitial = true;
                    // Starts the next window right away, so the flag turns true at most once per
                    // window.
                    setExpireInterstitialAd(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A stored value that cannot be parsed keeps the flag false and is not rewritten.
                Config.ShowInterstitial = false;
            }
        }
    }

    public static void setExpireInterstitialAd(Context context){
        SharedPreferences cacheUrl = context.getSharedPreferences(Config.CacheName, Context.MODE_PRIVATE);

        // Expiry is now plus 13 minutes. At 10:00:00 the stored value is "... 10:13:00".
        // Creamos el valor de la cache con N minutos mas
        Calendar expireCache = Calendar.getInstance();
        expireCache.add(Calendar.MINUTE, Config.cacheDurationInterstitial);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String _expireDate = formatter.format(expireCache.getTime());

        SharedPreferences.Editor editor = cacheUrl.edit();
        editor.putString(Config.CacheExpireInterstitial, _expireDate);
        // apply() commits asynchronously but updates the in-memory preferences at once, so a check
        // right after this call sees the new value.
        editor.apply();
    }


    public static boolean isConnectedToInternet(Context context){
        // Builds a new checker from the given context on every call.
        CheckInternetConnection connect = new CheckInternetConnection(context);
        return connect.isConnectingToInternet();
    }

    // Funcion para obtener la duracion de la cancion con el formato requerido
    public static String getTotalDuration(int seconds){
        // Gives minutes padded to at least two digits and seconds to two, with no hour part. For
        // example, 125 gives "02:05", 45 gives "00:45" and 3725 gives "62:05".
        int mins = 0, scs;
        if(seconds < 60){
            scs = seconds;
        }else {
            mins = seconds / 60;
            scs = seconds % 60;
        }
        // The first ternary pads minutes below 10, and the second pads seconds below 10.
        return (mins >= 10 ? "" : "0") + mins + ":" + (scs < 10 ? "0" : "") + scs;
    }


    // Verificamos si se expiró el tiempo de la cache
    public static void getExpireList(Context context) {
        // Follows the same pattern as the interstitial check but drives Config.GetExpireList,
        // which goToArtist reads to decide whether to refetch cached artists. A missing value
        // starts a window without raising the flag.
        Config.GetExpireList = false;
        String _cache_expire_string = context.getSharedPreferences(Config.CacheName, Context.MODE_PRIVATE)
                .getString(Config.CacheExpireList, null);
        if (_cache_expire_string == null) {
            setExpireList(context);
        } else {
            try {
                Calendar cachedCalendar = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date nowDate = formatter.parse(formatter.format(cachedCalendar.getTime()));
                Date expireDate = formatter.parse(_cache_expire_string);
                // Strict comparison, as in the interstitial check: the window counts as over only
                // once now is past the stored second.
                if (expireDate.getTime() < nowDate.getTime()) {
                    // Cache expire
                    Config.GetExpireList = true;
                    setExpireList(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A value that fails to parse leaves the flag false and the stored string
                // untouched.
                Config.GetExpireList = false;
            }
        }
    }

    // Función para configurar el valor de la cache expire
    public static void setExpireList(Context context){
        SharedPreferences cacheUrl = context.getSharedPreferences(Config.CacheName, Context.MODE_PRIVATE);

        // 360 minutes is six hours. At 10:00:00 the stored value is "... 16:00:00".
        // Creamos el valor de la cache con N minutos mas
        Calendar expireCache = Calendar.getInstance();
        expireCache.add(Calendar.MINUTE, Config.cacheMinDurationList);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String _expireDate = formatter.format(expireCache.getTime());

        SharedPreferences.Editor editor = cacheUrl.edit();
        // getExpireList reads this same key back and compares it against the current time.
        editor.putString(Config.CacheExpireList, _expireDate);
        editor.apply();
    }

    /**
     * Presence is decided only by whether getPackageInfo throws NameNotFoundException. The
     * GET_ACTIVITIES flag affects only the returned info, which is discarded.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Returns true when a new ad should be loaded: on first use, when the stored value is empty,
     * and when the window has passed. Both cases also save a new window. For example, with
     * Duration 30 and a stored "10:30:00", a call at 10:20 returns false, while one at 10:31
     * returns true and stores "11:01:00". The value lives in Config.getPreference() under
     * expireKey, not in the context's preferences.
     */
    public static boolean setExpireAds(Context context, String expireKey, int Duration){
        String _expireCache = Config.getPreference().getString(expireKey);
        boolean getNewAd = true;
        // Both tests check for an empty string; an empty value starts the first window and the
        // method returns true.
        if(_expireCache.equals("") || _expireCache.length() == 0) {
            saveExpireAds(context, expireKey, Duration);
        }else {
            try {
                Calendar cachedCalendar = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String _nowDate_string = formatter.format(cachedCalendar.getTime());
                Date nowDate = formatter.parse(_nowDate_string);
                Date expireDate = formatter.parse(_expireCache);

                Log.d("LOG", "AD CURRENT DATE: " + _nowDate_string);
                Log.d("LOG", "AD EXPIRE DATE: " + _expireCache);

                if(expireDate.getTime() < nowDate.getTime()) {
                    saveExpireAds(context, expireKey, Duration);
                    // The early return skips the assignment below that would turn the result
                    // false.
                    return getNewAd;
                }
            } catch (Exception e) {
                // A parse failure falls through to false and does not replace the stored value, so
                // later calls with the same value keep returning false.
                e.printStackTrace();
            }

            // Si no ha expirado el cache, no cargamos el ad
            getNewAd = false;
        }

        return getNewAd;
    }

    /**
     * Stores now plus Duration minutes under expireKey, so each key keeps its own
     * window. With Duration 30 at 10:00:00, the value is "... 10:30:00".
     */
    private static void saveExpireAds(Context context, String expireKey, int Duration){
        Calendar cachedCalendar = Calendar.getInstance();
        cachedCalendar.add(Calendar.MINUTE, Duration);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String _expireDate = formatter.format(cachedCalendar.getTime());
        Config.getPreference().putString(expireKey, _expireDate);
    }



    // LIBRARY
    public static boolean AddArtist(Context ctx, Artist Artist){
        // Toggles the artist as a favorite and reports the new state: true if it was just added,
        // false if it was removed. All rows with that ArtistId are deleted when any exist.
        List<com.music.buenamusica.model.Artist> ListDB;
        ListDB = new Select().from(com.music.buenamusica.model.Artist.class)
                .where("ArtistId = ?", Artist.getId())
                .execute();

        if(ListDB.size() > 0){
            new Delete().from(com.music.buenamusica.model.Artist.class).where("ArtistId = ?", Artist.getId()).execute();
            return false;
        }else{
            // Reaches the overload only after an empty lookup, so the overload's own check finds
            // nothing and it inserts the row and shows its toast.
            Utils.AddArtist(ctx, Artist.getId(), Artist.getArtist(), Artist.getImage1());
            return true;
        }
    }
    // Agregamos un Artista a la base de datos
    public static void AddArtist(Context ctx, String ArtistId, String Artist, String Image){
        // Also acts as a toggle when called directly: it inserts when no row has the id and
        // deletes every matching row otherwise. Only the insert shows a toast.
        List<com.music.buenamusica.model.Artist> ListDB;
        ListDB = new Select().from(com.music.buenamusica.model.Artist.class)
                .where("ArtistId = ?", ArtistId)
                .execute();

        if(ListDB.size() == 0){
            com.music.buenamusica.model.Artist artist = new com.music.buenamusica.model.Artist();
            artist.artistId = ArtistId;
            artist.artist = Artist;
            artist.image = Image;
            artist.save();

            Toast.makeText(ctx, ctx.getResources().getString(R.string.artist_save), Toast.LENGTH_SHORT).show();
        }else{
            // Removal is silent, unlike the insert branch.
            new Delete().from(com.music.buenamusica.model.Artist.class).where("ArtistId = ?", ArtistId).execute();
        }
    }




    /**
     * Shows rename and delete actions for a saved playlist. Each asks for confirmation in a dialog
     * and refreshes the list through FragmentMyPlaylist.getMyPlaylist() after saving.
     */
    public static void showMenuOptionsPlaylist(final Context context, View v, final Playlist playlist) {
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_playlist, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_playlist_update:
                        try{
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle(context.getResources().getString(R.string.app_name));

                            alert.setMessage(context.getResources().getString(R.string.message_update_playlist));

                            // Set an EditText view to get user input
                            final EditText input = new EditText(context);
                            alert.setView(input);

                            alert.setPositiveButton(context.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The dialog's EditText is captured as final so the button
                                    // listener can read it after the user types.
                                    String value = input.getText().toString();

                                    // Empty input closes the dialog without saving.
                                    // Whitespace-only text is not filtered and is saved as the
                                    // name.
                                    if(!value.equals("")){
                                        // Loads the row by id and saves the new name on that
                                        // loaded record.
                                        Playlist playlistDB = Playlist.load(Playlist.class, playlist.getId());
                                        playlistDB.name = value;
                                        playlistDB.save();

                                        Toast.makeText(context, context.getResources().getString(R.string.playlist_edit_ok), Toast.LENGTH_SHORT).show();

                                        FragmentMyPlaylist.getMyPlaylist();
                                    }

                                }
                            });

                            alert.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Canceled.
                                }
                            });

                            alert.show();
                        }catch(Exception ex){
                            // Any exception while building or showing the dialog is reported in a
                            // toast with its text instead of escaping the click handler.
                            Toast.makeText(context,"Error: " + ex.toString(),Toast.LENGTH_SHORT).show();
                        }
                        // Returning true tells PopupMenu the click was handled.
                        return true;
                    case R.id.menu_playlist_delete:
                        try{
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle(context.getResources().getString(R.string.app_name));
                            alert.setMessage(context.getResources().getString(R.string.message_delete_playlist));
                            alert.setPositiveButton(context.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Song rows are removed before their playlist, so no Song row
                                    // is left pointing at a deleted playlist id.
                                    new Delete().from(Song.class).where("Playlist = ?", playlist.getId()).execute();
                                    new Delete().from(Playlist.class).where("Id = ?", playlist.getId()).execute();
                                    Toast.makeText(context, context.getResources().getString(R.string.playlist_removed),Toast.LENGTH_SHORT).show();

                                    FragmentMyPlaylist.getMyPlaylist();
                                }
                            });
                            alert.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Canceled.
                                }
                            });
                            alert.show();
                        }catch(Exception ex){
                            Toast.makeText(context,"Error: " + ex.toString(),Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    // Items not handled here return false so the click is not consumed.
                    default: return false;
                }
            }
        });
        popup.show();
    }




    /**
     * Adds a song to a playlist only if that SongId is not already in it; a duplicate is a silent
     * no-op even when showMessage is true. After inserting, it raises the playlist's stored
     * totalSongs by one, for example from 4 to 5. The count is kept up by hand rather than
     * recounted from Song rows.
     */
    public static void AddSongToPlaylist(Context ctx, Playlist Playlist, com.music.buenamusica.Pojo.Song song, Boolean showMessage) {
        // Primero validamos que no exista la cancion o el playlist igual
        List<com.music.buenamusica.model.Song> ListDB;
        // The two where clauses together limit the duplicate check to this playlist, so the same
        // song can be in several playlists.
        ListDB = new Select().from(com.music.buenamusica.model.Song.class)
                .where("SongId = ?", song.getId())
                .where("Playlist = ?", Playlist.getId())
                .execute();
        if(ListDB.size() == 0){

            com.music.buenamusica.model.Song db = new com.music.buenamusica.model.Song();
            db.songId = song.getId();
            db.album = song.getAlbum();
            db.artist = song.getArtist();
            db.duration = song.getDuration();
            db.image1 = song.image1;
            db.mp3 = song.getMp3();
            db.song = song.getSong();
            // image1 and url are copied straight from fields, while the rest go through getters.
            db.url = song.url;
            db.playlist = Playlist;
            db.save();

            // Save the total of song

            Playlist playlistDB = Playlist.load(Playlist.class, Playlist.getId());
            // Reads the count from a freshly loaded row and increments it.
            int totalSongsPlaylist = playlistDB.totalSongs + 1;
            playlistDB.totalSongs = totalSongsPlaylist;
            playlistDB.save();

            // showMessage is a Boolean object, so passing null throws on unboxing here after the
            // song is already saved.
            if(showMessage)
                Toast.makeText(ctx, ctx.getResources().getString(R.string.message_add_2), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends songUrl to a fixed host, so a null url shares the host alone. It opens a share
     * chooser and then logs a "share_song" event, sending "URL_EMPTY" when the url is null. The
     * context must be an ActivityMain; otherwise the cast fails after the chooser has already
     * started.
     */
    public static void ShareLink(Context ctx, String songId, String songUrl){
        String link = "http://www.share-songs.example" + (songUrl != null ? songUrl : "");
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Add data to the intent, the receiving app will decide what to do with it.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getResources().getString(R.string.app_name));

        ctx.startActivity(Intent.createChooser(sharingIntent, ctx.getResources().getString(R.string.share)));

        ((ActivityMain) ctx).FirebaseSendEvent(songId, (songUrl == null ? "URL_EMPTY" : songUrl), "share_song");
    }

    /**
     * Offers one action: fetch the album's songs asynchronously and hand the list to
     * ActivityMain.showMyPlaylist.
     */
    public static void showMenuOptionsAlbum(final Context context, View v, final Album album) {
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_album, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_add_album_to_playlist:
                        Call<DataSongs> call = RestClient.getApiService().GetAlbumDetailSongs(album.getId());
                        call.enqueue(new Callback<DataSongs>() {
                            @Override
                            public void onResponse(Call<DataSongs> call, Response<DataSongs> response) {
                                // A non-success response or a null body does nothing; only a
                                // failed call shows the error toast.
                                if (response.isSuccessful()) {
                                    DataSongs data = response.body();
                                    if (data != null) {
                                        ArrayList<com.music.buenamusica.Pojo.Song> songList = data.getResults();
                                        ((ActivityMain) context).showMyPlaylist(songList);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<DataSongs> call, Throwable t) {
                                Toast.makeText(context, "Album Song: " + context.getResources().getString(R.string.error_list),Toast.LENGTH_SHORT).show();
                            }
                        });
                        return true;
                    default: return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Keeps every menu item visible.
     */
    public static void showMenuOptionsSong(final Context context, View v, final com.music.buenamusica.Pojo.Song song){
        showMenuOptionsSong(context, v, song, true);
    }

    /**
     * When artist is false, it hides whatever item comes first in menu_song by position, so
     * reordering that menu changes which action is hidden.
     */
    public static void showMenuOptionsSong(final Context context, View v, final com.music.buenamusica.Pojo.Song song, boolean artist){
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_song, popup.getMenu());
        if(!artist){
            popup.getMenu().getItem(0).setVisible(false);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_show_lyrics:
                        ((ActivityMain) context).showLyrics(song);
                        return true;

                    case R.id.menu_go_to_artist:
                        // goToArtist returns without doing anything when the song has no artist
                        // id.
                        goToArtist(context, song.getArtistId());
                        return true;
                    case R.id.menu_shared_song:
                        ShareLink(context, song.getId(), song.getUrl());
                        return true;

                    case R.id.menu_add_playlist:
                        ((ActivityMain) context).showMyPlaylist(song);
                        return true;

                    default: return false;
                }
            }
        });
        popup.show();
    }


    /**
     * Opens an artist screen from cache or network, and in both cases hides the big player after
     * opening. A network failure is ignored without any message.
     */
    public static void goToArtist(final Context context, String artistId){
        if(artistId == null){
            return;
        }
        // Ponemos la cache para el artista dependiento del ArtistId
        final String URL_CACHE = "/artist.json." + artistId;
        // A refetch happens when nothing is cached for this artist, or whenever
        // Config.GetExpireList is true. While that flag stays true, every artist visited is
        // fetched again.
        if(Config.getPreference().getString(URL_CACHE).equals("") || Config.GetExpireList){
            Call<DataArtist> call = RestClient.getApiService().GetArtist(artistId);
            call.enqueue(new Callback<DataArtist>() {
                @Override
                public void onResponse(Call<DataArtist> call, Response<DataArtist> response) {
                    if (response.isSuccessful()) {
                        DataArtist data = response.body();
                        if (data != null) {
                            Artist results = data.getResults();
                            // Guardamos la información del artista en cache
                            String nextCall = new Gson().toJson(data);
                            // Stores the whole DataArtist rather than only its results, matching
                            // the type the cached branch parses back.
                            Config.getPreference().putString(URL_CACHE, nextCall);

                            openArtist(results, context);

                            ((ActivityMain) context).hideBigPlayer();
                        }
                    }
                }

                @Override
                public void onFailure(Call<DataArtist> call, Throwable t) {

                }
            });
        }else{
            String urlNext_cached = Config.getPreference().getString(URL_CACHE);
            Type dataArtist = new TypeToken<DataArtist>(){}.getType();
            // Rebuilds the same DataArtist shape that the network branch serialized.
            DataArtist artist = new Gson().fromJson(urlNext_cached, dataArtist);
            openArtist(artist.getResults(), context);

            ((ActivityMain) context).hideBigPlayer();
        }
    }

    /**
     * Replaces the main content area with the artist fragment and adds it to the back stack, so
     * Back returns to the previous screen.
     */
    private static void openArtist(Artist artistResponse, Context ctx){
        FragmentArtist fragment = FragmentArtist.newInstance(artistResponse);
        FragmentTransaction ft = ((ActivityMain)ctx).getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_layout, fragment);
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets this run from an async network callback even after the
        // activity has saved its state. In that case the transaction may be lost if the activity
        // is later restored.
        ft.commitAllowingStateLoss();
    }


    // Verificamos si el artista es favorito
    public static boolean VerifyArtistFavorite(String artistId){
        // Any exception from the query is treated as no match, so the method returns false rather
        // than throwing.
        int countArtists;
        try{
            // Buscamos si existe el artista en la base de datos
            List<com.music.buenamusica.model.Artist> ListDB;
            ListDB = new Select().from(com.music.buenamusica.model.Artist.class)
                    .where("ArtistId = ?", artistId)
                    .execute();

            countArtists = ListDB.size(); // Contamos la cantidad de registros
        }catch (Exception ex){
            ex.printStackTrace();
            countArtists = 0;
        }

        return (countArtists > 0);
    }

    // Función para reutilizar el AdRequest
    public static AdRequest newAdRequest() {
        // Builds a fresh request on each call with no options set on the builder.
        return new AdRequest.Builder().build();
    }
}
