/*
 * Shows Pojo.Playlist entries inflated from custom_playlist_item, each with a Fresco image loaded
 * from the playlist's image string and its name. Tapping a row looks up the playlist at the
 * current adapter position and replaces main_layout with a FragmentPlaylist for it. The
 * transaction is recorded on the back stack. Binding and navigation match AdapterPlaylistHomeItem;
 * only the row layout differs.
 */
package com.music.buenamusica.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.music.buenamusica.Pojo.Playlist;
import com.music.buenamusica.R;
import com.music.buenamusica.fragments.FragmentPlaylist;

import java.util.ArrayList;

public class AdapterPlaylistItem extends RecyclerView.Adapter<AdapterPlaylistItem.PlaylistViewHolder> {
    private ArrayList<Playlist> mArrayList = new ArrayList<>();
    /**
     * Supplies the support fragment manager for navigation on tap; binding does not read it.
     */
    private FragmentActivity mActivity;

    public AdapterPlaylistItem() {
        this.mArrayList = new ArrayList<>();
    }

    public AdapterPlaylistItem(FragmentActivity activity, ArrayList<Playlist> arrayList) {
        this.mActivity = activity;
        // The caller's list is stored as given, and binding reads whatever it holds at bind time.
        this.mArrayList = arrayList;
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_playlist_item, parent, false);

        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        Playlist playlist = mArrayList.get(position);
        // The parsed Uri is handed to the Fresco drawee, which loads the picture.
        holder.playlistImage.setImageURI(Uri.parse(playlist.getImage()));
        holder.playlistTitle.setText(playlist.getName());
    }

    @Override
    public int getItemCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public SimpleDraweeView playlistImage;
        public TextView playlistTitle;


        public PlaylistViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            playlistImage = itemView.findViewById(R.id.f_img_playlist);
            playlistTitle = itemView.findViewById(R.id.tv_playlist_title);
        }

        @Override
        public void onClick(View view) {
            Playlist playList =mArrayList.get(getAdapterPosition());
            FragmentPlaylist fragmentPlaylist =FragmentPlaylist.newInstance(playList);
            FragmentManager fragmentManager =mActivity.getSupportFragmentManager();
            FragmentTransaction transaction =fragmentManager.beginTransaction();
            transaction.replace(R.id.main_layout, fragmentPlaylist);
            // Lets back navigation return from the playlist screen to this list.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

}
