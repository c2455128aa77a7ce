/*
 * Shared static values: the service base URL and its action queries, store links, the contact
 * email, ad and paging counts, and DEVICE_INFOR, the only field that can change.
 */
package com.zalmetia.animeseries.utils;

public class Constants {
	public static final String kOS = "android_animeseries";
	/**
	 * Ends in "?", so an action string such as kGetCate can follow directly as the query.
	 */
	public static final String kServiceURL = "http://service.example/app/anime_movie_android/?";
	public static final String kVersion = "2.0";
	public static final String kLinkApp = "market://details?id=com.zalmetia.animeseries.ui";
	
	public static final String kGetCate = "action=getcategory";
	public static final String kGetListContent = "action=getlistcontent";
	public static final String kGetLink = "action=getlinkdirect";
	public static final String kGetMoreApps = "action=getmoreapps";
	public static final String kLinkMoreApp = "market://search?q=pub:\"Example Studio\"";
	public static final String kGetVersion = "action=getversion";
	public static final String kGetAdv = "action=getadv";

	public static final String kEmail = "support@mail.example";
	public static final String TOKEN_KEY = "YOUR_TOKEN_KEY";
	/**
	 * Empty until UIApplication.onCreate stores the device identifier.
	 */
	public static String DEVICE_INFOR = "";
	
	public static final int ADV_FULLSCRENN_COUNT = 20;
	
	public static final int PER_PAGE = 1555;
	
}
