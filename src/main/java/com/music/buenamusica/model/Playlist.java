/*
 * ActiveAndroid model for the Playlists table, holding a name and a song count; Song rows link to
 * a Playlist through a foreign key.
 */
package com.music.buenamusica.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Playlists")
public class Playlist extends Model {
    @Column(name = "Name")
    public String name;

    @Column(name = "TotalSongs")
    public int totalSongs;

    public int getTotalSongs() {
        return totalSongs;
    }

    public String getName() {
        return name;
    }
}
