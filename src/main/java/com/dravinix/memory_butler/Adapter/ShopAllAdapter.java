/*
 * Binds a list of shop packages into RecyclerView rows and drives each row's download button from
 * two sources: download-manager callbacks and the local package database. onCreateViewHolder
 * inflates a row, registers its holder with DownloadManager as an observer and records it in the
 * static shopAllHolder list. onBindViewHolder fills text, image and button label, getting the
 * row's state from getDownloadInfo, which combines in-progress downloads, saved progress and
 * stored packages. A touch on the row button acts on its current label: "get" opens a
 * network-dependent popup that leads to DoNewDownLoad, "open" launches the detail screen, and a
 * price label opens a purchase popup. Data, the DAOs, shopParent and the shared popup field are
 * read by both the adapter and its inner holders.
 */
package com.dravinix.memory_butler.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dravinix.memory_butler.Activity.PackageDetailActivity_v2;
import com.dravinix.memory_butler.Activity.PackageInfoActivity;
import com.dravinix.memory_butler.Activity.ShopAllActivity;
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean;
import com.dravinix.memory_butler.Beans.greenDao.CategoryBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Progress.ProgressInterceptor;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.DialogUtil;
import com.dravinix.memory_butler.Utils.JsonUtils_2;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.Utils.queryUtils.PayPackageUtil;
import com.dravinix.memory_butler.View.BuyPackagePopup;
import com.dravinix.memory_butler.View.CircleProgressView;
import com.dravinix.memory_butler.View.DownloadDialog;
import com.dravinix.memory_butler.View.MyShopItemButton;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The adapter is also the click listener for whole rows; onClick reads the row position from the
 * view tag set during binding.
 */
public class ShopAllAdapter extends RecyclerView.Adapter<ShopAllAdapter.Viewholder> implements View.OnClickListener {
    private static final String TAG = "ShopAllAdapter";
    /**
     * Context from the constructor, used for inflation, Glide, string lookup and starting
     * PackageInfoActivity; onClick casts it to ShopAllActivity.
     */
    private Context holderContext;
    private LayoutInflater layoutInflater;
    /**
     * Last parent passed to onCreateViewHolder; showTitlePopupShop anchors its full-screen popup
     * on it, so a popup needs at least one created row.
     */
    private ViewGroup shopParent;
    /**
     * Shared by all holders of this adapter: each showTitlePopupShop call replaces it, and the
     * dialog callbacks dismiss whichever popup is stored here when they run.
     */
    private PopupWindow titlePopup;
    /**
     * Static, so it outlives any single adapter and is shared by every instance; the constructor
     * prunes it.
     */
    public static ArrayList<Viewholder> shopAllHolder=new ArrayList<>();

    public static ArrayList<Viewholder> getShopAllHolder() {
        return shopAllHolder;
    }

    public static void setShopAllHolder(ArrayList<Viewholder> shopAllHolder) {
        ShopAllAdapter.shopAllHolder = shopAllHolder;
    }

    /**
     * The DAOs come from the application's greenDAO session, so the application object must
     * already hold a session.
     */
    public ShopAllAdapter(Context context) {
        holderContext = context;
        layoutInflater = LayoutInflater.from(context);
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        // An Iterator is used so entries can be removed during the walk. A holder whose Activity
        // is finishing or destroyed is dropped and also unregistered from DownloadManager; holders
        // whose context is not an Activity are kept.
        Iterator<Viewholder> holderIterator = shopAllHolder.iterator();
        while (holderIterator.hasNext()) {
            Viewholder holder = holderIterator.next();
            Context holderContext = holder.itemView.getContext();
            if (holderContext instanceof Activity && (((Activity) holderContext).isFinishing() || ((Activity) holderContext).isDestroyed())) {
                holderIterator.remove();
                DownloadManager.getInstance().deleteObserver(holder);
            }
        }
    }

    /**
     * Rows to show, indexed by adapter position. setData replaces the reference but does not
     * notify, so a refresh needs a separate notify call.
     */
    public ArrayList<JsonUtils_2.ListBean> Data = new ArrayList<>();
    UserBeanDao userBeanDao;
    PackageBeanDao packageBeanDao;

    public void setData(ArrayList<JsonUtils_2.ListBean> data) {
        Data = data;
    }

