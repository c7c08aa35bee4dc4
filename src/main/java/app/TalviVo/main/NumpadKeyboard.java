package app.TalviVo.main;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;

/**
 * Numpad panel: lays out 18 keys in a grid scaled to the screen and plays a sound per key.
 */
public final class NumpadKeyboard extends BasePanel {
    public ControlPressListener keyListener;
    boolean useAltSounds;
    int screenWidth;
    int screenHeight;
    float volume;
    /**
     * Indexed by tag - 1, so tags 1 to 16 map to entries 0 to 15. A 0 entry means that key plays
     * no sound.
     */
    int soundIds[] = {
        2131034140,
        2131034142,
        2131034136,
        2131034127,
        2131034129,
        2131034131,
        2131034138,
        2131034121,
        2131034123,
        2131034125,
        2131034115,
        2131034117,
        2131034119,
        0,
        2131034113,
        2131034133
    };

    /**
     * Must keep the same 16-entry order as soundIds.
     */
    int altSoundIds[] = {
        2131034141,
        2131034143,
        2131034137,
        2131034128,
        2131034130,
        2131034132,
        2131034139,
        2131034122,
        2131034124,
        2131034126,
        2131034116,
        2131034118,
        2131034120,
        0,
        2131034114,
        2131034134
    };

    MediaPlayer mediaPlayer;

    public NumpadKeyboard() {
        mediaPlayer = null;
        keyListener = new KeySoundPlayer(this);
    }

    /**
     * Maps 0 to 100 onto 0.0 to 1.0 using floating division. For example, 45 becomes 0.45.
     */
    public final void setVolume(int progress) {
        volume = (float)(progress / 100.0);
    }

    @Override
    public final void onInit(Bundle params, Context context) {
        super.onInit(params, context);
        mediaPlayer = new MediaPlayer();
        // The context must be a RemoteNumpadActivity.
        setVolume(((RemoteNumpadActivity)context).getVolume());

        // With no AdSettings instance the flag defaults to true.
        if (AdSettings.getInstance() != null) {
            useAltSounds = AdSettings.isChineseLocale();
        } else {
            useAltSounds = true;
        }

        screenWidth = params.getInt("width");
        screenHeight = params.getInt("height");

        int buttonMargin = 5;
        // Four columns with 5 px gaps and 2 px left padding. For example, width 480 gives (480 -
        // 19) / 4 = 115 and height 115 * 4 / 5 = 92. Columns then start at x = 2, 122, 242 and
        // 362.
        int buttonWidth = (screenWidth - 15 - 4) / 4;
        int buttonHeight = buttonWidth * 4 / 5;
        int padding = 2;
        // Rows start a seventh of the way down. The row gap is 1/25 of key height, for example 92
        // / 25 = 3.
        int startY = screenHeight / 7;
        int gap = buttonHeight / 25;
        // Sized for 24, but only indices 0 to 17 are filled.
        ButtonControl buttons[] = new ButtonControl[24];

        int nextX = padding;
        int currentY = startY;
        buttons[0] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[0].updateText("NumLock");
        buttons[0].setLabel("VK_NUMLOCK");

        nextX = buttonWidth + 7;
        buttons[1] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[1].updateText("/");
        buttons[1].setLabel("VK_DIVIDE");

        nextX = buttonWidth * 2 + 12;
        buttons[2] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[2].updateText("*");
        buttons[2].setLabel("VK_MULTIPLY");

        nextX = buttonWidth * 3 + 17;
        buttons[3] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[3].updateText("-");
        buttons[3].setLabel("VK_SUBTRACT");

        nextX = padding;
        currentY += gap + buttonHeight;
        buttons[4] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[4].updateText("7");
        buttons[4].setLabel("VK_NUMPAD7");

        nextX = buttonWidth + 7;
        buttons[5] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[5].updateText("8");
        buttons[5].setLabel("VK_NUMPAD8");

        nextX = buttonWidth * 2 + 12;
        buttons[6] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[6].updateText("9");
        buttons[6].setLabel("VK_NUMPAD9");

        nextX = buttonWidth * 3 + 17;
        buttons[7] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[7].updateText("+");
        buttons[7].setLabel("VK_ADD");
        buttons[7].cornerRadius = buttonWidth / 4;

        nextX = padding;
        currentY += gap + buttonHeight;
        buttons[8] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[8].updateText("4");
        buttons[8].setLabel("VK_NUMPAD4");

        nextX = buttonWidth + 7;
        buttons[9] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[9].updateText("5");
        buttons[9].setLabel("VK_NUMPAD5");

        nextX = buttonWidth * 2 + 12;
        buttons[10] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[10].updateText("6");
        buttons[10].setLabel("VK_NUMPAD6");

        nextX = buttonWidth * 3 + 17;
        // Back takes index 17 so that 0 to 16 stay contiguous for the sound loop below.
        buttons[17] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[17].updateText("←");
        buttons[17].setLabel("VK_BACK");

        nextX = padding;
        currentY += gap + buttonHeight;
        buttons[11] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[11].updateText("1");
        buttons[11].setLabel("VK_NUMPAD1");

        nextX = buttonWidth + 7;
        buttons[12] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[12].updateText("2");
        buttons[12].setLabel("VK_NUMPAD2");

        nextX = buttonWidth * 2 + 12;
        buttons[13] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[13].updateText("3");
        buttons[13].setLabel("VK_NUMPAD3");

        nextX = buttonWidth * 3 + 17;
        // Enter spans two rows plus the gap between them.
        buttons[14] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight * 2 + gap);
        buttons[14].updateText("Enter");
        buttons[14].setLabel("VK_RETURN");
        buttons[14].cornerRadius = buttonWidth / 4;

        nextX = padding;
        currentY += gap + buttonHeight;
        // Zero spans two columns plus the 5 px margin. With width 115 it ends at x = 237, leaving
        // a 5 px gap before the key at 242.
        buttons[15] = new ButtonControl(nextX, currentY, buttonWidth * 2 + buttonMargin, buttonHeight);
        buttons[15].updateText("0");
        buttons[15].setLabel("VK_NUMPAD0");

        nextX = buttonWidth * 2 + 12;
        buttons[16] = new ButtonControl(nextX, currentY, buttonWidth, buttonHeight);
        buttons[16].updateText(".");
        buttons[16].setLabel("VK_DECIMAL");

        // The tag selects the key sound; the back key gets no sound listener
        for (int i = 0; i < 17; i++) {
            addButton(buttons[i]);
            buttons[i].borderColor = 0xffcccccc;
            buttons[i].tag = i;
            buttons[i].setPressListener(keyListener);
        }

        addButton(buttons[17]);
        buttons[17].borderColor = 0xffcccccc;
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // Released after the base class. onInit creates a new player.
        mediaPlayer.release();
    }
}
