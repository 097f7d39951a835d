/*
 * Starts the queued download named by the intent's "uuid" extra. It looks the item up in
 * ShareDiyPackageManager.missionList and calls startDownLoad. If the intent is null or the uuid is
 * not queued, nothing starts.
 */
package com.dravinix.memory_butler.Service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.dravinix.memory_butler.Download.ShareDiyPackageManager

class SharePackageDownService : Service() {
    override fun onBind(intent: Intent?): IBinder { TODO("not implemented") }

    //如果想要该Service 持久存在，那么需要把返回值改成为START_STICKY
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val uuid = intent?.getStringExtra("uuid")
        ShareDiyPackageManager.missionList[uuid]?.startDownLoad()
        return super.onStartCommand(intent, flags, startId)
    }
}
