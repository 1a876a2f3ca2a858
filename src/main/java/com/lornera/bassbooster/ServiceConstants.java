package com.lornera.bassbooster;

/**
 * Holds two public static, mutable key strings shared across the app.
 */
public class ServiceConstants {

	public static String primaryKey = "MusicService_MainActivity@@##$$!@#$%";
	public static String secondaryKey = "MusicService_MainActivity_pause4455#2~!";
	
}
