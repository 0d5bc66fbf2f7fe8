// AdStub: stand-in for the ad service, which can't be had here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ad service (CM-Ad-URL), which can't be had here. The program asks
 * {@code <CM-Ad-URL>&fmt=b&n=5} plus {@code &lk=} or {@code &a=&p=&d=}; the answer is n lines
 * "name|value|path|flags" in Latin-1, taken in turn from ads.txt so successive requests rotate
 * through the ads. An image path starting with "/" is served here (/img/<name>.png) and handed out
 * as a URL on the host the request named.
 */
public final class AdStub {
    private static final Pattern IMAGE = Pattern.compile("/img/([A-Za-z0-9_.-]+)\\.png");
    private final List<String> ads = new ArrayList<>();
    private int next = 0;

    public static HttpServer start(int port, File data) throws IOException {
        AdStub stub = new AdStub();
        for (String line : Files.readString(data.toPath(), StandardCharsets.ISO_8859_1).split("\r?\n"))
            if (!line.isBlank() && !line.startsWith("#"))
                stub.ads.add(line);
        return StubServers.serve(port, stub::handle);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        Matcher img = IMAGE.matcher(ex.getRequestURI().getPath());
        if (img.matches()) {
            StubServers.send(ex, 200, "image/png", MicroblogStub.avatar(img.group(1)));
            return;
        }
        int n = Math.min(ads.size(), StubServers.intParam(StubServers.query(ex), "n", 1));
        StringBuilder body = new StringBuilder();
        String host = ex.getRequestHeaders().getFirst("Host");
        for (int i = 0; i < n; i++, next++) {
            String[] f = ads.get(next % ads.size()).split("\\|", -1);
            if (f.length == 4 && f[2].startsWith("/"))
                f[2] = "http://" + host + f[2];
            body.append(String.join("|", f)).append('\n');
        }
        StubServers.send(ex, 200, "text/plain; charset=ISO-8859-1", body.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
