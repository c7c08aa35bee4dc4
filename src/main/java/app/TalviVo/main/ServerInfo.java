package app.TalviVo.main;

/**
 * What a PC (or Android device) says about itself in its ServerInfo message: name, type (1 PC,
 * 2 Android device) and program version, plus where it answered from. getInstance() is the server
 * of the current connection.
 */
public final class ServerInfo {
        private static ServerInfo current = new ServerInfo();

        public String name;
        public int type;
        public int version;
        /** Address and service port (TCP and reliable UDP) the server is reached at. */
        public String host;
        public int port;

        public static ServerInfo getInstance() {
                return current;
        }

        static void setInstance(ServerInfo info) {
                current = info == null ? new ServerInfo() : info;
        }

        /**
         * Reads the content of a ServerInfo message:
         * &lt;Name&gt;n&lt;/Name&gt;&lt;Type&gt;1&lt;/Type&gt;&lt;Version&gt;v&lt;/Version&gt;&lt;Port&gt;p&lt;/Port&gt;.
         */
        static ServerInfo parse(String content, String host, int defaultPort) {
                ServerInfo info = new ServerInfo();
                info.name = ParamParser.getParam(content, "Name");
                info.host = host;
                try {
                        info.type = Integer.parseInt(ParamParser.getParam(content, "Type"));
                        info.version = Integer.parseInt(ParamParser.getParam(content, "Version"));
                        String port = ParamParser.getParam(content, "Port");
                        info.port = port == null ? defaultPort : Integer.parseInt(port);
                } catch (NumberFormatException e) {
                        return null;
                }
                return info;
        }

        public int getVersion() {
                return version;
        }
}
