/*
 * Builds an on-screen keyboard panel from KeyButton controls laid out in a grid sized from the
 * width and height given to init. Two layouts replace each other. buildLetterKeys lays out five
 * rows of digits, letters and modifiers, and buildSymbolKeys lays out four rows of digits,
 * punctuation and arrows. In both layouts, the first bottom-row key gets code 233 and the last key
 * gets code 133. Both carry keyboardCallback instead of a key-map label, and KeyboardClickListener
 * uses them to switch layouts or to call dismissListener. init must run before either builder,
 * since both need keyMap, width, height and context.
 */
package dh.TalviVo.android;

import android.content.Context;
import android.os.Bundle;

import app.TalviVo.main.BasePanel;
import app.TalviVo.main.ButtonControl;
import app.TalviVo.main.ControlPressListener;
import app.TalviVo.main.KeyButton;
import app.TalviVo.main.R;
import dh.input.keymap.LegacyKeyMap;

public final class VirtualKeyboard extends BasePanel
{
    /**
     * Panel size in pixels, read from init's bundle. Each key is a tenth of the width and a fifth
     * or a quarter of the height, less the gap.
     */
    int height, width;
    /**
     * Source of every key's label: each caption is passed through mapName.
     */
    LegacyKeyMap keyMap;
    /**
     * Set true by buildLetterKeys and false by buildSymbolKeys; the switch key reads it to build
     * the other layout.
     */
    boolean lettersShown = true;
    /**
     * Applied by addKey to every key of both layouts.
     */
    private int buttonAlpha;

    public VirtualKeyboard()
    {
        super();
        // The no-argument form gives translucent keys at alpha 100 of 255.
        buttonAlpha = 100;
    }

    public VirtualKeyboard(byte position)
    {
        super();
        // This form gives fully opaque keys, whatever the position value.
        buttonAlpha = 255;
    }

    /**
     * Every key passes through here before addItem, so all keys share one alpha.
     */
    private void addKey(ButtonControl button)
    {
        button.setAlpha(buttonAlpha);
    }

    /**
     * The switch and close keys of both layouts share this one listener. Field initializers run
     * before the constructor bodies, so it exists before any layout is built.
     */
    public ControlPressListener keyboardCallback = new KeyboardClickListener(this);

