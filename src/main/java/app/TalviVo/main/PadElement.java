package app.TalviVo.main;

/**
 * Base of the elements a panel holds (buttons, direction pad, joystick): a rectangle in pad pixels.
 */
public abstract class PadElement implements KeyButtonHost {
        public int x;
        public int y;
        public int width;
        public int height;
}
