/*
 * Shows shop packages as a list. Each row shows a cover, a name and the first category, and a tap
 * opens PackageInfoActivity with the package's uuid and version. Every holder created also
 * registers itself with DownloadManager. When a DownloadInfo for the package it is bound to
 * changes, the holder posts a UI-thread update that redraws its CircleProgressView according to
 * the download state. The holder's bound uuid is replaced on each bind, so a reused holder follows
 * the download of its new row.
 */
package com.dravinix.memory_butler.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dravinix.memory_butler.Activity.PackageInfoActivity;
import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.ImageUtil;
import com.dravinix.memory_butler.Utils.JsonUtils;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.CircleProgressView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each created holder is both a list cell and a download observer, kept in the static
 * shopListHolder so code elsewhere can reach every holder; those of hosts that are finishing or
 * destroyed are dropped from it and from the download manager when a new adapter is built.
 */
public class ShopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * This list is static, so it is shared by every adapter instance. It grows by one for each
     * holder created and shrinks only in the constructor's cleanup.
     */
    public static ArrayList<ViewHolder>  shopListHolder = new ArrayList<>();
    /**
     * The list is replaced wholesale by updateData. It is read by index in onBindViewHolder, in
     * onClick and in makeDownLoadInfo.
     */
    ArrayList<JsonUtils. TopicValuesBean> shopList_New_Hot=new ArrayList<> ();
    Context shopContext;
    private static final String TAG = "ShopListAdapter";

    private int PositionAll;


    public static ArrayList<ViewHolder> getShopListHolder() {
        return shopListHolder;
    }
    public static void setShopListHolder(ArrayList<ViewHolder> shopListHolder) {
        ShopListAdapter.shopListHolder = shopListHolder;
    }
    /**
     * The context is taken from the weak reference once, here. The loop removes entries through
     * Iterator.remove, which avoids ConcurrentModificationException. Holders whose context is not
     * an Activity are kept.
     */
    public ShopListAdapter(WeakReference<Context> activityContextWeakReference){
        this.shopContext=activityContextWeakReference.get();
        Iterator<ViewHolder> holderIterator = shopListHolder.iterator();
        while (holderIterator.hasNext()) {
            ViewHolder holder = holderIterator.next();
            Context holderContext = holder.itemView.getContext();
            if (holderContext instanceof Activity && (((Activity) holderContext).isFinishing() || ((Activity) holderContext).isDestroyed())) {
                holderIterator.remove();
                DownloadManager.getInstance().deleteObserver(holder);
            }
        }
    }

    /**
     * The argument must be an ArrayList, or the cast throws ClassCastException. The RecyclerView
     * is not notified here, so the caller has to trigger a refresh.
     */
    public void updateData(List<JsonUtils. TopicValuesBean> data){
        shopList_New_Hot=(ArrayList<JsonUtils. TopicValuesBean>)data;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(shopContext).inflate(R.layout.shop_item_list, parent, false);
        // One listener serves every row. It finds the row's data through the position stored in
        // the view's tag in onBindViewHolder.
        view.setOnClickListener(this);
        ViewHolder holder = new ViewHolder(view,shopContext);
        // The manager keeps the holder itself, as shopListHolder does, until a new adapter drops
        // the holders of a finishing or destroyed host from both.
        DownloadManager.getInstance().addObserver(new WeakReference<DownloadManager.DownLoadObserver>(holder));
        shopListHolder.add(holder);
        Log.e("FindFragment", "onCreateViewHolder: 创建的数量"+shopListHolder.size() );
        Log.e(TAG, "onCreateViewHolder_holdersHashCode: "+holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The tag holds the bound position as an Integer, and onClick unboxes it to index
        // shopList_New_Hot.
        viewHolder.itemView.setTag(position);
        // Because holders are reused, this rebinding changes which downloads the holder reacts to
        // in onDownLoadInfoChange.
        viewHolder.setPackageUUID(shopList_New_Hot.get(position).getShopPackage().getPackage_uuid());
        String imagePath = "http://files.example/"+shopList_New_Hot.get(position).getShopPackage().getImage();
        Glide.with(shopContext).load(imagePath).error(R.mipmap.error_image).into(viewHolder.circleProgressView.getIcon());
        viewHolder.name.setText(shopList_New_Hot.get(position).getShopPackage().getName());
        // This needs at least one category. An empty category list throws outside the try block
        // below.
        viewHolder.category.setText(shopList_New_Hot.get(position).getCategory().get(0).getName());
        // A failure to build the DownloadInfo is only logged. The progress is still reset to 0 on
        // the next line.
        try{
            viewHolder.circleProgressView.setDownloadInfo(viewHolder.makeDownLoadInfo(true,position));
        }catch (Exception e){
            Log.e(TAG, "onBindViewHolder: TYR_CATCH:makeDownloadInfo方法出错了！！！ "+e.getMessage());
        }
        viewHolder.circleProgressView.setProgress(0);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives a count of 0.
        if (shopList_New_Hot!=null && shopList_New_Hot.size()>0) {
            return shopList_New_Hot.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(shopContext, PackageInfoActivity.class);
        intent.putExtra("packageUUid",shopList_New_Hot.get((int)v.getTag()).getShopPackage().getPackage_uuid());
        intent.putExtra("version",shopList_New_Hot.get((int)v.getTag()).getShopPackage().getVersion());
        shopContext.startActivity(intent);

    }

    /**
     * 商店卡包列表的Holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements DownloadManager.DownLoadObserver {
        View holderView;
        Context holderContext;
        CircleProgressView circleProgressView;
        public TextView name;
        TextView category;
        TextView price;
        String packageUUID = "";  //标记packageUUID

        public ViewHolder(View itemView,Context context) {
            super(itemView);
            this.holderView = itemView;
            // The application context is kept for the toast in RefreshButton and for each
            // DownloadInfo this holder builds.
            this.holderContext = context.getApplicationContext();
            // The progress view is forced to a 69.9 dp square, which ImageUtil.dip2px converts to
            // pixels.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ImageUtil.dip2px(context,69.9f),ImageUtil.dip2px(context,69.9f));
            circleProgressView = (CircleProgressView) itemView.findViewById(R.id.imageView_item);
            circleProgressView.setLayoutParams(layoutParams);
            name = (TextView) itemView.findViewById(R.id.textView_name);
            category = (TextView) itemView.findViewById(R.id.textView_category);
            price = (TextView) itemView.findViewById(R.id.textView_price);
        }

        public void setPackageUUID(String packageUUID){
            this.packageUUID = packageUUID;
        }

        @Override
        public void onDownLoadInfoChange(final DownloadManager.DownLoadObserver observer, final DownloadInfo downloadInfo) {
            // Only changes for this holder's bound package pass this check. The redraw is then
            // posted through UiUtil.postTaskSafely, and the observer is cast back to ViewHolder.
            if (packageUUID.equals(downloadInfo.getPackageuuid())) {
                UiUtil.postTaskSafely(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewHolder) observer).RefreshButton(observer, downloadInfo);
                    }
                });
            }
        }

        /**
         * The view reacts by state. States 0, 1 and 10 hide the progress. State 2 shows it with
         * the info's max and current values. States 4 and 5 show an empty ring with max 1 and
         * progress 0, and state 4 also shows a toast. State 11 changes the info's state to 1
         * before hiding. State 12 turns progress on without changing values. State 3 and unknown
         * states leave the view as it is.
         */
        public synchronized void RefreshButton(DownloadManager.DownLoadObserver observer, DownloadInfo downloadInfo) {
            ViewHolder viewHolder = (ViewHolder) observer;
            switch (downloadInfo.state) {
                case 0:// 未下载
                    viewHolder.circleProgressView.setProgressEnable(false);
                    break;
                case 1:// 等待下载
                    viewHolder.circleProgressView.setProgressEnable(false);
                    break;
                case 2:// 下载中
                    viewHolder.circleProgressView.setProgressEnable(true);
                    viewHolder.circleProgressView.setMax(downloadInfo.getMax());
                    viewHolder.circleProgressView.setProgress(downloadInfo.getCurProgress());
                    break;
                case 3:// 下载完毕
                    break;
                case 4:// 下载失败
                    viewHolder.circleProgressView.setProgressEnable(true);
                    viewHolder.circleProgressView.setMax(1);
                    viewHolder.circleProgressView.setProgress(0);
                    Toast.makeText(holderContext, CommonUtil.getGlobalizationString(holderContext, R.string.download_failed_retry), Toast.LENGTH_SHORT).show();
                    break;
                case 5:// 网络不可用
                    viewHolder.circleProgressView.setProgressEnable(true);
                    viewHolder.circleProgressView.setMax(1);
                    viewHolder.circleProgressView.setProgress(0);
                    break;
                case 10:// 更新完毕
                    viewHolder.circleProgressView.setProgressEnable(false);
                    break;
                case 11:// 需要更新
                    // This changes the shared DownloadInfo object, not just the view, so anyone
                    // who later reads it sees state 1.
                    downloadInfo.setState(1);
                    viewHolder.circleProgressView.setProgressEnable(false);
                    break;

                case 12://正在更新
                    viewHolder.circleProgressView.setProgressEnable(true);
                    break;


                default:
                    break;
            }
        }

        /**
         * The inner class reads the adapter's current list, so position must be valid in it. The
         * category fields come from the first category. The result ends with type true, the access
         * token from the stored login info and this holder's application context.
         */
        public DownloadInfo makeDownLoadInfo(boolean type,int position) {
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.packageuuid = shopList_New_Hot.get(position).getShopPackage().getPackage_uuid();
                downloadInfo.version = shopList_New_Hot.get(position).getShopPackage().getVersion();
                downloadInfo.version_no = shopList_New_Hot.get(position).getShopPackage().getVersion_no();
                downloadInfo.name = shopList_New_Hot.get(position).getName();
                downloadInfo.category_name = shopList_New_Hot.get(position).getCategory().get(0).getName();
                downloadInfo.category_id = shopList_New_Hot.get(position).getCategory().get(0).getId();
                downloadInfo.image = shopList_New_Hot.get(position).getShopPackage().getImage();
                downloadInfo.price = shopList_New_Hot.get(position).getShopPackage().getPrice();
                downloadInfo.cards_total = shopList_New_Hot.get(position).getShopPackage().getCards_total();
                downloadInfo.time_rank = shopList_New_Hot.get(position).getShopPackage().getTime_rank();
                downloadInfo.updated_at = shopList_New_Hot.get(position).getShopPackage().getUpdated_at();
                downloadInfo.about = shopList_New_Hot.get(position).getShopPackage().getAbout();
                downloadInfo.type = false;
                downloadInfo.token = (String) SharePrePUtil.readLoginInfo().get("access_token");
                downloadInfo.setType(true);
                downloadInfo.setToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
                downloadInfo.setContext(holderContext);
                return downloadInfo;


        }

    }

}
