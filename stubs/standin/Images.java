// Stand-in for the app's API server: content types of uploaded files and the pictures of the seed data.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

final class Images {
    private Images() {
    }

    static String extension(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "jpg";
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        return "bin";
    }

    static String contentType(byte[] b) {
        String e = extension(b);
        return e.equals("bin") ? "application/octet-stream" : "image/" + (e.equals("jpg") ? "jpeg" : e);
    }

    /** A seed picture: a small PNG in a colour of its own, drawn for the key (seed data carries no image files). */
    static byte[] seedImage(String key) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((key.hashCode() & 0xffff) / 65535f, 0.35f, 0.95f));
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.getHSBColor((key.hashCode() & 0xffff) / 65535f, 0.6f, 0.7f));
        g.fillOval(20, 20, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
