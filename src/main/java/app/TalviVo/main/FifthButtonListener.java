package app.TalviVo.main;

import android.view.View;

/**
 * System manager button: asks for confirmation, then the PC is told to hibernate.
 */
final class FifthButtonListener implements View.OnClickListener {
    final RemoteSystemManagerActivity owner;

    FifthButtonListener(RemoteSystemManagerActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.confirmCommand("hibernate");
    }
}
