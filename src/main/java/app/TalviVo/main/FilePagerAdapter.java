/*
 * Pages the activity's pageViews list in a ViewPager, one page per view, with each view acting as
 * its own page key.
 */
package app.TalviVo.main;

import android.view.View;
import android.view.ViewGroup;

final class FilePagerAdapter
        extends android.support.v4.view.PagerAdapter {
    final RemoteFileManagerActivity activity;

    FilePagerAdapter(RemoteFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The count follows the list size. Changing pageViews needs notifyDataSetChanged on this
        // adapter before the pager sees the change.
        return this.activity.pageViews.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Adds the view and returns that same view as the page key, so isViewFromObject can compare
        // by identity.
        container.addView((View) this.activity.pageViews.get(position));
        return this.activity.pageViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return " ";
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removal looks the view up by position in pageViews rather than using object, so the list
        // must still hold that view at that index.
        container.removeView((View) this.activity.pageViews.get(position));
    }
}
