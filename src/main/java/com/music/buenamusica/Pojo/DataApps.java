/*
 * Holds a parsed app list and filters it down to apps whose id is not an installed package.
 */
package com.music.buenamusica.Pojo;

import android.content.Context;

import com.music.buenamusica.extras.Utils;

import java.util.ArrayList;

public class DataApps {

	public ArrayList<App> applist;

	@Override
	public String toString() {
		return "Response [list=" + applist + "]";
	}

	public ArrayList<App> getResults() {
		return applist;
	}

    public ArrayList<App> getResults(Context c) {

        ArrayList<App> listUninstalledApps = new ArrayList<App>();

        int j = 0;
        for (int i = 0; i < applist.size(); i++){
            if(!Utils.isPackageInstalled(applist.get(i).getId(), c)){
                // j always equals the result's size, so this appends in source order. A null
                // applist has already thrown NullPointerException at size().
                listUninstalledApps.add(j, applist.get(i));
                j++;
            }
        }

        return listUninstalledApps;

    }
}
