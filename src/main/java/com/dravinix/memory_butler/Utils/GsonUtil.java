/*
 * Converts JSON text into an instance of the class the caller passes, in a single call with no
 * shared state.
 */
package com.dravinix.memory_butler.Utils;

import com.google.gson.Gson;

/**
 * Turns a response body's JSON text into the bean class given. Keys missing from the JSON leave
 * their fields at the default; text that is not JSON of that shape throws JsonSyntaxException.
 */
public class GsonUtil {

    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        // A default Gson is built on each call, so no naming policy or custom adapters apply.
        return new Gson().fromJson(jsonData, type);
    }
}
