/*
 * Moves the tab indicator and informs the explorer controller when the file manager's pager
 * settles on a new page.
 */
package app.TalviVo.main;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class TabPageChangeListener
        implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final RemoteFileManagerActivity activity;

    public TabPageChangeListener(RemoteFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // Slide the tab indicator from the previous page to the selected one
        Animation animation = new TranslateAnimation(this.activity.tabWidth * this.activity.pageIndex, this.activity.tabWidth * position, 0.0F, 0.0F);
        // pageIndex is overwritten only after the animation has read it. For example, with
        // tabWidth 160, going from page 0 to 2 slides from 0 to 320 pixels.
        this.activity.pageIndex = position;
        animation.setFillAfter(true);
        animation.setDuration(300L);
        this.activity.tabContainer.startAnimation(animation);
        this.activity.explorerController.selectTab(position);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
