/*
 * Lists the recommended playlists. It inflates the shared list layout, sets the toolbar to the
 * playlists title and requests the recommended playlists, then attaches an AdapterPlaylistItem
 * once they arrive. Unlike FragmentPlaylist, an unsuccessful HTTP answer is silent and only a
 * failed call shows the error toast.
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
import com.music.buenamusica.Pojo.DataPlaylist;
import com.music.buenamusica.R;
import com.music.buenamusica.adapters.AdapterPlaylistItem;
import com.music.buenamusica.extras.Config;
import com.music.buenamusica.rest.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All the recommended playlists; a tap opens one.
 */
public class FragmentPlaylistList extends Fragment {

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
        // This screen is registered under RECOMMENDED, not under a list-specific constant.
        Config.CURRENT_FRAGMENT = Config.RECOMMENDED;

        mActivity.setNavIconBack();
        mActivity.setBackgroundDefaultToolbar();
        mActivity.setTitleToolbar(getResources().getString(R.string.title_playlists));
        mActivity.showAnimatedToolbar();
        mActivity.showFavoriteItem(false);

        mList = getView().findViewById(R.id.rv_list);
        mList.setLayoutManager(new LinearLayoutManager(mActivity));

        RestClient.getApiService().GetPlaylistRecommended().enqueue(new Callback<DataPlaylist>() {
            @Override
            public void onResponse(Call<DataPlaylist> call, Response<DataPlaylist> response) {
                // isAdded is tested in the same condition, so an answer that arrives after the
                // fragment is gone is dropped without a toast.
                if (response.isSuccessful() && response.body() != null && isAdded()) {
                    mList.setAdapter(new AdapterPlaylistItem(mActivity, response.body().getResults()));
                }
            }

            @Override
            public void onFailure(Call<DataPlaylist> call, Throwable t) {
                // Reached when no response came back at all, such as a refused connection or a
                // body Gson cannot parse.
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
