/*
 * Stand-in for the ro.polak.http embedded HTTP server library, which no package registry serves.
 * Written from this project's callers, with only the members they use.
 */
package ro.polak.http.servlet;

public class FilterConfig {

    private final ServletContext servletContext;

    public FilterConfig(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    /**
     * getServletContext().
     */
    public ServletContext a() {
        return servletContext;
    }
}
