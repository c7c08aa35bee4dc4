/*
 * OK button of the name dialog: copies each field's text back into the names array in place,
 * passes the listener the number of fields, then refreshes the settings list.
 */
package app.TalviVo.main;

import android.content.DialogInterface;
import android.widget.EditText;

final class NameDialogOkListener implements DialogInterface.OnClickListener {
    final String[] names;
    final EditText[] edits;
    final NameChangeListener listener;

    NameDialogOkListener(String[] names, EditText[] edits, NameChangeListener listener) {
        this.names = names;
        this.edits = edits;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the first edits.length entries are overwritten; any later entries of names keep
        // their values.
        for (int i = 0; i < this.edits.length; i++) {
            this.names[i] = this.edits[i].getText().toString();
        }
        this.listener.saveNames(this.edits.length);
        // The settings list rebuilds its selector row, which then shows the new names.
        SettingActivity.adapter.notifyDataSetChanged();
    }
}
