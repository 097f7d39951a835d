/*
 * Saves, reads, checks for, renames and deletes text files kept in a named subdirectory. When
 * external storage is mounted, the folder comes from FileUtils.getOtherDir(context, childDir);
 * otherwise it is MemoryButler/Other/<childDir> under the app cache dir. Save, read, check and
 * rename each repeat this storage check on their own, so they reach the same file only while the
 * storage state stays the same between calls. Errors are printed and swallowed rather than thrown.
 * Deleting a directory runs on a background thread.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextReadWriteUtil {
    /**
     * Log tag for the calling-thread message in saveStringToSD.
     */
    private static final String TAG = "TextReadWriteUtil";
    /**
     * 往SD卡写入文件的方法
     *
     * @param fileName
     * @param write_str
     */
    public static void saveStringToSD(String fileName,
                                      String write_str,
                                      String childDir ,
                                      Context context,
                                      String childDir2) {
        // The write is done on whatever thread calls this, which is why the thread name is logged.
        Log.i(TAG, "saveStringToSD:所在线程 "+Thread.currentThread().getName());
        // 如果手机已插入sd卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = null;

            file = FileUtils.getOtherDir( context, childDir );
            // mkdirs also creates missing parents, so the FileOutputStream below can open a path
            // inside a folder that did not exist yet.
            if (!file.exists() || !file.isDirectory())
                file.mkdirs();

            String filename = file + "/" + fileName;

            FileOutputStream fos = null;
            try {
                // Opening without append truncates any existing file, so each save replaces the
                // previous content rather than adding to it.
                fos = new FileOutputStream(filename);
                // getBytes() uses the platform default charset, which on Android is UTF-8,
                // matching the UTF-8 reader in readStringFromSD.
                fos.write(write_str.getBytes());
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{  // 使用 cacheDir
            // Cache fallback path; for childDir "notes" this is
            // <cacheDir>/MemoryButler/Other/notes/, the same path readStringFromSD, haveFile and
            // reNameFile build.
            File file2 = new File(context.getCacheDir().getAbsolutePath()+"/MemoryButler/Other/"+childDir+"/");
            if (!file2.exists() || !file2.isDirectory()) file2.mkdirs();
            String filename = file2 + "/" + fileName;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filename);
                fos.write(write_str.getBytes());
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设定目标文件, 返回读到的字符串(可能为空)
     *
     * @param fileName
     * @return
     */
    public static String readStringFromSD(String fileName,
                                          String childDir,
                                          Context context,
                                          String childDir2){
        // Starts empty, so a missing file or a failed read returns "" (or whatever was read before
        // the failure) instead of null.
        StringBuilder sb = new StringBuilder("");
        // 如果手机已插入sd卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = null;
            // Unlike the save path, no directory is created here; a missing folder or file throws
            // FileNotFoundException, which is caught below and leaves the result empty.
            file = FileUtils.getOtherDir( context, childDir );
            String filename = file + "/" + fileName;
            // 打开文件输入流
            InputStream fis = null;
            try {
                fis = new FileInputStream(filename);
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                char[] buf = new char[1024];
                int len = 0;
                // Reads in chunks of up to 1024 chars until read returns -1; a 2500-char file
                // arrives as 1024, 1024 and 452.
                while ((len = isr.read(buf)) != -1) {
                    sb.append(new String(buf, 0, len));
                }
                fis.close();
                isr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            File file2 = new File(context.getCacheDir().getAbsolutePath()+"/MemoryButler/Other/"+childDir+"/");
            String filename = file2 + "/" + fileName;
            InputStream fis = null;
            try {
                fis = new FileInputStream(filename);
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                char[] buf = new char[1024];
                int len = 0;
                while ((len = isr.read(buf)) != -1) {
                    sb.append(new String(buf, 0, len));
                }
                fis.close();
                isr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();

    }

    /**
     * 判断存不存在该文件
     * @param filename
     * @return
     */
    public static boolean haveFile(  String filename,
                                     String childDir,
                                     Context context,
                                     String childDir2            ){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cacheDir = FileUtils.getOtherDir( context, childDir );
            // The File(parent, child) constructor joins the directory and the name without
            // building a "/" string by hand.
            File  file   =  new File(   cacheDir,filename );
            try{
                return file.exists();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            File file2 = new File(context.getCacheDir().getAbsolutePath()+"/MemoryButler/Other/"+childDir+"/"+filename);
            try{
                return file2.exists();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached only if an exists() call above throws.
        return false;

    }

    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     *
     * @param file 要删除的目录或文件
     */
    public static void deleteAllFile(final File file) {

        // A plain file is deleted at once on the calling thread.
        if( file.isFile() ){
            file.delete();
            return;
        }
        // 异步执行删除操作,删除完就将自己删除
        new Thread( new Runnable() {
            @Override
            public void run() {
                // Directories are emptied and removed on a new thread, so the method returns
                // before deletion finishes; a path that is neither a file nor a directory, such as
                // one that does not exist, is left alone.
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    // listFiles returns null on an I/O error; both null and an empty listing
                    // remove the directory directly.
                    if (files == null  || files.length == 0 ){
                        file.delete();
                        return;
                    }

                    // Each entry recurses, so files inside are deleted inline while every
                    // subdirectory starts its own thread.
                    for (File file1 : files) {
                        deleteAllFile(file1);
                    }
                    file.delete();
                }

            }

        }).start();

    }
    /**
     * Renames oldName to newName inside the same folder that the storage check selects; nothing
     * happens if the old file is absent.
     */
    public static void reNameFile( String oldName,String childDir,Context context,String childDir2,String  newName , String childDir3){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File  cacheDir  =  FileUtils.getOtherDir( context, childDir );
            File  oldFile  =  new File(   cacheDir,oldName );
            try{

                if (!oldFile.exists())  return;
                oldFile.renameTo(new File(cacheDir, newName));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            File file2 = new File(context.getCacheDir().getAbsolutePath()+"/MemoryButler/Other/"+childDir+"/"+oldName);
            try{
                if (file2.exists()){
                    // The target sits in the same cache folder, so the file only changes its name
                    // and does not move.
                    file2.renameTo(new File(context.getCacheDir().getAbsolutePath()+"/MemoryButler/Other/"+childDir+"/",newName));
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
