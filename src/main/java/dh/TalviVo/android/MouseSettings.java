package dh.TalviVo.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Settings of the Android mouse pad: sensitivity 0..100 (50 neutral) and the pointer shape the
 * device draws. Kept in the prefs file "AndroidMouseSettingPrefFile" once load() has run.
 */
public final class MouseSettings {
    private static MouseSettings instance;
    private ArrayList<MouseSettingsListener> listeners = new ArrayList<MouseSettingsListener>();
    private SharedPreferences prefs;
    private int sensitivity = 50;
    private int mouseShape = 0;

    public static MouseSettings getInstance() {
        if (instance == null) {
            instance = new MouseSettings();
        }
        return instance;
    }

    public final void load(Context context) {
        prefs = context.getSharedPreferences("AndroidMouseSettingPrefFile", Context.MODE_PRIVATE);
        sensitivity = prefs.getInt("Sensitivity", 50);
        mouseShape = prefs.getInt("MouseShape", 0);
    }

    public final void addListener(MouseSettingsListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(MouseSettingsListener listener) {
        listeners.remove(listener);
    }

    public final int getSensitivity() {
        return sensitivity;
    }

    public final int getMouseShape() {
        return mouseShape;
    }

    public final void setSensitivity(int value) {
        sensitivity = value;
        if (prefs != null) {
            prefs.edit().putInt("Sensitivity", value).commit();
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onSensitivityChanged(value);
        }
    }

    public final void setMouseShape(int value) {
        mouseShape = value;
        if (prefs != null) {
            prefs.edit().putInt("MouseShape", value).commit();
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onMouseShapeChanged(value);
        }
    }
}
