/*
 * Holds one process-wide host and password pair in an eagerly created shared instance. Both values
 * start null and change only through the setters, with no synchronization.
 */
package com.renvanor.infoplay.remote.management.admin.manager;

public class RemoteManager {

    private static RemoteManager instance = new RemoteManager();
    private String password;
    private String host;

    public static RemoteManager getInstance() {
        return instance;
    }

    public String getHost() {
        return host;
    }

    public String getPassword() {
        return password;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
