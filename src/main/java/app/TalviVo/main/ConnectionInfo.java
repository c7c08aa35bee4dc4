package app.TalviVo.main;

import android.content.Context;

/**
 * connectionType is the Transport type of the current connection (0 TCP socket, 1 Bluetooth,
 * 2 reliable UDP), -1 while there is none.
 */
public final class ConnectionInfo {
        private static final ConnectionInfo instance = new ConnectionInfo();
        public int connectionType = -1;

        public static ConnectionInfo getInstance(Context context) {
                return instance;
        }
}
