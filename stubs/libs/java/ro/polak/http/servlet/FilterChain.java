/*
 * Stand-in for the ro.polak.http embedded HTTP server library, which no package registry serves.
 * Written from this project's callers, with only the members they use.
 */
package ro.polak.http.servlet;

import ro.polak.http.exception.ServletException;

/**
 * The rest of a request's way: the next matching filter, then the servlet.
 */
public interface FilterChain {

    /**
     * doFilter(request, response).
     */
    void a(HttpServletRequest request, HttpServletResponse response) throws ServletException;
}
