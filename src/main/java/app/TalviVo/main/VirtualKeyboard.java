/*
 * On-screen keyboard panel that builds rows of RectKeyButton controls sized from the width and
 * height passed at init. It has two layouts: a six-row primary layout with function keys, digits
 * and letters, and a four-row secondary layout with more function keys, punctuation and navigation
 * keys. Each rebuild clears the control list, so only one layout exists at a time, and
 * primaryLayout records which one it is so KeyButtonListener can toggle. Ordinary keys carry a
 * label from the default key map; the toggle and close buttons instead carry command ids 233 and
 * 133 and send their presses to keyListener.
 */
package app.TalviVo.main;

import android.content.Context;
import android.os.Bundle;

import dh.input.keymap.DefaultKeyMap;

public final class VirtualKeyboard extends BasePanel {

	/**
	 * Shared key map from DefaultKeyMap.getInstance, used to turn each key's text into its label.
	 */
	DefaultKeyMap keyMap;
	/**
	 * True while the primary layout is shown; KeyButtonListener reads it to pick which layout to
	 * build next.
	 */
	boolean primaryLayout = true;
	
	/**
	 * Panel size from the init bundle; every key size and position is derived from these.
	 */
	int width;
	int height;
	
	/**
	 * Receives presses only from the two special buttons of each layout.
	 */
	public ControlPressListener keyListener = new KeyButtonListener(this);

	/**
	 * Applied to every button by styleButton.
	 */
	private int buttonAlpha = 100;

    private void styleButton(ButtonControl button) {
        button.setAlpha(this.buttonAlpha);
    }
    
	@Override
	public final void onInit(Bundle config, Context context) {
		super.onInit(config, context);
		keyMap = DefaultKeyMap.getInstance();
		// Must be read before buildPrimaryLayout, which divides them into key sizes; a key missing
		// from the bundle gives 0.
		width = config.getInt("width");
		height = config.getInt("height");
		// RectKeyButton.loadResources runs before any RectKeyButton is created below.
		RectKeyButton.loadResources(context);
		buildPrimaryLayout();
	}
	
