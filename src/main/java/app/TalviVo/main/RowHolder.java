package app.TalviVo.main;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * One entry of the device screen's list: its label, and whether it is the connected one.
 */
abstract class RowHolder {
        final NetworkManagerActivity activity;
        final View view;
        final String label;

        RowHolder(NetworkManagerActivity activity, View view, String label) {
                this.activity = activity;
                this.view = view;
                this.label = label;
                view.setTag(this);
        }

        /** Shows the label, and the connected entry highlighted. */
        void refresh() {
                boolean connected = label.equals(RemoteControlManager.getInstance().getCurrent());
                ((TextView) view.findViewById(R.id.device_name)).setText(label);
                ((TextView) view.findViewById(R.id.device_state)).setText(connected ? R.string.label_connected : hint());
                view.setBackgroundColor(connected ? Color.parseColor("#ffd8f0d0") : Color.WHITE);
        }

        abstract int hint();
}
