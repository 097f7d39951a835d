/*
 * Checked exception for serialize and deserialize failures, always built with both a message and a
 * cause.
 */
package com.letv.sarrsdesktop.blockcanaryex.jrt.internal;

@SuppressWarnings("unused")
public class SerializeException extends Exception {
    public SerializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
