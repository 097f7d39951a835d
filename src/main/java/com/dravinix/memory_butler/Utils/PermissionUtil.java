/*
 * Checks whether the app holds the storage or network-change permission and, only if it is
 * missing, asks the user for it through the support library. Each request uses its own request
 * code, 1 for storage and 2 for network state, so the activity receiving the permission result can
 * tell the two answers apart.
 */
package com.dravinix.memory_butler.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

public class PermissionUtil extends AppCompatActivity {

    private static final String TAG = "PermissionUtil";

    // 存储权限
    public static void storagePermission(Context context){

//      读写文件权限
        String[] mPerstorage={ // 存储权限
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        //如果权限被拒绝
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions((Activity) context,mPerstorage,1);
        }
    }

    // 改变网络权限
    public static void changeNetworkStatePermission(Context context){
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CHANGE_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            String[] permission={ // 改变网络权限
                    Manifest.permission.CHANGE_NETWORK_STATE
            };

            // The context is cast to Activity, so callers must pass an Activity; any other Context
            // throws a ClassCastException here.
            ActivityCompat.requestPermissions((Activity) context, permission,2);
        }
    }
}
