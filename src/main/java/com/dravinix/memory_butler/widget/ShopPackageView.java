/*
 * List-row widget for one shop package. After inflation it binds its subviews; setData then fills
 * them from a ListBean and works out a download State. That state comes from DownloadManager's
 * in-progress map, or else from local PackageBean rows, and is mirrored into the bean through
 * setIsDownloadState. While attached and holding data, the view is registered as a DownloadManager
 * observer and applies updates for its own package on the UI thread. Button taps pass through a
 * VIP check, then either a purchase popup or a confirmation popup whose choice and network type
 * decide how DoNewDownLoad is called.
 */
package com.dravinix.memory_butler.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dravinix.memory_butler.Activity.PackageDetailActivity_v2;
import com.dravinix.memory_butler.Activity.PackageInfoActivity;
import com.dravinix.memory_butler.Adapter.ShopAllAdapter;
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.Global;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.DialogUtil;
import com.dravinix.memory_butler.Utils.JsonUtils_2;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.Utils.queryUtils.PayPackageUtil;
import com.dravinix.memory_butler.View.BuyPackagePopup;
import com.dravinix.memory_butler.View.CircleProgressView;
import com.dravinix.memory_butler.View.DownloadDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.NumberFormat;
import java.util.List;

public class ShopPackageView extends RelativeLayout implements DownloadManager.DownLoadObserver {
    private static final String TAG = "ShopPackageView";
    private RoundedImageView roundedImageView;
    private Button btnDown;
    private TextView tvContent, tvTitle;
    /**
     * Null until setData. onAttachedToWindow and observeDownloadInfo check for null, but
     * refreshButton, setDownloadState and the click handlers assume it is already set.
     */
    private JsonUtils_2.ListBean data;
    private View vipIcon;
    private CircleProgressView circleView;
    /**
     * Progress values are taken from the DownloadInfo only in the DOWNLOADING state, and
     * DoNewDownLoad sets both to zero when it starts a download.
     */
    private float curProgress, maxProgress;
    /**
     * Tracks registration so that repeated observe or stop calls neither add the observer twice
     * nor remove it when it was never added.
     */
    private boolean observingDownloadInfo;
    private boolean isAttachedToWindow;
    private State downloadState = State.NOT_DOWNLOADED;
    /**
     * Computed in determineState and used to decide whether a priced package shows its price or
     * the get label, and whether a tap opens the purchase popup.
     */
    private boolean purchased;

    public ShopPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The progress ring starts enabled at 0 of 1. refreshButton turns it off in every state
        // except DOWNLOADING.
        circleView = (CircleProgressView) findViewById(R.id.circleProgressView);
        circleView.setProgressEnable(true);
        circleView.setMax(1.0f);
        circleView.setProgress(0.0f);

        roundedImageView = (RoundedImageView) findViewById(R.id.iv_package_icon);
        vipIcon = findViewById(R.id.vip_icon);
        tvTitle = ((TextView) findViewById(R.id.tv_package_title));
        tvContent = ((TextView) findViewById(R.id.tv_package_content));

        btnDown = (Button) findViewById(R.id.btn_down);

        // A tap anywhere on the row opens the package info screen; the button has its own listener
        // for download actions.
        setOnClickListener(view -> openPackageInfoActivity());

