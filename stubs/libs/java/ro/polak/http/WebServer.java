/*
 * Stand-in for the ro.polak.http embedded HTTP server library, which no package registry serves.
 * Written from this project's callers, with only the members they use.
 */
package ro.polak.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import ro.polak.http.configuration.ServerConfig;
import ro.polak.http.exception.ServletException;
import ro.polak.http.servlet.Filter;
import ro.polak.http.servlet.FilterChain;
import ro.polak.http.servlet.FilterConfig;
import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;
import ro.polak.http.servlet.HttpSession;
import ro.polak.http.servlet.ServletContext;

/**
 * A small HTTP/1.1 server over a ServerSocket. Each request is answered by a static file when one
 * exists for its path; otherwise it passes the matching filters in their order and then the servlet
 * whose pattern matches the whole path. Servlets are made once per class, when first needed.
 */
public class WebServer {

    /** Opens the static file of a path such as "/favicon.ico"; null or an IOException when none. */
    public interface StaticFiles {
        InputStream open(String path) throws IOException;
    }

    private static final Logger logger = Logger.getLogger(WebServer.class.getName());
    private static final String SESSION_COOKIE = "SESSIONID";
    private static final int MAX_BODY = 64 * 1024 * 1024;
    private static final int MAX_LINE = 16 * 1024;

    private final ServerConfig serverConfig;
    private final ServletContext servletContext;
    private final StaticFiles staticFiles;
    private final List<Object[]> filters = new ArrayList<>();
    private final List<Object[]> servlets = new ArrayList<>();
    private final Map<Class<?>, HttpServlet> instances = new HashMap<>();
    private final Map<String, HttpSession> sessions = new ConcurrentHashMap<>();
    private ServerSocket serverSocket;
    private ExecutorService workers;

    public WebServer(ServerConfig serverConfig, ServletContext servletContext, StaticFiles staticFiles) {
        this.serverConfig = serverConfig;
        this.servletContext = servletContext;
        this.staticFiles = staticFiles;
    }

    /**
     * Runs the filter for paths that urlPattern matches and excludedPattern (may be null) does not.
     */
    public void addFilter(String urlPattern, String excludedPattern, Filter filter) {
        filter.a(new FilterConfig(servletContext));
        filters.add(new Object[]{Pattern.compile(urlPattern),
                excludedPattern == null ? null : Pattern.compile(excludedPattern), filter});
    }

    public void addServlet(String urlPattern, Class<? extends HttpServlet> servletClass) {
        servlets.add(new Object[]{Pattern.compile(urlPattern), servletClass});
    }

