/*
 * On each page change, slides tabIndicator from the previous tab's offset to the new one over 300
 * ms and records the new pageIndex.
 */
package app.TalviVo.main;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the tab indicator under the selected tab and records the page in front.
 */
final class PageSelectedListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final RemoteShortcutsActivity activity;

    PageSelectedListener(RemoteShortcutsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // Uses pageIndex before it is updated below, so the start is the old tab: with tabWidth
        // 120, going from page 0 to 2 slides from 0 to 240.
        Animation animation = new TranslateAnimation(this.activity.tabWidth * this.activity.pageIndex,
                this.activity.tabWidth * position, 0.0F, 0.0F);
        this.activity.pageIndex = position;
        // Keeps the indicator at the end position once the animation finishes.
        animation.setFillAfter(true);
        animation.setDuration(300L);
        this.activity.tabIndicator.startAnimation(animation);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
