/*
 * Wraps a parsed genre list, and getResults hands back that same list instance.
 */
package com.music.buenamusica.Pojo;

import java.util.ArrayList;

public class DataGenres {

	public ArrayList<Genre> genres;

	@Override
	public String toString() {
		return "Response [list=" + genres + "]";
	}

	public ArrayList<Genre> getResults() {
		return genres;
	}
	

}
