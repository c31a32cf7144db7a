/*
 * Holds a parsed list of advertised apps. It can filter that list down to the apps that are not
 * installed on the device.
 */
package com.music.buenamusica.Pojo;

import android.content.Context;

import com.music.buenamusica.extras.Utils;

import java.util.ArrayList;

public class AdvertisingOwnData {

	public ArrayList<AdvertisingOwn> ads;

	@Override
	public String toString() {
		return "Response [list=" + ads + "]";
	}

	public ArrayList<AdvertisingOwn> getResults() {
		return ads;
	}

    /**
     * Each ad's id is checked as a package name through Utils.isPackageInstalled. A null ads list
     * throws NullPointerException at size().
     */
    public ArrayList<AdvertisingOwn> getResults(Context c) {

        ArrayList<AdvertisingOwn> listUninstalledApps = new ArrayList<AdvertisingOwn>();

        int j = 0;
        for (int i = 0; i < ads.size(); i++){
            if(!Utils.isPackageInstalled(ads.get(i).getId(), c)){
                // j always equals the result's size, so this appends and keeps the ads in their
                // source order.
                listUninstalledApps.add(j, ads.get(i));
                j++;
            }
        }

        return listUninstalledApps;

    }
}
