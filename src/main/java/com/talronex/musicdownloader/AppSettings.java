package com.talronex.musicdownloader;

/**
 * 
 * IS_ENABLE_GOOGLE_ANALITICS - If this value is true, statistics for the app are collected with Google Analytics.
 * 
 * sGoogleAnalyticsId - Google Analytics Id.
 * 
 * 
 * IS_SHOW_FIRST_BANNER - If this value is true the first banner ad is shown.
 * 
 * IS_SHOW_SECOND_BANNER - If this value is true the second banner ad is shown.
 * 
 * sAdMobBannerIdFirst - AdMob Id value. For first banner.
 * 
 * sAdMobBannerIdSecond - AdMob Id value. For second banner. 
 * 
 * CLIENT_ID_JAMENDO - Jamendo client Id value.
 * 
 * */
public class AppSettings {
	
	/**
	 * These are compile-time constants, so Java copies their values into every class that reads
	 * them. After changing one, rebuild every caller, not only this file.
	 */
	public static final boolean IS_ENABLE_GOOGLE_ANALITICS = true;
	public static final String sGoogleAnalyticsId = "UA-00000000-0";

	
	public static final boolean IS_SHOW_FIRST_BANNER = true;
	public static final boolean IS_SHOW_SECOND_BANNER = true;
	public static final String sAdMobBannerIdFirst = "ca-app-pub-0000000000000000/0000000000";
	public static final String sAdMobBannerIdSecond = "ca-app-pub-0000000000000000/0000000001";

	

	public static final String CLIENT_ID_JAMENDO = "YOUR_JAMENDO_CLIENT_ID";


}
