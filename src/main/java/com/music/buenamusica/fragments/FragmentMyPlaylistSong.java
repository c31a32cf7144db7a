package com.music.buenamusica.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.music.buenamusica.ActivityMain;
import com.music.buenamusica.Pojo.Song;
import com.music.buenamusica.R;
import com.music.buenamusica.adapters.AdapterMyPlayListSongItem;
import com.music.buenamusica.extras.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of one saved playlist; a tap plays, the delete icon removes the song.
 */
public class FragmentMyPlaylistSong extends Fragment {

    private static final String PLAYLIST_ID = "PLAYLIST_ID";
    private static final String PLAYLIST_NAME = "PLAYLIST_NAME";

    /**
     * The screen on show, so that getSongList() can reload it after a change.
     */
    private static FragmentMyPlaylistSong mShown;

    private ActivityMain mActivity;
    private RecyclerView mList;
    private long mPlaylistId;

    public static FragmentMyPlaylistSong newInstance(long playlistId, String name) {
        FragmentMyPlaylistSong fragment = new FragmentMyPlaylistSong();
        Bundle args = new Bundle();
        args.putLong(PLAYLIST_ID, playlistId);
        args.putString(PLAYLIST_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (ActivityMain) getActivity();
        mPlaylistId = getArguments().getLong(PLAYLIST_ID);
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Config.CURRENT_FRAGMENT = Config.MYPLAYLIST_SONG;

        mActivity.setNavIconBack();
        mActivity.setBackgroundDefaultToolbar();
        mActivity.setTitleToolbar(getArguments().getString(PLAYLIST_NAME));
        mActivity.showAnimatedToolbar();
        mActivity.showFavoriteItem(false);

        mList = getView().findViewById(R.id.rv_list);
        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        mShown = this;
        getSongList();
    }

    /**
     * Reloads the shown playlist's rows, turned into the Song the player and adapters use.
     */
    public static void getSongList() {
        if (mShown == null)
            return;
        List<com.music.buenamusica.model.Song> rows = new Select().from(com.music.buenamusica.model.Song.class)
                .where("Playlist = ?", mShown.mPlaylistId)
                .execute();
        ArrayList<Song> songs = new ArrayList<>();
        for (com.music.buenamusica.model.Song row : rows) {
            Song song = new Song();
            song.setId(row.getSongId());
            song.setSong(row.getSong());
            song.setArtist(row.getArtist());
            song.setAlbum(row.getAlbum());
            song.setUrl(row.getUrl());
            song.setMp3(row.getMp3());
            song.setDuration(row.getDuration());
            song.setImage1(row.getImage1());
            songs.add(song);
        }
        mShown.mList.setAdapter(new AdapterMyPlayListSongItem(songs, mShown.mActivity, mShown.mPlaylistId));
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.FireBaseSendScreen();
    }

    @Override
    public void onDestroyView() {
        if (mShown == this)
            mShown = null;
        super.onDestroyView();
    }
}
