package com.jalnotra.util;

import android.content.Context;

/**
 * 广告管理器
 */
public final class AdManager {

    private static AdManager instance;

    private Context context;

    public static synchronized AdManager getInstance() {
	if (instance == null) {
	    instance = new AdManager();
	}
	return instance;
    }

    /**
     * Keeps the application context for the views created after it.
     */
    public void init(Context context) {
	this.context = context.getApplicationContext();
    }
}
