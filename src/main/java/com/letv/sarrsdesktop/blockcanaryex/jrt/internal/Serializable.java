/*
 * Contract for types that write themselves to a String and rebuild from a File.
 */
package com.letv.sarrsdesktop.blockcanaryex.jrt.internal;

import java.io.File;

@SuppressWarnings("unused")
public interface Serializable {
    String serialize() throws SerializeException;

    void deserialize(File source) throws SerializeException;
}
