/*
 * Holds one video's name, type, link and image, from JSON or stored favourites.
 */
package com.zalmetia.animeseries.bll;

public class Video {
	public String Name;
	public String Type;
	public String Link;
	public String Image;

}
