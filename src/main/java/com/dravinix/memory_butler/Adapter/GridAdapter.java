/*
 * Shows the available background images in a RecyclerView whose first row is a blank spacer, so
 * each later row binds imageList[position - 1]. The first image slot acts as the default choice:
 * it shows a bundled image, and tapping it clears the saved background. Tapping an image that is
 * already on disk saves its file name as the user's background, resets BackgroundManager and
 * closes BackgroundActivity and the hosting BackgroundImageActivity. Tapping one that is not on
 * disk first downloads it with a progress view and applies the same steps once the disk write
 * reports completion. A check mark shows which slot matches the saved background.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dravinix.memory_butler.Activity.BackgroundActivity;
import com.dravinix.memory_butler.Activity.BackgroundImageActivity;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.HttpCallBack;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ActivityManagerUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.DownProgressView;
import com.dravinix.memory_butler.manager.BackgroundManager;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GridAdapter extends RecyclerView.Adapter {
    private List<String> imageList;
    public Context mContext;
    /**
     * The value 2 keeps the spacer row apart from the default view type 0 that every other row
     * gets from the superclass.
     */
    private final int TOP_BLANK_VIEW_TYPE = 2;

    public GridAdapter(List<String> imageList, Context mContext) {
        this.imageList = imageList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TOP_BLANK_VIEW_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_view_top_blank, parent, false);
            return new TopBlankSpaceHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_view, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //加入一个空项目，用以顶到第一栏
        if (position != 0) {
            GridViewHolder gridHolder = (GridViewHolder) holder;
            gridHolder.setData(imageList.get(position - 1), position - 1);
        }

    }

    @Override
    public int getItemCount() {
        // One row is added for the blank spacer in front of the images.
        return imageList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TOP_BLANK_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_grid_view_iv_background)
        ImageView itemGridViewIvBackground;
        @BindView(R.id.item_grid_view_iv_down)
        ImageView itemGridViewIvDown;
        @BindView(R.id.item_grid_view_iv_down_finish)
        ImageView itemGridViewIvDownFinish;
        @BindView(R.id.item_grid_view_down_progress)
        DownProgressView itemGridViewDownProgress;
        @BindView(R.id.item_grid_view_fl_down_progress)
        FrameLayout itemGridViewFlDownProgress;
        private static final int DOWN_IMAGE = 0;
        private static final int SHOW_IMAGE = 1;
        private FrameLayout itemGridViewFlProgress;
        private RelativeLayout itemGridViewRvMain;
        private UserBeanDao userBeanDao;
        private UserBean userBean;
        private PopupWindow netPopup;
        private static final String TAG = "GridViewHolder";

        /**
         * ButterKnife.bind fills the annotated fields. Two more views are looked up by hand, and
         * each holder loads the first stored user row for reading and saving the background
         * choice.
         */
        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemGridViewFlProgress = (FrameLayout) itemView.findViewById(R.id.item_grid_view_fl_progress);
            itemGridViewRvMain = (RelativeLayout) itemView.findViewById(R.id.item_grid_view_rv_main);
            userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
            userBean = userBeanDao.loadAll().get(0);

        }

        public void setData(final String imageName, final int position) {

            // The base image URL built from an empty path is joined with the image name and a
            // fixed suffix to form the preview and download addresses.
            String url = CommonURL.getImageURL("");
            // Data index 0 is the default slot: it shows the bundled background and never offers a
            // download.
            if (position == 0) {
                itemGridViewRvMain.setVisibility(View.VISIBLE);
                itemGridViewIvBackground.setImageResource(R.mipmap.back_image);
                itemGridViewIvDown.setVisibility(View.GONE);

            } else {
                //添加空格顶到第一个，故位置顺推一位
                itemGridViewRvMain.setVisibility(View.GONE);
                // The row stays hidden until Glide reports the preview ready. Returning false from
                // both callbacks keeps Glide's own handling, so it still sets the drawable or
                // applies its error handling.
                Glide.with(mContext).load(url + imageName + "@2x.png-premin")
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                                Toast.makeText(MyApplication.getContext(), CommonUtil.getGlobalizationString(mContext, R.string.image_load_error), Toast.LENGTH_SHORT).show();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                itemGridViewRvMain.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(itemGridViewIvBackground);
                //有文件去掉下载
                if (FileUtils.isHaveFile(mContext, imageName + "@2x.png", "images")) {
                    itemGridViewIvDown.setVisibility(View.GONE);
                } else {
                    itemGridViewIvDown.setVisibility(View.VISIBLE);
                }

                itemGridViewIvDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDownImage(imageName);

                    }
                });
            }

            if (TextUtils.isEmpty(userBean.getBackground())) {
                if (position == 0) {
                    itemGridViewIvDownFinish.setVisibility(View.VISIBLE);
                } else {
                    itemGridViewIvDownFinish.setVisibility(View.GONE);
                }

            } else {
                if (userBean.getBackground().equals(imageName + "@2x.png")) {
                    itemGridViewIvDownFinish.setVisibility(View.VISIBLE);
                } else {
                    itemGridViewIvDownFinish.setVisibility(View.GONE);
                }
            }


            itemGridViewIvBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new choice is written to the database before the manager is reset and
                    // both activities are closed. The cast requires that this adapter's context is
                    // the BackgroundImageActivity.
                    if (position == 0) {
                        userBean.setBackground(null);
                        userBeanDao.update(userBean);
                        BackgroundManager.getInstance().reset();
                        ActivityManagerUtil.getInstance().finishActivity(BackgroundActivity.class);
                        ((BackgroundImageActivity) mContext).finish();
                    } else {
                        // An image not yet on disk is downloaded instead of being applied. After
                        // the download, the completion callback applies it.
                        if (!FileUtils.isHaveFile(mContext, imageName + "@2x.png", "images")) {
                            showDownImage(imageName);
                        } else {
                            userBean.setBackground(imageName + "@2x.png");
                            userBeanDao.update(userBean);
                            BackgroundManager.getInstance().reset();
                            ActivityManagerUtil.getInstance().finishActivity(BackgroundActivity.class);
                            ((BackgroundImageActivity) mContext).finish();

                        }
                    }

                }
            });

            itemGridViewIvDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDownImage(imageName);
                }
            });
        }

        private void showDownImage(String image) {

            downImage(image);
        }

        /**
         * Builds a full-screen two-option popup: "yes" starts the download and dismisses it, and
         * "no" only dismisses it.
         */
        private void showNetPopup(final String image) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_two_options, null, false);
            netPopup = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_background_image, null, false);
            netPopup.setAnimationStyle(R.style.reviewPopup);           //加载动画
            netPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView popup_skip = (TextView) convertView.findViewById(R.id.popup_two_options_text);
            TextView popup_skip_true = (TextView) convertView.findViewById(R.id.popup_two_options_tv_yes);
            TextView popup_skip_false = (TextView) convertView.findViewById(R.id.popup_two_options_tv_no);
            popup_skip_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downImage(image);
                    netPopup.dismiss();
                }
            });
            popup_skip_false.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    netPopup.dismiss();
                }
            });
        }

        private void downImage(final String image) {
            String url = CommonURL.getImageURL("");
            // The progress frame stays visible until the write completes and closes the screen, or
            // until onFailure hides it.
            itemGridViewFlDownProgress.setVisibility(View.VISIBLE);
            itemGridViewDownProgress.setVisibility(View.VISIBLE);
            // onResponse runs whatever the HTTP status is; an error status is handled as a failure.
            // The file is written on a new thread because writing to disk must stay off the main
            // thread.
            RetroUtil.getMemoryService().downloadVideo(url + image + "@2x.png").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        // An error status is sent to onFailure with a null throwable, so onFailure
                        // must not read t.
                        onFailure(call, null);
                        return;
                    }
                    // The target file is created in the "images" folder under the same
                    // "<name>@2x.png" name that setData checks for.
                    final File file = FileUtils.createFile(mContext, image + "@2x.png", "images");
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            FileUtils.writeFile2Disk(response, file, new HttpCallBack() {

                                @Override
                                public void onLoading(final long current, final long total) {
                                    // When current reaches total, the file is complete and is
                                    // applied as the background exactly as a tap on a downloaded
                                    // image would. These steps run on the writer thread rather
                                    // than through runOnUiThread.
                                    if (current >= total) {
                                        userBean.setBackground(image + "@2x.png");
                                        userBeanDao.update(userBean);
                                        BackgroundManager.getInstance().reset();
                                        ActivityManagerUtil.getInstance().finishActivity(BackgroundActivity.class);
                                        ((BackgroundImageActivity) mContext).finish();
                                        Log.i(TAG, "onLoading: 下载完毕");

                                    } else {
                                        UiUtil.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.i(TAG, "onLoading: 进度：" + (double) current / total);
                                                // The progress value is a fraction of the whole; 512
                                                // of 2048 bytes gives 0.25. It is posted to the UI
                                                // thread because it changes a view.
                                                itemGridViewDownProgress.setCurrent((double) current / total);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    };
                    thread.start();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Hiding the progress frame and showing a retry toast is the only recovery.
                    // The image stays undownloaded, so the next tap tries again.
                    itemGridViewFlDownProgress.setVisibility(View.GONE);
                    Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext, R.string.network_retry), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    class TopBlankSpaceHolder extends RecyclerView.ViewHolder {

        public TopBlankSpaceHolder(View itemView) {
            super(itemView);
        }
    }
}
