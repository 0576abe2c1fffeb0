/*
 * Stand-in for the ro.polak.http embedded HTTP server library, which no package registry serves.
 * Written from this project's callers, with only the members they use.
 */
package ro.polak.http.servlet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A browser's session, found again through its cookie; kept in memory while the server runs.
 */
public class HttpSession {

    private final String id;
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();

    public HttpSession(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * A null value removes the attribute.
     */
    public void setAttribute(String name, Object value) {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }
}
