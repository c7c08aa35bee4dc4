package app.TalviVo.main;

/**
 * The pad settings ControlBaseActivity picks for a portrait pad. Nothing reads a pad setting, so
 * picking and applying have nothing to do.
 */
final class PadSettings {
        static void selectPortrait() {
        }

        static void apply() {
        }
}
