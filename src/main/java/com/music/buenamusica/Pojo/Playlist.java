/*
 * Serializable playlist record with an id, a name and an image, read through getters.
 */
package com.music.buenamusica.Pojo;

import com.music.buenamusica.extras.Config;
import com.music.buenamusica.extras.Utils;

import java.io.Serializable;

public class Playlist implements Serializable {

	public String id;
	public String name;
	public String image1;

	public String getId() {
		return id;
	}

	public String getImage1() {
		return image1;
	}

	public String getName() {
		return name;
	}

    /**
     * Applies Utils.ReplaceImage with Config.imageToLoad to image1, leaving getImage1 as the
     * unconverted value.
     */
    public String getImage(){
        return Utils.ReplaceImage(image1, Config.imageToLoad);
    }



}
