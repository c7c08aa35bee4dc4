package dh.TalviVo.android;

import android.view.View;

import app.TalviVo.main.ButtonControl;
import app.TalviVo.main.ControlPressListener;

final class KeyboardClickListener implements ControlPressListener
{
    final VirtualKeyboard keyboard;

    KeyboardClickListener(VirtualKeyboard aKeyboard)
    {
        keyboard = aKeyboard;
    }

    @Override
    public final void onPressChanged(ButtonControl aKey, View aView, int aAction)
    {
        // Only action 1 is acted on; all other actions are ignored.
        if (1 == aAction)
        {
            // Code 133 with no dismissListener falls through to the 233 test and does nothing.
            if (aKey.getKeyCode() == 133 &&
                keyboard.dismissListener != null)
            {
                keyboard.dismissListener.onDismiss();
            }
            else if (aKey.getKeyCode() == 233)
            {
                // lettersShown shows which layout is on screen. The rebuild replaces every key, so the
                // view is invalidated to redraw them.
                if (keyboard.lettersShown)
                {
                    keyboard.buildSymbolKeys();
                    aView.invalidate();
                }
                else
                {
                    keyboard.buildLetterKeys();
                    aView.invalidate();
                }
            }
        }
    }
}