    @Override
    public ShopAllAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The whole row reports clicks to this adapter's onClick.
        View view = layoutInflater.inflate(R.layout.list_item_package_shop, parent, false);
        view.setOnClickListener(this);
        /*
        初始化holder里面的布局,并且把holder注册给下载管理器
         */
        ShopAllAdapter.Viewholder viewholder = new ShopAllAdapter.Viewholder(view, holderContext);
        shopParent = parent;

        // The manager keeps the holder itself, as the static shopAllHolder list does.
        DownloadManager.getInstance().addObserver(new WeakReference<DownloadManager.DownLoadObserver>(viewholder));
        // Every created holder is appended here; those of hosts that are finishing or destroyed
        // are dropped from both when a new adapter is built.
        shopAllHolder.add(viewholder);
        return viewholder;

    }

    @Override
    public void onBindViewHolder(final ShopAllAdapter.Viewholder holder, final int position) {
        // With an empty Data list the row is left unbound; getItemCount also returns zero in that
        // case.
        if (Data.size() != 0) {
            // The position goes on both the item view and holderView: onClick reads the first, and
            // onDownLoadInfoChange reads the second to find the row's current item.
            holder.itemView.setTag(position);
            holder.holderView.setTag(position);
            JsonUtils_2.ListBean item = Data.get(position);
            holder.setPackageUUid(item.getPackage_uuid());
            holder.mPosition=position;
            holder.setmPosition(position);
            holder.tvTitle.setText(item.getName());
            holder.tvContent.setText(item.getAbout());
            if (item.getStat() != null) {
                String down_time = String.valueOf(item.getStat().getPurchased_times());
                holder.tvDownloadtime.setText(down_time);
            }
            String image_url = "http://images.example/" + item.getImage();
            Glide.with(holderContext).load(image_url).error(R.mipmap.error_image).fitCenter().into(holder.roundedImageView);
            UiUtil.setVipIconVisibility(holder.vipIcon, item.getType());
            // Resets the ring before RefreshButton so a recycled holder does not show another
            // row's progress; RefreshButton sets max and progress again for states 2, 4 and 5.
            holder.circleView.setProgress(0.0f);
            holder.circleView.setMax(1.0f);
            // bindInfo has state 2 while the manager lists the package as downloading, and the
            // button is then not clickable.
            DownloadInfo bindInfo = getDownloadInfo(item);
            holder.RefreshButton(bindInfo);
            holder.btnDown.setClickable(bindInfo.state != 2);
            holder.price = item.getPrice();
        /*
         如果这个解压包存在在本地数据库，就显示open
         */
            List<PackageBean> keepPackageList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(item.getPackage_uuid())).list();
            // A stored package takes priority over every other case, so the label reads "open"
            // even when bindInfo has state 2. In state 2 without a stored package, the label is
            // left to RefreshButton.
            if (keepPackageList.size() > 0) {
                holder.btnDown.setText(CommonUtil.getGlobalizationString(holder.btnDown.getContext(), R.string.memory_open));
            } else if (bindInfo.state != 2) {
                /**
                 * 用户克隆功能
                 */
                if (item.getType() == 2) {
                    holder.btnDown.setText(R.string.memory_gain);
                }
                /**
                 * 收费解压包，未购买时显示价格
                 */
                else if (item.getPrice() > 0 && !PayPackageUtil.inList(item.getPackage_uuid())) {
                    // Paid and not in PayPackageUtil's list: the label is the price with a yuan
                    // sign, so price 6 shows "￥6". onTouch then reaches its price branch because
                    // the label is neither "get" nor "open".
                    holder.btnDown.setText("￥" + item.getPrice());
                } else {
                    holder.btnDown.setText(CommonUtil.getGlobalizationString(holderContext, R.string.memory_gain));
                }
            }
            try {
                // makeDownLoadInfo reads category index 0 and getPack(), so an item without a
                // category or pack throws here. The catch only logs, and the ring is not given a
                // new DownloadInfo.
                holder.circleView.setDownloadInfo(makeDownLoadInfo(true, item));
            } catch (Exception e) {
                Log.e(TAG, "onBindViewHolder: TYR_CATCH:makeDownloadInfo方法出错了！！！ "+e.getMessage() );
            }

        }
    }

    @NonNull
    public DownloadInfo getDownloadInfo(JsonUtils_2.ListBean item) {
          /*
           根据下载管理器和本地数据库生成解压包的下载状态
         */
        DownloadInfo downloadInfo = new DownloadInfo();
        Map<String, DownloadInfo> download_list = DownloadManager.getInstance().getDowningInfo();
        ConcurrentHashMap<String,ArrayList> save_Progress=ProgressInterceptor.getSaveProgress();
        if (download_list.containsKey(item.getPackage_uuid())) {
            downloadInfo.setState(2);
            downloadInfo.setCurProgress(0);
            downloadInfo.setMax(0);
            // The saved progress list holds current progress at index 0 and max at index 1, both
            // read as Float.
            ArrayList progress_list=save_Progress.get(item.getPackage_uuid());
            if(progress_list!=null){
                downloadInfo.setCurProgress((Float) progress_list.get(0));
                downloadInfo.setMax((Float) progress_list.get(1));
            }
        }

        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.DIY.notEq(1)).list();
        for (int i = 0; i < packageBeanList.size(); i++) {
            if (packageBeanList.get(i).getPackage_uuid().equals(item.getPackage_uuid())) {
                // State 5 is also written onto the list item, so later makeDownLoadInfo calls for
                // that item carry state 5.
                item.setIsDownloadState(5);
                downloadInfo.setState(item.getIsDownloadState());
                save_Progress.remove(item.getPackage_uuid());
                downloadInfo.setMax(0);
                downloadInfo.setCurProgress(0);
            }
        }
        List<PackageBean> diypackageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.DIY.eq(1)).list();
        for (int i = 0; i < diypackageBeanList.size(); i++) {
            // DIY packages are matched by their uuid plus a trailing "c": stored "abc" matches a
            // shop item whose uuid is "abcc".
            if ((diypackageBeanList.get(i).getPackage_uuid()+"c").equals(item.getPackage_uuid())) {
                item.setIsDownloadState(5);
                downloadInfo.setState(item.getIsDownloadState());
                save_Progress.remove(item.getPackage_uuid());
                downloadInfo.setMax(0);
                downloadInfo.setCurProgress(0);
            }
        }
        return downloadInfo;
    }

    /**
     * Written by the popup touch handler on each press inside the button; as adapter fields they
     * are shared by all holders.
     */
    boolean connected;
    ConnectivityManager manager;
    NetworkInfo networkInfo;


    @Override
    public int getItemCount() {
        if (Data != null)
            return Data.size();
        else
            return 0;

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent_packageinfo = new Intent(holderContext, PackageInfoActivity.class);
            // The tag is the position written in onBindViewHolder. A bad tag, an index out of
            // range or a context that is not ShopAllActivity lands in the catch, which only logs.
            // Request code 1 is used for the result.
            intent_packageinfo.putExtra("packageUUid", Data.get((int) v.getTag()).getPackage_uuid());
            intent_packageinfo.putExtra("version", Data.get((int) v.getTag()).getVersion());
            ((ShopAllActivity)holderContext).startActivityForResult(intent_packageinfo,1);
        } catch (Exception e) {
            Log.e(TAG, "onClick: TYR_CATCH:跳转到PackageinfoActivity。方法出错了！！！ "+e.getMessage() );
        }
    }

    /**
     * Queues every item in Data with the full pack name and registers each in the in-progress map.
     * Each info is set to state 2 after the manager receives it. The final notifyDataSetChanged
     * rebinds all rows, which then read state 2 through getDownloadInfo.
     */
    public void DownLoadAllPackage() {
    /*
      给所有解压包配置信息，并放入管理器
     */
        DownloadManager downloadManager = DownloadManager.getInstance();
        for (int i = 0; i < Data.size(); i++) {
            DownloadInfo downloadInfo = makeDownLoadInfo(true, Data.get(i));
               /*
                把解压包信息存入下载管理器中
               */

            downloadManager.newDownload(downloadInfo);
            downloadManager.addDowningInfo(downloadInfo);
            downloadInfo.setState(2);

        }
        notifyDataSetChanged();
    }

    @NonNull
    public static DownloadInfo makeDownLoadInfo(boolean useFullName, JsonUtils_2.ListBean item) {
         /*
           根据解压包信息生成下载信息
         */
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.packageuuid = item.getPackage_uuid();
        downloadInfo.version = item.getVersion();
        downloadInfo.version_no = item.getVersion_no();
        downloadInfo.name = item.getName();
        List<JsonUtils_2.CategoryBean> categoryBeanList = item.getCategory();
        downloadInfo.category_name = categoryBeanList.get(0).getName();
        downloadInfo.category_id = categoryBeanList.get(0).getId();
        // Every category is copied into a greenDAO CategoryBean, not just the first.
        ArrayList<CategoryBean> list = new ArrayList<>();
        for (int i = 0; i < categoryBeanList.size(); i++) {
            CategoryBean cg = new CategoryBean();
            cg.setId(categoryBeanList.get(i).getId());
            cg.setName(categoryBeanList.get(i).getName());
            cg.setImage(categoryBeanList.get(i).getImage());
            cg.setAbout(categoryBeanList.get(i).getAbout());
            list.add(cg);
        }
        downloadInfo.setCategoryBeanList(list);
        downloadInfo.image = item.getImage();
        downloadInfo.price = item.getPrice();
        downloadInfo.cards_total = item.getCards_total();
        downloadInfo.time_rank = item.getTime_rank();
        downloadInfo.updated_at = item.getUpdated_at();
        downloadInfo.about = item.getAbout();
        downloadInfo.type = false;
        downloadInfo.token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        // State comes from the item, which getDownloadInfo and onDownLoadInfoChange may already
        // have updated.
        downloadInfo.setState(item.getIsDownloadState());
        downloadInfo.setType(true);
        downloadInfo.setToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
        if (useFullName) {
            downloadInfo.setInfo_name(item.getPack().getPack_name());
        } else {
            downloadInfo.setInfo_name(item.getPack().getPack_simple_name());
        }
        return downloadInfo;
    }

    /**
     * Row holder and download observer. Manager callbacks arrive in onDownLoadInfoChange and
     * button touches arrive in onTouch; both paths end in RefreshButton, which restyles the button
     * and the ring.
     */
    public class Viewholder extends RecyclerView.ViewHolder implements View.OnTouchListener, DownloadManager.DownLoadObserver {
        public CircleProgressView circleView;
        View vipIcon;
        private RoundedImageView roundedImageView;
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvDownloadtime;
        private View holderView;
        private MyShopItemButton btnDown;
        private Context holderContext;
        /**
         * Position from the last bind; onTouch and the popup use it to index Data.
         */
        private int mPosition;
        private String packageUUid;
        /**
         * Raw screen coordinates of the last ACTION_DOWN seen by the popup, and whether that point
         * fell inside btnDown.
         */
        private float x;
        private float y;
        private boolean isInViewRect;
        /**
         * Copied from the item on bind. A positive price sends a touch to the purchase popup when
         * the label is neither "get" nor "open".
         */
        private int price = 0;

        public void setmPosition(int mPosition) {
            this.mPosition = mPosition;
        }

        public int getmPosition() {
            return mPosition;
        }

        public void setPackageUUid(String packageUUid) {
            this.packageUUid = packageUUid;
        }

        /**
         * 更新UI  下载监听
         *
         * @param info
         */
        @Override
        public synchronized void onDownLoadInfoChange(final DownloadManager.DownLoadObserver vh, final DownloadInfo info) {
            //传进来的info的packageuuid和当前视图的packageuuid不一致，返回
            if (holderView != null && holderView.getTag() != null && (int) holderView.getTag() < Data.size()) {
                // The tag bounds check guards against Data having shrunk since binding. Callbacks
                // for a package other than the one bound to this row are dropped.
                if (!Data.get((int) holderView.getTag()).getPackage_uuid().equals(info.getPackageuuid())) {
                    return;
                }
                // State is written to the item before the UI update is posted, so a rebind after
                // this uses the new state.
                Data.get((int) holderView.getTag()).setIsDownloadState(info.getState());
                //后台线程，要提交到主线程里面时，可以使用这个
                UiUtil.postTaskSafely(new Runnable() {
                    @Override
                    public void run() {
                        ((Viewholder) vh).RefreshButton(info);
                    };
                });
            }
        }

        /**
         * Restyles btnDown and the ring from info.state; a state not listed changes nothing.
         * Percentage example: progress 30 of max 120 gives 0.25, which the default-locale percent
         * format shows as 25%. With zero progress or max, the label text is left as it was.
         */
        public synchronized void RefreshButton(DownloadInfo info) {
            switch (info.state) {
                case 2:      //downloading
                    if (info.getCurProgress() > 0 && info.getMax() > 0) {
                        double percent = info.getCurProgress() / info.getMax();
                        NumberFormat nt1 = NumberFormat.getPercentInstance();//百分比显示
                        // 通知 vh 更新 View
                        btnDown.setText(nt1.format(percent).toString());
                    }
                    btnDown.setTextColor(holderContext.getResources().getColor(R.color.systemGreen));
                    btnDown.setBackgroundResource(R.drawable.text_view_border);
                    btnDown.setFocusable(false);
                    btnDown.setClickable(false);
                    circleView.setProgressEnable(true);
                    circleView.setMax(info.getMax());
                    circleView.setProgress(info.getCurProgress());
                    break;
                case 4:         //下载失败
                    btnDown.setText(CommonUtil.getGlobalizationString(holderContext, R.string.memory_gain));
                    btnDown.setTextColor(holderContext.getResources().getColor(R.color.withe));
                    btnDown.setBackgroundResource(R.drawable.button_get);
                    btnDown.setFocusable(true);
                    btnDown.setClickable(true);
                    circleView.setProgressEnable(true);//重置圆形进度条的值
                    circleView.setMax(1f);
                    circleView.setProgress(0f);
                    // The toast appears every time an info with state 4 reaches this method.
                    Toast.makeText(holderContext, CommonUtil.getGlobalizationString(holderContext, R.string.download_failed_retry), Toast.LENGTH_SHORT).show();
                    break;
                case 5:   //下载完成
                    if (info.getPackageuuid() != null) {
                        // A stored package with the same uuid, DIY or not, makes the row show
                        // "open"; otherwise the row keeps the downloading style of state 2.
                        List<PackageBean> inactive_package_list = MyApplication.getApplication().getDaoSession().getPackageBeanDao().loadAll();
                        boolean already = false;
                        for (int i = 0; i < inactive_package_list.size(); i++) {
                            if (info.getPackageuuid().equals(inactive_package_list.get(i).getPackage_uuid())) {
                                already = true;
                            }
                        }
                        if (!already) {
                            if (info.getCurProgress() > 0 && info.getMax() > 0) {
                                double percent2 = info.getCurProgress() / info.getMax();
                                NumberFormat nt2 = NumberFormat.getPercentInstance();//百分比显示
                                // 通知 vh 更新 View
                                btnDown.setText(nt2.format(percent2).toString());
                            }
                            btnDown.setTextColor(holderContext.getResources().getColor(R.color.systemGreen));
                            btnDown.setBackgroundResource(R.drawable.text_view_border);
                            btnDown.setFocusable(false);
                            btnDown.setClickable(false);
                            circleView.setProgressEnable(true);
                            circleView.setMax(info.getMax());
                            circleView.setProgress(info.getCurProgress());

                        } else {
                            btnDown.setText(CommonUtil.getGlobalizationString(holderContext, R.string.memory_open));
                            btnDown.setTextColor(holderContext.getResources().getColor(R.color.systemGreen));
                            btnDown.setBackgroundResource(R.drawable.text_view_border);
                        }

                    } else {
                        btnDown.setText(CommonUtil.getGlobalizationString(holderContext, R.string.memory_open));
                        btnDown.setTextColor(holderContext.getResources().getColor(R.color.systemGreen));
                        btnDown.setBackgroundResource(R.drawable.text_view_border);
                    }
                    // This runs for every state-5 call after the branch above, so the ring always
                    // ends at 0 of 1 in this state.
                    circleView.setProgressEnable(true);
                    circleView.setMax(1f);
                    circleView.setProgress(0f);
                    break;
                case 0:
                    btnDown.setText(CommonUtil.getGlobalizationString(holderContext, R.string.memory_gain));
                    btnDown.setTextColor(holderContext.getResources().getColor(R.color.withe));
                    btnDown.setBackgroundResource(R.drawable.button_get);
                    circleView.setProgressEnable(false);
                    break;
                case 1:     //start
                    btnDown.setText(CommonUtil.getGlobalizationString(holderContext, R.string.memory_download));
                    btnDown.setTextColor(holderContext.getResources().getColor(R.color.systemGreen));
                    btnDown.setBackgroundResource(R.drawable.text_view_border);
                    circleView.setProgressEnable(false);
                    btnDown.setClickable(true);

                    break;
                case 3:     //pause
                    btnDown.setFocusableInTouchMode(true);
                    break;
                case 11:     //stop
                    // Stop sets the passed info back to state 1 and hides progress; the label is
                    // not changed here.
                    info.setState(1);//重新变为开始状态
                    circleView.setProgressEnable(false);
                    break;
                case 10:
                    btnDown.setText(CommonUtil.getGlobalizationString(holderContext, R.string.memory_gain));
                    btnDown.setTextColor(holderContext.getResources().getColor(R.color.withe));
                    btnDown.setBackgroundResource(R.drawable.button_get);
                    btnDown.setVisibility(View.VISIBLE);
                    circleView.setProgressEnable(false);
                    break;
                case 12:
                    circleView.setProgressEnable(true);
                    break;

            }
        }

        /**
         * Shows a transparent full-screen popup over shopParent and uses its touch interceptor to
         * catch a second tap on the button. A press inside btnDown's screen rectangle starts the
         * network check and the download choice. A press anywhere else resets the button to state
         * 0 and closes the popup. The interceptor returns false, so events still reach the popup
         * content.
         */
        private void showTitlePopupShop(final int Position_popup) {
            View contentView = LayoutInflater.from(holderContext).inflate(R.layout.download_popup, null, false);
            titlePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titlePopup.setClippingEnabled(false);
            titlePopup.setTouchable(true);
            titlePopup.setBackgroundDrawable(holderContext.getResources().getDrawable(R.drawable.popup_transparent));
            //设置触摸监听
            titlePopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //获取触摸位置的坐标
                        x = event.getRawX();
                        y = event.getRawY();
                        // The rectangle is recomputed on each press, so it follows the button's
                        // current position on screen.
                        RectF viewRect = calcViewScreenLocation(btnDown);
                        isInViewRect = viewRect.contains(x, y);
                        if (isInViewRect) {
                            // Results are kept in adapter fields. Only the type and availability
                            // decide the branch; the other reads go into locals.
                            manager = (ConnectivityManager) holderContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                            networkInfo = manager.getActiveNetworkInfo();
                            if (networkInfo != null) {
                                connected = networkInfo.isConnected();
                                NetworkInfo.DetailedState det = networkInfo.getDetailedState();
                                String extr = networkInfo.getExtraInfo();
                                String reaso = networkInfo.getReason();
                                int type = networkInfo.getType();
                                String type2 = networkInfo.getTypeName();
                                boolean isavai = networkInfo.isAvailable();
                                boolean iscon = networkInfo.isConnected();
                                boolean iscon2 = networkInfo.isConnectedOrConnecting();
                                boolean failover = networkInfo.isFailover();
                                boolean roboting = networkInfo.isRoaming();
                                // Wi-Fi downloads the full pack at once and mobile shows a dialog.
                                // Any other network type does nothing and leaves the popup open.
                                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isAvailable()) {
                                    //WiFi下直接下载完整包
                                    DoNewDownLoad(true, Position_popup);
                                    titlePopup.dismiss();
                                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isAvailable()) {
                                    //移动网络下，按完整包与精简包的大小差选择对话框
                                    int FileSix = (Data.get(Position_popup).getPack().getPack_size() - Data.get(Position_popup).getPack().getPack_simple_size()) / 1024 / 1024;
                                    if (FileSix < 2f) {
                                        AlertDownloadDialog(CommonUtil.getGlobalizationString(holderContext, R.string.mobile_download_title), CommonUtil.getGlobalizationString(holderContext, R.string.mobile_download), CommonUtil.getGlobalizationString(holderContext, R.string.no), CommonUtil.getGlobalizationString(holderContext, R.string.yes), "", String.format("%.2f", (Data.get(Position_popup).getPack().getPack_size() / 1024 / 1024f)) + "M", Position_popup);
                                    } else {
                                        AlertDownloadDialog_2(CommonUtil.getGlobalizationString(holderContext, R.string.mobile_download_title), CommonUtil.getGlobalizationString(holderContext, R.string.mobile_download), CommonUtil.getGlobalizationString(holderContext, R.string.download_bit), CommonUtil.getGlobalizationString(holderContext, R.string.download_all), String.format("%.2f", (Data.get(Position_popup).getPack().getPack_simple_size() / 1024 / 1024f)) + "M", String.format("%.2f", (Data.get(Position_popup).getPack().getPack_size() / 1024 / 1024f)) + "M", Position_popup);
                                    }
                                }

                            } else {
                                // Without an active network the popup stays open and the button
                                // keeps its state-1 look.
                                Log.e(TAG, "onTouch: 没有联网");
                            }

                        } else {
                            // A press outside the button cancels: state 0 restores the "get" look
                            // before the popup closes.
                            DownloadInfo downloadInfo = new DownloadInfo();
                            downloadInfo.setState(0);
                            RefreshButton(downloadInfo);
                            titlePopup.dismiss();
                        }
                    }
                    return false;
                }
            });
            // Needs shopParent, which onCreateViewHolder sets.
            titlePopup.showAtLocation(shopParent, Gravity.CENTER, 0, 0);
        }

        /**
         * The ring starts enabled at 0 of 1. Only btnDown gets the holder as its touch listener;
         * the row itself uses the adapter's click listener.
         */
        public Viewholder(View holderView, Context context) {
            super(holderView);
            this.holderView = holderView;
            circleView = (CircleProgressView) holderView.findViewById(R.id.circleProgressView);
            circleView.setProgressEnable(true);
            circleView.setMax(1f);
            circleView.setProgress(0f);
            roundedImageView = holderView.findViewById(R.id.iv_package_icon);
            vipIcon = holderView.findViewById(R.id.vip_icon);
            tvTitle = (TextView) holderView.findViewById(R.id.tv_package_title);
            tvContent = (TextView) holderView.findViewById(R.id.tv_package_content);
            tvDownloadtime = (TextView) holderView.findViewById(R.id.tv_package_downloadtime);
            btnDown = holderView.findViewById(R.id.btn_down);
            holderContext = context;
            btnDown.setOnTouchListener(this);
        }

        /**
         * Acts only on ACTION_UP and chooses a branch from the button's current text, so these
         * comparisons must match the labels set by RefreshButton and onBindViewHolder. Returns
         * false, so the button's own touch handling still runs.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (view.getId() == R.id.btn_down) {
                    // "Get": type-2 items need VIP. Otherwise the button switches to state 1 and
                    // the confirmation popup opens.
                    if (btnDown.getText().equals(CommonUtil.getGlobalizationString(holderContext, R.string.memory_gain))) {
                        /**
                         * 用户点击克隆功能，判断是否会员。
                         */
                        if (Data.get(mPosition).getType() == 2 && !CommonUtil.isVIP()) {
                            DialogUtil.showOpenVipDialog(view.getContext());
                        } else {
                            DownloadInfo downloadInfo = new DownloadInfo();
                            downloadInfo.setState(1);
                            RefreshButton(downloadInfo);
                            showTitlePopupShop(mPosition);
                        }
                    } else if (btnDown.getText().equals(CommonUtil.getGlobalizationString(holderContext, R.string.memory_open))) {
                        Log.e(TAG, "onClick: 点击了打开，打开packageDetailedActivity");
                        Intent intent_d = new Intent(holderContext, PackageDetailActivity_v2.class);
                        Bundle bundle = new Bundle();
                        //查询本地解压包
                        Long detailId = -1l;
                        List<PackageBean> list_uuid = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(packageUUid)).list();
                        if (list_uuid.size() > 0) {
                            detailId = list_uuid.get(0).getId();
                        }
                        bundle.putLong("id", detailId);
                        intent_d.putExtra("package", bundle);
                        holderContext.startActivity(intent_d);
                    } else if (price > 0) {
                        JsonUtils_2.ListBean listBean = Data.get(mPosition);
                        PackageInfoActivityBean.DataBean itemBean = new PackageInfoActivityBean.DataBean();
                        itemBean.setPrice(listBean.getPrice());
                        itemBean.setName(listBean.getName());
                        itemBean.setPackage_uuid(listBean.getPackage_uuid());
                        itemBean.setVersion(listBean.getVersion());
                        itemBean.setImage(listBean.getImage());
                        if (circleView.getContext() instanceof ShopAllActivity) {
                            BuyPackagePopup buyPackagePopup = new BuyPackagePopup((ShopAllActivity) circleView.getContext(), itemBean);
                            buyPackagePopup.setCakkback(new BuyPackagePopup.PaySuccess() {
                                @Override
                                public void callback() {
                                    ShopAllAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Single-choice mobile dialog. Left cancels by resetting to state 0 and closing the popup;
         * right downloads the full pack. The last two strings are size hints: the caller gives an
         * empty left hint and the full size on the right.
         */
        public void AlertDownloadDialog(String title, String content, String leftStr, String RightString, String Left_hit2, String Right_hit2, int Position_popup) {
            DownloadDialog.Builder builder = new DownloadDialog.Builder(holderContext);
            Log.e(TAG, "AlertDownloadDialog:sizeLeft " + Left_hit2);
            Log.e(TAG, "AlertDownloadDialog:sizeRight " + Right_hit2);
            builder.setDialogInfo(title, content, leftStr, RightString, Left_hit2, Right_hit2, false, new DownloadDialog.ButtonCallBack() {
                @Override
                public void leftClick() {

                    Log.e(TAG, "leftClick: 点击了Left");
                    if (titlePopup != null) {
                        DownloadInfo downloadInfo = new DownloadInfo();
                        downloadInfo.setState(0);
                        RefreshButton(downloadInfo);
                        titlePopup.dismiss();
                    }

                }

                @Override
                public void rightClick() {
                    //下载完整包
                    DoNewDownLoad(true, Position_popup);
                    if (titlePopup != null)
                        titlePopup.dismiss();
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
         * Two-choice mobile dialog. Left downloads the simple pack and right the full pack; both
         * close the popup if one is stored.
         */
        public void AlertDownloadDialog_2(String title, String content, String leftStr, String RightString, String Left_hit2, String Right_hit2, int Position_popup) {
            DownloadDialog.Builder builder_2 = new DownloadDialog.Builder(holderContext);
            Log.e(TAG, "AlertDownloadDialog:sizeLeft " + Left_hit2);
            Log.e(TAG, "AlertDownloadDialog:sizeRight " + Right_hit2);
            builder_2.setDialogInfo(title, content, leftStr, RightString, Left_hit2, Right_hit2, false, new DownloadDialog.ButtonCallBack() {
                @Override
                public void leftClick() {
                    Log.e(TAG, "leftClick: 点击了Left");
                    DoNewDownLoad(false, Position_popup);
                    if (titlePopup != null)
                        titlePopup.dismiss();
                }

                @Override
                public void rightClick() {
                    //下载完整包
                    DoNewDownLoad(true, Position_popup);
                    if (titlePopup != null)
                        titlePopup.dismiss();
                    Log.e(TAG, "rightClick: 点击了right");
                }

                @Override
                public void closeClick() {

                }
            });
            DownloadDialog dialog_2 = builder_2.create();
            dialog_2.show();

        }

        /**
         * Screen-space rectangle of the view, in the same coordinates as getRawX and getRawY.
         * Example: a 200x80 view at (40, 600) gives (40, 600, 240, 680).
         */
        public RectF calcViewScreenLocation(View view) {
            int[] location = new int[2];
            // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
            view.getLocationOnScreen(location);
            return new RectF(location[0], location[1], location[0] + view.getWidth(),
                    location[1] + view.getHeight());
        }

        /**
         * Blocks downloading the current user's own package: if the item's author id equals the
         * first stored user's id, the button resets to state 0 and a sync message is shown.
         * Otherwise it builds the info, gives it to the ring, queues it in DownloadManager,
         * registers it as in progress and restyles the button as state 2.
         */
        public void DoNewDownLoad(boolean useFullName, int Position_popup) {//useFullName为true时下载完整包，否则下载精简包
            String author_id = Data.get(Position_popup).getAuthor_id();
            // Reads the first stored user row; with no user rows, get(0) throws outside the try
            // block.
            if (author_id != null && author_id.equals(String.valueOf((userBeanDao.loadAll().get(0).getUser_id())))) {
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setState(0);
                RefreshButton(downloadInfo);
                Log.e(TAG, "DoNewDownLoad: 卡包已存在，请先同步");
                Toast.makeText(holderContext, CommonUtil.getGlobalizationString(holderContext, R.string.deck_sync), Toast.LENGTH_SHORT).show();
            } else {
                // A failure in makeDownLoadInfo, such as a missing category or pack, is only
                // logged, and the button keeps its state-1 look.
                try{
                    DownloadInfo downloadInfo = makeDownLoadInfo(useFullName, Data.get(Position_popup));
                    Log.e(TAG, "circleView 赋值: 在之前");
                    circleView.setDownloadInfo(downloadInfo);
                    DownloadManager.getInstance().newDownload(downloadInfo);
                    DownloadManager.getInstance().addDowningInfo(downloadInfo);
                    // State 2 is set after queuing, then RefreshButton shows the downloading
                    // style; with zero progress the label text stays as it was.
                    downloadInfo.setState(2);
                    RefreshButton(downloadInfo);
                }catch (Exception e){
                    Log.e(TAG, "DoNewDownLoad: TYR_CATCH:makeDownloadInfo方法出错了！！！ "+e.getMessage() );
                }

            }
        }
    }
}
