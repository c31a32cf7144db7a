/*
 * Binds a list of Song objects to rows inflated from custom_song_item, showing the title, the
 * artist and an image loaded from the song's image string. A tap on a row hands the whole list and
 * that row's position to the activity's setSmallPlayer. A tap on the options icon passes that
 * row's song to showSongMenu. Both callbacks go through the activity given to the two-argument
 * constructor.
 */
package com.music.buenamusica.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.music.buenamusica.ActivityMain;
import com.music.buenamusica.Pojo.Song;
import com.music.buenamusica.R;

import java.util.ArrayList;

public class AdapterSongItem extends RecyclerView.Adapter<AdapterSongItem.SongViewHolder> {

    /**
     * Holds the songs in display order; the two-argument constructor replaces it with the caller's
     * list object, so the caller and this adapter share the same list.
     */
    private ArrayList<Song> mArrayList = new ArrayList<>();
    private ActivityMain mActivity;

    public AdapterSongItem() {
    }


    public AdapterSongItem(ArrayList<Song> mArrayList, ActivityMain mActivity) {
        this.mArrayList = mArrayList;
        this.mActivity = mActivity;
    }

    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView songTitle, songSubTitle;
        public SimpleDraweeView artistImage;
        public ImageView songOptions;

        public SongViewHolder(View view) {
            super(view);

            // The holder itself listens for taps on the whole row view.
            view.setOnClickListener(this);

            songTitle = view.findViewById(R.id.tv_song_name);
            songSubTitle = view.findViewById(R.id.tv_artist_name);
            artistImage = view.findViewById(R.id.f_artist_image);

            songOptions = view.findViewById(R.id.iv_menu_options);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position in the adapter at click time, not the
            // position it was first bound at.
            mActivity.setSmallPlayer(mArrayList,getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.custom_song_item, parent, false);

        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
        final Song song = mArrayList.get(position);

        holder.songTitle.setText(song.getSong());
        holder.songSubTitle.setText(song.getArtist());
        // Uri.parse turns the song's image string into a Uri so the Fresco view can fetch the
        // image from it.
        holder.artistImage.setImageURI(Uri.parse(song.getImage()));
        // A new listener is set on each bind so that a recycled holder's options icon refers to
        // the song it now shows, captured in the final local.
        holder.songOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showSongMenu(song);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return mArrayList == null ? 0 : mArrayList.size();
    }
}
