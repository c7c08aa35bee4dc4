package app.TalviVo.main;

/**
 * The pad orientation in force: selectPortrait picks the portrait settings, apply makes the pick
 * current.
 */
final class PadSettings {
        private static boolean portraitSelected;
        /** Whether the pad in use is a portrait one. */
        static boolean portrait;

        static void selectPortrait() {
                portraitSelected = true;
        }

        static void apply() {
                portrait = portraitSelected;
        }
}
