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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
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
 * points the https host here). It also serves each user's avatar as a generated PNG at
 * /img/&lt;name&gt;.png, which is the profile_image_url it hands out.
 */
public final class MicroblogStub {
    private final Map<String, JSONObject> users = new LinkedHashMap<>(); // by lower-case screen name
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Set<String>> following = new HashMap<>();
    private final List<JSONObject> statuses = new ArrayList<>(); // {id, text, created_at, user: name}
    private final List<JSONObject> messages = new ArrayList<>(); // {id, text, created_at, sender, recipient}
    private int nextStatusId = 1, nextMessageId = 1;

    private static final Pattern USER_TIMELINE = Pattern.compile("/statuses/user_timeline/([^/]+)\\.json");
    private static final Pattern FOLLOW = Pattern.compile("/friendships/create/([^/]+)\\.json");
    private static final Pattern IMAGE = Pattern.compile("/img/([A-Za-z0-9_.-]+)\\.png");

    public static HttpServer start(int port, File accounts) throws IOException {
        MicroblogStub stub = new MicroblogStub(new JSONObject(StubServers.readFile(accounts, StandardCharsets.UTF_8)));
        return StubServers.serve(port, stub::handle);
    }

    public MicroblogStub(JSONObject seed) {
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject u = list.getJSONObject(i);
            String name = u.getString("screen_name");
            JSONObject user = new JSONObject();
            user.put("id", i + 1);
            user.put("screen_name", name);
            user.put("name", u.optString("name", name));
            user.put("description", u.optString("description", ""));
            user.put("location", u.optString("location", ""));
            users.put(name.toLowerCase(Locale.ROOT), user);
            passwords.put(name.toLowerCase(Locale.ROOT), u.getString("password"));
            following.put(name.toLowerCase(Locale.ROOT), new LinkedHashSet<>());
        }
        JSONArray follows = seed.optJSONArray("follows");
        for (int i = 0; follows != null && i < follows.length(); i++)
            following.get(key(follows.getJSONArray(i).getString(0))).add(key(follows.getJSONArray(i).getString(1)));
        JSONArray seeded = seed.optJSONArray("statuses");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            JSONObject s = seeded.getJSONObject(i);
            addStatus(s.getString("user"), s.getString("text"), s.getString("created_at"));
        }
        seeded = seed.optJSONArray("direct_messages");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            JSONObject m = seeded.getJSONObject(i);
            addMessage(m.getString("sender"), m.getString("recipient"), m.getString("text"), m.getString("created_at"));
        }
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    /** Dates as the service writes them, e.g. "Tue Mar 03 09:05:07 +0000 2009". */
    static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private JSONObject addStatus(String user, String text, String createdAt) {
        JSONObject s = new JSONObject();
        s.put("id", nextStatusId++);
        s.put("text", text);
        s.put("created_at", createdAt);
        s.put("user", key(user));
        statuses.add(s);
        return s;
    }

    private JSONObject addMessage(String sender, String recipient, String text, String createdAt) {
        JSONObject m = new JSONObject();
        m.put("id", nextMessageId++);
        m.put("text", text);
        m.put("created_at", createdAt);
        m.put("sender", key(sender));
        m.put("recipient", key(recipient));
        messages.add(m);
        return m;
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = StubServers.query(ex);
        Matcher m;
        if ((m = IMAGE.matcher(path)).matches()) {
            StubServers.send(ex, 200, "image/png", avatar(m.group(1)));
            return;
        }
        boolean post = ex.getRequestMethod().equalsIgnoreCase("POST");
        Map<String, String> form = post ? parseEscaped(new String(StubServers.readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1)) : new HashMap<>();
        boolean known = path.equals("/account/verify_credentials.json") || path.equals("/statuses/friends_timeline.json")
            || path.equals("/statuses/update.json") || path.equals("/direct_messages.json")
            || path.equals("/direct_messages/new.json") || USER_TIMELINE.matcher(path).matches() || FOLLOW.matcher(path).matches();
        if (!known) {
            error(ex, 404, "Not found", path);
            return;
        }
        String me = authenticate(ex);
        if (me == null) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Microblog API\"");
            error(ex, 401, "Could not authenticate you.", path);
            return;
        }
        boolean wantsPost = path.equals("/statuses/update.json") || path.equals("/direct_messages/new.json") || FOLLOW.matcher(path).matches();
        if (wantsPost != post) {
            error(ex, 400, wantsPost ? "This method requires a POST." : "This method requires a GET.", path);
            return;
        }
        int count = Math.max(1, Math.min(200, StubServers.intParam(params, "count", 20)));
        int maxId = StubServers.intParam(params, "max_id", Integer.MAX_VALUE);
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null)
            host = "localhost:" + ex.getLocalAddress().getPort();
        String imageBase = "http://" + host + "/img/";

        if (path.equals("/account/verify_credentials.json")) {
            json(ex, user(me, imageBase));
        } else if (path.equals("/statuses/friends_timeline.json")) {
            Set<String> authors = new LinkedHashSet<>(following.get(me));
            authors.add(me);
            json(ex, timeline(authors, count, maxId, imageBase));
        } else if ((m = USER_TIMELINE.matcher(path)).matches()) {
            String who = find(m.group(1));
            if (who == null)
                error(ex, 404, "Not found", path);
            else
                json(ex, timeline(Set.of(who), count, maxId, imageBase));
        } else if ((m = FOLLOW.matcher(path)).matches()) {
            String who = find(m.group(1));
            if (who == null)
                error(ex, 404, "Not found", path);
            else if (who.equals(me))
                error(ex, 403, "You can't follow yourself.", path);
            else if (!following.get(me).add(who))
                error(ex, 403, "Could not follow user: " + users.get(who).getString("screen_name") + " is already on your list.", path);
            else
                json(ex, user(who, imageBase));
        } else if (path.equals("/statuses/update.json")) {
            String text = form.get("status");
            if (text == null || text.trim().isEmpty())
                error(ex, 403, "Status text is missing.", path);
            else if (text.length() > 140)
                error(ex, 403, "Status is over 140 characters.", path);
            else
                json(ex, status(addStatus(me, text, formatDate(new Date())), imageBase));
        } else if (path.equals("/direct_messages.json")) {
            JSONArray out = new JSONArray();
            for (int i = messages.size() - 1; i >= 0 && out.length() < count; i--) {
                JSONObject msg = messages.get(i);
                if (msg.getString("recipient").equals(me) && msg.getInt("id") <= maxId)
                    out.put(message(msg, imageBase));
            }
            json(ex, out);
        } else if (path.equals("/direct_messages/new.json")) {
            String text = form.get("text");
            String to = form.get("user") == null ? null : find(form.get("user"));
            if (to == null)
                error(ex, 404, "Not found", path);
            else if (text == null || text.trim().isEmpty())
                error(ex, 403, "Message text is missing.", path);
            else
                json(ex, message(addMessage(me, to, text, formatDate(new Date())), imageBase));
        }
    }

    /** The user named by a Basic Authorization header whose password matches, or null. */
    private String authenticate(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6))
            return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon < 0)
            return null;
        String name = key(pair.substring(0, colon));
        String password = passwords.get(name);
        return password != null && password.equals(pair.substring(colon + 1)) ? name : null;
    }

    /** A user by screen name (any case) or numeric id. */
    private String find(String idOrName) {
        if (users.containsKey(key(idOrName)))
            return key(idOrName);
        for (Map.Entry<String, JSONObject> e : users.entrySet())
            if (String.valueOf(e.getValue().getInt("id")).equals(idOrName))
                return e.getKey();
        return null;
    }

    private JSONObject user(String name, String imageBase) {
        JSONObject u = new JSONObject(users.get(name).toMap());
        u.put("profile_image_url", imageBase + name + ".png");
        u.put("protected", false);
        u.put("friends_count", following.get(name).size());
        int followers = 0, count = 0;
        for (Set<String> f : following.values())
            if (f.contains(name))
                followers++;
        for (JSONObject s : statuses)
            if (s.getString("user").equals(name))
                count++;
        u.put("followers_count", followers);
        u.put("statuses_count", count);
        return u;
    }

    private JSONArray timeline(Set<String> authors, int count, int maxId, String imageBase) {
        JSONArray out = new JSONArray();
        for (int i = statuses.size() - 1; i >= 0 && out.length() < count; i--) {
            JSONObject s = statuses.get(i);
            if (authors.contains(s.getString("user")) && s.getInt("id") <= maxId)
                out.put(status(s, imageBase));
        }
        return out;
    }

    private JSONObject status(JSONObject s, String imageBase) {
        JSONObject out = new JSONObject();
        out.put("id", s.getInt("id"));
        out.put("text", s.getString("text"));
        out.put("created_at", s.getString("created_at"));
        out.put("source", "web");
        out.put("truncated", false);
        out.put("favorited", false);
        out.put("in_reply_to_status_id", JSONObject.NULL);
        out.put("user", user(s.getString("user"), imageBase));
        return out;
    }

    private JSONObject message(JSONObject msg, String imageBase) {
        JSONObject out = new JSONObject();
        out.put("id", msg.getInt("id"));
        out.put("text", msg.getString("text"));
        out.put("created_at", msg.getString("created_at"));
        JSONObject sender = user(msg.getString("sender"), imageBase), recipient = user(msg.getString("recipient"), imageBase);
        out.put("sender_id", sender.getInt("id"));
        out.put("recipient_id", recipient.getInt("id"));
        out.put("sender_screen_name", sender.getString("screen_name"));
        out.put("recipient_screen_name", recipient.getString("screen_name"));
        out.put("sender", sender);
        out.put("recipient", recipient);
        return out;
    }

    private static void json(HttpExchange ex, Object body) throws IOException {
        StubServers.send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int status, String message, String path) throws IOException {
        JSONObject body = new JSONObject();
        body.put("error", message);
        body.put("request", path);
        StubServers.send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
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
