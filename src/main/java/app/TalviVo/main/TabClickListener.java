/*
 * Switches a pager to a fixed tab when clicked, for either the file manager or the shortcuts
 * screen.
 */
package app.TalviVo.main;

import android.view.View;

final class TabClickListener
        implements View.OnClickListener {
    final RemoteFileManagerActivity activity;
    final RemoteShortcutsActivity shortcuts;
    private int tabIndex;

    public TabClickListener(RemoteFileManagerActivity activity, int tabIndex) {
        this.activity = activity;
        this.shortcuts = null;
        this.tabIndex = 0;
        this.tabIndex = tabIndex;
    }

    public TabClickListener(RemoteShortcutsActivity shortcuts, int tabIndex) {
        this.activity = null;
        this.shortcuts = shortcuts;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(View view) {
        (this.activity != null ? this.activity.pager : this.shortcuts.pager).setCurrentItem(this.tabIndex);
    }
}
