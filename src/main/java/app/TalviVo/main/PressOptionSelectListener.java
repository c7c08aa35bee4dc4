/*
 * Applies the press-feedback spinner choice. It sets pressOption on the adapter, which
 * VibrateOnPressListener reads, and commits it at once under RemoteMediaButtonPressOption.
 */
package app.TalviVo.main;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class PressOptionSelectListener implements AdapterView.OnItemSelectedListener {
    final ButtonConfigPagerAdapter owner;

    PressOptionSelectListener(ButtonConfigPagerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        owner.pressOption = position;
        SharedPreferences.Editor editor = owner.prefs.edit();
        editor.putInt("RemoteMediaButtonPressOption", position);
        editor.commit();
    }

    @Override
    public final void onNothingSelected(AdapterView arg0) {
    }
}
