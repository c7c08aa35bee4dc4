/*
 * Save button of a button-editing row: a click passes the row, the edited element and the screen's
 * key map to SettingActivityButton.save, then shows a short confirmation toast.
 */
package app.TalviVo.main;

import android.view.View;
import android.widget.Toast;

import dh.input.keymap.KeyMapper;

final class ButtonEditSaveListener implements View.OnClickListener {
    final View row;
    final ControlElement element;
    final KeyMapper keyMapper;

    ButtonEditSaveListener(View row, ControlElement element, KeyMapper keyMapper) {
        this.row = row;
        this.element = element;
        this.keyMapper = keyMapper;
    }

    @Override
    public final void onClick(View view) {
        SettingActivityButton.save(this.row, this.element, this.keyMapper);
        Toast.makeText(view.getContext(), R.string.button_saved, Toast.LENGTH_SHORT).show();
    }
}
