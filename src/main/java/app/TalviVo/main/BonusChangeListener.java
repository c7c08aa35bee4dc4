package app.TalviVo.main;

/**
 * Told by AdBonusManager when the points balance has been read again.
 */
interface BonusChangeListener {
    void onPointsChanged();
}
