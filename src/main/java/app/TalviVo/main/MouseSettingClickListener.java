/*
 * Opens RemoteMouseSettingActivity from the touch-mouse screen as an activity that returns a
 * result.
 */
package app.TalviVo.main;

import android.content.Intent;
import android.view.View;

final class MouseSettingClickListener implements View.OnClickListener {
    final TouchMouseActivity owner;

    MouseSettingClickListener(TouchMouseActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner, RemoteMouseSettingActivity.class);
        // The result comes back to the owner's onActivityResult with request code 12333.
        owner.startActivityForResult(intent, 12333);
    }
}
