/*
 * Lists the user's saved playlists as a picker for adding songs, showing each playlist's 1-based
 * index, name and song count. The constructor fixes one of two modes: batch mode holds a list of
 * songs, single mode holds one song. Tapping a playlist adds the held song or songs through
 * Utils.AddSongToPlaylist, and both modes then call ActivityMain.hideMyPlayList. Only batch mode
 * shows its own toast, reporting how many songs were added.
 */
package com.music.buenamusica.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.music.buenamusica.ActivityMain;
import com.music.buenamusica.Pojo.Song;
import com.music.buenamusica.R;
import com.music.buenamusica.extras.Utils;
import com.music.buenamusica.model.Playlist;

import java.util.ArrayList;

public class AdapterMyPlaylistItem extends RecyclerView.Adapter<AdapterMyPlaylistItem.MyPlaylistViewHolder> {
    private ArrayList<Playlist> mArrayList = new ArrayList<>();
    private ActivityMain mActivity;
    /**
     * True only when built by the batch constructor; the other constructors keep the default
     * false, and onClick branches on it.
     */
    private Boolean mByBatch = false;
    private ArrayList<Song> mDataSong;
    private Song mSong;


    public AdapterMyPlaylistItem() {
    }

    public AdapterMyPlaylistItem(ActivityMain activity, ArrayList<Playlist> playlistArrayList, ArrayList<Song> songArrayList) {
        this.mByBatch = true;
        this.mActivity = activity;
        this.mArrayList = playlistArrayList;
        this.mDataSong = songArrayList;
    }

    public AdapterMyPlaylistItem(ArrayList<Playlist> mArrayList, ActivityMain mActivity, Song mSong) {
        this.mArrayList = mArrayList;
        this.mActivity = mActivity;
        this.mSong = mSong;
    }

    @Override
    public MyPlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_myplaylist_item, parent, false);

        return new MyPlaylistViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyPlaylistViewHolder holder, int position) {
        final Playlist playList = mArrayList.get(position);
        // Adapter positions start at 0, so the first playlist shows "1".
        holder.myPlaylistIndex.setText(String.valueOf(position + 1));
        holder.myPlaylistTitle.setText(playList.getName());
        int totalSong = playList.getTotalSongs();
        // The singular string is chosen only for exactly one song; 0 and 2 both take the plural,
        // so a count of 2 shows "2" followed by the lowercased plural text.
        String textSongs = (totalSong == 1) ? mActivity.getResources().getString(R.string.song).toLowerCase() : mActivity.getResources().getString(R.string.songs);
        holder.myPlaylistSubTitle.setText(totalSong + " " + textSongs.toLowerCase());

    }

    @Override
    public int getItemCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    public class MyPlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView myPlaylistIndex;
        public TextView myPlaylistTitle;
        public TextView myPlaylistSubTitle;

        public MyPlaylistViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            myPlaylistIndex = itemView.findViewById(R.id.tv_myplaylist_index);
            myPlaylistTitle = itemView.findViewById(R.id.tv_myplaylist_title);
            myPlaylistSubTitle = itemView.findViewById(R.id.tv_myplaylist_subtitle);
        }

        @Override
        public void onClick(View view) {
            // Reads the playlist at the holder's current adapter position when tapped, not a value
            // cached at bind time.
            Playlist playlist = mArrayList.get(getAdapterPosition());
            if (mByBatch) {
                // One AddSongToPlaylist call per song with false as the last argument; the single
                // toast after the loop is formatted with mDataSong.size(), so 4 songs give one
                // toast showing 4.
                for (int i = 0; i < mDataSong.size(); i++) {
                    Utils.AddSongToPlaylist(mActivity,playlist, mDataSong.get(i), false);
                }
                Toast.makeText(mActivity,
                        String.format(mActivity.getResources().getString(R.string.message_add_3), mDataSong.size()),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Single mode passes true as the last argument and shows no toast of its own here.
                Utils.AddSongToPlaylist(mActivity,playlist, mSong, true);
            }
            mActivity.hideMyPlayList();
        }
    }
}
