/*
 * Shows search results in a RecyclerView: section header rows followed by package rows, where each
 * row's button drives buying, downloading and opening a package. When the host's class is named
 * SearchActivity, one header comes first, or two when dictionary entries exist, and package rows
 * are capped at 20; any other host gets a flat list with no headers. Callers fill the adapter
 * through setData and setCHData, and onBindViewHolder turns each adapter position into an index
 * into the package list before bindData draws the row. Each package holder registers with the
 * DownloadManager singleton as an observer and is also kept in a static list; progress reaches the
 * row through onDownLoadInfoChange, which redraws the button through RefreshButton. A tap on the
 * button is read by the button's current text, and the get action opens a full-screen popup whose
 * touch handler checks the network and, on mobile data, asks through a size dialog before starting
 * the download.
 */
package com.dravinix.memory_butler.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dravinix.memory_butler.Activity.NetMoreResult;
import com.dravinix.memory_butler.Activity.PackageDetailActivity_v2;
import com.dravinix.memory_butler.Activity.PackageInfoActivity;
import com.dravinix.memory_butler.Activity.SearchActivity;
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean;
import com.dravinix.memory_butler.Beans.SearchBeanWithClassification;
import com.dravinix.memory_butler.Beans.greenDao.CategoryBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.Download.PrintDownLoadInfo;
import com.dravinix.memory_butler.Listener.MyItemClickListener;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Progress.ProgressInterceptor;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.DialogUtil;
import com.dravinix.memory_butler.Utils.SPListUtils;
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

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Dictionary entries. The list starts empty, so the size checks in getItemCount,
     * getItemViewType and onBindViewHolder work before setCHData is called. Passing null to
     * setCHData would make those size() calls throw.
     */
    private List<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX> searchCH = new ArrayList<>();
    /**
     * Package results, null until setData runs; getItemCount reports 0 while it is null. In
     * SearchActivity mode an index into this list is the adapter position minus the one or two
     * header rows.
     */
    private List<SearchBeanWithClassification.DataBean.PackageBean.ListBean> searchPackage;
    /**
     * Static list of every package holder ever created, so code outside this adapter can reach the
     * rows. It lives as long as the class, not the adapter. Entries are added here, and those of
     * hosts that are finishing are dropped when a new adapter is built.
     */
    public static ArrayList<ViewHolder> searchAllHolder = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    private static final String TAG = "SearchAdapter";
    private LayoutInflater inflater;
    /**
     * The only two values getItemViewType returns; onCreateViewHolder picks the layout and holder
     * class from them.
     */
    private static final int TYPE_TITLE = 11;
    private static final int TYPE_PACKAGE = 12;

    //声明一个上下文对象
    private Context mContext;
    UserBeanDao userBeanDao;
    /**
     * Parent of the most recently created holder, kept as the anchor view that showTitlePopupShop
     * passes to showAtLocation.
     */
    private ViewGroup searchParent;
    /**
     * Used by the holders' open action to find the local row id for a package; bindData and
     * RefreshButton fetch their own DAO from the session.
     */
    PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    /**
     * One popup reference shared by every holder of this adapter, so it holds whichever download
     * popup was shown last; the dialog callbacks dismiss that one.
     */
    private PopupWindow titlePopup;
    /**
     * Search text, sent to NetMoreResult under the key TextInfo by both header click paths.
     */
    private String textInfo;

    /**
     * These three fields are filled by the download popup's touch handler on each press that lands
     * on the button area.
     */
    ConnectivityManager manager;//连接管理器
    NetworkInfo networkInfo;//网络信息类
    boolean connected;


    /**
     * Before setting up, walks the static holder list and removes every holder whose context is an
     * Activity that is finishing. Holders of live activities, and of contexts that are not
     * activities, stay in the list.
     */
    public SearchAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
        Iterator<ViewHolder> holderIterator = searchAllHolder.iterator();
        while (holderIterator.hasNext()) {
            Context holderContext = holderIterator.next().itemView.getContext();
            if (holderContext instanceof Activity && ((Activity) holderContext).isFinishing()) {
                holderIterator.remove();
            }
        }
    }

    /**
     * Returns the static list itself, so callers see, and can change, the same entries this
     * adapter adds and prunes.
     */
    public static ArrayList<ViewHolder> getSearchAllHolder() {
        return searchAllHolder;
    }

    //设置数据方法
    public void setData(ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> searchPackage, String textInfo) {
        // Stores the list reference as given and does not call any notify method, so the caller
        // must refresh the RecyclerView after setting data.
        this.searchPackage = searchPackage;
        this.textInfo = textInfo;
    }

    public void setCHData(ArrayList<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX> searchCH) {
        this.searchCH = searchCH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored on every creation because the download popup needs a view of the window to anchor
        // to.
        this.searchParent = parent;
        if (viewType == TYPE_TITLE) {
            View view = inflater.inflate(R.layout.package_card_searched, parent, false);
            return new TitleViewHolder(mContext, view);
        } else if (viewType == TYPE_PACKAGE) {
            View view = inflater.inflate(R.layout.list_item_package_search, parent, false);
            ViewHolder viewHolder = new ViewHolder(view, mContext);
            // The manager gets only a weak reference, so that registration alone does not keep the
            // holder alive; the static searchAllHolder list does hold a strong one. Title holders
            // are not registered because they show no download state.
            DownloadManager.getInstance().addObserver(new WeakReference<DownloadManager.DownLoadObserver>(viewHolder));
            searchAllHolder.add(viewHolder);
            return viewHolder;
        }


        // Reached only for a type other than TYPE_TITLE and TYPE_PACKAGE, which getItemViewType
        // does not produce.
        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The mode is chosen by comparing the host's simple class name, so only a class named
        // exactly SearchActivity gets the header layout; a subclass with another name falls into
        // the flat branch below.
        if (mContext.getClass().getSimpleName().equals("SearchActivity")) {
            /**
             * item绑定数据
             */
            if (searchCH.size() == 0) {
                /**
                 * CH数据是空
                 * */
                if (holder instanceof ViewHolder && searchPackage.size() <= 20) {
                    // With no dictionary entries there is one header, so adapter position 1 maps
                    // to package index 0. The two size checks together cover every list size and
                    // bind the same way.
                    ViewHolder packageHolder = (ViewHolder) holder;
                    bindData(packageHolder, position - 1);
                }
                if (holder instanceof ViewHolder && searchPackage.size() > 20) {
                    ViewHolder packageHolder = (ViewHolder) holder;
                    bindData(packageHolder, position - 1);
                }
            } else {
                /**
                 * CH数据不是空
                * **/
                if (holder instanceof ViewHolder && searchPackage.size() <= 20) {
                    // With dictionary entries there are two headers, so position 2 maps to package
                    // index 0. When 20 or more packages exist, the last position, 21, maps to
                    // index 19.
                    ViewHolder packageHolder = (ViewHolder) holder;
                    bindData(packageHolder, position - 2);
                }
                if (holder instanceof ViewHolder && searchPackage.size() > 20) {
                    ViewHolder packageHolder = (ViewHolder) holder;
                    bindData(packageHolder, position - 2);
                }

            }

            /**
             *Title绑定数据
             */
            if (holder instanceof TitleViewHolder) {
                // Header text depends on position. With dictionary entries, position 0 is the
                // dictionary header and position 1 the package header; without them, position 0 is
                // the package header.
                if (searchCH.size() > 0) {
                    /**
                     * CH数据不是空
                     * */
                    if (position == 0) {
                        ((TitleViewHolder) holder).Title_left.setText(CommonUtil.getGlobalizationString(mContext, R.string.dictionary_explanation));
                        // setCompoundDrawables draws a drawable at its own bounds, so the bounds
                        // are first set to the drawable's minimum size; without this the arrow
                        // would be drawn with zero size.
                        Drawable rightIcon = mContext.getResources().getDrawable(R.drawable.setting_goin);
                        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                        ((TitleViewHolder) holder).Title_right.setCompoundDrawables(null, null, rightIcon, null);
                        ((TitleViewHolder) holder).Title_right.setVisibility(View.VISIBLE);
                        ((TitleViewHolder) holder).Title_total.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e(TAG, "onClick: 运行了自己的点击事件");
                                // This listener replaces the one the TitleViewHolder constructor
                                // set on the whole header. The dictionary header therefore opens
                                // the more-results screen with TYPE cardCH instead of running
                                // TitleViewHolder.onClick.
                                Intent intent = new Intent(mContext, NetMoreResult.class);
                                intent.putExtra("TextInfo", textInfo);
                                intent.putExtra("TYPE", "cardCH");
                                // The dictionary list goes to SPListUtils for the searchCH
                                // preferences file under the key chList before the new screen is
                                // started. The intent itself carries only the search text and the
                                // type.
                                SharedPreferences preferencesSearchCH = MyApplication.getApplication()
                                        .getSharedPreferences("searchCH", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferencesSearchCH.edit();
                                SPListUtils.setObjectToString("chList", searchCH, editor);
                                if (searchCH.size() > 0) {
                                    SPListUtils.setObjectToString("chList", searchCH, editor);
                                    Log.e(TAG, "onClick: SharePreferences" + searchCH.size() + "  " + searchCH.get(0).getTitle());
                                } else {
                                    Log.e(TAG, "onClick: SharePreferences: size等于0");
                                }
                                mContext.startActivity(intent);
                            }
                        });
                    } else if (position == 1) {
                        // The load-more label shows only when more than 20 packages came back.
                        // With exactly 20, all of them already fit, because getItemCount caps the
                        // package rows at 20.
                        if (searchPackage.size() > 20) {
                            /**
                             * 右侧的数据多余20
                             * **/
                            ((TitleViewHolder) holder).Title_left.setText(CommonUtil.getGlobalizationString(mContext, R.string.store_deck));
                            ((TitleViewHolder) holder).Title_right.setText(CommonUtil.getGlobalizationString(mContext, R.string.load_more));
                            ((TitleViewHolder) holder).Title_right.setVisibility(View.VISIBLE);

                        } else {
                            /**
                             * 右侧数据不多于20
                             * */
                            ((TitleViewHolder) holder).Title_left.setText(CommonUtil.getGlobalizationString(mContext, R.string.store_deck));
                            if (((TitleViewHolder) holder).Title_right != null) {
                                ((TitleViewHolder) holder).Title_right.setVisibility(View.GONE);
                            }
                        }

                    }

                } else {
                    /**
                     * CH数据是空
                     * */
                    if (searchPackage.size() > 20) {
                        /**
                         * 右侧的数据多余20
                         * **/
                        ((TitleViewHolder) holder).Title_left.setText(CommonUtil.getGlobalizationString(mContext, R.string.store_deck));
                        ((TitleViewHolder) holder).Title_right.setText(CommonUtil.getGlobalizationString(mContext, R.string.load_more));
                        ((TitleViewHolder) holder).Title_right.setVisibility(View.VISIBLE);

                    } else {
                        /**
                         * 右侧数据不多于20
                         * */
                        ((TitleViewHolder) holder).Title_left.setText(CommonUtil.getGlobalizationString(mContext, R.string.store_deck));
                        if (((TitleViewHolder) holder).Title_right != null) {
                            ((TitleViewHolder) holder).Title_right.setVisibility(View.GONE);
                        }
                    }

                }
            }
        } else {
            // Outside SearchActivity there are no header rows, so the adapter position is the
            // package index itself.
            if (holder instanceof ViewHolder) {
                ViewHolder packageHolder = (ViewHolder) holder;
                bindData(packageHolder, position);
            }
        }
    }

    /**
     * Fills one package row in three steps: texts and cover come from the search bean, then a
     * DownloadInfo state is worked out from running downloads and locally stored packages, then
     * the button text is chosen. The position must be a valid package index, not an adapter
     * position. The progress ring gets its own info from makeDownLoadInfo, separate from the info
     * computed here for the button.
     */
    public void bindData(ViewHolder viewHolder, int position) {
        // Stored so the holder's touch, popup and observer code can find its bean later. It is the
        // list index, not getAdapterPosition.
        viewHolder.searchPosition = position;
        /**
         * 初始化一些东西
         * */
        final SearchBeanWithClassification.DataBean.PackageBean.ListBean listBean = searchPackage.get(position);

        // Kept on the holder for the open action, which looks the package up locally by this id.
        viewHolder.setPackageUUid(listBean.getPackage_uuid());
        // A tap on the row outside the button opens the package's info screen with its id and
        // version. The button handles its own touches in onTouch and consumes them, so those taps
        // do not reach this listener.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PackageInfoActivity.class);
                intent.putExtra("packageUUid", listBean.getPackage_uuid());
                intent.putExtra("version", listBean.getVersion());
                mContext.startActivity(intent);
            }
        });
        viewHolder.tvTitle.setText(listBean.getName());
        viewHolder.tvContent.setText(listBean.getAbout());
        if (listBean.getStat() != null) {
            String purchased_times = String.valueOf(listBean.getStat().getPurchased_times());
            viewHolder.tv_download_time.setText(purchased_times);
        }

        // Only the first category is shown. The category list must have at least one entry, or
        // get(0) throws.
        viewHolder.tv_category_name.setText(listBean.getCategory().get(0).getName());
        // The cover URL is the CDN prefix plus the bean's image path. If loading fails, Glide
        // shows the error image.
        String image = "http://cdn.example/" + listBean.getImage();
        Glide.with(mContext).load(image).fitCenter().error(R.mipmap.error_image).into(viewHolder.roundedImageView);

        /**
         * 如果是vip显示vipIcon
         */
        UiUtil.setVipIconVisibility(viewHolder.vipIcon, listBean.getType());

        /**
         * 设置初始状态
         * */

        DownloadInfo info = new DownloadInfo();
        // If DownloadManager has a running download with this package id, the row starts in state
        // 2. Saved progress for the same id then supplies the values: index 0 of the saved list is
        // the current progress and index 1 the max. Both are cast to Float, so the saved list must
        // hold Float objects.
        for (Map.Entry<String, DownloadInfo> downLoadInfoEntry : DownloadManager.getInstance().getDowningInfo().entrySet()) {
            if (downLoadInfoEntry.getValue().getPackageuuid().equals(listBean.getPackage_uuid())) {
                info.setState(2);
                for (Map.Entry<String, ArrayList> entry : ProgressInterceptor.getSaveProgress().entrySet()) {
                    if (entry.getKey().equals(listBean.getPackage_uuid())) {
                        info.setCurProgress((Float) entry.getValue().get(0));
                        info.setMax((Float) entry.getValue().get(1));
                    }

                }
            }
        }

        /**
         * 如果本地已有该卡包，设置状态为已下载
         * */
        final PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        // A non-DIY local package with the same id means the package is already stored. Both the
        // bean and the info move to state 5, the saved progress for this id is removed, and
        // progress is reset to 0, so RefreshButton draws the stored case.
        List<PackageBean> list = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.DIY.notEq(1)).list();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPackage_uuid().equals(listBean.getPackage_uuid())) {
                listBean.setIsDownloadState(5);
                info.setState(listBean.getIsDownloadState());
                /**
                 * 如果记录当前进度的hashmap不等于0
                 * */
                if (ProgressInterceptor.getSaveProgress().size() > 0) {
                    Iterator<Map.Entry<String, ArrayList>> iterator = ProgressInterceptor.getSaveProgress().entrySet().iterator();
                    /**
                     * 遍历记录进度的Map
                     * */
                    while (iterator.hasNext()) {
                        /**
                         * 如果是当前卡包的进度，就从记录当前进度的Map中删除记录
                         * */
                        if (iterator.next().getKey().equals(listBean.getPackage_uuid())) {
                            // Removing through the iterator is what lets the entry go while the
                            // map is being walked. With the standard map types, removing from the
                            // map directly would throw ConcurrentModificationException on the next
                            // step.
                            iterator.remove();
                            Log.e(TAG, "适配删除 删除进度" + ProgressInterceptor.getSaveProgress().size());
                        }
                    }
                }
                info.setMax(0);
                info.setCurProgress(0);

                viewHolder.setIsDIY(0);
            }

        }

        // DIY packages are stored locally under an id without a trailing c, so a local DIY id plus
        // "c" is compared with the search id; for example, a local id abc matches a search result
        // whose id is abcc. A match gets the same stored-package handling, with isDIY set to 1.
        List<PackageBean> diyList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.DIY.eq(1)).list();
        for (int i = 0; i < diyList.size(); i++) {
            if ((diyList.get(i).getPackage_uuid() + "c").equals(listBean.getPackage_uuid())) {
                listBean.setIsDownloadState(5);
                info.setState(listBean.getIsDownloadState());
                /**
                 * 如果记录当前进度的hashmap不等于0
                 * */
                if (ProgressInterceptor.getSaveProgress().size() > 0) {
                    Iterator<Map.Entry<String, ArrayList>> iterator = ProgressInterceptor.getSaveProgress().entrySet().iterator();
                    /**
                     * 遍历记录进度的Map
                     * */
                    while (iterator.hasNext()) {
                        /**
                         * 如果是当前卡包的进度，就从记录当前进度的Map中删除记录
                         * */
                        if (iterator.next().getKey().equals(listBean.getPackage_uuid())) {
                            iterator.remove();
                            Log.e(TAG, "适配删除 删除进度" + ProgressInterceptor.getSaveProgress().size());
                        }
                    }
                }
                info.setMax(0);
                info.setCurProgress(0);

                viewHolder.setIsDIY(1);
            }
        }

        /**
         * 刚进来的时候设置初始化给Holder里面录入的Info
         * */
        viewHolder.circleView.setDownloadInfo(viewHolder.makeDownLoadInfo(true, position));

        ///刷新按钮
        viewHolder.RefreshButton(viewHolder, info);


        /**
         * 设置买还是下载
         */
        if (position < searchPackage.size()) {
            // RefreshButton has already drawn the state, and the text chosen here overrides its
            // text. The order is: any local package with this exact id gives open, then type 2
            // gives get, then a positive price gives get when PayPackageUtil.inList accepts the
            // id, and otherwise the price after the ￥ sign. A free package that is not type 2
            // keeps the text RefreshButton set.
            if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(listBean.getPackage_uuid())).list().size() > 0) {
                viewHolder.btnDown.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_open));
            } else if (listBean.getType() == 2) {
                viewHolder.btnDown.setText(R.string.memory_gain);
            } else if (listBean.getPrice() > 0) {
                if (PayPackageUtil.inList(listBean.getPackage_uuid()))
                    viewHolder.btnDown.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_gain));
                else
                    viewHolder.btnDown.setText("￥" + listBean.getPrice());

            }
        }


    }

    @Override
    public int getItemCount() {
        // In SearchActivity mode the count is the header rows plus at most 20 package rows. For
        // example, 5 packages with dictionary entries give 7, and 30 packages without them give
        // 21. No packages give 1 when dictionary entries exist, so only the dictionary header
        // shows. Exactly 20 packages take the last branch and give 21 or 22, which equals size
        // plus headers.
        if (mContext.getClass().getSimpleName().equals("SearchActivity")) {
            if (searchPackage != null) {
                if (searchPackage.size() == 0) {
                    if (searchCH.size() > 0) {
                        return 1;
                    } else {
                        return 0;
                    }

                } else if (searchPackage.size() < 20) {
                    if (searchCH.size() > 0) {
                        return searchPackage.size() + 1 + 1;
                    } else {
                        return searchPackage.size() + 1;
                    }

                } else {
                    if (searchCH.size() > 0) {
                        return 22;
                    } else {
                        return 21;
                    }

                }
            } else {
                return 0;
            }
        } else {
            if (searchPackage != null) {
                return searchPackage.size();
            } else {
                return 0;
            }

        }
    }

    @Override
    public int getItemViewType(int position) {

        // Must agree with getItemCount and with the offsets in onBindViewHolder: the first one or
        // two positions are headers, depending on whether dictionary entries exist.
        if (mContext.getClass().getSimpleName().equals("SearchActivity")) {
            if (searchCH.size() > 0) {
                if (position == 0 || position == 1) {
                    return TYPE_TITLE;
                } else {
                    return TYPE_PACKAGE;
                }
            } else {
                if (position == 0) {
                    return TYPE_TITLE;
                } else {
                    return TYPE_PACKAGE;
                }
            }

        } else {
            return TYPE_PACKAGE;

        }
    }

    /**
     * Package row that is also a download observer and the touch listener of its own button. It
     * remembers its list index, package id and DIY flag from bindData and the last popup touch
     * point, and it works on the adapter's shared lists and popup.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnTouchListener, DownloadManager.DownLoadObserver {

        //圆环进度条
        CircleProgressView circleView;
        //当前Item根布局
        RelativeLayout itemLayout;
        //当前Item封面
        RoundedImageView roundedImageView;
        //当前Item vip标签
        View vipIcon;
        //当前Item标题
        TextView tvTitle;

        public TextView getTvTitle() {
            return tvTitle;
        }

        //当前Item内容
        TextView tvContent;
        //当前Item分类名
        TextView tv_category_name;
        //当前Item下载次数
        TextView tv_download_time;
        //当前Item下载过程中按钮
        MyShopItemButton btnDown;
        //记录当前位置
        int searchPosition;


        public void setPackageUUid(String packageUUid) {
            this.packageUUid = packageUUid;
        }

        private String packageUUid;
        /**
         * Raw screen coordinates of the last press in the download popup, and whether that press
         * landed inside the button's screen rectangle.
         */
        private float x, y;
        private boolean isInViewRect;
        /**
         * Set by bindData to 0 for a normal local match and to 1 for a DIY match. When neither
         * matches, it keeps its last value.
         */
        private int isDIY;

        public void setIsDIY(int isDIY) {
            this.isDIY = isDIY;
        }

        /**
         * Every child view is looked up by id in the inflated package row layout.
         */
        public ViewHolder(View itemView, Context context) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.search_item);
            circleView = (CircleProgressView) itemView.findViewById(R.id.circleProgressView);
            roundedImageView = (RoundedImageView) itemView.findViewById(R.id.iv_package_icon);
            vipIcon = itemView.findViewById(R.id.vip_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_package_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_package_content);
            tv_category_name = (TextView) itemView.findViewById(R.id.package_category_name_tv);
            tv_download_time = (TextView) itemView.findViewById(R.id.package_search_tv);
            // The button is driven through onTouch rather than a click listener, so its action
            // runs when the finger lifts.
            btnDown = (MyShopItemButton) itemView.findViewById(R.id.btn_down);
            /**
             * btnDowm设置点击监听事件
             * */
            btnDown.setOnTouchListener(this);
        }

        /**
         * Draws the button and the progress ring for a state code; any code not listed leaves them
         * unchanged. The method is synchronized on the holder, so two calls on the same holder
         * never run at the same time.
         */
        public synchronized void RefreshButton(DownloadManager.DownLoadObserver observer, DownloadInfo info) {
            switch (info.state) {
                case 0://停止状态，提示下载
                    btnDown.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_gain));
                    btnDown.setTextColor(mContext.getResources().getColor(R.color.withe));
                    btnDown.setBackgroundResource(R.drawable.button_get);
                    circleView.setProgressEnable(false);
                    break;
                case 1://等待，显示下载提示
                    btnDown.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_download));
                    btnDown.setTextColor(mContext.getResources().getColor(R.color.systemGreen));
                    btnDown.setBackgroundResource(R.drawable.text_view_border);
                    break;
                case 2:
                    String value;
                    float max = info.getMax();
                    float cur = info.getCurProgress();
                    // A percentage is shown only when both values are positive. For example, cur
                    // 30 and max 120 give 0.25, which the locale's percent format renders as, for
                    // example, 25%. Otherwise the previous button text stays.
                    if ((max > 0) && (cur > 0)) {
                        double reate = cur / max;
                        NumberFormat numberFormat = NumberFormat.getPercentInstance();
                        value = numberFormat.format(reate).toString();
                        btnDown.setText(value);
                    }

                    btnDown.setTextColor(mContext.getResources().getColor(R.color.systemGreen));
                    btnDown.setBackgroundResource(R.drawable.text_view_border);
                    btnDown.setFocusable(false);
                    circleView.setProgressEnable(true);
                    circleView.setMax(info.getMax());
                    circleView.setProgress(info.getCurProgress());
                    Log.e(TAG, "run:  " + info.getCurProgress());

                    break;

                case 3:

                    // State 3 changes only the button's focus mode and leaves its text and the
                    // ring as they were.
                    btnDown.setFocusableInTouchMode(true);

                    break;
                case 4:
                    //错误，提示重新获取
                    btnDown.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_gain));
                    btnDown.setTextColor(mContext.getResources().getColor(R.color.withe));
                    btnDown.setBackgroundResource(R.drawable.button_get);
                    btnDown.setFocusable(true);
                    btnDown.setClickable(true);
                    circleView.setProgressEnable(true);
                    circleView.setMax(1);
                    circleView.setProgress(0);
                    // The toast is shown every time this method receives state 4.
                    Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext, R.string.download_failed_retry), Toast.LENGTH_SHORT).show();
                    break;
                case 5:

                    /**
                     * 先判断以前有没有下载过，显示已下载还是打开
                     */

                    if (info.getPackageuuid() != null) {
                        // Scans all local packages, DIY ones included, for the info's id. An info
                        // whose id is null skips the scan and goes straight to open.
                        Log.e(TAG, "RefreshButton: info.getpackageuuid不等于null，进入了if中");
                        List<PackageBean> list = MyApplication.getApplication().getDaoSession().getPackageBeanDao().loadAll();
                        boolean isHavaInfo = false;
                        for (int i = 0; i < list.size(); i++) {
                            if (info.getPackageuuid().equals(list.get(i).getPackage_uuid())) {
                                isHavaInfo = true;
                                Log.e(TAG, "RefreshButton: 在数据库中找到了这个卡包，isHavaInfo==true");
                            }
                        }
                        // If the id is not stored locally, the percentage stays and the button is
                        // made unclickable; if it is stored, the button offers open.
                        if (!isHavaInfo) {
                            //数据库中还没有，显示百分比，并且不可点击
                            String value_1;
                            float max_1 = info.getMax();
                            float cur_1 = info.getCurProgress();
                            if ((max_1 > 0) && (cur_1 > 0)) {
                                double reate_1 = cur_1 / max_1;
                                NumberFormat numberFormat = NumberFormat.getPercentInstance();
                                value_1 = numberFormat.format(reate_1).toString();
                                btnDown.setText(value_1);
                            }

                            btnDown.setTextColor(mContext.getResources().getColor(R.color.systemGreen));
                            btnDown.setBackgroundResource(R.drawable.text_view_border);
                            btnDown.setFocusable(false);
                            btnDown.setClickable(false);
                            circleView.setProgressEnable(true);
                            circleView.setMax(info.getMax());
                            circleView.setProgress(info.getCurProgress());
                            Log.e(TAG, "RefreshButton: 运行了，开始重新bind这个View,postion:" + getAdapterPosition());

                        } else {
                            btnDown.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_open));
                            btnDown.setTextColor(mContext.getResources().getColor(R.color.systemGreen));
                            btnDown.setBackgroundResource(R.drawable.text_view_border);
                            Log.e(TAG, "RefreshButton: 设置为已下载");

                        }
                    } else {
                        btnDown.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_open));
                        btnDown.setTextColor(mContext.getResources().getColor(R.color.systemGreen));
                        btnDown.setBackgroundResource(R.drawable.text_view_border);
                    }

                    // Every branch of state 5 ends with the ring enabled but empty: max 1 and
                    // progress 0.
                    circleView.setProgressEnable(true);
                    circleView.setMax(1);
                    circleView.setProgress(0);
                    Log.e(TAG, "RefreshButton: 已下载");

                    break;

                case 10://未购买
                    btnDown.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_gain));
                    btnDown.setTextColor(mContext.getResources().getColor(R.color.withe));
                    btnDown.setBackgroundResource(R.drawable.button_get);
                    circleView.setProgressEnable(false);
                    btnDown.setVisibility(View.VISIBLE);
                    // The ring is switched off and then on again, so in state 10 it ends enabled.
                    circleView.setProgressEnable(true);
                    break;

                case 11://需先购买再下载
                    btnDown.setText(CommonUtil.getGlobalizationString(mContext, R.string.buy_befor_download));
                    // State 11 also changes the caller's info object to state 1, so any later
                    // reader of that object sees the waiting state.
                    info.setState(1);
                    circleView.setProgressEnable(false);
                    break;
                case 12:
                    circleView.setProgressEnable(true);
                    break;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only ACTION_UP acts, and returning true consumes every event, so no other listener
            // on the button fires. The action follows the visible text, compared with the
            // localized strings: get starts the download flow, open launches the detail screen,
            // and any other text may start a purchase.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                switch (v.getId()) {

                    case R.id.btn_down: {
                        Log.e(TAG, "onTouch: 点击中了btnDown");
                        if (btnDown.getText().equals(CommonUtil.getGlobalizationString(mContext, R.string.memory_gain))) {

                            clickGet();
                        } else if (btnDown.getText().equals(CommonUtil.getGlobalizationString(mContext, R.string.memory_open))) {
                            Log.e(TAG, "onClick: 点击了打开，打开packageDetailedActivity");
                            Intent intent = new Intent(mContext, PackageDetailActivity_v2.class);
                            List<PackageBean> packageBeans = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(packageUUid)).list();
                            // The detail screen receives -1 as the id when no local row has this
                            // package id. The id travels inside a bundle stored under the extra
                            // name package.
                            Long id = -1L;
                            if (packageBeans.size() > 0) {
                                id = packageBeans.get(0).getId();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", id);
                            intent.putExtra("package", bundle);
                            mContext.startActivity(intent);
                        } else {
                            /**
                             * 如果卡包价格大于0，并且状态为2，就弹出购买popup
                             * */
                            if (searchPosition < searchPackage.size() && searchPackage.get(searchPosition).getPrice() > 0 && searchPackage.get(searchPosition).getStatus() == 2) {
                                /**
                                 * 调用购买。。
                                 * */
                                SearchBeanWithClassification.DataBean.PackageBean.ListBean candidate = searchPackage.get(searchPosition);
                                // The purchase path runs only for a valid index with a positive
                                // price and status 2. The bean fields it needs are copied into a
                                // PackageInfoActivityBean.DataBean, and the popup is built only
                                // when the host is a SearchActivity.
                                PackageInfoActivityBean.DataBean dataBean = new PackageInfoActivityBean.DataBean();
                                dataBean.setPrice(candidate.getPrice());
                                dataBean.setName(candidate.getName());
                                dataBean.setPackage_uuid(candidate.getPackage_uuid());
                                dataBean.setVersion(candidate.getVersion());
                                dataBean.setImage(candidate.getImage());
                                if (mContext instanceof SearchActivity) {
                                    BuyPackagePopup buyPackagePopup = new BuyPackagePopup((SearchActivity) mContext, dataBean);
                                }
                            }

                        }
                    }

                    break;
                }

            }

            return true;
        }


        private void clickGet() {
            // Type 2 packages require VIP; without it, the VIP dialog opens and nothing else
            // changes. Otherwise the button shows the waiting state and the download popup opens
            // for this row's index.
            if (searchPackage.get(searchPosition).getType() == 2 && !CommonUtil.isVIP()) {//判断是否是VIP权限
                DialogUtil.showOpenVipDialog(btnDown.getContext());
                return;
            }
            final DownloadInfo info = new DownloadInfo();
            info.setState(1);
            RefreshButton(null, info);
            showTitlePopupShop(searchPosition);

        }

        private void showTitlePopupShop(final int Position_popup) {

            /**
             * 显示弹出框
             * */
            View view = LayoutInflater.from(mContext).inflate(R.layout.download_popup, null, false);
            // The popup fills the window over a transparent background and intercepts every touch.
            // A press on the button's screen area goes down the download path, and a press
            // anywhere else resets the button to state 0 and closes the popup. The interceptor
            // returns false, so the touch then goes on to the popup's normal handling.
            titlePopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Turning clipping off lets the popup window extend past the screen bounds, so it
            // covers the whole window.
            titlePopup.setClippingEnabled(false);
            titlePopup.setTouchable(true);
            titlePopup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popup_transparent));
            /**
             * 点击区域
             */
            titlePopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        x = motionEvent.getRawX();
                        y = motionEvent.getRawY();
                        // The button's rectangle is taken in screen coordinates so it can be
                        // compared with getRawX and getRawY, which are also screen-based. This is
                        // how a press on the button is recognized through the popup lying above
                        // it.
                        RectF rectF = calcViewScreenLocation(btnDown);
                        isInViewRect = rectF.contains(x, y);
                        if (isInViewRect) {
                            DownloadInfo downloadInfo = new DownloadInfo();
                            Log.e(TAG, "onTouch:songposition " + Position_popup);
                            manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                            networkInfo = manager.getActiveNetworkInfo();
                            if (networkInfo != null) {
                                connected = networkInfo.isConnected();
                                NetworkInfo.DetailedState state = networkInfo.getDetailedState();
                                String extra = networkInfo.getExtraInfo();
                                String reason = networkInfo.getReason();
                                int type = networkInfo.getType();
                                String typeName = networkInfo.getTypeName();
                                boolean available = networkInfo.isAvailable();
                                boolean connectedFlag = networkInfo.isConnected();
                                boolean connectedOrConnectingFlag = networkInfo
                                        .isConnectedOrConnecting();
                                boolean failoverFlag = networkInfo.isFailover();
//                网络类型是否是漫游;
                                boolean roamingFlag = networkInfo.isRoaming();
//                如果是WIFI，并且可用
                                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                                        && networkInfo.isAvailable()) {
                                    // Wi-Fi starts the full download at once and mobile data asks
                                    // first. Any other network type, or a network that is not
                                    // available, does nothing and leaves the popup open.
                                    DoNewDownLoad(true, Position_popup);
                                    titlePopup.dismiss();
                                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                                        && networkInfo.isAvailable()) {
                                    // Pack sizes are divided by 1024 twice, the first step in
                                    // integer math. For example, 3500000 gives 3417, then 3.337,
                                    // shown as 3.34M.
                                    int sizeKBNormal = searchPackage.get(Position_popup).getPack().getPack_size();
                                    float sizeMB = sizeKBNormal / 1024 / 1024.0F;
                                    int sizeKBSimple = searchPackage.get(Position_popup).getPack().getPack_simple_size();
                                    float sizeMBSingle = sizeKBSimple / 1024 / 1024.0F;
                                    // If the full and simple packs differ by less than 2 after two
                                    // integer divisions by 1024, that is by under 2097152, the
                                    // single-choice dialog offers only the full pack. Otherwise
                                    // the two-choice dialog offers the simple pack on the left and
                                    // the full pack on the right. For example, a difference of
                                    // 2000000 gives 1953, then 1, so the single-choice dialog is
                                    // used.
                                    if ((sizeKBNormal - sizeKBSimple) / 1024 / 1024 < 2) {
                                        AlertDownloadDialog(
                                                CommonUtil.getGlobalizationString(mContext, R.string.mobile_download_title),
                                                CommonUtil.getGlobalizationString(mContext, R.string.mobile_download),
                                                CommonUtil.getGlobalizationString(mContext, R.string.no),
                                                CommonUtil.getGlobalizationString(mContext, R.string.yes),
                                                "", String.format("%.2f", sizeMB) + "M",
                                                Position_popup
                                        );
                                    } else {
                                        AlertDownloadDialog_2(
                                                CommonUtil.getGlobalizationString(mContext, R.string.mobile_download_title),
                                                CommonUtil.getGlobalizationString(mContext, R.string.mobile_download),
                                                CommonUtil.getGlobalizationString(mContext, R.string.download_bit),
                                                CommonUtil.getGlobalizationString(mContext, R.string.download_all),
                                                String.format("%.2f", sizeMBSingle) + "M",
                                                String.format("%.2f", sizeMB) + "M",
                                                Position_popup
                                        );
                                    }

                                }

                            } else {
                                // With no active network, only a log line is written and the popup
                                // stays open.
                                Log.e(TAG, "onTouch: 没有联网");
                            }

                        } else {
                            // A press outside the button cancels the flow: the button returns to
                            // the get state and the popup closes.
                            DownloadInfo info = new DownloadInfo();
                            info.setState(0);
                            RefreshButton(null, info);
                            titlePopup.dismiss();
                        }
                    }
                    return false;
                }
            });
            /**
             * 显示在中间
             * */
            titlePopup.showAtLocation(searchParent, Gravity.CENTER, 0, 0);

        }

        /**
         * The left button cancels, returning the button to state 0 and closing the popup; the
         * right button starts the full download. The caller passes an empty left size label and
         * the full size as the right label.
         */
        public void AlertDownloadDialog(String dialogTitle, String dialogText, String leftButtonText, String rightButtonText, String leftSize, String rightSize, final int position) {
            DownloadDialog.Builder downloadDialog = new DownloadDialog.Builder(mContext);
            Log.e(TAG, "AlertDownloadDialog:sizeLeft " + leftSize);
            Log.e(TAG, "AlertDownloadDialog:sizeRight " + rightSize);
            downloadDialog.setDialogInfo(dialogTitle, dialogText, leftButtonText, rightButtonText, leftSize, rightSize, false, new DownloadDialog.ButtonCallBack() {
                @Override
                public void leftClick() {
                    Log.e(TAG, "leftClick: 点击了Left");
                    if (titlePopup != null) {
                        DownloadInfo info = new DownloadInfo();
                        info.setState(0);
                        RefreshButton(null, info);
                        titlePopup.dismiss();
                    }

                }

                @Override
                public void rightClick() {
                    DoNewDownLoad(true, position);
                    if (titlePopup != null) {
                        titlePopup.dismiss();
                    }
                    Log.e(TAG, "rightClick: 点击了right");
                }

                @Override
                public void closeClick() {
                }
            });
            downloadDialog.create().show();
        }

        /**
         * The left button starts the simple pack download and the right button the full pack; both
         * close the shared popup when it exists. After starting the full download, the right path
         * also redraws this button in state 0.
         */
        public void AlertDownloadDialog_2(String dialogTitle, String dialogText, String leftButtonText, String rightButtonText, String leftSize, String rightSize, final int position) {
            DownloadDialog.Builder downloadDialog_2 = new DownloadDialog.Builder(mContext);
            Log.e(TAG, "AlertDownloadDialog:sizeLeft " + leftSize);
            Log.e(TAG, "AlertDownloadDialog:sizeRight " + rightSize);

            downloadDialog_2.setDialogInfo(dialogTitle, dialogText, leftButtonText, rightButtonText, leftSize, rightSize, false, new DownloadDialog.ButtonCallBack() {
                @Override
                public void leftClick() {
                    Log.e(TAG, "leftClick: 点击了Left");
                    DoNewDownLoad(false, position);
                    if (titlePopup != null) {
                        titlePopup.dismiss();
                    }

                }

                @Override
                public void rightClick() {
                    DoNewDownLoad(true, position);
                    if (titlePopup != null) {
                        DownloadInfo info = new DownloadInfo();
                        info.setState(0);
                        RefreshButton(null, info);
                        titlePopup.dismiss();
                    }
                    Log.e(TAG, "rightClick: 点击了right");
                }

                @Override
                public void closeClick() {
                }
            });
            downloadDialog_2.create().show();
        }

        /**
         * Example: a view at screen point (100, 500) that is 80 wide and 40 high gives RectF(100,
         * 500, 180, 540).
         */
        public RectF calcViewScreenLocation(View view) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return new RectF(location[0], location[1], location[0] + view.getWidth(),
                    location[1] + view.getHeight());
        }

        public void DoNewDownLoad(boolean isNormal, int position) {
            /**
             * 首先判断是否是自己发布的卡包，如果是就恢复按钮并toast提示先同步
             * */
            if (searchPackage.get(position).getAuthor_id() != null && searchPackage.get(position).getAuthor_id().equals(String.valueOf(userBeanDao.loadAll().get(0).getUser_id()))) {
                // This branch runs when the package's author id equals the first stored user's id,
                // and then no download starts: the button returns to state 0 and a toast asks for
                // a sync. When author_id is set, userBeanDao.loadAll() must return at least one
                // user, or get(0) throws.
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setState(0);

                RefreshButton(null, downloadInfo);
                Log.e(TAG, "DoNewDownLoad: 卡包已存在，请先同步");
                Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext, R.string.deck_sync), Toast.LENGTH_SHORT).show();

            } else {
                Log.e(TAG, "DoNewDownLoad: " + position);
                // Builds the full DownloadInfo from the bean, hands it to DownloadManager both as
                // a new download and as a running one, and then shows it in state 2.
                DownloadInfo info = new DownloadInfo();
                info.setPackageuuid(searchPackage.get(position).getPackage_uuid());
                info.setVersion(searchPackage.get(position).getVersion());
                info.setVersion_no(searchPackage.get(position).getVersion_no());
                info.setName(searchPackage.get(position).getName());
                // The category list must be non-empty for these get(0) calls; every category is
                // then copied into CategoryBean objects for the info.
                info.setCategory_name(searchPackage.get(position).getCategory().get(0).getName());
                info.setCategory_id(searchPackage.get(position).getCategory().get(0).getId());
                ArrayList<CategoryBean> categoryBeans = new ArrayList<>();
                if (searchPackage.get(position).getCategory() != null) {
                    for (int i = 0; i < searchPackage.get(position).getCategory().size(); i++) {
                        CategoryBean categoryBean = new CategoryBean();
                        categoryBean.setId(searchPackage.get(position).getCategory().get(i).getId());
                        categoryBean.setName(searchPackage.get(position).getCategory().get(i).getName());
                        categoryBean.setImage(searchPackage.get(position).getCategory().get(i).getImage());
                        categoryBean.setAbout(searchPackage.get(position).getCategory().get(i).getAbout());
                        categoryBeans.add(categoryBean);
                    }
                }
                info.setCategoryBeanList(categoryBeans);
                info.setImage(searchPackage.get(position).getImage());
                info.setPrice(searchPackage.get(position).getPrice());
                info.setCards_total(searchPackage.get(position).getCards_total());
                info.setTime_rank(searchPackage.get(position).getTime_rank());
                info.setUpdated_at(searchPackage.get(position).getUpdated_at());
                info.setAbout(searchPackage.get(position).getAbout());
                info.setType(false);
                info.setToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
                info.setState(searchPackage.get(position).getIsDownloadState());
                info.setType(true);
                info.setToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
                // true picks the full pack's file name and false the simple pack's.
                if (isNormal) {
                    info.setInfo_name(searchPackage.get(position).getPack().getPack_name());
                } else {
                    info.setInfo_name(searchPackage.get(position).getPack().getPack_simple_name());
                }

                info.setContext(mContext);
                // The ring and DownloadManager receive the same info object.
                circleView.setDownloadInfo(info);
                DownloadManager.getInstance().newDownload(info);
                DownloadManager.getInstance().addDowningInfo(info);
                // The button is drawn in state 2 whatever download state the bean held before.
                info.setState(2);
                RefreshButton(null, info);
            }
        }

        /**
         * Builds the same DownloadInfo as DoNewDownLoad without starting anything. bindData uses
         * it to give the ring the bean's data and its stored download state.
         */
        public DownloadInfo makeDownLoadInfo(boolean isNormal, int position) {
            DownloadInfo info = new DownloadInfo();
            info.setPackageuuid(searchPackage.get(position).getPackage_uuid());
            info.setVersion(searchPackage.get(position).getVersion());
            info.setVersion_no(searchPackage.get(position).getVersion_no());
            info.setName(searchPackage.get(position).getName());
            info.setCategory_name(searchPackage.get(position).getCategory().get(0).getName());
            info.setCategory_id(searchPackage.get(position).getCategory().get(0).getId());
            ArrayList<CategoryBean> categoryBeans = new ArrayList<>();
            if (searchPackage.get(position).getCategory() != null) {
                for (int i = 0; i < searchPackage.get(position).getCategory().size(); i++) {
                    CategoryBean categoryBean = new CategoryBean();
                    categoryBean.setId(searchPackage.get(position).getCategory().get(i).getId());
                    categoryBean.setName(searchPackage.get(position).getCategory().get(i).getName());
                    categoryBean.setImage(searchPackage.get(position).getCategory().get(i).getImage());
                    categoryBean.setAbout(searchPackage.get(position).getCategory().get(i).getAbout());
                    categoryBeans.add(categoryBean);
                }
            }
            info.setCategoryBeanList(categoryBeans);
            info.setImage(searchPackage.get(position).getImage());
            info.setPrice(searchPackage.get(position).getPrice());
            info.setCards_total(searchPackage.get(position).getCards_total());
            info.setTime_rank(searchPackage.get(position).getTime_rank());
            info.setUpdated_at(searchPackage.get(position).getUpdated_at());
            info.setAbout(searchPackage.get(position).getAbout());
            info.setType(false);
            info.setToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
            info.setState(searchPackage.get(position).getIsDownloadState());
            info.setType(true);
            info.setToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
            if (isNormal) {
                info.setInfo_name(searchPackage.get(position).getPack().getPack_name());
            } else {
                info.setInfo_name(searchPackage.get(position).getPack().getPack_simple_name());
            }

            info.setContext(mContext);
            return info;
        }

        /**
         * Compares the bean at searchPosition with the info's id, so updates for other packages,
         * or for a package this recycled holder no longer shows, change nothing. The work is
         * posted through UiUtil.postTaskSafely, and the new state is saved on the bean, where
         * makeDownLoadInfo reads it on the next bind.
         */
        @Override
        public void onDownLoadInfoChange(final DownloadManager.DownLoadObserver viewholder, final DownloadInfo info) {
            PrintDownLoadInfo.printDownLoadInfo(info);
            UiUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    if (searchPackage != null && searchPosition < searchPackage.size() && searchPackage.get(searchPosition) != null
                            && searchPackage.get(searchPosition).getPackage_uuid().equals(info.getPackageuuid())) {
                        searchPackage.get(searchPosition).setIsDownloadState(info.getState());
                        ((ViewHolder) viewholder).RefreshButton(viewholder, info);
                    }
                }
            });

        }
    }

    /**
     * Section header row. The constructor makes both the right label and the whole header call
     * onClick, but onClick acts only on a tap of the right label; bindData replaces the dictionary
     * header's whole-header listener.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout Title_pack_card;
        public TextView Title_left;
        public TextView Title_right;
        RelativeLayout Title_total;
        /**
         * Shadows the adapter's mContext and holds the context passed in by onCreateViewHolder.
         */
        Context mContext;


        public TitleViewHolder(Context context, View titleView) {
            super(titleView);
            this.mContext = context;
            Title_pack_card = (LinearLayout) titleView.findViewById(R.id.title_pack_card);
            Title_left = (TextView) titleView.findViewById(R.id.textView_left);
            Title_right = (TextView) titleView.findViewById(R.id.textView_right);
            Title_total = (RelativeLayout) titleView.findViewById(R.id.rela_all);
            Title_right.setOnClickListener(this);
            Title_total.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Log.e(TAG, "onClick: title 的点击事件");
            if (view.getId() == R.id.textView_right) {
                Intent intent = new Intent(mContext, NetMoreResult.class);
                intent.putExtra("TextInfo", textInfo);
                // The full result list, not only the at most 20 rows shown, is handed over through
                // MyApplication; the intent carries only the search text. The cast needs the
                // stored list to be an ArrayList, which setData's parameter type ensures.
                MyApplication.setPackageBean((ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean>) searchPackage);
                mContext.startActivity(intent);
            }
        }
    }


}
