/*
 * Builds Retrofit clients for MemoryService and reads fields from JSON response bodies. The API
 * client lives in SingletonManager and is made once, when getMemoryService first initialises that
 * nested class, with an interceptor that sets a JSON user-agent on each request.
 * getMemoryDownloadService builds a fresh client on the files URL with a progress interceptor on
 * every call. The getStatus and getSuccess helpers turn parse failures into default values, and
 * downloadFile fetches a file through the API client and writes it to disk on a separate thread.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.HttpCallBack;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Progress.ProgressInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroUtil {
    private static final String TAG = "RetroUtil";

    private RetroUtil() {
    }

    /**
     * Works as a holder class: the JVM runs its static block once, on first access to instance,
     * and locks class initialisation, so concurrent first calls still get the same service.
     */
    public static class SingletonManager {
        private static MemoryService instance;

        static {
            if (instance == null) {
                Interceptor interceptor = new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // A new JSONObject is made for each request, so the header is rebuilt
                        // every time with current values, including the RAM reading.
                        JSONObject object = new JSONObject();
                        //Request customization, add request headers
                        Request.Builder requestBuilder = original.newBuilder()
                                .header("user-agent", getUserAgent(object));
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                };
                // Sets 30-second connect, read and write timeouts; requests go to
                // CommonURL.getApiURL() and bodies are converted with Gson.
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(CommonURL.getApiURL())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();
                instance = retrofit.create(MemoryService.class);
            }
        }
    }

    /**
     * Fills the given object with OS, OS version, app version, phone model and RAM, and returns it
     * as a JSON string; if a put throws, the fields added so far are still returned.
     */
    private static String getUserAgent(JSONObject object) {
        try {
            object.put("os", "android");
            object.put("os-version", Build.VERSION.RELEASE);
            object.put("app-version", CommonUtil.getAppVersionName(MyApplication.getContext()));
            object.put("phone-model", Build.MODEL);
            object.put("ram", String.valueOf(CommonUtil.getAppRuntimeRAM()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static MemoryService getMemoryService() {
        return SingletonManager.instance;
    }

    public static MemoryService getMemoryDownloadService() {
        // Looper.prepare throws if the thread already has a Looper, so it is called only when
        // myLooper is null; the new Looper is not looped here.
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            Log.e(TAG, "1234 run: 创建线程Looper，不调用线程Looper.loop()");
            Looper.prepare();
        }
        Log.e(TAG, "1234getMemoryDownloadService:" + (Looper.getMainLooper() == Looper.myLooper()));
        //进度拦截器
        ProgressInterceptor progressInterceptor = new ProgressInterceptor();
        // Unlike the API client, this one is built anew on each call and has 60-second timeouts
        // and no user-agent interceptor; ProgressInterceptor is registered as a network
        // interceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(progressInterceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CommonURL.getFilesURL())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        MemoryService service = retrofit.create(MemoryService.class);
        return service;
    }

    /**
     * Returns the int "status" field, or 0 when the text is not JSON or the field is missing or
     * not a number.
     */
    public static int getStatus(String string) {
        int status = 0;
        try {
            JSONObject object = new JSONObject(string);
            status = object.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 返回status，不为200时保存错误信息
     */
    public static int getStatus(String response, String requestUrl, int reqId) {
        int status = 0;
        try {
            JSONObject object = new JSONObject(response);
            status = object.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A parse failure leaves status at 0, so that case is saved as an error too, along with
        // the URL and request id.
        if (status != 200) {
            ErrorMessageUtil.saveErrorMessage(response, requestUrl, reqId);
        }
        return status;
    }

    /**
     * Returns false when the text is not JSON or "success" is missing or not a boolean.
     */
    public static boolean getSuccess(String response) {
        boolean success = false;
        try {
            JSONObject object = new JSONObject(response);
            success = object.getBoolean("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }

    public static void downloadFile(final Context context, final String url) {
        // Appends the relative url to the files base URL and sends it through the API service
        // rather than the download service, so no progress interceptor applies.
        Call<ResponseBody> call = RetroUtil.getMemoryService().downloadVideo(CommonURL.getFilesURL() + url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                final File file = FileUtils.createFile(context, url, "videos");
                // Retrofit on Android delivers onResponse on the main thread, so the body is
                // written to disk on a new thread; progress callbacks and onFailure do nothing.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                            @Override
                            public void onLoading(long total, long current) {
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

}
