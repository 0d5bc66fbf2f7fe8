// MicroblogStub: stand-in for the microblog web API, which can't be had here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stand-in for the microblog web API the page calls at https://twitter.com/, a service that can't
 * be had here. It keeps users, statuses, follows and direct messages in memory, seeded from
 * accounts.json, and answers the paths the page sends (the program's CM-Twitter-URL setting
 * points the https host here) with the fields the page reads. It also serves each user's avatar
 * as a generated PNG at /img/&lt;name&gt;.png, which is the profile_image_url it hands out.
 */
public final class MicroblogStub {
    private final Map<String, String> passwords = new HashMap<>(); // by lower-case screen name
    private final Map<String, Set<String>> following = new HashMap<>();
    private final List<JSONObject> statuses = new ArrayList<>(); // {id, text, created_at, user}
    private final List<JSONObject> messages = new ArrayList<>(); // {id, text, created_at, sender, recipient}
    private int nextId = 1;

    private static final Pattern USER_TIMELINE = Pattern.compile("/statuses/user_timeline/([^/]+)\\.json");
    private static final Pattern FOLLOW = Pattern.compile("/friendships/create/([^/]+)\\.json");
    private static final Pattern IMAGE = Pattern.compile("/img/([A-Za-z0-9_.-]+)\\.png");

    public static HttpServer start(int port, File accounts) throws IOException {
        MicroblogStub stub = new MicroblogStub(new JSONObject(Files.readString(accounts.toPath())));
        return StubServers.serve(port, stub::handle);
    }

    private MicroblogStub(JSONObject seed) {
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            String name = key(list.getJSONObject(i).getString("screen_name"));
            passwords.put(name, list.getJSONObject(i).getString("password"));
            following.put(name, new HashSet<>());
        }
        list = seed.getJSONArray("follows");
        for (int i = 0; i < list.length(); i++)
            following.get(list.getJSONArray(i).getString(0)).add(list.getJSONArray(i).getString(1));
        list = seed.getJSONArray("statuses");
        for (int i = 0; i < list.length(); i++)
            add(statuses, list.getJSONObject(i));
        list = seed.getJSONArray("direct_messages");
        for (int i = 0; i < list.length(); i++)
            add(messages, list.getJSONObject(i));
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    private JSONObject add(List<JSONObject> list, JSONObject entry) {
        list.add(entry.put("id", nextId++));
        return entry;
    }

    /** The time now as the service writes dates, e.g. "Tue Mar 03 09:05:07 +0000 2009". */
    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m;
        if ((m = IMAGE.matcher(path)).matches()) {
            StubServers.send(ex, 200, "image/png", avatar(m.group(1)));
            return;
        }
        String me = authenticate(ex);
        if (me == null) {
            error(ex, 401, "Could not authenticate you.");
            return;
        }
        Map<String, String> params = StubServers.query(ex);
        Map<String, String> form = parseEscaped(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
        int count = StubServers.intParam(params, "count", 20), maxId = StubServers.intParam(params, "max_id", Integer.MAX_VALUE);
        String imageBase = "http://" + ex.getRequestHeaders().getFirst("Host") + "/img/";
        Matcher timeline = USER_TIMELINE.matcher(path), follow = FOLLOW.matcher(path);
        String who = find(timeline.matches() ? timeline.group(1) : follow.matches() ? follow.group(1) : form.getOrDefault("user", ""));

        if (path.equals("/account/verify_credentials.json")) {
            json(ex, user(me, imageBase));
        } else if (path.equals("/statuses/friends_timeline.json")) {
            Set<String> authors = new HashSet<>(following.get(me));
            authors.add(me);
            json(ex, list(statuses, "user", authors, count, maxId, "user", imageBase));
        } else if (timeline.matches() && who != null) {
            json(ex, list(statuses, "user", Set.of(who), count, maxId, "user", imageBase));
        } else if (follow.matches() && who != null) {
            if (following.get(me).add(who))
                json(ex, user(who, imageBase));
            else
                error(ex, 403, "Could not follow user: " + who + " is already on your list.");
        } else if (path.equals("/statuses/update.json")) {
            json(ex, entry(add(statuses, new JSONObject().put("user", me).put("text", form.get("status")).put("created_at", now())),
                "user", imageBase));
        } else if (path.equals("/direct_messages.json")) {
            json(ex, list(messages, "recipient", Set.of(me), count, maxId, "sender", imageBase));
        } else if (path.equals("/direct_messages/new.json") && who != null) {
            json(ex, entry(add(messages, new JSONObject().put("sender", me).put("recipient", who).put("text", form.get("text"))
                .put("created_at", now())), "sender", imageBase));
        } else {
            error(ex, 404, "Not found");
        }
    }

    /** The user named by a Basic Authorization header whose password matches, or null. */
    private String authenticate(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic "))
            return null;
        String[] pair = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.ISO_8859_1).split(":", 2);
        return pair.length == 2 && pair[1].equals(passwords.get(key(pair[0]))) ? key(pair[0]) : null;
    }

    /** A user by screen name (any case), or null. */
    private String find(String name) {
        return passwords.containsKey(key(name)) ? key(name) : null;
    }

    private static JSONObject user(String name, String imageBase) {
        return new JSONObject().put("screen_name", name).put("profile_image_url", imageBase + name + ".png");
    }

    /** The newest count entries of list up to max_id whose field is one of names, newest first. */
    private static JSONArray list(List<JSONObject> list, String field, Set<String> names, int count, int maxId, String author,
            String imageBase) {
        JSONArray out = new JSONArray();
        for (int i = list.size() - 1; i >= 0 && out.length() < count; i--) {
            JSONObject e = list.get(i);
            if (names.contains(e.getString(field)) && e.getInt("id") <= maxId)
                out.put(entry(e, author, imageBase));
        }
        return out;
    }

    /** A status or message as the API answers it, its author ("user" or "sender") as a user. */
    private static JSONObject entry(JSONObject e, String author, String imageBase) {
        return new JSONObject(e, "id", "text", "created_at").put(author, user(e.getString(author), imageBase));
    }

    private static void json(HttpExchange ex, Object body) throws IOException {
        StubServers.send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        StubServers.send(ex, status, "application/json; charset=utf-8",
            new JSONObject().put("error", message).toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Form fields as the page's script escape() writes them: %XX is a Latin-1 character, %uXXXX a
     * UTF-16 unit, and '+' stays a plus.
     */
    static Map<String, String> parseEscaped(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(unescape(pair.substring(0, eq)), unescape(pair.substring(eq + 1)));
        }
        return map;
    }

    static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            try {
                if (c == '%' && i + 6 <= s.length() && s.charAt(i + 1) == 'u') {
                    sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                    i += 5;
                    continue;
                }
                if (c == '%' && i + 3 <= s.length()) {
                    sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                }
            } catch (NumberFormatException e) {
                // not an escape: keep the '%' as it is
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** A 48x48 PNG: a colour picked from the name, with the name's first letter. */
    static byte[] avatar(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.55f, 0.8f));
        g.fillRect(0, 0, 48, 48);
        g.setColor(Color.WHITE);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        String letter = name.substring(0, 1).toUpperCase(Locale.ROOT);
        g.drawString(letter, (48 - g.getFontMetrics().stringWidth(letter)) / 2, 35);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
