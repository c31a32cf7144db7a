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
import com.music.buenamusica.R;
import com.music.buenamusica.adapters.AdapterMyPlaylistList;
import com.music.buenamusica.extras.Config;
import com.music.buenamusica.model.Playlist;

import java.util.ArrayList;

/**
 * The saved playlists, with rename and delete in each row's menu.
 */
public class FragmentMyPlaylist extends Fragment {

    /**
     * The screen on show, so that getMyPlaylist() can reload it after a change.
     */
    private static FragmentMyPlaylist mShown;

    private ActivityMain mActivity;
    private RecyclerView mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (ActivityMain) getActivity();
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Config.CURRENT_FRAGMENT = Config.MYPLAYLIST;

        mActivity.setNavIconBack();
        mActivity.setBackgroundDefaultToolbar();
        mActivity.setTitleToolbar(getResources().getString(R.string.title_my_playlists));
        mActivity.showAnimatedToolbar();
        mActivity.showFavoriteItem(false);

        mList = getView().findViewById(R.id.rv_list);
        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        mShown = this;
        getMyPlaylist();
    }

    public static void getMyPlaylist() {
        if (mShown == null)
            return;
        ArrayList<Playlist> playlists = new ArrayList<>(new Select().from(Playlist.class).execute());
        mShown.mList.setAdapter(new AdapterMyPlaylistList(playlists, mShown.mActivity));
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
