package cn.waps;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Waps ad SDK, which can't be had here: it shows no ads and reaches no server.
 * It keeps the state that the app's calls imply and logs each call under the tag "AppConnect".
 */
public class AppConnect {

	private static final String TAG = "AppConnect";
	private static AppConnect instance = null;

	private boolean popAdLoaded = false;

	public static AppConnect getInstance(String appId, String channel, Context context) {
		instance = new AppConnect();
		Log.i(TAG, "getInstance appId=" + appId + " channel=" + channel);
		return instance;
	}

	public static AppConnect getInstance(Context context) {
		return instance;
	}

	public void initAdInfo() {
		Log.i(TAG, "initAdInfo: ad info loaded");
	}

	public void initPopAd(Context context) {
		popAdLoaded = true;
		Log.i(TAG, "initPopAd: pop-up ad loaded");
	}

	public boolean hasPopAd(Context context) {
		Log.i(TAG, "hasPopAd " + popAdLoaded);
		return popAdLoaded;
	}

	public void showPopAd(Context context) {
		Log.i(TAG, "showPopAd: shows a pop-up ad (none to draw in this stand-in)");
	}

	public void close() {
		instance = null;
		Log.i(TAG, "close");
	}
}
