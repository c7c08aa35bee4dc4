package dh.TalviVo.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import app.TalviVo.main.R;

/**
 * The mouse screen's setting button: a dialog with the sensitivity and the pointer shape; OK
 * stores them in MouseSettings, which tells the mouse pad.
 */
final class MouseSettingsClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final RemoteMouseActivityA activity;
    private SeekBar sensitivityBar;
    private Spinner shapeSpinner;

    MouseSettingsClickListener(RemoteMouseActivityA aActivity) {
        activity = aActivity;
    }

    @Override
    public final void onClick(View aView) {
        View view = LayoutInflater.from(activity).inflate(R.layout.android_mouse_settings, null);
        sensitivityBar = (SeekBar) view.findViewById(R.id.android_sensitivity_bar);
        sensitivityBar.setProgress(MouseSettings.getInstance().getSensitivity());
        shapeSpinner = (Spinner) view.findViewById(R.id.android_shape_spinner);
        shapeSpinner.setSelection(MouseSettings.getInstance().getMouseShape());
        new AlertDialog.Builder(activity).setTitle(R.string.android_mouse_settings).setView(view)
                .setPositiveButton(R.string.android_apply, this).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MouseSettings.getInstance().setSensitivity(sensitivityBar.getProgress());
        MouseSettings.getInstance().setMouseShape(shapeSpinner.getSelectedItemPosition());
    }
}
