/*
 * Marks focus by turning a view yellow and, when focus is lost, restores the fixed background
 * colour that FunctionMenuBuilder gives its rows.
 */
package app.TalviVo.main;

import android.graphics.Color;
import android.view.View;

final class FocusHighlightListener implements View.OnFocusChangeListener {
    FocusHighlightListener() {
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundColor(Color.YELLOW);
        } else {
            v.setBackgroundColor(-10066330);
        }
    }
}
