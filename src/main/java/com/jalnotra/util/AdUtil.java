/*
 * Static helpers: open a URL with whatever app handles ACTION_VIEW, log errors under the tag
 * AdUtil, and check that an active network is connected.
 */
package com.jalnotra.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

/**
 * 广告工具
 */
public final class AdUtil {

    private static final String TAG = "AdUtil";

    /**
     * Report endpoints, derived from the last ad link that parseAds reads.
     */
    public static String clickUrl = null;
    public static String displayUrl = null;

    public static void openUrl(String url, Context context) {
	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	// Starting an activity from a context that is not an Activity, such as the application
	// context, requires this flag.
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	// Throws ActivityNotFoundException when no app handles the URL. The exception is not caught
	// here.
	context.startActivity(intent);
    }

    public static void logException(String message, Exception e) {
	Log.e(TAG, message, e);
    }

    public static void logError(String message) {
	Log.e(TAG, message);
    }

    public static boolean isNetworkAvailable(Context context) {
	ConnectivityManager manager = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
	// Gives false both when there is no connectivity service and when there is no active network.
	NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
	return info != null && info.isConnected();
    }
}
