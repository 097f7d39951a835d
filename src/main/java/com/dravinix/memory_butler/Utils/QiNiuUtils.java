/*
 * Uploads user, card and card-package images to Qiniu storage in two asynchronous steps. Each
 * public upload method first asks the app's server, through RetroUtil's memory service and the
 * saved access token, for a fresh upload token, then passes the bytes or a file path to one shared
 * UploadManager. When the storage side answers with status 200, the method sets an upload flag on
 * the given greenDAO bean to 1 and writes it back through the matching DAO. Each failed step
 * (request failure, wrong status in the reply, bad JSON, storage error) is recorded through
 * upQiNiuImageError, labelled with the step that failed. The methods return at once, and results
 * arrive only in callbacks.
 */
package com.dravinix.memory_butler.Utils;

import android.util.Log;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.MyApplication;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state is static and is set up in textual order on first use, so
 * MyApplication.getApplication() and its DaoSession must be ready before any method here is
 * called, because the DAO fields below read them during class initialization.
 */
public class QiNiuUtils {
    /**
     * Read once at class load. Later changes to CommonURL.uploadToken are not seen through this
     * field.
     */
    public static String uptoken= CommonURL.uploadToken;
    /**
     * Built once at class load, so CommonURL.getUploadHost is read a single time and later changes
     * to that setting do not reach this manager. All seven upload methods share this instance.
     */
    private static UploadManager uploadManager  =newUploadManager();

