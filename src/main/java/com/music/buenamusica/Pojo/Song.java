/*
 * Serializable song record with plain getters and setters that also works out cover image URLs. It
 * uses image1 when that is set. Otherwise it builds a path from the segments of url, picking an
 * album cover when an album is named and an artist picture when not. Every built URL goes through
 * Utils.ReplaceImage.
 */
package com.music.buenamusica.Pojo;

import com.music.buenamusica.extras.Config;
import com.music.buenamusica.extras.Utils;

import java.io.Serializable;

public class Song implements Serializable {

	public String id;
	public String song;
	public String album;
    public String artist;
    public String artistId;
    public String url;
    public String duration;
	public String mp3;
	/**
	 * Left null until set, and a null here is what sends getImage1 and getImage to the fallback
	 * URL builders.
	 */
	public String image1 = null;
    public String albumImage1;
    public String releaseDateAlbum;
    public String localFile;
    public String lyrics;

    public String getLocalFile() {
        return localFile;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getArtistId() {return artistId; }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

	/**
	 * Without image1, this falls back to the artist picture. Otherwise it applies ReplaceImage
	 * with the fixed argument 1 rather than Config.imageToLoad.
	 */
	public String getImage1() {

        if (image1 == null){
            return getArtistImage();
        }
        else {return Utils.ReplaceImage(image1,1);}
	}
    public String getImage(){

        // With image1 null, a non-null album picks the album cover and a null album picks the
        // artist picture.
        if (image1 == null && album != null){
            return getAlbumImage();
        }
        else if (image1 == null && album == null){
            return getArtistImage();
        }
        else return Utils.ReplaceImage(image1, Config.imageToLoad);

    }


	public String getMp3() {
		return mp3;
	}

	public String getSong() {
		return song;
	}

    public String getLyrics() {
        return lyrics;
    }

    public String getUrl() {
        return url;
    }

    public String getArtistImage(){

        // Needs url to have a leading slash and at least three segments. For example,
        // "/x/some-artist/track" splits to ["", "x", "some-artist", "track"], so parts[2] is
        // "some-artist". Fewer segments throw ArrayIndexOutOfBoundsException.
        String[] parts = getUrl().split("/");
        // Takes the lowercased first character of that segment as the folder letter, for example
        // "s" for "some-artist". An empty segment makes substring throw.
        String artistLetter = parts[2].substring(0,1).toLowerCase();
        String imageUrl = "http://cdn.songhost.example/artists/"+artistLetter+"/"+parts[2]+"/"+parts[2]+"-1.jpg";
        return Utils.ReplaceImage(imageUrl,Config.imageToLoad);

    }
    public String getAlbumImage(){



        // Takes the folder letter from the artist name but the folders from parts[2] and parts[3]
        // of url. The url therefore needs at least four segments, and artist must be non-null.
        if (albumImage1 == null && album != null){
            String[] parts = getUrl().split("/");
            String artistLetter = getArtist().substring(0,1).toLowerCase();
            String imageUrl = "http://cdn.songhost.example/artists/"+artistLetter+"/"+parts[2]+"/albums/"+parts[3]+"-1.jpg";
            return Utils.ReplaceImage(imageUrl,Config.imageToLoad);
        }
        else if (releaseDateAlbum != null && artist != null && album != null){

            return getArtistImage();

        }
        else return Utils.ReplaceImage(albumImage1,Config.imageToLoad);




    }

    public void setAlbum(String newAlbum) {  this.album = newAlbum; }
    public void setArtist(String newArtist) {  this.artist = newArtist; }
    public void setArtistId(String newArtistId) {  this.artistId = newArtistId; }
    public void setDuration(String newDuration) {  this.duration = newDuration; }
    public void setId(String newId) {  this.id = newId; }
    public void setImage1(String newImage) {  this.image1 = newImage; }
    public void setMp3(String newmp3) {  this.mp3 = newmp3; }
    public void setSong(String newsong) {  this.song = newsong; }
    public void setUrl(String newURL) {  this.url = newURL; }
    public void setLocalFile(String newLocalFile) {  this.localFile = newLocalFile; }
    public void setReleaseDateAlbum(String newReleaseDate) {  this.releaseDateAlbum = newReleaseDate; }

}
