/*
 * Sends a Retrofit call only after a connectivity check, then turns the outcome into a
 * RequestCallBack call. onSuccess runs only when the body's status is "200" and success is "true".
 * Every other outcome goes to onFail, with the parsed object when a body exists and null when none
 * does. Network problems also show a toast on the main thread.
 */
package com.dravinix.memory_butler.Utils

import android.content.Context
import com.google.gson.JsonObject
import com.dravinix.memory_butler.MyApplication
import com.dravinix.memory_butler.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

object RequestUtil {
    fun send(call: Call<JsonObject>, callback: RequestCallBack) {
            GlobalScope.launch(Dispatchers.Default) {
                // The connectivity check runs on Dispatchers.Default, and with no connection the
                // call is never enqueued.
                if (NetWorkUtil.isNetWorkConnected(MyApplication.getApplication() as Context)) {
                    call.enqueue(object : Callback<JsonObject> {
                        override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                            // A transport failure has no body to pass on, so the callback gets
                            // null after the toast.
                            showToast(R.string.network_error)
                            callback.onFail(null)
                        }

                        override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                            if (response != null && response.body() != null) {
                                var obj = JSONObject(response.body().toString())
                                // optString turns a numeric 200 or a boolean true into the strings
                                // compared here, and gives an empty string for a missing key,
                                // which fails the check.
                                if (obj.optString("status") == "200"
                                        && obj.optString("success") == "true") {
                                    // What onSuccess cannot parse goes to onFail with the object.
                                    try {
                                        callback.onSuccess(obj)
                                    } catch (e: IOException) {
                                        callback.onFail(obj)
                                    } catch (e: JSONException) {
                                        callback.onFail(obj)
                                    }
                                } else {
                                    callback.onFail(obj)
                                }
                            } else {
                                // A response without a body is reported like a transport failure,
                                // with null.
                                callback.onFail(null)
                            }
                        }
                    })
                } else {
                    // Switches to the main thread before showing the toast and reporting failure.
                    GlobalScope.launch(Dispatchers.Main) {
                        showToast(R.string.fmt_iap_err)//无网络
                        callback.onFail(null)
                    }
                }
            }
    }

    /**
     * Posts the toast to the main thread, so it can be called from any thread.
     */
    fun showToast(id: Int): Job = GlobalScope.launch(Dispatchers.Main) { ToastUtil.show(id) }
}
