package app.TalviVo.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.waps.AppConnect;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Points from the Waps offer wall, and the ad-free period bought with them. The balance stays -1
 * (unknown) until the wall answers; the ad-free end time is kept in preferences.
 */
public final class AdBonusManager {
    private static AdBonusManager instance;
    private static final String PREFS = "AdBonusPrefsFile";
    private static final String REMOVE_ADS_UNTIL = "RemoveAdsUntil";

    boolean adsRemoved;
    int wapsPoints = -1;
    private long removeAdsUntil;
    private BonusChangeListener listener;

    public static AdBonusManager getInstance() {
        if (instance == null) {
            instance = new AdBonusManager();
        }
        return instance;
    }

    /** Reads the stored end of the ad-free period; ads count as removed only before it. */
    final void loadRemoveAdsState(Context context) {
        removeAdsUntil = context.getSharedPreferences(PREFS, 0).getLong(REMOVE_ADS_UNTIL, 0);
        adsRemoved = System.currentTimeMillis() < removeAdsUntil;
    }

    final void removeAdsForDays(Context context, int days) {
        removeAdsUntil = System.currentTimeMillis() + days * 86400000L;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, 0).edit();
        editor.putLong(REMOVE_ADS_UNTIL, removeAdsUntil);
        editor.commit();
        adsRemoved = true;
    }

    final String getValidityText() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(removeAdsUntil));
    }

    final int getPoints() {
        return wapsPoints;
    }

    final void setListener(BonusChangeListener listener) {
        this.listener = listener;
    }

    /** Called by PointsUpdater after wapsPoints changed. */
    final void refreshPoints() {
        if (listener != null) {
            listener.onPointsChanged();
        }
    }

    final void initSdks(Activity activity) {
        AppConnect.getInstance(activity);
    }

    final void releaseSdks(Activity activity) {
        AppConnect.getInstance(activity).close();
    }

    final void loadPoints(Activity activity) {
        AppConnect.getInstance(activity).getPoints(new PointsUpdater(this));
    }

    final void showOffers2(Activity activity, int kind) {
        AppConnect.getInstance(activity).showOffers(activity);
    }

    final void spendPoints2(Activity activity, int points) {
        AppConnect.getInstance(activity).spendPoints(points, new UpdatePointsListener(this));
    }
}
