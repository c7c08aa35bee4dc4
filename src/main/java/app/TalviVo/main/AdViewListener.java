/*
 * Relays ad callbacks to the owning AdSettings: a display calls onAdViewed on its config when one
 * is set, while clicks and closes are ignored.
 */
package app.TalviVo.main;

import com.kyview.AdViewInterface;

final class AdViewListener implements AdViewInterface {
    
    AdViewListener(AdSettings adsettings) {
        owner = adsettings;
    }

    @Override
    public final void onClickAd() {
    }

    @Override
    public final void onClosedAd() {
    }

    @Override
    public final void onDisplayAd() {
        if (owner.config != null)   owner.config.onAdViewed();
    }

    final AdSettings owner;
}
