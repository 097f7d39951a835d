/*
 * One boolean, false on failure and when the key is missing.
 */
package com.dravinix.memory_butler.Beans;

/**
 * The answer to sending the phone model; only whether it succeeded is logged.
 */
public class PostPhoneModelBean {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
