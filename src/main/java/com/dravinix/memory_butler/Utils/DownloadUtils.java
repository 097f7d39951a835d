/*
 * Queues an APK download with the system DownloadManager into a MemoryButler folder under the
 * public Downloads directory, then registers a receiver for the download-complete broadcast. When
 * the broadcast arrives, checkStatus looks up the stored download id. On success it hands the file
 * to the package installer through a view intent, and on failure it shows a toast. downloadAPK
 * must run before any broadcast is handled, because it sets both downloadManager and downloadId,
 * which checkStatus reads.
 */
package com.dravinix.memory_butler.Utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class DownloadUtils {

	/**
	 * Used to get system services, register the receiver, show toasts and start the installer;
	 * because the installer intent carries FLAG_ACTIVITY_NEW_TASK, a non-Activity context works
	 * here.
	 */
	private Context mContext;
	/**
	 * Assigned only in downloadAPK, so checkStatus and the install methods depend on that call
	 * having run first.
	 */
	private DownloadManager downloadManager;
	private static final String TAG = "DownloadUtils";



	public  DownloadUtils(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * 下载安装文件
	 * @param url
	 * @param name
	 */
	public void downloadAPK(String url, String name){
		//创建下载请求
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		//禁止漫游时下载
		request.setAllowedOverRoaming(false);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);  //设置下载的时候显示通知
		request.setTitle("记忆管家新版本");
		request.setDescription("记忆管家正在下载");
		request.setVisibleInDownloadsUi(true);  //下载可见，默认是可见
		// Logs the enabled-setting state that PackageManager reports for this app's own package;
		// it is for diagnostics only and does not change the request.
		Log.i(TAG, "downloadAPK: DownLoadManager状态：" + mContext.getPackageManager().getApplicationEnabledSetting(mContext.getPackageName()));

		//设置下载文件存放路径: the app's folder in Downloads, as Android 10 and later take only a standard directory
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, createFile() + name);

		//获取DownloadManager
		downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		//将下载请求加入下载队列
		downloadId = downloadManager.enqueue(request);
		//注册广播接收者，监听下载状态
		mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}
	/**
	 * Set from the value enqueue returns; a second downloadAPK call overwrites it, after which
	 * only the newer download is checked.
	 */
	private long downloadId;
	/**
	 * The broadcast's extras are never read; checkStatus finds the download again by querying on
	 * downloadId.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkStatus();
		}
	};

	/**
	 * An empty cursor, for example when the download row no longer exists, is ignored. The paused,
	 * pending and running states do nothing, so only success or failure leads to any action.
	 */
	private void checkStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		//通过下载的id查找
		query.setFilterById(downloadId);
		Cursor cursor = downloadManager.query(query);
		if (cursor.moveToFirst()) {
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
				case DownloadManager.STATUS_PAUSED:
				case DownloadManager.STATUS_PENDING:
				case DownloadManager.STATUS_RUNNING:
					//正在下载，不做任何事情
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					//完成，获取下载文件的本地uri并安装
					String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					// COLUMN_LOCAL_URI can be null, and in that case nothing is installed.
					if (uriString != null) {
						// From Android 7 a file: link in an intent throws, so the download's content link is given there.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							installAPK(downloadManager.getUriForDownloadedFile(downloadId));
						} else {
							// Below Android 7, the stored local URI is reduced to an absolute path
							// and wrapped again as a file: link for the installer.
							uriString = new File(Uri.parse(uriString).getPath()).getAbsolutePath();
							installAPK(Uri.parse("file://" + uriString));
						}
					}
					break;
				case DownloadManager.STATUS_FAILED:
					//提示下载失败
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}


	private void installAPK(){
		Uri uri = downloadManager.getUriForDownloadedFile(downloadId);

		Log.i(TAG, "installAPK0: " + uri + " *** " + uri.toString());
		String uriString = uri.toString();
		String string1 = uriString.substring(10,uriString.length());
		if (uri!=null) {
			Uri uri1 = Uri.parse("file:///" + string1);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			Log.i(TAG, "installAPK1: " + " *** " + uri1.toString());
			intent.setDataAndType(uri1, "application/vnd.android.package-archive");   // 安装包的类型
			//从非Activity的Context启动需要新的任务
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);

		}

	}

	/**
	 * Opens the system package installer for the given link; the read-grant flag lets the
	 * installer open a content link owned by the download provider.
	 */
	private void installAPK(Uri uri){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Log.i(TAG, "installAPK1: " + " *** " + uri.toString());
		intent.setDataAndType(uri, "application/vnd.android.package-archive");   // 安装包的类型
		//从非Activity的Context启动需要新的任务
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}


	/**
	 * 创建下载目录
	 * @return 下载目录的相对路径
	 */
	private String createFile(){
		//1、新建保存根目录
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// When storage is mounted, the folder is made under public Downloads, which is where
			// downloadAPK's request points; mkdirs also creates missing parents.
			File root_dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/MemoryButler/");
			if (!root_dir.exists() || !root_dir.isDirectory()) {
				root_dir.mkdirs();
			}
		} else {
			File root_dir = new File(mContext.getCacheDir().getAbsolutePath() + "/MemoryButler/");
			if (!root_dir.exists() || !root_dir.isDirectory()) {
				root_dir.mkdirs();
			}
		}
        // The same relative part is returned whichever branch ran; downloadAPK appends the name to
        // it, so a name of "app.apk" lands at Downloads/MemoryButler/app.apk.
        return "MemoryButler/";

	}

}
