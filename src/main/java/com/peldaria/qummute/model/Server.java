package com.peldaria.qummute.model;

/**
 * Where the backend is. Both values are settings read from system properties, so runs and tests
 * point the app at this machine: "qummute.server" (default http://localhost:8080) and
 * "qummute.domain", the app domain the brand is looked up by (default localhost).
 */
public class Server {

    private static final String SERVER_PROPERTY = "qummute.server";
    private static final String DEFAULT_SERVER = "http://localhost:8080";
    private static final String DOMAIN_PROPERTY = "qummute.domain";
    private static final String DEFAULT_DOMAIN = "localhost";

    private static Server sServer = null;

    private Server() {
    }

    public static Server get() {
        if (sServer == null) {
            sServer = new Server();
        }
        return sServer;
    }

    /**
     * Scheme, host and port of the backend, without a trailing slash. Read on every call so a
     * test can change it after start-up.
     */
    public String getServer() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    public String getAppDomain() {
        return System.getProperty(DOMAIN_PROPERTY, DEFAULT_DOMAIN);
    }
}
