// Replaces the missing Calixta SMS gateway client (com.auronix.calixta): the error of a gateway call.
package com.auronix.calixta;

public class GatewayException extends Exception {
    public GatewayException(String message) {
        super(message);
    }

    public GatewayException(String message, Throwable cause) {
        super(message, cause);
    }
}
