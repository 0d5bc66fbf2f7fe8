// VersionStub: stand-in for the app-version service, which can't be had here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app-version service (CM-AppSrvc-URL), which can't be had here.
 * {@code /ver/p_<publisher>/c_<content id>/t} answers "x,y" from versions.txt, whose lines are
 * "publisher content-id x,y" ("*" matches any); no matching line gives 404.
 */
public final class VersionStub {
    private static final Pattern PATH = Pattern.compile("(?:.*)/ver/p_([^/]+)/c_([^/]+)/t/?");
    private final Map<String, String> answers = new HashMap<>();

    public static HttpServer start(int port, File data) throws IOException {
        VersionStub stub = new VersionStub();
        for (String line : Files.readString(data.toPath()).split("\r?\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3 && !f[0].startsWith("#"))
                stub.answers.put(f[0] + " " + f[1], f[2]);
        }
        return StubServers.serve(port, stub::handle);
    }

    void handle(HttpExchange ex) throws IOException {
        Matcher m = PATH.matcher(ex.getRequestURI().getPath());
        String answer = null;
        if (m.matches()) {
            String p = m.group(1), c = m.group(2);
            for (String key : new String[] {p + " " + c, p + " *", "* " + c, "* *"})
                if (answer == null)
                    answer = answers.get(key);
        }
        if (answer == null)
            StubServers.send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        else
            StubServers.send(ex, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }
}
