/*
 * Stores values in SharedPreferences as Gson JSON strings and reads them back as lists. The
 * writers take an Editor and commit at once, and the readers return an empty list when the key
 * holds nothing.
 */
package com.dravinix.memory_butler.Utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravinix.memory_butler.Beans.SearchBeanWithClassification;
import com.dravinix.memory_butler.MyApplication;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class SPListUtils {
    static Gson gson = new Gson();

    public static void setObjectToString(String key, Object data, SharedPreferences.Editor editor) {
        // clear drops every key in this preferences file on commit, so afterwards the file holds
        // only this one key.
        editor.clear();//先清除
        String data_string = gson.toJson(data);
        editor.putString(key, data_string);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Does the same as setObjectToString but keeps the other keys.
     */
    public static void setStringToString(String key, Object data, SharedPreferences.Editor editor) {
        String data_string = gson.toJson(data);
        editor.putString(key, data_string);
        editor.commit();
    }

    public static <T> List<T> getStringToCHEeanObject(String key, SharedPreferences SP) {
        List<T> dataList = new ArrayList<>();
        String data_string = SP.getString(key, null);
        if (data_string == null) {
            // A missing key is reported to TCAgent as an error before the empty list is returned.
            TCAgent.onError(MyApplication.getContext(), new MyException("onCreate:SharePreferences--shareP.getString(key, null)取出String为null SharePreference中没有写入String Json"));
            return dataList;
        }
        // Parses the JSON as a list of ListBeanXX, whatever T the caller names.
        dataList = new Gson().fromJson(data_string, new TypeToken<ArrayList<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX>>() {
        }.getType());
        return dataList;
    }

    public static <T> List<T> getStringToString(String key, SharedPreferences SP) {
        List<T> dataList = new ArrayList<>();
        String data_string = SP.getString(key, null);
        if (data_string == null) {
            return dataList;
        }
        dataList = new Gson().fromJson(data_string, new TypeToken<ArrayList<T>>() {
        }.getType());
        return dataList;
    }
}
