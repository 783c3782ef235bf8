// Stand-in for the app's backend (portal server): generates and serves the game packages and the PNG images.
package portal;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class Packages {
    private final File dir;
    private final Map<String, Map<String, Object>> specs = new HashMap<>();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();

    /** Writes every package the seed lists into dir (rewritten only when its bytes differ). */
    public static void main(String[] args) throws IOException {
        Map<String, Object> seed = Main.readSeed(args[0]);
        File dir = new File(args[1]);
        dir.mkdirs();
        for (Map<String, Object> spec : fileSpecs(seed)) {
            String name = (String) spec.get("file");
            byte[] bytes = build(name, ((Number) spec.get("size_kb")).intValue() * 1024, (String) spec.get("package_name"));
            File f = new File(dir, name);
            if (f.length() == bytes.length && Arrays.equals(Files.readAllBytes(f.toPath()), bytes)) continue;
            Files.write(f.toPath(), bytes);
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> fileSpecs(Map<String, Object> seed) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<Object>) seed.get("games")) {
            Map<String, Object> g = (Map<String, Object>) o;
            if (g.get("file") != null) out.add(g);
        }
        out.add((Map<String, Object>) seed.get("version"));
        return out;
    }

    /** An apk is a small zip of random bytes; a zip holds an apk and Android/obb/main.1.<package>.obb. */
    static byte[] build(String name, int size, String packageName) throws IOException {
        Random rnd = new Random(name.hashCode());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bo)) {
            if (name.endsWith(".zip")) {
                int apkSize = size * 2 / 5;
                entry(zip, name.replace(".zip", ".apk"), build(name.replace(".zip", ".apk"), apkSize, packageName));
                entry(zip, "Android/obb/main.1." + packageName + ".obb", random(rnd, size - apkSize));
            } else {
                entry(zip, "AndroidManifest.xml", ("package=" + packageName + "\n").getBytes(StandardCharsets.UTF_8));
                entry(zip, "assets/payload.bin", random(rnd, size));
            }
        }
        return bo.toByteArray();
    }

    private static byte[] random(Random rnd, int n) {
        byte[] b = new byte[n];
        rnd.nextBytes(b);
        return b;
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry e = new ZipEntry(name);
        e.setTime(1704067200000L);
        zip.putNextEntry(e);
        zip.write(data);
        zip.closeEntry();
    }

    Packages(Map<String, Object> seed, File dir) {
        this.dir = dir;
        for (Map<String, Object> spec : fileSpecs(seed)) specs.put((String) spec.get("file"), spec);
    }

    long length(String file) {
        return new File(dir, file).length();
    }

    /** GET/HEAD /files/<file>: Range "bytes=N-" or "bytes=N-M" answers 206, throttled per the seed's rate (KB/s). */
    @SuppressWarnings("unchecked")
    void serve(Main.Req r, OutputStream out) throws IOException, InterruptedException {
        String name = r.path.substring("/files/".length());
        Map<String, Object> spec = specs.get(name);
        File f = new File(dir, name);
        if (spec == null || !f.isFile()) {
            Main.send(out, Main.json(404, Api.fail("文件不存在")));
            return;
        }
        List<Object> headers = (List<Object>) spec.get("headers");
        if (headers != null) {
            for (Object o : headers) {
                Map<String, Object> h = (Map<String, Object>) o;
                if (!String.valueOf(h.get("value")).equals(r.headers.get(((String) h.get("key")).toLowerCase()))) {
                    Main.send(out, Main.json(403, Api.fail("下载校验失败")));
                    return;
                }
            }
        }
        long size = f.length();
        long from = 0, to = size - 1;
        String range = r.headers.get("range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] p = range.substring(6).split("-", -1);
            from = Long.parseLong(p[0].trim());
            if (p.length > 1 && !p[1].trim().isEmpty()) to = Math.min(size - 1, Long.parseLong(p[1].trim()));
            if (from >= size || from > to) {
                out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + size
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/zip";
        StringBuilder h = new StringBuilder(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        h.append("Content-Type: ").append(type).append("\r\nAccept-Ranges: bytes\r\nContent-Length: ").append(to - from + 1);
        if (partial) h.append("\r\nContent-Range: bytes ").append(from).append('-').append(to).append('/').append(size);
        h.append("\r\nConnection: close\r\n\r\n");
        out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (r.method.equals("HEAD")) return;
        long rate = spec.get("rate") == null ? 0 : ((Number) spec.get("rate")).longValue() * 1024;
        long start = System.nanoTime(), sent = 0;
        byte[] buf = new byte[8192];
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            raf.seek(from);
            while (sent < to - from + 1) {
                int n = raf.read(buf, 0, (int) Math.min(buf.length, to - from + 1 - sent));
                if (n < 0) break;
                out.write(buf, 0, n);
                sent += n;
                if (rate > 0) {
                    out.flush();
                    long due = sent * 1_000_000_000L / rate - (System.nanoTime() - start);
                    if (due > 0) Thread.sleep(due / 1_000_000, (int) (due % 1_000_000));
                }
            }
        }
        out.flush();
    }

    /** A 64x64 PNG of one colour derived from the name. */
    byte[] png(String name) {
        return pngs.computeIfAbsent(name, k -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((k.hashCode() & 0x7fffffff) % 360 / 360f, 0.55f, 0.85f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", bo);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bo.toByteArray();
        });
    }
}
