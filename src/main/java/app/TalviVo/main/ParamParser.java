/*
 * Extracts the text between <key> and </key> by plain string search, with no nesting or escaping.
 * getParam and getValue return the first value and getValues all of them; all three share one
 * scan, which returns null rather than an empty list when nothing matches.
 */
package app.TalviVo.main;

import java.util.ArrayList;

/**
 * Reads the values of a message's content: the text between &lt;key&gt; and &lt;/key&gt;.
 */
public final class ParamParser {
        private ParamParser() {
        }

        /** The first value of key, or null when data holds none. */
        public static String getParam(String data, String key) {
                ArrayList<String> values = find(data, key, true);
                // A non-null list always holds at least one value, because find creates it only
                // when adding one, so get(0) cannot fail.
                return values == null ? null : values.get(0);
        }

        public static String getValue(String content, String key) {
                return getParam(content, key);
        }

        /** Every value of key in order, or null when content holds none. */
        public static ArrayList<String> getValues(String content, String key) {
                return find(content, key, false);
        }

        private static ArrayList<String> find(String data, String key, boolean first) {
                if (data == null) {
                        return null;
                }
                String open = "<" + key + ">", close = "</" + key + ">";
                ArrayList<String> values = null;
                int from = 0;
                for (;;) {
                        int start = data.indexOf(open, from);
                        if (start < 0) {
                                break;
                        }
                        start += open.length();
                        // The close tag is searched only after the open tag, so an open tag with
                        // no close stops the whole scan, even if complete pairs follow it.
                        int end = data.indexOf(close, start);
                        if (end < 0) {
                                break;
                        }
                        if (values == null) {
                                values = new ArrayList<String>();
                        }
                        values.add(data.substring(start, end));
                        if (first) {
                                break;
                        }
                        // Resuming after the close tag keeps values from overlapping: for
                        // "<a>1</a><a>2</a>" and key "a", this yields ["1", "2"].
                        from = end + close.length();
                }
                return values;
        }
}
