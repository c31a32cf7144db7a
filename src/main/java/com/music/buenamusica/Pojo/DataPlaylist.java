/*
 * Wraps a parsed playlist list, and getResults hands back that same list instance.
 */
package com.music.buenamusica.Pojo;

import java.util.ArrayList;

public class DataPlaylist {

	public ArrayList<Playlist> playlists;

	@Override
	public String toString() {
		return "Response [list=" + playlists + "]";
	}

	public ArrayList<Playlist> getResults() {
		return playlists;
	}	
	

}
