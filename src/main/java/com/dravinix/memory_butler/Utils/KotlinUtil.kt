/*
 * Maps the literal text "null" to an empty string; other strings pass through unchanged.
 */
package com.dravinix.memory_butler.Utils

public fun <T> T.safeData(str: String): String {
    return if (str.equals("null")) {
        ""
    } else {
        str
    }
}

class kotlinUtil()
{
}
