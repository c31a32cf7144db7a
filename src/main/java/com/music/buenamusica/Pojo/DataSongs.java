/*
 * Wraps a parsed song list and hands out new lists built from it, either sorted by title or
 * shuffled and cut to a track count.
 */
package com.music.buenamusica.Pojo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataSongs {

	public ArrayList<Song> songs;

	@Override
	public String toString() {
		return "Response [list=" + songs + "]";
	}

	public ArrayList<Song> getResults() {
		return songs;
	}

    public ArrayList<Song> getResults(boolean sortABC) {

        if (sortABC){
            // Sorts the held songs field in place, so later getters also see this order.
            // String.compareTo is case-sensitive, which puts uppercase titles before lowercase
            // ones, and a null title throws NullPointerException.
            Collections.sort(songs, new Comparator<Song>() {
                public int compare(Song s1, Song s2) {
                    return s1.getSong().compareTo(s2.getSong());
                }
            });
        }

        ArrayList<Song> listSongs = new ArrayList<Song>();

        for (int i = 0; i < songs.size(); i++) {
            listSongs.add(i, songs.get(i));
        }
        return listSongs;
    }

    public ArrayList<Song> getResults(int numTracks, boolean shuffle) {

        // Clamps the count, so asking for 10 of 6 songs returns 6. A negative count yields an
        // empty list.
        if (numTracks>songs.size()){
            numTracks = songs.size();
        }

        // Shuffles the stored list in place, so the first numTracks entries form a random pick.
        if (shuffle)
            Collections.shuffle(songs);

        ArrayList<Song> listSongs = new ArrayList<Song>();

        for (int i = 0; i < numTracks; i++) {
            listSongs.add(i, songs.get(i));
        }
        return listSongs;
    }
}
