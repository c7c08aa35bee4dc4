package dh.TalviVo.android;

import android.view.View;
import android.view.View.OnClickListener;

import app.TalviVo.main.RemoteTextInputConnection;
import dh.input.keymap.LegacyKeyMap;

final class ShowPopupClickListener implements OnClickListener
{
    final FloatingPad pad;

    ShowPopupClickListener(FloatingPad aPad)
    {
        pad = aPad;
    }

    @Override
    public final void onClick(View aView)
    {
        // Passes the activity and the legacy key map to RemoteTextInputConnection, then dismisses the popup.
        RemoteTextInputConnection.showKeyboard(pad.activity, LegacyKeyMap.getInstance());
        pad.hide();
    }
}
