package com.music.buenamusica.Pojo;

/** The answer of /upgrade.admin. */
public class NeedUpgrade {

}
