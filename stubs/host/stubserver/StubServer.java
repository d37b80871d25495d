// Stand-in for the app's server: a small HTTP server on loopback that answers the app's API from an in-memory store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public static final class Part {
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, Part> files;
        private final Headers headers;

        Req(String method, String path, Map<String, String> query, Map<String, String> form,
            Map<String, Part> files, Headers headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.files = files;
            this.headers = headers;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        public String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        public Part file(String name) {
            return files.get(name);
        }
    }

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private static final Runnable[] AREAS = {
            CoreApi::register,
            AccountApi::register,
            InfoApi::register,
            VideoApi::register,
            LiveApi::register,
            PayApi::register,
            FollowupApi::register,
    };

    private static final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    private static final Map<String, Boolean> failing = new ConcurrentHashMap<String, Boolean>();
    private static HttpServer server;
    private static String base;

    private StubServer() {
    }

    public static synchronized String start() {
        if (server != null) {
            return base;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            s.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                }
            }));
            s.createContext("/", StubServer::serve);
            base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            Store.load();
            for (Runnable area : AREAS) {
                area.run();
            }
            Thread starter = new Thread(s::start, "stubserver-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
        System.setProperty("zhengma.head", base + "app/");
        System.setProperty("zhengma.h5", base);
        System.setProperty("zhengma.qrcode", base);
        return base;
    }

    /** Back to the seeded data (each area's set-up run again) with no sessions, for a test that starts from them. */
    public static synchronized void reset() {
        start();
        Store.load();
        for (Runnable area : AREAS) {
            area.run();
        }
        failing.clear();
    }

    /** Test hook: the next request to this endpoint is answered with a server error page. */
    public static void failNext(String path) {
        failing.put(path, true);
    }

    static void route(String path, Handler h) {
        routes.put(path, h);
    }

    static String url(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", "100");
        m.put("message", "成功");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String status, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    private static final Pattern IMG = Pattern.compile("/img/([^/]+)\\.png");

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/app/")) {
                String route = path.substring("/app/".length());
                while (route.startsWith("/")) {
                    route = route.substring(1);
                }
                Handler h = routes.get(route);
                if (h == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + path).getBytes(UTF8));
                    return;
                }
                if (failing.remove(route) != null) {
                    send(ex, 500, "text/html; charset=utf-8", "<html><body>500 Internal Server Error</body></html>".getBytes(UTF8));
                    return;
                }
                Req r = readRequest(ex, route);
                Object result = h.handle(r);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(UTF8));
                return;
            }
            if (path.equals("/qrcode/doctor/get")) {
                byte[] qr = AccountApi.qrcode(parseUrlEncoded(ex.getRequestURI().getRawQuery()).get("doctorId"));
                if (qr == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "no such doctor".getBytes(UTF8));
                } else {
                    send(ex, 200, "image/png", qr);
                }
                return;
            }
            Matcher m = IMG.matcher(path);
            if (m.matches()) {
                send(ex, 200, "image/png", png(m.group(1)));
                return;
            }
            String name = escapeHtml(path);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                    + "<body><h1>" + name + "</h1></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF8));
        } catch (Exception e) {
            StringWriter w = new StringWriter();
            e.printStackTrace(new PrintWriter(w));
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", w.toString().getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Req readRequest(HttpExchange ex, String route) throws IOException {
        Map<String, String> query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
        Map<String, String> form = new LinkedHashMap<String, String>();
        Map<String, Part> files = new LinkedHashMap<String, Part>();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && body.length > 0) {
            String lower = type.toLowerCase();
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                form = parseUrlEncoded(new String(body, LATIN1));
            } else if (lower.startsWith("multipart/form-data")) {
                parseMultipart(body, boundary(type), form, files);
            }
        }
        return new Req(ex.getRequestMethod(), route, query, form, files, ex.getRequestHeaders());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseUrlEncoded(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!m.containsKey(k)) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=(\"([^\"]*)\"|[^;\\s]+)").matcher(contentType);
        if (!m.find()) {
            throw new IllegalArgumentException("multipart without boundary");
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static final Pattern PART_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, Part> files) {
        byte[] delim = ("--" + boundary).getBytes(LATIN1);
        byte[] blank = "\r\n\r\n".getBytes(LATIN1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, blank, start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String name = null;
            String filename = null;
            String partType = null;
            for (String line : new String(body, start, headerEnd - start, UTF8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (key.equalsIgnoreCase("Content-Disposition")) {
                    Matcher mn = PART_NAME.matcher(value);
                    if (mn.find()) {
                        name = mn.group(1);
                    }
                    Matcher mf = PART_FILENAME.matcher(value);
                    if (mf.find()) {
                        filename = mf.group(1);
                    }
                } else if (key.equalsIgnoreCase("Content-Type")) {
                    partType = value;
                }
            }
            byte[] content = Arrays.copyOfRange(body, headerEnd + blank.length, Math.max(headerEnd + blank.length, next - 2));
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Part(filename, partType, content));
                } else if (!form.containsKey(name)) {
                    form.put(name, new String(content, UTF8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xffffff;
        return png(16, 16, (x, y) -> rgb);
    }

    /** A PNG image of the given size, each pixel's RGB colour given by the function of its x and y. */
    static byte[] png(int width, int height, IntBinaryOperator pixel) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int rgb = pixel.applyAsInt(x, y);
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream dz = new DeflaterOutputStream(z);
        dz.write(raw.toByteArray());
        dz.close();

        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(8);
        ihdr.write(2);
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(LATIN1);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }
}
