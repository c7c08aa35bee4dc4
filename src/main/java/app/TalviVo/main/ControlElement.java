package app.TalviVo.main;

import android.graphics.Bitmap;

/**
 * A button as the settings editor sees it: a caption, up to four key slots and a click that
 * stores the button. ButtonControl (gamepad, custom controls) and PadButton (media pad) implement it.
 */
public interface ControlElement {

    /** Stores key name s in slot i. */
    public abstract void setLabelAt(String s, int i);

    /** The caption. */
    public abstract String getText();

    /** The key name in slot i, or null. */
    public abstract String getLabel(int i);

    /** Hands the button to its click listener, which saves it. */
    public abstract void performClick();

    /** Replaces the caption where the button allows it. */
    public abstract void refreshText(String s);

    public abstract Bitmap getNormalBitmap();

    /** Whether the caption is the user's own (and so editable and saved). */
    public abstract boolean isTextFixed();

    /** How many key slots the button uses. */
    public abstract int getSlotCount();
}
