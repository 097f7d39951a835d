/*
 * Shows a grid of 18 built-in cover icons and returns the one the user taps to the activity that
 * started it. onCreate binds the views, sets the toolbar title and hides the toolbar's right-hand
 * view. It then fills imageList from icons before handing that list to a SimpleAdapter for the
 * grid. A tap puts the tapped icon's resource ID in the "system_image" extra, sets result code 3
 * and finishes.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个集合的界面,展示所有系统给定的图片
 */

public class PackageImageActivity extends BaseActivity {

  @BindView(R.id.toolbar_tv_left)
  TextView toolbarTvLeft;

  @BindView(R.id.toolbar_tv_title_right)
  TextView toolbarTvTitleRight;

  @BindView(R.id.toolbar_tv_title_name)
  TextView toolbarTvTitleName;

  @BindView(R.id.package_image_grid_view)
  GridView packageImageGridView;

  /**
   * 系统所提供的ICON
   */
  private int icons[] = new int[]{R.mipmap.sport, R.mipmap.food, R.mipmap.social, R.mipmap.children,
          R.mipmap.cat, R.mipmap.english, R.mipmap.movie, R.mipmap.sun, R.mipmap.teachnology,
          R.mipmap.law, R.mipmap.mind, R.mipmap.history, R.mipmap.trail, R.mipmap.live,
          R.mipmap.education, R.mipmap.film, R.mipmap.math, R.mipmap.music,
  };


  private SimpleAdapter simpleAdapter;

  /**
   * 系统所提供的Icon集合
   */
  private List<Map<String, Object>> imageList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_package_image);
    // Must run before the toolbar calls below, because it fills the @BindView fields those lines
    // use.
    ButterKnife.bind(this);
    toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this, R.string.default_cover));
    toolbarTvTitleRight.setVisibility(View.GONE);
    // The list is filled before the adapter is built, so the grid has all 18 entries when it is
    // first attached.
    initData();
    initViews();
  }

  private void initViews() {
    // Each "image" value is an Integer resource ID, which SimpleAdapter applies as an image
    // resource to the grid_item_image ImageView.
    simpleAdapter = new SimpleAdapter(getApplicationContext(), imageList, R.layout.grid_item_icon, new String[]{"image"}, new int[]{R.id.grid_item_image});
    packageImageGridView.setAdapter(simpleAdapter);
    packageImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 点击之后当前的图片资源ID交回调用界面
        Log.i("Package", "点击的图片" + position + "**" + icons[position]);
        // The grid position equals the index into icons because imageList was built from icons in
        // order. For example, position 2 returns R.mipmap.social.
        Intent intent = new Intent();
        intent.putExtra("system_image", icons[position]);
        setResult(3, intent);
        finish();
      }
    });
  }

  private void initData() {
    for (int i = 0; i < icons.length; i++) {
      Map<String, Object> mapStr = new HashMap<>();
      mapStr.put("image", icons[i]);
      imageList.add(mapStr);
    }
  }

  @OnClick(R.id.toolbar_tv_left)
  public void onClick() {
    // Finishing without setResult gives the caller RESULT_CANCELED and no extra.
    finish();
  }
}