    public final void buildPrimaryLayout() {
            this.controls.clear();
            this.primaryLayout = true;
            ButtonControl button;
            // Ten columns and six rows, each cell keeping a 1-pixel gap; for a 1000 by 600 panel
            // keyWidth and keyHeight are both 99 and key i of a row starts at x = i * 100 + 1.
            int keyWidth = this.width / 10 - 1;
            int keyHeight = this.height / 6 - 1;
            int y = 1;
            String[] fns = {"Esc","F1","F2","F3","F4","F5","F6","F7","F8","Back"};
            for (int i = 0 ; i < fns.length; ++i) {
                    button = new RectKeyButton(i * (keyWidth + 1) + 1, y,
                                    keyWidth, keyHeight);
                    button.updateText(fns[i]);
                    button.setLabel(this.keyMap.mapName(fns[i]));
                    styleButton(button);

                    addControl(button);
            }

            // Each row moves down one key height plus a 1-pixel gap, so for height 600 the rows
            // start at y = 1, 101, 201, 301, 401 and 501.
            y+= keyHeight + 1;
                    String[] digits = {"1","2","3","4","5","6","7","8","9","0"};
                    for (int i = 0 ; i < digits.length; ++i) {
                            button = new RectKeyButton(i * (keyWidth + 1) + 1, y,
                                            keyWidth, keyHeight);
                            button.updateText(digits[i]);
                            button.setLabel(this.keyMap.mapName(digits[i]));
                            styleButton(button);

                            addControl(button);
                    }

                    y+= keyHeight + 1;
                            String[] qwerty = {"Q","W","E","R","T","Y","U","I","O","P"};
                            for (int i = 0 ; i < qwerty.length; ++i) {
                                    button = new RectKeyButton(i * (keyWidth + 1) + 1, y,
                                                    keyWidth, keyHeight);
                                    button.updateText(qwerty[i]);  
                                    button.setLabel(this.keyMap.mapName(qwerty[i]));
                                    styleButton(button);

                                    addControl(button);
                            }

                            y+= keyHeight + 1;
                                    String[] asdf = {"Tab","A","S","D","F","G","H","J","K","L"};
                                    for (int i = 0 ; i < asdf.length; ++i) {
                                            button = new RectKeyButton(i * (keyWidth + 1) + 1, y,
                                                            keyWidth, keyHeight);
                                            button.updateText(asdf[i]);
                                            button.setLabel(this.keyMap.mapName(asdf[i]));
                                            styleButton(button);

                                            addControl(button);
                                    }

                                    y+= keyHeight + 1;
                                            String[] zxcv = {"Caps","Z","X","C","V","B","N","M","Enter"};
                                            for (int i = 0 ; i < zxcv.length; ++i) {
                                                    // The last key, Enter, takes a double width, so with
                                                    // keyWidth 99 it starts at x = 801 and spans 198
                                                    // pixels.
                                                    button = new RectKeyButton(i * (keyWidth + 1) + 1, y,
                                                                    (i == (zxcv.length - 1))? keyWidth * 2 : keyWidth, keyHeight);
                                                    button.updateText(zxcv[i]);
                                                    button.setLabel(this.keyMap.mapName(zxcv[i]));
                                                    styleButton(button);

                                                    addControl(button);
                                            }

                                            y+= keyHeight + 1;
                                                    // The last label comes from string resources through
                                                    // the inherited context field.
                                                    String[] bottom = {"Ctrl","Shift","Alt","Space","@?", (String)context.getText(R.string.keyboard_close)};
                                                    // Only the first three bottom keys share the normal
                                                    // width; Space, the layout toggle and close are
                                                    // placed individually below.
                                                    for (int i = 0 ; i < 3; ++i) {
                                                            button = new RectKeyButton(i * (keyWidth + 1) + 1, y,
                                                                            keyWidth, keyHeight);
                                                            button.updateText(bottom[i]);
                                                            button.setLabel(this.keyMap.mapName(bottom[i]));
                                                            styleButton(button);

                                                            addControl(button);
                                                    }
                                                    // Space spans four columns without their inner gaps:
                                                    // with keyWidth 99 it starts at x = 301 and is 399
                                                    // pixels wide.
                                                    button = new RectKeyButton(3 * (keyWidth + 1) + 1, y,
                                                                    4 * (keyWidth + 1) - 1, keyHeight);
                                                    button.updateText(bottom[3]);
                                                    button.setLabel(this.keyMap.mapName(bottom[3]));
                                                    styleButton(button);
                                                    addControl(button);
                                                    
                                                    // Starts right after Space; with keyWidth 99 it sits
                                                    // at x = 701 and is 148 wide, since 3 * 99 / 2 is
                                                    // integer division.
                                                    button = new RectKeyButton(3 * (keyWidth + 1) + 1 + 
                                                                    4 * (keyWidth + 1), y,
                                                                    3 * keyWidth / 2, keyHeight);
                                                    button.updateText(bottom[4]);
                                                    button.setPressListener(this.keyListener);
                                                    // Id 233 makes KeyButtonListener build the other
                                                    // layout; this button gets no key-map label.
                                                    button.setCommandId(233);
                                                    styleButton(button);
                                                    
                                                    addControl(button);

                                                    // Starts one pixel after the toggle, at x = 850 for
                                                    // keyWidth 99, and is also 148 wide.
                                                    button = new RectKeyButton(3 * (keyWidth + 1) + 1 +
                                                                    4 * (keyWidth + 1) + 3 * keyWidth / 2 + 1, y
                                                                    ,3 * keyWidth / 2, keyHeight);
                                                    button.updateText(bottom[5]);
                                                    button.setPressListener(this.keyListener);
                                                    // Id 133 makes KeyButtonListener call the panel's
                                                    // dismiss listener when one is set.
                                                    button.setCommandId(133);
                                                    styleButton(button);
                                                    addControl(button);
    }

