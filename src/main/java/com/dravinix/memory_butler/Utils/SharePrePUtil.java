/*
 * Persists small pieces of app state as key-value pairs in Android SharedPreferences, each topic
 * in its own private preference file opened from the application context that MyApplication holds.
 * Save methods write all values of a topic in one editor transaction. Read methods return the
 * stored values, or a per-key default when nothing was saved. Clear methods empty a topic's whole
 * file, so its next read yields those defaults. Several readers pack their values into a new
 * HashMap keyed by the storage key strings. Login data and the shop channel share the loginInfo
 * file, and the generic putBoolean/getBoolean pair lazily caches the comfig file in the static
 * field.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravinix.memory_butler.Beans.SavePackageSelectBean;
import com.dravinix.memory_butler.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class SharePrePUtil {


    //数据只保存在shared_prefs里面，所以，对这部分数据的操作就处理在这里
    static SharedPreferences sp;

    //保存是否第一登陆
    public static void saveIsFirst(Boolean isFirst) {
        // A null Boolean throws NullPointerException when it is unboxed for putBoolean; commit
        // writes synchronously and its success result is ignored.
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("first", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }

    /**
     * Returns a one-entry map under key isFirst; a missing value reads as false, so nothing saved
     * and an explicit false look the same to callers.
     */
    public static Map<String, Boolean> readIsFirst() {
        Map<String, Boolean> map = new HashMap<>();
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("first", Context.MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("isFirst", false);
        map.put("isFirst", isFirst);
        return map;
    }

    //保存登录信息
    private static SharedPreferences getLoginInfoSharedPref() {
        // Single source of the loginInfo file, so the token, expiry and shop channel methods all
        // read and write the same store.
        Context context = MyApplication.getContext();
        return context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    }

    public static void saveLoginInfo(String accessToken, int expireAt) {
        SharedPreferences sp = getLoginInfoSharedPref();
        SharedPreferences.Editor editor = sp.edit();
        // Both values go in one commit, so they are stored together or not at all.
        editor.putString("access_token", accessToken);
        editor.putInt("expire_at", expireAt);
        editor.commit();
    }

    public static Map<String, Object> readLoginInfo() {
        Map<String, Object> map = new HashMap<>();
        SharedPreferences sp = getLoginInfoSharedPref();
        String accessToken = sp.getString("access_token", null);
        // Missing values come back as a null token and an expiry of 0; the map holds a String and
        // an Integer, so callers must cast by key.
        int expireAt = sp.getInt("expire_at", 0);
        map.put("access_token", accessToken);
        map.put("expire_at", expireAt);
        return map;
    }

    /**
     * Null when no login was saved or after clearLoginInfo.
     */
    public static String getAccessToken() {
        SharedPreferences sp = getLoginInfoSharedPref();
        return sp.getString("access_token", null);
    }

    public static Integer getShopChannelId() {
        SharedPreferences loginStatusInfo = getLoginInfoSharedPref();
        // contains separates never-saved from stored, and the -1 fallback is not reached because
        // the key exists; null therefore means no channel, e.g. before saveShopChannel or after
        // clearLoginInfo.
        if (loginStatusInfo.contains("shop_channel_id")) {
            return loginStatusInfo.getInt("shop_channel_id", -1);
        } else {
            return null;
        }
    }

    public static String getShopChannelTitle() {
        SharedPreferences loginStatusInfo = getLoginInfoSharedPref();
        return loginStatusInfo.getString("shop_channel_title", null);
    }

    public static void saveShopChannel(int id, String title) {
        SharedPreferences loginStatusInfo = getLoginInfoSharedPref();
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later getShopChannelId in this process already sees the new id.
        loginStatusInfo.edit()
                .putInt("shop_channel_id", id)
                .putString("shop_channel_title", title)
                .apply();
    }

    public static void clearLoginInfo() {
        SharedPreferences sp = getLoginInfoSharedPref();
        SharedPreferences.Editor editor = sp.edit();
        // Empties the whole loginInfo file, which also removes shop_channel_id and
        // shop_channel_title.
        editor.clear();
        editor.commit();
    }


    //保存卡片信息
    public static void saveCardInfo(String packageName, Boolean autoLearn, String packageId, String groupTitle) {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("cardInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("package_name", packageName);
        // autoLearn is unboxed here, so a null argument throws NullPointerException.
        editor.putBoolean("auto_learn", autoLearn);
        editor.putString("package_id", packageId);
        editor.putString("group_title", groupTitle);
        editor.commit();
    }

    public static Map<String, Object> readCardInfo() {
        Map<String, Object> map = new HashMap<>();
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("cardInfo", Context.MODE_PRIVATE);
        String PackageName = sp.getString("package_name", null);
        // auto_learn defaults to true when absent, while the three strings default to null.
        boolean AutoLearn = sp.getBoolean("auto_learn", true);
        String packageId = sp.getString("package_id", null);
        String groupTitle = sp.getString("group_title", null);
        map.put("package_name", PackageName);
        map.put("auto_learn", AutoLearn);
        map.put("package_id", packageId);
        map.put("group_title", groupTitle);
        return map;
    }

    public static void clearCardInfo() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("cardInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    //保存需要选中的卡包数据
    public static void saveSelectPackageInfo(SavePackageSelectBean bean) {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("selectPackageInfo", Context.MODE_PRIVATE);
        // Copies the bean's five fields into the selectPackageInfo file under the camelCase keys
        // that readSelectPackageInfo reads back; a null bean throws NullPointerException here.
        String Name = bean.getPackageName();
        String groupName = bean.getGroupName();
        String lastPackageName = bean.getLastPackageName();
        String lastGroupName = bean.getLastGroupName();
        boolean isLearn = bean.isAutoLearn();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("packageName", Name);
        editor.putBoolean("autoLearn", isLearn);
        editor.putString("groupName", groupName);
        editor.putString("lastPackageName", lastPackageName);
        editor.putString("lastGroupName", lastGroupName);
        editor.commit();
    }

    public static SavePackageSelectBean readSelectPackageInfo() {
        SavePackageSelectBean bean = new SavePackageSelectBean();
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("selectPackageInfo", Context.MODE_PRIVATE);
        String packageName = sp.getString("packageName", null);
        String groupName = sp.getString("groupName", null);
        String lastPackageName = sp.getString("lastPackageName", null);
        String lastGroupName = sp.getString("lastGroupName", null);
        // Always returns a new bean, never null: with nothing saved every name is null and
        // autoLearn is true.
        boolean isLearn = sp.getBoolean("autoLearn", true);
        bean.setPackageName(packageName);
        bean.setGroupName(groupName);
        bean.setLastPackageName(lastPackageName);
        bean.setLastGroupName(lastGroupName);
        bean.setAutoLearn(isLearn);
        return bean;
    }

    public static void clearSelectPackageInfo() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("selectPackageInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    //付款id  payment_id
    public static void setPayment_id(String payment_id) {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("payment_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored under the same name as its file; getPayment_id returns null until this has been
        // called.
        editor.putString("payment_id", payment_id);
        editor.commit();
    }

    public static String getPayment_id() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("payment_id", Context.MODE_PRIVATE);
        return sp.getString("payment_id", null);
    }

    public static void setWeiPayResult(int weiPayResult) {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("weiPay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Editor.clear is applied before the puts of the same editor regardless of call order, so
        // the file ends up holding only the new weiPayResult.
        editor.clear();
        editor.putInt("weiPayResult", weiPayResult);
        editor.commit();
    }

    /**
     * Returns -1 when nothing was saved or after clearWeiPayResult, so a caller can tell no result
     * from a stored one.
     */
    public static int getWeiPayResult() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("weiPay", Context.MODE_PRIVATE);
        return sp.getInt("weiPayResult", -1);
    }

    public static void clearWeiPayResult() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("weiPay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static void saveIgnoreVersion(String ignoreName) {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("versionInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Overwrites the single remembered version name; readIgnoreVersion returns null until one
        // is saved.
        editor.putString("versionName", ignoreName);
        editor.commit();
    }

    public static String readIgnoreVersion() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("versionInfo", Context.MODE_PRIVATE);
        return sp.getString("versionName", null);
    }

    public static void saveGuide(int guideNumber) {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("guideNumber", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Any int is stored as given; readGuide falls back to its default only when nothing was
        // ever stored.
        editor.putInt("guideNumber", guideNumber);
        editor.commit();
    }


    public static int readGuide() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("guideNumber", Context.MODE_PRIVATE);
        return sp.getInt("guideNumber", 8);  //二进制为1000（从后往前）
    }


    public static void saveClassifyGuide(boolean isShown) {
        // The context comes from getApplication here; preference files are per app, so the same
        // classifyGuide file is opened as from any other context of the app.
        Context context = MyApplication.getApplication();
        SharedPreferences sp = context.getSharedPreferences("classifyGuide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isShown", isShown);
        editor.commit();
    }

    public static boolean readClassifyGuide() {
        Context context = MyApplication.getApplication();
        SharedPreferences sp = context.getSharedPreferences("classifyGuide", Context.MODE_PRIVATE);
        // False until saveClassifyGuide(true) has been stored.
        return sp.getBoolean("isShown", false);
    }

    //清除发现页面引导记录
    public static void clearFindGuide() {
        Context context = MyApplication.getContext();
        // Uses the same findNumber file as findGuide, so readFindGuide returns 0 after this.
        SharedPreferences sp = context.getSharedPreferences("findNumber", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    //清除搜索历史记录
    public static void clearSearchHistory() {
        Context context = MyApplication.getApplication();
        // Removes every key in the searchHistory file in one commit.
        SharedPreferences sp = context.getSharedPreferences("searchHistory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    //保存发现页面引导记录
    public static void findGuide(int findNumber) {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("findNumber", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("findNumber", findNumber);
        editor.commit();
    }

    /**
     * Returns 0 when findGuide has never stored a value or after clearFindGuide.
     */
    public static int readFindGuide() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("findNumber", Context.MODE_PRIVATE);
        return sp.getInt("findNumber", 0);
    }

    public static void saveFirstLoginTime(long fistTime, long firstReviewTime) {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("first_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("first_time", fistTime);
        // Both timestamps go in one commit, so readFirstLoginTime sees them together.
        editor.putLong("first_review_time", firstReviewTime);
        editor.commit();
    }

    public static Map<String, Long> readFirstLoginTime() {
        Map<String, Long> map = new HashMap<>();
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("first_time", Context.MODE_PRIVATE);
        // Missing timestamps read as 0L; the map holds both as Long under the keys they were
        // stored with.
        long first_time = sp.getLong("first_time", 0L);
        long first_review_time = sp.getLong("first_review_time", 0L);
        map.put("first_time", first_time);
        map.put("first_review_time", first_review_time);
        return map;
    }

    //清除第一次登陆时间数据
    public static void clearFirstLoginTime() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("first_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // After this, readFirstLoginTime returns 0 for both keys.
        editor.clear();
        editor.commit();
    }

    //保存版本号
    public static void saveNowVersion(int version) {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("version", version);
        editor.commit();
    }

    public static int readNowVersion() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        // Returns 0 when saveNowVersion has never run.
        return sp.getInt("version", 0);
    }

    public static void setShowMemoryTip(boolean savememory) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("showMemoryTip", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("showMemory", savememory);
        edit.commit();
    }

    public static boolean getMemoryTip() {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("showMemoryTip", Context.MODE_PRIVATE);
        // Defaults to false when setShowMemoryTip was never called.
        boolean showMemory = sharedPreferences.getBoolean("showMemory", false);
        return showMemory;
    }

    public static void setLoadBackground(int state) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("loadBackground", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("state", state);
        edit.commit();
    }

    public static int getLoadBackground() {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("loadBackground", Context.MODE_PRIVATE);
        // Returns 0 when no state was saved or after clearLoadBackground.
        int state = sharedPreferences.getInt("state", 0);
        return state;
    }

    public static void clearLoadBackground() {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("loadBackground", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();
    }

    public static void saveKillData(Map<String, Object> map) {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("killData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // kill is always written as -1 while readKillData falls back to 0, so a caller can tell
        // saved data from an empty file.
        editor.putInt("kill", -1);
        // Each map value is cast to String, so a non-String value throws ClassCastException; an
        // absent key gives null, and putString with null removes that key, which reads back as
        // null.
        editor.putString("content", (String) map.get("content"));
        editor.putString("content_back", (String) map.get("content_back"));
        editor.putString("detail", (String) map.get("detail"));
        editor.putString("refer", (String) map.get("refer"));
        editor.putString("local_image", (String) map.get("local_image"));
        editor.putString("local_image_back", (String) map.get("local_image_back"));
        editor.putString("local_image_back", (String) map.get("local_image_back"));
        editor.putString("mImagePathBack", (String) map.get("mImagePathBack"));
        editor.putString("mImagePath", (String) map.get("mImagePath"));
        editor.commit();
    }

    public static Map<String, Object> readKillData() {
        Map<String, Object> map = new HashMap<>();
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("killData", Context.MODE_PRIVATE);
        // Returns a nine-entry map with kill as an Integer and every other entry as a String or
        // null.
        int kill = sp.getInt("kill", 0);
        String content = sp.getString("content", null);
        String content_back = sp.getString("content_back", null);
        String detail = sp.getString("detail", null);
        String refer = sp.getString("refer", null);
        String local_image = sp.getString("local_image", null);
        String local_image_back = sp.getString("local_image_back", null);
        String mImagePath = sp.getString("mImagePath", null);
        String mImagePathBack = sp.getString("mImagePathBack", null);

        map.put("kill", kill);
        map.put("content", content);
        map.put("content_back", content_back);
        map.put("detail", detail);
        map.put("refer", refer);
        map.put("local_image", local_image);
        map.put("local_image_back", local_image_back);
        map.put("mImagePath", mImagePath);
        map.put("mImagePathBack", mImagePathBack);
        return map;
    }

    public static void clearKillData() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("killData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // After clearing, readKillData reports kill 0 and null strings.
        editor.clear();
        editor.commit();
    }

    //在comfig中存储布尔值
    public static void putBoolean(String key,Boolean value){
        // Opens the comfig file on first use and caches it in the static sp, which only this
        // method and getBoolean use; a null value throws NullPointerException on unboxing.
        if (sp==null) {
            sp=MyApplication.getContext().getSharedPreferences("comfig",Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(key,value).commit();
    }

    /**
     * Same lazy open as putBoolean, so either can be called first; defValue is returned when the
     * key was never stored.
     */
    public static boolean getBoolean(String key,boolean defValue){
        if (sp==null) {
            sp=MyApplication.getContext().getSharedPreferences("comfig",Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

}
