/*
 * Shows the songs of one saved playlist as rows with title, artist and image, and lets the user
 * play or remove them. The three-argument constructor supplies the song list, the activity and the
 * playlist id. Each row's delete icon removes the stored song record tied to this playlist,
 * decrements and saves that playlist's song count, calls FragmentMyPlaylistSong.getSongList and
 * shows a toast. Tapping a row hands the whole list and the tapped position to
 * ActivityMain.setSmallPlayer.
 */
package com.music.buenamusica.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Delete;
import com.facebook.drawee.view.SimpleDraweeView;
import com.music.buenamusica.ActivityMain;
import com.music.buenamusica.Pojo.Song;
import com.music.buenamusica.R;
import com.music.buenamusica.fragments.FragmentMyPlaylistSong;
import com.music.buenamusica.model.Playlist;

import java.util.ArrayList;

public class AdapterMyPlayListSongItem extends RecyclerView.Adapter<AdapterMyPlayListSongItem.MyPlaylistSongViewHolder> {

    private ArrayList<Song> mArrayList = new ArrayList<>();
    private ActivityMain mActivity;
    /**
     * Id of the stored Playlist record, used both to filter the delete query and to load the
     * playlist whose count is decremented.
     */
    private long mPlaylistId;

    public AdapterMyPlayListSongItem() {
    }

    public AdapterMyPlayListSongItem(ArrayList<Song> mArrayList, ActivityMain activity, long playlistId) {
        this.mArrayList = mArrayList;
        this.mActivity = activity;
        this.mPlaylistId = playlistId;
    }

    @Override
    public MyPlaylistSongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_my_playlist_song_item, parent, false);

        return new MyPlaylistSongViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyPlaylistSongViewHolder holder, int position) {
        final Song song = mArrayList.get(position);

        holder.songTitle.setText(song.getSong());
        holder.songSubTitle.setText(song.getArtist());

        holder.artistImage.setImageURI(Uri.parse(song.getImage()));

        // The listener is attached again on every bind, so a recycled holder deletes the song it
        // shows now rather than one bound earlier.
        holder.songDelete.setOnClickListener(view -> {

            // ActiveAndroid joins the two where clauses with AND, so only this song's entry in
            // this playlist is deleted and the same song saved in another playlist stays.
            new Delete().from(com.music.buenamusica.model.Song.class).where("SongId = ?", song.getId()).where("Playlist = ?", mPlaylistId).execute();
            Playlist playlist = Playlist.load(Playlist.class, mPlaylistId);
            playlist.totalSongs--;
            playlist.save();
            // Runs after the count is saved, so whatever it reads from the database already
            // reflects the removal.
            FragmentMyPlaylistSong.getSongList();
            Toast.makeText(mActivity, mActivity.getString(R.string.message_remove), Toast.LENGTH_SHORT).show();
        });

    }

    @Override
    public int getItemCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    public class MyPlaylistSongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView songTitle;
        public TextView songSubTitle;
        public SimpleDraweeView artistImage;
        public ImageView songDelete;

        public MyPlaylistSongViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            songTitle = itemView.findViewById(R.id.tv_my_playlist_title);
            songSubTitle = itemView.findViewById(R.id.tv_my_playlist_subtitle);
            artistImage = itemView.findViewById(R.id.f_my_playlist_artist_image);
            songDelete = itemView.findViewById(R.id.iv_my_playlist_song_delete);
        }

        @Override
        public void onClick(View view) {
            // Sends the full list with the index; tapping the third row passes position 2 with all
            // songs.
            mActivity.setSmallPlayer(mArrayList,getAdapterPosition());
        }
    }

}
