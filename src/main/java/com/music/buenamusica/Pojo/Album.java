/*
 * Serializable album record whose public fields are filled directly and read through getters, with
 * getImage deriving the displayed image from image1.
 */
package com.music.buenamusica.Pojo;

import com.music.buenamusica.extras.Config;
import com.music.buenamusica.extras.Utils;

import java.io.Serializable;

public class Album implements Serializable {

	public String id;
	public String url;
	public String album;
	public String slug;
	public String artist;
	public String songs;
	public String releaseDate;
	public String image1;

	public String getReleaseDate() {
		return releaseDate;
	}
	public String getId() {
		return id;
	}

	public String getAlbum() {
		return album;
	}

	public String getArtist() {
		return artist;
	}


	public String getImage1() {
		return image1;
	}

	public String getSongs() {
		return songs;
	}

	public String getUrl() {
		return url;
	}

    public String getSlug(){
        return slug;
    }

    /**
     * Passes image1 through Utils.ReplaceImage with the shared Config.imageToLoad setting, so
     * changing that setting changes every album's image URL. getImage1 still returns the raw
     * value.
     */
    public String getImage(){
        return Utils.ReplaceImage(image1, Config.imageToLoad);
    }




}
