// StubServers: starts the stand-in servers (not part of the program).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the four stand-in servers used in place of services that can't be had here: the
 * microblog API (default port 8081), the image transcoder (8082), the ad server (8083) and the
 * app-version service (8084). Usage: {@code java stubs.StubServers [blog [transcoder [ads
 * [version]]]]}; data files are read from the directory named by -Dstubs.dir (default "stubs").
 * Also holds the few helpers the stand-ins share.
 */
public final class StubServers {
    private StubServers() {
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int[] ports = {8081, 8082, 8083, 8084};
        for (int i = 0; i < args.length && i < ports.length; i++)
            ports[i] = Integer.parseInt(args[i]);
        start(ports);
        System.out.println("stand-ins listening on ports " + ports[0] + ", " + ports[1] + ", " + ports[2] + ", " + ports[3]);
    }

    /** Starts all four in this process and returns their servers (stop them with server.stop(0)). */
    public static HttpServer[] start(int... ports) throws IOException {
        File dir = new File(System.getProperty("stubs.dir", "stubs"));
        return new HttpServer[] {
            MicroblogStub.start(ports[0], new File(dir, "accounts.json")),
            TranscoderStub.start(ports[1]),
            AdStub.start(ports[2], new File(dir, "ads.txt")),
            VersionStub.start(ports[3], new File(dir, "versions.txt"))
        };
    }

    /** One server on localhost:port with one handler for every path. */
    static HttpServer serve(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                System.out.println(port + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
                handler.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query string's parameters, decoded as a form (UTF-8, '+' a space). */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null)
            return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