    public final void buildLetterKeys()
    {
        // reset() runs before any key is added, so it cannot remove keys of the layout being
        // built.
        reset();
        lettersShown = true;

        int gap = 1;
        // With a width of 480, keys are 480 / 10 - 1 = 47 px wide and step by 48. Ten keys start
        // at x 1 and the last ends at 433 + 47 = 480.
        int buttonWidth = (width / 10 - gap);
        // With a height of 400, keys are 400 / 5 - 1 = 79 px tall, and the five rows start at y 1,
        // 81, 161, 241 and 321, the last ending at 400.
        int buttonHeight = (height / 5 - gap);
        int currentY = gap;
        int currentX = gap;
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
        ButtonControl key = null;

        for (int loop = 0; loop < keys.length; loop++)
        {
            key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
            key.updateText(keys[loop]);
            // The caption and the label are set separately; the label is whatever mapName returns
            // for the caption text.
            key.setLabel(keyMap.mapName(keys[loop]));
            addKey(key);
            addItem(key);
            currentX += buttonWidth + gap;
        }

        currentY += buttonHeight + gap;
        currentX = gap;
        keys = new String[] {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"};
        for (int loop = 0; loop < keys.length; loop++)
        {
            key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
            key.updateText(keys[loop]);
            key.setLabel(keyMap.mapName(keys[loop]));
            addKey(key);
            addItem(key);
            currentX += buttonWidth + gap;
        }

        currentY += buttonHeight + gap;
        currentX = gap;
        // Del fills the tenth slot of the home row.
        keys = new String[] {"A", "S", "D", "F", "G", "H", "J", "K", "L", "Del"};
        for (int loop = 0; loop < keys.length; loop++)
        {
            key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
            key.updateText(keys[loop]);
            key.setLabel(keyMap.mapName(keys[loop]));
            addKey(key);
            addItem(key);
            currentX += buttonWidth + gap;
        }

        currentY += buttonHeight + gap;
        currentX = gap;
        // This row has nine keys, but Enter is twice as wide. With a width of 480, Enter starts at
        // 1 + 8 * 48 = 385 and ends at 479.
        keys = new String[] {"Shift", "Z", "X", "C", "V", "B", "N", "M", "Enter"};
        for (int loop = 0; loop < keys.length; loop++)
        {
            int currentWidth = buttonWidth;

            if (loop == (keys.length - 1))
            {
                currentWidth = buttonWidth * 2;
            }

            key = (new KeyButton(currentX, currentY, currentWidth, buttonHeight));
            key.updateText(keys[loop]);
            key.setLabel(keyMap.mapName(keys[loop]));
            addKey(key);
            addItem(key);
            // x still moves by one slot after Enter, but Enter is last, so nothing is placed
            // there.
            currentX += buttonWidth + gap;
        }

        currentY += buttonHeight + gap;
        currentX = gap;
        // Only the first three captions go through the loop below; Space, Back, Home, Menu and the
        // switch_key caption are placed one by one after it. The last caption comes from context,
        // which is why init must have run first.
        keys = new String[] {"@?", "Ctrl", "Alt", "Space", "Back", "Home", "Menu", (String) context.getText(R.string.switch_key)};
        for (int loop = 0; loop < 3; loop++)
        {
            key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
            key.updateText(keys[loop]);
            // The @? key gets no label. Its code 233 and keyboardCallback make a press build the
            // symbol layout.
            if (loop == 0)
            {
                key.setPressListener(keyboardCallback);
                key.setKeyCode(233);
            }
            else
            {
                key.setLabel(keyMap.mapName(keys[loop]));
            }
            addKey(key);
            addItem(key);
            currentX += buttonWidth + gap;
        }

        // the space key spans three key slots
        key = (new KeyButton(currentX, currentY, (buttonWidth + gap) * 3 - gap, buttonHeight));
        key.updateText(keys[3]);
        key.setLabel(keyMap.mapName(keys[3]));
        addKey(key);
        addItem(key);
        // Skipping three slots keeps the rest aligned. With a width of 480, Space starts at 145
        // and is 143 wide, Back starts at 289, Home at 337 and Menu at 385.
        currentX += (buttonWidth + gap) * 3;

        key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
        key.updateText(keys[4]);
        key.setLabel(keyMap.mapName(keys[4]));
        addKey(key);
        addItem(key);
        currentX += buttonWidth + gap;

        key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
        key.updateText(keys[5]);
        key.setLabel(keyMap.mapName(keys[5]));
        addKey(key);
        addItem(key);
        currentX += buttonWidth + gap;

        key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
        key.updateText(keys[6]);
        key.setLabel(keyMap.mapName(keys[6]));
        addKey(key);
        addItem(key);
        currentX += buttonWidth + gap;

        // The last key takes the tenth bottom-row slot, at 433 for a width of 480, and ends at the
        // right edge.
        key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
        key.updateText(keys[7]);
        key.setPressListener(keyboardCallback);
        // Code 133 with keyboardCallback makes this key call dismissListener when one is set; it
        // has no label.
        key.setKeyCode(133);
        addKey(key);
        addItem(key);
    }

    @Override
    public final void init(Bundle aBundle, Context aContext)
    {
        super.init(aBundle, aContext);
        // buildLetterKeys reads keyMap, width and height and draws with KeyButton resources,
        // so all of these are set up before it runs.
        keyMap = LegacyKeyMap.getInstance();
        // A missing key reads as 0, and every key size then comes out as 0 / 10 - 1 = -1.
        width = aBundle.getInt("width");
        height = aBundle.getInt("height");
        KeyButton.loadResources(aContext);
        buildLetterKeys();
    }

    /**
     * Same grid as the letter layout, but in 4 rows, so keys are height/4 - 1 tall, e.g. 400 gives
     * 99. lettersShown goes false, so the next switch press brings back the letters.
     */
    public final void buildSymbolKeys()
    {
        reset();
        lettersShown = false;

        int gap = 1;
        // Widths match the letter layout, so columns line up after a switch: 480 still gives 47.
        int buttonWidth = (width / 10 - gap);
        int buttonHeight = (height / 4 - gap);
        // Rows start at y 1, 101, 201 and 301 for a height of 400.
        int currentY = gap;
        int currentX = gap;
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
        ButtonControl key = null;

        for (int loop = 0; loop < keys.length; loop++)
        {
            key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
            key.updateText(keys[loop]);
            key.setLabel(keyMap.mapName(keys[loop]));
            addKey(key);
            addItem(key);
            currentX += buttonWidth + gap;
        }

        currentY += buttonHeight + gap;
        currentX = gap;
        // Six punctuation pairs and four arrow characters fill the ten slots; each is labelled
        // through mapName like the other keys.
        keys = new String[] {",<", ".>", "/?", ";:", "'\"", "\\|", "\u2190", "\u2193", "\u2192", "\u2191"};
        for (int loop = 0; loop < keys.length; loop++)
        {
            key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
            key.updateText(keys[loop]);
            key.setLabel(keyMap.mapName(keys[loop]));
            addKey(key);
            addItem(key);
            currentX += buttonWidth + gap;
        }

        currentY += buttonHeight + gap;
        currentX = gap;
        // As in the letter layout, nine keys with a double-width Enter fill the row.
        keys = new String[] {"`~", "_-", "+=", "[{", "]}", "Star", "Pound", "Clear", "Enter"};
        for (int loop = 0; loop < keys.length; loop++)
        {
            int currentWidth = buttonWidth;

            if (loop == (keys.length - 1))
            {
                currentWidth = buttonWidth * 2;
            }

            key = (new KeyButton(currentX, currentY, currentWidth, buttonHeight));
            key.updateText(keys[loop]);
            key.setLabel(keyMap.mapName(keys[loop]));
            addKey(key);
            addItem(key);
            currentX += buttonWidth + gap;
        }

        currentY += buttonHeight + gap;
        currentX = gap;
        // ABC takes the place of @? and carries the same code 233, so a press here builds the
        // letter layout again.
        keys = new String[] {"ABC", "Ctrl", "Alt", "Space", "Back", "Home", "Menu", (String) context.getText(R.string.switch_key)};
        for (int loop = 0; loop < 3; loop++)
        {
            key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
            key.updateText(keys[loop]);
            if (loop == 0)
            {
                key.setPressListener(keyboardCallback);
                key.setKeyCode(233);
            }
            else
            {
                // Ctrl and Alt get labels; only the first key is left unlabelled.
                key.setLabel(keyMap.mapName(keys[loop]));
            }
            addKey(key);
            addItem(key);
            currentX += buttonWidth + gap;
        }

        // the space key spans three key slots
        key = (new KeyButton(currentX, currentY, (buttonWidth + gap) * 3 - gap, buttonHeight));
        // Space keeps the three-slot span of the letter layout, so the bottom row is identical
        // apart from the first caption.
        key.updateText(keys[3]);
        key.setLabel(keyMap.mapName(keys[3]));
        addKey(key);
        addItem(key);
        currentX += (buttonWidth + gap) * 3;

        key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
        key.updateText(keys[4]);
        key.setLabel(keyMap.mapName(keys[4]));
        addKey(key);
        addItem(key);
        currentX += buttonWidth + gap;

        key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
        key.updateText(keys[5]);
        key.setLabel(keyMap.mapName(keys[5]));
        addKey(key);
        addItem(key);
        currentX += buttonWidth + gap;

        key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
        key.updateText(keys[6]);
        key.setLabel(keyMap.mapName(keys[6]));
        addKey(key);
        addItem(key);
        currentX += buttonWidth + gap;

        key = (new KeyButton(currentX, currentY, buttonWidth, buttonHeight));
        key.updateText(keys[7]);
        key.setPressListener(keyboardCallback);
        // Same close key as the letter layout, so dismissal works from either layout.
        key.setKeyCode(133);
        addKey(key);
        addItem(key);
    }
}
