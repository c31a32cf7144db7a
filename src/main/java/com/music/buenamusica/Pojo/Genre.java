/*
 * Serializable genre record read through getters, with getImage deriving the displayed image URL
 * from image1.
 */
package com.music.buenamusica.Pojo;

import com.music.buenamusica.extras.Config;
import com.music.buenamusica.extras.Utils;

import java.io.Serializable;

public class Genre implements Serializable {

	public String id;
	public String url;
	public String genre;
	public String slug;
	public String image1;

	public String getId() {
		return id;
	}

	public String getGenre() {
		return genre;
	}

    public String getSlug(){
        return slug;
    }

	public String getImage1() {
		return image1;
	}

	public String getUrl() {
		return url;
	}

    /**
     * Rewrites image1 via Utils.ReplaceImage using the shared Config.imageToLoad, while getImage1
     * still returns the raw value.
     */
    public String getImage(){
        return Utils.ReplaceImage(image1, Config.imageToLoad);
    }




}
