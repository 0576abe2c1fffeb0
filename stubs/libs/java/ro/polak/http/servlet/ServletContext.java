/*
 * Stand-in for the ro.polak.http embedded HTTP server library, which no package registry serves.
 * Written from this project's callers, with only the members they use.
 */
package ro.polak.http.servlet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one context the servlets and filters share: its path and its attributes.
 */
public class ServletContext {

    private final String contextPath;
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();

    public ServletContext(String contextPath) {
        this.contextPath = contextPath;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    /**
     * getAttribute(name): null when not set.
     */
    public Object a(String name) {
        return attributes.get(name);
    }

    /**
     * getContextPath(): "" for the root context.
     */
    public String b() {
        return contextPath;
    }
}
