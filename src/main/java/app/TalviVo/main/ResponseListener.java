package app.TalviVo.main;

/** The DataListener callback, as the app list names it (CommandSender.subscribe). */
public interface ResponseListener extends DataListener {
        void onResponse(String action, String content, byte[] extra, int extraLength);

        @Override
        default void onReceive(String action, String content, byte[] extra, int extraLength) {
                onResponse(action, content, extra, extraLength);
        }
}
