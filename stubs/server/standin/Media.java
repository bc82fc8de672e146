/*
 * Part of the stand-in for the PLA backend and the telemetry API (see StandInServer), for tests and
 * the start command; not the real servers. Builds the documents it serves: a one-page PDF 1.4
 * written by hand, small PNG images drawn with java.awt (headless, no text), and the lot area.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class Media {

    private static final int MAX_LINES = 58;
    private static final int MAX_CHARS = 95;
    private static final double EARTH_RADIUS_M = 6371008.8;

    private Media() {
    }

    /** A valid one-page PDF 1.4 (A4, Helvetica): a title, then one text line per entry. */
    static byte[] pdf(String title, List<String> lines) {
        List<String> wrapped = new ArrayList<>();
        for (String line : lines) {
            String rest = line == null ? "" : line;
            do {
                int cut = Math.min(rest.length(), MAX_CHARS);
                wrapped.add(rest.substring(0, cut));
                rest = rest.substring(cut);
            } while (!rest.isEmpty());
        }
        if (wrapped.size() > MAX_LINES) {
            int more = wrapped.size() - MAX_LINES + 1;
            wrapped = new ArrayList<>(wrapped.subList(0, MAX_LINES - 1));
            wrapped.add("... (" + more + " more lines)");
        }
        StringBuilder text = new StringBuilder();
        text.append("BT\n/F1 16 Tf\n50 790 Td\n(").append(pdfText(title)).append(") Tj\n");
        text.append("/F1 10 Tf\n14 TL\n0 -26 Td\n");
        for (String line : wrapped) {
            text.append('(').append(pdfText(line)).append(") Tj T*\n");
        }
        text.append("ET\n");
        byte[] stream = text.toString().getBytes(StandardCharsets.ISO_8859_1);

        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            null,
            "<< /Title (" + pdfText(title) + ") /Producer (standin.StandInServer) >>"
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long[] offsets = new long[objects.length];
        write(out, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.size();
            write(out, (i + 1) + " 0 obj\n");
            if (objects[i] == null) {
                write(out, "<< /Length " + stream.length + " >>\nstream\n");
                out.write(stream, 0, stream.length);
                write(out, "endstream");
            } else {
                write(out, objects[i]);
            }
            write(out, "\nendobj\n");
        }
        long xref = out.size();
        write(out, "xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (long offset : offsets) {
            write(out, String.format("%010d 00000 n \n", offset));
        }
        write(out, "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R /Info 6 0 R >>\nstartxref\n"
                + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }

    /** Escapes a PDF literal string; characters outside Latin-1 become '?'. */
    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') {
                b.append('\\').append(c);
            } else if (c < 32) {
                b.append(' ');
            } else if (c > 255) {
                b.append('?');
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /** A square PNG: background, and the polygon (GeoJSON Polygon/MultiPolygon) filled with fill. */
    static byte[] mapPng(JsonObject geometry, Color fill, int size) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xE8, 0xEE, 0xE0));
        g.fillRect(0, 0, size, size);
        List<double[]> ring = new ArrayList<>();
        List<List<double[]>> rings = rings(geometry);
        for (List<double[]> r : rings) {
            ring.addAll(r);
        }
        if (!ring.isEmpty()) {
            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            for (double[] p : ring) {
                minX = Math.min(minX, p[0]);
                maxX = Math.max(maxX, p[0]);
                minY = Math.min(minY, p[1]);
                maxY = Math.max(maxY, p[1]);
            }
            // Longitude degrees shrink with the latitude; the shape is centred in the image.
            double kx = Math.cos(Math.toRadians((minY + maxY) / 2));
            double span = Math.max(Math.max((maxX - minX) * kx, maxY - minY), 1e-9);
            double scale = size * 0.8 / span;
            double cx = (minX + maxX) / 2, cy = (minY + maxY) / 2;
            Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
            for (List<double[]> r : rings) {
                for (int i = 0; i < r.size(); i++) {
                    double x = size / 2.0 + (r.get(i)[0] - cx) * kx * scale;
                    double y = size / 2.0 - (r.get(i)[1] - cy) * scale;
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.closePath();
            }
            g.setColor(fill);
            g.fill(path);
            g.setColor(fill.darker().darker());
            g.setStroke(new BasicStroke(2f));
            g.draw(path);
        } else {
            g.setColor(fill);
            g.fillRect(size / 4, size / 4, size / 2, size / 2);
        }
        g.dispose();
        return png(img);
    }

    /** A small picture for an image path: two bands in colours taken from the owner's title. */
    static byte[] picturePng(String title) {
        int h = title.hashCode();
        Color a = new Color(h & 0xFFFFFF), b = a.brighter();
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(b);
        g.fillRect(0, 0, 320, 180);
        g.setColor(a);
        g.fillRect(0, 120, 320, 60);
        g.fillOval(20 + Math.abs(h % 200), 30, 80, 80);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Color parseColor(String hex, Color fallback) {
        try {
            return hex == null ? fallback : new Color(Integer.parseInt(hex.replace("#", ""), 16));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The outer and inner rings of a GeoJSON Polygon or MultiPolygon, as [lng, lat] points. */
    static List<List<double[]>> rings(JsonObject geometry) {
        List<List<double[]>> out = new ArrayList<>();
        if (geometry == null || !geometry.has("coordinates") || !geometry.get("coordinates").isJsonArray()) {
            return out;
        }
        String type = geometry.has("type") ? geometry.get("type").getAsString() : "";
        JsonArray coords = geometry.getAsJsonArray("coordinates");
        List<JsonArray> polygons = new ArrayList<>();
        if ("Polygon".equals(type)) {
            polygons.add(coords);
        } else if ("MultiPolygon".equals(type)) {
            for (JsonElement p : coords) {
                polygons.add(p.getAsJsonArray());
            }
        }
        for (JsonArray polygon : polygons) {
            for (JsonElement r : polygon) {
                List<double[]> ring = new ArrayList<>();
                for (JsonElement pt : r.getAsJsonArray()) {
                    JsonArray a = pt.getAsJsonArray();
                    ring.add(new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()});
                }
                out.add(ring);
            }
        }
        return out;
    }

    /**
     * Area in square metres of a Polygon/MultiPolygon (outer rings add, holes subtract), on a sphere:
     * the shoelace formula on an equal-area (Lambert cylindrical) projection.
     */
    static double areaM2(JsonObject geometry) {
        String type = geometry.has("type") ? geometry.get("type").getAsString() : "";
        JsonArray coords = geometry.getAsJsonArray("coordinates");
        List<JsonArray> polygons = new ArrayList<>();
        if ("Polygon".equals(type)) {
            polygons.add(coords);
        } else {
            for (JsonElement p : coords) {
                polygons.add(p.getAsJsonArray());
            }
        }
        double total = 0;
        for (JsonArray polygon : polygons) {
            for (int i = 0; i < polygon.size(); i++) {
                double a = Math.abs(ringArea(polygon.get(i).getAsJsonArray()));
                total += i == 0 ? a : -a;
            }
        }
        return total;
    }

    private static double ringArea(JsonArray ring) {
        double sum = 0;
        for (int i = 0; i < ring.size(); i++) {
            JsonArray p = ring.get(i).getAsJsonArray(), q = ring.get((i + 1) % ring.size()).getAsJsonArray();
            double x1 = Math.toRadians(p.get(0).getAsDouble()), y1 = Math.sin(Math.toRadians(p.get(1).getAsDouble()));
            double x2 = Math.toRadians(q.get(0).getAsDouble()), y2 = Math.sin(Math.toRadians(q.get(1).getAsDouble()));
            sum += x1 * y2 - x2 * y1;
        }
        return sum / 2 * EARTH_RADIUS_M * EARTH_RADIUS_M;
    }
}
