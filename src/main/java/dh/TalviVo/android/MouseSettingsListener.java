package dh.TalviVo.android;

/**
 * Told when the Android mouse settings change.
 */
public interface MouseSettingsListener {
    void onSensitivityChanged(int sensitivity);

    void onMouseShapeChanged(int shape);
}
