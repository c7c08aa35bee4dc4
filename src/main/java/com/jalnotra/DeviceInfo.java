package com.jalnotra;

import android.os.Build;

/**
 * 设备信息
 */
public final class DeviceInfo {

    /**
     * Maker, model and Android release of this device, as one line sent along with each ad.
     */
    public static String getInfo() {
	return Build.MANUFACTURER + " " + Build.MODEL + ";Android "
		+ Build.VERSION.RELEASE;
    }
}
