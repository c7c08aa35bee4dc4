/*
 * Adapts the activity's pages list to a ViewPager: each page object is the View itself, added to
 * the container when instantiated and removed when destroyed, which is why isViewFromObject
 * compares by identity.
 */
package app.TalviVo.main;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the shortcuts screen are the views in activity.pages; each view is its own key.
 */
final class PageListener extends android.support.v4.view.PagerAdapter {
    final RemoteShortcutsActivity activity;

    PageListener(RemoteShortcutsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Read from the list on every call, so the count follows the list's current size.
        return this.activity.pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The returned key is the same view that was added, matching the identity test below.
        container.addView((View) this.activity.pages.get(position));
        return this.activity.pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) this.activity.pages.get(position));
    }
}
