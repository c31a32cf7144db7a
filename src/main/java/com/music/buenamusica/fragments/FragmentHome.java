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
import com.music.buenamusica.Pojo.DataPlaylist;
import com.music.buenamusica.R;
import com.music.buenamusica.adapters.AdapterPlaylistHomeItem;
import com.music.buenamusica.extras.Config;
import com.music.buenamusica.rest.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Start screen: a row of the recommended playlists and the ways to the other screens.
 */
public class FragmentHome extends Fragment {

    private ActivityMain mActivity;
    private View mRootView;
    private RecyclerView mPlaylistList;

    public static FragmentHome newInstance() {
        return new FragmentHome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (ActivityMain) getActivity();
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Config.CURRENT_FRAGMENT = Config.HOME;

        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mActivity.setBackgroundDefaultToolbar();
        mActivity.setTitleToolbar(getResources().getString(R.string.app_name));
        mActivity.showFavoriteItem(false);

        mRootView.findViewById(R.id.btn_home_top_songs).setOnClickListener(v -> mActivity.showFragment(FragmentTopSongList.newInstance()));
        mRootView.findViewById(R.id.btn_home_playlists).setOnClickListener(v -> mActivity.showFragment(new FragmentPlaylistList()));
        mRootView.findViewById(R.id.btn_home_my_playlists).setOnClickListener(v -> mActivity.showFragment(new FragmentMyPlaylist()));

        mPlaylistList = mRootView.findViewById(R.id.rv_home_playlists);
        mPlaylistList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));

        RestClient.getApiService().GetPlaylistRecommended().enqueue(new Callback<DataPlaylist>() {
            @Override
            public void onResponse(Call<DataPlaylist> call, Response<DataPlaylist> response) {
                if (response.isSuccessful() && response.body() != null && isAdded()) {
                    mPlaylistList.setAdapter(new AdapterPlaylistHomeItem(mActivity, response.body().getResults()));
                }
            }

            @Override
            public void onFailure(Call<DataPlaylist> call, Throwable t) {
                Toast.makeText(mActivity, R.string.error_list, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.FireBaseSendScreen();
    }
}
