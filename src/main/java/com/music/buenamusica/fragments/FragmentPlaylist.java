/*
 * Shows the songs of one playlist. newInstance stores the Playlist in the fragment's arguments,
 * and onCreateView reads it back and inflates the shared list layout. onActivityCreated then sets
 * up the activity's toolbar, requests the playlist's songs by its id and fills the RecyclerView
 * when the answer arrives. It marks itself in Config.CURRENT_FRAGMENT so the activity knows which
 * screen is showing.
 */
package com.music.buenamusica.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.buenamusica.ActivityMain;
import com.music.buenamusica.Pojo.DataSongs;
import com.music.buenamusica.Pojo.Playlist;
import com.music.buenamusica.R;
import com.music.buenamusica.adapters.AdapterPlaylistSongItem;
import com.music.buenamusica.extras.Config;
import com.music.buenamusica.rest.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The songs of one recommended playlist; a tap plays, the icon opens the song menu.
 */
public class FragmentPlaylist extends Fragment {

    private ActivityMain mActivity;
    private Playlist mPlaylist;
    private RecyclerView mList;

    public static FragmentPlaylist newInstance(Playlist playlist) {
        FragmentPlaylist fragment = new FragmentPlaylist();
        Bundle args = new Bundle();
        // Playlist must be Serializable for putSerializable; keeping it in the arguments lets the
        // fragment get it back after the system recreates it.
        args.putSerializable(Config.PLAYLIST, playlist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (ActivityMain) getActivity();
        // Works only for instances built by newInstance; a fragment created without arguments
        // fails here.
        mPlaylist = (Playlist) getArguments().getSerializable(Config.PLAYLIST);
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Config.CURRENT_FRAGMENT = Config.PLAYLIST;

        mActivity.setNavIconBack();
        mActivity.setBackgroundDefaultToolbar();
        mActivity.setTitleToolbar(mPlaylist.getName());
        mActivity.showAnimatedToolbar();
        mActivity.showFavoriteItem(false);

        mList = getView().findViewById(R.id.rv_list);
        mList.setLayoutManager(new LinearLayoutManager(mActivity));

        // RestClient delivers this callback on the main thread, so the adapter can be set directly
        // from it.
        RestClient.getApiService().GetPlaylistDetail(mPlaylist.getId()).enqueue(new Callback<DataSongs>() {
            @Override
            public void onResponse(Call<DataSongs> call, Response<DataSongs> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The answer can arrive after the user has left the screen, and a detached
                    // fragment must not touch its list.
                    if (isAdded())
                        mList.setAdapter(new AdapterPlaylistSongItem(response.body().getResults(), mActivity));
                } else {
                    // An unknown playlist id ends here, for example "p9" in ApiTest, and the list
                    // keeps no adapter.
                    Toast.makeText(mActivity, R.string.error_list, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataSongs> call, Throwable t) {
                Toast.makeText(mActivity, R.string.error_list, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reports it again.
        mActivity.FireBaseSendScreen();
    }
}
