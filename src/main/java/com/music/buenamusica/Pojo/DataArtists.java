/*
 * Wraps a parsed list of artists, and getResults hands back that same list instance.
 */
package com.music.buenamusica.Pojo;

import java.util.ArrayList;

public class DataArtists {

	public ArrayList<Artist> artists;

	@Override
	public String toString() {
		return "Response [list=" + artists + "]";
	}

	public ArrayList<Artist> getResults() {
		return artists;
	}	
	

}
