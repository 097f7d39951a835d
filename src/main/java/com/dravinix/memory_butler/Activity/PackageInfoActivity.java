/*
 * Shows the details of one card package loaded from the server and drives the single action button
 * that gets, buys, downloads or opens it. onCreate reads the package uuid and version from a
 * deep-link URI or from intent extras. Each onResume calls loading(), which fetches the package on
 * a worker thread, stores it in a static bean, marks it downloaded if the local database already
 * holds it, and then fills the views on the UI thread. The button's current label decides what a
 * tap does. Download progress arrives through DownloadManager's observer callback and is mapped
 * onto the button by refreshInfoBtnUI.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Adapter.PackageInfoAdapter;
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean;
import com.dravinix.memory_butler.Beans.greenDao.CategoryBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.Download.PrintDownLoadInfo;
import com.dravinix.memory_butler.Download.ShareDiyPackageManager;
import com.dravinix.memory_butler.Listener.MyItemClickListener;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Progress.ProgressInterceptor;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.DialogUtil;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.Utils.queryUtils.PayPackageUtil;
import com.dravinix.memory_butler.View.BuyPackagePopup;
import com.dravinix.memory_butler.View.CircleProgressView;
import com.dravinix.memory_butler.View.DownloadDialog;
import com.dravinix.memory_butler.View.ListViewDecoration;
import com.dravinix.memory_butler.View.MyShopItemButton;
import com.dravinix.memory_butler.View.PackageDetailTabView;
import com.dravinix.memory_butler.View.ReportPopup;
import com.dravinix.memory_butler.View.SharePopupWindow;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself with DownloadManager as a download observer and is its own click and touch
 * listener. The label text of packageInfoBtn works as the page's state: onTouch compares it with
 * the memory_gain and memory_learn strings, so any path that sets the label also chooses what the
 * next tap does.
 */
public class PackageInfoActivity extends BaseActivity implements MyItemClickListener, View.OnClickListener,View.OnTouchListener, DownloadManager.DownLoadObserver {
    private static final String TAG = "PackageInfoActivity";

