// TranscoderStub: stand-in for the image transcoding service, which can't be had here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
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
        BufferedImage image = ImageIO.read(new URL(params.get("src")));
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
