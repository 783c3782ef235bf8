// Stand-in for the app's backend (portal server): HTTP/1.1 proxy-style server with CONNECT + TLS for the https host.
package portal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class Main {
    private static Api api;
    private static Packages packages;
    private static SSLContext ssl;

    /** Args: port, seed file, work dir (holding server.jks and files/). */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(args[0]);
        Map<String, Object> seed = readSeed(args[1]);
        File work = new File(args[2]);
        packages = new Packages(seed, new File(work, "files"));
        api = new Api(seed, packages);
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(work, "server.jks"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        System.out.println("portal: listening on 127.0.0.1:" + port);
        System.out.flush();
        while (true) {
            Socket s = server.accept();
            new Thread(() -> handle(s)).start();
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> readSeed(String path) throws IOException {
        return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    /** One parsed request. Header names are lower-cased; params = query + urlencoded form. */
    static class Req {
        String method, target, host, path;
        final Map<String, String> headers = new HashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        byte[] body = new byte[0];

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** A whole reply. */
    static class Resp {
        final int code;
        final String type;
        final byte[] body;

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static Resp json(int code, Object reply) {
        return new Resp(code, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void handle(Socket s) {
        try (Socket sock = s) {
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream();
            Req r = read(in, null);
            if (r == null) return;
            if (r.method.equals("CONNECT")) {
                String host = r.target.split(":")[0].toLowerCase();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(sock, host, sock.getPort(), true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                in = tls.getInputStream();
                out = tls.getOutputStream();
                r = read(in, host);
                if (r == null) return;
            }
            dispatch(r, out);
            out.flush();
        } catch (Exception e) {
            System.err.println("portal: " + e);
        }
    }

    private static void dispatch(Req r, OutputStream out) throws Exception {
        if (r.host.equals("app.portal.example") && r.path.startsWith("/files/")) {
            packages.serve(r, out);
            return;
        }
        Resp resp;
        try {
            resp = api.handle(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = json(500, Api.fail("服务器错误"));
        }
        send(out, resp);
    }

    static void send(OutputStream out, Resp resp) throws IOException {
        String reason = resp.code == 200 ? "OK" : resp.code == 404 ? "Not Found" : resp.code == 403 ? "Forbidden" : "Error";
        String head = "HTTP/1.1 " + resp.code + " " + reason + "\r\nContent-Type: " + resp.type
                + "\r\nContent-Length: " + resp.body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(resp.body);
        out.flush();
    }

    /** Reads one request (unbuffered, so nothing of a following TLS handshake is consumed). */
    private static Req read(InputStream in, String tunnelHost) throws IOException {
        String line = line(in);
        if (line == null || line.isEmpty()) return null;
        String[] parts = line.split(" ");
        Req r = new Req();
        r.method = parts[0].toUpperCase();
        r.target = parts[1];
        for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
            int c = h.indexOf(':');
            if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
        }
        if (r.method.equals("CONNECT")) return r;
        String pathQuery = r.target;
        String host = r.headers.getOrDefault("host", tunnelHost == null ? "" : tunnelHost);
        if (r.target.startsWith("http://") || r.target.startsWith("https://")) {
            URI u = URI.create(r.target);
            host = u.getHost();
            pathQuery = u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
        }
        if (tunnelHost != null) host = tunnelHost;
        r.host = host.replaceFirst(":\\d+$", "").toLowerCase();
        int q = pathQuery.indexOf('?');
        r.path = q < 0 ? pathQuery : pathQuery.substring(0, q);
        if (q >= 0) parseForm(pathQuery.substring(q + 1), r.params);
        if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            for (int n = Integer.parseInt(line(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                bo.write(in.readNBytes(n));
                line(in);
            }
            for (String t = line(in); t != null && !t.isEmpty(); t = line(in)) { }
            r.body = bo.toByteArray();
        } else if (r.headers.containsKey("content-length")) {
            r.body = in.readNBytes(Integer.parseInt(r.headers.get("content-length")));
        }
        String ct = r.headers.getOrDefault("content-type", "");
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e);
            String v = e < 0 ? "" : pair.substring(e + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.UTF_8);
    }
}