    @BindView(R.id.activity_packge_info)
    FrameLayout activityPackgeInfo;
    @BindView(R.id.toolbar_tv_left_text)
    TextView toolbarTvLeftText;
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.frame_bar)
    FrameLayout frameBar;
    @BindView(R.id.image_bar)
    ImageView imageBar;
    @BindView(R.id.toolbar_tv_title)
    TextView toolbarTvTitle;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.toolbar_tv_title_right_text)
    TextView toolbarTvTitleRightText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress_info_fl)
    FrameLayout progressInfoFl;
    @BindView(R.id.packageInfo_icon)
    CircleProgressView infoProgressView;
    @BindView(R.id.packageInfo_author)
    TextView packageInfoAuthor;
    @BindView(R.id.packageInfo_btn)
    MyShopItemButton packageInfoBtn;
    @BindView(R.id.packageInfo_author_tv)
    TextView packageInfoAuthorTv;
    @BindView(R.id.packageInfo_author_title)
    TextView packageInfoAuthorTitle;
    @BindView(R.id.author_card_count)
    TextView authorCardCount;
    @BindView(R.id.author_card_count_tv)
    TextView authorCardCountTv;
    @BindView(R.id.packageInfo_author_content)
    TextView packageInfoAuthorContent;
    @BindView(R.id.packageInfo_recyclerView)
    LRecyclerView packageInfoRecyclerView;
    @BindView(R.id.package_title_rl)
    RelativeLayout packageTitleRl;
    @BindView(R.id.packageInfo_tab_view)
    PackageDetailTabView packageInfoTabView;
    @BindView(R.id.info_progress)
    ProgressBar infoProgress;
    @BindView(R.id.info_content_fl)
    FrameLayout infoFl;
    @BindView(R.id.error_info_btn)
    Button errorInfoBtn;
    @BindView(R.id.error_info_tv)
    TextView errorInfoTv;
    @BindView(R.id.error_info_rl)
    RelativeLayout errorInfoRl;
    @BindView(R.id.error_info_fl)
    FrameLayout errorInfoFl;
    @BindView(R.id.package_detail_fl_mask)
    FrameLayout packageDetailFlMask;
    @BindView(R.id.vip_icon)
    View vipIcon;
    /**
     * Raw screen coordinates of the last ACTION_DOWN seen by the download popup's touch
     * interceptor, and whether that point fell inside packageInfoBtn.
     */
    private float x, y;
    private boolean isInViewRect;
    /**
     * Static, so the last loaded package outlives this activity instance and other classes can
     * read it through getGetPackageInfoFormNet. onCreate replaces it with an empty bean, and each
     * successful load replaces it again.
     */
    private static PackageInfoActivityBean.DataBean getPackageInfoFormNet;

    private PackageInfoAdapter packageInfoAdapter;
    private PopupWindow titlePopup;
    /**
     * Comes from the deep link's "uuid" query parameter or from the "packageUUid" extra. It is
     * sent with the load request and used to filter download notifications.
     */
    private String uuid;
    private String referUrl = "http://app.deckstore.example/h5/index.php?s=";
    /**
     * Full and light pack names and sizes for this package. It stays null until a load has
     * finished, and makeDownLoadInfo and the mobile-network size check read it without a null
     * check, so neither may run before loading completes.
     */
    private PackageInfoActivityBean.DataBean.PackBean packBean;

    private int price = 0;
    private String version;
    /**
     * Last download state shown on the button. It is -1 until refreshInfoBtnUI or DoNewDownLoad
     * first sets it.
     */
    public int packageInfoDownloadState = -1;

    private PopupWindow referPopup;
    private PopupWindow downloadPoup;

    PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    /**
     * Cover image URL. It is empty until loading() resolves it from the package image, and
     * refreshTitleContent passes it to Glide.
     */
    String url = "";
    Bitmap bitmap;
    /**
     * Set to true on the UI thread when the server returns no preview cards, so that
     * initRecyclerView then leaves the tab view unfilled.
     */
    boolean noCard = false;
    /**
     * Kept after a buy tap so that onResume can pass a stored WeChat payment result to it when the
     * user comes back to this page.
     */
    BuyPackagePopup packagePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_info);
        ButterKnife.bind(this);
        // Starts from an empty, non-null bean, so onResume can read its fields before the first
        // fetch returns and loading() passes its non-null check.
        getPackageInfoFormNet = new PackageInfoActivityBean.DataBean();
        Intent intent = getIntent();
        // Deep-link launch: the uuid comes from the URI, the version is forced to "0" and the tab
        // view is hidden. Any other launch takes both values from extras.
        if (null != intent.getData()) {
            uuid = intent.getData().getQueryParameter("uuid");
            version = "0";
            packageInfoTabView.setVisibility(View.GONE);
        } else {
            uuid = intent.getStringExtra("packageUUid");
            version = intent.getStringExtra("version");
        }
        errorInfoBtn.setOnClickListener(this);
        if (packageInfoRecyclerView != null) {
            packageInfoRecyclerView.addItemDecoration(new ListViewDecoration());
        }

        //返回卡包uuid和下载状态给上一页
        Intent toMainIntent = new Intent();
        toMainIntent.putExtra("packageUuid", uuid);
        toMainIntent.putExtra("state", packageInfoDownloadState);
        setResult(12, toMainIntent);

    }

    //设置此包是不是在付费用户的付费商店里
    private void setPayPackage() {
        if (PayPackageUtil.getItem(uuid) != null) {
            getPackageInfoFormNet.setPay_type(2);
        }
    }

    /**
     * Network state read by the download popup's touch interceptor to choose between a direct
     * download and a size prompt.
     */
    boolean connected;
    ConnectivityManager manager;
    NetworkInfo networkInfo;

    @Override
    protected void onResume() {
        // Clears the toolbar colour to fully transparent, which lets the blurred cover drawn into
        // imageBar show through behind it.
        toolbar.setBackgroundColor(0x00000000);
        // Reloads the package on every resume, so the button reflects downloads or purchases made
        // on other pages.
        loading();
        addObserverAndRerefresh();

        //为进度控件设置当前卡包的下载信息
        DownloadInfo info = new DownloadInfo();

        info.setContext(this);
        info.packageuuid = getPackageInfoFormNet.getPackage_uuid();
        info.version = getPackageInfoFormNet.getVersion();
        info.version_no = getPackageInfoFormNet.getVersion_no();
        info.name = getPackageInfoFormNet.getName();
        ArrayList<CategoryBean> categoryBeanList = new ArrayList<>();
        // With a null or empty category list, category_name and category_id stay unset and an
        // empty list is attached. Otherwise the first category fills the single fields and every
        // category is copied.
        if (getPackageInfoFormNet.getCategory() != null && getPackageInfoFormNet.getCategory().size() > 0) {
            info.category_name = getPackageInfoFormNet.getCategory().get(0).getName();
            info.category_id = getPackageInfoFormNet.getCategory().get(0).getId();
            for (int i = 0; i < getPackageInfoFormNet.getCategory().size(); i++) {
                CategoryBean category = new CategoryBean();
                category.setId(getPackageInfoFormNet.getCategory().get(i).getId());
                category.setName(getPackageInfoFormNet.getCategory().get(i).getName());
                category.setImage(getPackageInfoFormNet.getCategory().get(i).getImage());
                category.setAbout(getPackageInfoFormNet.getCategory().get(i).getAbout());
                categoryBeanList.add(category);
            }
        }
        info.setCategoryBeanList(categoryBeanList);
        info.image = getPackageInfoFormNet.getImage();
        info.price = getPackageInfoFormNet.getPrice();
        info.cards_total = getPackageInfoFormNet.getCards_total();
        info.time_rank = getPackageInfoFormNet.getTime_rank();
        info.updated_at = getPackageInfoFormNet.getUpdated_at();
        info.about = getPackageInfoFormNet.getAbout();
        info.type = false;
        info.token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        info.setState(getPackageInfoFormNet.getIsDownloadState());
        info.setType(true);
        info.setToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
        // Uses the activity's uuid rather than the bean's, so the progress view is tied to the
        // requested package even before the bean is filled.
        info.setPackageuuid(uuid);
        Log.e(TAG, "DoNewDownLoad:circleView 赋值  setDonloadInfo");
        infoProgressView.setDownloadInfo(info);
        // Temporary listener that opens PackageDetailActivity_v2 with the local database id, or -1
        // when the package is not stored. It returns false so the event keeps flowing.
        // refreshTitleContent replaces it with this activity's onTouch once data has loaded.
        packageInfoBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.e(TAG, "onClick: 点击了打开，打开packageDetailedActivity");
                    Intent intent = new Intent(PackageInfoActivity.this, PackageDetailActivity_v2.class);
                    Bundle bundle = new Bundle();
                    List<PackageBean> packageBeen = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(getPackageInfoFormNet.getPackage_uuid())).list();
                    bundle.putLong("id", packageBeen.size() > 0 ? packageBeen.get(0).getId() : -1);
                    intent.putExtra("package", bundle);
                    startActivity(intent);
                }
                return false;
            }
        });
        // A stored value of -1 means there is no pending WeChat payment result, so nothing is
        // forwarded.
        if (SharePrePUtil.getWeiPayResult() != -1) {
            if (packagePopup != null) {
                packagePopup.isWechatSuccess(SharePrePUtil.getWeiPayResult());
            }
        }
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().deleteObserver(new WeakReference(this));
    }

    /**
     * Maps a DownloadInfo state to the button label, its colours, whether it can be clicked, and
     * the circular progress. Handled states are 0, 1, 2, 3, 4, 5, 10, 11 and 12. Any other state
     * only updates packageInfoDownloadState.
     */
    public void refreshInfoBtnUI(DownloadInfo info) {
        packageInfoDownloadState = info.getState();
        switch (info.getState()) {
            case 0:
                setBtnGain();
                infoProgressView.setProgressEnable(false);
                break;
            case 1:
                packageInfoBtn.setText(CommonUtil.getGlobalizationString(this, R.string.memory_download));
                packageInfoBtn.setTextColor(getResources().getColor(R.color.systemGreen));
                packageInfoBtn.setBackgroundResource(R.drawable.text_view_border);
                packageInfoBtn.setFocusable(true);
                packageInfoBtn.setClickable(true);
                infoProgressView.setProgressEnable(false);
                break;
            case 2:
                // The percentage is written only when both values are positive. With float
                // progress, 30 of 120 gives 0.25, which the locale's percent format shows as
                // "25%". In every other case the label keeps its previous text.
                if (info.getCurProgress() > 0 && info.getMax() > 0) {
                    double percent = info.getCurProgress() / info.getMax();
                    NumberFormat numberFormat = NumberFormat.getPercentInstance();
                    packageInfoBtn.setText(numberFormat.format(percent).toString());
                }
                packageInfoBtn.setTextColor(getResources().getColor(R.color.systemGreen));
                packageInfoBtn.setBackgroundResource(R.drawable.text_view_border);
                // While a download is running the button takes no taps. refreshTitleContent
                // re-enables it after the page reloads.
                packageInfoBtn.setFocusable(false);
                packageInfoBtn.setClickable(false);
                infoProgressView.setProgressEnable(true);
                infoProgressView.setMax(info.getMax());
                infoProgressView.setProgress(info.getCurProgress());
                break;
            case 3:
                packageInfoBtn.setFocusableInTouchMode(true);
                break;
            case 4:
                setBtnGain();
                packageInfoBtn.setFocusable(true);
                packageInfoBtn.setClickable(true);
                infoProgressView.setProgressEnable(true);
                // On failure the circle is reset to 0 out of 1 and the gain label comes back, so
                // the next tap starts a new download.
                infoProgressView.setMax(1.0f);
                infoProgressView.setProgress(0.0f);
                Toast.makeText(PackageInfoActivity.this, CommonUtil.getGlobalizationString(PackageInfoActivity.this, R.string.download_failed_retry), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                // Completion is trusted only once the package row exists in the local database.
                // Until then the button keeps showing progress. A null uuid goes straight to the
                // open label.
                if (info.getPackageuuid() != null) {
                    List<PackageBean> list = MyApplication.getApplication().getDaoSession().getPackageBeanDao().loadAll();
                    boolean inList = false;
                    // Scans every stored package and does not stop at the first hit. Duplicate
                    // rows leave inList true either way.
                    for (int i = 0; i < list.size(); i++) {
                        if (info.getPackageuuid().equals(list.get(i).getPackage_uuid())) {
                            inList = true;
                        }
                    }
                    if (!inList) {
                        if (info.getCurProgress() > 0 && info.getMax() > 0) {
                            double percent = info.getCurProgress() / info.getMax();
                            NumberFormat numberFormat = NumberFormat.getPercentInstance();
                            packageInfoBtn.setText(numberFormat.format(percent).toString());
                        }
                        packageInfoBtn.setTextColor(getResources().getColor(R.color.systemGreen));
                        packageInfoBtn.setBackgroundResource(R.drawable.text_view_border);
                        packageInfoBtn.setFocusable(false);
                        packageInfoBtn.setClickable(false);
                        Log.e(TAG, "RefreshButton: 数据库中没有这个卡包。状态为--下载中");
                    } else {
                        setBtnOpen();
                        Log.e(TAG, "RefreshButton: 数据库中有这个卡包。状态为--打开");
                    }
                } else {
                    setBtnOpen();
                    Log.e(TAG, "RefreshButton: info.getPackageUuid==null 设置状态为--打开");
                }
                infoProgressView.setProgressEnable(true);
                infoProgressView.setMax(1.0f);
                infoProgressView.setProgress(0.0f);
                break;
            case 10:
                setBtnGain();
                infoProgressView.setProgressEnable(false);
                break;
            case 11:
                // Rewrites the caller's info to state 1 but leaves the button label untouched.
                info.state = 1;
                infoProgressView.setProgressEnable(false);
                break;
            case 12:
                infoProgressView.setProgressEnable(false);
                break;
        }
    }

    /**
     * onTouch treats the memory_learn text as "open for learning", so this label must stay equal
     * to that resource string.
     */
    private void setBtnOpen() {
        packageInfoBtn.setText(CommonUtil.getGlobalizationString(this, R.string.memory_learn));
        packageInfoBtn.setTextColor(getResources().getColor(R.color.systemGreen));
        packageInfoBtn.setBackgroundResource(R.drawable.text_view_border);
    }

    /**
     * onTouch compares the label with the memory_gain text to decide whether a tap starts a
     * download.
     */
    private void setBtnGain() {
        packageInfoBtn.setText(CommonUtil.getGlobalizationString(this, R.string.memory_gain));
        packageInfoBtn.setTextColor(getResources().getColor(R.color.withe));
        packageInfoBtn.setBackgroundResource(R.drawable.button_get);
    }

    public PackageInfoAdapter getPackageInfoAdapter() {
        return packageInfoAdapter;
    }

    /**
     * The list argument may be null: loading() passes null when the activity was opened with
     * neither a data URI nor an "info" extra.
     */
    private void initRecyclerView(LRecyclerView packageInfoRecyclerView) {
        if (!noCard) {
            packageInfoTabView.getRecyclerAndSet(packageInfoRecyclerView, getPackageInfoFormNet);
            packageInfoTabView.setPackageData(getPackageInfoFormNet);
        }
    }

    /**
     * Falls back to an empty string when no package or no name has loaded yet.
     */
    public String getPackDataTitle() {
        if (getPackageInfoFormNet != null && getPackageInfoFormNet.getName() != null) {
            return getPackageInfoFormNet.getName();
        } else {
            return "";
        }
    }

    private void refreshTitleContent(String getAuthorForNet) {
        //数据填充
        packageInfoAuthorTitle.setText(getPackageInfoFormNet.getName());
        // Glide refuses to load for a destroyed activity. The catch turns that case into a log
        // entry, since the load can finish after the user has left the page.
        try {
            Glide.with(this)
                    .load(url)
                    .error(R.mipmap.error_image)
                    .into(infoProgressView.getIcon());
        } catch (Exception e) {
            Log.e(TAG, "refreshTitleContent:can not start load form destroyed activity " + e);
        }
        UiUtil.setVipIconVisibility(vipIcon, getPackageInfoFormNet.getType());
        if (getPackageInfoFormNet.getAbout() != null) {
            packageInfoAuthorContent.setText(getPackageInfoFormNet.getAbout());
        }
        // Without an author, the author slot shows the card-count caption and the total, and the
        // separate count row is hidden.
        if (getAuthorForNet != null) {
            packageInfoAuthorTv.setText(getAuthorForNet);
            authorCardCountTv.setText(String.valueOf(getPackageInfoFormNet.getCards_total()));
        } else {
            packageInfoAuthor.setText(CommonUtil.getGlobalizationString(this, R.string.cards_number));
            packageInfoAuthorTv.setText(String.valueOf(getPackageInfoFormNet.getCards_total()));
            authorCardCount.setVisibility(View.GONE);
            authorCardCountTv.setVisibility(View.GONE);
        }
        // State 0 means the package is not stored locally. If DownloadManager lists it as in
        // progress, the saved progress pair (index 0 current, index 1 max) is restored as state 2.
        // With no match the button keeps whatever label the load runnable set.
        if (getPackageInfoFormNet.getIsDownloadState() == 0) {
            DownloadInfo info = new DownloadInfo();
            for (Map.Entry<String, DownloadInfo> entry : DownloadManager.getInstance().getDowningInfo().entrySet()) {
                if (entry.getValue().getPackageuuid().equals(getPackageInfoFormNet.getPackage_uuid())) {
                    info.setState(2);
                    for (Map.Entry<String, ArrayList> stringArrayListEntry : ProgressInterceptor.getSaveProgress().entrySet()) {
                        if (stringArrayListEntry.getKey().equals(getPackageInfoFormNet.getPackage_uuid())) {
                            info.setCurProgress((Float) stringArrayListEntry.getValue().get(0));
                            info.setMax((Float) stringArrayListEntry.getValue().get(1));
                        }
                    }
                    refreshInfoBtnUI(info);
                }
            }
        } else {
            DownloadInfo info = new DownloadInfo();
            info.setState(getPackageInfoFormNet.getIsDownloadState());
            if (ProgressInterceptor.getSaveProgress().size() > 0) {
                // The iterator's remove is used so that deleting the stale progress entry does not
                // break the iteration over the same map.
                for (Iterator<Map.Entry<String, ArrayList>> it = ProgressInterceptor.getSaveProgress().entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, ArrayList> item = it.next();
                    if (item.getKey().equals(getPackageInfoFormNet.getPackage_uuid())) {
                        it.remove();
                        Log.e(TAG, "适配删除 删除进度" + ProgressInterceptor.getSaveProgress().size());
                    }
                }
            }
            // Any non-zero stored state is shown with zeroed progress, so the circle does not
            // display the leftovers of an earlier download.
            info.setMax(0);
            info.setCurProgress(0);
            refreshInfoBtnUI(info);
        }
        // This runs after refreshInfoBtnUI, so the button is clickable once the page has loaded,
        // even when it was just shown as downloading.
        packageInfoBtn.setFocusable(true);
        packageInfoBtn.setClickable(true);
        if (getPackageInfoFormNet.getPrice() != 0) {
            price = 0;
        }

        // From now on, taps on the button go through onTouch and its label-based dispatch.
        packageInfoBtn.setOnTouchListener(this);
    }

    private void initErrorView() {
        errorInfoFl.setVisibility(View.VISIBLE);
    }

    /**
     * 从服务器加载卡包详情
     */
    private void loading() {
        // Hides the content and shows the spinner until one of the worker thread's UI runnables
        // swaps them back or shows the error view.
        infoFl.setVisibility(View.INVISIBLE);
        progressInfoFl.setVisibility(View.VISIBLE);
        toolbarTvTitle.setText("");
        toolbarTvLeft.setClickable(true);
        toolbarTvLeft.setOnClickListener(this);
        toolbarTvTitleRight.setOnClickListener(this);
        packageDetailFlMask.setOnClickListener(this);
        toolbarTvTitleRight.setBackgroundResource(R.mipmap.anv_more);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs synchronously on a worker thread. View updates below go through
                // runOnUiThread.
                Call<JsonObject> call = RetroUtil.getMemoryService().getPackageCards_json(SharePrePUtil.getAccessToken(), uuid, version, "previewCards,stat,pack,version,category,rating,ratingCount");
                try {
                    Response<JsonObject> response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().toString();
                        Log.e("FindFragment:  ", "服务端返回数据" + json);
                        // The HTTP status alone is not enough: the JSON's own status must also be
                        // 200, otherwise the error view and a retry toast are shown.
                        if (RetroUtil.getStatus(json) == 200) {
                            PackageInfoActivityBean infoActivityBean = GsonUtil.parseJsonWithGson(json, PackageInfoActivityBean.class);
                            // A package without preview cards takes the no-card path, and the
                            // static bean keeps its previous value.
                            if (infoActivityBean.getData().getPreviewCards() != null && infoActivityBean.getData().getPreviewCards().size() > 0) {
                                if (getPackageInfoFormNet != null) {
                                    getPackageInfoFormNet = infoActivityBean.getData();
                                    setPayPackage();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Type 2 packages always show the gain label. onTouch
                                            // then lets only VIP users download them and shows the
                                            // VIP dialog to everyone else.
                                            if (getPackageInfoFormNet.getType() == 2) {
                                                packageInfoBtn.setText(R.string.memory_gain);
                                            } else {
                                                // Priced packages outside the pay list show the
                                                // price with a yuan sign, for example "￥6". onTouch
                                                // treats any label other than gain or learn as a buy
                                                // request.
                                                if (getPackageInfoFormNet.getPrice() > 0 && getPackageInfoFormNet.getPay_type() != 2) {
                                                    packageInfoBtn.setText("￥" + getPackageInfoFormNet.getPrice());
                                                }
                                                if (getPackageInfoFormNet.getPrice() != 0 && getPackageInfoFormNet.getPay_type() == 2) {
                                                    packageInfoBtn.setText("获取");
                                                }
                                            }
                                        }
                                    });
                                    url = CommonURL.getImageURL(getPackageInfoFormNet.getImage());
                                    // The cover is fetched on the worker thread. It is decoded and
                                    // blurred on the UI thread because Blurry writes into a view.
                                    // A package without a cover (url null) keeps the plain bar.
                                    if (url != null) {
                                        Call<ResponseBody> bitmapCall = RetroUtil.getMemoryService().downloadBitmap(url);
                                        Response<ResponseBody> bitmapResponse = bitmapCall.execute();
                                        if (bitmapResponse.isSuccessful() && bitmapResponse.body() != null) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    bitmap = BitmapFactory.decodeStream(bitmapResponse.body().byteStream());
                                                    Blurry.with(PackageInfoActivity.this).from(bitmap).into(imageBar);
                                                }
                                            });
                                        }
                                    }

                                    PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
                                    //查询本地下载的非DIY包，对比包id,如果下载过，则设置成下载过的状态
                                    List<PackageBean> packageBeen = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.DIY.notEq(1)).list();
                                    for (int i = 0; i < packageBeen.size(); i++) {
                                        if (packageBeen.get(i).getPackage_uuid() != null && getPackageInfoFormNet != null && packageBeen.get(i).getPackage_uuid().equals(getPackageInfoFormNet.getPackage_uuid())) {
                                            //设置成下载过的状态
                                            getPackageInfoFormNet.setIsDownloadState(5);
                                            //设置为非DIY
                                            getPackageInfoFormNet.setIsDIY(0);
                                        }
                                    }
                                    //在查询diy，如果diy，则设置diy状态
                                    List<PackageBean> diyPackageBeen = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.DIY.eq(1)).list();
                                    for (int j = 0; j < diyPackageBeen.size(); j++) {
                                        // DIY rows match when their uuid plus "c" equals the
                                        // server uuid. For example, a local "abc" matches a server
                                        // "abcc". A match marks the package as downloaded and DIY.
                                        if ((diyPackageBeen.get(j).getPackage_uuid() + "c").equals(getPackageInfoFormNet.getPackage_uuid())) {
                                            //设置成下载过的状态
                                            getPackageInfoFormNet.setIsDownloadState(5);
                                            //设置为DIY
                                            getPackageInfoFormNet.setIsDIY(1);
                                        }
                                    }
                                }

                                // Read from whatever bean is current. On the no-card path this is
                                // the previous or empty bean, so packBean may hold nothing useful.
                                packBean = getPackageInfoFormNet.getPack();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressInfoFl.setVisibility(View.GONE);
                                        initErrorView();
                                        packageInfoTabView.setVisibility(View.GONE);
                                        noCard = true;
                                        Toast.makeText(PackageInfoActivity.this, CommonUtil.getGlobalizationString(PackageInfoActivity.this, R.string.deck_no_cards), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            // runOnUiThread posts these in order. When the no-card runnable was
                            // queued, it runs first and sets noCard, so initRecyclerView then
                            // skips filling the tabs.
                            if (getPackageInfoFormNet != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initRecyclerView(getIntent().getData() == null && getIntent().getStringExtra("info") == null ? null : packageInfoRecyclerView);
                                        refreshTitleContent(getPackageInfoFormNet.getAuthor());
                                        progressInfoFl.setVisibility(View.GONE);
                                        infoFl.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressInfoFl.setVisibility(View.GONE);
                                        initErrorView();
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressInfoFl.setVisibility(View.GONE);
                                    initErrorView();
                                    Toast.makeText(PackageInfoActivity.this, CommonUtil.getGlobalizationString(PackageInfoActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        // A non-2xx HTTP response shows the error view with a retry toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressInfoFl.setVisibility(View.GONE);
                                initErrorView();
                                Toast.makeText(getApplicationContext(), CommonUtil.getGlobalizationString(PackageInfoActivity.this, R.string.network_retry), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "run: " + e.getMessage());
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressInfoFl.setVisibility(View.GONE);
                            initErrorView();
                        }
                    });
                }
            }
        }).start();
        Call<JsonObject> call_json = RetroUtil.getMemoryService().getPackageCards_json(SharePrePUtil.getAccessToken(), uuid, version, "previewCards,stat,pack,version,category");
        call_json.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                Log.e(TAG, "onFailure: ");
            }
        });
    }

    /*
     * 点击事件回调方法
     * */
    @Override
    public boolean onItemClick(View itemView, int position) {
        // Only logs the tap and returns false.
        Log.e(TAG, "onItemClick: ");
        return false;
    }

    /*
     * 页面按钮点击回调函数
     * */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry hides the error view and runs the whole load again.
            case R.id.error_info_btn:
                errorInfoFl.setVisibility(View.GONE);
                loading();
                break;
            case R.id.toolbar_tv_title_right:
                // The dimming mask is animated in before the menu popup opens. Tapping the mask
                // dismisses both.
                Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.review_popup_in);
                packageDetailFlMask.setAnimation(inAnimation);
                packageDetailFlMask.setVisibility(View.VISIBLE);
                showTitlePopupShop();
                break;
            case R.id.package_detail_fl_mask:
                packageDetailFlMask.setVisibility(View.GONE);
                if (titlePopup != null) {
                    titlePopup.dismiss();
                }
                break;
            case R.id.toolbar_tv_left:
                finish();
                break;
        }
    }

    /*
     *  页面参数弹出
     * */
    private void showTitlePopupShop() {
        //加载弹出窗口的视图
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_package_feedback, null, false);
        // A new popup is built on every tap and shown 10dp up and left of the more button.
        // titlePopup always holds the most recent one.
        titlePopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titlePopup.showAsDropDown(toolbarTvTitleRight, -UiUtil.dip2px(10), -UiUtil.dip2px(10));
        titlePopup.setAnimationStyle(R.style.reviewPopup);
        TextView tvFeedback = contentView.findViewById(R.id.popup_detail_title_shop_tv_feedback);
        TextView tvShare = contentView.findViewById(R.id.popup_detail_title_shop_tv_share_package);
        TextView tvReport = contentView.findViewById(R.id.popup_detail_title_shop_tv_report);
        PopupClick onClick = new PopupClick();
        tvFeedback.setOnClickListener(onClick);
        tvShare.setOnClickListener(onClick);
        tvReport.setOnClickListener(onClick);
    }

    /**
     * Fades the dimming mask out. It is used when a menu entry closes the popup.
     */
    private void packageDetailFlMaskOut() {
        Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.review_popup_out);
        packageDetailFlMask.setAnimation(outAnimation);
        packageDetailFlMask.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is acted on. The method returns true for every event, so the button's own
        // click handling never receives them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.packageInfo_btn:
                    if (getPackageInfoFormNet != null) {
                        if (getPackageInfoFormNet.getType() == 2) {
                            if (CommonUtil.isVIP()) {
                                startDownloadOfficial();
                                return true;
                            }
                            DialogUtil.showOpenVipDialog(this);
                            return true;
                        }
                        // The label decides the action. For gain, status 4 goes through
                        // ShareDiyPackageManager and other statuses go through the official
                        // download popup. For learn, PackageLearnActivity opens with the local id,
                        // or -1.
                        if (packageInfoBtn.getText().toString().equals(CommonUtil.getGlobalizationString(this, R.string.memory_gain))) {
                            if (getPackageInfoFormNet.getStatus() == 4) {
                                startDownLoad();
                            } else {
                                startDownloadOfficial();
                            }
                        } else if (packageInfoBtn.getText().equals(CommonUtil.getGlobalizationString(this, R.string.memory_learn))) {
                            Intent intentToPlay = new Intent(PackageInfoActivity.this, PackageLearnActivity.class);
                            List<PackageBean> packageBeen = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(getPackageInfoFormNet.getPackage_uuid())).list();
                            intentToPlay.putExtra("id", packageBeen.size() > 0 ? packageBeen.get(0).getId() : -1);
                            startActivity(intentToPlay);
                        } else {
                            // Any other label, such as a price or a percentage, opens the buy
                            // popup only for a priced package whose status is 4 or 2.
                            if (getPackageInfoFormNet.getPrice() > 0 && (getPackageInfoFormNet.getStatus() == 4 || getPackageInfoFormNet.getStatus() == 2)) {
                                //显示支付的对话框
                                packagePopup = new BuyPackagePopup(this, getPackageInfoFormNet);
                            }
                        }
                    }
                    break;
            }
        }
        return true;
    }

    public void startDownLoad() {
        // Hands the package to ShareDiyPackageManager and shows a downloading label at once,
        // without waiting for any progress.
        ShareDiyPackageManager.INSTANCE.ifInList(this, getPackageInfoFormNet);
        packageInfoBtn.setText("下载中");
    }

    public void startDownloadOfficial() {
        // State 1 sets the download label before the full-screen popup appears. A tap on that
        // label inside the popup then starts the actual download.
        DownloadInfo info = new DownloadInfo();
        info.setState(1);
        refreshInfoBtnUI(info);
        showTitlePopupShop_Download();

    }

    /**
     * true shows the open label. false shows a failure toast and restores the gain label so the
     * user can try again.
     */
    public void callBack(Boolean result) {
        if (result) {
            setBtnOpen();
        } else {
            ToastUtil.show("下载失败");
            setBtnGain();
        }
    }

    @Override
    public void onDownLoadInfoChange(DownloadManager.DownLoadObserver observer, final DownloadInfo info) {
        PrintDownLoadInfo.printDownLoadInfo(info);
        // DownloadManager may call this off the UI thread and for every package. The work is
        // posted to the UI thread, and only info whose uuid matches this page updates the button.
        UiUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                //只刷新当前卡包的下载状态
                if ((uuid != null) && (info != null)) {
                    if (uuid.equals(info.getPackageuuid())) {
                        refreshInfoBtnUI(info);
                        if (info.getState() == 5) {
                            Log.e(TAG, "run: 遍历每一个观察者，这里刷新的下载完成");
                        }
                    }
                }
            }
        });
    }

    public void addObserverAndRerefresh() {
        // The observer is held through a WeakReference. It is added on every resume and removed in
        // onDestroy.
        DownloadManager.getInstance().addObserver(new WeakReference(this));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //返回此包的信息
    public static PackageInfoActivityBean.DataBean getGetPackageInfoFormNet() {
        return getPackageInfoFormNet;
    }

    class PopupClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Feedback opens FeedbackActivity with type "2" and the package uuid, version
                // number and name, all passed as strings.
                case R.id.popup_detail_title_shop_tv_feedback:
                    titlePopup.dismiss();
                    Animation outAnimation = AnimationUtils.loadAnimation(PackageInfoActivity.this, R.anim.review_popup_out);
                    packageDetailFlMask.setAnimation(outAnimation);
                    packageDetailFlMask.setVisibility(View.GONE);
                    Intent intent = new Intent(PackageInfoActivity.this, FeedbackActivity.class);
                    intent.putExtra("feedbackType", "2");
                    intent.putExtra("packageId", getPackageInfoFormNet.getPackage_uuid());
                    intent.putExtra("packageVersionNo", String.valueOf(getPackageInfoFormNet.getVersion_no()));
                    intent.putExtra("packageName", String.valueOf(getPackageInfoFormNet.getName()));
                    startActivity(intent);
                    break;
                case R.id.popup_detail_title_shop_tv_share_package:
                    titlePopup.dismiss();
                    packageDetailFlMaskOut();
                    // The share popup receives the loaded bean and a tag naming its bean class.
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(PackageInfoActivity.this, getPackageInfoFormNet, "PackageInfoActivityBean");
                    break;
                case R.id.popup_detail_title_shop_tv_report:
                    titlePopup.dismiss();
                    packageDetailFlMaskOut();
                    ReportPopup reportPopup = new ReportPopup(PackageInfoActivity.this);
                    // The report popup is tied to this package's uuid, version number and author
                    // id.
                    reportPopup.setReportPackageDate(getPackageInfoFormNet.getPackage_uuid(),
                            getPackageInfoFormNet.getVersion_no(), getPackageInfoFormNet.getAuthor_id());
                    break;
            }
        }
    }

    private void showTitlePopupShop_Download() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.download_popup, null, false);
        // A transparent, unclipped popup covering the whole screen. It catches the next tap so the
        // button underneath can act as the confirm target.
        downloadPoup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        downloadPoup.setClippingEnabled(false);
        downloadPoup.setTouchable(true);
        downloadPoup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_transparent));
        downloadPoup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getRawX();
                    y = event.getRawY();
                    //只有点击确定按钮的范围，才能生效，外面范围都要返回正常状态
                    RectF decorRect = calcViewScreenLocation(packageInfoBtn);
                    isInViewRect = decorRect.contains(x, y);
                    if (isInViewRect) {
                        manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        networkInfo = manager.getActiveNetworkInfo();
                        if (networkInfo != null) {
                            connected = networkInfo.isConnected();
                            networkInfo.getDetailedState();
                            networkInfo.getExtraInfo();
                            networkInfo.getReason();
                            networkInfo.getType();//1 wifi,6 wimax,0 mobile
                            networkInfo.getTypeName();
                            networkInfo.isAvailable();//可以网络访问
                            networkInfo.isConnected();//保持与网络的联系
                            networkInfo.isConnectedOrConnecting();
                            networkInfo.isFailover();
                            networkInfo.isRoaming();
                            // On Wi-Fi the full pack downloads straight away. Network types other
                            // than Wi-Fi and mobile only close the popup.
                            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isAvailable()) {
                                DoNewDownLoad(true);
                                downloadPoup.dismiss();
                            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isAvailable()) {
                                // The difference between the full and light sizes is converted
                                // from bytes to MB. For example, 5,242,880 and 1,048,576 give 4
                                // MB, which is 2 or more, so a dialog offers "1.00M" and "5.00M".
                                // A difference below 2 MB downloads the full pack directly.
                                float fullPackageSize = packBean.getPack_size();
                                float LightPackageSize = packBean.getPack_simple_size();
                                fullPackageSize = ((fullPackageSize - LightPackageSize) / 1024) / 1024;
                                if (fullPackageSize < 2) {
                                    //不需要提示网络使用
                                    DoNewDownLoad(true);
                                    downloadPoup.dismiss();
                                } else {
                                    //需要提示网络使用
                                    AlertDownloadDialog_2(CommonUtil.getGlobalizationString(PackageInfoActivity.this, R.string.mobile_download_title), CommonUtil.getGlobalizationString(PackageInfoActivity.this, R.string.mobile_download), CommonUtil.getGlobalizationString(PackageInfoActivity.this, R.string.download_bit), CommonUtil.getGlobalizationString(PackageInfoActivity.this, R.string.download_all), String.format("%.2f", (packBean.getPack_simple_size()) / 1024 / 1024f) + "M", String.format("%.2f", packBean.getPack_size() / 1024 / 1024f) + "M");
                                }

                            }

                        } else {
                            // A null active network means there is no connection, so only a retry
                            // toast is shown.
                            ToastUtil.show(PackageInfoActivity.this, R.string.network_poor_retry);
                        }
                        downloadPoup.dismiss();
                    } else {
                        //恢复按钮状态
                        DownloadInfo infoClick = new DownloadInfo();
                        infoClick.setState(0);
                        refreshInfoBtnUI(infoClick);
                        downloadPoup.dismiss();
                    }
                }
                // Returns false so the popup still handles the touch after this check.
                return false;
            }
        });
        downloadPoup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds the view's rectangle in screen coordinates so it can be compared with raw touch
     * points. A view at (100, 800) sized 300×120 gives RectF(100, 800, 400, 920).
     */
    public RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * true downloads the full pack and false the light one. The info is bound to the progress
     * circle, started, and recorded as in progress, so a reload's refreshTitleContent finds it.
     */
    public void DoNewDownLoad(boolean isALl) {
        DownloadInfo info = makeDownLoadInfo(isALl);
        Log.e(TAG, "DoNewDownLoad:circleView 赋值  setDonloadInfo");
        infoProgressView.setDownloadInfo(info);
        DownloadManager.getInstance().newDownload(info);
        DownloadManager.getInstance().addDowningInfo(info);
        packageInfoBtn.setText(CommonUtil.getGlobalizationString(this, R.string.memory_downloading));
        // A separate state-2 notice carrying only the uuid is broadcast, so every observer, this
        // page included, switches to the downloading UI before any progress arrives.
        DownloadInfo infoTheRightState = new DownloadInfo();
        infoTheRightState.setPackageuuid(uuid);
        infoTheRightState.setState(2);
        DownloadManager.getInstance().notifyObservers(infoTheRightState);
        packageInfoDownloadState = 2;
    }

    /**
     * Builds the same package snapshot as onResume and adds the pack file name for the chosen
     * variant. packBean must already be loaded.
     */
    public DownloadInfo makeDownLoadInfo(boolean isALl) {
        DownloadInfo info = new DownloadInfo();
        info.packageuuid = getPackageInfoFormNet.getPackage_uuid();
        info.version = getPackageInfoFormNet.getVersion();
        info.version_no = getPackageInfoFormNet.getVersion_no();
        info.name = getPackageInfoFormNet.getName();
        ArrayList<CategoryBean> categoryBeanList = new ArrayList<>();
        if (getPackageInfoFormNet.getCategory() != null && getPackageInfoFormNet.getCategory().size() > 0) {
            info.category_name = getPackageInfoFormNet.getCategory().get(0).getName();
            info.category_id = getPackageInfoFormNet.getCategory().get(0).getId();
            for (int i = 0; i < getPackageInfoFormNet.getCategory().size(); i++) {
                CategoryBean category = new CategoryBean();
                category.setId(getPackageInfoFormNet.getCategory().get(i).getId());
                category.setName(getPackageInfoFormNet.getCategory().get(i).getName());
                category.setImage(getPackageInfoFormNet.getCategory().get(i).getImage());
                category.setAbout(getPackageInfoFormNet.getCategory().get(i).getAbout());
                categoryBeanList.add(category);
            }
        }
        info.setCategoryBeanList(categoryBeanList);
        info.image = getPackageInfoFormNet.getImage();
        info.price = getPackageInfoFormNet.getPrice();
        info.cards_total = getPackageInfoFormNet.getCards_total();
        info.time_rank = getPackageInfoFormNet.getTime_rank();
        info.updated_at = getPackageInfoFormNet.getUpdated_at();
        info.about = getPackageInfoFormNet.getAbout();
        info.type = false;
        info.token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        info.setState(getPackageInfoFormNet.getIsDownloadState());
        info.setType(true);
        info.setToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
        if (isALl) {
            info.setInfo_name(packBean.getPack_name());
        } else {
            info.setInfo_name(packBean.getPack_simple_name());
        }
        info.setContext(this);
        return info;
    }

    /**
     * 显示下载对话框，左侧取消，右侧下载完整包
     */
    public void AlertDownloadDialog(String titleText, String messageText, String leftButtonText, String rightButtonText, String leftSizeText, String rightSizeText) {
        DownloadDialog.Builder builder = new DownloadDialog.Builder(this);
        Log.e(TAG, "AlertDownloadDialog:sizeLeft " + leftSizeText);
        Log.e(TAG, "AlertDownloadDialog:sizeRight " + rightSizeText);
        // Closing or tapping the left button restores the gain state and dismisses the download
        // popup. The right button downloads the full pack.
        builder.setDialogInfo(titleText, messageText, leftButtonText, rightButtonText, leftSizeText, rightSizeText, false, new DownloadDialog.ButtonCallBack() {
            @Override
            public void closeClick() {
                DownloadInfo info = new DownloadInfo();
                info.setState(0);
                refreshInfoBtnUI(info);
                if (downloadPoup != null) {
                    downloadPoup.dismiss();
                }
            }

            @Override
            public void leftClick() {
                Log.e(TAG, "leftClick: 点击了Left");
                DownloadInfo info = new DownloadInfo();
                info.setState(0);
                refreshInfoBtnUI(info);
                if (downloadPoup != null) {
                    downloadPoup.dismiss();
                }

            }

            @Override
            public void rightClick() {
                Log.e(TAG, "rightClick: 点击了right");
                //开始下载完整包
                DoNewDownLoad(true);
                if (titlePopup != null) {
                    titlePopup.dismiss();
                }

            }
        });
        builder.create().show();
    }

    /**
     * 显示下载对话框，左侧下载精简包，右侧下载完整包
     */
    public void AlertDownloadDialog_2(String titleText, String messageText, String leftButtonText, String rightButtonText, String leftSizeText, String rightSizeText) {
        DownloadDialog.Builder builder = new DownloadDialog.Builder(this);
        Log.e(TAG, "AlertDownloadDialog:sizeLeft " + leftSizeText);
        Log.e(TAG, "AlertDownloadDialog:sizeRight " + rightSizeText);
        // Closing restores the gain state. The left button downloads the light pack and the right
        // button the full pack, and each then dismisses the menu popup if one exists.
        builder.setDialogInfo(titleText, messageText, leftButtonText, rightButtonText, leftSizeText, rightSizeText, false, new DownloadDialog.ButtonCallBack() {
            @Override
            public void closeClick() {
                DownloadInfo info = new DownloadInfo();
                info.setState(0);
                refreshInfoBtnUI(info);
                if (downloadPoup != null) {
                    downloadPoup.dismiss();
                }
            }

            @Override
            public void leftClick() {
                //下载精简包
                DoNewDownLoad(false);
                if (titlePopup != null) {
                    titlePopup.dismiss();
                }

            }

            @Override
            public void rightClick() {
                //下载完整包
                DoNewDownLoad(true);
                if (titlePopup != null) {
                    titlePopup.dismiss();
                }
            }
        });
        builder.create().show();
    }
}
