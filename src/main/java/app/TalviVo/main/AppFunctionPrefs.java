/*
 * Keeps one stored flag in the private preference file "AppFunctionManagerPrefFile" under
 * saveKeys[0]. hasSavedFunctions reads it and returns false until markFunctionsSaved has set it to
 * true. Both methods are static, so the singleton instance holds no state of its own.
 */
package app.TalviVo.main;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppFunctionPrefs {
    private static AppFunctionPrefs instance;
    private static final String[] saveKeys = new String[]{"AppFunctionsSaveKey0", "AppFunctionsSaveKey1"};

    private AppFunctionPrefs() {
    }

    public static AppFunctionPrefs getInstance() {
        if (instance == null) {
            instance = new AppFunctionPrefs();
        }
        return instance;
    }

    public static boolean hasSavedFunctions(Context context) {
        return context.getSharedPreferences("AppFunctionManagerPrefFile", Context.MODE_PRIVATE).getBoolean(saveKeys[0], false);
    }

    public static void markFunctionsSaved(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("AppFunctionManagerPrefFile", Context.MODE_PRIVATE).edit();
        edit.putBoolean(saveKeys[0], true);
        // commit writes synchronously, and its boolean result is ignored.
        edit.commit();
    }
}
