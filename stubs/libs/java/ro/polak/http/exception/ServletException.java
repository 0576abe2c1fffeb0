/*
 * Stand-in for the ro.polak.http embedded HTTP server library, which no package registry serves.
 * Written from this project's callers, with only the members they use.
 */
package ro.polak.http.exception;

/**
 * Thrown by a filter that cannot handle a request.
 */
public class ServletException extends Exception {
}
