/*
 * Handles picks in the configuration spinner: the extra last item opens the rename dialog, and any
 * other item switches configuration.
 */
package app.TalviVo.main;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ConfigureSelectListener implements AdapterView.OnItemSelectedListener {
    final ControlSettingsAdapter owner;

    ConfigureSelectListener(ControlSettingsAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        Log.v("DalreTro", "PlayerSelect position = " + position);
        // addItemPosition is -1 until populateSpinner runs, so until then nothing matches. The
        // spinner is put back on the current config, and pendingNames gets a copy of the names for
        // the dialog to edit.
        if (position == this.owner.addItemPosition) {
            this.owner.configSpinner.setSelection(this.owner.configIndex, true);
            for (int i = 0; i < this.owner.configNames.length; i++) {
                this.owner.pendingNames[i] = this.owner.configNames[i];
            }
            this.owner.nameStore.show(this.owner.pendingNames, this.owner.configNames.length, this.owner.nameChangeListener, this.owner.context);
            return;
        }
        this.owner.selectConfiguration(position);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
