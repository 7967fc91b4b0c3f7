// Stand-in for the jianwan channel's sign-in and pay SDK (com.datasdk), which is not to be had here.
package com.datasdk;

public class Extend {

	/** The channel type of this stand-in's build. */
	private static final int CHANNEL_TYPE = 1;
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		return CHANNEL_TYPE;
	}
}
