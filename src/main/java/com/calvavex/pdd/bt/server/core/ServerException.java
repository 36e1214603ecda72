package com.calvavex.pdd.bt.server.core;

/**
 * Error reported by the server side of a request.
 */
public class ServerException extends Exception {
    public ServerException() {
        super();
    }

    public ServerException(String s) {
        super(s);
    }
}
