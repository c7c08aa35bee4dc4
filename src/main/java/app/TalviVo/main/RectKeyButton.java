package app.TalviVo.main;

/**
 * The key of the pop-up PC keyboard: a KeyButton under the name that keyboard uses.
 */
public class RectKeyButton extends KeyButton {
        public RectKeyButton(int x, int y, int width, int height) {
                super(x, y, width, height);
        }
}
