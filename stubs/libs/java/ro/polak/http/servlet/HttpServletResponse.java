/*
 * Stand-in for the ro.polak.http embedded HTTP server library, which no package registry serves.
 * Written from this project's callers, with only the members they use.
 */
package ro.polak.http.servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A response collected in memory and written out once the servlet is done.
 */
public class HttpServletResponse {

    private int status = 200;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private final PrintWriter writer = new PrintWriter(new OutputStreamWriter(body, StandardCharsets.UTF_8));

    public HttpServletResponse() {
        headers.put("Content-Type", "text/html; charset=UTF-8");
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * sendRedirect(location): a 302 to the location, which may be relative.
     */
    public void i(String location) {
        status = 302;
        headers.put("Location", location);
    }

    /**
     * getWriter().
     */
    public PrintWriter e() {
        return writer;
    }

    public PrintWriter getWriter() {
        return writer;
    }

    /**
     * Puts raw bytes, such as a static file, as the body.
     */
    public void setBody(byte[] bytes) {
        writer.flush();
        body.reset();
        body.write(bytes, 0, bytes.length);
    }

    /**
     * Writes status line, headers and body as HTTP/1.1; the connection closes after it.
     */
    public void writeTo(OutputStream out, boolean headOnly) throws IOException {
        writer.flush();
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("Content-Length: ").append(body.size()).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!headOnly) {
            body.writeTo(out);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 302: return "Found";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 413: return "Payload Too Large";
            default: return status >= 500 ? "Internal Server Error" : "Status";
        }
    }
}
