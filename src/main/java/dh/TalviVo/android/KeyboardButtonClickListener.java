package dh.TalviVo.android;

import android.view.View;
import android.view.View.OnClickListener;

import app.TalviVo.main.R;
import app.TalviVo.main.RemoteKeyInputConnection;
import dh.input.keymap.LegacyKeyMap;

final class KeyboardButtonClickListener implements OnClickListener
{
    final FloatingPad pad;

    KeyboardButtonClickListener(FloatingPad aPad)
    {
        pad = aPad;
    }

    @Override
    public final void onClick(View aView)
    {
        // The pad view takes the phone keyboard (its connection is a RemoteKeyInputConnection, which
        // gets the legacy key map), then the popup is dismissed.
        pad.activity.findViewById(R.id.mouse_pad_view).requestFocus();
        RemoteKeyInputConnection.showKeyboard(pad.activity, LegacyKeyMap.getInstance());
        pad.hide();
    }
}
