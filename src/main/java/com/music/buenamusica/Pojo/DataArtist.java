/*
 * Wraps a single parsed artist, and getResults and getData both return that same field.
 */
package com.music.buenamusica.Pojo;

public class DataArtist {

	public Artist artist;

	@Override
	public String toString() {
		return "Response [artist=" + artist + "]";
	}

	public Artist getResults() {
		return artist;
	}

	public Artist getData() {
		return artist;
	}	
	

}
