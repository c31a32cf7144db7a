/*
 * Lists saved playlists for the user's library screen, each row showing a 1-based index, the name,
 * a pluralized song count and an options icon. The options icon opens
 * Utils.showMenuOptionsPlaylist for that row's playlist. Tapping the row itself replaces the main
 * layout with a FragmentMyPlaylistSong built from the playlist's id and name. That transaction
 * goes on the back stack, so going back returns to this list.
 */
package com.music.buenamusica.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.music.buenamusica.ActivityMain;
import com.music.buenamusica.R;
import com.music.buenamusica.extras.Utils;
import com.music.buenamusica.fragments.FragmentMyPlaylistSong;
import com.music.buenamusica.model.Playlist;

import java.util.ArrayList;

public class AdapterMyPlaylistList extends RecyclerView.Adapter<AdapterMyPlaylistList.MyPlaylistViewHolder> {
    private ArrayList<Playlist> mArrayList = new ArrayList<>();
    private ActivityMain mActivity;

    public AdapterMyPlaylistList() {
    }

    public AdapterMyPlaylistList(ArrayList<Playlist> mArrayList, ActivityMain mActivity) {
        this.mArrayList = mArrayList;
        this.mActivity = mActivity;
    }

    @Override
    public MyPlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_myplaylist_item2, parent, false);

        return new MyPlaylistViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyPlaylistViewHolder holder, int position) {
        final Playlist playList = mArrayList.get(position);
        holder.myPlaylistIndex.setText(String.valueOf(position + 1));
        holder.myPlaylistTitle.setText(playList.getName());
        int totalSong = playList.getTotalSongs();
        // One song selects the singular string and any other count, 0 included, the plural; the
        // text is lowercased before joining, so 5 shows "5 " plus the lowercased plural.
        String textSongs = (totalSong == 1) ? mActivity.getResources().getString(R.string.song).toLowerCase() : mActivity.getResources().getString(R.string.songs);
        holder.myPlaylistSubTitle.setText(totalSong + " " + textSongs.toLowerCase());

        // The lambda captures the playlist bound at this position and is replaced on each bind, so
        // a recycled row opens the menu for the playlist it shows now.
        holder.myPlaylistOptions.setOnClickListener(view -> Utils.showMenuOptionsPlaylist(mActivity, view, playList));

    }

    @Override
    public int getItemCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    public class MyPlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView myPlaylistIndex;
        public TextView myPlaylistTitle;
        public TextView myPlaylistSubTitle;
        public ImageView myPlaylistOptions;

        public MyPlaylistViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            myPlaylistIndex = itemView.findViewById(R.id.tv_myplaylist_index);
            myPlaylistTitle = itemView.findViewById(R.id.tv_myplaylist_title);
            myPlaylistSubTitle = itemView.findViewById(R.id.tv_myplaylist_subtitle);
            myPlaylistOptions = itemView.findViewById(R.id.iv_myplaylist_options);
        }

        @Override
        public void onClick(View view) {
            // Looked up at click time from the holder's current adapter position.
            Playlist playlist = mArrayList.get(getAdapterPosition());
            FragmentMyPlaylistSong fragmentMyPlaylistSong =FragmentMyPlaylistSong.newInstance(playlist.getId(),playlist.getName());
            FragmentManager fragmentManager =mActivity.getSupportFragmentManager();
            FragmentTransaction transaction =fragmentManager.beginTransaction();
            // replace removes whatever fragment is in main_layout before adding the song list.
            transaction.replace(R.id.main_layout, fragmentMyPlaylistSong);
            // A null name still records an entry that back navigation can pop.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
