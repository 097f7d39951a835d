/*
 * Callback interface with a single method that takes no arguments and returns nothing.
 */
package com.dravinix.memory_butler.Utils;

public interface mCallOfMethod {
    void callback( );

}