    public final void buildSecondaryLayout() {
            this.controls.clear();
            this.primaryLayout = false;
            ButtonControl button;
            // Nine columns and four taller rows; for a 1000 by 600 panel keyWidth is 110 and
            // keyHeight is 149, so rows start at y = 1, 151, 301 and 451.
            int keyWidth = this.width / 9 - 1;
            int keyHeight = this.height / 4 - 1;
            int y = 1;
            String[] row1 = {"Esc", "F9", "F10", "F11", "F12", "PageUp", "PageDown", "\u2191", "Back"};
            for (int i = 0; i < row1.length; ++i) {
                    button = new RectKeyButton(i * (keyWidth + 1) + 1, y, keyWidth, keyHeight);
                    button.updateText(row1[i]);
                    button.setLabel(this.keyMap.mapName(row1[i]));
                    styleButton(button);
                    
                    addControl(button);
            }
            y += keyHeight + 1;
            String[] row2 = {"<,",">.","/?",";:","'\"","\\|","\u2190","\u2193","\u2192"};
            for (int i = 0; i < row2.length; ++i) {
                    button = new RectKeyButton(i * (keyWidth + 1) + 1, y, keyWidth, keyHeight);
                    button.updateText(row2[i]);
                    button.setLabel(this.keyMap.mapName(row2[i]));
                    styleButton(button);
                    addControl(button);
            }
            y += keyHeight + 1;
            String[] row3 = {"`~","_-","+=","[{","]}","Home","End","Enter"};
            for (int i = 0; i < row3.length; ++i) {
                    // Enter again takes double width: at column 7 with keyWidth 110 it starts at x
                    // = 778 and is 220 wide.
                    button = new RectKeyButton(i * (keyWidth + 1) + 1, y, (i == (row3.length - 1) ? keyWidth * 2 : keyWidth), keyHeight);
                    button.updateText(row3[i]);
                    button.setLabel(this.keyMap.mapName(row3[i]));
                    styleButton(button);
                    addControl(button);
            }
            // Reset to ten columns so the bottom row lines up with the primary layout's bottom
            // row, with the toggle now labelled "ABC"; its height stays at the four-row keyHeight.
            keyWidth = this.width / 10 - 1;
                            y += keyHeight + 1;
                               String[] row4 = {"Ctrl","Shift","Alt","Space","ABC", (String)context.getText(R.string.keyboard_close)};
                               for (int i = 0; i < 3; ++i) {
                                    button = new RectKeyButton(i * (keyWidth + 1) + 1, y, keyWidth, keyHeight);
                                    button.updateText(row4[i]);
                                    button.setLabel(this.keyMap.mapName(row4[i]));
                                    styleButton(button);
                                    addControl(button);
                                }
                                button = new RectKeyButton(3*(keyWidth + 1) + 1, y, 4*(keyWidth + 1) - 1, keyHeight);
                                button.updateText(row4[3]);
                                button.setLabel(this.keyMap.mapName(row4[3]));
                                styleButton(button);
                                addControl(button);
                                button = new RectKeyButton(3*(keyWidth + 1) + 1 + 4*(keyWidth + 1), y, 3*keyWidth/2, keyHeight);
                                button.updateText(row4[4]);
                                button.setPressListener(this.keyListener);
                                // Same id 233 as the primary toggle, so this button switches back
                                // to the primary layout.
                                button.setCommandId(233);
                                styleButton(button);
                                addControl(button);
                                button = new RectKeyButton(3*(keyWidth + 1) + 1 + 4*(keyWidth + 1) + 3*keyWidth/2 + 1, y, 3*keyWidth/2, keyHeight);
                                button.updateText(row4[5]);
                                button.setPressListener(this.keyListener);
                                button.setCommandId(133);
                                styleButton(button);
                                addControl(button);
}
}
