/*
 * Wraps a response carrying both artists and songs. getResults returns the artist list and
 * getResultsSongs returns the song list, both unchanged.
 */
package com.music.buenamusica.Pojo;

import java.util.ArrayList;

public class DataArtistsSongs {

	public ArrayList<Artist> artists;
    public ArrayList<Song> songs;

	@Override
	public String toString() {
		return "Response [listArtists=" + artists + ", listSongs=" + songs + "]";
	}

	public ArrayList<Artist> getResults() {
		return artists;
	}

    public ArrayList<Song> getResultsSongs() {
        return songs;
    }

}
