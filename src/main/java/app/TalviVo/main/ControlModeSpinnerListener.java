package app.TalviVo.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * Control-mode spinner of the remote screen's settings: keeps the chosen mode and shows its
 * description. The choice is saved when the screen pauses.
 */
final class ControlModeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final RemoteVisualSettingActivity activity;

    ControlModeSpinnerListener(RemoteVisualSettingActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        RemoteVisualSettingActivity.controlMode = position;
        activity.controlModeText.setText(activity.CONTROL_MODE_LABELS[position]);
    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
