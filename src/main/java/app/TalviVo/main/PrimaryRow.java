package app.TalviVo.main;

import android.view.View;

/**
 * A PC entry (scanned or saved): a tap connects to it, a tap on the connected one disconnects.
 */
final class PrimaryRow extends RowHolder implements View.OnClickListener {
        PrimaryRow(NetworkManagerActivity activity, View view, String label) {
                super(activity, view, label);
                view.setOnClickListener(this);
        }

        @Override
        int hint() {
                return R.string.label_tap_connect;
        }

        @Override
        public void onClick(View v) {
                if (label.equals(RemoteControlManager.getInstance().getCurrent())) {
                        activity.deselect(this);
                } else {
                        activity.connectItem(this, label);
                }
        }
}
