/*
 * Holds search results split into three lists of artists, albums and songs. Each list is returned
 * unchanged by its own getter.
 */
package com.music.buenamusica.Pojo;

import java.util.ArrayList;

public class DataSearch {

	public ArrayList<Artist> artists;
    public ArrayList<Album> albums;
    public ArrayList<Song> songs;

	public ArrayList<Song> getSongsResults() {
		return songs;
	}
    public ArrayList<Artist> getArtistResults() {
        return artists;
    }
    public ArrayList<Album> getAlbumsResults() {
        return albums;
    }


}
