/*
 * ActiveAndroid model for the Songs table. Each row holds a song's identifiers, text metadata, and
 * media and image addresses as strings, plus an optional link to its Playlist. There is a getter
 * for every column except the playlist link, which is read through the public field.
 */
package com.music.buenamusica.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Songs")
public class Song extends Model {

    @Column(name = "SongId")
    public String songId;

    @Column(name = "Artist")
    public String artist;

    @Column(name = "Album")
    public String album;

    @Column(name = "Url")
    public String url;

    @Column(name = "Mp3")
    public String mp3;

    @Column(name = "Song")
    public String song;

    @Column(name = "Duration")
    public String duration;

    @Column(name = "Image1")
    public String image1;

    /**
     * CASCADE makes the database delete a playlist's songs when that Playlist row is deleted.
     */
    @Column(name = "Playlist", onDelete = Column.ForeignKeyAction.CASCADE)
    public Playlist playlist;

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getDuration() {
        return duration;
    }

    public String getImage1() {
        return image1;
    }

    public String getMp3() {
        return mp3;
    }

    public String getSong() {
        return song;
    }

    public String getUrl() {
        return url;
    }

    public String getSongId() {
        return songId;
    }

}
