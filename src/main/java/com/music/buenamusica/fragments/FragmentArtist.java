package com.music.buenamusica.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.music.buenamusica.ActivityMain;
import com.music.buenamusica.Pojo.Album;
import com.music.buenamusica.Pojo.Artist;
import com.music.buenamusica.Pojo.DataAlbums;
import com.music.buenamusica.Pojo.DataSongs;
import com.music.buenamusica.R;
import com.music.buenamusica.adapters.AdapterSongItem;
import com.music.buenamusica.extras.Config;
import com.music.buenamusica.extras.Utils;
import com.music.buenamusica.rest.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One artist: image, albums (each with the album menu) and top songs. The toolbar's favorite item
 * acts on Config.CURRENT_ARTIST.
 */
public class FragmentArtist extends Fragment {

    private static final int TOP_SONGS = 20;

    private ActivityMain mActivity;
    private View mRootView;
    private Artist mArtist;

    public static FragmentArtist newInstance(Artist artist) {
        FragmentArtist fragment = new FragmentArtist();
        Bundle args = new Bundle();
        args.putSerializable(Config.ARTIST, artist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (ActivityMain) getActivity();
        mArtist = (Artist) getArguments().getSerializable(Config.ARTIST);
        mRootView = inflater.inflate(R.layout.fragment_artist, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Config.CURRENT_FRAGMENT = Config.ARTIST;
        Config.CURRENT_ARTIST = mArtist;

        mActivity.setNavIconBack();
        mActivity.setBackgroundDefaultToolbar();
        mActivity.setTitleToolbar(mArtist.getArtist());
        mActivity.showAnimatedToolbar();
        mActivity.showFavoriteItem(true);

        SimpleDraweeView artistImage = mRootView.findViewById(R.id.f_artist_header);
        artistImage.setImageURI(Uri.parse(mArtist.hasImage7() ? mArtist.getImage7() : mArtist.getImage()));
        ((TextView) mRootView.findViewById(R.id.tv_artist_title)).setText(mArtist.getArtist());

        final RecyclerView songList = mRootView.findViewById(R.id.rv_artist_songs);
        songList.setLayoutManager(new LinearLayoutManager(mActivity));
        RestClient.getApiService().GetArtistDetailSongs(mArtist.getId(), TOP_SONGS).enqueue(new Callback<DataSongs>() {
            @Override
            public void onResponse(Call<DataSongs> call, Response<DataSongs> response) {
                if (response.isSuccessful() && response.body() != null && isAdded())
                    songList.setAdapter(new AdapterSongItem(response.body().getResults(), mActivity));
            }

            @Override
            public void onFailure(Call<DataSongs> call, Throwable t) {
                Toast.makeText(mActivity, R.string.error_list, Toast.LENGTH_SHORT).show();
            }
        });

        final LinearLayout albumList = mRootView.findViewById(R.id.ly_artist_albums);
        RestClient.getApiService().GetArtistDetailAlbums(mArtist.getId()).enqueue(new Callback<DataAlbums>() {
            @Override
            public void onResponse(Call<DataAlbums> call, Response<DataAlbums> response) {
                if (!response.isSuccessful() || response.body() == null || !isAdded())
                    return;
                for (final Album album : response.body().getResults()) {
                    View row = getLayoutInflater().inflate(R.layout.custom_album_item, albumList, false);
                    ((TextView) row.findViewById(R.id.tv_album_name)).setText(album.getAlbum());
                    row.findViewById(R.id.iv_album_options).setOnClickListener(v -> Utils.showMenuOptionsAlbum(mActivity, v, album));
                    albumList.addView(row);
                }
            }

            @Override
            public void onFailure(Call<DataAlbums> call, Throwable t) {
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
