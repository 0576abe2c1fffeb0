/*
 * Stand-in for the ro.polak.http embedded HTTP server library, which no package registry serves.
 * Written from this project's callers, with only the members they use.
 */
package ro.polak.http.configuration;

import java.util.Properties;

/**
 * Server settings read from httpd.properties (a server.port system property overrides its port, e.g. when
 * 8080 is taken); the servlets find it in the servlet context under this class's name.
 */
public class ServerConfig {

    private final int listenPort;

    public ServerConfig(Properties properties) {
        listenPort = Integer.parseInt(System.getProperty("server.port", properties.getProperty("server.port", "8080")).trim());
    }

    public int getListenPort() {
        return listenPort;
    }
}
