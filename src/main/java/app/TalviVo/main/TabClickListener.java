package app.TalviVo.main;

import android.view.View;

final class TabClickListener
        implements View.OnClickListener {
    final RemoteFileManagerActivity activity;
    private int tabIndex;

    /**
     * Each tab has its own listener holding its fixed index, which is passed to the activity's
     * pager on click.
     */
    public TabClickListener(RemoteFileManagerActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = 0;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pager.a(this.tabIndex);
    }
}
