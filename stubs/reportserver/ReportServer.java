package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the bug-report server (outside code): takes the multipart POST that
 * LogUploadWorker sends to the SP setting `reportURL`, keeps the form fields and stores the
 * uploaded zip under its file name in a folder. Answers 200, or 400 when no file part came.
 * Runs on loopback; its `url()` is what the `reportURL` setting points at.
 */
public final class ReportServer {
    private final HttpServer server;
    private final File folder;
    /** Form fields of the last accepted upload. */
    public final Map<String, String> fields = new HashMap<>();

    public ReportServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/log/upload";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        byte[] body = readAll(exchange.getRequestBody());
        int status = 400;
        if ("POST".equals(exchange.getRequestMethod()) && at >= 0) {
            status = parse(body, ("--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1)) ? 200 : 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /** Splits the body on the boundary; each part is headers, a blank line, then its content. */
    private synchronized boolean parse(byte[] body, byte[] boundary) throws IOException {
        Map<String, String> parts = new HashMap<>();
        boolean file = false;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int from = start + boundary.length;
            int next = indexOf(body, boundary, from);
            if (next < 0) break;
            String head = new String(body, from, Math.max(0, indexOf(body, "\r\n\r\n".getBytes(), from) - from), StandardCharsets.UTF_8);
            int content = indexOf(body, "\r\n\r\n".getBytes(), from) + 4;
            int end = next - 2; // CRLF before the next boundary
            if (content >= 4 && end >= content) {
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    Files.write(new File(folder, fileName).toPath(), java.util.Arrays.copyOfRange(body, content, end));
                    file = true;
                } else if (name != null) {
                    parts.put(name, new String(body, content, end - content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
        if (file) {
            fields.clear();
            fields.putAll(parts);
        }
        return file;
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
