/*
 * Sends the first stored user's profile to the server when its upType is 2, and also uploads the
 * avatar to QiNiu when isQiNiu is 2. It then turns every stored reminder into one encoded
 * "reminder_times:" string, wraps it in a JSONObject and writes it to the log. The profile request
 * runs through Retrofit's enqueue. Its callback sets upType to 1 on the user bean once the server
 * reports both status 200 and success true.
 */
package com.dravinix.memory_butler.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.dravinix.memory_butler.Beans.greenDao.RemindBean;
import com.dravinix.memory_butler.Beans.greenDao.RemindBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Utils.ImageUtil;
import com.dravinix.memory_butler.Utils.QiNiuUtils;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 上传个人信息的服务
 *
 */
public class UserInfoService extends Service {
    private UserBeanDao userBeanDao;
    private RemindBeanDao remindBeanDao;
    private static final String TAG = "UserInfoService";

    public UserInfoService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
        remindBeanDao = MyApplication.getApplication().getDaoSession().getRemindBeanDao();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i("UserInfo", "开启服务");
        /**
         * 1.上传个人信息接口
         * 需要携带：
         * 五项基本个人信息以及头像
         */
        if (userBeanDao.loadAll().size() != 0) {
            // Only the first row is read, so the table is handled as holding a single user.
            UserBean userBean = userBeanDao.loadAll().get(0);
            //判断是否上传个人信息
            if (userBean.getUpType() == 2) {
                //上传个人信息
                upUserInfo();
                //上传七牛
                if (userBean.getIsQiNiu() == 2) {
                    // Passes the bytes of the local image file together with the user's avatar
                    // name.
                    QiNiuUtils.upLoad2(userBean, ImageUtil.bitmapToByte(userBean.getImage_path()), userBean.getAvatar());
                }
            } else {
                Log.i(TAG, "onStartCommand:  没有数据需要上传");
            }
        }

        //2.组装提醒设置数据
        if (remindBeanDao.loadAll().size() != 0) {
            // Adds one segment per reminder: "08:30" open and "21:05" closed give
            // "reminder_times:-8+30_1-21+5_0", since Integer.valueOf drops the leading zeros.
            String value = "reminder_times:";
            List<RemindBean> remindBeans = remindBeanDao.loadAll();
            for (RemindBean remindBean : remindBeans) {
                // Each time needs at least five characters, with digits at positions 0-1 and 3-4,
                // as in "HH:MM". Otherwise substring or Integer.valueOf throws, and onStartCommand
                // ends with that exception.
                String time = remindBean.getTime();
                //组装服务器需要的数据形式
                value = value + "-"
                        + Integer.valueOf(time.substring(0, 2)) + "+"
                        + Integer.valueOf(time.substring(3, 5)) + "_";
                if (remindBean.getIsOpen()) {
                    value = value + "1";
                } else {
                    value = value + "0";
                }
            }
            Log.i(TAG, "onStartCommand: Value : " + value);
            // The finished string is stored under the key "value".
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("value", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i(TAG, "onStartCommand:JsonObject :  " + jsonObject.toString());

        }

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Filled by upUserInfo and read later by the response callback, which changes upType on this
     * instance. It is separate from the local bean in onStartCommand.
     */
    private UserBean userBean;

    /**
     * 上传个人信息
     */
    private void upUserInfo() {
        if (userBeanDao.loadAll() != null) {
            userBean = userBeanDao.loadAll().get(0);
        }

        Gson gson = new Gson();
        // Six profile fields go through Gson into one JSON object, which is sent as an
        // application/json body.
        Map<String, Object> map = new HashMap<>();
        map.put("avatar", userBean.getAvatar());
        map.put("nickname", userBean.getNickname());
        map.put("gender", userBean.getGender());
        map.put("birthday", userBean.getBirthday());
        map.put("education", userBean.getEducation());
        map.put("address", userBean.getAddress());
        String s = gson.toJson(map);
        RequestBody raw = RequestBody.create(MediaType.parse("application/json"), s.toString());
        // The access token comes from the saved login info and is passed to getUserDetail together
        // with the body.
        Map<String, Object> dataMap = SharePrePUtil.readLoginInfo();
        String access_token = (String) dataMap.get("access_token");

        RetroUtil.getMemoryService().getUserDetail(access_token, raw)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // A null body, which Retrofit gives for non-2xx responses, is logged as a
                        // failure and leaves upType unchanged.
                        if (response.body() == null) {
                            Log.e(TAG, "onFailure:上传个人信息失败");
                            return;
                        }
                        Log.i("UserInfo", "修改数据" + response.body().toString());
                        String body = response.body().toString();
                        // Two checks must both pass: RetroUtil.getStatus(body) returns 200 and the
                        // JSON field "success" is true. A missing or non-boolean field throws
                        // JSONException, which is printed, and upType stays as it was.
                        if (RetroUtil.getStatus(body) == 200) {
                            try {
                                JSONObject httpResultObject = new JSONObject(body);
                                if (httpResultObject.getBoolean("success")) {
                                    Log.i(TAG, "onResponse: 修改个人信息成功");
                                    userBean.setUpType(1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // Network or conversion failures are only logged, so the bean keeps upType
                        // 2.
                        Log.e(TAG, "onFailure:上传个人信息失败");
                    }
                });
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The service runs only through start commands.
        return null;
    }
}
