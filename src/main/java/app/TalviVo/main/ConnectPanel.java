package app.TalviVo.main;

import android.widget.EditText;

/**
 * The typed PC address of the device screen: binds the activity's input field to the connection
 * settings, showing the address typed last.
 */
final class ConnectPanel {
        RemoteControlManager.Config config;

        void bind(NetworkManagerActivity activity, RemoteControlManager.Config config) {
                this.config = config;
                config.load(activity);
                activity.input = (EditText) activity.findViewById(R.id.netmgr_address);
                activity.input.setText(config.typedAddress);
        }
}
