/*
 * Builds a gamepad-style panel from the width and height in the config bundle: a direction pad
 * with four arrow buttons, four face buttons in a diamond, L1/L2/R1/R2 shoulder buttons, select
 * and start, and a small joystick pad sharing the arrow buttons. All sizes are fractions of the
 * width, and the main rows start at a third of the height. The fourteen plain buttons are then
 * numbered by list position as their z index, which the settings code uses to key saved text and
 * labels.
 */
package app.TalviVo.main;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public final class PadLayout extends BasePanel {

    ArrayList buttons;

    int width;

    int height;

    @Override
    public final void setup(Bundle config, Context context) {
        super.setup(config, context);

        // A key missing from the bundle reads as 0, which would shrink every size to 0.
        width = config.getInt("width");
        height = config.getInt("height");
        buttons = new ArrayList();

        // Example for width 1800 and height 900: jy 300, jx 100 and jr 600, so the direction pad
        // is created with (100, 300, 600, 600).
        int jy = height / 3;
        int jx = width / 18;
        int jr = width / 3;

        DirectionPad dp = new DirectionPad(jx, jy, jr, jr);

        // All four arrows are made at the origin with side width/9 before being handed to the
        // direction pad.
        ButtonControl up = new ButtonControl(0, 0, width / 9, width / 9);
        ButtonControl left = new ButtonControl(0, 0, width / 9, width / 9);
        ButtonControl right = new ButtonControl(0, 0, width / 9, width / 9);
        ButtonControl down = new ButtonControl(0, 0, width / 9, width / 9);

        up.updateText("↑");
        left.updateText("←");
        right.updateText("→");
        down.updateText("↓");

        // Direction pad slots 0 to 3 hold up, left, right and down.
        dp.setButton(0, up);
        dp.setButton(1, left);
        dp.setButton(2, right);
        dp.setButton(3, down);

        addControl(dp);

        // With width 1800, rx is 1100 and rs 200, so rect sits at (1100, 500), triangle at (1300,
        // 300), x at (1300, 700) and circle at (1500, 500), a diamond one step apart.
        int rx = width * 11 / 18;
        int rs = width / 9;

        ButtonControl rect = new ButtonControl(rx, jy + rs, rs, rs);
        rect.updateText("Rect");
        rect.resId = R.drawable.rect_btn_normal;
        addControl(rect);

        ButtonControl triangle = new ButtonControl(rx + rs, jy, rs, rs);
        triangle.updateText("Triangle");
        triangle.resId = R.drawable.triangle_btn_normal;
        addControl(triangle);

        ButtonControl x = new ButtonControl(rx + rs, jy + rs * 2, rs, rs);
        x.updateText("X");
        x.resId = R.drawable.x_btn_normal;
        addControl(x);

        ButtonControl circle = new ButtonControl(rx + rs * 2, jy + rs, rs, rs);
        circle.updateText("Circle");
        circle.resId = R.drawable.circle_btn_normal;
        addControl(circle);

        // Shoulder row for width 1800 (jy 300): kcy 33, gap kcs 66 and buttons 266x100, giving L1
        // at x 100, L2 at 432, R1 at 1100 and R2 at 1432.
        int kcx = width / 18;
        int kcy = jy / 9;
        int kcs = width / 27;
        int kcw = width / 9 + kcs;
        int kch = width / 18;

        ButtonControl l1 = new ButtonControl(kcx, kcy, kcw, kch);
        l1.updateText("L1");
        addControl(l1);

        ButtonControl l2 = new ButtonControl(kcx + kcw + kcs, kcy, kcw, kch);
        l2.updateText("L2");
        addControl(l2);

        ButtonControl r1 = new ButtonControl(rx, kcy, kcw, kch);
        r1.updateText("R1");
        addControl(r1);

        ButtonControl r2 = new ButtonControl(rx + kcw + kcs, kcy, kcw, kch);
        r2.updateText("R2");
        addControl(r2);

        // For width 1800, select and start are 266x100 at x 834; select's top is jy (300) and
        // start's bottom lines up with jy + 3*rs (900).
        int cx = width / 9 + kcs;
        int cy = width / 18;
        int ccx = width / 2 - cx / 4;

        ButtonControl select = new ButtonControl(ccx, jy, cx, cy);
        select.updateText("select");
        addControl(select);

        ButtonControl start = new ButtonControl(ccx, jy + rs * 3 - cy, cx, cy);
        start.updateText("start");
        addControl(start);

        // With width 1800 this is 200 square at (800, 33), in the shoulder row between L2 and R1.
        JoystickPad jp4rp = new JoystickPad(width / 2 - rs / 2,
                kcy, rs, rs, keyMapper);
        jp4rp.setLabel("S");
        // This pad uses slot 0 for left and slot 1 for up, the reverse of the direction pad's
        // first two slots.
        jp4rp.setButton(1, up);
        jp4rp.setButton(0, left);
        jp4rp.setButton(2, right);
        jp4rp.setButton(3, down);
        addControl(jp4rp);

        // This order sets each button's z index (up 0 through start 13), and that index selects
        // the saved preference keys and default names, so reordering would attach existing saved
        // settings to different buttons.
        buttons.add(up);
        buttons.add(left);
        buttons.add(right);
        buttons.add(down);
        buttons.add(rect);
        buttons.add(triangle);
        buttons.add(x);
        buttons.add(circle);
        buttons.add(l1);
        buttons.add(l2);
        buttons.add(r1);
        buttons.add(r2);
        buttons.add(select);
        buttons.add(start);

        // Every listed button gets fixed text and four labels; the direction and joystick pads
        // themselves get no z index here.
        for (int i = 0; i < buttons.size(); i++) {
            ButtonControl b = (ButtonControl) buttons.get(i);
            b.setZIndex(i);
            b.fixText();
            b.enableFourLabels();
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
    }
}
