// Stand-in for the ad service that com.jalnotra's BaseAdView talks to (an ad server is not rebuilt here).
// A small HTTP server on loopback: GET /ad answers the ads given on its command line as the JSON that
// BaseAdView.parseResponse and parseAds read; GET or POST /report acknowledges a report with {"res":1};
// any other path is 404. It prints each request it gets as one line.
// Run: AdServerStandIn <port> [title=link ...]
package adstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServerStandIn {

    private final HttpServer server;
    private final List<String[]> ads = new ArrayList<String[]>();
    /** Each request as "METHOD path?query [body]", in arrival order. */
    public final List<String> requests = new ArrayList<String>();

    public AdServerStandIn(int port, String... titleLinks) throws IOException {
        for (String pair : titleLinks) {
            int eq = pair.indexOf('=');
            ads.add(new String[] {pair.substring(0, eq), pair.substring(eq + 1)});
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        synchronized (requests) {
            requests.add(line);
        }
        System.out.println("ad server got: " + line);
        String path = exchange.getRequestURI().getPath();
        String answer;
        try {
            if (path.equals("/ad")) {
                answer = adsAnswer();
            } else if (path.equals("/report")) {
                answer = new JSONObject().put("res", 1).toString();
            } else {
                answer = null;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String adsAnswer() throws JSONException {
        if (ads.isEmpty()) {
            return new JSONObject().put("res", 0).put("mg", "NO_FILL").toString();
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < ads.size(); i++) {
            String link = ads.get(i)[1];
            list.put(new JSONObject().put("ai", "[\"ad" + (i + 1) + "\"]").put("al", link)
                    .put("ate", ads.get(i)[0]).put("at", 0)
                    .put("mon", new JSONArray().put(new JSONObject()
                            .put("s", link + "/show").put("c", link + "/click"))));
        }
        return new JSONObject().put("res", 1).put("src", 0).put("ad", list.toString())
                .put("sgt", 30).put("agt", 60).toString();
    }

    public static void main(String[] args) throws IOException {
        String[] titleLinks = new String[args.length - 1];
        System.arraycopy(args, 1, titleLinks, 0, titleLinks.length);
        AdServerStandIn server = new AdServerStandIn(Integer.parseInt(args[0]), titleLinks);
        System.out.println("ad server stand-in on 127.0.0.1:" + server.getPort());
    }
}
