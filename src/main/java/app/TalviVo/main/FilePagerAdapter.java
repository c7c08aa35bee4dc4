package app.TalviVo.main;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are the views in activity.pageViews, and each view serves as its own key object.
 */
final class FilePagerAdapter
        extends android.support.v4.view.v {
    final RemoteFileManagerActivity activity;

    FilePagerAdapter(RemoteFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int a() {
        return this.activity.pageViews.size();
    }

    @Override
    public final int a(Object object) {
        return super.a(object);
    }

    @Override
    public final Object a(ViewGroup container, int position) {
        // Adds the view and returns that same view as the page key, so a(View, Object) can compare
        // by identity.
        container.addView((View) this.activity.pageViews.get(position));
        return this.activity.pageViews.get(position);
    }

    @Override
    public final boolean a(View view, Object object) {
        return view == object;
    }

    @Override
    public final CharSequence b() {
        // Every page title is a single space.
        return " ";
    }

    @Override
    public final void b(ViewGroup container, int position) {
        container.removeView((View) this.activity.pageViews.get(position));
    }
}
