/*
 * Records failed server requests as JSON log files in the app cache's SyncError folder and lets
 * callers list, read and delete them by file name. saveErrorMessage maps a numeric type to an
 * interface label. createErrorInfo then builds a JSON object with the stored user's id, a platform
 * code, the type, label, request body, error text and time. saveErrorIntoFile writes that text to
 * a file named from TimeUtil.getTime. The static userBean is read from the first row of the
 * greenDao user table, both when the class is initialised and again for every record.
 */
package com.dravinix.memory_butler.Utils;

import android.text.TextUtils;

import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//不要忘记了有类型0：图片上传；有时间和一些其他信息

public class ErrorMessageUtil {
    /**
     * Platform code written into the os field of every record.
     */
    public static int OS_ANDROID = 2;

    /**
     * Loaded while the class initialises, so the application's DAO session must be ready before
     * this class is first used; it is null when no user row exists.
     */
    public static UserBean userBean = loadUser();

    /**
     * Takes the first stored user, and returns null on an empty table instead of throwing.
     */
    private static UserBean loadUser() {
        List<UserBean> users = MyApplication.getApplication().getDaoSession().getUserBeanDao().loadAll();
        return users.isEmpty() ? null : users.get(0);
    }

    //type 错误的标记；0：图片；
    public static void saveErrorMessage(String error, String json, int type) {
        // Types 0 to 16 each map to a fixed label, and any other type saves nothing. Types 1 and 6
        // share the same label, so only the type field tells them apart.
        switch (type) {
            case 0:
                saveErrorIntoFile(createErrorInfo(error, json, type, "七牛图片"));
                break;
            case 1:
                saveErrorIntoFile(createErrorInfo(error, json, type, "sync/self-package"));
                break;
            case 2:
                saveErrorIntoFile(createErrorInfo(error, json, type, "union-package/learn-status-batch"));
                break;
            case 3:
                saveErrorIntoFile(createErrorInfo(error, json, type, "卡包学习次数"));
                break;
            case 4:
                saveErrorIntoFile(createErrorInfo(error, json, type, "package/delete-with-relations-batch"));
                break;
            case 5:
                saveErrorIntoFile(createErrorInfo(error, json, type, "union-package/set-package-info"));
                break;
            case 6:
                saveErrorIntoFile(createErrorInfo(error, json, type, "sync/self-package"));
                break;
            case 7:
                saveErrorIntoFile(createErrorInfo(error, json, type, "memory/quit-learn"));
                break;
            case 8:
                saveErrorIntoFile(createErrorInfo(error, json, type, "memory/cards"));
                break;
            case 9:
                saveErrorIntoFile(createErrorInfo(error, json, type, "sync/card-package-relation"));
                break;
            case 10:
                saveErrorIntoFile(createErrorInfo(error, json, type, "user-card/set-card-info"));
                break;
            case 11:
                saveErrorIntoFile(createErrorInfo(error, json, type, "sync/self-card-flavor"));
                break;
            case 12:
                saveErrorIntoFile(createErrorInfo(error, json, type, "创建字典卡包"));
                break;
            case 13:
                saveErrorIntoFile(createErrorInfo(error, json, type, "package/add-loose-card"));
                break;
            case 14:
                saveErrorIntoFile(createErrorInfo(error, json, type, "和删除卡片一个接口"));
                break;
            case 15:
                saveErrorIntoFile(createErrorInfo(error, json, type, "sync/pull-modification"));
                break;
            case 16:
                saveErrorIntoFile(createErrorInfo(error, json, type, "user/set-period"));
                break;
        }
    }

    private static void saveErrorIntoFile(String errorInfo) {
        if (!TextUtils.isEmpty(errorInfo)) {
            // The name comes from TimeUtil.getTime, so two errors with the same time value go to
            // one file; the stream opens without append, so the second write replaces the first.
            String file_name = "error_info" + TimeUtil.getTime() + ".log";
            File root_dir = new File(MyApplication.getContext().getCacheDir().getAbsolutePath() + "/SyncError/");
            if (!root_dir.exists() || !root_dir.isDirectory()) {
                root_dir.mkdirs();
            }
            File file = new File(MyApplication.getContext().getCacheDir().getAbsolutePath() + "/SyncError/" + file_name);
            //如果文件存在，这里因为文件名是以时间来命名的，所以不必考虑读上一次文件的问题
            if (!file.exists()) {
                try {
                    // A failure here is only printed; the FileOutputStream below creates the file
                    // itself or throws, and that exception is printed too.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                // getBytes uses the platform default charset, and readFileContent decodes with the
                // same default.
                outputStream.write(errorInfo.getBytes());
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 保存错误信息的格式
     * @param error 捕捉到的OnErrorResponse error
     * @param json 上传的json
     * @param type 0：图片；
     * @param url 出错的接口
     * @return
     */
    private static String createErrorInfo(String error, String json, int type, String url) {
        // If put throws partway through, the keys already added stay, and that partial object is
        // still returned.
        JSONObject json_obj = new JSONObject();
        try {
            // Reloaded for every record so the id reflects the user stored now; when there is
            // none, the user_id key is left out.
            userBean = loadUser();
            if (userBean != null) {
                json_obj.put("user_id", userBean.getUser_id());
            }
            json_obj.put("os", OS_ANDROID);
            json_obj.put("type", type);
            json_obj.put("api", url);
            json_obj.put("request", json);
            json_obj.put("message", error);
            json_obj.put("time", TimeUtil.getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json_obj.toString();
    }

    /**
     * 读取已保存的错误信息文件名列表
     */
    public static List<String> readErrorFromFile(){
        StringBuilder stringBuilder = new StringBuilder("");
        List<String> stringList = new ArrayList<>();
        File root_dir = new File(MyApplication.getContext().getCacheDir().getAbsolutePath() + "/SyncError/");
        // If the folder was never created, isDirectory is false and an empty list comes back. Only
        // bare names are collected, which is the form readFileContent and deleteFile expect.
        if (root_dir.isDirectory()){
            // listFiles guarantees no order, so the list is not sorted by time.
            File[] files = root_dir.listFiles();
            for (File file : files) {
                stringList.add(file.getName());
            }
        }
        return stringList;
    }

    /**
     * 根据文件名读取内容
     * @param fileName 文件名
     */
    public static String readFileContent(String fileName){
        // The name is appended to the folder path unchanged.
        File file = new  File(MyApplication.getContext().getCacheDir().getAbsolutePath() + "/SyncError/" + fileName);
        StringBuilder stringBuilder = new StringBuilder("");

        // A missing file or a directory gives an empty string.
        if (file.isFile() && file.exists()){
            try {
                FileInputStream inputStream = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                // Reads 1024-byte chunks until read returns -1 at end of file.
                while ((len = inputStream.read(bytes)) > 0){
                    stringBuilder.append(new String(bytes, 0, len));
                }
                inputStream.close();
            } catch (Exception e){
                // A read error is printed, and whatever text was gathered before it is still
                // returned.
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();


    }

    /**
     * 根据文件名删除文件
     * @param fileName 文件名
     */
    public static void deleteFile(String fileName){
        File file = new File(MyApplication.getContext().getCacheDir().getAbsolutePath() + "/SyncError/" + fileName);
        // An unknown name does nothing, and the result of delete is ignored.
        if (file.isFile() && file.exists()){
            file.delete();
        }
    }


}
