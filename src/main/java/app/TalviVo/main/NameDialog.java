package app.TalviVo.main;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Dialog that edits a list of names in place, one field per name. OK writes the fields back into
 * the array and calls the listener with the count.
 */
final class NameDialog {

    final void show(String[] names, int count, NameChangeListener listener, Context context) {
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        EditText[] edits = new EditText[count];
        for (int i = 0; i < count; i++) {
            edits[i] = new EditText(context);
            edits[i].setSingleLine(true);
            edits[i].setText(names[i]);
            fields.addView(edits[i]);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.rename_title)
                .setView(fields)
                .setPositiveButton(android.R.string.ok, new NameDialogOkListener(names, edits, listener))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
