/*
 * Shows the top-songs list. onActivityCreated sets up the host activity's toolbar and a vertical
 * RecyclerView, then calls getTopSongList. That method loads songs either from a JSON string
 * cached in preferences or from the REST endpoint, and writes any network result back to that
 * cache. Both paths end in setSongListAdapter, which builds the adapter on the UI thread and makes
 * the play button start from index 0. mActivity is set in onCreateView and must be present before
 * onActivityCreated and the network callbacks use it.
 */
package com.music.buenamusica.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.buenamusica.ActivityMain;
import com.music.buenamusica.Pojo.DataSongs;
import com.music.buenamusica.Pojo.Song;
import com.music.buenamusica.R;
import com.music.buenamusica.adapters.AdapterSongItem;
import com.music.buenamusica.extras.Config;
import com.music.buenamusica.rest.RestClient;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTopSongList extends Fragment {
    /**
     * Reassigned to whatever results list the cache or the response yields, so it is not a fixed
     * instance.
     */
    private ArrayList<Song> mTopSongData = new ArrayList<>();

    private ActivityMain mActivity;

    private View mRootView;
    private RecyclerView mTopSongList;
    private Button mSongPlay;
    private AdapterSongItem mAdapter;

    /**
     * Created lazily on first show and reused by every later load.
     */
    public ProgressDialog mProgressDialog;

    public static FragmentTopSongList newInstance() {
        return new FragmentTopSongList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container the fragment creates no view.
        if (container == null) return null;
        // The cast requires the host to be ActivityMain; any other host throws ClassCastException
        // here.
        mActivity = (ActivityMain) getActivity();
        // attachToRoot is false because the fragment manager adds the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_top_song_list, container, false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records this screen in shared static Config state that other code can read.
        Config.CURRENT_FRAGMENT = Config.TOP_SONG_LIST;

        mActivity.setNavIconBack();

        mActivity.setBackgroundDefaultToolbar();
        mActivity.setTitleToolbar(getResources().getString(R.string.title_top_songs));
        mActivity.showAnimatedToolbar();
        mActivity.showFavoriteItem(false);

        mSongPlay = mRootView.findViewById(R.id.ib_top_song_play);

        mTopSongList = mRootView.findViewById(R.id.rv_top_song_list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mTopSongList.setLayoutManager(mLinearLayoutManager);
        mTopSongList.setHasFixedSize(true);
        // A placeholder adapter is attached until setSongListAdapter swaps in one built from the
        // loaded data.
        mTopSongList.setAdapter(new AdapterSongItem());

        // Loading starts only after the views exist, because setSongListAdapter touches
        // mTopSongList and mSongPlay.
        getTopSongList();
    }

    public void getTopSongList() {
        // The dialog is shown for both paths; the cache path dismisses it before returning, the
        // network path in its callbacks.
        showProgressDialog();
        String json = "";
        // Use the cached list unless it is empty or has expired
        if (!Config.getPreference().getString(Config.LIST_OTHERS_1).equals("") && !Config.GetExpireList) {
            json = Config.getPreference().getString(Config.LIST_OTHERS_1);
            Type type = new TypeToken<DataSongs>() {
            }.getType();
            // Gson rebuilds the same DataSongs shape that onResponse serialized into the cache.
            DataSongs data = new Gson().fromJson(json, type);
            mTopSongData = data.getResults();
            setSongListAdapter();
            dismissProgressDialog();
        } else {
            // The call is asynchronous, so getTopSongList returns before the callback runs.
            RestClient.getApiService().GetTopSongs().enqueue(new Callback<DataSongs>() {
                @Override
                public void onResponse(Call<DataSongs> call, Response<DataSongs> response) {
                    // A non-successful response or a null body leaves both the list and the cache
                    // unchanged, but the dialog is still dismissed.
                    if (response.isSuccessful()) {
                        DataSongs dataSongs = response.body();
                        if (dataSongs != null) {
                            mTopSongData = dataSongs.getResults();
                            setSongListAdapter();
                            // The whole response is re-serialized so the cache branch above can
                            // parse it back later.
                            String json = new Gson().toJson(dataSongs);
                            Config.getPreference().putString(Config.LIST_OTHERS_1, json);
                        }
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<DataSongs> call, Throwable t) {
                    // On failure the cache is left untouched, so a previously cached list remains
                    // available for later loads.
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_list_top), Toast.LENGTH_SHORT).show();
                    mTopSongData.clear();
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Builds a fresh adapter on every call; runOnUiThread lets it be called from any thread.
     */
    private void setSongListAdapter() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter = new AdapterSongItem(mTopSongData, mActivity);
                mTopSongList.setAdapter(mAdapter);
                // The listener is only attached for a non-empty list. With 0 songs a tap on play
                // does nothing; with 10 songs a tap hands all 10 to the player, starting at index
                // 0.
                if (mTopSongData.size() > 0) {
                    mSongPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.setSmallPlayer(mTopSongData, 0);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mTopSongData.clear();
        // Dismissed here so the dialog does not outlive the fragment.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen each time the fragment resumes, not just on first creation.
        mActivity.FireBaseSendScreen();
    }

    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(mActivity.getResources().getString(R.string.loading));
        }
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The isShowing check makes repeated dismiss calls from the callbacks and onDestroy
        // harmless.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
