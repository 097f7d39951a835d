/*
 * Drives a RecyclerView of full-screen card previews inside a dialog. A spacer row sits at adapter
 * position 0 and a footer or loading row sits at the end, so list card i is shown at position i+1.
 * Each PreviewHolder binds one CardBean: setData resolves the package name, the period and the
 * learning status (optionally taken from the matching card of the package whose uuid is stored in
 * the netPackage file), loads the front and back HTML into two WebViews, and decides which face
 * shows. A tap flips the card with animator sets and records the face per position in the shared
 * isFrontMap, so a rebind restores it. The learn icon, the progress circle and its popup write
 * card, package and CardLearnPeriod rows through greenDAO, and announce changes on a
 * change_card_number broadcast that carries a broadcast_type extra.
 */
package com.dravinix.memory_butler.Adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.progressindicator.AVLoadingIndicatorView;
import com.github.jdsjlzx.view.SimpleViewSwitcher;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.Activity.ShowDetailActivity;
import com.dravinix.memory_butler.Activity.ShowHtmlAllActivity;
import com.dravinix.memory_butler.Activity.ShowImageActivity;
import com.dravinix.memory_butler.Activity.ShowReferUrlActivity;
import com.dravinix.memory_butler.Beans.CreatePackageBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.HttpCallBack;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.HtmlCreateUtil;
import com.dravinix.memory_butler.Utils.HtmlUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.MemoryPanel;
import com.dravinix.memory_butler.View.NoClickWebView;
import com.dravinix.memory_butler.View.OnDrawListener;
import com.dravinix.memory_butler.View.PeriodCircle;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 卡片预览列表的 Adapter 
 *
 * 针对对话框进行定制的 Adapter
 *
 */

public class PreViewAdapter_CH_SQL_Dialog extends RecyclerView.Adapter {

    private static final String TAG = "PreViewAdapter_CH";
    /**
     * View types for the spacer at position 0, for the end row once every card is loaded, and for
     * the end row while more cards remain. Card rows use the default type 0 from
     * super.getItemViewType, so they never collide with these.
     */
    private static final int HEADER = 1;
    private static final int FOOTER = 2;
    private static final int LOAD_MORE = 3;

    /**
     * Cards in display order; the card at index i is bound at adapter position i+1. Each
     * constructor replaces this with the caller's list reference, so the adapter reads that same
     * list object.
     */
    private List<CardBean> mPreviewCardList = new ArrayList<>();
    /**
     * Set through setShowPosition. setFrontData autoplays front audio only on the card whose
     * adapter position equals showPosition - 1, and never while it is 0.
     */
    private int showPosition;
    /**
     * The most recently bound PreviewHolder; earlier holders are not tracked.
     */
    PreviewHolder mHolder;

    // 记录每个位置的卡片是否显示背面
    private HashMap<Integer, Boolean> isFrontMap = new HashMap<>();

    /**
     * Adapter position of the card that starts with its back face when isFrontMap has no entry for
     * it. The constructors store the caller's list index plus one; for example, index 2 becomes
     * position 3.
     */
    private int mClickPosition;

    View contentView;

    FrameLayout frame_loading;

    private View headerView;
    private View footerView;

    /**
     * Filled in from the active network each time changeCard runs.
     */
    ConnectivityManager manager;
    NetworkInfo networkInfo;
    boolean connected;

    /**
     * Cast to Activity in setFrontData and setBackData to reach runOnUiThread, so the adapter must
     * be given an Activity context.
     */
    private Context mContext;

    /**
     * Leaves allNumber at 0, so getItemViewType returns FOOTER only for an empty list and
     * LOAD_MORE for any non-empty one. Every constructor also overwrites the static
     * CREATE_PACKAGE, which all instances share.
     */
    public PreViewAdapter_CH_SQL_Dialog(List list, Context context, int position, String createPackage) {
        mPreviewCardList = list;
        mContext = context;
        mClickPosition = position + 1; // 说明：此处加 1，是因为 RecyclerView 第一个 item 的位置被头部占据了。
        CREATE_PACKAGE = createPackage;
    }


    /**
     * allNumber is the total card count; the end row becomes FOOTER once the list holds exactly
     * that many cards.
     */
    public PreViewAdapter_CH_SQL_Dialog(List list, Context context, int position, String createPackage, int allNumber) {
        mPreviewCardList = list;
        mContext = context;
        mClickPosition = position + 1; // 说明：此处加 1，是因为 RecyclerView 第一个 item 的位置被头部占据了。
        this.allNumber = allNumber;
        CREATE_PACKAGE = createPackage;
    }

    /**
     * Also stores inputType, which the other constructors leave empty.
     */
    public PreViewAdapter_CH_SQL_Dialog(List list, Context context, int position, String createPackage, int allNumber, String inputType) {
        mPreviewCardList = list;
        mContext = context;
        mClickPosition = position + 1; // 说明：此处加 1，是因为 RecyclerView 第一个 item 的位置被头部占据了。
        this.allNumber = allNumber;
        CREATE_PACKAGE = createPackage;
        this.inputType = inputType;
    }

