/*
 * Holds one category's text fields, filled by JSONParser from server JSON.
 */
package com.zalmetia.animeseries.bll;

public class Category {
	public String Name;
	public String Action;
	public String Type;
	public String Image;
	public String Update;

}
