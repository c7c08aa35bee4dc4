/*
 * Opens NetworkManagerActivity from the main activity with a plain startActivity, so no result
 * comes back to the caller.
 */
package app.TalviVo.main;

import android.content.Intent;
import android.view.View;

final class NetworkManagerOpenListener implements View.OnClickListener {
    final AppMainActivity activity;

    NetworkManagerOpenListener(AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, NetworkManagerActivity.class));
    }
}
