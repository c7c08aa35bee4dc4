/*
 * On click, the trimmed address typed in the activity's input is dropped from the saved shortcuts
 * and the config is stored. Then the first primary row with that label is removed from items, from
 * the container and from knownServers.
 */
package app.TalviVo.main;

import android.view.View;

/** Removes the saved entry of the typed PC address, and its row. */
final class RemoveShortcutListener implements View.OnClickListener {
        final NetworkManagerActivity activity;

        RemoveShortcutListener(NetworkManagerActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                String address = activity.input.getText().toString().trim();
                RemoteControlManager.Config config = activity.manager.config;
                // An address that is not among the shortcuts, including an empty field, ends here:
                // nothing is saved and no row changes.
                if (!config.shortcuts.remove(address)) {
                        return;
                }
                config.save();
                for (int i = 0; i < activity.items.size(); i++) {
                        RowHolder row = (RowHolder) activity.items.get(i);
                        // break stops after the first match, so the index shift that remove(i)
                        // causes never skips a row.
                        if (row instanceof PrimaryRow && row.label.equals(address)) {
                                activity.items.remove(i);
                                activity.container.removeView(row.view);
                                activity.knownServers.remove(address);
                                break;
                        }
                }
        }
}
