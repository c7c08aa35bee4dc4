/*
 * A singleton ConfigProvider that names the preferences file "RemoteMediaSettingAndroidPrefFile"
 * and exposes three layouts, indexed 0, 1 and 2. Each layout index selects a row of codeTable,
 * whose resource ids are resolved to text against a given Context, and a row of labelTable with
 * default texts. Layouts 0 and 2 share the same arrays.
 */
package dh.TalviVo.android;

import android.content.Context;

import app.TalviVo.main.ConfigProvider;
import app.TalviVo.main.R;

// Button label resources and default button texts for each remote layout.
public final class RemoteKeyLabelProvider extends ConfigProvider {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static RemoteKeyLabelProvider instance;
	
	/**
	 * Every code and label array has 16 entries. Code i and label row i describe the same button,
	 * and each label row holds four slots with only the first one set.
	 */
	private static int[] defaultCodes = new int[] {R.string.pcmedia_key_ok, R.string.pcmedia_key_mute, R.string.pcmedia_key_up, R.string.android_key_back, R.string.android_key_menu, R.string.pcmedia_key_left, R.string.pcmedia_key_right, R.string.pcmedia_key_down, R.string.pcmedia_key_vol_down, R.string.pcmedia_key_vol_up, R.string.android_key_power, R.string.android_key_home, R.string.pcmedia_preset_1, R.string.pcmedia_key_prev, R.string.pcmedia_key_play_pause, R.string.pcmedia_key_next};
	private static String[][] defaultLabels = new String[][] {{"Center", null, null, null}, {"Mute", null, null, null}, {"↑", null, null, null}, {"Back", null, null, null}, {"Menu", null, null, null}, {"←", null, null, null}, {"→", null, null, null}, {"↓", null, null, null}, {"Volume-", null, null, null}, {"Volume+", null, null, null}, {"Power", null, null, null}, {"Home", null, null, null}, {"Esc", null, null, null}, {"Previous", null, null, null}, {"Play/Pause", null, null, null}, {"Next", null, null, null}};
	
	private static int[] alternateCodes = new int[] {R.string.pcmedia_key_ok, R.string.pcmedia_key_mute, R.string.pcmedia_key_up, R.string.pcmedia_key_back, R.string.pcmedia_key_menu, R.string.pcmedia_key_left, R.string.pcmedia_key_right, R.string.pcmedia_key_down, R.string.pcmedia_key_vol_down, R.string.pcmedia_key_vol_up, R.string.pcmedia_preset_1, R.string.pcmedia_preset_2, R.string.pcmedia_preset_3, R.string.pcmedia_key_prev, R.string.pcmedia_key_play_pause, R.string.pcmedia_key_next};
	private static String[][] alternateLabels = new String[][] {{"Center", null, null, null}, {"Mute", null, null, null}, {"↑", null, null, null}, {"Back", null, null, null}, {"Menu", null, null, null}, {"←", null, null, null}, {"→", null, null, null}, {"↓", null, null, null}, {"Volume-", null, null, null}, {"Volume+", null, null, null}, {"Power", null, null, null}, {"Home", null, null, null}, {"Esc", null, null, null}, {"Previous", null, null, null}, {"Play/Pause", null, null, null}, {"Next", null, null, null}};
	
	/**
	 * Indexed by the spec ids passed to getPlayerNames, so valid ids are 0-2.
	 */
	final static int[] fixedCodes = new int[] {R.string.pcmedia_preset_1, R.string.pcmedia_preset_2, R.string.pcmedia_preset_3};

	/**
	 * A layout outside 0-2 throws ArrayIndexOutOfBoundsException in getButtonLabels and
	 * getDefaultButtons.
	 */
	final static int[][] codeTable = new int[][] {defaultCodes, alternateCodes, defaultCodes};
	final static String[][][] labelTable = new String[][][] {defaultLabels, alternateLabels, defaultLabels};
	/**
	 * getConfigIds returns this same array object on every call, not a copy.
	 */
	static int[] tableIndexes = new int[] {0,1,2};
	
	private RemoteKeyLabelProvider() {
		// singleton
	}
	
	public static RemoteKeyLabelProvider getInstance() {
		if (instance == null) {
			instance = new RemoteKeyLabelProvider();
		}
		return instance;
	}

	@Override
	public final String getName() {
		return "RemoteMediaSettingAndroidPrefFile";
	}

	@Override
	public final int[] getConfigIds() {
		return tableIndexes ;
	}

	@Override
	public final String[] getButtonLabels(int layout, Context context) {
		int[] codes = codeTable[layout];
		String[] labels = new String[codes.length];
		for(int i = 0; i < codes.length; i++) {
			// For example, layout 1 gives entry 10 the text of pcmedia_preset_1, while layout 0
			// gives entry 10 the text of android_key_power.
			labels[i] = (String) context.getText(codes[i]);
		}
		return labels;
	}

	@Override
	public final String[] getPlayerNames(int[] specIds, Context context) {
		String[] labels = new String[specIds.length];
		for(int i = 0; i < specIds.length; i++) {
			// Each spec id picks a preset, so {2, 0} yields the texts of pcmedia_preset_3 and
			// pcmedia_preset_1.
			labels[i] = (String) context.getText(fixedCodes[specIds[i]]);
		}
		return labels;
	}

	@Override
	public final String[][] getDefaultButtons(int layout) {
		// Returns the shared array itself. Writing into it changes the defaults for layouts 0 and
		// 2 at once.
		return labelTable[layout];
	}

}
