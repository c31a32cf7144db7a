package com.music.buenamusica.Pojo;

public class App {

	public String id;

	public String getId() {
		return id;
	}

}
