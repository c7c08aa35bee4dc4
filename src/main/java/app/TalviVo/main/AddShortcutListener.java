/*
 * A click reads the activity's address field, trims it, stores it as both the last typed address
 * and a new shortcut in the shared config, saves the config and has the activity rebuild its list.
 */
package app.TalviVo.main;

import android.view.View;

/** Saves the typed PC address as a server entry (connected over TCP when tapped). */
final class AddShortcutListener implements View.OnClickListener {
        final NetworkManagerActivity activity;

        AddShortcutListener(NetworkManagerActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                String address = activity.input.getText().toString().trim();
                // Input that is blank or only spaces does nothing, so no empty entry is ever
                // saved.
                if (address.length() == 0) {
                        return;
                }
                RemoteControlManager.Config config = activity.manager.config;
                config.typedAddress = address;
                // Duplicates are not checked here.
                config.shortcuts.add(address);
                config.save();
                activity.refreshList(true);
        }
}
