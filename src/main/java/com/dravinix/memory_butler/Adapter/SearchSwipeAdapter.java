/*
 * Builds the result list of a search screen as one RecyclerView with up to four kinds of rows: a
 * package section (a title row plus at most three packages) followed by a card section (a title
 * row plus at most five cards). The view type carries both the row kind and the item's show_type,
 * and every position is turned into a list index with the same arithmetic, which getItemViewType,
 * onBindViewHolder and each holder's click handlers repeat. Card and package rows act on the local
 * database through the DAO session: joining, hiding, finishing, relearning or deleting cards, and
 * opening, closing, relearning or deleting packages. Many card actions also write a
 * CardLearnPeriod record whose isSync field marks it for later syncing. All holders read the
 * adapter's shared list fields, so a change to those lists must be followed by a notify call
 * before rows are bound again.
 */
package com.dravinix.memory_butler.Adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dravinix.memory_butler.Activity.EditCardActivity;
import com.dravinix.memory_butler.Activity.EditPackageActivity_v2;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Activity.MoreResultActivity;
import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.Activity.PackageDetailedActivity;
import com.dravinix.memory_butler.Activity.SearchActivity;
import com.dravinix.memory_butler.Activity.ShowDetailActivity;
import com.dravinix.memory_butler.Activity.ShowReferUrlActivity;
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
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.DownCardByIdService;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CardListCommonUtil;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.ExoPlayerManagerImpl;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.MemoryPanel;
import com.dravinix.memory_butler.View.PeriodCircle;
import com.dravinix.memory_butler.View.SpaceItemDecoration;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchSwipeAdapter extends SwipeMenuAdapter {

    private static final String VIDEO = "videos";
    private static final String TAG = "SearchSwipeAdapter";
    /**
     * Base of the package view types: a package row reports PACKAGE_LIST + show_type, so package
     * show_type values 0 to 9 keep the result inside the 10 to 19 range that onCreateContentView
     * treats as a package.
     */
    private static final int PACKAGE_LIST = 10;
    /**
     * Base of the card view types: a card row reports CARD_LIST + show_type, and any value of 20
     * or more is treated as a card, so card show_type values up to 12 used below still fall in the
     * card range.
     */
    private static final int CARD_LIST = 20;
    /**
     * View type of both section headers; it is below PACKAGE_LIST so it cannot clash with a
     * package or card type.
     */
    private static final int TITLE = 3;
    private static final int CARD_HIDE_DELETE = 21;
    private static final int CARD_HIDE_BACK_DELETE = 22;
    private static final int CARD_QUITHIDE_BACK_DELETE = 23;
    private static final int CARD_QUITHIDE_DELETE = 24;
    private static final int CARD_DELETE = 25;
    private static final int CARD_HIDE_BACK = 26;
    private static final int CARD_QUITHIDE = 27;
    private static final int CARD_QUITHIDE_BACK = 28;
    /**
     * Context used to inflate layouts, load images, start activities and register the audio
     * receiver; UpadateAdapter can swap it.
     */
    Context mContext;
    /**
     * Full package result set; the title rows use its size to decide whether to show the "more"
     * link, and the title click hands it on when there are more than three.
     */
    List<PackageBean> packageBeanListALL = new ArrayList<>();
    /**
     * Full card result set, handed to the "more" screen; when it has fewer than five entries it is
     * the same object as cardBeanList.
     */
    List<CardBean> cardBeanListALL = new ArrayList<>();
    /**
     * Visible cards, at most five; every card-row index in the holders is computed against this
     * list.
     */
    List<CardBean> cardBeanList;
    /**
     * Visible packages, at most three; its size decides whether the package section and its header
     * row exist at all.
     */
    List<PackageBean> packageBeanList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * One player manager for the adapter, handed to each preview adapter and released when a
     * preview dialog is closed.
     */
    private final ExoPlayerManagerImpl exoPlayerManager;
    /**
     * Search text that package names are highlighted with; it must be non-null because indexOf and
     * length are called on it during binding.
     */
    String keyWord;
    private HashMap<Integer, Boolean> isFrontMap = new HashMap<>();

    /**
     * Keeps the full lists and derives the visible ones; the sublists are copied into new
     * ArrayLists so later removals from the visible lists cannot shrink the full lists through a
     * view.
     */
    public SearchSwipeAdapter(Context mContext, List<PackageBean> packageList, List<CardBean> cardBeanList, String keyWord) {
        this.mContext = mContext;
        exoPlayerManager = new ExoPlayerManagerImpl(mContext);
        this.packageBeanListALL = packageList;
        this.cardBeanListALL = cardBeanList;
        // With 8 cards, the visible list becomes a new list of the first 5; with 4 cards the next
        // branch keeps the caller's list as is.
        if (cardBeanList.size() >= 5) {
            this.cardBeanList = new ArrayList<>(cardBeanList.subList(0, 5));
        } else {
            // Here the visible and full card lists are the same object, so a card removed by the
            // delete dialog also leaves cardBeanListALL.
            this.cardBeanList = cardBeanList;
        }
        // Same cap for packages: 5 packages give a copy of the first 3, 2 packages keep the
        // caller's list object.
        if (packageList.size() >= 3) {
            this.packageBeanList = new ArrayList<>(packageList.subList(0, 3));
        } else {
            this.packageBeanList = packageList;
        }

        this.keyWord = keyWord;
    }

    /**
     * Replaces the data with the same truncation rules as the constructor while keeping the
     * existing player manager; it does not notify observers, so the caller has to trigger a
     * refresh for the list to redraw.
     */
    public void UpadateAdapter(Context mContext, List<PackageBean> packageList, List<CardBean> cardBeanList, String keyWord){
        this.mContext = mContext;
        this.packageBeanListALL = packageList;
        this.cardBeanListALL = cardBeanList;
        if (cardBeanList.size() >= 5) {
            this.cardBeanList = new ArrayList<>(cardBeanList.subList(0, 5));
        } else {
            this.cardBeanList = cardBeanList;
        }
        if (packageList.size() >= 3) {
            this.packageBeanList = new ArrayList<>(packageList.subList(0, 3));
        } else {
            this.packageBeanList = packageList;
        }

        this.keyWord = keyWord;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // The ranges here must match onCompatCreateViewHolder: 10 to 19 gives the package layout,
        // 20 and above the card layout, and exactly TITLE the header layout.
        if (viewType >= PACKAGE_LIST && viewType < CARD_LIST) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_package, null, false);
        }
        if (viewType >= CARD_LIST) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_detail, null, false);
        }
        if (viewType == TITLE) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.package_card_searched, null, false);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        if (viewType >= PACKAGE_LIST && viewType < CARD_LIST) {
            return new PackageViewHolder(mContext, realContentView);
        }
        if (viewType >= CARD_LIST) {
            return new CardViewHolder(mContext, realContentView);
        }
        return new TitleViewHolder(mContext, realContentView);
    }

    /**
     * The API level requirement comes from the holders' setData, which call View.setBackground,
     * available from Jelly Bean.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e(TAG, "onBindViewHolder: 查看i 的数据");

        if (holder instanceof PackageViewHolder) {
            PackageViewHolder packageViewHolder = (PackageViewHolder) holder;
            // Package rows start after the header at row 0, so row 1 holds packageBeanList index
            // 0.
            packageViewHolder.setData(packageBeanList.get(position - 1));
        }
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder;
            if (packageBeanList.size() > 0) {
                // With packages, cards start after the package header, the packages and the card
                // header: with 2 packages, row 4 is card index 4 - 2 - 1 - 1 = 0, and the guard
                // stops at row 2 + 5 + 2 = 9 when five cards are shown.
                if (position < (cardBeanList.size() + packageBeanList.size() + 1 + 1)) {
                    cardViewHolder = (CardViewHolder) holder;
                    cardViewHolder.setData(cardBeanList.get(position - packageBeanList.size() - 1 - 1));
                    cardViewHolder.setOnItemClickListener(mOnItemClickListener);
                }
            } else {
                // Without packages the card header is row 0, so row 1 is card index 0 and the last
                // row is cardBeanList.size().
                if (position < (cardBeanList.size() + 1)) {
                    cardViewHolder = (CardViewHolder) holder;
                    cardViewHolder.setData(cardBeanList.get(position - 1));
                    cardViewHolder.setOnItemClickListener(mOnItemClickListener);
                }
            }
        }


        if (holder instanceof TitleViewHolder) {
            // Row 0 is the package header when packages exist, otherwise the card header.
            if (position == 0){
                if (packageBeanListALL.size()>0){
                    TitleViewHolder titleViewHolder =(TitleViewHolder) holder;
                    titleViewHolder.Title_left.setText(CommonUtil.getGlobalizationString(mContext, R.string.app_pack));
                    // The package header hides the Title_pack_card block, which is only made
                    // visible on the card header below.
                    titleViewHolder.Title_pack_card.setVisibility(View.GONE);
                    // The "more" link appears only when the full package list is larger than the
                    // three shown, for example 4 packages.
                    if (packageBeanListALL.size()>3){
                        titleViewHolder.Title_right.setText(CommonUtil.getGlobalizationString(mContext, R.string.find_search_more));
                        titleViewHolder.Title_right.setVisibility(View.VISIBLE);
                    }
                }
                // With no packages, row 0 carries the card title; "more" is hidden for 1 to 5
                // cards and shown from 6 on.
                if (packageBeanListALL.size() == 0){
                    if (cardBeanListALL.size()>0&&cardBeanListALL.size()<=5){
                        TitleViewHolder titleViewHolder =(TitleViewHolder) holder;
                        titleViewHolder.Title_left.setText(CommonUtil.getGlobalizationString(mContext, R.string.deck_card));
                        titleViewHolder.Title_right.setVisibility(View.GONE);
                    }
                    if (cardBeanListALL.size()>5){
                        TitleViewHolder titleViewHolder =(TitleViewHolder) holder;
                        titleViewHolder.Title_left.setText(CommonUtil.getGlobalizationString(mContext, R.string.deck_card));
                        titleViewHolder.Title_right.setText(CommonUtil.getGlobalizationString(mContext, R.string.find_search_more));
                        titleViewHolder.Title_right.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The card header sits right after the packages, for example row 3 when 2 packages are
            // shown; with no packages this equals 1, a card row, so only row 0 heads the cards in
            // that case.
            if (position == packageBeanList.size()+1){
                if (packageBeanListALL.size()>0){
                    ((TitleViewHolder) holder).Title_pack_card.setVisibility(View.VISIBLE);
                }else {
                    ((TitleViewHolder) holder).Title_pack_card.setVisibility(View.GONE);
                }
                // Same rule as on row 0: 1 to 5 full-list cards give a title without "more", 6 or
                // more add the "more" link.
                if (cardBeanListALL.size()>0&&cardBeanListALL.size()<=5){
                    TitleViewHolder titleViewHolder =(TitleViewHolder) holder;
                    titleViewHolder.Title_left.setText(CommonUtil.getGlobalizationString(mContext, R.string.deck_card));
                    titleViewHolder.Title_right.setVisibility(View.GONE);
                }
                if (cardBeanListALL.size()>5){
                    TitleViewHolder titleViewHolder =(TitleViewHolder) holder;
                    titleViewHolder.Title_left.setText(CommonUtil.getGlobalizationString(mContext, R.string.deck_card));
                    titleViewHolder.Title_right.setText(CommonUtil.getGlobalizationString(mContext, R.string.find_search_more));
                    titleViewHolder.Title_right.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return (packageBeanList.size()>0?packageBeanList.size()+1:packageBeanList.size()) + (cardBeanList.size()>0? cardBeanList.size()+1 :cardBeanList.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (packageBeanList.size()>0){

            if (position == 0){
                return TITLE;
            }
            if (position > 0 && position <= packageBeanList.size()) {
                // A package with show_type 2 yields view type 12.
                return PACKAGE_LIST + packageBeanList.get(position - 1).getShow_type();
            }
            if (position == packageBeanList.size()+1){
                return TITLE;
            }
            if (position>packageBeanList.size()+1&&position <=packageBeanList.size()+1+cardBeanList.size()){
                // A card's type is CARD_LIST plus its show_type, taken from the same index that
                // onBindViewHolder binds.
                return CARD_LIST + cardBeanList.get(position - packageBeanList.size() - 1 -1).getShow_type();
            }
        }else {
            // packageBeanList is empty in this branch, so this test and the package lookup cannot
            // match; position 0 falls to the header test below.
            if (position>=0&&position<packageBeanList.size()){
                return PACKAGE_LIST + packageBeanList.get(position).getShow_type();
            }
            if (position==packageBeanList.size()){
                Log.e(TAG, "getItemViewType: return title" );
                return TITLE;
            }
            if (position>packageBeanList.size()&&position<=packageBeanList.size()+cardBeanList.size()){
                // Without packages, row 1 is card index 0.
                return CARD_LIST + cardBeanList.get(position - 1).getShow_type();
            }
        }
        // Positions outside every range report 0.
        return 0;
    }

    /**
     * Holder for one card row: shows the card's title, media, progress circle and badges, and runs
     * card actions from taps, long presses and the progress popup, writing results to the card,
     * package and learn-period tables.
     */
    class CardViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {
        private final static int FRONT = 1;
        private final static int BACK = 2;
        private TextView card_tv_content;
        private ImageView cardIvImage;
        private PeriodCircle periodCircle;
        private ImageButton cardIbEdit;
        private ImageView cardIvLearn;
        private ImageButton cardIbAudio;
        private RelativeLayout rl_main;
        private FrameLayout frontFrame;
        private FrameLayout itemDetailCardFlCardType;
        private TextView cardTvPackageName;
        private ImageView cardIvPoint;
        private ImageButton cardIbDetail;
        private ImageButton cardIbRefer;
        private Context mContext;
        private String package_name;
        private CardBeanDao cardBeanDao;
        private CardLearnPeriodDao cardLearnPeriodDao;
        private PackageBeanDao packageBeanDao;
        private UserBeanDao userBeanDao;
        private UserBean userBean;
        private int isDIY;
        private CardBean cardBean;
        private AnimatorSet mLeftInSet;
        private AnimatorSet mRightOutSet;
        private boolean mIsShowBackPopup;
        private MemoryCurveBeanDao memoryCurveBeanDao;
        private PopupWindow progressPopup_v2;
        /**
         * Number of periods in the card's memory curve, from QueryUtil.getAllPeriod for its period
         * id, used to size the progress circle.
         */
        private int allPeriod;
        /**
         * Finished period count as clamped by setData, drawn by the circle for learning cards.
         */
        private int nowPeriod;
        private LinearLayout popupLlMain;
        private RelativeLayout popupRlMain;
        private OnItemClickListener onItemClickListener;
        /**
         * Non-null while a preview dialog is open; clicks and long presses check it so a second
         * dialog is not opened on top.
         */
        private AlertDialog previewDialog;
        private PopupWindow longClickPopup;
        /**
         * Media fields are cached by setDataFront so showItemImage, showAudio and the audio
         * receiver share them.
         */
        private String audio;
        private String image;
        private String local_image;
        private String videoPreview;
        /**
         * Runs when the audio player broadcasts that playback ended: restores the idle audio
         * button and, for cards with no picture, the idle audio placeholder image.
         */
        private BroadcastReceiver audioFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cardIbAudio.setBackgroundResource(R.mipmap.card_audio);
                        if (TextUtils.isEmpty(image) && TextUtils.isEmpty(local_image) && TextUtils.isEmpty(videoPreview)) {
                            Glide.with(mContext)
                                    .load(R.mipmap.image_audio)
                                    .error(R.mipmap.error_image)
                                    .into(cardIvImage);
                        }
                        // Unregistering here pairs with the registration made on each play tap, so
                        // the receiver is registered only while a clip is playing.
                        mContext.unregisterReceiver(audioFinishReceiver);
                    }
                });
            }
        };

        /**
         * Views and DAOs are looked up once per holder; setData fills them per bound card.
         */
        private CardViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            initView(itemView);
            initAnimator();

        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
            if (view.getId() == R.id.item_detail_rl_main) {
                if (previewDialog == null) {
                    if (packageBeanList.size()>0){
                        // The same position-to-index arithmetic as in onBindViewHolder; rows
                        // outside the card range open nothing.
                        if (getAdapterPosition() < (cardBeanList.size() + packageBeanList.size() + 1 + 1)){
                            showPreviewDialog(getAdapterPosition() - packageBeanList.size() - 1 - 1);
                        }
                    }else {
                        if (getAdapterPosition() < (cardBeanList.size() + 1)){
                            showPreviewDialog(getAdapterPosition() - 1);
                        }
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (previewDialog == null) {
                Log.e(TAG, "onLongClick: " );
                // The index defaults to 0 and is only replaced when the row lies inside the card
                // range.
                int position = 0;
                if (previewDialog == null) {
                    if (packageBeanList.size()>0){
                        if (getAdapterPosition() < (cardBeanList.size() + packageBeanList.size() + 1 + 1)){
                            position = getAdapterPosition() - packageBeanList.size() - 1 - 1;
                        }
                    }else {
                        if (getAdapterPosition() < (cardBeanList.size() + 1)){
                            position = getAdapterPosition() - 1;
                        }
                    }

                }
                // Layouts 0 to 3 are for DIY cards and 4 to 7 for others; a finished card (status
                // 2) adds 2 and a hidden card (ignore 1) adds 1, so a DIY finished hidden card
                // gives 3 and a non-DIY learning visible card gives 4.
                CardBean cardBean = cardBeanList.get(position);
                if (CommonUtil.isDIY(cardBean) == 1) {
                    if (cardBean.getCard_status() == 2) {
                        if (cardBean.getIgnore() == 1) {
                            showLongClickPopup(3, position);
                        } else {
                            showLongClickPopup(2, position);
                        }
                    } else {
                        if (cardBean.getIgnore() == 1) {
                            showLongClickPopup(1, position);
                        } else {
                            showLongClickPopup(0, position);
                        }
                    }
                } else {
                    if (cardBean.getCard_status() == 2) {
                        if (cardBean.getIgnore() == 1) {
                            showLongClickPopup(7, position);
                        } else {
                            showLongClickPopup(6, position);
                        }
                    } else {
                        if (cardBean.getIgnore() == 1) {
                            showLongClickPopup(5, position);
                        } else {
                            showLongClickPopup(4, position);
                        }
                    }
                }
            }
            // Returning true consumes the long press so no tap follows it.
            return true;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void setData(CardBean cardBean) {
            this.cardBean = cardBean;
            List<PackageBean> list = packageBeanDao.
                    queryBuilder().
                    where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).
                    list();
            // If no package matches the card's package_uuid, package_name and isDIY are not set
            // here.
            if (list!=null&&list.size()>0) {
                package_name = list.get(0).getName();
                isDIY = list.get(0).getDIY();
            }
            int status = cardBean.getCard_status();
            int finishPeriod = cardBean.getFinish_period();
            allPeriod = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
            // A finished count at or past the curve length is pulled back to its last index and
            // saved: with 6 periods, a stored 6 becomes 5.
            if (finishPeriod >= allPeriod) {
                finishPeriod = allPeriod - 1;
                cardBean.setFinish_period(finishPeriod);
                cardBeanDao.update(cardBean);
            }
            nowPeriod = finishPeriod;
            setDataFront(cardBean,status,finishPeriod);

        }

        /**
         * Sets the row and button tap targets to this holder and loads the DAOs and the first
         * stored user, whose VIP flag and period id other methods read.
         */
        public void initView(View itemView) {
            itemView.setOnClickListener(this);
            packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
            cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
            cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
            userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
            memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
            // The first user row is taken; when no user is stored userBean stays null.
            if (userBeanDao.loadAll().size() != 0) {
                userBean = userBeanDao.loadAll().get(0);
            }
            card_tv_content = itemView.findViewById(R.id.item_detail_tv_content);
            cardIvImage = itemView.findViewById(R.id.item_detail_iv_image);
            periodCircle = itemView.findViewById(R.id.item_detail_period_circle);
            cardIbEdit = itemView.findViewById(R.id.item_detail_ib_edit);
            cardIvLearn = itemView.findViewById(R.id.item_detail_iv_learn);
            cardIbAudio = itemView.findViewById(R.id.item_detail_ib_audio);
            itemDetailCardFlCardType = itemView.findViewById(R.id.item_detail_card_fl_card_type);
            cardTvPackageName = itemView.findViewById(R.id.item_detail_card_tv_package_name);
            cardIvPoint = itemView.findViewById(R.id.item_detail_iv_point);
            cardIbDetail = itemView.findViewById(R.id.item_detail_ib_detail);
            cardIbRefer = itemView.findViewById(R.id.item_detail_ib_refer);
            rl_main = itemView.findViewById(R.id.item_detail_rl_main);
            rl_main.setOnClickListener(this);
            rl_main.setOnLongClickListener(this);
            frontFrame = itemView.findViewById(R.id.item_detail_card);
            // Adds an 8 dp bottom margin below the card frame.
            RelativeLayout.LayoutParams frontLp = (RelativeLayout.LayoutParams) frontFrame.getLayoutParams();
            frontLp.bottomMargin = UiUtil.dip2px(8);
            frontFrame.setLayoutParams(frontLp);
            // These listeners are replaced per bind by showItemEdit, showItemPeriod and showAudio
            // when their buttons are shown.
            cardIbEdit.setOnClickListener(this);
            cardIvLearn.setOnClickListener(this);
            cardIbAudio.setOnClickListener(this);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        private void setDataFront(CardBean cardBean, int status, int finishPeriod) {
            showItemEdit(cardIbEdit);

            image = cardBean.getImage();
            local_image = cardBean.getLocal_image();
            int hasUpdate = cardBean.getHasUpdate();
            videoPreview = cardBean.getVideo_preview();
            audio = cardBean.getAudio();
            // Detail text is read from storage by card and package uuid; an empty result hides the
            // detail button.
            String detail = TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(), "detail", mContext, cardBean.getPackage_uuid());
            String referUrl = cardBean.getRefer_url();

            showItemImage();
            if (cardBean.getTitle() != null){
                // For keyword "ab" in title "xabc", start is 1 and end 3; when the keyword is
                // absent start is -1 and no span is set.
                int start = cardBean.getTitle().indexOf(keyWord);
                int end = keyWord.length() + start;
                SpannableStringBuilder builder = new SpannableStringBuilder(cardBean.getTitle());
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.systemGreen));
                if (start!=-1){
                    builder.setSpan(greenSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                card_tv_content.setVisibility(View.VISIBLE);
                // The title is shown parsed as HTML.
                card_tv_content.setText(Html.fromHtml(cardBean.getTitle()));
            }else {
                card_tv_content.setVisibility(View.GONE);
            }
            showItemPeriod(status, finishPeriod, cardIvLearn, periodCircle, cardBean);
            showItemPackageName(cardTvPackageName);
            showDetail(detail);
            showRefer(referUrl);
            // showAudio runs after showItemImage so that, for a card with audio but no picture,
            // its placeholder replaces the hidden image view.
            showAudio();
            showCardUpdate(hasUpdate);
        }


        /**
         * Shows the play button only for cards with audio; cards with no image, local image or
         * video preview also show an audio placeholder picture that switches to a playing picture
         * while audio runs.
         */
        private void showAudio() {
            if (!TextUtils.isEmpty(audio)) {
                if (TextUtils.isEmpty(image)&&TextUtils.isEmpty(local_image)&&TextUtils.isEmpty(videoPreview)) {
                    cardIvImage.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(R.mipmap.image_audio)
                            .error(R.mipmap.error_image).into(cardIvImage);
                    cardIbAudio.setVisibility(View.VISIBLE);
                    cardIbAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Glide.with(mContext).load(R.mipmap.image_audio_play)
                                    .error(R.mipmap.error_image).into(cardIvImage);
                            cardIbAudio.setBackgroundResource(R.mipmap.card_audio_play);
                            // The player receives the path with slashes turned into underscores,
                            // for example "a/b.mp3" becomes "a_b.mp3", together with the original
                            // value.
                            String path = audio.replaceAll("/", "_");
                            CardAudioPlayer.getInstance().playAudio(mContext, path, audio);
                            try {
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("com.dravinix.memory_butler.audio_finish");
                                // Registering the finish receiver on each tap lets it reset the
                                // button when playback ends; a failed registration is only logged.
                                mContext.registerReceiver(audioFinishReceiver, intentFilter);
                            } catch (Exception e) {
                                Log.e(TAG, "onClick: " + e.getMessage());
                            }
                        }
                    });
                } else {
                    // Cards that have a picture keep it and only switch the button image while
                    // playing.
                    cardIbAudio.setVisibility(View.VISIBLE);
                    cardIbAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardIbAudio.setBackgroundResource(R.mipmap.card_audio_play);
                            String path = audio.replaceAll("/", "_");
                            CardAudioPlayer.getInstance().playAudio(mContext, path, audio);
                            try {
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("com.dravinix.memory_butler.audio_finish");
                                mContext.registerReceiver(audioFinishReceiver, intentFilter);
                            } catch (Exception e) {
                                Log.e(TAG, "onClick: " + e.getMessage());
                            }
                        }
                    });
                }

            } else {
                // No audio: the button is hidden, so a recycled row does not keep a previous
                // card's button.
                cardIbAudio.setVisibility(View.GONE);
            }
        }

        /**
         * hasUpdate 1 and 3 each show their own dot image; any other value hides the dot.
         */
        private void showCardUpdate(int hasUpdate) {
            if (hasUpdate == 1) {
                cardIvPoint.setVisibility(View.VISIBLE);
                cardIvPoint.setImageResource(R.mipmap.imgae_yellwo);
            } else if (hasUpdate == 3) {
                cardIvPoint.setVisibility(View.VISIBLE);
                cardIvPoint.setImageResource(R.mipmap.imgae_green);
            } else {
                cardIvPoint.setVisibility(View.GONE);
            }

        }

        private void showRefer(final String referUrl) {
            // Null, empty and whitespace-only links all hide the button; otherwise a tap opens
            // ShowReferUrlActivity with the link under "referUrl".
            if (referUrl != null && !TextUtils.isEmpty(referUrl)){
                if (referUrl.trim().length()==0){
                    cardIbRefer.setVisibility(View.GONE);
                }else {
                    cardIbRefer.setVisibility(View.VISIBLE);
                    cardIbRefer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShowReferUrlActivity.class);
                            intent.putExtra("referUrl", referUrl);
                            mContext.startActivity(intent);
                        }
                    });
                }
            } else {
                cardIbRefer.setVisibility(View.GONE);
            }
        }

        private void showDetail(final String detail) {
            // A non-empty detail shows the button, which opens ShowDetailActivity with the text
            // under "detail".
            if (detail != null && !TextUtils.isEmpty(detail)) {
                cardIbDetail.setVisibility(View.VISIBLE);
                cardIbDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowDetailActivity.class);
                        intent.putExtra("detail", detail);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                cardIbDetail.setVisibility(View.GONE);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        private void showItemPeriod(final int status, int finishPeriod, ImageView imageView, PeriodCircle periodCircle, final CardBean cardBean) {
            if (status == 1) {
                imageView.setVisibility(View.GONE);
                periodCircle.setVisibility(View.VISIBLE);
                periodCircle.setData(allPeriod, nowPeriod);
            } else if (status == 0) {
                imageView.setVisibility(View.VISIBLE);
                periodCircle.setVisibility(View.GONE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Non-VIP users are checked against the learning limit through
                        // CommonUtil.canNotLearnCard and see the limit dialog when it applies; VIP
                        // users join directly.
                        if (!userBean.getIsVIP()) {
                            if (CommonUtil.canNotLearnCard(cardBean)) {
                                showLimitedDialog();
                            } else {
                                joinLearn();
                            }
                        } else {
                            joinLearn();
                        }
                    }
                });
            } else if (status == 2) {
                imageView.setVisibility(View.GONE);
                periodCircle.setVisibility(View.VISIBLE);
                periodCircle.setData(allPeriod, allPeriod);
            }
            // The circle tap opens the progress popup only for cards that are not finished; hidden
            // cards get a toast instead.
            periodCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (packageBeanList.size()>0){
                        if (status != 2) {
                            if (cardBean.getIgnore() == 1) {
                                Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext, R.string.card_hidden_not_learned), Toast.LENGTH_SHORT).show();
                            } else {
                                // The popup takes a list index, computed from the current row as
                                // in binding, for example row 4 minus (2 + 2) gives index 0 when 2
                                // packages are shown.
                                showProgressPopup_v2(getAdapterPosition() - (packageBeanList.size() + 1 + 1));
                            }
                        }
                    }else {
                        if (status != 2) {
                            if (cardBean.getIgnore() == 1) {
                                Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext, R.string.card_hidden_not_learned), Toast.LENGTH_SHORT).show();
                            } else {
                                showProgressPopup_v2(getAdapterPosition() - 1);
                            }
                        }
                    }

                }
            });
        }

        /**
         * Picks one picture source in priority order: local image URI, remote image, then video
         * preview; with none the image view is hidden.
         */
        private void showItemImage() {

            // The card-type frame is hidden first so only the video-preview branch shows it, even
            // on a recycled row.
            itemDetailCardFlCardType.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(local_image)) {
                Glide.with(mContext).load(Uri.parse(local_image))
                        .error(R.mipmap.error_image).into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(image)) {
                Glide.with(mContext).load("http://media-2.cards.example/" + image)
                        .error(R.mipmap.error_image).into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(videoPreview)) {
                Glide.with(mContext).load("http://media-2.cards.example/" + videoPreview)
                        .error(R.mipmap.error_image).into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);
                itemDetailCardFlCardType.setVisibility(View.VISIBLE);
            } else {
                cardIvImage.setVisibility(View.GONE);
            }
        }

        /**
         * Only DIY packages (isDIY not 0) get the edit button; it opens EditCardActivity with the
         * card id in a Bundle under "id".
         */
        private void showItemEdit(ImageButton cardIbEdit) {
            if (isDIY == 0) {
                cardIbEdit.setVisibility(View.GONE);
            } else {
                cardIbEdit.setVisibility(View.VISIBLE);
                cardIbEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EditCardActivity.class);
                        CardBean cardBean;
                        // The card is looked up at tap time from the current row, so it follows
                        // the row if items moved since binding.
                        if (packageBeanList.size()>0){
                            cardBean = cardBeanList.get(getAdapterPosition() - (packageBeanList.size() + 1 + 1));
                        }else {
                            cardBean = cardBeanList.get(getAdapterPosition() - 1);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putLong("id", cardBean.getId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        /**
         * The package name is hidden when the hosting context's string form contains the package
         * detail screen's class name, and shown otherwise.
         */
        private void showItemPackageName(TextView packageNameView) {
            if (mContext.toString().contains("PackageDetailedActivity")) {
                packageNameView.setVisibility(View.GONE);
            } else {
                packageNameView.setVisibility(View.VISIBLE);
                packageNameView.setText(package_name);
            }
        }

        /**
         * Loads the two card animator sets; one makes the row unclickable when it starts and the
         * other makes it clickable again when it ends.
         */
        private void initAnimator() {
            mIsShowBackPopup = false;
            mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
                    R.animator.card_in);
            mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
                    R.animator.card_out);
            mRightOutSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    rl_main.setClickable(false);
                }
            });
            mLeftInSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rl_main.setClickable(true);
                }
            });
        }

        /**
         * Starts learning the card: the circle resets to 0, the card becomes status 1, visible,
         * with a learning show_type, a learn-period record is written, and a closed package is
         * reopened.
         */
        private void joinLearn() {
            cardIvLearn.setVisibility(View.GONE);
            periodCircle.setVisibility(View.VISIBLE);
            periodCircle.setData(allPeriod, 0);
            if (cardBean != null) {
                List<PackageBean> packageBeans = packageBeanDao.queryBuilder().
                        where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).
                        list();
                // Expects the card's package to exist, because the first query result is read
                // without a size check.
                int DIY = packageBeans.get(0).getDIY();
                cardBean.setCard_status(1);
                // DIY cards always get show_type 2; non-DIY cards move from 5 or 7 to 6, and other
                // values stay.
                if (DIY == 1) {
                    cardBean.setShow_type(2);
                } else if (DIY == 0) {
                    if (cardBean.getShow_type() == 5) {
                        cardBean.setShow_type(6);
                    }
                    if (cardBean.getShow_type() == 7) {
                        cardBean.setShow_type(6);
                    }
                }
                cardBean.setIgnore(0);
                cardBeanDao.update(cardBean);
                // finish_at is set from TimeUtil.timeToDay for now, divided by 1000, and
                // saveCardLearnPeriod copies it into the record.
                cardBean.setFinish_at((int) (TimeUtil.timeToDay(System.currentTimeMillis()) / 1000));
                saveCardLearnPeriod(cardBean);
                // A package with status 4 becomes status 2, with show_type 4 for non-DIY and 2 for
                // DIY packages.
                if (packageBeanDao.
                        queryBuilder().
                        where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).
                        list().size() != 0) {
                    PackageBean packageBean = packageBeanDao.
                            queryBuilder().
                            where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).
                            list().get(0);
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
        }

        /**
         * Shows a full-screen progress popup for the card at list index position: curve title and
         * scores, a change link, a restart action and a quit action.
         */
        private void showProgressPopup_v2(final int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_progress_v2, null, false);
            progressPopup_v2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A fresh detail-screen view is inflated only to give showAtLocation an anchor view.
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_package_detailed, null, false);
            progressPopup_v2.setAnimationStyle(R.style.reviewPopup);
            progressPopup_v2.showAtLocation(contentView, Gravity.CENTER, 0, 0);
            int finishPeriod = cardBeanList.get(position).getFinish_period();
            int cardPeriodId = cardBeanList.get(position).getCard_period_id();
            TextView changeTv = view.findViewById(R.id.popup_progress_v2_curve_tv_change);
            TextView nameTv = view.findViewById(R.id.popup_progress_v2_curve_tv_name);
            ImageView closeIv = view.findViewById(R.id.popup_progress_v2_curve_iv_close);
            TextView quiteTv = view.findViewById(R.id.popup_progress_v2_tv_quite);
            TextView restartTv = view.findViewById(R.id.popup_progress_v2_tv_restart);
            MemoryPanel memoryPanel = view.findViewById(R.id.popup_progress_v2_curve_memory_panel);
            // The memory curve is found by the card's period id; with no match the title and
            // scores stay unset.
            List<MemoryCurveBean> data = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.PeriodId.eq(cardPeriodId)).list();
            if (data.size() != 0) {
                MemoryCurveBean memoryCurveBean = data.get(0);
                nameTv.setText(memoryCurveBean.getTitle());
                // Scores come from the curve's raw value string through CommonUtil.stringToArray,
                // marked up to finishPeriod.
                memoryPanel.setScore(CommonUtil.stringToArray(memoryCurveBean.getRawValue()), finishPeriod);

            }
            changeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MemorySettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", cardBeanList.get(position).getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    progressPopup_v2.dismiss();
                }
            });
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressPopup_v2.dismiss();
                }
            });
            // Restart is offered only once at least one period is finished.
            if (finishPeriod == 0) {
                restartTv.setVisibility(View.GONE);
            } else {
                restartTv.setVisibility(View.VISIBLE);
                restartTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restart clears progress and inversion fields, stamps finish_at with the
                        // current time in seconds, saves, writes the learn record and redraws the
                        // row.
                        CardBean cardBean = cardBeanList.get(position);
                        cardBean.setFinish_period(0);
                        cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                        cardBean.setInversion_period(0);
                        cardBean.setInversion_time(0);
                        cardBeanDao.update(cardBean);
                        periodCircle.setData(allPeriod, 0);
                        saveCardLearnPeriod(cardBean);
                        progressPopup_v2.dismiss();
                        notifyItemChanged(getAdapterPosition());
                    }
                });
            }
            quiteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quit returns the card to not learned: status 0, progress 0, show_type 1 for
                    // DIY and 5 otherwise, then the icon replaces the circle.
                    CardBean cardBean = cardBeanList.get(position);
                    cardBean.setCard_status(0);
                    cardBean.setFinish_period(0);
                    if (CommonUtil.isDIY(cardBean) == 1) {
                        cardBean.setShow_type(1);
                    } else {
                        cardBean.setShow_type(5);
                    }
                    cardBeanDao.update(cardBean);
                    periodCircle.setVisibility(View.GONE);
                    cardIvLearn.setVisibility(View.VISIBLE);
                    // A "change_card_number" broadcast with broadcast_type "quit" tells other
                    // receivers the learning count changed.
                    Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
                    intent.putExtra("broadcast_type", "quit");
                    mContext.sendBroadcast(intent);
                    quitLearnPeriod(cardBean);
                    progressPopup_v2.dismiss();
                }
            });
        }

        /**
         * Inserts or updates the card's learn-period record with review action "9", isSync 2, the
         * user's period id and the package version; userBean must be loaded, since its period id
         * is read.
         */
        private void saveCardLearnPeriod(CardBean cardBean) {
            if (cardBean != null) {
                // The version number is 1 unless the card's package is found, in which case its
                // version_no is used.
                int package_version_no = 1;
                if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
                    package_version_no = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0).getVersion_no();
                }
                // One record per card_uuid is assumed: with none, a new one is inserted; otherwise
                // the first match is updated.
                if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {
                    Log.i(TAG, "saveCardLearnPeriod: 没有该数据");
                    CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                    cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                    cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                    cardLearnPeriod.setReview_action("9");
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setPackage_learn_times(0);
                    cardLearnPeriod.setPackage_version_no(package_version_no);
                    cardLearnPeriod.setIs_finished(0);
                    cardLearnPeriod.setAdd_way(0);
                    cardLearnPeriod.setIsSync(2);
                    cardLearnPeriodDao.insert(cardLearnPeriod);
                } else {
                    Log.i(TAG, "saveCardLearnPeriod: 有该数据");
                    CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
                    cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                    cardLearnPeriod.setReview_action("9");
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setPackage_learn_times(0);
                    cardLearnPeriod.setPackage_version_no(package_version_no);
                    cardLearnPeriod.setIs_finished(0);
                    cardLearnPeriod.setAdd_way(0);
                    cardLearnPeriod.setIsSync(2);
                    cardLearnPeriodDao.update(cardLearnPeriod);
                }
            } else {
                Log.i(TAG, "saveCardLearnPeriod: CardBean 为空" + cardBean);
            }

        }

        /**
         * Marks the card's learn-period record with isSync 3, inserting a record holding only the
         * uuid and that flag when none exists.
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

        /**
         * The dialog is created and shown first, then the close button and the card pager are
         * wired into its view.
         */
        private void showPreviewDialog(int position) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_preview_all, null, false);
            initPreviewDialog(view);
            closePreviewDialog(view);
            initPreViewRecyclerView(view, position);

        }

        /**
         * Fills the preview with a horizontal pager over the visible cards, snapping one card per
         * page and opening at the tapped index.
         */
        private void initPreViewRecyclerView(View view, int position) {
            RecyclerView previewRecyclerview = view.findViewById(R.id.dialog_preview_all_rv_main);
            CardSizeUtil.initCardListLayoutParams(previewRecyclerview);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            previewRecyclerview.setLayoutManager(linearLayoutManager);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(previewRecyclerview);
            // Scrolls to the tapped card before the adapter is attached, through
            // CardListCommonUtil.scrollToCenter.
            CardListCommonUtil.scrollToCenter(previewRecyclerview, position);
            previewRecyclerview.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(5), 2));
            // The preview adapter gets the visible card list, the start index, its size and the
            // shared player manager.
            final PreViewAdapter preViewAdapter = new PreViewAdapter(cardBeanList, mContext, position,
                    "", cardBeanList.size(), "packFragment",exoPlayerManager);
            previewRecyclerview.setAdapter(preViewAdapter);
            previewRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.i(TAG, "onScrollStateChanged: " + newState);
                    // State 0 is RecyclerView's idle state, reached when a swipe has settled.
                    if (newState == 0) {
                        int choosePosition = linearLayoutManager.findLastVisibleItemPosition();
                        preViewAdapter.setShowPosition(choosePosition);
                        final int finalChoosePosition = choosePosition;
                        UiUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the pager settles with item 3 as the last visible one, show
                                // position becomes 3 and item 2 is refreshed with payload 0.
                                preViewAdapter.notifyItemChanged(finalChoosePosition - 1, 0);
                            }
                        });
                    }
                }
            });
        }

        /**
         * Closing redraws the list, clears previewDialog so the next tap can open a new preview,
         * stops card audio and releases every video player.
         */
        private void closePreviewDialog(View view) {
            ImageView iv_close = view.findViewById(R.id.dialog_preview_all_iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDataSetChanged();
                    previewDialog.dismiss();
                    previewDialog = null;
                    CardAudioPlayer.getInstance().stopAudio();
                    exoPlayerManager.releaseAllPlayers();
                }
            });
        }

        /**
         * Makes a full-screen dialog with no decor padding and the PreviewDialog style.
         */
        private void initPreviewDialog(View view) {
            previewDialog = new AlertDialog.Builder(mContext, R.style.PreviewDialog).create();
            Window window = previewDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            previewDialog.setView(view);
            // Not cancelable, so back presses and outside taps do not dismiss it; only the close
            // button, which also clears previewDialog, ends it.
            previewDialog.setCancelable(false);
            previewDialog.show();
        }

        private void showNetState(String message, int viewType) {
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            View view2 = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null, false);
            dialog.setView(view2);
            TextView tvMessage = view2.findViewById(R.id.dialog_delete_text);
            TextView tvYes = view2.findViewById(R.id.dialog_delete_tv_yes);
            TextView tvNo = view2.findViewById(R.id.dialog_delete_tv_no);
            tvMessage.setText("您正处在移动网络中，确定下载视频？");
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }


        /**
         * Shows the card options popup: two or three text options chosen by showType, faded and
         * scaled in over 200 ms.
         */
        private void showLongClickPopup(int showType, final int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_long_click_options, null, false);
            // The fourth argument makes the popup focusable, so it takes touches and key events
            // while shown.
            longClickPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            longClickPopup.setAnimationStyle(R.style.anim_popup_in_alpha_scale);
            longClickPopup.showAsDropDown(view);
            popupRlMain = view.findViewById(R.id.popup_long_click_options_rl_main);
            popupLlMain = view.findViewById(R.id.popup_long_click_options_ll_main);
            TextView tvFirst = view.findViewById(R.id.popup_long_click_options_tv_edit);
            TextView tvSecond = view.findViewById(R.id.popup_long_click_options_tv_delete);
            TextView tvThird = view.findViewById(R.id.popup_long_click_options_tv_three);
            View viewDivider = view.findViewById(R.id.popup_long_click_options_view);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 0.5f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 0.5f, 1f);
            ObjectAnimator animatorAlphaLl = ObjectAnimator.ofFloat(popupLlMain, "alpha", 0f, 1f);
            ObjectAnimator animatorAlphaRl = ObjectAnimator.ofFloat(popupRlMain, "alpha", 0f, 1f);
            AnimatorSet setShowAll = new AnimatorSet();
            setShowAll.play(animatorX).with(animatorY).with(animatorAlphaLl).with(animatorAlphaRl);
            setShowAll.setDuration(200);
            setShowAll.start();
            // Tapping the area around the options plays the reverse animation and dismisses the
            // popup when it ends.
            popupRlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 1f, 0.6f);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 1f, 0.6f);
                    ObjectAnimator animatorAlphaLl = ObjectAnimator.ofFloat(popupLlMain, "alpha", 1f, 0f);
                    ObjectAnimator animatorAlphaRl = ObjectAnimator.ofFloat(popupRlMain, "alpha", 1f, 0f);
                    AnimatorSet setHideAll = new AnimatorSet();
                    setHideAll.play(animatorX).with(animatorY).with(animatorAlphaLl).with(animatorAlphaRl);
                    setHideAll.setDuration(200);
                    setHideAll.start();
                    // The listener is added just after start; onAnimationEnd still arrives after
                    // the 200 ms run.
                    setHideAll.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            longClickPopup.dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            });
            // Types 0 to 3 (DIY cards) add a third option for delete; in every type the first
            // option is hide or unhide and the second is finish or relearn.
            switch (showType) {
                case 0:
                    tvFirst.setText(CommonUtil.getGlobalizationString(mContext, R.string.hided));
                    tvSecond.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui));
                    viewDivider.setVisibility(View.VISIBLE);
                    tvThird.setVisibility(View.VISIBLE);
                    tvThird.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete));
                    break;
                case 1:
                    tvFirst.setText(CommonUtil.getGlobalizationString(mContext, R.string.un_hide));
                    tvSecond.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui));
                    viewDivider.setVisibility(View.VISIBLE);
                    tvThird.setVisibility(View.VISIBLE);
                    tvThird.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete));
                    break;
                case 2:
                    tvFirst.setText(CommonUtil.getGlobalizationString(mContext, R.string.hided));
                    tvSecond.setText(CommonUtil.getGlobalizationString(mContext, R.string.relearn));
                    viewDivider.setVisibility(View.VISIBLE);
                    tvThird.setVisibility(View.VISIBLE);
                    tvThird.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete));
                    break;
                case 3:
                    tvFirst.setText(CommonUtil.getGlobalizationString(mContext, R.string.un_hide));
                    tvSecond.setText(CommonUtil.getGlobalizationString(mContext, R.string.relearn));
                    viewDivider.setVisibility(View.VISIBLE);
                    tvThird.setVisibility(View.VISIBLE);
                    tvThird.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete));
                    break;
                case 4:
                    tvFirst.setText(CommonUtil.getGlobalizationString(mContext, R.string.hided));
                    tvSecond.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui));
                    break;
                case 5:
                    tvFirst.setText(CommonUtil.getGlobalizationString(mContext, R.string.un_hide));
                    tvSecond.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui));
                    break;
                case 6:
                    tvFirst.setText(CommonUtil.getGlobalizationString(mContext, R.string.hided));
                    tvSecond.setText(CommonUtil.getGlobalizationString(mContext, R.string.relearn));
                    break;
                case 7:
                    tvFirst.setText(CommonUtil.getGlobalizationString(mContext, R.string.un_hide));
                    tvSecond.setText(CommonUtil.getGlobalizationString(mContext, R.string.relearn));
                    break;
            }
            tvFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longClickPopup.dismiss();
                    // The action is chosen by comparing the shown label with the localized
                    // strings, so a label set by the switch decides the action: "hided" hides, any
                    // other label unhides.
                    if (tvFirst.getText().toString().equals(CommonUtil.getGlobalizationString(mContext, R.string.hided))) {
                        learningHideCard(position);
                    } else {
                        hideCancelCard(position);
                    }

                }
            });
            tvSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second option finishes the card when it reads "finished_yi_xue_hui" and
                    // relearns it otherwise.
                    if (tvSecond.getText().toString().equals(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui))) {
                        longClickPopup.dismiss();
                        finishCard(position);
                    } else {
                        longClickPopup.dismiss();
                        finishReLearnCard(position);
                    }
                }
            });
            tvThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longClickPopup.dismiss();
                    learningDeleteCard(position);
                }
            });
        }

        /**
         * Hides a card: ignore becomes 1 and show_type becomes 11 or 12 for finished cards and 7
         * or 4 for others, non-DIY first; then the row is redrawn and the hide is recorded.
         */
        private void learningHideCard(int position) {
            CardBean cardBean = cardBeanList.get(position);
            int DIY = CommonUtil.isDIY(cardBean);
            cardBean.setIgnore(1);
            if (cardBean.getCard_status() == 2) {
                if (DIY == 0) {
                    cardBean.setShow_type(11);
                } else if (DIY == 1) {
                    cardBean.setShow_type(12);
                }
            } else {
                if (DIY == 0) {
                    cardBean.setShow_type(7);
                } else if (DIY == 1) {
                    cardBean.setShow_type(4);
                }
            }
            cardBeanDao.update(cardBean);
            // Turns the list index into a row: with 2 packages, index 1 is row 1 + 2 + 2 = 5; the
            // constructor keeps at most three packages, so both package branches give index + P +
            // 2, and with no packages it is index + 1.
            if (packageBeanList.size()>0&&packageBeanList.size()<=3){
                notifyItemChanged(position + packageBeanList.size()+ 1+1);
            }else if (packageBeanList.size()>3){
                notifyItemChanged(position + 3+ 1+1);
            }else if (packageBeanList.size()<=0){
                notifyItemChanged(position + 1);
            }

            // Type 0 sets ignore 1 on the learn-period record.
            changeCardLearnPeriod(cardBean, 0);
        }

        /**
         * Unhides a card: ignore 0, show_type 10 or 9 for finished cards and 5 or 1 for others,
         * non-DIY first, then the row, record and package are updated.
         */
        private void hideCancelCard(int position) {
            CardBean cardBean = cardBeanList.get(position);
            List<PackageBean> packages = packageBeanDao.queryBuilder().
                    where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).
                    list();
            // Expects the card's package to exist, because the first query result is read without
            // a check.
            PackageBean packageBean = packages.get(0);
            cardBean.setIgnore(0);
            int DIY = CommonUtil.isDIY(cardBean);
            if (cardBean.getCard_status() == 2) {
                if (DIY == 0) {
                    cardBean.setShow_type(10);
                } else if (DIY == 1) {
                    cardBean.setShow_type(9);
                }
            } else {
                if (DIY == 0) {
                    cardBean.setShow_type(5);
                } else if (DIY == 1) {
                    cardBean.setShow_type(1);
                }
            }
            cardBeanDao.update(cardBean);
            if (packageBeanList.size()>0&&packageBeanList.size()<=3){
                notifyItemChanged(position + packageBeanList.size() + 1 + 1);
            }else if (packageBeanList.size()>3){
                notifyItemChanged(position + 3+ 1+1);
            }else if (packageBeanList.size()<=0){
                notifyItemChanged(position + 1);
            }
            // Type 3 sets ignore 2 on the learn-period record.
            changeCardLearnPeriod(cardBean, 3);
            packageBean.setRank_number(System.currentTimeMillis() / 1000);
            // The package moves up by rank_number, and a finished package (status 3) is reopened
            // as status 2 with isUpdate 1 when the unhidden card is not finished.
            if (packageBean.getStatus() == 3) {
                if (cardBean.getCard_status() != 2) {
                    packageBean.setStatus(2);
                    packageBean.setIsUpdate(1);
                }
            }
            packageBeanDao.update(packageBean);
        }

        private void learningQuitCard(int position) {
            CardBean cardBean = cardBeanList.get(position);
            cardBean.setCard_status(0);
            cardBean.setFinish_period(0);
            cardBean.setInversion_period(0);
            cardBean.setInversion_time(0);
            cardBean.getShow_type();
            int DIY = 0;
            if (cardBean.getPackage_uuid() != null) {
                if (packageBeanDao.
                        queryBuilder().
                        where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).
                        list().size() != 0) {
                    List<PackageBean> packageBeanList = packageBeanDao.
                            queryBuilder().
                            where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).
                            list();
                    PackageBean packageBean = packageBeanList.get(0);
                    DIY = packageBean.getDIY();
                }
            }
            if (DIY == 0) {
                if (cardBean.getShow_type() == 6) {
                    cardBean.setShow_type(5);
                }
                if (cardBean.getShow_type() == 8) {
                    cardBean.setShow_type(7);
                }
            }
            if (DIY == 1) {
                if (cardBean.getShow_type() == 3) {
                    cardBean.setShow_type(4);
                }
                if (cardBean.getShow_type() == 2) {
                    cardBean.setShow_type(1);
                }
            }
            cardBeanDao.update(cardBean);
            if (packageBeanList.size()>0&&packageBeanList.size()<=3){
                notifyItemChanged(position + packageBeanList.size() + 1 + 1);
            }else if (packageBeanList.size()>3){
                notifyItemChanged(position + 3+ 1+1);
            }else if (packageBeanList.size()<=0){
                notifyItemChanged(position + 1);
            }

            if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {
                CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                cardLearnPeriod.setIsSync(3);
                cardLearnPeriodDao.insert(cardLearnPeriod);
                Log.i(TAG, "learningQuitCard: 没有数据插入");
            } else {
                CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
                cardLearnPeriod.setIsSync(3);
                cardLearnPeriodDao.update(cardLearnPeriod);
                Log.i(TAG, "learningQuitCard: 有数据更新");
            }
        }

        /**
         * Restarts a card from period 0 as learning and visible, unless the learning limit blocks
         * a card that is not already learning.
         */
        private void finishReLearnCard(int position) {
            CardBean cardBean = cardBeanList.get(position);
            // The limit applies only when the card is not in status 1, the user is not VIP and
            // CommonUtil.canNotLearnCard reports the limit.
            if (cardBean.getCard_status() != 1 && !CommonUtil.isVIP() && CommonUtil.canNotLearnCard(cardBean)) {
                showLimitedDialog();
            } else {
                int DIY = CommonUtil.isDIY(cardBean);
                if (DIY == 1) {
                    cardBean.setShow_type(1);
                } else {
                    cardBean.setShow_type(5);
                }
                cardBean.setCard_status(1);
                cardBean.setFinish_period(0);
                cardBean.setIgnore(0);
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                cardBeanDao.update(cardBean);
                if (packageBeanList.size()>0&&packageBeanList.size()<=3){
                    notifyItemChanged(position + packageBeanList.size() + 1 + 1);
                }else if (packageBeanList.size()>3){
                    notifyItemChanged(position + 3+ 1+1);
                }else if (packageBeanList.size()<=0){
                    notifyItemChanged(position + 1);
                }
                // Type 1 writes ignore 2, review action "11", isSync 2 and the reset progress to
                // the learn-period record.
                changeCardLearnPeriod(cardBean, 1);
                // A finished package (status 3) is reopened as status 2 with isUpdate 1; any found
                // package is moved up by rank_number.
                PackageBean packageBean = CommonUtil.getPackageBean(cardBean.getPackage_uuid());
                if (packageBean != null) {
                    packageBean.setRank_number(System.currentTimeMillis() / 1000);
                    if (packageBean.getStatus() == 3) {
                        packageBean.setStatus(2);
                        packageBean.setIsUpdate(1);
                    }
                    packageBeanDao.update(packageBean);
                }
            }
        }

        /**
         * Card deletion always goes through the confirmation dialog.
         */
        private void learningDeleteCard(int position) {
            final CardBean cardBean = cardBeanList.get(position);
            showDialog(cardBean, position);

        }

        /**
         * Confirm dialog for deleting a card; adapterPosition here is the index into cardBeanList.
         */
        private void showDialog(final CardBean cardBean, final int adapterPosition) {
            final AlertDialog deleteDialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window window = deleteDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View view2 = View.inflate(mContext, R.layout.dialog_delete, null);
            TextView messageText = view2.findViewById(R.id.dialog_delete_text);
            TextView yesText = view2.findViewById(R.id.dialog_delete_tv_yes);
            TextView noText = view2.findViewById(R.id.dialog_delete_tv_no);
            yesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card leaves the visible list before the database work, and the whole
                    // list redraws so row indexes are recomputed.
                    cardBeanList.remove(adapterPosition);
                    notifyDataSetChanged();
                    if ((packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0)) {
                        PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
                        // Packages with packageUpType 2 have the card row deleted outright.
                        if (packageBean.getPackageUpType() == 2) {
                            cardBeanDao.delete(cardBean);
                        } else {
                            // Otherwise a card with cardUpType 0 or 1 is kept but marked 5, and
                            // its package gets packageOnlyCard 1; rows marked 5 are left out of
                            // the package counts and the finish check. A cardUpType 2 card is
                            // deleted.
                            if ((cardBean.getCardUpType() == 1 || cardBean.getCardUpType() == 0)) {
                                packageBean.setPackageOnlyCard(1);
                                packageBeanDao.update(packageBean);
                                cardBean.setCardUpType(5);
                                cardBeanDao.update(cardBean);
                            } else if (cardBean.getCardUpType() == 2) {
                                cardBeanDao.delete(cardBean);
                            }
                        }
                    }
                    deleteDialog.dismiss();
                }
            });
            noText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setView(view2);
            deleteDialog.setCanceledOnTouchOutside(false);
            deleteDialog.show();
        }

        /**
         * Guards the finish action with the same learning-limit rule as relearning before asking
         * for confirmation.
         */
        private void finishCard(int position) {
            CardBean cardBean = cardBeanList.get(position);
            if (cardBean.getCard_status() != 1 && !CommonUtil.isVIP() && CommonUtil.canNotLearnCard(cardBean)) {
                showLimitedDialog();
            } else {
                showFinishDialog(position);
            }
        }

        /**
         * Confirm dialog that moves a card to its last period, or finishes it when it is already
         * there.
         */
        private void showFinishDialog(final int adapterPosition) {
            final CardBean cardBean = cardBeanList.get(adapterPosition);
            final AlertDialog finishDialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window window = finishDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View view2 = View.inflate(mContext, R.layout.dialog_delete, null);
            TextView messageText = view2.findViewById(R.id.dialog_delete_text);
            TextView yesText = view2.findViewById(R.id.dialog_delete_tv_yes);
            TextView noText = view2.findViewById(R.id.dialog_delete_tv_no);
            messageText.setText(CommonUtil.getGlobalizationString(mContext, R.string.easy_to_finish));
            noText.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_cancel));
            yesText.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_confirm));
            noText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishDialog.dismiss();
                }
            });
            yesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With 6 periods the last index is 5: a card at 5 moves to 6 and becomes
                    // finished (status 2); a card at 2 jumps to 5 and stays learning (status 1).
                    int allPeriod = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
                    int finishPeriod = cardBean.getFinish_period();
                    int lastPeriod = allPeriod - 1;
                    if (finishPeriod == lastPeriod) {
                        cardBean.setFinish_period(allPeriod);
                        cardBean.setCard_status(2);
                        // Finished DIY cards get 12 when hidden and 9 otherwise; finished non-DIY
                        // cards get 11 and 10.
                        if (CommonUtil.isDIY(cardBean) == 1) {
                            if (cardBean.getIgnore() == 1) {
                                cardBean.setShow_type(12);
                            } else {
                                cardBean.setShow_type(9);
                            }
                        } else {
                            if (cardBean.getIgnore() == 1) {
                                cardBean.setShow_type(11);
                            } else {
                                cardBean.setShow_type(10);
                            }
                        }
                    } else {
                        cardBean.setCard_status(1);
                        cardBean.setFinish_period(lastPeriod);
                    }
                    cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                    cardBeanDao.update(cardBean);
                    if (packageBeanList.size()>0&&packageBeanList.size()<=3){
                        notifyItemChanged(adapterPosition + packageBeanList.size() + 1 + 1);
                    }else if (packageBeanList.size()>3){
                        notifyItemChanged(adapterPosition + 3+ 1+1);
                    }else if (packageBeanList.size()<=0){
                        notifyItemChanged(adapterPosition + 1);
                    }
                    // Type 2 records review action "13" with isSync 2, then the package is checked
                    // for completion with the card's new progress.
                    changeCardLearnPeriod(cardBean, 2);
                    packageIsFinish(cardBean.getPackage_uuid(), allPeriod, cardBean.getFinish_period());
                    finishDialog.dismiss();
                }
            });
            finishDialog.setView(view2);
            finishDialog.setCanceledOnTouchOutside(false);
            finishDialog.show();
        }

        /**
         * Full-screen dialog explaining the learning limit; its confirm button opens MyVIPActivity
         * through UiUtil.startActivity and the cancel and close controls only dismiss.
         */
        private void showLimitedDialog() {
            final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            View view = View.inflate(mContext, R.layout.dialog_two_option, null);
            TextView tvTitle = view.findViewById(R.id.dialog_two_option_tv_title);
            TextView tvContent = view.findViewById(R.id.dialog_two_option_tv_content);
            TextView tvYes = view.findViewById(R.id.dialog_two_option_tv_yes);
            TextView tvNo = view.findViewById(R.id.dialog_two_option_tv_no);
            FrameLayout flClose = view.findViewById(R.id.dialog_two_option_fl_close);
            flClose.setVisibility(View.VISIBLE);
            tvTitle.setText(CommonUtil.getGlobalizationString(mContext, R.string.learning_card_limit));
            tvContent.setText(CommonUtil.getGlobalizationString(mContext, R.string.vip_no_limit));
            tvNo.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_cancel));
            tvYes.setText(CommonUtil.getGlobalizationString(mContext, R.string.join_vip));
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtil.startActivity(new Intent(mContext, MyVIPActivity.class));
                    dialog.dismiss();
                }
            });
            flClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setView(view);
            dialog.show();
        }

        /**
         * Writes the learn-period record for one card action: type 0 hide, 3 unhide, 1 relearn, 2
         * finish; types 0 and 3 change only the ignore field.
         */
        private void changeCardLearnPeriod(CardBean cardBean, int type) {
            String reviewAction = null;
            int iSync = 0;
            switch (type) {
                case 0:
                    break;
                case 1:
                    iSync = 2;
                    reviewAction = "11";
                    break;
                case 2:
                    reviewAction = "13";
                    iSync = 2;
                    break;
                case 3:
                    break;
            }
            // is_finished is 1 only for finished cards (status 2).
            int isFinish = 0;
            if (cardBean.getCard_status() == 2) {
                isFinish = 1;
            }
            // With no record for this card_uuid a new one is built; otherwise the first match is
            // updated.
            if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {
                CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                // Hide stores ignore 1; unhide and relearn store ignore 2.
                if (type == 0) {
                    cardLearnPeriod.setIgnore(1);
                } else if (type == 3) {
                    cardLearnPeriod.setIgnore(2);
                } else if (type == 1) {
                    cardLearnPeriod.setIgnore(2);
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setIs_finished(isFinish);
                    cardLearnPeriod.setReview_action(reviewAction);
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setIsSync(iSync);
                } else {
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setPeriod_id(CommonUtil.getUserPeriodId());
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setPackage_learn_times(0);
                    cardLearnPeriod.setPackage_version_no(CommonUtil.getPackageVersionNo(cardBean.getPackage_uuid()));
                    cardLearnPeriod.setReview_action(reviewAction);
                    cardLearnPeriod.setIs_finished(isFinish);
                    cardLearnPeriod.setAdd_way(1);
                    cardLearnPeriod.setIsSync(iSync);
                }
                cardLearnPeriodDao.insert(cardLearnPeriod);
            } else {
                // An existing record keeps its period id, version and add_way; only progress,
                // action and sync fields change.
                CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
                cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                if (type == 0) {
                    cardLearnPeriod.setIgnore(1);
                } else if (type == 3) {
                    cardLearnPeriod.setIgnore(2);
                } else if (type == 1) {
                    cardLearnPeriod.setIgnore(2);
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setIs_finished(isFinish);
                    cardLearnPeriod.setReview_action(reviewAction);
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setIsSync(iSync);
                } else {
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setIs_finished(isFinish);
                    cardLearnPeriod.setReview_action(reviewAction);
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setIsSync(iSync);
                }
                cardLearnPeriodDao.update(cardLearnPeriod);
            }
        }

        /**
         * Marks the package finished (status 3, isUpdate 1, new rank_number) once the card just
         * reached its last period and no visible card of the package is still unlearned or
         * learning.
         */
        private void packageIsFinish(String package_uuid, int allPeriod, int finishPeriod) {
            if (allPeriod == finishPeriod) {
                if (!TextUtils.isEmpty(package_uuid)) {
                    // Counts visible, non-draft cards not marked 5 whose status is 0 or 1; whereOr
                    // joins the two status tests as one group combined with the other conditions.
                    List<CardBean> listLearn = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).
                            where(CardBeanDao.Properties.Ignore.eq(0)).where(CardBeanDao.Properties.Draft.eq(0)).
                            where(CardBeanDao.Properties.CardUpType.notEq(5)).
                            whereOr(CardBeanDao.Properties.Card_status.eq(0), CardBeanDao.Properties.Card_status.eq(1)).
                            list();
                    // The package must also have at least one visible finished card.
                    List<CardBean> listFinish = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).
                            where(CardBeanDao.Properties.Ignore.eq(0)).where(CardBeanDao.Properties.Card_status.eq(2)).
                            list();
                    if (listLearn.size() == 0) {
                        if (listFinish.size() != 0) {
                            PackageBean packageBean = CommonUtil.getPackageBean(package_uuid);
                            if (packageBean != null) {
                                packageBean.setStatus(3);
                                packageBean.setIsUpdate(1);
                                packageBean.setRank_number(System.currentTimeMillis() / 1000);
                                packageBeanDao.update(packageBean);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holder for one package row: shows name, status badge, counts and image, opens the package on
     * tap and offers edit, open, relearn, close or delete on long press.
     */
    class PackageViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {
        private RoundedImageView packageImage;
        private TextView packageName;
        private TextView packageState;
        private TextView packageLearnName;
        private TextView packageLearningName;
        private TextView packageLearnNumber;
        private TextView packageLearningNumber;
        private ImageView imageDIY;
        private ImageView ivPoint;
        private ImageView imageState;
        private RelativeLayout noState;
        private RelativeLayout State;
        private String IMAGE_URL;
        private Context mContext;
        private OnItemClickListener onItemClickListener;
        private PopupWindow longClickPopup;
        private LinearLayout popupLlMain;
        private RelativeLayout popupRlMain;
        private CardBeanDao cardBeanDao;
        /**
         * Obtained from the DAO session when the holder is created.
         */
        private PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        private CardLearnPeriodDao cardLearnPeriodDao;
        /**
         * The learn label text from the layout, kept so a row reused after a closed package can
         * get it back.
         */
        private CharSequence learnLabel;

        public PackageViewHolder(Context context, View realContentView) {
            super(realContentView);
            mContext = context;
            realContentView.setOnClickListener(this);
            realContentView.setOnLongClickListener(this);
            cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
            cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
            packageImage = realContentView.findViewById(R.id.item_pack_iv);
            packageName = realContentView.findViewById(R.id.item_pack_tv_name);
            packageState = realContentView.findViewById(R.id.textView_icon_search);
            packageLearnName = realContentView.findViewById(R.id.item_pack_tv_learn);
            // Read before any binding, so it is the layout's own text rather than the "total
            // cards" text set for closed packages.
            learnLabel = packageLearnName.getText();
            packageLearningName = realContentView.findViewById(R.id.item_pack_tv_learning);
            packageLearnNumber = realContentView.findViewById(R.id.item_pack_tv_learn_number);
            packageLearningNumber = realContentView.findViewById(R.id.item_pack_tv_learning_number);
            imageDIY = realContentView.findViewById(R.id.item_pack_iv_self);
            ivPoint = realContentView.findViewById(R.id.item_pack_iv_point);
            imageState = realContentView.findViewById(R.id.imageView_icon_search);
            noState = realContentView.findViewById(R.id.no_state);
            State = realContentView.findViewById(R.id.state);
        }

        @Override
        public void onClick(View v) {
            ivPoint.setVisibility(View.GONE);
            // Package rows start at row 1, so the list index is the row minus 1.
            PackageBean packageBean = packageBeanList.get(getAdapterPosition() - 1);
            packageBean.setHasUpdate(0);
            packageBeanDao.update(packageBean);
            Log.i("点击事件,卡包跳转", "onItemClick: ");
            Intent intent = new Intent(mContext, PackageDetailedActivity.class);
            intent.putExtra("package_id", packageBeanList.get(getAdapterPosition() - 1).getPackage_uuid());
            // The position and DIY flag are passed as strings.
            intent.putExtra("position", getAdapterPosition() - 1 + "");
            intent.putExtra("DIY", String.valueOf(packageBeanList.get(getAdapterPosition() - 1).getDIY()));
            mContext.startActivity(intent);
        }

        @Override
        public boolean onLongClick(View v) {
            switch (packageBeanList.get(getAdapterPosition() - 1).getStatus()) {
                case 2:
                    showLongClickPopup(0, getAdapterPosition() - 1);
                    break;
                case 3:
                    showLongClickPopup(2, getAdapterPosition() - 1);
                    break;
                case 4:
                    showLongClickPopup(1, getAdapterPosition() - 1);
                    break;
            }
            return true;
        }


        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void setData(final PackageBean packageBean) {
            if (packageBean.getDIY() == 1) {
                imageDIY.setVisibility(View.VISIBLE);
                IMAGE_URL = "http://media-2.cards.example/";
            } else if (packageBean.getDIY() == 0) {
                imageDIY.setVisibility(View.GONE);
                IMAGE_URL = "http://media-2.cards.example/";
            }
            // Status 3 shows the finished badge, status 4 the closed badge; other statuses show
            // the no-state layout instead.
            if (packageBean.getStatus() == 3) {
                imageState.setBackground(mContext.getResources().getDrawable(R.drawable.setting_walnut_fulfill));
                packageState.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_wan));
                State.setVisibility(View.VISIBLE);
                noState.setVisibility(View.GONE);
            } else if (packageBean.getStatus() == 4) {
                imageState.setBackground(mContext.getResources().getDrawable(R.drawable.search_icon_close));
                packageState.setText(CommonUtil.getGlobalizationString(mContext, R.string.closed));
                State.setVisibility(View.VISIBLE);
                noState.setVisibility(View.GONE);
            } else {
                State.setVisibility(View.GONE);
                noState.setVisibility(View.VISIBLE);
            }

            if (packageBean.getName() != null) {
                // The green span covers the first match of keyWord: "ab" in "xabc" colours
                // characters 1 to 3; no match leaves the name plain.
                int start = packageBean.getName().indexOf(keyWord);
                int end = keyWord.length() + start;
                Log.e(TAG, "setDataFront:back " + start + "///" + end + "   start///end");
                SpannableStringBuilder builder = new SpannableStringBuilder(packageBean.getName());
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.systemGreen));
                if (start!=-1){
                    builder.setSpan(greenSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                packageName.setVisibility(View.VISIBLE);
                packageName.setText(builder);
            }else {
                packageName.setVisibility(View.GONE);
            }

            // Closed packages show one total of non-draft cards not marked 5 under a fixed label;
            // other packages show the to-learn (status 0) and learning (status 1) counts of
            // visible cards.
            if (packageBean.getStatus() == 4) {
                int allCard = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid())).
                        where(CardBeanDao.Properties.CardUpType.notEq(5)).
                        where(CardBeanDao.Properties.Draft.eq(0)).
                        list().size();
                packageLearningName.setVisibility(View.GONE);
                packageLearningNumber.setVisibility(View.GONE);
                packageLearnName.setText("卡片总数");
                packageLearnNumber.setText(allCard + "");
            } else {
                packageLearningName.setVisibility(View.VISIBLE);
                packageLearningNumber.setVisibility(View.VISIBLE);
                packageLearnName.setText(learnLabel);
                int learn = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid())).
                        where(CardBeanDao.Properties.Card_status.eq(0)).
                        where(CardBeanDao.Properties.Ignore.eq(0)).
                        where(CardBeanDao.Properties.Draft.eq(0)).
                        where(CardBeanDao.Properties.CardUpType.notEq(5)).
                        list().size();
                packageLearnNumber.setText(learn + "");

                int learning = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid())).
                        where(CardBeanDao.Properties.Card_status.eq(1)).
                        where(CardBeanDao.Properties.Ignore.eq(0)).
                        where(CardBeanDao.Properties.Draft.eq(0)).
                        where(CardBeanDao.Properties.CardUpType.notEq(5)).
                        list().size();
                packageLearningNumber.setText(learning + "");
            }

            String local_image = packageBean.getLocal_image();
            String image = packageBean.getImage();
            // A local image that parses as an integer is loaded as a resource id; any other value
            // falls to the catch and is loaded as a URI.
            if (!TextUtils.isEmpty(local_image)){
                try{
                    int imageId = Integer.valueOf(local_image).intValue();
                    Glide.with(mContext).load(imageId).error(R.mipmap.error_image).into(packageImage);
                }catch (Exception e){
                    Log.e("Error", "Error: "+e);
                    Glide.with(mContext).load(Uri.parse(local_image)).error(R.mipmap.error_image).into(packageImage);
                }
            } else{
                // Without a local image, the remote image name is appended to IMAGE_URL; with
                // neither, the error image is loaded.
                if (!TextUtils.isEmpty(image)) {
                    Glide.with(mContext).load(IMAGE_URL + image).error(R.mipmap.error_image).into(packageImage);
                } else {
                    Glide.with(mContext).load(R.mipmap.error_image).error(R.mipmap.error_image).into(packageImage);
                }
            }

            // hasUpdate 1 shows the dot.
            if (packageBean.getHasUpdate() == 1) {
                ivPoint.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Same animated options popup as for cards, with two options whose labels and actions
         * depend on showType.
         */
        private void showLongClickPopup(int showType, final int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_long_click_options, null, false);
            // Unlike the card popup this one is created without the focusable flag.
            longClickPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            longClickPopup.setAnimationStyle(R.style.anim_popup_in_alpha_scale);
            longClickPopup.showAsDropDown(view);
            popupRlMain = view.findViewById(R.id.popup_long_click_options_rl_main);
            popupLlMain = view.findViewById(R.id.popup_long_click_options_ll_main);
            TextView tvEdit = view.findViewById(R.id.popup_long_click_options_tv_edit);
            TextView tvDelete = view.findViewById(R.id.popup_long_click_options_tv_delete);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 0.5f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 0.5f, 1f);
            ObjectAnimator animatorAlphaLl = ObjectAnimator.ofFloat(popupLlMain, "alpha", 0f, 1f);
            ObjectAnimator animatorAlphaRl = ObjectAnimator.ofFloat(popupRlMain, "alpha", 0f, 1f);
            AnimatorSet setShowAll = new AnimatorSet();
            setShowAll.play(animatorX).with(animatorY).with(animatorAlphaLl).with(animatorAlphaRl);
            setShowAll.setDuration(200);
            setShowAll.start();
            popupRlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 1f, 0.6f);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 1f, 0.6f);
                    ObjectAnimator animatorAlphaLl = ObjectAnimator.ofFloat(popupLlMain, "alpha", 1f, 0f);
                    ObjectAnimator animatorAlphaRl = ObjectAnimator.ofFloat(popupRlMain, "alpha", 1f, 0f);
                    AnimatorSet setHideAll = new AnimatorSet();
                    setHideAll.play(animatorX).with(animatorY).with(animatorAlphaLl).with(animatorAlphaRl);
                    setHideAll.setDuration(200);
                    setHideAll.start();
                    setHideAll.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            longClickPopup.dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            });
            // showType 0 reads edit and delete, 1 open and delete, 2 relearn and delete.
            if (showType == 0) {
                tvEdit.setText(CommonUtil.getGlobalizationString(mContext, R.string.edit_deck));
                tvDelete.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete_deck));
            } else if (showType == 1) {
                tvEdit.setText(CommonUtil.getGlobalizationString(mContext, R.string.open_deck));
                tvDelete.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete_deck));
            } else if (showType == 2) {
                tvEdit.setText(CommonUtil.getGlobalizationString(mContext, R.string.relearn_deck));
                tvDelete.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete_deck));
            }
            tvEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    longClickPopup.dismiss();
                    // The first option edits, opens or relearns according to showType.
                    if (showType == 0) {
                        editPackage(position);
                    } else if (showType == 1) {
                        openPackage(position);
                    } else if (showType == 2) {
                        reLearnPackage(position);
                    }
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longClickPopup.dismiss();
                    // For an active package (type 0) the second option goes to the close-or-delete
                    // dialog; for the others it goes straight to deletePackage.
                    if (showType == 0) {
                        closePackage(position);
                    } else {
                        deletePackage(position);
                    }
                }
            });
            popupRlMain.setFocusable(true);
            popupRlMain.setFocusableInTouchMode(true);
            // The key listener consumes every key on the outer area, including back, and only logs
            // a back press.
            popupRlMain.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.i(TAG, "onDismiss: ");
                    }
                    return true;
                }
            });
        }

        /**
         * Opens EditPackageActivity_v2 with the package id in a Bundle under "id", through
         * UiUtil.startActivity.
         */
        private void editPackage(int position) {
            Intent intent = new Intent(mContext, EditPackageActivity_v2.class);
            Bundle bundle = new Bundle();
            bundle.putLong("id", packageBeanList.get(position).getId());
            intent.putExtras(bundle);
            UiUtil.startActivity(intent);
        }

        /**
         * Offers two paths: closing the package, or deleting it through deletePackage. Closing
         * sets status 4, show_type 5 and isUpdate 1. notifyItemChanged is given the adapter row,
         * which is one more than the list index.
         */
        private void closePackage(final int adapterPosition) {
            final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            View view2 = View.inflate(mContext, R.layout.dialog_two_option, null);
            TextView tvTitle = view2.findViewById(R.id.dialog_two_option_tv_title);
            TextView tvContent = view2.findViewById(R.id.dialog_two_option_tv_content);
            TextView tvYes = view2.findViewById(R.id.dialog_two_option_tv_yes);
            TextView tvNo = view2.findViewById(R.id.dialog_two_option_tv_no);
            FrameLayout flClose = view2.findViewById(R.id.dialog_two_option_fl_close);
            flClose.setVisibility(View.VISIBLE);
            tvTitle.setText(CommonUtil.getGlobalizationString(mContext, R.string.confirm_delete_deck));
            // The dialog body shows the package's name.
            tvContent.setText(packageBeanList.get(adapterPosition).getName());
            // The cancel-side button carries the close action and the confirm-side button the
            // direct delete.
            tvNo.setText(CommonUtil.getGlobalizationString(mContext, R.string.close_deck));
            tvYes.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete_directly));
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing keeps the package in the list and only changes its stored state, so
                    // the row is redrawn in place.
                    PackageBean packageBean = packageBeanList.get(adapterPosition);
                    packageBean.setStatus(4);
                    packageBean.setShow_type(5);
                    packageBean.setIsUpdate(1);
                    packageBeanDao.update(packageBean);
                    notifyItemChanged(adapterPosition + 1);
                    dialog.dismiss();

                }
            });
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePackage(adapterPosition);
                    dialog.dismiss();
                }
            });
            flClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setView(view2);
            dialog.show();
        }

        /**
         * Reopens a closed package as active (status 2, isUpdate 1) and redraws its row.
         */
        private void openPackage(int position) {
            PackageBean packageBean = null;
            PackageBean openPackageBean;
            // For any valid index this test holds, so the package at that index is used.
            if (position - 1 < packageBeanList.size()) {
                openPackageBean = packageBeanList.get(position);
            } else {
                openPackageBean = packageBean;
            }

            PackageBean openPackageBean1 = openPackageBean;
            int DIY = openPackageBean1.getDIY();
            Log.i("PackageFragment", "卡包类型" + DIY);
            // Non-DIY packages go from show_type 5 to 3, other values stay; DIY packages always
            // get 2.
            if (DIY == 0) {
                if (openPackageBean1.getShow_type() == 5) {
                    openPackageBean1.setShow_type(3);
                }
            } else if (DIY == 1) {
                openPackageBean1.setShow_type(2);
            }

            openPackageBean1.setStatus(2);
            openPackageBean1.setIsUpdate(1);
            packageBeanDao.update(openPackageBean1);
            // The row is the list index plus 1 for the header.
            notifyItemChanged(position + 1);
        }

        /**
         * A DIY package that still has non-draft cards cannot be deleted and only gets an
         * information dialog; empty DIY packages and all other packages go to the confirm dialog.
         */
        private void deletePackage(int position) {
            PackageBean packageBean = packageBeanList.get(position);
            if (packageBean.getDIY() == 1) {
                List<CardBean> list = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid())).where(CardBeanDao.Properties.Draft.eq(0)).list();
                if (list.size() == 0) {
                    showDialogSearch(position);

                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage(CommonUtil.getGlobalizationString(mContext, R.string.deck_cards))
                            .setNegativeButton(CommonUtil.getGlobalizationString(mContext, R.string.memory_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                }
            } else {
                showDialogSearch(position);
            }
        }

        /**
         * Confirm dialog for deleting a package; adapterPosition is the index into
         * packageBeanList.
         */
        private void showDialogSearch(final int adapterPosition) {

            final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View view = View.inflate(mContext, R.layout.dialog_delete, null);
            TextView tvMessage = view.findViewById(R.id.dialog_delete_text);
            TextView tvYes = view.findViewById(R.id.dialog_delete_tv_yes);
            TextView tvNo = view.findViewById(R.id.dialog_delete_tv_no);
            tvMessage.setText(CommonUtil.getGlobalizationString(mContext, R.string.confirm_delete_deck));
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageBean packageBean = packageBeanList.get(adapterPosition);
                    String package_uuid = packageBean.getPackage_uuid();
                    int DIY = packageBean.getDIY();
                    // Non-DIY packages are kept but marked shopCardDelete 1, while every card of
                    // the package, drafts included, is deleted from the database.
                    if (DIY == 0) {
                        packageBean.setShopCardDelete(1);
                        packageBeanDao.update(packageBean);
                        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).list();
                        for (CardBean cardBean : cardBeanList) {
                            cardBeanDao.delete(cardBean);
                        }
                        packageBeanList.remove(adapterPosition);
                        notifyItemRemoved(adapterPosition);
                        notifyDataSetChanged();
                    } else if (DIY == 1) {
                        // DIY packages with packageUpType 0 or 1 are kept and marked 5; any other
                        // type deletes the package row.
                        if (packageBean.getPackageUpType() == 1 || packageBean.getPackageUpType() == 0) {
                            packageBean.setPackageUpType(5);
                            packageBeanDao.update(packageBean);
                            packageBean.setStatus(0);
                        } else {
                            packageBeanDao.delete(packageBean);
                        }

                        // The package leaves the visible list and, when fewer than three packages
                        // were passed in, the full list too, since they are then the same object;
                        // the full refresh recomputes every row.
                        packageBeanList.remove(adapterPosition);
                        notifyItemRemoved(adapterPosition);
                        notifyDataSetChanged();
                    }
                    dialog.dismiss();
                }
            });
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        /**
         * Reactivates a finished package, removes it from the search results, starts
         * DownCardByIdService for it and puts its finished cards back into learning.
         */
        private void reLearnPackage(int position) {
            PackageBean packageBean = packageBeanList.get(position);
            int DIY = packageBean.getDIY();
            Log.i("PackageFragment", "卡包类型" + DIY);
            if (DIY == 0) {
                packageBean.setShow_type(3);
            } else if (DIY == 1) {
                packageBean.setShow_type(2);
            }
            packageBean.setStatus(2);
            packageBean.setIsUpdate(1);
            packageBean.setRank_number(System.currentTimeMillis() / 1000);
            packageBeanDao.update(packageBean);
            // The row of list index i is i + 1, so that row is announced as removed.
            packageBeanList.remove(position);
            notifyItemRemoved(position + 1);
            // Once the last package is gone the header at row 0 goes too: with 1 package and 5
            // cards, 8 rows become 6.
            if (packageBeanList.isEmpty()) {
                notifyItemRemoved(0);
            }
            Intent intent = new Intent(mContext, DownCardByIdService.class);
            intent.putExtra("package_uuid", packageBean.getPackage_uuid());
            mContext.startService(intent);
            relearnPackageAllCard(packageBean);
        }

        /**
         * Every finished, visible card of the package returns to status 1 at period 0 with a new
         * finish_at, and gets a learn-period record with review action "11", is_finished 0 and
         * isSync 2.
         */
        private void relearnPackageAllCard(PackageBean packageBean) {
            if (packageBean != null && packageBean.getPackage_uuid() != null) {
                List<CardBean> cardBeanList = cardBeanDao.queryBuilder().
                        where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid())).
                        where(CardBeanDao.Properties.Card_status.eq(2)).
                        where(CardBeanDao.Properties.Ignore.eq(0)).
                        list();
                for (CardBean cardBean : cardBeanList) {
                    cardBean.setCard_status(1);
                    cardBean.setFinish_period(0);
                    cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                    cardBeanDao.update(cardBean);
                    // New records also get the user's period id, the package version,
                    // package_learn_times 0 and add_way 1; existing ones keep those fields.
                    if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {
                        CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                        cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                        cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                        cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                        cardLearnPeriod.setPeriod_id(CommonUtil.getUserPeriodId());
                        cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                        cardLearnPeriod.setPackage_learn_times(0);
                        cardLearnPeriod.setPackage_version_no(CommonUtil.getPackageVersionNo(cardBean.getPackage_uuid()));
                        cardLearnPeriod.setReview_action("11");
                        cardLearnPeriod.setIs_finished(0);
                        cardLearnPeriod.setAdd_way(1);
                        cardLearnPeriod.setIsSync(2);
                        cardLearnPeriodDao.insert(cardLearnPeriod);
                    } else {
                        CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
                        cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                        cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                        cardLearnPeriod.setIs_finished(0);
                        cardLearnPeriod.setReview_action("11");
                        cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                        cardLearnPeriod.setIsSync(2);
                        cardLearnPeriodDao.update(cardLearnPeriod);
                    }
                }
            }
        }
    }


    /**
     * Header row holder; its right-hand text opens the full result list of its section.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Context mContext;

        public TextView Title_left;
        public TextView Title_right;
        /**
         * Shown only on the card header when packages exist.
         */
        LinearLayout Title_pack_card;


        public TitleViewHolder(Context context, View realContentView) {
            super(realContentView);
            mContext = context;
            Title_pack_card = realContentView.findViewById(R.id.title_pack_card);
            Title_left = realContentView.findViewById(R.id.textView_left);
            Title_right = realContentView.findViewById(R.id.textView_right);
            // Only the right-hand text reacts to taps.
            Title_right.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Log.e(TAG, "onClick: title 的点击事件");
            switch (v.getId()){
                case R.id.textView_right:
                    Intent intent = new Intent(mContext, MoreResultActivity.class);
                    // With no packages the only header is the card one; with packages, row 0 is
                    // the package header and any other header row is the card one.
                    if (packageBeanList.size() == 0){
                        intent.putExtra("Type",2);
                        intent.putExtra("Text",SearchActivity.SearchTextInfo);
                        // The full list is handed to MyApplication instead of being put into the
                        // intent.
                        MyApplication.setDevideBundleTooLarge(cardBeanListALL);
                    }else {
                        if (getAdapterPosition() == 0){
                            Log.e(TAG, "onClick: 点击了卡包的 查看更多");
                            intent.putExtra("Type",1);
                            intent.putExtra("Text",SearchActivity.SearchTextInfo);
                            MyApplication.setDevideBundleTooLarge_Package(packageBeanListALL);
                        }else {
                            intent.putExtra("Type",2);
                            intent.putExtra("Text",SearchActivity.SearchTextInfo);
                            MyApplication.setDevideBundleTooLarge(cardBeanListALL);
                        }
                    }
                    mContext.startActivity(intent);
                    break;
            }
        }
    }
}
