/*
 * Lays out a seven-row on-screen keyboard of KeyButton controls sized from the bundle's width and
 * height. From top to bottom the rows are: function keys, digits, two letter rows, a row ending in
 * a double-wide Enter, a control row with a four-column Space, and symbols plus arrows. Each key's
 * caption is its text, and its label is that text run through the default key map.
 */
package app.TalviVo.main;

import android.content.Context;
import android.os.Bundle;

import dh.input.keymap.DefaultKeyMap;

public final class KeyboardLayout extends BasePanel {
    DefaultKeyMap keyMappings;
    int width;
    int height;

    @Override
    public final void init(Bundle bundle, Context context) {
        super.init(bundle, context);
        this.keyMappings = DefaultKeyMap.getInstance();
        this.width = bundle.getInt("width");
        this.height = bundle.getInt("height");
        KeyButton.loadResources(context);
        // Ten columns and seven rows, each with a 1-pixel gap. Width 480 and height 800 give 47 x
        // 113 keys on a 48 x 114 grid, with x = 48 * i + 1.
        int buttonWidth = (this.width / 10) - 1;
        int buttonHeight = (this.height / 7) - 1;
        String[] functionKeys = new String[]{"Esc", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "Back"};
        for (int i = 0; i < functionKeys.length; i++) {
            ButtonControl button = new KeyButton((buttonWidth + 1) * i + 1, 1, buttonWidth, buttonHeight);
            button.updateText(functionKeys[i]);
            button.setLabel(this.keyMappings.mapName(functionKeys[i]));
            addButton(button);
        }
        // Rows start at y 1 and step by buttonHeight + 1. With height 800, the second row is at
        // 115 and the seventh at 685, ending at 798.
        int yPos = 1 + buttonHeight + 1;
        String[] numberKeys = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
        for (int i = 0; i < numberKeys.length; i++) {
            ButtonControl button = new KeyButton((buttonWidth + 1) * i + 1, yPos, buttonWidth, buttonHeight);
            button.updateText(numberKeys[i]);
            button.setLabel(this.keyMappings.mapName(numberKeys[i]));
            addButton(button);
        }
        yPos += buttonHeight + 1;
        String[] qwertyRow1 = new String[]{"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"};
        for (int i = 0; i < qwertyRow1.length; i++) {
            ButtonControl button = new KeyButton((buttonWidth + 1) * i + 1, yPos, buttonWidth, buttonHeight);
            button.updateText(qwertyRow1[i]);
            button.setLabel(this.keyMappings.mapName(qwertyRow1[i]));
            addButton(button);
        }
        yPos += buttonHeight + 1;
        String[] qwertyRow2 = new String[]{"Tab", "A", "S", "D", "F", "G", "H", "J", "K", "L"};
        for (int i = 0; i < qwertyRow2.length; i++) {
            ButtonControl button = new KeyButton((buttonWidth + 1) * i + 1, yPos, buttonWidth, buttonHeight);
            button.updateText(qwertyRow2[i]);
            button.setLabel(this.keyMappings.mapName(qwertyRow2[i]));
            addButton(button);
        }
        yPos += buttonHeight + 1;
        String[] qwertyRow3 = new String[]{"Caps", "Z", "X", "C", "V", "B", "N", "M", "Enter"};
        for (int i = 0; i < qwertyRow3.length; i++) {
            int width = buttonWidth;
            // Enter, the ninth key, spans two columns: at width 480 it starts at 385 and is 94
            // wide, ending at 479.
            if (i == qwertyRow3.length - 1) {
                width = buttonWidth * 2;
            }
            ButtonControl button = new KeyButton((buttonWidth + 1) * i + 1, yPos, width, buttonHeight);
            button.updateText(qwertyRow3[i]);
            button.setLabel(this.keyMappings.mapName(qwertyRow3[i]));
            addButton(button);
        }
        yPos += buttonHeight + 1;
        String[] controlKeys = new String[]{"Ctrl", "Shift", "Alt", "Space", "PageUp", "\u2191", "PageDown"};
        for (int i = 0; i < controlKeys.length; i++) {
            int width = buttonWidth;
            if (i == 3) {
                // Space spans four columns minus the trailing gap, which is 191 pixels at width
                // 480, starting at x 145.
                width = ((buttonWidth + 1) * 4) - 1;
            }
            // Keys after Space skip the three extra columns it covers, so PageUp, the up arrow and
            // PageDown take columns 7, 8 and 9, e.g. x 337, 385 and 433.
            int x = i > 3 ? (i + 3) * (buttonWidth + 1) + 1 : (buttonWidth + 1) * i + 1;
            ButtonControl button = new KeyButton(x, yPos, width, buttonHeight);
            button.updateText(controlKeys[i]);
            button.setLabel(this.keyMappings.mapName(controlKeys[i]));
            addButton(button);
        }
        yPos += buttonHeight + 1;
        String[] symbolKeys = new String[]{"`~", "<,", ">.", "/?", ";:", "'\"", "\\|", "\u2190", "\u2193", "\u2192"};
        for (int i = 0; i < symbolKeys.length; i++) {
            ButtonControl button = new KeyButton((buttonWidth + 1) * i + 1, yPos, buttonWidth, buttonHeight);
            button.updateText(symbolKeys[i]);
            button.setLabel(this.keyMappings.mapName(symbolKeys[i]));
            addButton(button);
        }
    }
}
