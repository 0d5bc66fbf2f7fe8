// TranscoderStub: stand-in for the image transcoding service, which can't be had here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stand-in for the image transcoding service (CM-Transcoder-URL), which can't be had here.
 * {@code ?src=<url-encoded http url>[&height=][&width=][&ttl=][&device=]}: fetches the source
 * image over HTTP, scales it to the size asked (keeping the aspect ratio when only one side is
 * given) and answers it as PNG.
 */
public final class TranscoderStub {
    private TranscoderStub() {
    }

    public static HttpServer start(int port) throws IOException {
        return StubServers.serve(port, TranscoderStub::handle);
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = StubServers.query(ex);
        String src = params.get("src");
        if (src == null || !src.toLowerCase().startsWith("http://")) {
            StubServers.send(ex, 400, "text/plain", "src must be an http:// URL".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                StubServers.send(ex, 502, "text/plain", ("source answered " + connection.getResponseCode()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                image = ImageIO.read(new ByteArrayInputStream(StubServers.readAll(in)));
            }
        } catch (IOException e) {
            StubServers.send(ex, 502, "text/plain", ("could not fetch source: " + e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (image == null) {
            StubServers.send(ex, 415, "text/plain", "source is not an image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int width = StubServers.intParam(params, "width", 0), height = StubServers.intParam(params, "height", 0);
        if (width <= 0 && height > 0)
            width = Math.max(1, height * image.getWidth() / image.getHeight());
        else if (height <= 0 && width > 0)
            height = Math.max(1, width * image.getHeight() / image.getWidth());
        if (width > 0 && height > 0 && (width != image.getWidth() || height != image.getHeight())) {
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = scaled.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, width, height, null);
            g.dispose();
            image = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        StubServers.send(ex, 200, "image/png", out.toByteArray());
    }
}