    /**
     * Only read inside setFrontData, so the new value affects autoplay on binds that happen after
     * this call.
     */
    public void setShowPosition(int position) {
        showPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // HEADER and FOOTER share the same spacer layout and an empty HeaderHolder. LOAD_MORE gets
        // a spinner row, and any other type becomes a card holder.
        if (viewType == HEADER) {
            return new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_preview_footer, parent, false));
        } else if (viewType == FOOTER) {
            return new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_preview_footer, parent, false));
        } else if (viewType == LOAD_MORE) {
            return new FooterHolderLoadMore(mContext, LayoutInflater.from(mContext).inflate(R.layout.footer_view_more_vertical, parent, false));
        } else {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_preview, parent, false);
            // Each card holder is built once per recycled view. Its constructor binds the views,
            // loads the DAOs and reads the first user row, so a stored user is needed here.
            return new PreviewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_preview, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 第一个 item 为预留的头部空间
        if (position == 0) {
            Log.i(TAG, "onBindViewHolder1: " + position + "**" + mPreviewCardList.size());
        } else if (holder instanceof PreviewHolder) {
            Log.i(TAG, "onBindViewHolder0: " + position + "**" + mPreviewCardList.size());
            PreviewHolder previewHolder = (PreviewHolder) holder;
            previewHolder.setData(mPreviewCardList.get(position - 1)); // 之所以多了一个头部和底部，因此需要减去 1 才是实际数据的位置；具体原因，参照 RecyclerView 的 header 和 footer 应用
            mHolder = previewHolder;
        }
    }

    @Override
    public int getItemCount() {
        // Always two rows more than the cards. For example, 5 cards give 7 rows: 0 is the spacer,
        // 1 to 5 are cards and 6 is the end row. A null list still reports the two frame rows.
        return mPreviewCardList != null ? mPreviewCardList.size() + 2 : 0 + 2; // 增加了头部和底部 item 的统计
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // 卡包预览列表头部和底部各有一个预留空间，因此为 header 和 footer 增加了不同的 view type
        if (position == 0) {
            return HEADER;
        } else if (position == mPreviewCardList.size() + 1) {
            Log.i(TAG, "getItemViewType: " + allNumber + "**" + mPreviewCardList.size());
            // Compares the loaded count with allNumber: 5 of 5 gives FOOTER, and 5 of 20 gives the
            // LOAD_MORE spinner.
            if (mPreviewCardList.size() == allNumber) {
                return FOOTER;
            } else {
                return LOAD_MORE;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Binds one card that has two stacked faces, front and back, which flip in place. Each face
     * has its own WebView, package label, learn icon and progress circle, and the controls of the
     * hidden face are disabled. Per-card state such as status, nowPeriod and the HTML strings
     * belongs to the holder and is refreshed by each setData call.
     */
    class PreviewHolder extends RecyclerView.ViewHolder {

        // 卡片内容，该数据源包含了卡片的基本信息
        CardBean cardBean;

        /**
         * Loaded from card_in_h and card_out_h. flipAction retargets both on every flip, putting
         * the card_in_h set on the face being revealed.
         */
        private AnimatorSet mRightOutSet;
        private AnimatorSet mLeftInSet;

        @BindView(R.id.card_preview_html_iv_detail_back) TextView cardPreviewHtmlIvDetailBack;
        @BindView(R.id.card_preview_html_iv_refer_back) TextView cardPreviewHtmlIvReferBack;
        @BindView(R.id.card_preview_html_rl_bottom_back) RelativeLayout cardPreviewHtmlRlBottomBack;
        @BindView(R.id.card_preview_html_tv_all_back) TextView cardPreviewHtmlTvAllBack;

        @BindView(R.id.card_preview_html_wv_back) NoClickWebView cardPreviewHtmlWvBack;
        @BindView(R.id.item_preview_ll_first_back) RelativeLayout itemPreviewLlFirstBack; // 这个好像暂时没用
        @BindView(R.id.item_preview_tv_package_name) TextView itemPreviewTvPackageName;
        @BindView(R.id.item_preview_tv_package_name_back) TextView itemPreviewTvPackageNameBack;
        @BindView(R.id.item_preview_iv_learn_back) ImageView itemPreviewIvLearnBack;



        @BindView(R.id.item_preview_rl_top_back) RelativeLayout itemPreviewRlTopBack;

        @BindView(R.id.item_preview_period_circle_progress_back) PeriodCircle itemPreviewPeriodCircleProgressBack;
        @BindView(R.id.card_preview_html_wv) NoClickWebView cardPreviewHtmlWv;
        @BindView(R.id.card_preview_html_tv_all) TextView cardPreviewHtmlTvAll;
        @BindView(R.id.item_preview_fl_front) RelativeLayout itemPreviewFlFront;
        @BindView(R.id.item_preview_fl_back) RelativeLayout itemPreviewFlBack;
        @BindView(R.id.item_preview_rl_main) RelativeLayout itemPreviewRlMain;
        @BindView(R.id.item_preview_rl_top) RelativeLayout itemPreviewRlTop;

        @BindView(R.id.item_preview_iv_audio) ImageView itemPreviewIvAudio;
        @BindView(R.id.item_preview_rl_bottom) RelativeLayout itemPreviewRlBottom;
        @BindView(R.id.item_preview_period_circle_progress) PeriodCircle itemPreviewPeriodCircleProgress;
        @BindView(R.id.item_preview_iv_learn) ImageView itemPreviewIvLearn;
        @BindView(R.id.item_preview_fl_check) FrameLayout itemPreviewFlCheck;
        @BindView(R.id.item_preview_fl_check_small) FrameLayout itemPreviewFlCheckSmall;
        @BindView(R.id.item_preview_rl_bottom_back) RelativeLayout itemPreviewRlBottomBack;
        @BindView(R.id.item_preview_iv_audio_back) ImageView itemPreviewIvAudioBack;



        /**
         * True while the back face shows. It decides which image showCheckImage checks and opens,
         * and which audio a flip plays.
         */
        private boolean mIsShowBack = false;

        // BottomSheet 中三个按钮的控件
        private PopupWindow progressPopup;
        private TextView progressPopupTvCancel;
        private TextView progressPopupTvReLearn;
        private TextView progressPopupTvQuit;
        private View progressPopupViewLine;

        // 卡片在第几周期
        private int nowPeriod;

        // 是否已经学习
        private int status;

        // 卡片内容本地化
        private String frontHtml;

        /**
         * Front image key, copied from the card near the end of setData. It is used by
         * showCheckImage and by the ShowImageActivity intent.
         */
        private String image;

        /**
         * Back image key, used the same way as image whenever the back face shows.
         */
        private String imageBack;

        /**
         * Back HTML: read or built in setData, then decorated by setBackData before it is loaded.
         */
        private String backHtml;

        /**
         * Front text, only tested for emptiness to choose the image overlay style.
         */
        private String title;

        /**
         * Back text, only tested for emptiness to choose the back image overlay style.
         */
        private String content;

        // 卡片学习周期处理
        private int finishPeriod;

        /**
         * DAOs from the application's greenDAO session, fetched once per holder in the
         * constructor.
         */
        private CardBeanDao cardBeanDao;

        private PackageBeanDao packageBeanDao;

        private CardLearnPeriodDao cardLearnPeriodDao;

        private UserBeanDao userBeanDao;

        private MemoryCurveBeanDao memoryCurveBeanDao;

        /**
         * First row of the user table, loaded once in the constructor. Its VIP flag, expiry and
         * period id are read later without reloading.
         */
        private UserBean userBean;

        /**
         * Name of the package that matches the card's package uuid. When nothing matches, it keeps
         * the value from this holder's previous card.
         */
        private String packageName;

        /**
         * Number of periods in the card's curve, from QueryUtil.getAllPeriod; setData keeps
         * finishPeriod below it.
         */
        private int allPeriod;

        /**
         * 1 when CommonUtil.isDIY reports the card; such a card's HTML is built from its title and
         * content by createHtml.
         */
        private int isDIY;

        public PreviewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class; every view field
            // is null before this line.
            ButterKnife.bind(this, itemView);

            cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
            packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
            cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
            userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
            memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();

            // Throws if the user table is empty, so a user row must exist before any card row is
            // created.
            userBean = userBeanDao.loadAll().get(0);

            // The animators must exist before the first click, because flipAction calls setTarget
            // on them.
            initAnimatorH();
            // 改变视角距离, 贴近屏幕
            setCameraDistance(itemPreviewFlFront, itemPreviewFlBack);

            // 设定卡片尺寸
            ViewGroup.LayoutParams layoutParams = itemPreviewRlMain.getLayoutParams();
            // The card fills the screen less 142 dp of height and 50 dp of width, as converted by
            // UiUtil.dip2px.
            layoutParams.height = UiUtil.getDisplayHeight() - UiUtil.dip2px(142);
            layoutParams.width = UiUtil.getDisplayWidth() - UiUtil.dip2px(50);
            itemPreviewRlMain.setLayoutParams(layoutParams);

            /*
             * 设置 RelativeLayout 点击事件
             */
            itemPreviewRlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the card body flips it; the animator listeners make this
                    // view unclickable while a flip runs.
                    flipAction();
                }
            });
        }

        public void setData(CardBean cardBean) {

            this.cardBean = cardBean;

            // A saved face for this position wins over mClickPosition, so a card the user flipped
            // keeps its face after scrolling away and back. A value of true means the back is
            // showing.
            if (isFrontMap != null && isFrontMap.get(getAdapterPosition()) != null) {
                if (isFrontMap.get(getAdapterPosition())) {
                    itemPreviewFlFront.setAlpha( 0 );
                    itemPreviewFlFront.setRotationY(-180);

                    itemPreviewFlBack.setAlpha( 1 );
                    itemPreviewFlBack.setRotationY(0);

                    mIsShowBack = true;

                    // hideFrontShowBack and hideBackShowFront enable only the visible face's learn
                    // icon and circle, so taps on the hidden face do nothing.
                    hideFrontShowBack();
                } else {
                    itemPreviewFlFront.setAlpha( 1 );
                    itemPreviewFlFront.setRotationY(0);

                    itemPreviewFlBack.setAlpha( 0 );

                    mIsShowBack = false;

                    hideBackShowFront();
                }
            } else {
                // 设定卡片起始时正反面逻辑
                if (mClickPosition == getAdapterPosition()) {
                    itemPreviewFlFront.setAlpha( 0 );
                    itemPreviewFlFront.setRotationY(-180);

                    itemPreviewFlBack.setAlpha( 1 );
                    itemPreviewFlBack.setRotationY(0);

                    mIsShowBack = true;

                    hideFrontShowBack();
                } else {
                    itemPreviewFlFront.setAlpha( 1 );
                    itemPreviewFlFront.setRotationY(0);

                    itemPreviewFlBack.setAlpha( 0 );
                    itemPreviewFlBack.setRotationY(180);

                    mIsShowBack = false;

                    hideBackShowFront();
                }
            }

            // 获得当前卡片目前所处的包
            if (cardBean.getPackage_uuid() != null){

                // Looks up the owning package to label both faces.
                List<PackageBean> packs = packageBeanDao.queryBuilder()
                        .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid()))
                        .list();

                if (packs.size() != 0) {

                    packageName = packs.get(0).getName();
                }
            }

            finishPeriod = cardBean.getFinish_period();
            status = cardBean.getCard_status();
            isDIY = CommonUtil.isDIY(cardBean);
            // allPeriod comes from the card's curve id. The status and period read here may be
            // replaced further down by the netPackage copy of the card.
            allPeriod = QueryUtil.getAllPeriod( cardBean.getCard_period_id());



            // 完成周期不能超过总周期
            if (finishPeriod >= allPeriod){
                // Clamps the value and saves it: for example, allPeriod 5 with finishPeriod 7
                // stores 4, so the circle never shows more periods done than the curve has.
                cardBean.setFinish_period(finishPeriod = allPeriod - 1);
                cardBeanDao.update(cardBean);
            }

            // nowPeriod starts as the clamped finished period; it is what the circle shows for
            // status 1.
            nowPeriod = finishPeriod;

            String packageUuid = null;
            try {
                // Reads the package uuid saved in the netPackage file. Any failure, such as the
                // file being absent, leaves it null and skips the override below.
                packageUuid = readToString();

            } catch (Exception e) {

            }

            // 使用网络卡包中对应卡片的学习状态
            if (packageUuid != null) {

                // When that package holds a card with the same card uuid, the stored row's status
                // and finished period are shown instead. The bean is moved to that package uuid
                // without being saved here, so the HTML paths below use it.
                List<CardBean> sels = cardBeanDao
                        .queryBuilder()
                        .where(CardBeanDao.Properties.Package_uuid.eq(packageUuid))
                        .list();
                for (int i = 0; i < sels.size(); i++) {

                    // There is no break, so when several rows match, the last one wins.
                    if (cardBean.getCard_uuid().equals(sels.get(i).getCard_uuid())) {
                        status = sels.get(i).getCard_status();
                        finishPeriod = sels.get(i).getFinish_period();
                        cardBean.setPackage_uuid(packageUuid);
                        allPeriod = QueryUtil.getAllPeriod( cardBean.getCard_period_id());
                        nowPeriod = finishPeriod;
                    }
                }
            }

            // 读取 HTML
            if (isDIY == 1){
                // The HTML is built from title and content, or read from storage when those are
                // empty; see createHtml.
                frontHtml = createHtml(1);

                backHtml = createHtml(2);

            } else {
                // Cards without a package uuid read from the English folder; all others read from
                // the folder named by their package uuid.
                if (TextUtils.isEmpty(cardBean.getPackage_uuid())) {

                    frontHtml = TextReadWriteUtil.readStringFromSD(cardBean.getFront_html(), "front_html", mContext, "English");
                    backHtml = TextReadWriteUtil.readStringFromSD(cardBean.getBack_html(), "back_html", mContext, "English");
                } else {

                    frontHtml = TextReadWriteUtil.readStringFromSD(cardBean.getFront_html(), "front_html", mContext, cardBean.getPackage_uuid());

                    backHtml = TextReadWriteUtil.readStringFromSD(cardBean.getBack_html(), "back_html", mContext, cardBean.getPackage_uuid());

                }
            }

            // Must run after the HTML is set above, because both methods decorate and load
            // frontHtml and backHtml.
            setFrontData(cardBean);
            setBackData(cardBean);

            // Set after the face data but before showCheckImage, which reads these four fields.
            image = cardBean.getImage();
            imageBack = cardBean.getBack_image();
            title = cardBean.getTitle();
            content = cardBean.getContent();

            showCheckImage();
        }

        /**
         * Reads the whole netPackage file in the app's files directory in 1024-character chunks
         * and returns it. The FileReader throws FileNotFoundException when the file does not
         * exist.
         */
        public String readToString() throws IOException {

            File file = new File(mContext.getFilesDir() + File.separator + "netPackage");

            FileReader fr = new FileReader(file);

            char[] buf = new char[1024];
            StringBuffer sb = new StringBuffer("");
            int len = -1;
            while ((len = fr.read(buf)) != -1) {
                String str = new String(buf, 0, len);
                sb.append(str);
            }
            fr.close();
            return sb.toString();
        }

        /**
         * Both check frames are hidden first, so at most one shows. An image with text gives the
         * small frame, an image alone gives the full frame, and text alone or nothing gives
         * neither. The back face tests imageBack and content; the front tests image and title.
         */
        private void showCheckImage() {
            // 显示查看大图样式
            if (mIsShowBack) {
                // 背面显示
                itemPreviewFlCheck.setVisibility( View.GONE );
                itemPreviewFlCheckSmall.setVisibility(View.GONE);

                if (TextUtils.isEmpty( imageBack ) && TextUtils.isEmpty( content )) {
                    // 如果图片和文字都没有，不显示 FrameLayout
                } else if ((!TextUtils.isEmpty( imageBack )) && !TextUtils.isEmpty( content )) {
                    itemPreviewFlCheckSmall.setVisibility( View.VISIBLE ); // 带文字背景
                } else if ((!TextUtils.isEmpty( imageBack )) && TextUtils.isEmpty( content )) {
                    itemPreviewFlCheck.setVisibility(View.VISIBLE); // 不带文字背景
                }
            } else {
                // 正面显示
                itemPreviewFlCheck.setVisibility(View.GONE);
                itemPreviewFlCheckSmall.setVisibility(View.GONE);

                if (TextUtils.isEmpty(image) && TextUtils.isEmpty(title)) {
                    // 如果图片和文字都没有，不显示 FrameLayout
                } else if ((!TextUtils.isEmpty(image)) && !TextUtils.isEmpty(title)) {
                    itemPreviewFlCheckSmall.setVisibility(View.VISIBLE); // 带文字背景
                } else if ((!TextUtils.isEmpty(image)) && TextUtils.isEmpty(title)) {
                    itemPreviewFlCheck.setVisibility(View.VISIBLE); // 不带文字背景
                }
            }

            /*
             * 设定查看大图按钮事件
             */
            itemPreviewFlCheckSmall.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press opens ShowImageActivity with the image of the face showing at
                    // the moment of the press, plus an empty localImage.
                    Intent intent = new Intent(mContext, ShowImageActivity.class);

                    if (mIsShowBack) {
                        intent.putExtra("localImage", "");
                        intent.putExtra("image", imageBack);
                    } else {
                        intent.putExtra("localImage", "");
                        intent.putExtra("image", image);
                    }

                    mContext.startActivity(intent);
                    return true;
                }
            });

            // A short tap on the overlay flips the card, like a tap on the body. The listeners are
            // set again on every call, and each setter replaces the earlier listener.
            itemPreviewFlCheckSmall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flipAction();
                }
            });

            itemPreviewFlCheck.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(mContext, ShowImageActivity.class);

                    if (mIsShowBack) {
                        intent.putExtra("localImage", "");
                        intent.putExtra("image", imageBack);
                    } else {
                        intent.putExtra("localImage", "");
                        intent.putExtra("image", image);
                    }

                    mContext.startActivity(intent);
                    return true;
                }
            });

            itemPreviewFlCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flipAction();
                }
            });
        }

        /**
         * Per-holder guard, so audioFinishReceiver is registered at most once until its finish
         * broadcast unregisters it.
         */
        private boolean isBroadcastReceiverAlreadyRegister = false;
        private void flipAction() {
            // 卡片翻转的边界限制
            if (getAdapterPosition() > mPreviewCardList.size()) return;
            // Positions past the last card, such as the end row, and cards without back content
            // never flip. For example, with 5 cards, position 6 is rejected.
            if (!cardBean.hasBackContent()) return;

            // To show the back, the card_in_h set animates the back and the card_out_h set
            // animates the front; the else branch swaps the targets.
            if (!mIsShowBack) {
                mRightOutSet.setTarget(itemPreviewFlBack);
                mLeftInSet.setTarget(itemPreviewFlFront);
                mRightOutSet.start();
                mLeftInSet.start();
                mIsShowBack = true;

                // Saved per adapter position, so setData restores this face when the row is bound
                // again.
                isFrontMap.put(getAdapterPosition(), mIsShowBack);

                showCheckImage();
                hideFrontShowBack();

                // 播放背面声音
                if (!TextUtils.isEmpty( mPreviewCardList.get(getAdapterPosition() - 1).getBack_audio() )) {
                    // Adapter position minus one is the list index; for example, position 3 reads
                    // card 2. Only non-empty back audio plays.
                    autoPlayAudio(mPreviewCardList.get(getAdapterPosition() - 1).getBack_audio());
                }

            } else {
                mRightOutSet.setTarget(itemPreviewFlFront);
                mLeftInSet.setTarget(itemPreviewFlBack);
                mRightOutSet.start();
                mLeftInSet.start();
                mIsShowBack = false;

                isFrontMap.put(getAdapterPosition(), mIsShowBack);

                showCheckImage();
                hideBackShowFront();

                // 播放正面声音
                if (!TextUtils.isEmpty( mPreviewCardList.get(getAdapterPosition() - 1).getAudio() )) {
                    autoPlayAudio(mPreviewCardList.get(getAdapterPosition() - 1).getAudio());
                }
            }


        }

        private void hideBackShowFront() {
            // 正面控件能够点击
            itemPreviewIvLearn.setEnabled( true );
            itemPreviewPeriodCircleProgress.setEnabled(true);

            // 背面控件不能够点击
            itemPreviewIvLearnBack.setEnabled( false );
            itemPreviewPeriodCircleProgressBack.setEnabled( false );
        }

        private void hideFrontShowBack() {
            // 正面控件不能够点击
            itemPreviewPeriodCircleProgress.setEnabled( false );
            itemPreviewIvLearn.setEnabled( false );

            // 背面控件能够点击
            itemPreviewPeriodCircleProgressBack.setEnabled(true);
            itemPreviewIvLearnBack.setEnabled(true);
        }

        private void setBackData(CardBean cardBean) {
            /*
             * 获取卡片详情，详情不是卡片必选项
             */
            String backDetail;
            // Detail text is read from storage only when the card has a detail value. The card
            // uuid is the file key and the package uuid the folder; otherwise null keeps the
            // detail button hidden.
            if (!TextUtils.isEmpty( cardBean.getDetail() )) {
                backDetail = TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(), "detail", mContext, cardBean.getPackage_uuid());
            } else {
                backDetail = null;
            }

            String backReferUrl = cardBean.getRefer_url();

            // 获得包名
            itemPreviewTvPackageNameBack.setText(packageName);

            // 获得卡片学习信息并展示
            showItemPeriod(itemPreviewIvLearnBack, itemPreviewPeriodCircleProgressBack, cardBean);

            // 装饰 HTML
            if (TextUtils.isEmpty(cardBean.getLocal_image_back())){
                // The HTML goes through decorateIMGTag only when the back has no local image, and
                // the decorated string replaces backHtml.
                backHtml = HtmlCreateUtil.decorateIMGTag(mContext, backHtml); // 给原生的 img 标签添加样式
            }
            // 展示 HTML
            new Thread(new Runnable() {

                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The worker thread only posts back to the UI thread, so the WebView
                            // work runs later on the UI thread. backHtml is read from the field at
                            // that moment, not when setBackData was called.
                            cardPreviewHtmlWvBack.setVisibility(View.VISIBLE);
                            cardPreviewHtmlWvBack.setHorizontalScrollBarEnabled(false);
                            cardPreviewHtmlWvBack.setVerticalScrollBarEnabled(false);
                            cardPreviewHtmlWvBack.loadDataWithBaseURL(null, backHtml, "text/html", "UTF-8", null);
                            // Watches WebView draws and shows the bottom bar and the "all" button
                            // when the back HTML is taller than the view.
                            showHtmlAll(backHtml, cardPreviewHtmlWvBack, cardPreviewHtmlRlBottomBack, cardPreviewHtmlTvAllBack);
                        }
                    });
                }
            }).start();


            // 详情查阅
                showDetail(backDetail, cardPreviewHtmlRlBottomBack, cardPreviewHtmlIvDetailBack);

            // 链接
                showReferUrl(backReferUrl, cardPreviewHtmlRlBottomBack, cardPreviewHtmlIvReferBack);

        }

        private void setFrontData(CardBean cardBean) {

            String frontAudio = cardBean.getAudio();

            // 获得包名
            itemPreviewTvPackageName.setText( packageName );

            // 设定学习状态
            showItemPeriod( itemPreviewIvLearn, itemPreviewPeriodCircleProgress, cardBean );

            // 装饰 HTML
            if (TextUtils.isEmpty(cardBean.getLocal_image())){
                // Same decoration rule as the back face, keyed on the front local image.
                frontHtml = HtmlCreateUtil.decorateIMGTag(mContext, frontHtml); // 给原生的 img 标签添加样式
            }

            // 展示 HTML
            new Thread(new Runnable() {

                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same UI-thread posting as the back face; frontHtml is read from the
                            // field when the post runs.
                            cardPreviewHtmlWv.setVisibility(View.VISIBLE);
                            cardPreviewHtmlWv.setHorizontalScrollBarEnabled(false);
                            cardPreviewHtmlWv.setVerticalScrollBarEnabled(false);
                            cardPreviewHtmlWv.loadDataWithBaseURL(null, frontHtml, "text/html", "UTF-8", null);
                            showHtmlAll(frontHtml, cardPreviewHtmlWv, cardPreviewHtmlTvAll, cardPreviewHtmlTvAll);
                        }
                    });
                }
            }).start();

            // 音频
            showAudio(frontAudio);
            if (null != frontAudio) {

                // Autoplays only on the card whose adapter position is showPosition - 1; for
                // example, showPosition 4 plays position 3. showPosition 0 turns autoplay off.
                if (!TextUtils.isEmpty( frontAudio ) && showPosition - 1 == getAdapterPosition() && showPosition != 0) {
                    autoPlayAudio(frontAudio);
                }
            }

        }

        /**
         * Shows the speaker icon only when the card has front audio. A tap swaps in the playing
         * icon, plays through CardAudioPlayer with the slash-to-underscore file name and the raw
         * path, and registers the finish receiver once.
         */
        private void showAudio(final String audio) {

            if (!TextUtils.isEmpty( audio )) {
                itemPreviewIvAudio.setVisibility(View.VISIBLE);
                itemPreviewIvAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemPreviewIvAudio.setBackgroundResource(R.mipmap.card_audio_play); // 显示音频播放图标
                        String newAudio = audio.replaceAll("/", "_"); // 斜杠转为下划线，作为本地文件名
                        CardAudioPlayer.getInstance().playAudio(mContext, newAudio, audio);

                        if (!isBroadcastReceiverAlreadyRegister) {

                            try {
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("com.dravinix.memory_butler.audio_finish");
                                mContext.registerReceiver(audioFinishReceiver, intentFilter);
                            } catch (Exception e) {
                                Log.e(TAG, "onClick: " + e.getMessage());
                            }

                            isBroadcastReceiverAlreadyRegister = true;
                        }
                    }
                });
            } else {
                itemPreviewIvAudio.setVisibility(View.GONE);
            }
        }

        /**
         * Same playback path as the icon tap, but started by code. It also forces the front
         * speaker icon visible, even when a flip plays back audio.
         */
        private void autoPlayAudio(final String audio) {
            itemPreviewIvAudio.setVisibility(View.VISIBLE);
            itemPreviewIvAudio.setBackgroundResource(R.mipmap.card_audio_play); // 显示音频播放图标
            String newAudio = audio.replaceAll("/","_"); // 斜杠转为下划线，作为本地文件名
            CardAudioPlayer.getInstance().playAudio(mContext, newAudio, audio);

            if (!isBroadcastReceiverAlreadyRegister) {

                try {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.dravinix.memory_butler.audio_finish");
                    mContext.registerReceiver(audioFinishReceiver, intentFilter);
                } catch (Exception e) {
                    Log.e(TAG, "autoPlayAudio: " + e.getMessage());
                }

                isBroadcastReceiverAlreadyRegister = true;
            }
        }

        /**
         * On the audio_finish broadcast, it resets the icon, unregisters itself and clears the
         * flag, so the next play registers it again. Every registered holder's receiver hears any
         * broadcast with that action.
         */
        private BroadcastReceiver audioFinishReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // 停止播放后的 ImageView 图标改变
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        itemPreviewIvAudio.setBackgroundResource(R.mipmap.card_audio); // 显示音频图标
                        mContext.unregisterReceiver(audioFinishReceiver);
                        isBroadcastReceiverAlreadyRegister = false;
                    }
                });

            }
        };

        /*
         * 展示卡片的学习状态
         */
        private void showItemPeriod(final ImageView img, final PeriodCircle periodCircle, final CardBean cardBean) {
            // Status 1 shows nowPeriod of allPeriod on the circle. Status 0 shows the plus icon,
            // and a tap joins learning. Status 2 shows a full circle, allPeriod of allPeriod.
            // Other values leave the views as they were.
            if (status == 1) {
                // 图标隐藏
                img.setVisibility(View.GONE);

                periodCircle.setVisibility(View.VISIBLE); // 展示周期统计、周期图片
                periodCircle.setData(allPeriod, nowPeriod);
            } else if (status == 0){
                img.setVisibility(View.VISIBLE); // 展示加号图标
                periodCircle.setVisibility( View.GONE);

                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        joinLearn(cardBean);

                    }
                });
            } else if (status == 2) {

                // 图标隐藏
                img.setVisibility(View.GONE);

                periodCircle.setVisibility( View.VISIBLE );
                periodCircle.setData(allPeriod, allPeriod);
            }

            /*
             * 点击学习进度
             */
            periodCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tests the bean's own ignore flag and card_status, not the status field that
                    // netPackage may have replaced. Ignored cards only show a toast, status 2
                    // cards do nothing, and all others open the progress popup for list index
                    // adapter position - 1.
                    if (cardBean.getIgnore() == 1) {
                        Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext, R.string.card_hidden_not_learned), Toast.LENGTH_SHORT).show();
                    } else if (cardBean.getCard_status() != 2) {
                        showProgressPopup_v2(getAdapterPosition() - 1);
                    }
                }
            });
        }

        /**
         * VIP users always add the card. Other users are checked with CommonUtil.canNotLearnCard
         * and get the limit dialog instead when it returns true.
         */
        private void joinLearn(CardBean cardBean) {

            if (!userBean.getIsVIP()) {

                if (CommonUtil.canNotLearnCard(cardBean)) {
                    showLimitedDialog();
                } else {
                    addCardAction();
                }
            } else {
                addCardAction();
            }
        }

        private void addCardAction() {

            final Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");

            itemPreviewIvLearnBack.setVisibility( View.GONE );
            itemPreviewPeriodCircleProgressBack.setVisibility( View.VISIBLE );
            // Both faces switch from the plus icon to an empty circle showing 0 of allPeriod.
            itemPreviewPeriodCircleProgressBack.setData(allPeriod, 0);

            itemPreviewIvLearn.setVisibility( View.GONE );
            itemPreviewPeriodCircleProgress.setVisibility( View.VISIBLE );
            itemPreviewPeriodCircleProgress.setData(allPeriod, 0);

            // 学习状态切换
            if (cardBean != null) {
                // 图标隐藏

                itemPreviewIvLearnBack.setVisibility( View.GONE );
                itemPreviewPeriodCircleProgressBack.setVisibility( View.VISIBLE );
                itemPreviewPeriodCircleProgressBack.setData(allPeriod, 0);
                itemPreviewIvLearn.setVisibility( View.GONE );
                itemPreviewPeriodCircleProgress.setVisibility( View.VISIBLE );
                itemPreviewPeriodCircleProgress.setData(allPeriod, 0);

                /*
                 * 修改包的学习排列信息
                 */

                String packageUuid = cardBean.getPackage_uuid();
                // get(0) throws when no package has this uuid, so the card must belong to a stored
                // package.
                PackageBean packageBean = packageBeanDao
                        .queryBuilder()
                        .where(PackageBeanDao.Properties.Package_uuid.eq(packageUuid))
                        .list()
                        .get(0);

                // Stamps the package with the current Unix time in seconds as its rank number.
                packageBean.setRank_number(System.currentTimeMillis() / 1000L);
                packageBeanDao.update(packageBean);

                if (packageBeanDao.queryBuilder()
                        .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
                    // A package with status 4 becomes status 2, with show type 4 when its DIY
                    // value is 0 and 2 otherwise.
                    if (packageBean.getStatus() == 4) {
                        packageBean.setStatus(2);
                        if (packageBean.getDIY() == 0) {
                            packageBean.setShow_type(4);
                        } else {
                            packageBean.setShow_type(2);
                        }

                        packageBeanDao.update(packageBean);
                    }

                    // The card's show type follows the package: 6 when DIY is 0, 2 otherwise.
                    if (packageBean.getDIY() == 0) {
                        cardBean.setShow_type(6);
                    } else {
                        cardBean.setShow_type(2); // 我的创建卡片
                    }
                }

                // Marks learning as started now: status 1, not ignored, and finish_at in Unix
                // seconds cast to int.
                cardBean.setCard_status(1);
                cardBean.setIgnore(0);
                cardBean.setFinish_at((int) (System.currentTimeMillis()/1000L));
                cardBeanDao.update(cardBean);

                //修改学习信息的 sqllite
                saveCardLearnPeriod(cardBean);

                // Listeners of change_card_number receive broadcast_type "learn".
                intent.putExtra("broadcast_type", "learn");

                mContext.sendBroadcast(intent);

            }


        }

        /**
         * Public entry point that adds this holder's current card to the package in
         * createPackageBean. The type argument is replaced by "hide" or "learn" whenever cardBean
         * is set, and the result is sent on the caller's intent.
         */
        public void changeCard(CreatePackageBean createPackageBean, String type, Intent intent) {

            manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {

                connected = networkInfo.isConnected();
                NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
                String extraInfo = networkInfo.getExtraInfo();
                String reason = networkInfo.getReason();
                int type1 = networkInfo.getType();    //ConnectivityManager.TYPE_MOBILE （手机流量）  ConnectivityManager.TYPE_WIFI （wifi）
                String typeName = networkInfo.getTypeName();//"WIFI" or "MOBILE"
                boolean available = networkInfo.isAvailable();
                boolean connected1 = networkInfo.isConnected();
                boolean connectedOrConnecting = networkInfo.isConnectedOrConnecting();
                boolean failover = networkInfo.isFailover();
                boolean roaming = networkInfo.isRoaming();

                // Only an available WiFi connection queues downloads of the card's images and
                // audio; mobile data and a null network info download nothing.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isAvailable()) {

                    // WiFi 下下载卡片的图片和音频
                    if (cardBean != null) {
                        if (cardBean.getImage() != null) {
                            downImage(cardBean.getImage());
                        }

                        if (cardBean.getBack_image() != null) {
                            downImage(cardBean.getBack_image());
                        }

                        if (cardBean.getAudio() != null) {
                            downAudio(cardBean.getAudio());
                        }

                        if (cardBean.getBack_audio() != null) {
                            downAudio(cardBean.getBack_audio());
                        }

                    }

                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (networkInfo.isAvailable()) {

                    }
                }
            }

            // Everything below needs a current card; before the first setData only the broadcast
            // is sent.
            if (cardBean != null) {

                // Every card added here switches to CommonUtil.getDefaultCurve().
                cardBean.setCard_period_id(CommonUtil.getDefaultCurve());

                String broadcastType = "learn";

                if (cardBean.getIgnore() == 1) { // 当卡片被忽略时
                    int showType = cardBean.getShow_type();

                    // An ignored card that has a package becomes status 1 and takes show type 2 or
                    // 6 from that package's DIY value. Without a package uuid, its status is left
                    // unchanged.
                    if (cardBean.getPackage_uuid() != null){
                        PackageBean packageBean = packageBeanDao
                                .queryBuilder()
                                .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid()))
                                .list()
                                .get(0);

                        int diy = packageBean.getDIY();
                        cardBean.setCard_status(1);
                        if (diy == 1) {
                            cardBean.setShow_type(2);
                        } else if (diy == 0){
                            cardBean.setShow_type(6);
                        }
                    }
                    cardBean.setIgnore(0);

                    // Moves the card into the created package, then updates the row if one with
                    // this card uuid exists and inserts it otherwise.
                    cardBean.setPackage_uuid(createPackageBean.getData().getUuid());

                    if (cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() > 0) {
                        cardBeanDao.update(cardBean);
                    } else {
                        cardBeanDao.insert(cardBean);
                    }

                    broadcastType = "hide";
                    // Sends "hide" and tells the RecyclerView this row was removed.
                    notifyItemRemoved(getAdapterPosition());
                } else {
                    int show_type = cardBean.getShow_type();

                    // Show type mapping: 1 becomes 2, 5 becomes 6, 0 becomes 6, and any other
                    // value is kept. The quit action in showProgressPopup_v2 sets 1 or 5, which
                    // this reverses.
                    if (show_type == 1) {
                        cardBean.setShow_type(2);
                    } else if (show_type == 5) {
                        cardBean.setShow_type(6);
                    } else if (show_type == 0) {
                        cardBean.setShow_type(6);
                    }

                    cardBean.setPackage_uuid(createPackageBean.getData().getUuid());
                    cardBean.setCard_status(1);
                    cardBean.setIgnore(0);
                    cardBean.setFinish_at((int) (System.currentTimeMillis()/1000L));

                    List<CardBean> beans = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
                    if (beans.size() > 0) {
                        // Copies the stored row's id, so update writes to that row.
                        cardBean.setId(beans.get(0).getId());
                        cardBeanDao.update(cardBean);
                    } else {
                        cardBeanDao.insert(cardBean);
                    }

                    broadcastType = "learn";
                }

                type = broadcastType;

                saveCardLearnPeriod(cardBean);

                // 更新卡包状态
                if (packageBeanDao.queryBuilder()
                        .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {

                    PackageBean packageBean = packageBeanDao
                            .queryBuilder()
                            .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid()))
                            .list()
                            .get(0);

                    // Same promotion from status 4 to status 2 as in addCardAction, now on the
                    // created package.
                    if (packageBean.getStatus() == 4) {
                        packageBean.setStatus(2);

                        if (packageBean.getDIY() == 0) {
                            packageBean.setShow_type(4);
                        } else {
                            packageBean.setShow_type(2);
                        }

                        packageBeanDao.update(packageBean);
                    }
                }
            }

            // When cardBean is null, the caller's type is sent unchanged.
            intent.putExtra("broadcast_type", type);
            mContext.sendBroadcast(intent);
        }

        /**
         * Overwrites the netPackage file that readToString reads with the given string.
         */
        private void writeResponseBodyToDisk(String str) throws IOException {
            File file = new File(mContext.getFilesDir() + File.separator + "netPackage");

            FileWriter fw = new FileWriter(file);

            fw.write(str);
            fw.close();
        }

        /**
         * position is a list index, that is, adapter position minus one.
         */
        private void showProgressPopup_v2(final int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_progress_v2, null, false);
            // A full-screen popup; the package name view only supplies the window to show it over.
            progressPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            progressPopup.setAnimationStyle(R.style.reviewPopup);
            progressPopup.showAtLocation(itemPreviewTvPackageName, Gravity.CENTER, 0, 0);

            // Reloads the card from the database by uuid, so edits apply to the stored row; get(0)
            // throws if the card is not stored.
            final CardBean cardBean = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(mPreviewCardList.get(position).getCard_uuid())).list().get(0);

            if (cardBean != null){

                final int finish_period = cardBean.getFinish_period();
                // The card's curve id, used to find its MemoryCurveBean.
                final int p =cardBean.getCard_period_id();

                final TextView tvChange = (TextView) view.findViewById(R.id.popup_progress_v2_curve_tv_change);
                final TextView tvCurveName = (TextView) view.findViewById(R.id.popup_progress_v2_curve_tv_name);

                final ImageView ivClose = (ImageView) view.findViewById(R.id.popup_progress_v2_curve_iv_close);
                final TextView tvQuit = (TextView) view.findViewById(R.id.popup_progress_v2_tv_quite);
                final TextView tvRestart = (TextView) view.findViewById(R.id.popup_progress_v2_tv_restart);

                MemoryPanel curvePanel = (MemoryPanel) view.findViewById(R.id.popup_progress_v2_curve_memory_panel);

                 // Finds the curve that matches the card's period id; with none, the name and
                 // panel stay as laid out.
                 List<MemoryCurveBean> curves = memoryCurveBeanDao
                        .queryBuilder()
                        .where(MemoryCurveBeanDao.Properties.PeriodId.eq(p))
                         .list();

                if (curves.size() != 0) {

                    MemoryCurveBean curveBean = curves.get(0);

                    tvCurveName.setText(curveBean.getTitle());

                    // The curve's raw value string is turned into an array by
                    // CommonUtil.stringToArray and drawn together with the finished period.
                    curvePanel.setScore(CommonUtil.stringToArray(curveBean.getRawValue()), finish_period);

                }

                tvChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MemorySettingActivity.class);
                        Bundle bundle = new Bundle();
                        // MemorySettingActivity receives the row id and the list index.
                        bundle.putLong("id", cardBean.getId());
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                        progressPopup.dismiss();
                    }
                });

                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        progressPopup.dismiss();
                    }
                });

                // A card with no finished period has nothing to restart, so the button is hidden.
                if (finish_period == 0) {
                    tvRestart.setVisibility(View.GONE);

                } else {
                    tvRestart.setVisibility(View.VISIBLE);
                    tvRestart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Restart resets the periods and inversion data to 0 and sets
                            // finish_at to now. It then sets both circles to 0, rebinds the whole
                            // list and rewrites the learn period row.
                            cardBean.setFinish_period(0);
                            cardBean.setInversion_period(0);
                            cardBean.setInversion_time(0);
                            cardBean.setFinish_at((int) (System.currentTimeMillis()/1000L));
                            cardBeanDao.update(cardBean);
                            itemPreviewPeriodCircleProgress.setData(allPeriod, 0);
                            itemPreviewPeriodCircleProgressBack.setData(allPeriod, 0);
                            notifyDataSetChanged();

                            // 重新开始记忆
                            saveCardLearnPeriod(cardBean);

                            progressPopup.dismiss();
                        }
                    });
                }

                tvQuit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 清空卡片学习状态， 移除学习队列
                        cardBean.setCard_status(0);
                        // Quit returns the card to not learning (status 0), clears its period
                        // data, and sets show type 1 when isDIY is 1 and 5 otherwise.
                        cardBean.setFinish_period(0);
                        cardBean.setInversion_period(0);
                        cardBean.setInversion_time(0);
                        int isDIY = CommonUtil.isDIY(cardBean);
                        if (isDIY == 1) {
                            cardBean.setShow_type(1);
                        } else {
                            cardBean.setShow_type(5);
                        }

                        cardBeanDao.update(cardBean);

                        itemPreviewPeriodCircleProgress.setVisibility(View.GONE);
                        itemPreviewPeriodCircleProgressBack.setVisibility(View.GONE);
                        itemPreviewIvLearn.setVisibility(View.VISIBLE);
                        itemPreviewIvLearnBack.setVisibility(View.VISIBLE);
                        // Both plus icons get fresh joinLearn listeners, because showItemPeriod
                        // does not run again until the next bind.
                        itemPreviewIvLearn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                joinLearn(cardBean);
                            }
                        });

                        itemPreviewIvLearnBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                joinLearn(cardBean);
                            }
                        });

                        // Sends broadcast_type "quit", then marks the learn period row with isSync
                        // 3.
                        final Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
                        intent.putExtra("broadcast_type", "quit");
                        mContext.sendBroadcast(intent);

                        quitLearnPeriod(cardBean);
                        progressPopup.dismiss();
                    }
                });
            }

        }

        private void showHtmlAll(final String htmlString, final NoClickWebView webView, final View linearLayout, final View tvAll) {

            // 内容超出 WebView 高度时显示“全部”按钮
            webView.setOnDrawListener(new OnDrawListener() {
                @Override
                public void onDraw() {
                    // Checked on every draw: content height times scale against view height plus
                    // CardSizeUtil.getWebViewExtraHeight(). For example, content 600 at scale 2
                    // gives 1200, which beats a 1000 px view with 100 extra, so the button shows.
                    // Only the button is hidden again here; the bar stays visible.
                    if ((int)(webView.getContentHeight() * webView.getScale()) > webView.getHeight() + CardSizeUtil.getWebViewExtraHeight()){
                        linearLayout.setVisibility( View.VISIBLE );
                        tvAll.setVisibility( View.VISIBLE );
                    } else {
                        tvAll.setVisibility( View.GONE );
                    }
                }
            });

            tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShowHtmlAllActivity.class);

                    // The whole HTML string travels as the html_all extra to ShowHtmlAllActivity.
                    intent.putExtra("html_all", htmlString);

                    mContext.startActivity(intent);
                }
            });
        }

        /*
         * 正反面翻转动画的设定
         */
        private void initAnimatorH() {
            mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.card_in_h);
            mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.card_out_h);
            // Card clicks are disabled when the card_in_h set starts and enabled again when the
            // card_out_h set ends, so a flip cannot restart halfway. flipAction starts both sets
            // together.
            mRightOutSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    itemPreviewRlMain.setClickable(false);
                }
            });

            mLeftInSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    itemPreviewRlMain.setClickable(true);
                }
            });
        }

        /*
         * 改变视角距离, 贴近屏幕
         */
        private void setCameraDistance(ViewGroup front, ViewGroup back) {
            // The camera distance is 16000 times density, for example 48000 at density 3. A far
            // camera keeps rotationY flips from distorting the card.
            int distance = 16000;
            float scale = mContext.getResources().getDisplayMetrics().density * distance;

            front.setCameraDistance(scale);
            back.setCameraDistance(scale);
        }

        private void saveCardLearnPeriod(CardBean cardBean) {

            if (cardBean == null) return;

            // 保存周期数据
            int packageVersionNo = 1;

            // The version defaults to 1 when the card's package is not stored.
            if (packageBeanDao
                    .queryBuilder()
                    .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid()))
                    .list()
                    .size() != 0) {

                packageVersionNo =
                        packageBeanDao
                                .queryBuilder()
                                .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid()))
                                .list()
                                .get(0)
                                .getVersion_no();
            }

            // Matched by card uuid: a missing row is created, and an existing one is overwritten
            // with the same values. Either way it writes review action "9", isSync 2, learn times
            // 0, add way 0, is_finished 0 and the user's period id.
            if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {

                CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                cardLearnPeriod.setReview_action("9");
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);
                cardLearnPeriod.setPackage_version_no(packageVersionNo);
                cardLearnPeriod.setIs_finished(0);
                cardLearnPeriod.setAdd_way(0);
                cardLearnPeriod.setIsSync(2);
                cardLearnPeriodDao.insert(cardLearnPeriod);
            } else {

                CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao
                        .queryBuilder()
                        .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                        .list()
                        .get(0);

                cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                cardLearnPeriod.setReview_action("9");
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);
                cardLearnPeriod.setPackage_version_no(packageVersionNo);
                cardLearnPeriod.setIs_finished(0);
                cardLearnPeriod.setAdd_way(0);
                cardLearnPeriod.setIsSync(2);
                cardLearnPeriodDao.update(cardLearnPeriod);
            }
        }

        /**
         * Marks the card's learn period row with isSync 3. When no row exists, it creates one
         * holding only the card uuid.
         */
        private void quitLearnPeriod(CardBean cardBean) {
            if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {

                CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                cardLearnPeriod.setIsSync(3);
                cardLearnPeriodDao.insert(cardLearnPeriod);
            } else {

                CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
                cardLearnPeriod.setIsSync(3);
                cardLearnPeriodDao.update(cardLearnPeriod);
            }
        }

        private void showDetail(final String detail, final RelativeLayout reveierLayout, final TextView detailTextView) {
            detailTextView.setVisibility(View.GONE); // 一开始不显示，detail 不存在时永远都不会显示
            // Detail shows only when it is non-null, non-empty and not the literal text "null".
            // The bottom bar is made visible then but is never hidden here.
            if (detail != null) { // 如果卡片详情存在
                if (!TextUtils.isEmpty( detail ) && !detail.equals("null") ) { // 如果卡片详情不为空

                    reveierLayout.setVisibility( View.VISIBLE );
                    detailTextView.setVisibility(View.VISIBLE);

                    detailTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShowDetailActivity.class);

                            intent.putExtra("detail", detail);

                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    detailTextView.setVisibility(View.GONE);
                }
            } else {
                detailTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Works like showDetail for the reference link, without the "null" text check. The link
         * goes to ShowReferUrlActivity as the referUrl extra.
         */
        private void showReferUrl(final String referUrl, final RelativeLayout reveierLayout, final TextView detailTextView) {
            detailTextView.setVisibility(View.GONE); // 一开始不显示，链接不存在时永远都不会显示
            Log.i(TAG, "showReferUrl: 链接 : " + referUrl);
            if (referUrl != null) { // 如果链接存在
                if (!TextUtils.isEmpty( referUrl ) ) { // 如果链接不为空

                    reveierLayout.setVisibility( View.VISIBLE );
                    detailTextView.setVisibility(View.VISIBLE);

                    detailTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShowReferUrlActivity.class);

                            intent.putExtra("referUrl", referUrl);

                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    detailTextView.setVisibility(View.GONE);
                }
            } else {
                detailTextView.setVisibility(View.GONE);
            }
        }

        private void downImage(String image) {

            Log.i(TAG, "downImage:图片名称 " + image);

            // Skips the request when "<image>-large" already exists under images. Otherwise it
            // downloads from the file host and writes the file on a new thread, since Retrofit
            // delivers this callback on the main thread.
            if (!FileUtils.isHaveFile(mContext, image + "-large", "images")) {
                RetroUtil.getMemoryService().downloadVideo( "http://files.example/" + image).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                        final File file = FileUtils.createFile(mContext, image + "-large", "images");

                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                                    @Override
                                    public void onLoading(long total, long max) {

                                        // Only logs once the written count reaches the total.
                                        if (total >= max) {

                                            Log.i(TAG, "onLoading: 下载完毕");
                                        }
                                    }
                                });
                            }
                        };
                        thread.start();

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // log error here since request failed
                        Log.e(TAG, "onFailure: 下载失败 ： " + t);
                    }
                });
            }
        }

        private void downAudio(String audio) {

            // 把斜杠转成下划线， 便于写入文件
            final String newAudio = audio.replaceAll("/","_");

            FileUtils.isHaveFile(mContext, newAudio, "audios");

            // Downloads the audio path from the file host and saves it under audios with slashes
            // turned into underscores. That is the same name showAudio gives CardAudioPlayer.
            RetroUtil.getMemoryService().downloadVideo( "http://files.example/" + audio).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                    final File file = FileUtils.createFile(mContext, newAudio, "audios");

                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                                @Override
                                public void onLoading(long total, long max) {

                                    if (total >= max) {
                                        Log.i(TAG, "onLoading: 下载完毕");
                                    }
                                }
                            });
                        }
                    };
                    thread.start();

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // log error here since request failed
                    Log.e(TAG, "onFailure: 下载失败 ： " + t);
                }
            });
        }

        private String createHtml(int createType) {
            // Type 1 builds the front from the title; any other value builds the back from the
            // content. Empty text falls back to stored HTML, which is also written into frontHtml
            // or backHtml. Otherwise HtmlUtil.createHtml gets the local image first, then the
            // remote image URL, with mode 3, or no image with mode 1.
            if (createType == 1) {
                if (TextUtils.isEmpty( cardBean.getTitle() )) {
                    frontHtml = TextReadWriteUtil.readStringFromSD(cardBean.getFront_html(), "front_html", mContext, cardBean.getPackage_uuid());

                    return frontHtml;
                } else {
                    if (!TextUtils.isEmpty( cardBean.getLocal_image() )) {
                        return HtmlUtil.createHtml(cardBean.getTitle(), cardBean.getLocal_image(), 3);
                    } else if (!TextUtils.isEmpty( cardBean.getImage() )) {
                        return HtmlUtil.createHtml(cardBean.getTitle(), "http://files.example/" + cardBean.getImage(), 3);
                    } else {

                        return HtmlUtil.createHtml(cardBean.getTitle(), null, 1);
                    }
                }
            } else { // createType == 2

                if (TextUtils.isEmpty( cardBean.getContent() )) {
                    backHtml = TextReadWriteUtil.readStringFromSD(cardBean.getBack_html(), "back_html", mContext, cardBean.getPackage_uuid());
                    return backHtml;
                } else {
                    if (!TextUtils.isEmpty( cardBean.getLocal_image_back() )) {
                        return HtmlUtil.createHtml(cardBean.getContent(), cardBean.getLocal_image_back(), 3);
                    } else if (!TextUtils.isEmpty( cardBean.getBack_image() )) {
                        return HtmlUtil.createHtml(cardBean.getContent(), "http://files.example/" + cardBean.getBack_image(), 3);
                    } else {

                        return HtmlUtil.createHtml(cardBean.getContent(), null, 1);
                    }
                }
            }
        }

        private void showLimitedDialog() {

            AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window window = alertDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0); // 消除边距
            WindowManager.LayoutParams lp = window.getAttributes();
            // A full-width, full-height window, so the dialog_two_option layout controls the whole
            // look.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            View view = View.inflate(mContext, R.layout.dialog_two_option, null);

            TextView dialogTvTitle = (TextView) view.findViewById(R.id.dialog_two_option_tv_title);
            TextView dialogTvContent = (TextView) view.findViewById(R.id.dialog_two_option_tv_content);
            TextView dialogTvYes = (TextView) view.findViewById(R.id.dialog_two_option_tv_yes);
            TextView dialogTvNo = (TextView) view.findViewById(R.id.dialog_two_option_tv_no);
            FrameLayout dialogFlClose = (FrameLayout) view.findViewById(R.id.dialog_two_option_fl_close);

            dialogFlClose.setVisibility( View.VISIBLE );
            dialogTvTitle.setText(CommonUtil.getGlobalizationString(mContext, R.string.learning_card_limit));
            dialogTvContent.setText(CommonUtil.getGlobalizationString(mContext, R.string.vip_no_limit));
            dialogTvNo.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_cancel));
            dialogTvYes.setText(CommonUtil.getGlobalizationString(mContext, R.string.join_vip));

            dialogTvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            dialogTvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Yes opens MyVIPActivity with the user's VIP flag and expiry time; no and
                    // close just dismiss the dialog.
                    Intent intent1 = new Intent(mContext, MyVIPActivity.class);
                    intent1.putExtra("isVIP", userBean.getIsVIP());
                    intent1.putExtra("expireTime", userBean.getExpireTime());
                    mContext.startActivity(intent1);

                    alertDialog.dismiss();
                }
            });

            dialogFlClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setView(view);
            alertDialog.show();
        }
    }

    /**
     * Plain holder for the spacer rows at both ends; onBindViewHolder never binds it.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterHolderLoadMore extends RecyclerView.ViewHolder {

        private SimpleViewSwitcher mProgressBar;
        Context mContext;

        public FooterHolderLoadMore(Context context, View itemView) {
            super(itemView);

            mContext = context;
            mProgressBar = (SimpleViewSwitcher) itemView.findViewById(R.id.footer_view_more_vertical_header_progressbar);
            // Installs an AVLoadingIndicatorView with indicator id 22 and opaque white color; the
            // spinner stays visible for as long as this row exists.
            mProgressBar.setView(initIndicatorView( 22 ));
            mProgressBar.setVisibility(View.VISIBLE);
        }

        private View initIndicatorView(int indicatorId) {
            AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) LayoutInflater.from(mContext).inflate(R.layout.layout_indicator_view, null);
            avLoadingIndicatorView.setIndicatorId(indicatorId);
            avLoadingIndicatorView.setIndicatorColor(0xffffffff);
            return avLoadingIndicatorView;
        }
    }

    /**
     * Total number of available cards; it stays 0 unless passed to a constructor.
     */
    private int allNumber;

    /**
     * Static, so every instance sees the value from the most recently constructed adapter.
     */
    public static String CREATE_PACKAGE = "";
    /**
     * Set only by the six-argument constructor.
     */
    String inputType = "";

}
