package com.music.buenamusica.Pojo;

public class AdvertisingOwn {

	public String id;
	public String image;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

}