    /**
     * An UploadManager for the SDK's own hosts, or for the upload host the setting names
     * (CommonURL.getUploadHost) over plain http.
     */
    public static UploadManager newUploadManager() {
        String host = CommonURL.getUploadHost();
        // Each call builds a new manager rather than returning the shared field. A null host keeps
        // the SDK's default zone, while a non-null host makes FixedZone send every upload to that
        // one host.
        return host == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{host})).useHttps(false).build());
    }

    /**
     * All three DAOs come from the same DaoSession. The upload callbacks call update on them,
     * which writes the bean's current field values back to its existing row.
     */
    private static  CardBeanDao cardBeanDao= MyApplication.getApplication().getDaoSession().getCardBeanDao();
    private static PackageBeanDao packageBeanDao= MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    private static UserBeanDao userBeanDao= MyApplication.getApplication().getDaoSession().getUserBeanDao();


    private static final String TAG = "QiNiuUtils";
    /**
     * The four ERROR_ texts name the step that failed and go into the saved error record: parsing
     * the token reply as JSON, sending the token request, a non-200 status inside the reply, and
     * an error from the storage upload itself.
     */
    private static final String ERROR_JSON_PARSE = "解析服务端返回 TOKEN 的 JSON 失败：";
    private static final String ERROR_POST_FAIL = "向服务端发送获取 TOKEN 的请求失败：";
    private static final String ERROR_RESPONSE = "服务端响应的请求数据错误：";
    private static final String ERROR_QINIU_IMAGE = "七牛平台返回的错误：";

    /**
     * 接收服务端传来的数据，和七牛平台通信并上传数据
     * @param userBeen            用户信息
     * @param data                二进制数据
     * @param upKey               最终保存在七牛的服务器里的文件名称
     */

    public static void upLoad2(final UserBean userBeen, final byte[] data, final String upKey){
        // The access token from the saved login info authorizes the token request. A new upload
        // token is fetched on every call, not cached. enqueue runs the request asynchronously, so
        // upLoad2 returns before anything is uploaded.
        Call responseBodyCall= RetroUtil.getMemoryService().getQiNiuToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
        responseBodyCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only a successful HTTP response goes further. When isSuccessful() is false,
                // nothing else happens here: no error record is saved and the flag stays as it
                // was.
                if (response.isSuccessful()){
                    // A second check reads the status code from the body text itself. Any value
                    // other than 200 is recorded with ERROR_RESPONSE and the raw body text.
                    if (RetroUtil.getStatus(response.body().toString())==200){
                        try {
                            // Expected body shape: an object whose "data" member is an object
                            // holding "upload_token", e.g. {"data":{"upload_token":"..."}}. A
                            // missing member throws JSONException, and the catch below records it
                            // with no upload attempted.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            JSONObject json = (JSONObject) jsonObject.get("data");
                            String uploadToken=json.getString("upload_token");


                            // Uploads the raw bytes with upKey as the stored object name, and
                            // completion is reported only through the handler. The options pass no
                            // extra params, a mime type of "test-type", CRC checking on, and no
                            // progress handler or cancel signal.
                            uploadManager.put(data, upKey, uploadToken, new UpCompletionHandler() {
                                //上传完成，七牛返回的代码在 ResponseInfo 中
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                                    if (info.statusCode == 200) {
                                        // Setting isQiNiu to 1 and updating the row marks the
                                        // user's image as stored remotely. On every failure path
                                        // the flag is left untouched, so the bean still reads as
                                        // not uploaded.
                                        userBeen.setIsQiNiu(1);
                                        userBeanDao.update(userBeen);
                                    } else {
                                        // info.toString() carries the storage side's status and
                                        // error text into the record, with the user's local image
                                        // path stored beside it.
                                        upQiNiuImageError("upLoad2()",upKey , ERROR_QINIU_IMAGE, info.toString(), userBeen.getImage_path());
                                    }
                                }
                            }, new UploadOptions(null, "test-type", true, null, null));

                            // Logged as soon as put has been called, not after the upload
                            // finishes.
                            Log.i(TAG, "onResponse: TOKEN");
                        } catch (JSONException e) {
                            // A parse failure means put was never reached, so neither the upload
                            // nor the flag change happens.
                            upQiNiuImageError("upLoad2()",upKey , ERROR_JSON_PARSE, e.toString(), userBeen.getImage_path());
                            e.printStackTrace();
                        }
                    }else {
                        upQiNiuImageError("upLoad2()",upKey , ERROR_RESPONSE, response.body().toString(), userBeen.getImage_path());
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Called when the token request fails before any reply arrives. Nothing is
                // uploaded and the bean is unchanged.
                upQiNiuImageError("upLoad2()",upKey , ERROR_POST_FAIL, t.toString(),userBeen.getImage_path());
            }
        });
    }

    /**
     * 接收服务端传来的数据，和七牛平台通信并上传数据
     * @param cardBeen          卡片信息
     * @param data              二进制数据
     * @param upKey             最终保存在七牛的服务器里的文件名称
     */

    public static  void upCardLoad(final CardBean cardBeen, final byte[] data, final String upKey){
        // Same two-step flow as upLoad2, but for a card's front image. Success sets isUpQiNiu on
        // the card, and every failure record carries the card's QiNiuBytePath.
        Call responseBodyCall= RetroUtil.getMemoryService().getQiNiuToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
        responseBodyCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Logs the body before the success checks, so failed replies are logged here too.
                Log.i(TAG, "onResponse: "+response.body());
                if (response.isSuccessful()){
                    if (RetroUtil.getStatus(response.body().toString())==200){
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            JSONObject json = (JSONObject) jsonObject.get("data");
                            String uploadToken=json.getString("upload_token");

                            uploadManager.put(data, upKey, uploadToken, new UpCompletionHandler() {
                                //上传完成，七牛返回的代码在 ResponseInfo 中
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                                    if (info.statusCode == 200) {
                                        cardBeen.setIsUpQiNiu(1);
                                        // Saves the whole card row, so any other field changed on
                                        // this bean object since it was loaded is written as well.
                                        cardBeanDao.update(cardBeen);
                                    }else {
                                        upQiNiuImageError("upCardLoad()",upKey , ERROR_QINIU_IMAGE, info.toString(), cardBeen.getQiNiuBytePath());
                                    }
                                }
                            }, new UploadOptions(null, "test-type", true, null, null));

                        } catch (JSONException e) {
                            upQiNiuImageError("upCardLoad()",upKey , ERROR_JSON_PARSE, e.toString(), cardBeen.getQiNiuBytePath());
                            e.printStackTrace();
                        }
                    }else {
                        upQiNiuImageError("upCardLoad()",upKey , ERROR_RESPONSE, response.body().toString(), cardBeen.getQiNiuBytePath());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                upQiNiuImageError("upCardLoad()",upKey , ERROR_POST_FAIL, t.toString(),cardBeen.getQiNiuBytePath());
            }
        });
    }

    /**
     * 卡片正面 GIF 的上传
     * @param cardBeen       卡片信息
     * @param upKey          七牛图片名称
     * @param path           保存到本地的路径
     */

    public static  void upCardLoadGIF(final CardBean cardBeen, final String path, final String upKey){
        // Differs from upCardLoad in two ways: the upload reads the file at path instead of a byte
        // array, and the completion handler is wrapped in a catch-all.
        Call responseBodyCall= RetroUtil.getMemoryService().getQiNiuToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
        responseBodyCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "onResponse: "+response.body());
                if (response.isSuccessful()){
                    if (RetroUtil.getStatus(response.body().toString())==200){
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            JSONObject json = (JSONObject) jsonObject.get("data");
                            String uploadToken=json.getString("upload_token");

                            Log.i(TAG, "onResponse: KEY : "+upKey);
                            // With a String path the SDK reads the file itself. The file must
                            // still exist when the upload starts, which is only after the token
                            // reply has arrived.
                            uploadManager.put(path, upKey, uploadToken, new UpCompletionHandler() {
                                //上传完成，七牛返回的代码在 ResponseInfo 中
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    // Any exception thrown by the flag update or the error record
                                    // is caught here and handed to TCAgent.onError instead of
                                    // leaving the SDK callback. None of the other six methods has
                                    // this guard.
                                    try {
                                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                                        if (info.statusCode == 200) {
                                            Log.i(TAG, "complete: 卡片正面GIF 成功"+info+"**"+upKey);
                                            // Sets the same front-side flag as upCardLoad, so a
                                            // GIF or a still image for the front is marked the
                                            // same way.
                                            cardBeen.setIsUpQiNiu(1);
                                            cardBeanDao.update(cardBeen);

                                        }else {
                                            upQiNiuImageError("upCardLoadGIF()",upKey , ERROR_QINIU_IMAGE, info.toString(), cardBeen.getQiNiuBytePath());
                                            Log.e(TAG, "complete: 卡片正面GIF 失败"+info);
                                        }
                                    }catch (Exception e){
                                        TCAgent.onError(MyApplication.getContext(), e);
                                    }
                                }
                            }, new UploadOptions(null, "test-type", true, null, null));

                            Log.i(TAG, "onResponse: TOKEN");
                        } catch (JSONException e) {
                            upQiNiuImageError("upCardLoadGIF()",upKey , ERROR_JSON_PARSE, e.toString(), cardBeen.getQiNiuBytePath());
                            e.printStackTrace();
                        }
                    }else {
                        upQiNiuImageError("upCardLoadGIF()",upKey , ERROR_RESPONSE, response.body().toString(), cardBeen.getQiNiuBytePath());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                upQiNiuImageError("upCardLoadGIF()",upKey , ERROR_POST_FAIL, t.toString(),cardBeen.getQiNiuBytePath());
            }
        });
    }

    /**
     * 接收服务端传来的数据，和七牛平台通信并上传数据      卡片反面的照片发布
     * @param cardBeen          卡片信息
     * @param data              二进制数据
     * @param upKey             最终保存在七牛的服务器里的文件名称
     */

    public static  void upBackCardLoad(final CardBean cardBeen, final byte[] data, final String upKey){
        // Back-side counterpart of upCardLoad. Success sets isUpQiNiuBack and leaves isUpQiNiu
        // alone, so the front and back upload states are tracked separately on the same card row.
        // Failures record getQiNiuBytePathBack.
        Call responseBodyCall= RetroUtil.getMemoryService().getQiNiuToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
        responseBodyCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "onResponse: "+response.body());
                if (response.isSuccessful()){
                    if (RetroUtil.getStatus(response.body().toString())==200){
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            JSONObject json = (JSONObject) jsonObject.get("data");
                            String uploadToken=json.getString("upload_token");

                            uploadManager.put(data, upKey, uploadToken, new UpCompletionHandler() {
                                //上传完成，七牛返回的代码在 ResponseInfo 中
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                                    if (info.statusCode == 200) {
                                        Log.i(TAG, "complete: 卡片背面图片 成功"+info.toString()+"**"+upKey);
                                        // If the front and back uploads of one card finish close
                                        // together, each update writes the whole row from this
                                        // same bean object.
                                        cardBeen.setIsUpQiNiuBack(1);
                                        cardBeanDao.update(cardBeen);
                                    }else {
                                        upQiNiuImageError("upBackCardLoad()",upKey , ERROR_QINIU_IMAGE, info.toString(), cardBeen.getQiNiuBytePathBack());
                                    }
                                }
                            }, new UploadOptions(null, "test-type", true, null, null));
                        } catch (JSONException e) {
                            upQiNiuImageError("upBackCardLoad()",upKey , ERROR_JSON_PARSE, e.toString(), cardBeen.getQiNiuBytePathBack());
                            e.printStackTrace();
                        }
                    }else {
                        upQiNiuImageError("upBackCardLoad()",upKey , ERROR_RESPONSE, response.body().toString(), cardBeen.getQiNiuBytePathBack());
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                upQiNiuImageError("upBackCardLoad()",upKey , ERROR_POST_FAIL, t.toString(),cardBeen.getQiNiuBytePathBack());
            }
        });
    }

    /**
     * 卡片反面 GIF 的上传
     * @param cardBeen                       卡片信息
     * @param upKey                          七牛图片名称
     * @param path                           保存到本地的路径
     */
    public static  void upBackCardLoadGIF(final CardBean cardBeen, final String path, final String upKey){
        // Back-side GIF upload by file path. It uses the same flag and path as upBackCardLoad,
        // without the catch-all guard found in upCardLoadGIF.
        Call responseBodyCall= RetroUtil.getMemoryService().getQiNiuToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
        responseBodyCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "onResponse: "+response.body());
                if (response.isSuccessful()){
                    if (RetroUtil.getStatus(response.body().toString())==200){
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            JSONObject json = (JSONObject) jsonObject.get("data");
                            String uploadToken=json.getString("upload_token");
                            // The file at path is read by the SDK when the upload runs, so it must
                            // not be removed before the completion handler fires.
                            uploadManager.put(path, upKey, uploadToken, new UpCompletionHandler() {
                                //上传完成，七牛返回的代码在 ResponseInfo 中
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                                    if (info.statusCode == 200) {
                                        Log.i(TAG, "complete: 卡片背面GIF 成功"+info.toString()+"**"+upKey);
                                        cardBeen.setIsUpQiNiuBack(1);
                                        cardBeanDao.update(cardBeen);
                                    }else {
                                        Log.e(TAG, "complete: 卡片背面GIF 失败");
                                        upQiNiuImageError("upBackCardLoadGIF()",upKey , ERROR_QINIU_IMAGE, info.toString(), cardBeen.getQiNiuBytePathBack());
                                    }
                                }
                            }, new UploadOptions(null, "test-type", true, null, null));

                            Log.i(TAG, "onResponse: TOKEN");
                        } catch (JSONException e) {
                            upQiNiuImageError("upBackCardLoadGIF()",upKey , ERROR_JSON_PARSE, e.toString(), cardBeen.getQiNiuBytePathBack());
                            e.printStackTrace();
                        }
                    }else {
                        upQiNiuImageError("upBackCardLoadGIF()",upKey , ERROR_RESPONSE, response.body().toString(), cardBeen.getQiNiuBytePathBack());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                upQiNiuImageError("upBackCardLoadGIF()",upKey , ERROR_POST_FAIL, t.toString(),cardBeen.getQiNiuBytePathBack());
            }
        });
    }

    /**
     * 接收服务端传来的数据，和七牛平台通信并上传数据   卡包自带图片上传
     * @param packageBean          卡包信息
     * @param data                 二进制数据
     * @param packUrl              最终保存在七牛的服务器里的文件名称
     */
    public static  void upPackageSystemLoad(final PackageBean packageBean, final byte[] data, final String packUrl){
        // Uploads a package's bundled image bytes under packUrl. Success sets isUpQiNiuSystem, a
        // flag separate from the isUpQiNiu that upPackageLoad sets on the same package row.
        Call responseBodyCall= RetroUtil.getMemoryService().getQiNiuToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
        responseBodyCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "onResponse: "+response.body());
                // packUrl is logged before the status checks, so the intended object name shows up
                // even when the token request fails.
                Log.i(TAG, "onResponse: 图片名称 : "+packUrl);
                if (response.isSuccessful()){
                    if (RetroUtil.getStatus(response.body().toString())==200){
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            JSONObject json = (JSONObject) jsonObject.get("data");
                            String uploadToken=json.getString("upload_token");

                            uploadManager.put(data, packUrl, uploadToken, new UpCompletionHandler() {
                                //上传完成，七牛返回的代码在 ResponseInfo 中
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                                    Log.i("七牛", "返回");
                                    if (info.statusCode == 200) {
                                        Log.i(TAG, "complete: 卡包系统图片上传成功");
                                        packageBean.setIsUpQiNiuSystem(1);
                                        // Writes the package row back, including any other fields
                                        // changed on this bean object.
                                        packageBeanDao.update(packageBean);

                                    }else {
                                        // This method has no local file path, so the fixed text
                                        // 系统图片 ("system image") fills the path field of every
                                        // error record it writes.
                                        upQiNiuImageError("upPackageSystemLoad()",packUrl , ERROR_QINIU_IMAGE, info.toString(), "系统图片");
                                        Log.i(TAG, "complete: 卡包图片系统上传失败");

                                    }
                                }
                            }, new UploadOptions(null, "test-type", true, null, null));
                            Log.i(TAG, "onResponse: TOKEN");
                        } catch (JSONException e) {
                            // Unlike the user and card methods, this parse failure is only
                            // recorded and not printed as a stack trace.
                            upQiNiuImageError("upPackageSystemLoad()",packUrl , ERROR_JSON_PARSE, e.toString(), "系统图片");
                        }
                    } else {
                        upQiNiuImageError("upPackageSystemLoad()",packUrl , ERROR_RESPONSE, response.body().toString(), "系统图片");
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                upQiNiuImageError("upPackageSystemLoad()",packUrl , ERROR_POST_FAIL, t.toString(),"系统图片");
            }
        });
    }

    /**
     * 接收服务端传来的数据，和七牛平台通信并上传数据  背景上传
     * @param packageBean          卡包信息
     * @param data                 二进制数据
     * @param packageUrl           最终保存在七牛的服务器里的文件名称
     */
    public static  void upPackageLoad(final PackageBean packageBean, final byte[] data, final String packageUrl){
        // Joining a byte array to a String logs its type and identity hash, not its size or
        // contents.
        Log.i("七牛", "要传的文件"+data);
        // Same flow as upPackageSystemLoad, but for the package's own image. Success sets
        // isUpQiNiu, and failures record the package's QiNiuBytePath.
        Call responseBodyCall= RetroUtil.getMemoryService().getQiNiuToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
        responseBodyCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "onResponse: "+response.body());
                if (response.isSuccessful()){
                    if (RetroUtil.getStatus(response.body().toString())==200){
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            JSONObject json = (JSONObject) jsonObject.get("data");
                            String uploadToken=json.getString("upload_token");

                            uploadManager.put(data, packageUrl, uploadToken, new UpCompletionHandler() {
                                //上传完成，七牛返回的代码在 ResponseInfo 中
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                                    Log.i("七牛", "返回");
                                    if (info.statusCode == 200) {
                                        // The flag is set before the row is written, so the update
                                        // saves the new value together with the bean's other
                                        // current fields.
                                        packageBean.setIsUpQiNiu(1);
                                        packageBeanDao.update(packageBean);
                                        Log.i(TAG, "complete: 卡包图片上传成功");

                                    }else {
                                        upQiNiuImageError("upPackageLoad()",packageUrl , ERROR_QINIU_IMAGE, info.toString(), packageBean.getQiNiuBytePath());
                                        Log.i(TAG, "complete: 卡包图片上传失败");

                                    }
                                }
                            }, new UploadOptions(null, "test-type", true, null, null));

                            Log.i(TAG, "onResponse: TOKEN");
                        } catch (JSONException e) {
                            upQiNiuImageError("upPackageLoad()",packageUrl , ERROR_JSON_PARSE, e.toString(), packageBean.getQiNiuBytePath());
                        }
                    } else {
                        upQiNiuImageError("upPackageLoad()",packageUrl , ERROR_RESPONSE, response.body().toString(), packageBean.getQiNiuBytePath());
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                upQiNiuImageError("upPackageLoad()",packageUrl , ERROR_POST_FAIL, t.toString(),packageBean.getQiNiuBytePath());
            }
        });
    }

    /**
     * Formats one line describing a failed upload step and hands it to ErrorMessageUtil. For
     * example, method "upCardLoad()", name "a.jpg", error ERROR_POST_FAIL and msg
     * "java.io.IOException" give "方法：upCardLoad() 图片名称：a.jpg 错误名称: 向服务端发送获取 TOKEN 的请求失败：
     * 错误：java.io.IOException".
     */
    private static void upQiNiuImageError(String method,String name, String error, String msg, String path){
        StringBuilder sb = new StringBuilder();
        // Single spaces separate the four labelled parts, and msg comes last with no trailing
        // space. Null arguments appear as the text "null", because StringBuilder.append writes
        // that for a null String.
        String txt = sb.append("方法：").append(method).append(" ").
                append("图片名称：").append(name).append(" ").
                append("错误名称: ").append(error).append(" ").
                append("错误：").append(msg).
                toString();
        // The path goes in a separate argument, prefixed with 图片路径：. The trailing 0 is passed
        // unchanged.
        ErrorMessageUtil.saveErrorMessage(txt, "图片路径：" + path, 0);
    }

}
