package dh.TalviVo.android;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import app.TalviVo.main.NetworkManagerActivity;

/**
 * The pad's connection button: opens the device screen.
 */
final class ConnectionClickListener implements OnClickListener {
    final FloatingPad pad;

    ConnectionClickListener(FloatingPad aPad) {
        pad = aPad;
    }

    @Override
    public final void onClick(View aView) {
        pad.activity.startActivity(new Intent(pad.activity, NetworkManagerActivity.class));
        pad.hide();
    }
}
