/*
 * Request callback: onSuccess gets JSON and may throw IOException or JSONException, while onFail's
 * data may be null.
 */
package com.dravinix.memory_butler.Utils

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

interface RequestCallBack {
    @Throws(IOException::class, JSONException::class)
    fun onSuccess(data: JSONObject)
    fun onFail(data: JSONObject?)
}
