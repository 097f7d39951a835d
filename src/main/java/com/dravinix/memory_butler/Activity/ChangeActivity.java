/*
 * Lets the user replace the app background with a picture taken by the camera or picked from the
 * gallery. For the camera, createImgFile makes an empty file and records its path in photoPath,
 * and the camera gets a FileProvider URI to write into. For the gallery, a pick intent is started
 * instead. onActivityResult copies the picture's bytes into own_background.jpg, saves that name on
 * the first stored UserBean, resets BackgroundManager, and closes this screen and
 * BackgroundActivity. photoPath is kept in the saved instance state so a camera result can still
 * find its file if the activity is recreated while the camera is open.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ActivityManagerUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.Constant;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.manager.BackgroundManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChangeActivity extends BaseActivity {

  @BindView(R.id.toolbar_tv_left) TextView toolbarTvLeft;
  @BindView(R.id.toolbar_tv_title_right) TextView toolbarTvTitleRight;
  @BindView(R.id.toolbar_tv_title_name) TextView toolbarTvTitleName;
  @BindView(R.id.change_item_photo) TextView changeItemPhoto;
  @BindView(R.id.change_item_camera) TextView changeItemCamera;
  /**
   * Request codes; onActivityResult uses them to decide whether to read the picture from photoPath
   * or from the returned content URI.
   */
  private static final int CAMERA = 1;
  private static final int ALBUM = 2;
  /** The user's own picture, kept in FileUtils' images folder where BackgroundManager reads it. */
  private static final String OWN_BACKGROUND = "own_background.jpg";
  /**
   * Content URI handed to the camera as EXTRA_OUTPUT; it is set only in the camera branch.
   */
  private Uri photoUri;//这是图片路径，下面有用到
  /**
   * Absolute path of the file the camera writes. It is set as a side effect of createImgFile and
   * read back for CAMERA results.
   */
  private String photoPath;//这是图片的地址

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores the camera target path; otherwise a camera result arriving after recreation would
    // open a null path.
    if (savedInstanceState != null) {
      photoPath = savedInstanceState.getString("photoPath");
    }
    setContentView(R.layout.activity_change);
    ButterKnife.bind(this);
    toolbarTvTitleRight.setVisibility(View.GONE);

    toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this,R.string.change_background));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("photoPath", photoPath);
  }

  @OnClick({R.id.change_item_photo, R.id.change_item_camera,R.id.toolbar_tv_left})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.toolbar_tv_left:
        finish();
        break;
      case R.id.change_item_photo:
        Log.i("Change","相册");
        // The gallery returns its choice as a content URI in the result Intent's data.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
        break;
      case R.id.change_item_camera:
        Log.i("Change","相机");
        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //调用uri，获取系统的相机
        photoUri = FileProvider.getUriForFile(this, Constant.FILE_PROVIDER_AUTHORITY, createImgFile());
        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
        startActivityForResult(intent_camera,CAMERA);
        break;
    }
  }

  /**
   * Keeps the taken or chosen picture as the user's background, then closes this screen and
   * BackgroundActivity, as GridAdapter does for a built-in one.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returns early when the request was cancelled or failed, or when a gallery result has no URI.
    // A camera result is not checked for data, because the picture is already in photoPath.
    if (resultCode != RESULT_OK || (requestCode == ALBUM && (data == null || data.getData() == null))) {
      return;
    }
    // try-with-resources closes both streams on every path. Each new picture overwrites the same
    // own_background.jpg.
    try (InputStream in = requestCode == CAMERA ? new FileInputStream(photoPath) : getContentResolver().openInputStream(data.getData());
         OutputStream out = new FileOutputStream(FileUtils.createFile(this, OWN_BACKGROUND, "images"))) {
      // Copies in 8 KB chunks until read returns -1 at end of stream.
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } catch (IOException e) {
      e.printStackTrace();
      // On an I/O error the database is left unchanged, so the previous background name stays in
      // use.
      return;
    }
    UserBeanDao userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
    // Assumes at least one UserBean row exists; an empty table makes get(0) throw
    // IndexOutOfBoundsException.
    UserBean userBean = userBeanDao.loadAll().get(0);
    userBean.setBackground(OWN_BACKGROUND);
    userBeanDao.update(userBean);
    // Runs only after both the copy and the database update have succeeded.
    BackgroundManager.getInstance().reset();
    ActivityManagerUtil.getInstance().finishActivity(BackgroundActivity.class);
    finish();
  }


  //创建图片的路径
  public File createImgFile(){
    // The name has second resolution, so two shots within the same second map to the same file,
    // which is deleted and recreated below.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imgName = "img" + timeStamp +".jpg";
    File fileDir;
    // Uses the external cache directory when external storage is mounted, and the app's external
    // Pictures directory otherwise.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
      //MEDIA_MOUNTED 是SD可用
      fileDir = this.getExternalCacheDir();
    }else {
      fileDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }
    File outFile = new File(fileDir,imgName);
    try {
      if (outFile.exists()){
        outFile.delete();
      }
      // A failure to create the file is only logged; the path is still recorded and returned.
      outFile.createNewFile();
    }catch (IOException e) {
      e.printStackTrace();
    }
    photoPath = outFile.getAbsolutePath();
    return outFile;
  }
}
