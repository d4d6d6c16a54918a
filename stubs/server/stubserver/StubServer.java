/*
 * Stand-in for the app's backend server (the placeholder hosts in the code), which cannot be had
 * here. It routes on the path alone, answers the app's API from the seed data in seed.json beside
 * it and what users do (kept in memory, see Shop), and serves the files its links point at:
 * generated PNGs, small generated files to download, uploaded pictures, and the pages of its own
 * that stand in for the payment gateway and outside links. No SMS and no bank: the sign-in code is
 * printed on the console, and no payment is ever made.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    /** Size of each generated file to download (attachments, media, the update package). */
    static final int FILE_SIZE = 64 * 1024;
    private static final int[] COLOURS = {0x1E88E5, 0x43A047, 0xE53935, 0xFB8C00, 0x8E24AA, 0x00ACC1, 0x6D4C41, 0x3949AB};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Shop shop;
    private volatile int filePace;
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();

    private StubServer(HttpServer http, ExecutorService pool, Shop shop) {
        this.http = http;
        this.pool = pool;
        this.shop = shop;
    }

    /** Binds 127.0.0.1 on the port (0 picks a free one), loads the seed and starts answering. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            String url = "http://127.0.0.1:" + http.getAddress().getPort();
            JsonObject seed;
            InputStream in = StubServer.class.getResourceAsStream("/seed.json");
            if (in == null) {
                throw new IOException("seed.json is not on the class path");
            }
            try {
                seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } finally {
                in.close();
            }
            ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            final StubServer server = new StubServer(http, pool, new Shop(url, seed));
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    server.handle(exchange);
                }
            });
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last sign-in code made for this mobile number (the one printed on the console), or null. */
    public String codeFor(String mobile) {
        return shop.codeFor(mobile);
    }

    /** For tests: the update version that the home answer tells the app about. */
    public void setUpdateVersion(String version) {
        shop.setUpdateVersion(version);
    }

    /**
     * For tests: sends each file in 8 KB pieces with this many milliseconds between them (0, the
     * start, sends at once), so that a download can be caught half done.
     */
    public void setFilePace(int millis) {
        filePace = millis;
    }

    /**
     * For tests: answers the API path with this body, as a failing server might ("" an empty
     * answer), until it is set back to null, the path's own answer.
     */
    public void setAnswer(String path, String body) {
        if (body == null) {
            answers.remove(path);
        } else {
            answers.put(path, body);
        }
    }

    /** For tests: paged answers leave out their "page" field, as a server without page numbers. */
    public void setPageless(boolean pageless) {
        shop.setPageless(pageless);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            byte[] body = readAll(ex.getRequestBody());
            if (answers.containsKey(path)) {
                send(ex, 200, "application/json; charset=utf-8", answers.get(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("api/")) {
                JsonObject request = new JsonObject();
                Map<String, Shop.Upload> files = new HashMap<String, Shop.Upload>();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    readMultipart(body, type, request, files);
                } else {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{")) {
                        request = JsonParser.parseString(text).getAsJsonObject();
                    }
                }
                JsonObject answer = shop.answer(path, request, files);
                if (answer == null) {
                    sendJson(ex, 404, Shop.refuse("این مسیر وجود ندارد."));
                } else {
                    sendJson(ex, 200, answer);
                }
            } else if (path.startsWith("files/")) {
                String name = path.substring("files/".length());
                sendFile(ex, name, fileBytes(name));
            } else if (path.startsWith("uploads/")) {
                String name = path.substring("uploads/".length());
                byte[] data = shop.upload(name);
                if (data == null) {
                    sendHtml(ex, 404, page("یافت نشد", "این فایل وجود ندارد."));
                } else {
                    sendFile(ex, name, data);
                }
            } else if (path.startsWith("pay/")) {
                String text = shop.paymentPage(path.substring("pay/".length()));
                if (text == null) {
                    sendHtml(ex, 404, page("یافت نشد", "این فاکتور وجود ندارد."));
                } else {
                    sendHtml(ex, 200, page("پرداخت انجام نشد", text));
                }
            } else if (path.startsWith("pages/")) {
                sendHtml(ex, 200, page(path.substring("pages/".length()), "صفحه‌ای از سرور جایگزین."));
            } else {
                sendJson(ex, 404, Shop.refuse("این مسیر وجود ندارد."));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, Shop.refuse("خطای سرور: " + e));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Form fields go into request as strings; file parts go into files by field name. */
    private static void readMultipart(byte[] body, String contentType, JsonObject request, Map<String, Shop.Upload> files) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, mark, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2;
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Shop.Upload(fileName, data));
                } else {
                    request.addProperty(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String headerParam(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) {
                    return piece.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange ex, int status, String html) throws IOException {
        send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    /** Sends a file, or its tail from "Range: bytes=N-" so that a paused download can resume. */
    private void sendFile(HttpExchange ex, String name, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            // Only the first number of the Range header is read, so a bounded range such as
            // "bytes=0-99" gets the whole file from byte 0 with status 200, and "bytes=100-199"
            // gets everything from byte 100 to the end. HTTP range requests would return only the
            // requested bytes, so this stub does less than the standard. Suffix ranges
            // ("bytes=-500") and lists of ranges are not honoured either.
            String first = range.substring("bytes=".length()).split("-")[0].trim();
            from = first.isEmpty() ? 0 : Integer.parseInt(first);
        }
        if (from >= data.length && from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, contentType(name), new byte[0]);
        } else if (from > 0) {
            byte[] tail = new byte[data.length - from];
            System.arraycopy(data, from, tail, 0, tail.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            sendPaced(ex, 206, contentType(name), tail);
        } else {
            sendPaced(ex, 200, contentType(name), data);
        }
    }

    /** As send, but in 8 KB pieces filePace milliseconds apart when a pace is set. */
    private void sendPaced(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        if (filePace <= 0 || data.length == 0 || "HEAD".equals(ex.getRequestMethod())) {
            send(ex, status, type, data);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        try {
            for (int at = 0; at < data.length; at += 8192) {
                out.write(data, at, Math.min(8192, data.length - at));
                out.flush();
                Thread.sleep(filePace);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        out.close();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** A generated file: a solid PNG for .png names, else FILE_SIZE bytes of text naming it. */
    static byte[] fileBytes(String name) {
        if (name.toLowerCase().endsWith(".png")) {
            return png(64, 64, COLOURS[(name.hashCode() & 0x7fffffff) % COLOURS.length]);
        }
        byte[] line = ("stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[FILE_SIZE];
        for (int i = 0; i < data.length; i++) {
            data[i] = line[i % line.length];
        }
        return data;
    }

    /** A width x height PNG of one colour (0xRRGGBB). */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflate = new DeflaterOutputStream(pixels);
            for (int y = 0; y < height; y++) {
                deflate.write(0);
                for (int x = 0; x < width; x++) {
                    deflate.write(rgb >> 16 & 0xff);
                    deflate.write(rgb >> 8 & 0xff);
                    deflate.write(rgb & 0xff);
                }
            }
            deflate.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xff);
        out.write(v >>> 8 & 0xff);
        out.write(v & 0xff);
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html lang=\"fa\" dir=\"rtl\"><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
