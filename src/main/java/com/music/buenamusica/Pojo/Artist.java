/*
 * Serializable artist record with setters for building instances by hand. Its getters derive image
 * URLs from image1 through Utils.ReplaceImage.
 */
package com.music.buenamusica.Pojo;

import com.music.buenamusica.extras.Config;
import com.music.buenamusica.extras.Utils;

import java.io.Serializable;

public class Artist implements Serializable {

	public String id;
	public String artist;
	public String image1;
	public String songs;
	public String url;
    /**
     * Defaults to "0", and only the exact string "1" makes hasImage7 true. Passing null to
     * setImage7 makes hasImage7 throw NullPointerException.
     */
    public String image7 = "0";

	public String getId() {
		return id;
	}

	public String getArtist() {
		return artist;
	}


    public void setId(String newId) {  this.id = newId; }
    public void setArtist(String newArtist) {  this.artist = newArtist; }
    public void setImage1(String newImage) {  this.image1 = newImage; }
    public void setSongs(String newNumSongs) {  this.songs = newNumSongs; }
    public void setUrl(String newurl) {  this.url = newurl; }
    public void setImage7(String newImage7) {  this.image7 = newImage7; }

	public String getImage1() {
		return image1;
	}
    public String getImage(){
        return Utils.ReplaceImage(image1, Config.imageToLoad);
    }

	public String getSongs() {
		return songs;
	}

	public String getUrl() {
		return url;
	}

    public boolean hasImage7(){

        if (image7.equals("1")){
            return true;
        }
        else return false;
    }

    /**
     * Builds from image1 with the fixed argument 7, not from the image7 field, which only acts as
     * the flag read by hasImage7.
     */
    public String getImage7() {
        return Utils.ReplaceImage(image1, 7);
    }

}
