/*
 * Routes taps on menu icons by their Integer tag. Valid function indexes go to the builder's
 * launchFunction, and the hosting activity finishes only when that call returns true.
 */
package app.TalviVo.main;

import android.app.Activity;
import android.view.View;

final class FunctionMenuClickListener implements View.OnClickListener {
    final FunctionMenuBuilder menu;

    FunctionMenuClickListener(FunctionMenuBuilder menu) {
        this.menu = menu;
    }

    public final void onClick(View view) {
        int index = ((Integer) view.getTag()).intValue();
        // Tags past the function list (the close button) just finish the screen
        if (index >= FunctionMenuBuilder.labelIds.length) {
            ((Activity) view.getContext()).finish();
        } else {
            // A false result means the upgrade dialog is showing, so the activity stays open
            // beneath it.
            if (this.menu.launchFunction((Activity) view.getContext(), index)) {
                ((Activity) view.getContext()).finish();
            }
        }
    }
}
