/*
 * Shows a list of cards as full-height flip cards in a RecyclerView. Position 0 is a spacer row,
 * positions 1 to size hold cards (list index is position minus one), and the last row is either an
 * end footer or a loading footer, depending on whether the list has reached allNumber. Each
 * PreviewHolder renders the front and back HTML into two web views and flips between them with two
 * animator sets. It remembers the face shown for each position in isFrontMap so the state survives
 * recycling, and it plays card audio while listening for an audio-finish broadcast. Joining a card
 * for learning either updates the local greenDAO rows directly or, when CREATE_PACKAGE is
 * non-empty, asks the server to create a package, stores its uuid, and moves the card into that
 * package through changeCard. Every learn, hide or quit action ends with a change_card_number
 * broadcast that carries a broadcast_type extra.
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
import com.google.gson.JsonObject;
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
import com.dravinix.memory_butler.Beans.greenDao.CategoryBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.HttpCallBack;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.HtmlCreateUtil;
import com.dravinix.memory_butler.Utils.HtmlUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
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

public class PreViewAdapter_CH_NET_Dialog extends RecyclerView.Adapter {


    private static final String TAG = "PreViewAdapter_Dialog";

    /**
     * The constructors replace this list with the caller's list object, so the caller and the
     * adapter share one list. Changes the caller makes are seen on the next bind.
     */
    private List<CardBean> mPreviewCardList = new ArrayList<>();
    /**
     * Stored one higher than the caller's index so it can be compared directly with adapter
     * positions, which are shifted by the spacer row. For example, clickPosition 0 becomes 1, so
     * the first card opens showing its back.
     */
    private int mClickPosition;
    private Context mContext;


    /**
     * Keyed by adapter position; true means the back face is showing. flipAction writes it and
     * setData reads it, so a recycled holder shows the face the user last chose. Positions that
     * were never flipped have no entry and fall back to the mClickPosition rule.
     */
    private HashMap<Integer, Boolean> isFrontMap = new HashMap<>();
    /**
     * Selects the card whose front audio plays automatically when it is bound. setFrontData plays
     * it when showPosition - 1 equals the holder's position, so a value of 3 plays the card at
     * position 2, and 0 disables auto-play.
     */
    private int showPosition;
    /**
     * Holds the PreviewHolder most recently passed through onBindViewHolder.
     */
    PreviewHolder mHolder;
    /**
     * This field is static, so every constructor call replaces the value seen by all adapter
     * instances. A non-empty value sends addCardAction down the server package-creation path.
     */
    public static String CREATE_PACKAGE ="";
    /**
     * The total number of cards expected. When the loaded list has this many, the last row is the
     * end footer instead of the loading footer. Only the five- and six-argument constructors set
     * it, so with the four-argument one it stays 0.
     */
    private int allNumber;
    /**
     * connected, manager and networkInfo are refreshed each time changeCard runs.
     */
    boolean connected;
    ConnectivityManager manager;
    NetworkInfo networkInfo;
    /**
     * Card rows use the default view type from super.getItemViewType, which is 0, so they never
     * collide with these three values.
     */
    private static final int HEADER = 1;  //有头
    private static final int FOOTER = 2;  //有尾
    private static final int LOAD_MORE = 3; //上拉加载更多
    View contentView ;
    private View headerView;
    private View footerView;



    FrameLayout frame_loading;

    String inputType = "";


    /**
     * Used when the total is unknown: allNumber stays 0, so any non-empty list gets the loading
     * footer as its last row.
     */
    public PreViewAdapter_CH_NET_Dialog(List PreviewCardList, Context context, int clickPosition, String createPackage) {
        this.mPreviewCardList = PreviewCardList;
        this.mContext = context;
        mClickPosition = clickPosition + 1;
        this.CREATE_PACKAGE = createPackage;
    }

    public PreViewAdapter_CH_NET_Dialog(List PreviewCardList, Context context, int clickPosition, String createPackage, int allNumber) {
        this.mPreviewCardList = PreviewCardList;
        this.mContext = context;
        mClickPosition = clickPosition + 1;
        this.allNumber = allNumber;
        this.CREATE_PACKAGE = createPackage;
    }

    public PreViewAdapter_CH_NET_Dialog(List PreviewCardList, Context context, int clickPosition, String createPackage, int allNumber, String inputType) {
        this.mPreviewCardList = PreviewCardList;
        this.mContext = context;
        mClickPosition = clickPosition + 1;
        this.allNumber = allNumber;
        this.CREATE_PACKAGE = createPackage;
        this.inputType = inputType;
    }

    /**
     * Nothing is redrawn here; the new value only matters when setFrontData runs at the next bind.
     */
    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    /**
     * HEADER and FOOTER both get a plain HeaderHolder with no behaviour, and LOAD_MORE gets a
     * spinner holder. Type 0 falls out of the switch and gets a PreviewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        switch (viewType) {
            case HEADER:
                return new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_preview_footer, parent, false));
            case FOOTER:
                return new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_preview_footer, parent, false));
            case LOAD_MORE:
                return new FooterHolderLoadMore(mContext, LayoutInflater.from(mContext).inflate(R.layout.footer_view_more_vertical, parent, false));
            default:


        }


        // contentView keeps a separate inflation of the item layout; the holder below is built on
        // a fresh inflation, not on this one.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.item_preview, parent, false);
        return new PreviewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_preview, parent, false));
    }


    /**
     * Position 0 only logs, and footer rows are skipped because they are not PreviewHolders. A
     * card row binds the card at position - 1, so position 1 shows list index 0.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == 0) {
            Log.i(TAG, "onBindViewHolder1: " + position + "**" + mPreviewCardList.size());
        } else {
            if (holder instanceof PreviewHolder) {
                Log.i(TAG, "onBindViewHolder0: " + position + "**" + mPreviewCardList.size());
                PreviewHolder holder0 = (PreviewHolder) holder;
                holder0.setData(mPreviewCardList.get(position - 1));
                mHolder = holder0;


            }
        }

    }


    /**
     * Two extra rows wrap the cards, the spacer at the start and the footer at the end. For
     * example, 10 cards give 12 rows.
     */
    @Override
    public int getItemCount() {
        if (mPreviewCardList != null) {
            return mPreviewCardList.size() + 2;
        } else {
            return 2;
        }
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    /**
     * Only the row after the last card is a footer. With 10 cards, position 11 is FOOTER when
     * allNumber is 10 and LOAD_MORE when allNumber is 25.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {

            return HEADER;
        } else if (position == mPreviewCardList.size() + 1) {
            Log.i(TAG, "getItemViewType: " + allNumber + "**" + mPreviewCardList.size());
            if (mPreviewCardList.size() == allNumber) {
                return FOOTER;
            } else {
                return LOAD_MORE;
            }
        }
        return super.getItemViewType(position);
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View view) {
            super(view);
        }
    }

    //上拉加载更多
    class FooterHolderLoadMore extends RecyclerView.ViewHolder {
        private SimpleViewSwitcher mProgressBar;
        Context mContext;
        /**
         * Builds the spinner at construction time and makes it visible at once, so a loading
         * footer animates as soon as it is attached.
         */
        public FooterHolderLoadMore(Context context, View view) {
            super(view);
            this.mContext = context;
            mProgressBar = (SimpleViewSwitcher) view.findViewById(R.id.footer_view_more_vertical_header_progressbar);
            AVLoadingIndicatorView progressView = (AVLoadingIndicatorView) initIndicatorView(22);
            mProgressBar.setView(progressView);
            mProgressBar.setVisibility(View.VISIBLE);


        }


        /**
         * The layout's root view must itself be an AVLoadingIndicatorView, because it is cast
         * directly. The color is ARGB, and 0xffffffff is opaque white.
         */
        private View initIndicatorView(int indicatorId) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_indicator_view, null);
            AVLoadingIndicatorView progressView = (AVLoadingIndicatorView) view;
            progressView.setIndicatorId(indicatorId);
            progressView.setIndicatorColor(0xffffffff);
            return progressView;
        }
    }

    /**
     * Each holder keeps both faces of one card, the DAOs it writes through, and per-bind fields
     * such as the period counts and HTML. setData refills those fields, so they always describe
     * the last card bound.
     */
    class PreviewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_preview_html_iv_detail_back)
        TextView cardPreviewHtmlIvDetailBack;
        @BindView(R.id.card_preview_html_iv_refer_back)
        TextView cardPreviewHtmlIvReferBack;
        @BindView(R.id.card_preview_html_rl_bottom_back)
        RelativeLayout cardPreviewHtmlRlBottomBack;
        @BindView(R.id.card_preview_html_tv_all_back)
        TextView cardPreviewHtmlTvAllBack;
        @BindView(R.id.card_preview_html_wv_back)
        NoClickWebView cardPreviewHtmlWvBack;
        /**
         * Makes sure the audio-finish receiver is registered at most once at a time. The receiver
         * clears the flag when it unregisters itself, so the next playback registers it again.
         */
        private boolean isBroadcastReceiverAlreadyRegister = false;
        @BindView(R.id.item_preview_rl_top_back)
        RelativeLayout itemPreviewRlTopBack;
        @BindView(R.id.item_preview_iv_audio_back)
        ImageView itemPreviewIvAudioBack;
        @BindView(R.id.item_preview_rl_bottom_back)
        RelativeLayout itemPreviewRlBottomBack;
        @BindView(R.id.item_preview_period_circle_progress_back)
        PeriodCircle itemPreviewPeriodCircleProgressBack;
        @BindView(R.id.item_preview_iv_learn_back)
        ImageView itemPreviewIvLearnBack;
        @BindView(R.id.item_preview_tv_package_name_back)
        TextView itemPreviewTvPackageNameBack;
        @BindView(R.id.item_preview_ll_first_back)
        RelativeLayout itemPreviewLlFirstBack;
        @BindView(R.id.item_preview_fl_back)
        RelativeLayout itemPreviewFlBack;
        @BindView(R.id.item_preview_tv_package_name)
        TextView itemPreviewTvPackageName;
        @BindView(R.id.item_preview_iv_learn)
        ImageView itemPreviewIvLearn;
        @BindView(R.id.item_preview_period_circle_progress)
        PeriodCircle itemPreviewPeriodCircleProgress;
        @BindView(R.id.item_preview_rl_bottom)
        RelativeLayout itemPreviewRlBottom;
        @BindView(R.id.item_preview_iv_audio)
        ImageView itemPreviewIvAudio;
        @BindView(R.id.item_preview_rl_top)
        RelativeLayout itemPreviewRlTop;
        @BindView(R.id.card_preview_html_tv_all)
        TextView cardPreviewHtmlTvAll;
        @BindView(R.id.card_preview_html_wv)
        NoClickWebView cardPreviewHtmlWv;
        @BindView(R.id.item_preview_fl_front)
        RelativeLayout itemPreviewFlFront;
        @BindView(R.id.item_preview_fl_check)
        FrameLayout itemPreviewFlCheck;
        @BindView(R.id.item_preview_fl_check_small)
        FrameLayout itemPreviewFlCheckSmall;
        @BindView(R.id.item_preview_rl_main)
        RelativeLayout itemPreviewRlMain;


        /**
         * mRightOutSet and mLeftInSet are loaded once in initAnimatorH and re-targeted at the
         * front or back face on every flip.
         */
        private AnimatorSet mRightOutSet;
        private AnimatorSet mLeftInSet;
        /**
         * true while the back face is visible. setData and flipAction set it, and showCheckImage
         * and the image long-press handlers read it.
         */
        private boolean mIsShowBack;

        private CardBeanDao cardBeanDao;
        private PackageBeanDao packageBeanDao;

        private CardLearnPeriodDao cardLearnPeriodDao;
        /**
         * finishPeriod, nowPeriod and allPeriod come from the bound card and are passed to
         * PeriodCircle.setData as (total, done).
         */
        private int finishPeriod;

        private UserBeanDao userBeanDao;
        private MemoryCurveBeanDao memoryCurveBeanDao;
        /**
         * The first row of the user table, loaded once per holder. The constructor fails if that
         * table is empty, and the VIP flag and period id are read from this snapshot.
         */
        private UserBean userBean;

        CardBean cardBean;
        private int nowPeriod;
        private int allPeriod;
        /**
         * The card status from the last bind: 0 shows the learn button, 1 shows progress, and 2
         * draws the circle full.
         */
        private int status;
        private int isDIY;


        private String title;
        private String content;
        private String image;
        private String imageBack;
        private String backHtml;
        private String frontHtml;
        private String packageName;

        private PopupWindow progressPopup;
        private TextView progressPopupTvCancel;
        private TextView progressPopupTvReLearn;
        private TextView progressPopupTvQuit;
        private View progressPopupViewLine;


        /**
         * Runs when playback reports completion: it restores the idle audio icon, unregisters
         * itself and resets the flag. The work is posted to the UI thread because it touches a
         * view.
         */
        private BroadcastReceiver audioFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        itemPreviewIvAudio.setBackgroundResource(R.mipmap.card_audio);
                        mContext.unregisterReceiver(audioFinishReceiver);
                        isBroadcastReceiverAlreadyRegister = false;
                    }
                });
            }
        };

        /**
         * Views must be bound before the animators and camera distance are set up, because both
         * use the bound faces. The card area takes the display size minus fixed dp margins, so
         * each item fills almost the whole screen.
         */
        public PreviewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);


            cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
            packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
            cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
            userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
            memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
            userBean = userBeanDao.loadAll().get(0);

            //初始化动画参数
            initAnimatorH();
            //设置相机距离
            setCameraDistance(itemPreviewFlFront, itemPreviewFlBack);

            //设置主界面的高
            ViewGroup.LayoutParams vp = itemPreviewRlMain.getLayoutParams();
            vp.height = UiUtil.getDisplayHeight() - UiUtil.dip2px(142);
            vp.width = UiUtil.getDisplayWidth() - UiUtil.dip2px(50);
            itemPreviewRlMain.setLayoutParams(vp);

            // Tapping anywhere on the card flips it; flipAction ignores cards with no back
            // content.
            itemPreviewRlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    flipAction();
                }
            });

        }

        /**
         * Restores the flip state first, then loads the package name, the period counts and the
         * HTML, renders both faces, and finally picks the image buttons. showCheckImage depends on
         * mIsShowBack, image and title already being set.
         */
        public void setData(CardBean card) {
            cardBean = card;
            // A stored entry wins over the initial click position. true restores the back face,
            // with the front turned to -180 degrees and transparent, and false restores the front
            // face.
            if (isFrontMap != null && isFrontMap.get(getAdapterPosition()) != null) {
                if (isFrontMap.get(getAdapterPosition())) {
                    itemPreviewFlFront.setAlpha(0f);
                    itemPreviewFlFront.setRotationY(-180);
                    itemPreviewFlBack.setAlpha(1f);
                    itemPreviewFlBack.setRotationY(0f);
                    mIsShowBack = true;

                    hideFrontShowBack();
                } else {
                    itemPreviewFlFront.setAlpha(1f);
                    itemPreviewFlFront.setRotationY(0f);
                    itemPreviewFlBack.setAlpha(0f);
                    mIsShowBack = false;

                    hideBackShowFront();
                }
            } else {
                // With no stored state, only the card that was clicked to open the list starts on
                // its back face.
                if (mClickPosition == getAdapterPosition()) {
                    itemPreviewFlFront.setAlpha(0f);
                    itemPreviewFlFront.setRotationY(-180);
                    itemPreviewFlBack.setAlpha(1f);
                    itemPreviewFlBack.setRotationY(0f);
                    mIsShowBack = true;

                    hideFrontShowBack();
                } else {
                    itemPreviewFlFront.setAlpha(1f);
                    itemPreviewFlFront.setRotationY(0f);
                    itemPreviewFlBack.setAlpha(0f);
                    itemPreviewFlBack.setRotationY(180);
                    mIsShowBack = false;

                    hideBackShowFront();
                }
            }




            // With no package uuid, or no matching package row, packageName is not reassigned in
            // this call.
            if (card.getPackage_uuid() == null) {

            } else {
                List<PackageBean> packageBeans = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(card.getPackage_uuid())).list();

                if (packageBeans.size() != 0) {
                    PackageBean packageBean = packageBeans.get(0);
                    packageName = packageBean.getName();
                }
            }

            //前期的周期的学习情况包括：完成的次数和总次数以及卡片的收藏状态等需要获取
            finishPeriod = card.getFinish_period();
            status = card.getCard_status();
            isDIY = CommonUtil.isDIY(card);
            allPeriod = QueryUtil.getAllPeriod(card.getCard_period_id());
            //在周期更改后可能出现的bug。完成的次数大于学习周期的情况。在这里强行处理一下
            if (finishPeriod >= allPeriod) {
                finishPeriod = allPeriod - 1;
                card.setFinish_period(finishPeriod);
                cardBeanDao.update(card);
            }
            nowPeriod = finishPeriod;

            // The netChPackage file holds a package uuid. If it cannot be read, code_ch stays null
            // and the card's own values are used.
            String code_ch = null;
            try {
                code_ch = readToString("ch");
            } catch (Exception e) {

            }
            // When the same card uuid exists locally under that package, its status and progress
            // replace the values from the list. The card is moved to that package only in memory;
            // it is not saved here.
            if (code_ch != null) {
                List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(code_ch)).list();

                for (int i = 0; i < cardBeanList.size(); i++) {
                    if (card.getCard_uuid().equals(cardBeanList.get(i).getCard_uuid())) {
                        status = cardBeanList.get(i).getCard_status();
                        finishPeriod = cardBeanList.get(i).getFinish_period();
                        card.setPackage_uuid(code_ch);
                        allPeriod = QueryUtil.getAllPeriod(card.getCard_period_id());
                        nowPeriod = finishPeriod;
                    }
                }

            }


            // DIY cards build their HTML from the title or content. For other cards, a front_html
            // equal to the card uuid means the HTML lives in a file named by that uuid, which is
            // the form changeCard writes. Otherwise the field holds the HTML itself.
            if (isDIY == 1) {
                frontHtml = createHtml(1);
                backHtml = createHtml(2);
            } else {
                if (card.getFront_html().equals(card.getCard_uuid())) {
                    frontHtml = TextReadWriteUtil.readStringFromSD(card.getFront_html(),"front_html", mContext, card.getPackage_uuid());
                    backHtml = TextReadWriteUtil.readStringFromSD(card.getBack_html(),"back_html", mContext, card.getPackage_uuid());
                } else {
                    frontHtml = card.getFront_html();
                    backHtml = card.getBack_html();
                }

            }


            setFrontData(card);
            setBackData(card);


            // These fields are read later by showCheckImage and by the image long-press handlers,
            // so they must be set before showCheckImage runs.
            image = card.getImage();
            imageBack = card.getBack_image();
            title = card.getTitle();
            content = card.getContent();


            //显示检查图片
            showCheckImage();
        }


        /**
         * Reads the whole netPackage file in chunks of 1024 characters. It throws if the file is
         * missing. writeResponseBodyToDisk writes the same file.
         */
        public String readToString() throws IOException {
            File file = new File(mContext.getFilesDir() + File.separator + "netPackage");
            FileReader reader = new FileReader(file);

            char[] buf = new char[1024];
            StringBuffer stringBuffer = new StringBuffer("");

            int index = 0;
            while ((index = reader.read(buf)) != -1) {
                stringBuffer.append(new String(buf, 0, index));
            }
            reader.close();
            return stringBuffer.toString();
        }

        /**
         * The argument only selects this overload and its value is ignored. The file read is
         * netChPackage, not netPackage.
         */
        public String readToString(String test) throws IOException {
            File file = new File(mContext.getFilesDir() + File.separator + "netChPackage");
            FileReader reader = new FileReader(file);

            char[] buf = new char[1024];
            StringBuffer stringBuffer = new StringBuffer("");

            int index = 0;
            while ((index = reader.read(buf)) != -1) {
                stringBuffer.append(new String(buf, 0, index));
            }
            reader.close();
            return stringBuffer.toString();
        }


        /**
         * Both image buttons are hidden first so a recycled holder starts clean. The small button
         * appears when the face has both an image and text, the large one when it has an image but
         * no text, and neither when it has no image.
         */
        private void showCheckImage() {


            if (mIsShowBack) {
                //将其置为不可见
                itemPreviewFlCheck.setVisibility(View.GONE);
                itemPreviewFlCheckSmall.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(imageBack) && !TextUtils.isEmpty(content)) {
                    itemPreviewFlCheckSmall.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(imageBack) && TextUtils.isEmpty(content)) {
                    itemPreviewFlCheck.setVisibility(View.VISIBLE);
                }


            } else {

                itemPreviewFlCheck.setVisibility(View.GONE);
                itemPreviewFlCheckSmall.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(image) && !TextUtils.isEmpty(title)) {
                    itemPreviewFlCheckSmall.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(image) && TextUtils.isEmpty(title)) {
                    itemPreviewFlCheck.setVisibility(View.VISIBLE);
                }
            }

            // A long press opens the image of the face showing at the moment of the press, and a
            // tap flips the card. The handlers read mIsShowBack when they run, so they stay
            // correct after flips.
            itemPreviewFlCheckSmall.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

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
            itemPreviewFlCheckSmall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    flipAction();
                }
            });
            itemPreviewFlCheck.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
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
                public void onClick(View view) {
                    flipAction();
                }
            });

        }

        /**
         * Only positions up to the list size map to a card at position - 1. The two animator sets
         * move both faces at once, and their targets swap with the direction. After the flip, it
         * records the face in isFrontMap, updates the image buttons and enabled controls, and
         * plays the new face's audio if it has any.
         */
        private void flipAction() {
            //这里滑动的时候会出现越界的情况
            if (getAdapterPosition() <= mPreviewCardList.size()) {
                if (!cardBean.hasBackContent()) {
                    return;
                }

                if (!mIsShowBack) {
                    mRightOutSet.setTarget(itemPreviewFlBack);
                    mLeftInSet.setTarget(itemPreviewFlFront);
                    mRightOutSet.start();
                    mLeftInSet.start();
                    mIsShowBack = true;
                    isFrontMap.put(getAdapterPosition(), mIsShowBack);
                    showCheckImage();

                    hideFrontShowBack();
                    if (!TextUtils.isEmpty(mPreviewCardList.get(getAdapterPosition() - 1).getBack_audio())) {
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
                    if (!TextUtils.isEmpty(mPreviewCardList.get(getAdapterPosition() - 1).getAudio())) {
                        autoPlayAudio(mPreviewCardList.get(getAdapterPosition() - 1).getAudio());
                    }
                }
            }
        }


        /**
         * Only the visible face's learn button and progress circle accept input, so taps never
         * reach the hidden face.
         */
        private void hideBackShowFront() {
            itemPreviewIvLearn.setEnabled(true);
            itemPreviewPeriodCircleProgress.setEnabled(true);
            itemPreviewIvLearnBack.setEnabled(false);
            itemPreviewPeriodCircleProgressBack.setEnabled(false);
        }

        /**
         * Puts back the learn buttons on both faces after addCardAction has already switched them
         * to empty circles and the server call then fails.
         */
        private void restoreLearnButton() {
            itemPreviewIvLearn.setVisibility(View.VISIBLE);
            itemPreviewPeriodCircleProgress.setVisibility(View.GONE);
            itemPreviewIvLearnBack.setVisibility(View.VISIBLE);
            itemPreviewPeriodCircleProgressBack.setVisibility(View.GONE);
        }

        private void hideFrontShowBack() {
            itemPreviewPeriodCircleProgress.setEnabled(false);
            itemPreviewIvLearn.setEnabled(false);
            itemPreviewPeriodCircleProgressBack.setEnabled(true);
            itemPreviewIvLearnBack.setEnabled(true);
        }

        /**
         * @param card 设置背面数据
         */
        private void setBackData(CardBean card) {
            String detail = null;
            if (!TextUtils.isEmpty(card.getDetail())) {
                detail = TextReadWriteUtil.readStringFromSD(card.getCard_uuid(),"detail", mContext, card.getPackage_uuid());
            }
            String referUrl = card.getRefer_url();
            itemPreviewTvPackageNameBack.setText(packageName);
            showItemPeriod(itemPreviewIvLearnBack, itemPreviewPeriodCircleProgressBack, card);


            if (TextUtils.isEmpty(card.getLocal_image_back())) {
                backHtml = HtmlCreateUtil.decorateIMGTag(mContext,backHtml);
            }

            // The worker thread only posts to the UI thread, and mContext must be an Activity for
            // the cast. The posted task reads backHtml when it runs, so it loads whatever value
            // the field holds at that moment.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cardPreviewHtmlWvBack.setVisibility(View.VISIBLE);
                            cardPreviewHtmlWvBack.setHorizontalScrollBarEnabled(false);
                            cardPreviewHtmlWvBack.setVerticalScrollBarEnabled(false);
                            cardPreviewHtmlWvBack.loadDataWithBaseURL(null, backHtml, "text/html", "UTF-8", null);
                            // The back face passes its bottom bar and its "all" text separately,
                            // so an overflowing page reveals both.
                            showHtmlAll(backHtml, cardPreviewHtmlWvBack, cardPreviewHtmlRlBottomBack, cardPreviewHtmlTvAllBack);
                        }
                    });
                }
            }).start();

            showDetail(detail, cardPreviewHtmlRlBottomBack, cardPreviewHtmlIvDetailBack);
            showReferUrl(referUrl, cardPreviewHtmlRlBottomBack, cardPreviewHtmlIvReferBack);
        }


        /**
         * Renders the front HTML the same way as the back and then sets up audio. Auto-play only
         * happens for the card selected by showPosition.
         */
        private void setFrontData(CardBean card) {
            String audio = card.getAudio();
            itemPreviewTvPackageName.setText(packageName);
            showItemPeriod(itemPreviewIvLearn, itemPreviewPeriodCircleProgress, card);

            if (TextUtils.isEmpty(card.getLocal_image())) {
                frontHtml = HtmlCreateUtil.decorateIMGTag(mContext,frontHtml);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cardPreviewHtmlWv.setVisibility(View.VISIBLE);
                            cardPreviewHtmlWv.setHorizontalScrollBarEnabled(false);
                            cardPreviewHtmlWv.setVerticalScrollBarEnabled(false);
                            cardPreviewHtmlWv.loadDataWithBaseURL(null, frontHtml, "text/html", "UTF-8", null);
                            // The front passes the same "all" text view as both the container and
                            // the text, so only that view is toggled.
                            showHtmlAll(frontHtml, cardPreviewHtmlWv, cardPreviewHtmlTvAll, cardPreviewHtmlTvAll);
                        }
                    });
                }
            }).start();


            // The audio icon is set before a null audio returns early, so a recycled view does not
            // keep the previous card's icon. A null or empty string hides it.
            showAudio(audio);
            if (audio == null) {
                return;

            } else {

                // For example, with showPosition 3, only the holder at position 2 plays, and only
                // when the audio string is non-empty.
                if (!TextUtils.isEmpty(audio) && showPosition - 1 == getAdapterPosition() && showPosition != 0) {
                    autoPlayAudio(audio);
                }
            }
        }

        /**
         * The click handler captures this card's audio string. The local file name replaces every
         * "/" with "_", so "a/b.mp3" plays "a_b.mp3", which is the same name downAudio saves to.
         */
        private void showAudio(final String audio) {
            if (!TextUtils.isEmpty(audio)) {
                itemPreviewIvAudio.setVisibility(View.VISIBLE);
                itemPreviewIvAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemPreviewIvAudio.setBackgroundResource(R.mipmap.card_audio_play);

                        String audioPath = audio.replaceAll("/", "_");
                        CardAudioPlayer.getInstance().playAudio(mContext, audioPath, audio);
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
         * Does the same work as the click handler in showAudio, but without a tap. It also makes
         * the icon visible, because a flip can play back audio on a face whose icon was hidden.
         */
        private void autoPlayAudio(String audio) {
            itemPreviewIvAudio.setVisibility(View.VISIBLE);
            itemPreviewIvAudio.setBackgroundResource(R.mipmap.card_audio_play);

            String audioPath = audio.replaceAll("/", "_");
            CardAudioPlayer.getInstance().playAudio(mContext, audioPath, audio);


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
         * The status picks the control: 0 shows the learn button, while 1 and 2 show the circle
         * with done/total or total/total. Other values leave visibility as it was. A circle tap
         * shows a toast for hidden cards (ignore == 1) and otherwise opens the progress popup,
         * unless the card object's status is 2.
         */
        private void showItemPeriod(ImageView iv, PeriodCircle view, final CardBean card) {
            if (status == 1) {
                iv.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                view.setData(allPeriod, nowPeriod);
            } else if (status == 0) {
                iv.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        joinLearn(card);
                    }
                });
            } else if (status == 2) {
                iv.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                view.setData(allPeriod, allPeriod);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (card.getIgnore() == 1) {
                        Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext, R.string.card_hidden_not_learned), Toast.LENGTH_SHORT).show();
                    } else {
                        if (card.getCard_status() != 2) {
                            showProgressPopup_v2(getAdapterPosition() - 1);
                        }

                    }
                }
            });
        }

        /**
         * VIP users always join. Other users join only when CommonUtil.canNotLearnCard is false;
         * otherwise the limit dialog is shown.
         */
        private void joinLearn(final CardBean card) {


            if (!userBean.getIsVIP()) {
                if (CommonUtil.canNotLearnCard(card)) {
                    showLimitedDialog();
                } else {
                    addCardAction();
                }
            } else {
                addCardAction();
            }

        }

        /**
         * Both faces switch to an empty progress circle at once. The server path puts them back
         * only on failure, while the local path leaves them. One intent object is built here and
         * handed on, so every broadcast from this action uses the same action string.
         */
        private void addCardAction() {
            Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
            itemPreviewIvLearnBack.setVisibility(View.GONE);
            itemPreviewPeriodCircleProgressBack.setVisibility(View.VISIBLE);
            itemPreviewPeriodCircleProgressBack.setData(allPeriod, 0);
            itemPreviewIvLearn.setVisibility(View.GONE);
            itemPreviewPeriodCircleProgress.setVisibility(View.VISIBLE);
            itemPreviewPeriodCircleProgress.setData(allPeriod, 0);

            // A non-empty package name sends the request to the server, using the stored access
            // token.
            if (CREATE_PACKAGE.length()>0) {
                final String access_token = (String) SharePrePUtil.readLoginInfo().get("access_token");

                RetroUtil.getMemoryService().getCreateDict(access_token, CREATE_PACKAGE)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // body() is null on a non-2xx response, so such responses return early.
                                if (!response.isSuccessful() || response.body() == null) {
                                    restoreLearnButton();
                                    return;
                                }
                                Log.e(TAG, "onResponse: " + response.body().toString());

                                // The created package's uuid is saved to the netPackage file. A
                                // write failure is only printed, and the rest of the response is
                                // still handled.
                                CreatePackageBean createPackageBean = GsonUtil.parseJsonWithGson(response.body().toString(), CreatePackageBean.class);
                                try {
                                    writeResponseBodyToDisk(createPackageBean.getData().getUuid());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // A linear scan over all local packages, comparing uuids, decides
                                // between inserting a new package row and refreshing the existing
                                // one.
                                List<PackageBean> packageBeanList = packageBeanDao.loadAll();
                                boolean isHave = false;
                                for (int i = 0; i < packageBeanList.size(); i++) {

                                    if (packageBeanList.get(i).getPackage_uuid().equals(createPackageBean.getData().getUuid())) {
                                        isHave = true;
                                        break;
                                    }
                                }

                                // The new package row is written in a transaction with status 2
                                // and showType 3. Its name, image and description come from the
                                // response, and it uses the default curve. changeCard then moves
                                // the card into it.
                                if (isHave == false) {
                                    packageBeanDao.getSession().runInTx(new Runnable() {
                                        @Override
                                        public void run() {

                                                        writeToPackageTable(
                                                                //写入数据库

                                                                createPackageBean.getData().getUuid(),
                                                                0,
                                                                "",
                                                                0,
                                                                createPackageBean.getData().getName(),
                                                                "",
                                                                -1,
                                                                createPackageBean.getData().getImage(),
                                                                null,
                                                                "",
                                                                -1,
                                                                -1,
                                                                -1,
                                                                createPackageBean.getData().getAbout(),
                                                                null,
                                                                2,
                                                                0,
                                                                null,
                                                                null,
                                                                3,
                                                                null, CommonUtil.getDefaultCurve());

                                        }
                                    });
                                    changeCard(createPackageBean, null, intent);
                                } else {
                                    // The package already exists, so its rank_number is set to the
                                    // current time in seconds before the card is moved into it.
                                    PackageBean pb = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(createPackageBean.getData().getUuid())).list().get(0);
                                    if (pb != null) {
                                        PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(createPackageBean.getData().getUuid())).list().get(0);
                                        packageBean.setRank_number(System.currentTimeMillis() / 1000);
                                        packageBeanDao.update(packageBean);
                                        changeCard( createPackageBean,null,intent);
                                    }

                                }


                                // The sync service starts after either branch, so the new or
                                // updated rows are picked up.
                                Intent serviceIntent = new Intent(mContext, SyncUpDataService.class);
                                mContext.startService(serviceIntent);

                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                Log.e(TAG, "onFailure: " + t);
                                restoreLearnButton();
                            }
                        });
            }else {
                // In the local path, a package with status 4 is set back to status 2 with a
                // show_type based on DIY. The card gets show_type 6 for non-DIY packages or 2 for
                // DIY ones, status 1, no ignore flag, and a finish time in seconds. It then gets a
                // learn-period row and the "learn" broadcast.
                if (cardBean != null) {
                    itemPreviewIvLearnBack.setVisibility(View.GONE);
                    itemPreviewPeriodCircleProgressBack.setVisibility(View.VISIBLE);
                    itemPreviewPeriodCircleProgressBack.setData(allPeriod, 0);
                    itemPreviewIvLearn.setVisibility(View.GONE);
                    itemPreviewPeriodCircleProgress.setVisibility(View.VISIBLE);
                    itemPreviewPeriodCircleProgress.setData(allPeriod, 0);



                    if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() == 0) {
                        //本地包不存在
                    } else {
                        PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
                        if (packageBean.getStatus() == 4) {
                            packageBean.setStatus(2);
                            if (packageBean.getDIY() == 0) {
                                packageBean.setShow_type(4);
                            } else {
                                packageBean.setShow_type(2);
                            }

                            packageBeanDao.update(packageBean);
                        }
                        if (packageBean.getDIY() == 0) {
                            cardBean.setShow_type(6);
                        } else {
                            cardBean.setShow_type(2);
                        }
                    }

                    cardBean.setCard_status(1);
                    cardBean.setIgnore(0);
                    cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                    cardBeanDao.update(cardBean);
                    saveCardLearnPeriod(cardBean);
                    intent.putExtra("broadcast_type", "learn");
                    mContext.sendBroadcast(intent);

                }

            }

        }

        /**
         * On Wi-Fi, the card's images and audio are downloaded first. The card is then moved into
         * the created package: its HTML and detail are written to files named by the card uuid and
         * replaced by that uuid, which is the form setData expects. The broadcastString argument
         * is replaced with "hide" or "learn" whenever cardBean is set.
         */
        public void changeCard(CreatePackageBean createPackageBean, String broadcastString, Intent intent) {
            manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {

                connected = networkInfo.isConnected();
                NetworkInfo.DetailedState state = networkInfo.getDetailedState();
                String s = networkInfo.getExtraInfo();
                String s1 = networkInfo.getReason();
                int type = networkInfo.getType();
                String typeName = networkInfo.getTypeName();
                boolean available = networkInfo.isAvailable();
                boolean connected1 = networkInfo.isConnected();
                boolean connectedOrConnecting = networkInfo.isConnectedOrConnecting();
                boolean failover = networkInfo.isFailover();
                boolean roaming = networkInfo.isRoaming();
                // Only a Wi-Fi connection that reports itself available triggers media downloads;
                // the mobile branch downloads nothing.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isAvailable()) {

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
                    available = networkInfo.isAvailable();
                }
            }

            if (cardBean != null) {
                // The card takes the default curve and the new package uuid before its files are
                // written, so the files are stored under the new package.
                cardBean.setCard_period_id(CommonUtil.getDefaultCurve());
                cardBean.setPackage_uuid(createPackageBean.getData().getUuid());
                if (!TextUtils.isEmpty(cardBean.getDetail())){
                    TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(),cardBean.getDetail(),"detail", mContext,cardBean.getPackage_uuid());
                    cardBean.setDetail(cardBean.getCard_uuid());
                }


                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBean.getFront_html(),"front_html", mContext,cardBean.getPackage_uuid());
                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBean.getBack_html(),"back_html", mContext,cardBean.getPackage_uuid());

                cardBean.setFront_html(cardBean.getCard_uuid());
                cardBean.setBack_html(cardBean.getCard_uuid());


                List<CardBean> cardBeanList;
                // A hidden card is unhidden and set to status 1, with show_type 2 for DIY packages
                // or 6 otherwise, then stored and broadcast as "hide". Its package row must
                // already exist, because the DIY flag is read from get(0) of that query.
                if (cardBean.getIgnore() == 1) {
                    int show_type = cardBean.getShow_type();
                    if (cardBean.getPackage_uuid() != null) {
                        int dIY = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0).getDIY();
                        cardBean.setCard_status(1);
                        if (dIY == 1) {
                            cardBean.setShow_type(2);
                        } else if (dIY == 0) {
                            cardBean.setShow_type(6);
                        }
                    }
                    cardBean.setIgnore(0);
                    cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();

                    if (cardBeanList.size() > 0) {
                        cardBeanDao.update(cardBean);
                    } else {
                        cardBeanDao.insert(cardBean);
                    }
                    broadcastString = "hide";
                    notifyItemRemoved(getAdapterPosition());

                } else {
                    int show_type = cardBean.getShow_type();
                    // Maps the earlier show types onto learning ones: 1 becomes 2, and 5 or 0
                    // become 6. Any other value is kept.
                    if (show_type == 1) {
                        cardBean.setShow_type(2);
                    } else if (show_type == 5) {
                        cardBean.setShow_type(6);
                    } else if (show_type == 0) {
                        cardBean.setShow_type(6);
                    }
                    cardBean.setCard_status(1);
                    cardBean.setIgnore(0);
                    cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                    cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();

                    if (cardBeanList.size() > 0) {
                        // Copies the stored row's id so that update targets the existing row for
                        // this card uuid instead of depending on the id carried by the in-memory
                        // card.
                        cardBean.setId(cardBeanList.get(0).getId());
                        cardBeanDao.update(cardBean);
                    } else {
                        cardBeanDao.insert(cardBean);
                    }
                    broadcastString = "learn";

                }
                // The learn-period row is written after the card row, so it records the card's
                // final package uuid and finish time.
                saveCardLearnPeriod(cardBean);
                if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() == 0) {
                    //本地包不存在
                } else {
                    PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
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
            // The broadcast always reuses the intent passed in from addCardAction and adds the
            // resulting type.
            intent.putExtra("broadcast_type", broadcastString);
            mContext.sendBroadcast(intent);
        }

        /**
         * Inserts a new package row without checking for an existing one; the caller does that
         * check first. package_type is set to 2 only when the context's simple class name is
         * SearchActivity or SearchClassifyActivity.
         */
        public void writeToPackageTable(String package_uuid,
                                        int dIY,
                                        String version,
                                        int version_no,
                                        String name,
                                        String category_name,
                                        int category_id,
                                        String image,
                                        String price_setting,
                                        String price,
                                        int cards_total,
                                        int rank_number,
                                        int show_update,
                                        String about,
                                        String group,
                                        int status,
                                        int isUpDate,
                                        String last_shared_at,
                                        String package_period_name,
                                        int showType,
                                        List<CategoryBean> categoryBeanList,
                                        int package_period_id) {

            PackageBean packageBean = new PackageBean();


            if (mContext.getClass().getSimpleName().equals("SearchActivity")||mContext.getClass().getSimpleName().equals("SearchClassifyActivity")) {
                packageBean.setPackage_type(2);
            }


            packageBean.setPackage_uuid(package_uuid);
            packageBean.setDIY(dIY);
            packageBean.setVersion(version);
            packageBean.setVersion_no(version_no);
            packageBean.setName(name);
            packageBean.setCategory_name(category_name);
            packageBean.setCategory_id(category_id);
            packageBean.setImage(image);
            packageBean.setPrice(price);
            packageBean.setCards_total(cards_total);
            packageBean.setRank_number(rank_number);
            packageBean.setShow_update(show_update);
            packageBean.setAbout(about);

            packageBean.setStatus(status);
            packageBean.setShow_type(showType);
            packageBean.setCategoryBeanList(categoryBeanList);
            packageBean.setPackage_period_id(package_period_id);
            packageBeanDao.insert(packageBean);
            Log.d("insertPackage", "complete");
        }

        /**
         * Overwrites the netPackage file so that it holds only the given uuid; readToString()
         * reads the same file back.
         */
        private void writeResponseBodyToDisk(String uuid) throws IOException {

            File file = new File(mContext.getFilesDir() + File.separator + "netPackage");
            FileWriter writer = new FileWriter(file);
            writer.write(uuid);
            writer.close();

        }

        /**
         * Opens a full-screen popup over the card and loads the stored copy of the card at list
         * index position. The curve title and memory panel come from the card's period id; if no
         * curve row matches, the layout's defaults stay. The buttons change the curve, restart the
         * progress, or quit learning.
         */
        private void showProgressPopup_v2(final int position) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_progress_v2, null, false);
            progressPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            progressPopup.setAnimationStyle(R.style.reviewPopup);
            progressPopup.showAtLocation(itemPreviewTvPackageName, Gravity.CENTER, 0, 0);
            // A card that is not stored locally closes the popup at once.
            List<CardBean> storedCards = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(mPreviewCardList.get(position).getCard_uuid())).list();
            if (storedCards.isEmpty()) {
                progressPopup.dismiss();
                return;
            }
            final CardBean cardBean = storedCards.get(0);

            if (cardBean != null) {
                int complete = cardBean.getFinish_period();
                int card_period_id = cardBean.getCard_period_id();
                //切换记忆曲线
                TextView changeCurve = (TextView) view.findViewById(R.id.popup_progress_v2_curve_tv_change);
                //当前记忆曲线
                TextView memoryName = (TextView) view.findViewById(R.id.popup_progress_v2_curve_tv_name);
                //关闭控件
                ImageView close = (ImageView) view.findViewById(R.id.popup_progress_v2_curve_iv_close);
                //放弃学习
                TextView quite = (TextView) view.findViewById(R.id.popup_progress_v2_tv_quite);
                //重新学习
                TextView relearn = (TextView) view.findViewById(R.id.popup_progress_v2_tv_restart);
                //记忆面板
                MemoryPanel memoryPanel = (MemoryPanel) view.findViewById(R.id.popup_progress_v2_curve_memory_panel);


                //获取当前卡片的记忆曲线
                List<MemoryCurveBean> memoryCurveBeanList = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.PeriodId.eq(card_period_id)).list();
                int[] rawValue;
                if (memoryCurveBeanList.size() != 0) {
                    MemoryCurveBean memoryCurveBean = memoryCurveBeanList.get(0);
                    memoryName.setText(memoryCurveBean.getTitle());
                    rawValue = CommonUtil.stringToArray(memoryCurveBean.getRawValue());
                    memoryPanel.setScore(rawValue, complete);
                }

                // Passes the stored row id and the list index to MemorySettingActivity, then
                // closes the popup.
                changeCurve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MemorySettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", cardBean.getId());
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        progressPopup.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressPopup.dismiss();
                    }
                });


                // Restarting is offered only after at least one period is done. It resets the
                // progress fields, sets finish_at to now in seconds, redraws both circles at 0,
                // refreshes the list and rewrites the learn-period row.
                if (complete == 0) {
                    relearn.setVisibility(View.GONE);
                } else {
                    relearn.setVisibility(View.VISIBLE);
                    relearn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardBean.setFinish_period(0);
                            cardBean.setInversion_period(0);
                            cardBean.setInversion_time(0);
                            cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));

                            cardBeanDao.update(cardBean);
                            itemPreviewPeriodCircleProgress.setData(allPeriod, 0);
                            itemPreviewPeriodCircleProgressBack.setData(allPeriod, 0);

                            notifyDataSetChanged();
                            saveCardLearnPeriod(cardBean);
                            progressPopup.dismiss();
                        }
                    });
                }
                // Quitting sets status to 0, clears the progress and stores show_type 1 for DIY
                // cards or 5 otherwise; changeCard later maps these to 2 and 6. Both faces get
                // their learn buttons back, the "quit" broadcast is sent, and the learn-period row
                // is marked with isSync 3.
                quite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardBean.setCard_status(0);
                        cardBean.setFinish_period(0);
                        cardBean.setInversion_period(0);
                        cardBean.setInversion_time(0);

                        if (CommonUtil.isDIY(cardBean) == 1) {
                            cardBean.setShow_type(1);//DIY包且用户放弃
                        } else {
                            cardBean.setShow_type(5);//双面包且用户放弃
                        }
                        cardBeanDao.update(cardBean);
                        itemPreviewPeriodCircleProgress.setVisibility(View.GONE);
                        itemPreviewPeriodCircleProgressBack.setVisibility(View.GONE);
                        itemPreviewIvLearn.setVisibility(View.VISIBLE);
                        itemPreviewIvLearnBack.setVisibility(View.VISIBLE);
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

                        Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
                        intent.putExtra("broadcast_type", "quit");
                        mContext.sendBroadcast(intent);
                        quitLearnPeriod(cardBean);
                        progressPopup.dismiss();
                    }
                });
            }
        }


        /**
         * The check runs on every draw of the web view, so it follows the page as it loads. For
         * example, a content height of 600 at scale 2.0 gives 1200, which is more than a view
         * height of 1000 plus an extra of 100, so the "all" control appears. Tapping it opens the
         * full HTML in its own activity.
         */
        private void showHtmlAll(final String htmlAll, final NoClickWebView webView, final View view, final View textView) {
            webView.setOnDrawListener(new OnDrawListener() {
                @Override
                public void onDraw() {
                    if ((int) (webView.getContentHeight() * webView.getScale()) > webView.getHeight() + CardSizeUtil.getWebViewExtraHeight()) {
                        view.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShowHtmlAllActivity.class);
                    intent.putExtra("html_all", htmlAll);
                    mContext.startActivity(intent);
                }
            });
        }

        /**
         * The main card area stops taking clicks when the first set starts and takes them again
         * when the second set ends, so a tap in the middle of a flip cannot start another one.
         */
        private void initAnimatorH() {
            mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
                    R.animator.card_in_h);
            mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
                    R.animator.card_out_h);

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

        /**
         * Moves the camera far from the faces, scaled by screen density, to limit distortion
         * during the Y rotation. At density 2.0, the distance is 32000.
         */
        private void setCameraDistance(ViewGroup front, ViewGroup back) {
            int distance = 16000;
            float scale = mContext.getResources().getDisplayMetrics().density * distance;
            front.setCameraDistance(scale);
            back.setCameraDistance(scale);
        }

        /**
         * Creates or updates the learn-period row for the card's uuid. The package version
         * defaults to 1 when the package row is missing. The period id comes from the user row,
         * not from the card, and the fixed fields are written identically on both paths.
         */
        private void saveCardLearnPeriod(CardBean card) {
            if (card != null) {
                int version_no = 1;
                if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(card.getPackage_uuid())).list().size() != 0) {
                    version_no = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(card.getPackage_uuid())).list().get(0).getVersion_no();
                }
                //saveCardLearnPeriod 在这里新增了或者修改了复习表
                if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(card.getCard_uuid())).list().size() == 0) {
                    CardLearnPeriod clp = new CardLearnPeriod();
                    clp.setCard_uuid(card.getCard_uuid());
                    clp.setPackage_uuid(card.getPackage_uuid());
                    clp.setFinish_at(card.getFinish_at());
                    clp.setPeriod_id(userBean.getPeriod_id());
                    clp.setReview_action("9");
                    clp.setFinish_period(card.getFinish_period());
                    clp.setPackage_learn_times(0);
                    clp.setPackage_version_no(version_no);
                    clp.setIs_finished(0);
                    clp.setAdd_way(0);
                    clp.setIsSync(2);
                    cardLearnPeriodDao.insert(clp);
                } else {
                    CardLearnPeriod clp = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(card.getCard_uuid())).list().get(0);
                    clp.setPackage_uuid(card.getPackage_uuid());
                    clp.setFinish_at(card.getFinish_at());
                    clp.setPeriod_id(userBean.getPeriod_id());
                    clp.setReview_action("9");
                    clp.setFinish_period(card.getFinish_period());
                    clp.setPackage_learn_times(0);
                    clp.setPackage_version_no(version_no);
                    clp.setIs_finished(0);
                    clp.setAdd_way(0);
                    clp.setIsSync(2);
                    cardLearnPeriodDao.update(clp);
                }
            }
        }

        /**
         * Only the sync flag is set, to 3. A new row gets just the card uuid and that flag.
         */
        private void quitLearnPeriod(CardBean card) {

            if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(card.getCard_uuid())).list().size() == 0) {
                CardLearnPeriod clp = new CardLearnPeriod();
                clp.setCard_uuid(card.getCard_uuid());
                clp.setIsSync(3);
                cardLearnPeriodDao.insert(clp);
            } else {
                CardLearnPeriod clp = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(card.getCard_uuid())).list().get(0);
                clp.setIsSync(3);
                cardLearnPeriodDao.update(clp);
            }
        }

        /**
         * Treats the literal string "null" as empty. The bottom bar is only ever made visible
         * here, never hidden, so it stays visible if it was shown for other content.
         */
        private void showDetail(final String detail, RelativeLayout rl, TextView tv) {
            tv.setVisibility(View.GONE);
            if (detail != null && !TextUtils.isEmpty(detail) && !detail.equals("null")) {
                rl.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ShowDetailActivity.class);
                        intent.putExtra("detail", detail);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                tv.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the link control only for a non-null, non-empty address, which
         * ShowReferUrlActivity receives when the control is tapped.
         */
        private void showReferUrl(final String referUrl, RelativeLayout rl, TextView tv) {

            tv.setVisibility(View.GONE);
            Log.i(TAG, "showReferUrl: 链接 : " + referUrl);
            if (referUrl != null && !TextUtils.isEmpty(referUrl)) {
                rl.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ShowReferUrlActivity.class);
                        intent.putExtra("referUrl", referUrl);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                tv.setVisibility(View.GONE);
            }
        }


        /**
         * Does nothing if the image already exists as "<image>-large" in the images folder.
         * Otherwise the body is written to that name on a separate thread, because Retrofit
         * delivers onResponse on the main thread, and the progress callback only logs on
         * completion.
         */
        private void downImage(final String image) {

            Log.i(TAG, "downImage:图片名称 " + image);
            if (!FileUtils.isHaveFile(mContext, image + "-large", "images")) {

                String url ="http://cdn.example/"+ image;
                RetroUtil.getMemoryService().downloadVideo(url).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        final File file = FileUtils.createFile(mContext, image + "-large", "images");
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                                    @Override
                                    public void onLoading(long current, long total) {
                                        if (current >= total) {

                                            Log.i(TAG, "onLoading: 下载完毕");
                                        }
                                    }
                                });
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e(TAG, "onFailure: 下载失败 ： " + t);
                    }
                });

            }
        }

        /**
         * Saves the audio under the name with every "/" replaced by "_", the same name playAudio
         * is given, in the audios folder.
         */
        private void downAudio(final String name) {
            final String audioPath = name.replaceAll("/", "_");
            FileUtils.isHaveFile(mContext, audioPath, "audios");


            String url ="http://cdn.example/"+ name;
            RetroUtil.getMemoryService().downloadVideo(url).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    final File file = FileUtils.createFile(mContext, audioPath, "audios");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();

                            FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                                @Override
                                public void onLoading(long current, long total) {
                                    if (current >= total) {

                                        Log.i(TAG, "onLoading: 下载完毕");
                                    }
                                }
                            });
                        }
                    }.start();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "onFailure: 下载失败 ： " + t);
                }
            });
        }

        /**
         * @param type 1：正面 2：背面
         * @return 返回填充完整的html（字符串形式）
         */
        private String createHtml(int type) {

            if (type == 1) {
                if (!TextUtils.isEmpty(cardBean.getTitle())) {
                    if (!TextUtils.isEmpty(cardBean.getLocal_image())) {
                        return HtmlUtil.createHtml(cardBean.getTitle(), cardBean.getLocal_image(), 3);
                    } else if (!TextUtils.isEmpty(cardBean.getImage())) {
                        return HtmlUtil.createHtml(cardBean.getTitle(), "http://cdn.example/" + cardBean.getImage(), 3);
                    } else {
                        return HtmlUtil.createHtml(cardBean.getTitle(), null, 1);
                    }
                } else {
                    frontHtml = TextReadWriteUtil.readStringFromSD(cardBean.getFront_html(),"front_html", mContext,cardBean.getPackage_uuid());
                    return frontHtml;
                }
            } else {
                if (!TextUtils.isEmpty(cardBean.getContent())) {
                    if (!TextUtils.isEmpty(cardBean.getLocal_image_back())) {
                        return HtmlUtil.createHtml(cardBean.getContent(), cardBean.getLocal_image_back(), 3);
                    } else if (!TextUtils.isEmpty(cardBean.getBack_image())) {
                        return HtmlUtil.createHtml(cardBean.getContent(), "http://cdn.example/" + cardBean.getBack_image(), 3);
                    } else {
                        return HtmlUtil.createHtml(cardBean.getContent(), null, 1);
                    }

                } else {
                    backHtml = TextReadWriteUtil.readStringFromSD(cardBean.getBack_html(),"back_html", mContext,cardBean.getPackage_uuid());
                    return backHtml;
                }
            }
        }

        /**
         * Shows a full-screen rounded dialog with localized texts. The confirm button opens
         * MyVIPActivity with the user's current VIP flag and expiry time; cancel and the close
         * area only dismiss it.
         */
        private void showLimitedDialog() {
            final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window window = alertDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            View view = View.inflate(mContext, R.layout.dialog_two_option, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.dialog_two_option_tv_title);
            TextView tvContent = (TextView) view.findViewById(R.id.dialog_two_option_tv_content);
            TextView tvYes = (TextView) view.findViewById(R.id.dialog_two_option_tv_yes);
            TextView tvNo = (TextView) view.findViewById(R.id.dialog_two_option_tv_no);
            FrameLayout flClose = (FrameLayout) view.findViewById(R.id.dialog_two_option_fl_close);
            flClose.setVisibility(View.VISIBLE);


            tvTitle.setText(CommonUtil.getGlobalizationString(mContext, R.string.learning_card_limit));
            tvContent.setText(CommonUtil.getGlobalizationString(mContext, R.string.vip_no_limit));
            tvNo.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_cancel));
            tvYes.setText(CommonUtil.getGlobalizationString(mContext, R.string.join_vip));

            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyVIPActivity.class);
                    intent.putExtra("isVIP", userBean.getIsVIP());
                    intent.putExtra("expireTime", userBean.getExpireTime());
                    mContext.startActivity(intent);
                    alertDialog.dismiss();
                }
            });
            flClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setView(view);
            alertDialog.show();
        }

    }

}
