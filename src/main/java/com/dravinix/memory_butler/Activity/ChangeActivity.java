package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChangeActivity extends BaseActivity {

  @BindView(R.id.toolbar_tv_left) TextView toolbarTvLeft;
  @BindView(R.id.toolbar_tv_title_right) TextView toolbarTvTitleRight;
  @BindView(R.id.toolbar_tv_title_name) TextView toolbarTvTitleName;
  @BindView(R.id.change_item_photo) TextView changeItemPhoto;
  @BindView(R.id.change_item_camera) TextView changeItemCamera;
  private static final int CAMERA = 1;
  private Uri photoUri;//这是图片路径，下面有用到
  private String photoPath;//这是图片的地址

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change);
    ButterKnife.bind(this);
    toolbarTvTitleRight.setVisibility(View.GONE);

    toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this,R.string.change_background));
  }

  @OnClick({R.id.change_item_photo, R.id.change_item_camera,R.id.toolbar_tv_left})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.toolbar_tv_left:
        finish();
        break;
      case R.id.change_item_photo:
        Log.i("Change","相册");
        break;
      case R.id.change_item_camera:
        Log.i("Change","相机");
        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //调用uri，获取系统的相机
        photoUri = Uri.fromFile(createImgFile());
        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
        startActivityForResult(intent_camera,CAMERA);
        break;
    }
  }



  //创建图片的路径
  public File createImgFile(){
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imgName = "img" + timeStamp +".jpg";
    File fileDir;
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
      outFile.createNewFile();
    }catch (IOException e) {
      e.printStackTrace();
    }
    photoPath = outFile.getAbsolutePath();
    return outFile;
  }
}
