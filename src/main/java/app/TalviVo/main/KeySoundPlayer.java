/*
 * Plays a short key sound when a numpad button is pressed, using the owner's shared MediaPlayer,
 * volume and sound tables.
 */
package app.TalviVo.main;

import android.net.Uri;
import android.view.View;

import java.io.IOException;

final class KeySoundPlayer implements ControlPressListener {
    final NumpadKeyboard owner;

    KeySoundPlayer(NumpadKeyboard keyboard) {
        owner = keyboard;
    }

    @Override
    public final void onPressChanged(ButtonControl control, View v, int state) {
        // Volume is progress / 100, so this skips slider values under 10, the same range the
        // volume slider treats as muted.
        if (owner.volume < 0.1) {
            return;
        }

        // The tag is the button's index in NumpadKeyboard. Only state 1 plays, and tag 0 (NumLock)
        // never does; tag i uses entry i - 1, so tag 1 reads entry 0.
        int soundIdx = (Integer)control.tag;
        if (1 != state || soundIdx <= 0) {
            return;
        }

        try {
            // Reset is needed before setDataSource can be called again on a player that already
            // played a sound.
            owner.mediaPlayer.reset();

            int soundId;
            if (owner.useAltSounds) {
                soundId = owner.altSoundIds[soundIdx - 1];
            } else {
                soundId = owner.soundIds[soundIdx - 1];
            }

            // A zero entry means no sound; Enter, tag 14, reads entry 13, which is zero in both
            // tables.
            if (0 != soundId) {
                owner.mediaPlayer.setDataSource(owner.context, Uri.parse("android.resource://" + owner.context.getPackageName() + "/" + soundId));
                owner.mediaPlayer.setVolume(owner.volume, owner.volume);
                owner.mediaPlayer.prepare();
                owner.mediaPlayer.start();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