        btnDown.setOnClickListener(view -> onBtnDownClicked());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        // setData may run before attachment, when observeDownloadInfo returns early. Attaching
        // therefore recomputes the state, which may have changed while no observer was registered,
        // and then registers.
        if (data != null) {
            determineState();
            refreshButton();
            observeDownloadInfo();
        }
    }

    private void observeDownloadInfo() {
        // Registers only when not yet registered, attached, and bound to data; otherwise the call
        // does nothing.
        if (observingDownloadInfo || !isAttachedToWindow || data == null) return;
        observingDownloadInfo = true;
        DownloadManager.getInstance().addObserver(this);
    }

    private void stopObserveDownloadInfo() {
        if (!observingDownloadInfo) return;
        observingDownloadInfo = false;
        DownloadManager.getInstance().deleteObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is cleared so that a later setData on a detached row does not register it
        // again.
        isAttachedToWindow = false;
        stopObserveDownloadInfo();
    }

    @Override
    public void onDownLoadInfoChange(final DownloadManager.DownLoadObserver observer, final DownloadInfo info) {
        // post runs the update on this view's UI thread. data is read inside the runnable, so the
        // check uses the bean bound when the update runs.
        post(() -> {
            // Updates are filtered by package uuid so the row reacts only to its own package.
            if (info != null && data != null && info.getPackageuuid().equals(data.getPackage_uuid())) {
                Log.d(TAG, "onDownLoadInfoChange: " + info.getState());
                determineDownloadState(info);
                refreshButton();
                // State 4 is mapped to NOT_DOWNLOADED by determineDownloadState and also shows the
                // download_failed_retry toast.
                if (info.getState() == 4) {
                    Toast.makeText(getContext(), CommonUtil.getGlobalizationString(getContext(), R.string.download_failed_retry), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void determineDownloadState(DownloadInfo info) {
        // Codes 0 and 4 map to NOT_DOWNLOADED, 2 to DOWNLOADING, and 5 to DOWNLOADED; any other
        // code leaves the state unchanged. For example, code 2 with progress 30 of 120 makes the
        // button show 25%.
        switch (info.getState()) {
            case 0:
            case 4:
                setDownloadState(State.NOT_DOWNLOADED);
                break;
            case 2:
                setDownloadState(State.DOWNLOADING);
                curProgress = info.getCurProgress();
                maxProgress = info.getMax();
                break;
            case 5:
                setDownloadState(State.DOWNLOADED);
                break;
        }
    }

    private void openPackageInfoActivity() {
        Context mContext = getContext();
        Intent intent = new Intent(mContext, PackageInfoActivity.class);
        // The package uuid and version are passed under the extra keys packageUUid and version.
        intent.putExtra("packageUUid", data.getPackage_uuid());
        intent.putExtra("version", data.getVersion());
        mContext.startActivity(intent);
    }

    public void setData(JsonUtils_2.ListBean data) {
        this.data = data;
        tvTitle.setText(data.getName());
        tvContent.setText(data.getAbout());

        String str = "http://images.example/" + data.getImage();
        // The remote image is loaded asynchronously, with error_image shown if it fails.
        Glide.with(roundedImageView.getContext()).load(str).error(R.mipmap.error_image).fitCenter().into(roundedImageView);
        UiUtil.setVipIconVisibility(vipIcon, data.getType());

        // The state and purchased flag must be set before refreshButton, which reads both to
        // choose the button label.
        determineState();
        observeDownloadInfo();
        refreshButton();
    }

    private void determineState() {
        if (data == null) return;
        // Resets first so that a state left over from a previously bound bean never carries over.
        setDownloadState(State.NOT_DOWNLOADED);
        String uuid = data.getPackage_uuid();
        // An entry in the in-progress map takes precedence over local database rows.
        DownloadInfo info = DownloadManager.getInstance().getDowningInfo().get(uuid);
        if (info != null) {
            determineDownloadState(info);
        } else {
            PackageBeanDao packageBeanDao = Global.getDaoSession().
                    getPackageBeanDao();

            //先查找同uuid的非diy卡包
            if (packageBeanDao.queryBuilder()
                    .where(PackageBeanDao.Properties.DIY.notEq(1),
                            PackageBeanDao.Properties.Package_uuid.eq(uuid)).count() > 0) {
                setDownloadState(State.DOWNLOADED);
            } else {

                //再查找去掉末尾c的diy卡包
                if (uuid.endsWith("c")) {
                    if (packageBeanDao.queryBuilder()
                            .where(PackageBeanDao.Properties.DIY.eq(1),
                                    PackageBeanDao.Properties.Package_uuid.eq(uuid.substring(0,uuid.length()-1))).count() > 0) {
                        setDownloadState(State.DOWNLOADED);
                    }
                }
            }
        }

        // Any state other than NOT_DOWNLOADED counts as purchased. For example, a priced package
        // that is not downloaded but is in PayPackageUtil's list also counts as purchased.
        purchased = downloadState != State.NOT_DOWNLOADED || PayPackageUtil.inList(uuid);
    }

    private void setDownloadState(State state) {
        this.downloadState = state;
        // PREDOWNLOAD is stored in the bean as 0, the same as NOT_DOWNLOADED, so the bean never
        // records the confirmation step.
        switch (downloadState) {
            case NOT_DOWNLOADED:
            case PREDOWNLOAD:
                data.setIsDownloadState(0);
                break;
            case DOWNLOADING:
                data.setIsDownloadState(2);
                break;
            case DOWNLOADED:
                data.setIsDownloadState(5);
        }
    }


    /**
     * Synchronized on this view. Each state sets the label, text color, background and progress
     * ring together.
     */
    public synchronized void refreshButton() {
        Context context = getContext();
        switch (downloadState) {
            case NOT_DOWNLOADED:
                // A free or already purchased package shows the get label; otherwise the price is
                // shown with a ￥ prefix. For example, price 6 gives "￥6".
                if (data.getPrice() <= 0 || purchased) {
                    btnDown.setText(R.string.memory_gain);
                } else {
                    btnDown.setText("￥" + data.getPrice());
                }
                btnDown.setTextColor(context.getResources().getColor(R.color.withe));
                btnDown.setBackgroundResource(R.drawable.button_get);
                circleView.setProgressEnable(false);
                break;
            case PREDOWNLOAD:
                btnDown.setText(CommonUtil.getGlobalizationString(context, R.string.memory_download));
                btnDown.setTextColor(context.getResources().getColor(R.color.systemGreen));
                btnDown.setBackgroundResource(R.drawable.text_view_border);
                circleView.setProgressEnable(false);
                break;
            case DOWNLOADING:
                NumberFormat percentInstance = NumberFormat.getPercentInstance();
                // Skips the division when either value is 0. For example, 512 of 2048 is formatted
                // as 25% by the percent formatter.
                if (curProgress > 0 && maxProgress > 0) {
                    btnDown.setText(percentInstance.format((double) (curProgress / maxProgress)));
                } else {
                    btnDown.setText(percentInstance.format(0.0));
                }
                btnDown.setTextColor(context.getResources().getColor(R.color.systemGreen));
                btnDown.setBackgroundResource(R.drawable.text_view_border);
                circleView.setProgressEnable(true);
                circleView.setMax(maxProgress);
                circleView.setProgress(curProgress);
                break;
            case DOWNLOADED:
                btnDown.setText(CommonUtil.getGlobalizationString(context, R.string.memory_open));
                btnDown.setTextColor(context.getResources().getColor(R.color.systemGreen));
                btnDown.setBackgroundResource(R.drawable.text_view_border);
                circleView.setProgressEnable(false);
                break;
        }
    }

    private void onBtnDownClicked() {
        // Taps in the PREDOWNLOAD and DOWNLOADING states do nothing.
        switch (downloadState) {
            case NOT_DOWNLOADED:
                // A package of type 2 asks non-VIP users to open VIP before anything else happens.
                if (data.getType() == 2 && !CommonUtil.isVIP()) {
                    DialogUtil.showOpenVipDialog(getContext());
                } else {
                    if (data.getPrice() > 0 && !purchased) {
                        //付费下载
                        showBuyPackagePopup();
                    } else {
                        //先显示弹窗,再开始该知识包的下载工作
                        setDownloadState(State.PREDOWNLOAD);
                        refreshButton();
                        showTitlePopupShop();
                    }
                }
                break;
            case DOWNLOADED:
                openPackageDetailActivity();
                break;
        }
    }

    private void showBuyPackagePopup() {
        JsonUtils_2.ListBean listBean = data;
        PackageInfoActivityBean.DataBean dataBean = new PackageInfoActivityBean.DataBean();
        dataBean.setPrice(listBean.getPrice());
        dataBean.setName(listBean.getName());
        dataBean.setPackage_uuid(listBean.getPackage_uuid());
        dataBean.setVersion(listBean.getVersion());
        dataBean.setImage(listBean.getImage());
        new BuyPackagePopup(getContext(), dataBean).setCakkback(new BuyPackagePopup.PaySuccess() {
            @Override
            public void callback() {
                // After a successful payment the download starts with false as isHightQinity.
                DoNewDownLoad(false);
            }
        });
    }

    private void openPackageDetailActivity() {
        Intent intent = new Intent(getContext(), PackageDetailActivity_v2.class);
        Bundle bundle = new Bundle();
        // The detail screen needs the local row id. If no row has this uuid, nothing is started.
        List<PackageBean> list = Global.getDaoSession().
                getPackageBeanDao().queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(data.getPackage_uuid())).list();
        if (list.size() > 0) {
            //此处为防止List越界
            bundle.putLong("id", list.get(0).getId());
            intent.putExtra("package", bundle);
            getContext().startActivity(intent);
        }

    }


    private void showTitlePopupShop() {
        Context context = getContext();
        // A full-screen popup with a transparent background. Clipping is turned off so it may
        // extend past the window bounds.
        View view = LayoutInflater.from(context).inflate(R.layout.download_popup, null, false);
        final PopupWindow titLePopup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        titLePopup.setClippingEnabled(false);
        titLePopup.setTouchable(true);
        titLePopup.setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.popup_transparent));
        // Only ACTION_DOWN is examined. Returning false lets the popup go on with its normal touch
        // handling.
        titLePopup.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //判断用户点击的位置是否在一键下载的按钮内，是下载；否，取消下载。
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // getRawX and getRawY are screen coordinates, matching the screen rectangle
                    // that calcViewScreenLocation builds for btnDown.
                    if (calcViewScreenLocation(btnDown).contains(event.getRawX(),
                            event.getRawY())) {
                        ConnectivityManager connectivityManager =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = connectivityManager == null ? null : connectivityManager
                                .getActiveNetworkInfo();
                        // With no active network only a log line is written. The popup stays open
                        // and the state stays PREDOWNLOAD.
                        if (info != null) {
                            // On an available Wi-Fi connection the download starts at once with
                            // true and the popup closes.
                            if ((info.getType() == ConnectivityManager.TYPE_WIFI)
                                    && info.isAvailable()) {
                                //在wifi状态下,直接下载
                                DoNewDownLoad(true);
                                titLePopup.dismiss();
                            } else if ((info.getType() == ConnectivityManager.TYPE_MOBILE)
                                    && info.isAvailable()) {
                                //显示正在处于移动网络提示对话框
                                if ((data.getPack().getPack_size() -
                                        data.getPack().getPack_simple_size()) / 1024 / 1024 < 2f) {
                                    AlertDownloadDialog(titLePopup,
                                            CommonUtil.getGlobalizationString(context, R.string.mobile_download_title),
                                            CommonUtil.getGlobalizationString(context, R.string.mobile_download),
                                            CommonUtil.getGlobalizationString(context, R.string.no),
                                            CommonUtil.getGlobalizationString(context, R.string.yes),
                                            "", String.format("%.2f", data.getPack().getPack_size() / 1024 / 1024f) + "M");
                                } else {
                                    AlertDownloadDialog_2(titLePopup,
                                            CommonUtil.getGlobalizationString(context, R.string.mobile_download_title),
                                            CommonUtil.getGlobalizationString(context, R.string.mobile_download),
                                            CommonUtil.getGlobalizationString(context, R.string.download_bit),
                                            CommonUtil.getGlobalizationString(context, R.string.download_all),
                                            String.format("%.2f", data.getPack().getPack_simple_size() / 1024 / 1024f) + "M",
                                            String.format("%.2f", data.getPack().getPack_size() / 1024 / 1024f) + "M");
                                }
                            }
                        } else {
                            //没有网络
                            Log.e(TAG, "onTouch: 没有联网");
                        }
                    } else {
                        //dismiss
                        setDownloadState(State.NOT_DOWNLOADED);
                        refreshButton();
                        titLePopup.dismiss();
                    }
                }
                return false;
            }
        });

        //显示在屏的最中间
        titLePopup.showAtLocation((View) getParent(), Gravity.CENTER, 0, 0);
    }

    /**
     * Left cancels by restoring NOT_DOWNLOADED and closing the popup. Right starts a download with
     * true. Close does nothing, so the popup and PREDOWNLOAD remain.
     */
    public void AlertDownloadDialog(final PopupWindow titLePopup, String title, String content, String leftButton, String rightButton, final String fal, String size) {
        DownloadDialog.Builder builder = new DownloadDialog.Builder(getContext());
        builder.setDialogInfo(title, content,
                leftButton, rightButton,
                fal, size, false, new DownloadDialog.ButtonCallBack() {
                    @Override
                    public void leftClick() {
                        //dismiss
                        if (titLePopup != null) {
                            setDownloadState(State.NOT_DOWNLOADED);
                            refreshButton();
                            titLePopup.dismiss();
                        }
                    }

                    @Override
                    public void rightClick() {
                        DoNewDownLoad(true);
                        //dismiss
                        if (titLePopup != null) {
                            titLePopup.dismiss();
                        }
                    }

                    @Override
                    public void closeClick() {

                    }
                });
        DownloadDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Left starts a download with false and right with true. Both close the popup, and neither
     * resets the state because DoNewDownLoad sets it.
     */
    public void AlertDownloadDialog_2(final PopupWindow titLePopup, String title, String content, String leftButton, String rightButton, String value_simple, String value_full) {
        DownloadDialog.Builder builder = new DownloadDialog.Builder(getContext());
        builder.setDialogInfo(title, content,
                leftButton, rightButton,
                value_simple, value_full, false, new DownloadDialog.ButtonCallBack() {
                    @Override
                    public void leftClick() {
                        Log.e(TAG, "leftClick: 点击了Left");
                        //下载精简版
                        DoNewDownLoad(false);
                        //dismiss
                        if (titLePopup != null) {
                            titLePopup.dismiss();
                        }
                    }

                    @Override
                    public void rightClick() {
                        DoNewDownLoad(true);
                        //dismiss
                        if (titLePopup != null) {
                            titLePopup.dismiss();
                        }
                        Log.e(TAG, "rightClick: 点击了right");
                    }

                    @Override
                    public void closeClick() {

                    }
                });
        DownloadDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the view's rectangle in screen coordinates from its on-screen origin and current
     * size.
     */
    public RectF calcViewScreenLocation(final View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    public void DoNewDownLoad(boolean isHightQinity) {
        // Compares the author id with the first user row's id turned into a string. A match
        // restores NOT_DOWNLOADED and shows the deck_sync toast instead of downloading.
        if (data.getAuthor_id() != null && data.getAuthor_id().equals(String.valueOf(
                Global.getDaoSession().getUserBeanDao().loadAll().get(0).getUser_id()))) {
            //自己的卡包，已经存在，需要同步
            setDownloadState(State.NOT_DOWNLOADED);
            refreshButton();
            Log.e(TAG, "DoNewDownLoad: 卡包已存在，请先同步");
            Toast.makeText(getContext(), R.string.deck_sync, Toast.LENGTH_SHORT).show();
        } else {
            try {
                DownloadInfo newInfo = ShopAllAdapter.makeDownLoadInfo(isHightQinity, data);
                newInfo.setState(2);
                DownloadManager.getInstance().newDownload(newInfo);
                // Registering in the in-progress map lets determineState find this download when
                // the row is bound again.
                DownloadManager.getInstance().addDowningInfo(newInfo);
                setDownloadState(State.DOWNLOADING);
                // Zeroed progress makes refreshButton show 0% until the first observer update
                // arrives.
                curProgress = 0;
                maxProgress = 0;
                refreshButton();
            } catch (Exception e) {
                Log.e(TAG, "DoNewDownLoad: TYR_CATCH:makeDownloadInfo方法出错了！！！ " + e.getMessage());
            }
        }
    }

    /**
     * PREDOWNLOAD exists only between a button tap and the popup choice; NOT_DOWNLOADED,
     * DOWNLOADING and DOWNLOADED match bean codes 0, 2 and 5.
     */
    enum State {
        NOT_DOWNLOADED,
        PREDOWNLOAD,
        DOWNLOADING,
        DOWNLOADED
    }
}
