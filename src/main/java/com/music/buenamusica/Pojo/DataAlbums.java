/*
 * Wraps a parsed albums list and can repackage it as single-entry maps keyed by Config.ALBUM.
 */
package com.music.buenamusica.Pojo;

import com.music.buenamusica.extras.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class DataAlbums {

	public ArrayList<Album> albums;

	@Override
	public String toString() {
		return "Response [list=" + albums + "]";
	}

	public ArrayList<Album> getResults() {
		return albums;
	}
	
	/**
	 * Makes one new HashMap per album, in list order. For example, three albums give three maps,
	 * each holding one album under Config.ALBUM.
	 */
	public ArrayList<HashMap<String, Album>> getData() {

		ArrayList<HashMap<String, Album>> mylist = new ArrayList<HashMap<String, Album>>();

		for (int i = 0; i < albums.size(); i++) {
			HashMap<String, Album> map = new HashMap<String, Album>();

			map.put(Config.ALBUM, albums.get(i));

			mylist.add(map);

		}

		return mylist;
}

}
