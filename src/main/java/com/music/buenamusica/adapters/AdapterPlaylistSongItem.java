/*
 * Shows songs with title, artist and artist picture, plus a menu icon on each row. The menu icon
 * calls ActivityMain.showSongMenu with that row's song. Tapping elsewhere on the row passes the
 * full list and the tapped index to setSmallPlayer. The picture comes from getArtistImage, not
 * from the song image the other song adapters load.
 */
package com.music.buenamusica.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.music.buenamusica.ActivityMain;
import com.music.buenamusica.Pojo.Song;
import com.music.buenamusica.R;

import java.util.ArrayList;

public class AdapterPlaylistSongItem extends RecyclerView.Adapter<AdapterPlaylistSongItem.PlaylistSongViewHolder> {

    private ArrayList<Song> mArrayList = new ArrayList<>();
    private ActivityMain mActivity;

    public AdapterPlaylistSongItem() {
    }

    public AdapterPlaylistSongItem(ArrayList<Song> arrayList, ActivityMain activity) {
        this.mArrayList = arrayList;
        this.mActivity = activity;
    }

    @Override
    public PlaylistSongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_song_item, parent, false);

        return new PlaylistSongViewHolder(view);

    }

    @Override
    public void onBindViewHolder(PlaylistSongViewHolder holder, int position) {
        // Declared final so the anonymous listener below can capture it; each bind attaches a new
        // listener for the song now shown in this row.
        final Song song = mArrayList.get(position);
        holder.songTitle.setText(song.getSong());
        holder.artistTitle.setText(song.getArtist());
        holder.artistImage.setImageURI(Uri.parse(song.getArtistImage()));

        holder.songMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the Song object is passed, without its position or the list.
                mActivity.showSongMenu(song);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    public class PlaylistSongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView songTitle;
        public TextView artistTitle;
        public SimpleDraweeView artistImage;
        public ImageView songMenu;

        public PlaylistSongViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            songTitle = itemView.findViewById(R.id.tv_song_name);
            artistTitle = itemView.findViewById(R.id.tv_artist_name);
            artistImage = itemView.findViewById(R.id.f_artist_image);
            songMenu = itemView.findViewById(R.id.iv_menu_options);
        }

        @Override
        public void onClick(View view) {
            // Tapping the first row sends the whole list with index 0.
            mActivity.setSmallPlayer(mArrayList, getAdapterPosition());
        }
    }

}
