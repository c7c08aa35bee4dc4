/*
 * Builds a panel of fifteen ButtonControl cells in five rows of three, sized from the width and
 * height in the bundle. Each button is added to the panel as it is created and is then appended to
 * the buttons list in row order. That list position becomes its z-index. ButtonConfigSaver and
 * ControlSettingsAdapter key stored captions and default names by z-index, so reordering the list
 * changes which settings a button gets.
 */
package app.TalviVo.main;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public final class ButtonGridLayout extends BasePanel {
    int width;
    int height;
    ArrayList buttons;

    @Override
    public final void init(Bundle bundle, Context context) {
        super.init(bundle, context);
        this.width = bundle.getInt("width");
        this.height = bundle.getInt("height");
        this.buttons = new ArrayList();
        // Three columns with about 12 pixels left for margins and gaps. For width 480, each button
        // is 156 wide and 78 high, which is half the width.
        int buttonWidth = (this.width - 12) / 3;
        int buttonHeight = buttonWidth / 2;
        // The first row starts one sixth of the way down the panel, e.g. y 133 for height 800.
        // Each later row sits buttonHeight + 20 below the previous one.
        int yPos = this.height / 6;
        ButtonControl button1 = new ButtonControl(1, yPos, buttonWidth, buttonHeight);
        button1.borderColor = -3355444;
        addButton(button1);
        ButtonControl button2 = new ButtonControl(buttonWidth + 6, yPos, buttonWidth, buttonHeight);
        addButton(button2);
        // Column x values are 1, buttonWidth + 6 and 2 * buttonWidth + 11. With width 480 that is
        // 1, 162 and 323, leaving 5-pixel gaps and a right edge at 479.
        ButtonControl button3 = new ButtonControl((buttonWidth * 2) + 11, yPos, buttonWidth, buttonHeight);
        addButton(button3);
        yPos += buttonHeight + 20;
        ButtonControl button4 = new ButtonControl(1, yPos, buttonWidth, buttonHeight);
        addButton(button4);
        ButtonControl button5 = new ButtonControl(buttonWidth + 6, yPos, buttonWidth, buttonHeight);
        addButton(button5);
        ButtonControl button6 = new ButtonControl((buttonWidth * 2) + 11, yPos, buttonWidth, buttonHeight);
        addButton(button6);
        yPos += buttonHeight + 20;
        ButtonControl button7 = new ButtonControl(1, yPos, buttonWidth, buttonHeight);
        addButton(button7);
        ButtonControl button8 = new ButtonControl(buttonWidth + 6, yPos, buttonWidth, buttonHeight);
        button8.borderColor = -3355444;
        addButton(button8);
        ButtonControl button9 = new ButtonControl((buttonWidth * 2) + 11, yPos, buttonWidth, buttonHeight);
        addButton(button9);
        yPos += buttonHeight + 20;
        ButtonControl button10 = new ButtonControl(1, yPos, buttonWidth, buttonHeight);
        button10.borderColor = -3355444;
        addButton(button10);
        ButtonControl button11 = new ButtonControl(buttonWidth + 6, yPos, buttonWidth, buttonHeight);
        button11.borderColor = -3355444;
        addButton(button11);
        ButtonControl button12 = new ButtonControl((buttonWidth * 2) + 11, yPos, buttonWidth, buttonHeight);
        button12.borderColor = -3355444;
        addButton(button12);
        yPos += buttonHeight + 20;
        ButtonControl button13 = new ButtonControl(1, yPos, buttonWidth, buttonHeight);
        addButton(button13);
        ButtonControl button14 = new ButtonControl(buttonWidth + 6, yPos, buttonWidth, buttonHeight);
        addButton(button14);
        ButtonControl button15 = new ButtonControl((buttonWidth * 2) + 11, yPos, buttonWidth, buttonHeight);
        addButton(button15);
        this.buttons.add(button1);
        this.buttons.add(button2);
        this.buttons.add(button3);
        this.buttons.add(button4);
        this.buttons.add(button5);
        this.buttons.add(button6);
        this.buttons.add(button7);
        this.buttons.add(button8);
        this.buttons.add(button9);
        this.buttons.add(button10);
        this.buttons.add(button11);
        this.buttons.add(button12);
        this.buttons.add(button13);
        this.buttons.add(button14);
        this.buttons.add(button15);
        // List position i becomes the z-index, so button1 is 0 and button15 is 14.
        for (int i = 0; i < this.buttons.size(); i++) {
            ((ButtonControl) this.buttons.get(i)).setZIndex(i);
            ((ButtonControl) this.buttons.get(i)).fixText();
            ((ButtonControl) this.buttons.get(i)).enableFourLabels();
        }
    }
}
