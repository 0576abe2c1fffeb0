/*
 * Stand-in for the ro.polak.http embedded HTTP server library, which no package registry serves.
 * Written from this project's callers, with only the members they use.
 */
package ro.polak.http.servlet;

/**
 * A page handler. The server makes one instance per class and calls service() for every request
 * whose path the servlet's pattern matches; servlets override either service() or a().
 */
public abstract class HttpServlet {

    private ServletContext servletContext;

    public void setServletContext(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    /**
     * getServletContext().
     */
    public ServletContext c() {
        return servletContext;
    }

    /**
     * Handles a request; hands it to a() unless overridden.
     */
    public void service(HttpServletRequest request, HttpServletResponse response) {
        a(request, response);
    }

    /**
     * Handles a request; answers an empty page unless overridden.
     */
    public void a(HttpServletRequest request, HttpServletResponse response) {
    }
}
