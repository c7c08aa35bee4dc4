package app.TalviVo.main;

/**
 * Told when an ad has been shown (AdViewListener forwards the ad view's display callback).
 */
public interface AdViewListener2 {
    void onAdViewed();
}
