/*
 * Stand-in for the ro.polak.http embedded HTTP server library, which no package registry serves.
 * Written from this project's callers, with only the members they use.
 */
package ro.polak.http.servlet;

import ro.polak.http.exception.ServletException;

/**
 * Runs before the servlet of the requests its pattern matches; one instance serves all of them.
 */
public interface Filter {

    /**
     * init(config): called once, when the filter is registered.
     */
    void a(FilterConfig filterConfig);

    /**
     * doFilter: handles the request itself, or hands it on with chain.a(request, response).
     */
    void b(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException;
}
