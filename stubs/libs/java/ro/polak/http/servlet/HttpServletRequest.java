/*
 * Stand-in for the ro.polak.http embedded HTTP server library, which no package registry serves.
 * Written from this project's callers, with only the members they use.
 */
package ro.polak.http.servlet;

import java.util.Map;
import java.util.UUID;

/**
 * One parsed request: method, path, query, form fields and the session its cookie names.
 */
public class HttpServletRequest {

    private final String method;
    private final String path;
    private final String queryString;
    private final Map<String, String> queryParameters;
    private final Map<String, String> postParameters;
    private final String sessionId;
    private final Map<String, HttpSession> sessions;
    private HttpSession session;
    private boolean sessionCreated;

    public HttpServletRequest(String method, String path, String queryString, Map<String, String> queryParameters,
                              Map<String, String> postParameters, String sessionId, Map<String, HttpSession> sessions) {
        this.method = method;
        this.path = path;
        this.queryString = queryString;
        this.queryParameters = queryParameters;
        this.postParameters = postParameters;
        this.sessionId = sessionId;
        this.sessions = sessions;
    }

    /**
     * getSession(): the session of the request's cookie, made when there is none.
     */
    public synchronized HttpSession r() {
        if (session == null) {
            session = sessionId == null ? null : sessions.get(sessionId);
            if (session == null) {
                session = new HttpSession(UUID.randomUUID().toString());
                sessions.put(session.getId(), session);
                sessionCreated = true;
            }
        }
        return session;
    }

    /**
     * The session that r() made for this request, which the response must name in a cookie.
     */
    public HttpSession getCreatedSession() {
        return sessionCreated ? session : null;
    }

    /**
     * getMethod(): "GET", "POST", ...
     */
    public String y() {
        return method;
    }

    /**
     * getQueryString(): the raw query, "" when there is none.
     */
    public String A() {
        return queryString;
    }

    /**
     * getRequestURI(): the decoded path, without the query.
     */
    public String C() {
        return path;
    }

    /**
     * getPostParameter(name); as getParameter.
     */
    public String i(String name) {
        return getParameter(name);
    }

    /**
     * getParameter(name) of the query; as getParameter.
     */
    public String l(String name) {
        return getParameter(name);
    }

    /**
     * A form field of the body or, failing that, a parameter of the query; null when neither has it.
     */
    public String getParameter(String name) {
        String value = postParameters.get(name);
        return value != null ? value : queryParameters.get(name);
    }
}
