package app.TalviVo.main;

import android.view.View;

/**
 * A Bluetooth device entry: a tap pairs with it and connects (the activity's PairClickListener).
 */
final class BluetoothDeviceRow extends RowHolder {
        BluetoothDeviceRow(NetworkManagerActivity activity, View view, String label) {
                super(activity, view, label);
                view.setOnClickListener(activity.pairListener);
        }

        @Override
        int hint() {
                return R.string.label_tap_pair;
        }
}
