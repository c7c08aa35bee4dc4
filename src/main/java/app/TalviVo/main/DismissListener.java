package app.TalviVo.main;

/**
 * Told when a panel is done (a keyboard's close key); the holder then closes the popup or screen.
 */
public interface DismissListener {
        void onDismiss();
}
