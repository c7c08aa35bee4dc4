/*
 * Holds ad and bonus switches read from SharedPreferences and a few remote string values. init
 * must run before removeAds, because removeAds writes through prefs.
 */
package app.TalviVo.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.util.Log;

import com.kyview.AdViewInterface;
import com.umeng.a.a_2;

import java.util.Locale;

public final class AdSettings {
	/**
	 * Created lazily by getInstance. peekInstance returns null until then, and clearAdFlag does
	 * nothing while it is null.
	 */
	private static AdSettings instance;
	public static boolean adsEnabled=false;
	private static boolean enabledByDefault = true;

	public static AdSettings getInstance() {
		if (instance == null) {
			instance = new AdSettings();
		}
		return instance;
	}

	public static AdSettings peekInstance() {
		return instance;
	}

	public static boolean isTrialOver() {
		return false;
	}

	public static boolean isChineseLocale() {
		return Locale.getDefault().getLanguage().equals("zh");
	}

	public static void clearAdFlag() {
		if (instance != null && adsEnabled) {
			adsEnabled = false;
		}
	}

	public static boolean isBonusUnlocked() {
		return false;
	}

	SharedPreferences prefs;

	private boolean pendingCheck;

	AdViewListener2 config;

	private boolean useAds;
	private int adChannel;
	private boolean useBonus;

	public final void init(Activity activity, SharedPreferences settings) {
		this.prefs = settings;
		this.pendingCheck = true;
		this.useBonus = this.prefs.getBoolean("UseBonus", false);
		this.useAds = this.prefs.getBoolean("UseAds", true);
		this.adChannel = this.prefs.getInt("AdChannel", 0);

		Log.v("DalreTro", "mAdChannel = " + this.adChannel);

		Time today = new Time();
		today.setToNow();

		// InstallDay holds a day of month: 0 means unset, 99 means a different day has been seen.
		// Example: a first run on the 5th stores 5, later runs on the 5th turn the bonus off, and
		// a run on the 6th stores 99 for good.
		int installDay = this.prefs.getInt("InstallDay", 0);
		Log.v("DalreTro", "installDay = " + installDay);
		Log.v("DalreTro", "today = " + today.monthDay);
		if (installDay == 0) {
			installDay = today.monthDay;

			SharedPreferences.Editor editor = this.prefs.edit();
			editor.putInt("InstallDay", installDay);
			editor.commit();
		} else if ((installDay != today.monthDay) && (installDay != 99)) {
			SharedPreferences.Editor editor = this.prefs.edit();
			editor.putInt("InstallDay", 99);
			editor.commit();
			installDay = 99;
		}

		// This holds only before 99 is stored, since no monthDay equals 99. The pendingCheck
		// cleared here is set to true again at the end of init.
		if (installDay == today.monthDay) {
			this.useBonus = false;
			this.pendingCheck = false;
		}

		String state_newkey = a_2.b(activity, "OnLineChannel");

		String state_unlock = a_2.b(activity, "OnLineBonus");

		String state_useads = a_2.b(activity, "OnLineUseA");

		Log.v("DalreTro", "OnLineChannel = " + state_newkey);
		Log.v("DalreTro", "OnLineBonus = " + state_unlock);
		Log.v("DalreTro", "OnLineUseA = " + state_useads);
		int state;
		// A remote value is used only when it is non-empty, and it must parse as an integer or
		// NumberFormatException leaves init. A value of zero turns bonus or ads off; no value
		// turns them on.
		if ((state_newkey != null) && !state_newkey.equals("")) {
			state = Integer.parseInt(state_newkey);
			Log.v("DalreTro", "OnLineChannel = " + state);
			if (adChannel != state) {
				adChannel = state;
			}
		}
		if ((state_unlock != null) && (!state_unlock.equals(""))) {
			state = Integer.parseInt(state_unlock);
			if (state == 0) {
				useBonus = false;
			}
		}
		if ((state_useads != null) && (!state_useads.equals(""))) {
			state = Integer.parseInt(state_useads);
			if (state == 0) {
				useAds = false;
			}
		}
		AdBonusManager
				.getInstance()
				.loadRemoveAdsState((Context)activity);
		// Replaces the ad flag worked out above, so after init useAds depends only on
		// AdBonusManager's adsRemoved.
		this.useAds = (!AdBonusManager.getInstance().adsRemoved);
		this.pendingCheck = true;
	}

	private AdViewInterface adListener = new AdViewListener(this);

	/**
	 * Saves UseAds as false with a synchronous commit, so later reads of the preference see it.
	 */
	public final void removeAds(Context context) {
		useAds = false;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("UseAds", useAds);
		editor.commit();

		a_2.a(context, "remove_ad_new");
	}

}