    public synchronized void start() throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(serverConfig.getListenPort()));
        serverSocket = socket;
        workers = Executors.newFixedThreadPool(4);
        Thread acceptor = new Thread(() -> accept(socket), "httpd-" + serverConfig.getListenPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                logger.log(Level.FINE, "close", e);
            }
            workers.shutdownNow();
        }
    }

    public synchronized boolean isRunning() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    private void accept(ServerSocket socket) {
        ExecutorService pool = workers;
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                pool.execute(() -> handle(client));
            } catch (IOException | RuntimeException e) {
                logger.log(Level.FINE, "accept stopped", e);
            }
        }
    }

    private void handle(Socket client) {
        try (Socket socket = client) {
            socket.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            HttpServletResponse response = new HttpServletResponse();
            String requestLine = readLine(in);
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2) {
                response.setStatus(400);
                response.writeTo(out, false);
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String target = parts[1];
            int mark = target.indexOf('?');
            String path = decode(mark < 0 ? target : target.substring(0, mark));
            String query = mark < 0 ? "" : target.substring(mark + 1);
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            if (length > MAX_BODY) {
                response.setStatus(413);
                response.writeTo(out, false);
                return;
            }
            byte[] body = readFully(in, length);
            String contentType = headers.containsKey("content-type") ? headers.get("content-type") : "";
            Map<String, String> form = contentType.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(new String(body, StandardCharsets.ISO_8859_1)) : new HashMap<String, String>();
            if (!serveStatic(path, response)) {
                HttpServletRequest request = new HttpServletRequest(parts[0], path, query, parseForm(query), form,
                        cookie(headers.get("cookie")), sessions);
                dispatch(request, response);
                HttpSession created = request.getCreatedSession();
                if (created != null) {
                    response.setHeader("Set-Cookie", SESSION_COOKIE + "=" + created.getId() + "; Path=/; HttpOnly");
                }
            }
            response.writeTo(out, "HEAD".equals(parts[0]));
        } catch (IOException | RuntimeException e) {
            logger.log(Level.FINE, "request failed", e);
        }
    }

    private boolean serveStatic(String path, HttpServletResponse response) {
        if (path.endsWith("/") || path.contains("..") || path.contains("\\")) {
            return false;
        }
        try (InputStream in = staticFiles.open(path)) {
            if (in == null) {
                return false;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            response.setHeader("Content-Type", mimeType(path));
            response.setBody(bytes.toByteArray());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void dispatch(final HttpServletRequest request, final HttpServletResponse response) {
        final String path = request.C();
        FilterChain chain = new FilterChain() {
            private int next;

            @Override
            public void a(HttpServletRequest req, HttpServletResponse res) throws ServletException {
                while (next < filters.size()) {
                    Object[] filter = filters.get(next++);
                    Pattern excluded = (Pattern) filter[1];
                    if (((Pattern) filter[0]).matcher(path).matches() && (excluded == null || !excluded.matcher(path).matches())) {
                        ((Filter) filter[2]).b(req, res, this);
                        return;
                    }
                }
                HttpServlet servlet = servletFor(path);
                if (servlet == null) {
                    res.setStatus(404);
                    res.e().print("Not Found");
                } else {
                    servlet.service(req, res);
                }
            }
        };
        try {
            chain.a(request, response);
        } catch (Exception | LinkageError e) {
            logger.log(Level.WARNING, "Error serving " + path, e);
            response.setStatus(500);
            response.setBody(("Internal Server Error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private HttpServlet servletFor(String path) {
        for (Object[] servlet : servlets) {
            if (((Pattern) servlet[0]).matcher(path).matches()) {
                Class<?> servletClass = (Class<?>) servlet[1];
                synchronized (instances) {
                    HttpServlet instance = instances.get(servletClass);
                    if (instance == null) {
                        try {
                            instance = (HttpServlet) servletClass.getDeclaredConstructor().newInstance();
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                        instance.setServletContext(servletContext);
                        instances.put(servletClass, instance);
                    }
                    return instance;
                }
            }
        }
        return null;
    }

    private static String cookie(String header) {
        if (header != null) {
            for (String pair : header.split(";")) {
                String[] nameValue = pair.trim().split("=", 2);
                if (nameValue.length == 2 && nameValue[0].equals(SESSION_COOKIE)) {
                    return nameValue[1];
                }
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int equals = pair.indexOf('=');
                String name = decode(equals < 0 ? pair : pair.substring(0, equals));
                if (!values.containsKey(name)) {
                    values.put(name, equals < 0 ? "" : decode(pair.substring(equals + 1)));
                }
            }
        }
        return values;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c = in.read();
        if (c < 0) {
            return null;
        }
        while (c >= 0 && c != '\n' && line.size() < MAX_LINE) {
            if (c != '\r') {
                line.write(c);
            }
            c = in.read();
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[Math.max(length, 0)];
        int read = 0;
        while (read < bytes.length) {
            int n = in.read(bytes, read, bytes.length - read);
            if (n < 0) {
                throw new IOException("Body ended early");
            }
            read += n;
        }
        return bytes;
    }

    private static String mimeType(String path) {
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "html": return "text/html; charset=UTF-8";
            case "css": return "text/css; charset=UTF-8";
            case "js": return "application/javascript; charset=UTF-8";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "jpg": case "jpeg": return "image/jpeg";
            case "ico": return "image/x-icon";
            case "svg": return "image/svg+xml";
            case "ttf": return "font/ttf";
            case "woff": return "font/woff";
            case "woff2": return "font/woff2";
            case "eot": return "application/vnd.ms-fontobject";
            default: return "application/octet-stream";
        }
    }
}
