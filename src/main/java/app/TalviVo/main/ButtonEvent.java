package app.TalviVo.main;

/**
 * A key change produced by a panel element: the key name and PRESSDOWN or PRESSUP.
 */
public final class ButtonEvent {
        public String message;
        public String action;

        /** The message sent to the PC, e.g. "<DHCC_SIMPLE>VK_A;PRESSDOWN;0;0;</DHCC_SIMPLE>". */
        public final String getMessage() {
                return "<DHCC_SIMPLE>" + this.message + ";" + this.action + ";0;0;</DHCC_SIMPLE>";
        }

        public final String getCommand() {
                return this.getMessage();
        }

        public final String toMessage() {
                return this.getMessage();
        }
}
