/*
 * A LinearLayout that shows one package item (an icon with a progress ring, plus name, category
 * and price text) and mirrors that package's download state on the ring. It implements the
 * DownloadManager observer interface: onDownLoadInfoChange filters events by packageUuid and posts
 * RefreshButton. refreshDownloadProgress pulls the current state from DownloadManager's
 * in-progress map and ProgressInterceptor's saved progress. Callers set packageUuid and version,
 * which are read at click time to open PackageInfoActivity. Only the two-argument constructor
 * sizes the icon and reads existing progress.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.Activity.PackageInfoActivity;
import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.Progress.ProgressInterceptor;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ImageUtil;
import com.dravinix.memory_butler.Utils.UiUtil;

import java.util.ArrayList;
import java.util.Map;

public class FindView extends LinearLayout implements DownloadManager.DownLoadObserver {
    private static final String TAG = "FindView";


    @BindView(R.id.imageView_item_row1_column_1)
    public CircleProgressView imageViewItemRow1Column1;
    @BindView(R.id.textView_name_row1_column_1)
    public TextView textViewNameRow1Column1;
    @BindView(R.id.textView_category_row1_column_1)
    public TextView textViewCategoryRow1Column1;
    @BindView(R.id.textView_price_row1_column_1)
    public TextView textViewPriceRow1Column1;
    @BindView(R.id.vip_icon)
    public View vipIcon;
    /**
     * Both strings are replaced by the setters. Download events and the click intent use whatever
     * value is current at that moment.
     */
    String packageUuid = "";
    String version = "";

    Context mContext;
    /**
     * Screen size in pixels, captured only in the two-argument constructor. The other constructors
     * leave both values at 0.
     */
    int widthTotal;
    int heightTotal;

    public FindView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, inflate(context, R.layout.shop_hot_new_observer, this));
        mContext = context;
        WindowManager systemService = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        widthTotal = systemService.getDefaultDisplay().getWidth();
        heightTotal = systemService.getDefaultDisplay().getHeight();

        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) imageViewItemRow1Column1.getIcon().getLayoutParams();
        // Icon side = (screen width - 2 x 16dp margins - 3 x 13dp gaps) / 4, which fits four icons
        // in a row. Example: a 1080 px screen where dip2px gives 48 and 39 yields (1080 - 96 -
        // 117) / 4 = 867 / 4 = 216 px, using integer division.
        para.width = (widthTotal - ImageUtil.dip2px(getContext(), 16) * 2 - ImageUtil.dip2px(getContext(), 13) * 3) / 4;
        // The height copies the width so the icon stays square.
        para.height = para.width;
        imageViewItemRow1Column1.getIcon().setLayoutParams(para);
        // This runs before any setter call, so it matches against the field's initial value.
        // setPackageUuid does not call it again, so callers who need current progress after
        // setting the uuid must call it themselves.
        refreshDownloadProgress();

    }

    /**
     * This constructor and the two below only inflate and bind. They skip the icon sizing and the
     * initial progress read.
     */
    public FindView(Context context) {
        super(context);
        ButterKnife.bind(this, inflate(context, R.layout.shop_hot_new_observer, this));
        mContext = context;
    }

    public FindView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this, inflate(context, R.layout.shop_hot_new_observer, this));
        mContext = context;

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FindView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ButterKnife.bind(this, inflate(context, R.layout.shop_hot_new_observer, this));
        mContext = context;
    }


    public void setPackageUuid(String packageUuid) {
        this.packageUuid = packageUuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * For each in-progress download whose package uuid matches, builds a fresh DownloadInfo in
     * state 2. If saved progress exists under the same uuid, it fills current from element 0 and
     * max from element 1; otherwise those keep their defaults. The result goes to RefreshButton.
     * With no match, the view is left untouched.
     */
    public void refreshDownloadProgress() {
        DownloadInfo downloadInfo = new DownloadInfo();
        for (Map.Entry<String, DownloadInfo> entry : DownloadManager.getInstance().getDowningInfo().entrySet()) {
            if (entry.getValue().getPackageuuid().equals(packageUuid)) {
                downloadInfo.setState(2);
                for (Map.Entry<String, ArrayList> saveProgressMap : ProgressInterceptor.getSaveProgress().entrySet()) {
                    if (saveProgressMap.getKey().equals(packageUuid)) {
                        // The saved list is raw. Each element is cast to float, which holds only
                        // if the element is a Float.
                        downloadInfo.setCurProgress((float) (saveProgressMap.getValue().get(0)));
                        downloadInfo.setMax((float) (saveProgressMap.getValue().get(1)));
                    }
                }
                // This call sits inside the outer loop, so several matching in-progress entries
                // would each trigger a refresh.
                RefreshButton(downloadInfo);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDownLoadInfoChange(final DownloadManager.DownLoadObserver downLoadObserver, final DownloadInfo info) {
        // Events for other packages are ignored. Matching ones go to UiUtil.postTaskSafely instead
        // of updating views directly on the notifying call.
        if (packageUuid.equals(info.getPackageuuid())) {
            UiUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    RefreshButton(info);
                }
            });
        }

    }

    /**
     * Maps the numeric state to the ring. States 0, 1, 10 and 11 hide progress. State 2 shows the
     * info's max and current values. States 4 and 5 show an empty ring (max 1, progress 0), and 4
     * also toasts a failure message. State 12 turns progress on without changing its values. State
     * 3 and any unlisted state leave the view as is. The method is synchronized on the view, so
     * direct and posted refreshes run one at a time.
     */
    synchronized public void RefreshButton(DownloadInfo downloadInfo) {
        switch (downloadInfo.state) {
            case 0:
                //初始状态
                imageViewItemRow1Column1.setProgressEnable(false);
                break;
            case 1:
                //准备中
                imageViewItemRow1Column1.setProgressEnable(false);
                break;
            case 2:
                //下载中
                imageViewItemRow1Column1.setProgressEnable(true);
                imageViewItemRow1Column1.setMax(downloadInfo.getMax());
                imageViewItemRow1Column1.setProgress(downloadInfo.getCurProgress());
                break;
            case 3:
                break;
            case 4:
                //下载失败
                imageViewItemRow1Column1.setProgressEnable(true);
                imageViewItemRow1Column1.setMax(1);
                imageViewItemRow1Column1.setProgress(0);
                Toast.makeText(getContext(), "下载失败，请重试！", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                //解压中
                imageViewItemRow1Column1.setProgressEnable(true);
                imageViewItemRow1Column1.setMax(1);
                imageViewItemRow1Column1.setProgress(0);
                break;
            case 10:
                imageViewItemRow1Column1.setProgressEnable(false);
                break;
            case 11:
                // State 11 is rewritten to 1 on the caller's object, so the passed info is
                // modified, not just read.
                downloadInfo.setState(1);
                imageViewItemRow1Column1.setProgressEnable(false);
                break;
            case 12:
                imageViewItemRow1Column1.setProgressEnable(true);
                break;
        }
    }

    @OnClick({R.id.imageView_item_row1_column_1, R.id.textView_name_row1_column_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView_item_row1_column_1:
            case R.id.textView_name_row1_column_1:
                Intent intent = new Intent(getContext(), PackageInfoActivity.class);
                intent.putExtra("packageUUid", packageUuid);
                intent.putExtra("version", version);
                getContext().startActivity(intent);
        }
    }

  /**
   * A separate holder for the same row ids. It has four fields and no vipIcon, and its constructor
   * does nothing, so only an outside binder such as FindView$ViewHolder_ViewBinding fills them.
   */
  static class ViewHolder {
      @BindView(R.id.imageView_item_row1_column_1)
      CircleProgressView imageViewItemRow1Column1;
      @BindView(R.id.textView_name_row1_column_1)
      TextView textViewNameRow1Column1;
      @BindView(R.id.textView_category_row1_column_1)
      TextView textViewCategoryRow1Column1;
      @BindView(R.id.textView_price_row1_column_1)
      TextView textViewPriceRow1Column1;

      ViewHolder(View view) {
      }
  }
}
