/*
 * Shows the songs in the player's playlist and marks one of them as current. The row at the
 * position given to the constructor gets the color_black_2 background and every other row gets
 * color_black_1. Tapping a row calls ActivityMain.setSmallPlayer with only the tapped index, then
 * hidePlayerPlaylist. Unlike the other song adapters, it does not pass the list to the activity.
 */
package com.music.buenamusica.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.music.buenamusica.ActivityMain;
import com.music.buenamusica.Pojo.Song;
import com.music.buenamusica.R;

import java.util.ArrayList;

public class AdapterPlaylistSong extends RecyclerView.Adapter<AdapterPlaylistSong.PlaylistSongHolder> {

    private ArrayList<Song> mArrayList = new ArrayList<>();
    private ActivityMain mActivity;
    /**
     * Index of the highlighted row; nothing in this class changes it after construction.
     */
    private int mPosition;

    public AdapterPlaylistSong() {
    }

    public AdapterPlaylistSong(ArrayList<Song> songArrayList, ActivityMain activity, int position) {
        this.mArrayList = songArrayList;
        this.mActivity = activity;
        this.mPosition = position;
    }

    @Override
    public PlaylistSongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_playlist_song, parent, false);

        return new PlaylistSongHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlaylistSongHolder holder, int position) {
        Song song = mArrayList.get(position);
        holder.songTitle.setText(song.getSong());
        holder.artistTitle.setText(song.getArtist());
        holder.artistImage.setImageURI(Uri.parse(song.getImage()));

        // Both branches set a color because holders are recycled, and a holder reused from the
        // highlighted row would otherwise keep the dark color; with mPosition 2, row 2 gets
        // color_black_2 and rows 0, 1 and 3 get color_black_1.
        if (mPosition == position) {
            holder.songSelected.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_black_2));
        } else {
            holder.songSelected.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_black_1));
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    public class PlaylistSongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView songTitle;
        public TextView artistTitle;
        public LinearLayout songSelected;
        public SimpleDraweeView artistImage;

        public PlaylistSongHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            songTitle = itemView.findViewById(R.id.tv_song_name);
            artistTitle = itemView.findViewById(R.id.tv_artist_name);
            songSelected = itemView.findViewById(R.id.ly_song_selected);
            artistImage = itemView.findViewById(R.id.f_artist_image);
        }

        @Override
        public void onClick(View view) {
            // Only the index is passed, and it counts rows in this adapter's order.
            mActivity.setSmallPlayer(getAdapterPosition());
            // Called after setSmallPlayer, so the playlist view is hidden once the new song has
            // been chosen.
            mActivity.hidePlayerPlaylist();
        }
    }
}
