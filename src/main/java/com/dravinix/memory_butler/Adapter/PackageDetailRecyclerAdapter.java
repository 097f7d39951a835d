/*
 * Binds a list of CardBean records into swipeable RecyclerView rows and lets the user start, reset
 * or quit learning a card from its row. The adapter always appends one footer row after the data.
 * In a MoreResultActivity host that footer is a plain footer; elsewhere it is a loading spinner or
 * a no-more footer, chosen by comparing the footer position with a known total. Each card holder
 * reads package, memory-curve and user records through the application's greenDao session, writes
 * changes back to CardBean, PackageBean and CardLearnPeriod rows, and announces count changes with
 * a change_card_number broadcast. Holders index straight into the adapter's shared mDataList and
 * call its notify methods themselves.
 */
package com.dravinix.memory_butler.Adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.jdsjlzx.progressindicator.AVLoadingIndicatorView;
import com.github.jdsjlzx.view.SimpleViewSwitcher;
import com.dravinix.memory_butler.Activity.EditCardActivity;
import com.dravinix.memory_butler.Activity.HomeLearnActivity;
import com.dravinix.memory_butler.Activity.HomeLearningActivity;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.Activity.PackageDetailedActivity;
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
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.DeleteCardDialog;
import com.dravinix.memory_butler.View.MemoryPanel;
import com.dravinix.memory_butler.View.PeriodCircle;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * SwipeMenuAdapter splits row creation into two steps: onCreateContentView inflates the content
 * view, and onCompatCreateViewHolder wraps it in a holder. Both steps branch on the same view-type
 * constants, so a new row type must be handled in both methods. Any type they do not recognise
 * falls through to the card layout and PackageViewHolder.
 */
public class PackageDetailRecyclerAdapter extends SwipeMenuAdapter{

    private static final String TAG = "PackageDetailRecyclerAd";

    /**
     * Shared by reference with whoever passed it in. Holders read it through getAdapterPosition
     * and joinLearn removes from it before notifyItemRemoved, so it must stay in step with the
     * notify calls made on this adapter.
     */
    public List<CardBean> mDataList;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * The three footer view types share one number space with CardBean.getShow_type, which
     * getItemViewType returns for every data row. A card whose show_type equalled 20, 30 or 40
     * would therefore be inflated and bound as a footer.
     */
    private static final int FOOTERVIEW = 20;
    private static final int LOAD_MORE_FOOTERVIEW = 30;
    private static final int LOAD_MORE_NO_FOOTERVIEW = 40;
    /**
     * Total number of cards the host expects to show. getItemViewType compares it with the footer
     * position to decide whether more pages remain. It stays 0 when the two-argument constructor
     * is used.
     */
    private int allNumber;
    /**
     * A value of -1 means no updated total has been supplied. A supplied value is only applied
     * when it is lower than allNumber, so the total can shrink but never grow this way.
     */
    private int newAllNumber = -1;
    /**
     * Maps an adapter position to the progress popup most recently opened for it. Opening another
     * popup for the same position overwrites the entry.
     */
    private HashMap<Integer,PopupWindow> isShowPopupMap = new HashMap<>();

    /**
     * With this constructor allNumber stays 0. As a result, outside MoreResultActivity the no-more
     * footer appears only when the list is empty, because only then is the footer at position 0.
     */
    public PackageDetailRecyclerAdapter(Context context, List<CardBean> list) {
        this.mDataList = list;
        this.mContext = context;
    }

    public PackageDetailRecyclerAdapter(Context context, List<CardBean> list, int allNumber) {
        this.mDataList = list;
        this.mContext = context;
        this.allNumber = allNumber;
    }

    /**
     * The new total takes effect lazily, the next time getItemViewType runs for the footer
     * position. Example: allNumber 50, then setNewAllNumber(48), then the footer is bound, and
     * allNumber becomes 48.
     */
    public void setNewAllNumber(int newAllNumber){
        this.newAllNumber = newAllNumber;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Each footer type gets its own layout. All layouts are inflated with a null parent, so
        // the layout params declared on their XML roots are not applied to the row.
        if (viewType == FOOTERVIEW) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.search_more_package_footerview, null, false);
        } else if (viewType == LOAD_MORE_FOOTERVIEW){
            return  LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_view_more,null,false);
        }else if (viewType == LOAD_MORE_NO_FOOTERVIEW){
            return  LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_view_no_more,null,false);
        }
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_detail, null, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        if (viewType == FOOTERVIEW) {
            return new PackageDetailRecyclerAdapter.FooterViewHolder(mContext, realContentView);
        } else if (viewType == LOAD_MORE_FOOTERVIEW){
            return new LoadMoreFooterViewHolder(mContext, realContentView);
        }else if (viewType == LOAD_MORE_NO_FOOTERVIEW){
            return new PackageDetailRecyclerAdapter.LoadNoMoreFooterViewHolder(mContext, realContentView);
        }else {
            return new PackageDetailRecyclerAdapter.PackageViewHolder(mContext, realContentView);
        }
    }

    /**
     * Only card rows receive data; footer holders keep their inflated state. Listeners are
     * reassigned on every bind, so a recycled holder reports to whatever listeners the adapter
     * holds now.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof  PackageViewHolder) {
            PackageDetailRecyclerAdapter.PackageViewHolder holder = (PackageDetailRecyclerAdapter.PackageViewHolder)viewHolder;
            holder.setData(mDataList.get(position));
            holder.setOnItemClickListener(mOnItemClickListener);
            holder.setOnItemLongClickListener(onItemLongClickListener);
        }

    }


    @Override
    public int getItemCount() {
        int count;
        // The host screen is recognised by the simple name of the context's runtime class. In that
        // host, the count is the list size plus one footer.
        if (mContext.getClass().getSimpleName().equals("MoreResultActivity")){
            return  mDataList.size()+1;
        }
        // In every other host, a null list still produces one row: the footer, at position 0.
        if (mDataList != null) {
            count = 1 + mDataList.size();
        } else {
            count = 1;
        }
        return count;

    }

    @Override
    public int getItemViewType(int position){
        // In the MoreResultActivity host the last position is always the plain footer, whatever
        // the total.
        if (mContext.getClass().getSimpleName().equals("MoreResultActivity")){
            if (position == getItemCount() - 1){
                return FOOTERVIEW;
            }else {
                return  mDataList.get(position).getShow_type();
            }
        }
        // The last position is the footer; every earlier position is a card, and its show_type
        // becomes the view type.
        if (position == getItemCount() - 1){
            // Pulls in a smaller total supplied through setNewAllNumber. The -1 check skips the
            // case where no total has been supplied.
            if (allNumber>newAllNumber&&newAllNumber!=-1){
                allNumber = newAllNumber;
            }
            // The footer position equals the number of loaded cards, so this compares loaded cards
            // with the total. With 20 cards loaded and allNumber 20, the no-more footer appears;
            // with allNumber 45, the spinner stays.
            if (position == allNumber){
                return LOAD_MORE_NO_FOOTERVIEW;
            }else {
                return LOAD_MORE_FOOTERVIEW;
            }
        } else {
            return mDataList.get(position).getShow_type();
        }
    }

    /**
     * Holds one card row. The DAOs and the first stored user are resolved once, when the holder is
     * created. setData then recomputes the package fields and period counters on every bind. Click
     * listeners created during a bind capture that bind's local values, such as the audio URL,
     * detail text and refer URL. Other listeners read fields like cardBean when they fire.
     */
    class PackageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

        private TextView cardTvContent;
        private ImageView cardIvImage;
        private PeriodCircle periodCircle;
        private ImageButton cardIbEdit,cardIbAudio;
        private ImageView cardIvLearn;
        private TextView cardTvPackageName;
        private PackageBean packageBean;
        private UserBean userBean;
        private FrameLayout itemDetailCardFlCardType;
        private Context mContext;
        private OnItemClickListener onItemClickListener;
        private OnItemLongClickListener onItemLongClickListener;
        private UserBeanDao userBeanDao;
        private PackageBeanDao packageBeanDao;
        private int isDIY;
        private String package_name;
        private CardBeanDao cardBeanDao;
        private CardLearnPeriodDao cardLearnPeriodDao;
        private CardBean cardBean;
        private ImageView cardIvPoint;
        private ImageButton cardIbDetail;
        private ImageButton cardIbRefer;
        private RelativeLayout rl_main;
        private PopupWindow progressPopup_v2;
        private AnimatorSet mRightOutSet;//由右向左翻转消失的set
        private AnimatorSet mLeftInSet;
        private PopupWindow tipPopup;
        private boolean mIsShowBackPopup;//是否已经显示了新建面板
        private MemoryCurveBeanDao memoryCurveBeanDao;
        /**
         * allPeriod is the number of stages for the card's period id. nowPeriod is the number of
         * finished stages, clamped in setData to at most allPeriod minus one.
         */
        private int allPeriod,nowPeriod;
        /**
         * initView must run before setData can be called, because setData queries through the DAOs
         * that initView assigns.
         */
        private PackageViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            /**
             * 初始化控件
             */
            initView(itemView);
            initAnimator();
        }

        private void initAnimator() {
            // The two flip animators guard rl_main against taps during a flip. The first makes it
            // unclickable when it starts, and the second makes it clickable again when it ends.
            mIsShowBackPopup = false;
            mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
                    R.animator.card_in);
            mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
                    R.animator.card_out);
            //设置点击事件
            mRightOutSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    //开始翻转的时候设置成不可点击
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

        @Override
        public void onClick(View v) {
            // When no item listener is set, a tap does nothing at all, and an update dot stays
            // visible.
            if (onItemClickListener!=null){
                onItemClickListener.onItemClick(v,this.getAdapterPosition());
                // A visible dot means the card carries an update flag. The tap clears it: the dot
                // is hidden, sequence is negated (for example 1700 becomes -1700), hasUpdate is
                // set to 0, and the card is saved. Because hasUpdate is now 0, showCardUpdate
                // keeps the dot hidden on later binds.
                if (cardIvPoint.getVisibility()== View.VISIBLE){
                    cardIvPoint.setVisibility(View.GONE);
                    CardBean cardBean = mDataList.get(getAdapterPosition());
                    cardBean.setSequence(-cardBean.getSequence());
                    cardBean.setHasUpdate(0);
                    cardBeanDao.update(cardBean);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener!=null){
                onItemLongClickListener.onItemLongClick(v,this.getAdapterPosition());
            }
            return true;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener){
            this.onItemClickListener = onItemClickListener;
        }

        public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
            this.onItemLongClickListener = onItemLongClickListener;
        }

        /**
         * package fields are reset on every bind and set only when a matching package exists, so a
         * recycled holder keeps nothing of the previous card's package.
         */
        public void setData(CardBean cardBean) {
            this.cardBean = cardBean;
            /**
             * 是否有所属卡包
             */
            packageBean = null;
            package_name = null;
            isDIY = 0;
            // The package fields were reset above, so a recycled holder keeps nothing from its
            // previous card. Only the first package with a matching uuid is used. With no match,
            // the package name is null and isDIY stays 0, which later hides the edit button.
            List<PackageBean> list = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list();
            if (list!=null && list.size()>0){
                packageBean = list.get(0);
                package_name = packageBean.getName();
                isDIY = list.get(0).getDIY();
            }
            /**
             * 学习进度
             */
            int card_status = cardBean.getCard_status();
            int finish_period = cardBean.getFinish_period();
            int index = cardBean.getCard_period_id();
            // The clamp keeps progress inside the curve and writes the correction to the database
            // while binding. Example: a curve of 8 stages with finish_period 9 is stored as 7, so
            // the circle shows 7 of 8.
            allPeriod = QueryUtil.getAllPeriod(index);
            if (finish_period>=allPeriod){
                finish_period = allPeriod-1;
                cardBean.setFinish_period(finish_period);
                cardBeanDao.update(cardBean);
            }
            nowPeriod = finish_period;
            /**
             * 显示卡片正面数据
             */
            setDataFront(card_status,finish_period);
        }


        /**
         * Both the whole item view and rl_main use this holder as their click listener; only
         * rl_main also gets the long-click listener. userBean remains null when no user row is
         * stored.
         */
        public void initView(View view) {
            view.setOnClickListener(this);
            packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
            cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
            cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
            userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
            memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
            // Only the first stored user is used. loadAll is queried twice: once for the size
            // check and once to read the row.
            if (userBeanDao.loadAll().size()!=0){
                userBean = userBeanDao.loadAll().get(0);
            }

            cardTvContent = view.findViewById(R.id.item_detail_tv_content);
            cardIvImage = view.findViewById(R.id.item_detail_iv_image);
            periodCircle = view.findViewById(R.id.item_detail_period_circle);
            cardIbEdit = view.findViewById(R.id.item_detail_ib_edit);
            cardIvLearn = view.findViewById(R.id.item_detail_iv_learn);
            cardIbAudio = view.findViewById(R.id.item_detail_ib_audio);
            itemDetailCardFlCardType = view.findViewById(R.id.item_detail_card_fl_card_type);
            cardTvPackageName = view.findViewById(R.id.item_detail_card_tv_package_name);
            cardIvPoint = view.findViewById(R.id.item_detail_iv_point);
            cardIbDetail = view.findViewById(R.id.item_detail_ib_detail);
            cardIbRefer = view.findViewById(R.id.item_detail_ib_refer);
            rl_main = view.findViewById(R.id.item_detail_rl_main);
            rl_main.setOnClickListener(this);
            rl_main.setOnLongClickListener(this);
        }



        private void setDataFront(int card_status, int finish_period){
            // showItemEdit runs first because it depends only on isDIY, which setData has already
            // set.
            showItemEdit(cardIbEdit);
            String image = cardBean.getImage();
            String localImage = cardBean.getLocal_image();
            int hasUpdate = cardBean.getHasUpdate();
            // The preview URL is built only when the card has a video. Otherwise videoUrl is null,
            // and both showItemImage and showAudio treat the video as absent.
            String videoUrl = TextUtils.isEmpty(cardBean.getVideo())?null:CommonURL.getVideoPreviewUrl(cardBean.getVideo());
            String audioUrl = cardBean.getAudio();
            // The detail text is read from a stored file keyed by card uuid and package uuid. The
            // read happens only when the card's own detail field is non-empty; that field's value
            // is never shown.
            String detail = TextUtils.isEmpty(cardBean.getDetail())?null: TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(), "detail", mContext, cardBean.getPackage_uuid());
            String referUrl = cardBean.getRefer_url();
            String content = cardBean.getTitle();
            showItemImage(localImage,image,videoUrl);
            if (!TextUtils.isEmpty(content)){
                // The title is parsed as HTML when CommonUtil.isDIY returns 0, and shown as plain
                // text otherwise. An empty title clears the view, so a recycled row never keeps
                // the previous card's title.
                if (CommonUtil.isDIY(cardBean)==0){
                    cardTvContent.setText(Html.fromHtml(content));
                }else {
                    cardTvContent.setText(content);
                }
            }else {
                cardTvContent.setText("");
            }
            showItemPeriod(card_status,cardIvLearn,periodCircle);
            showItemPackageName(cardTvPackageName);
            showRefer(referUrl);
            showDetail(detail);
            showCardUpdate(hasUpdate);
            // showAudio must run after showItemImage. When the card has no picture and no video,
            // it overrides the image view with the audio placeholder.
            showAudio(audioUrl,image,localImage,videoUrl);
        }



        /**
         * A tap on the audio button does three things. It switches the button background to the
         * playing icon. It starts CardAudioPlayer with a file name built by replacing every "/" in
         * the URL with "_", so "a/b.mp3" becomes "a_b.mp3". It registers audioFinishReceiver for
         * the audio_finish action, which later restores the idle icon. An exception while
         * registering is logged, and the audio keeps playing.
         */
        private void showAudio(String audioUrl,String image,String localImage,String videoUrl){
            if (!TextUtils.isEmpty(audioUrl)){
                // With no image, no local image and no video, the picture area shows the audio
                // placeholder at bind time and switches to the playing placeholder on tap.
                if (TextUtils.isEmpty(image)&&TextUtils.isEmpty(localImage)&&TextUtils.isEmpty(videoUrl)){
                    cardIvImage.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(R.mipmap.image_audio)
                            .error(R.mipmap.error_image)
                            .into(cardIvImage);
                    cardIbAudio.setVisibility(View.VISIBLE);
                    cardIbAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Glide.with(mContext)
                                    .load(R.mipmap.image_audio_play)
                                    .error(R.mipmap.error_image)
                                    .into(cardIvImage);
                            cardIbAudio.setBackgroundResource(R.mipmap.card_audio_play);
                            if (!TextUtils.isEmpty(audioUrl)) {
                                String fileName = audioUrl.replaceAll("/", "_");
                                CardAudioPlayer.getInstance().playAudio(mContext, fileName, audioUrl);
                            }
                            try{
                                IntentFilter mFilter;
                                mFilter = new IntentFilter();
                                mFilter.addAction("com.dravinix.memory_butler.audio_finish");
                                mContext.registerReceiver(audioFinishReceiver,mFilter);
                            }catch (Exception e){
                                Log.e(TAG, "onClick: "+e.getMessage());
                            }
                        }
                    });
                }else {
                    // When the card has its own picture or video, the picture is left alone and
                    // only the button background changes on tap.
                    cardIbAudio.setVisibility(View.VISIBLE);
                    cardIbAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardIbAudio.setBackgroundResource(R.mipmap.card_audio_play);
                            String fileName = audioUrl.replaceAll("/","_");
                            CardAudioPlayer.getInstance().playAudio(mContext,fileName,audioUrl);
                            try{
                                IntentFilter mFilter;
                                mFilter = new IntentFilter();
                                mFilter.addAction("com.dravinix.memory_butler.audio_finish");
                                mContext.registerReceiver(audioFinishReceiver,mFilter);
                            }catch (Exception e){
                                Log.e(TAG, "onClick: "+e.getMessage());
                            }
                        }
                    });
                }
            }else {
                // A card without audio hides the button. Its listener from an earlier bind stays
                // attached, but a GONE view receives no taps.
                cardIbAudio.setVisibility(View.GONE);
            }
        }

        private void showCardUpdate(int hasUpdate){
            // hasUpdate 1 shows the yellow dot and 3 shows the green dot. Any other value hides
            // it, including the 0 that onClick writes.
            if (hasUpdate==1){
                cardIvPoint.setVisibility(View.VISIBLE);
                cardIvPoint.setImageResource(R.mipmap.imgae_yellwo);
            }else if (hasUpdate==3){
                cardIvPoint.setVisibility(View.VISIBLE);
                cardIvPoint.setImageResource(R.mipmap.imgae_green);
            }else {
                cardIvPoint.setVisibility(View.GONE);
            }
        }

        private void showDetail(String detail){
            // Null and empty detail both hide the button. Otherwise the text is handed to
            // ShowDetailActivity under the "detail" extra.
            if (detail != null){
                if (!TextUtils.isEmpty(detail)){
                    cardIbDetail.setVisibility(View.VISIBLE);
                    cardIbDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShowDetailActivity.class);
                            intent.putExtra("detail",detail);
                            mContext.startActivity(intent);
                        }
                    });
                }else {
                    cardIbDetail.setVisibility(View.GONE);
                }
            }else {
                cardIbDetail.setVisibility(View.GONE);
            }
        }

        private void showRefer(String referUrl){
            // Null and empty refer URLs both hide the button. Otherwise the URL is handed to
            // ShowReferUrlActivity under the "referUrl" extra.
            if (referUrl != null){
                if (!TextUtils.isEmpty(referUrl)){
                    cardIbRefer.setVisibility(View.VISIBLE);
                    cardIbRefer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShowReferUrlActivity.class);
                            intent.putExtra("referUrl",referUrl);
                            mContext.startActivity(intent);
                        }
                    });
                }else {
                    cardIbRefer.setVisibility(View.GONE);
                }
            }else {
                cardIbRefer.setVisibility(View.GONE);
            }
        }
        /**
         * 显示卡片的学习状态
         */
        private void showItemPeriod(int card_status, ImageView ivLearn,PeriodCircle periodCircle) {
            // card_status 1 shows nowPeriod of allPeriod on the circle. Status 0 shows the join
            // button. Status 2 shows a full circle. Any other status leaves both views as the
            // recycled row last set them.
            if (card_status == 1){
                ivLearn.setVisibility(View.GONE);
                periodCircle.setVisibility(View.VISIBLE);
                periodCircle.setData(allPeriod, nowPeriod);
            }else if (card_status == 0){
                ivLearn.setVisibility(View.VISIBLE);
                periodCircle.setVisibility(View.GONE);
                /**
                 * 加入卡片学习
                 */
                ivLearn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // VIP users join directly. Other users join only when
                        // CommonUtil.canNotLearnCard returns false; otherwise the limit dialog
                        // opens.
                        if (!userBean.getIsVIP()) {
                            boolean canNotLearn = CommonUtil.canNotLearnCard(cardBean);
                            if (canNotLearn) {
                                showLimitedDialog();
                            } else {
                                joinLearn();
                            }
                        } else {
                            joinLearn();
                        }
                    }
                });
            }else if (card_status==2){
                ivLearn.setVisibility(View.GONE);
                periodCircle.setVisibility(View.VISIBLE);
                periodCircle.setData(allPeriod,allPeriod);
            }
             // The circle's listener is attached whatever the status, and reads the card from
             // mDataList at tap time.
             periodCircle.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // The first tap ever shows the explanatory tip popup. Once its confirm button
                     // stores the flag, later taps skip straight to the checks below.
                     boolean isShown = SharePrePUtil.getMemoryTip();
                     if (!isShown){
                         showTipPopup(getAdapterPosition());
                     }else {
                         // A hidden card (ignore 1) only shows a toast. A finished card (status 2)
                         // opens nothing. Every other card opens the progress popup.
                         if (mDataList.get(getAdapterPosition()).getIgnore()==1){
                             Toast.makeText(mContext,
                                     CommonUtil.getGlobalizationString(mContext, R.string.card_hidden_not_learned),
                                     Toast.LENGTH_SHORT).show();
                         }else {
                             if (mDataList.get(getAdapterPosition()).getCard_status()!=2){
                                 showProgressPopup_v2(getAdapterPosition());
                             }
                         }
                     }
                 }
             });
        }

        /**
         * 显示已达加入学习卡片上限面板
         */
        private void showLimitedDialog(){
            // The dialog is built full screen with zero decor padding so the custom layout
            // controls its own margins. Cancel and the close frame only dismiss it.
            AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            View view = View.inflate(mContext, R.layout.dialog_two_option, null);
            TextView title = view.findViewById(R.id.dialog_two_option_tv_title);
            TextView content = view.findViewById(R.id.dialog_two_option_tv_content);
            TextView yes = view.findViewById(R.id.dialog_two_option_tv_yes);
            TextView no = view.findViewById(R.id.dialog_two_option_tv_no);
            FrameLayout close = view.findViewById(R.id.dialog_two_option_fl_close);
            close.setVisibility(View.VISIBLE);
            title.setText(CommonUtil.getGlobalizationString(mContext, R.string.learning_card_limit));
            content.setText(CommonUtil.getGlobalizationString(mContext, R.string.vip_no_limit));
            no.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_cancel));
            yes.setText(CommonUtil.getGlobalizationString(mContext, R.string.join_vip));
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The VIP screen receives the user's VIP flag and expiry time; the dialog
                    // closes after the activity is started.
                    Intent intent = new Intent(mContext, MyVIPActivity.class);
                    intent.putExtra("isVIP",userBean.getIsVIP());
                    intent.putExtra("expireTime",userBean.getExpireTime());
                    mContext.startActivity(intent);
                    dialog.dismiss();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setView(view);
            dialog.show();
        }

        /**
         * 显示卡片图片
         */
        private void showItemImage(String locaImage, String image ,String videoUrl) {
            // The image source is picked in priority order: local image URI, then a downloaded
            // copy named after the image with "-large", then the remote image, then the video
            // preview. With none of these the view is hidden. The card-type frame is hidden on
            // every bind.
            itemDetailCardFlCardType.setVisibility(View.GONE);
            /**
             * 加载封面图
             */
            if (!TextUtils.isEmpty(locaImage)){
                Glide.with(mContext)
                        .load(Uri.parse(locaImage))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.mipmap.error_image)
                        .into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);

            }else if (!TextUtils.isEmpty(image)){
                // A downloaded copy is loaded from the FileUtils image file when an SD card is
                // present. Otherwise it is loaded from MemoryButler/images under the app's cache
                // directory.
                if (FileUtils.isHaveFile(mContext, image + "-large", "images")) {
                        if (FileUtils.isHaveSDCard()) {
                            Glide.with(mContext)
                                    .load(FileUtils.getImageFile(mContext, image + "-large").getAbsolutePath())
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .error(R.mipmap.error_image)
                                    .into(cardIvImage);
                            cardIvImage.setVisibility(View.VISIBLE);
                        } else {
                            Glide.with(mContext)
                                    .load(mContext.getCacheDir().getAbsolutePath() + "/MemoryButler/images/" + image + "-large")
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .error(R.mipmap.error_image)
                                    .into(cardIvImage);
                            cardIvImage.setVisibility(View.VISIBLE);
                        }
                } else {
                    // When no copy has been downloaded, the image name is appended to a fixed base
                    // address and loaded over the network.
                    Glide.with(mContext).load("http://images.example/" + image)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.mipmap.error_image)
                            .into(cardIvImage);
                    cardIvImage.setVisibility(View.VISIBLE);
                }
            }else if (!TextUtils.isEmpty(videoUrl)){
                Glide.with(mContext)
                        .load(videoUrl)
                        .error(R.mipmap.error_image)
                        .into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);
            }else {
                cardIvImage.setVisibility(View.GONE);
            }

        }

        /**
         * 显示编辑按钮
         */
        private void showItemEdit(ImageButton cardIbEdit) {
            // Only cards whose package has DIY equal to 1 show the edit button. The card id is
            // read from mDataList at tap time through getAdapterPosition, so it follows the row's
            // current position.
            if (isDIY!=1){
                cardIbEdit.setVisibility(View.GONE);
            }else {
                cardIbEdit.setVisibility(View.VISIBLE);
                cardIbEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EditCardActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id",mDataList.get(getAdapterPosition()).getId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });

            }
        }

        /**
         * 显示所属卡包名称
         */
        private void showItemPackageName(TextView cardTvPackageName) {
            // The host is recognised by its toString text. For an Activity that does not override
            // toString, this text begins with the full class name.
            String className = mContext.toString();
            if (className.contains("PackageDetailedActivity")){
                cardTvPackageName.setVisibility(View.GONE);
            }else {
                cardTvPackageName.setVisibility(View.VISIBLE);
                cardTvPackageName.setText(package_name);
            }
        }

        /**
         * Steps run in this order: the fly animation starts from the join button, the row switches
         * to an empty progress circle, the card is saved, a learn-period record with action "9" is
         * written, the package is updated, and finally the broadcast goes out. Its broadcast_type
         * is "hide" for a previously hidden card, "learn" otherwise, or null when cardBean is
         * null.
         */
        public void joinLearn(){
            joinAnimation();
            Intent changeCardNumberIntent = new Intent("com.dravinix.memory_butler.change_card_number");
            cardIvLearn.setVisibility(View.GONE);
            periodCircle.setVisibility(View.VISIBLE);
            periodCircle.setData(allPeriod,0);
            String changeCardNumberType = null;
            if (cardBean!=null){
                // A previously hidden card leaves the list when it joins. allNumber is decremented
                // as well, so the footer comparison in getItemViewType stays consistent with the
                // shorter list.
                if (cardBean.getIgnore()==1){
                    cardBean.setCard_status(1);
                    // finish_at is stored as whole seconds since the epoch, cast to int.
                    long now = System.currentTimeMillis()/1000;
                    cardBean.setFinish_at((int) now);
                    cardBean.setIgnore(0);
                    cardBeanDao.update(cardBean);
                    changeCardNumberType = "hide";
                    mDataList.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                    allNumber--;
                }else {
                    cardBean.setCard_status(1);
                    cardBean.setIgnore(0);
                    long now = System.currentTimeMillis()/1000;
                    cardBean.setFinish_at((int) now);
                    cardBeanDao.update(cardBean);
                    changeCardNumberType = "learn";
                }
                saveCardLearnPeriod(cardBean,"9");
                if (packageBean!=null){
                // A package in status 4 moves to status 2, with show type 4 if it is not DIY and 2
                // if it is. Any matched package then gets rank_number set to the current time in
                // seconds and is saved.
                if (packageBean.getStatus()==4){
                    packageBean.setStatus(2);
                    if (packageBean.getDIY()==0){
                        packageBean.setShow_type(4);
                    }else {
                        packageBean.setShow_type(2);
                    }
                }
                long current = System.currentTimeMillis() / 1000;
                packageBean.setRank_number(current);
                packageBeanDao.update(packageBean);
                }
            }

            changeCardNumberIntent.putExtra("broadcast_type",changeCardNumberType);
            mContext.sendBroadcast(changeCardNumberIntent);
        }

        /**
         * The window coordinates of the join button are passed to the host's playAnimation. Only
         * three host activities are recognised, matched by simple class name; any other host gets
         * no animation.
         */
        private void joinAnimation(){
            int[] locations = new int[2];
            cardIvLearn.getLocationInWindow(locations);
            String clazz = mContext.getClass().getSimpleName();
            if (clazz.equals("HomeLearningActivity")){
                ((HomeLearningActivity)mContext).playAnimation(locations);
            }else if (clazz.equals("HomeLearnActivity")){
                ((HomeLearnActivity)mContext).playAnimation(locations);
            }else if (clazz.equals("PackageDetailedActivity")){
                ((PackageDetailedActivity)mContext).playAnimation(locations);
            }
        }

        private void showProgressPopup_v2(final int position){
            // The list size is the footer's position, so no popup opens for that position.
            if (position != mDataList.size()){
                View view = LayoutInflater.from(mContext).inflate(R.layout.popup_progress_v2, null, false);
                progressPopup_v2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                View parentView = LayoutInflater.from(mContext).inflate(R.layout.activity_package_detailed, null, false);
                progressPopup_v2.setAnimationStyle(R.style.reviewPopup);
                progressPopup_v2.showAtLocation(parentView, Gravity.CENTER,0,0);
                isShowPopupMap.put(position,progressPopup_v2);
                int finish_period = cardBean.getFinish_period();
                int id = cardBean.getCard_period_id();
                TextView changeCurve = view.findViewById(R.id.popup_progress_v2_curve_tv_change);
                TextView curveName = view.findViewById(R.id.popup_progress_v2_curve_tv_name);
                ImageView close = view.findViewById(R.id.popup_progress_v2_curve_iv_close);
                TextView tv_quite = view.findViewById(R.id.popup_progress_v2_tv_quite);
                TextView tv_restart = view.findViewById(R.id.popup_progress_v2_tv_restart);
                MemoryPanel memory_panel = view.findViewById(R.id.popup_progress_v2_curve_memory_panel);
                // The curve is looked up by the card's period id. When no curve matches, the title
                // and the memory panel keep their layout defaults.
                List<MemoryCurveBean> list = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.PeriodId.eq(id)).list();
                if (list.size()!=0){
                    MemoryCurveBean bean = list.get(0);
                    curveName.setText(bean.getTitle());
                    int[] interval = CommonUtil.stringToArray(bean.getRawValue());
                    // For a finished card, every interval is marked as done. Otherwise
                    // finish_period intervals are marked: with 8 intervals and finish_period 3,
                    // the call is setScore(interval, 3).
                    if (cardBean.getCard_status() == 2){
                        memory_panel.setScore(interval,interval.length);
                    }else {
                        memory_panel.setScore(interval,finish_period);
                    }

                }
                // Changing the curve opens MemorySettingActivity with the card id and this
                // position, then closes the popup.
                changeCurve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MemorySettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id",cardBean.getId());
                        bundle.putInt("position",position);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        progressPopup_v2.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressPopup_v2.dismiss();
                    }
                });
                // Restart is offered only once at least one stage has been finished. It zeroes
                // finish_period and both inversion fields, and stamps sequence and finish_at with
                // the current seconds. It then saves the card, records action "11", and refreshes
                // the package rank.
                if (finish_period == 0){
                    tv_restart.setVisibility(View.GONE);
                }else {
                    tv_restart.setVisibility(View.VISIBLE);
                    tv_restart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardBean.setFinish_period(0);
                            cardBean.setInversion_period(0);
                            cardBean.setInversion_time(0);
                            long now = System.currentTimeMillis() / 1000;
                            cardBean.setSequence((int) now);
                            cardBean.setFinish_at((int) now);
                            cardBeanDao.update(cardBean);
                            periodCircle.setData(allPeriod,0);
                            notifyItemChanged(position);
                            saveCardLearnPeriod(cardBean,"11");
                            if (packageBean != null) {
                                packageBean.setRank_number(System.currentTimeMillis() / 1000);
                                packageBeanDao.update(packageBean);
                            }
                            progressPopup_v2.dismiss();
                        }
                    });
                }
                // Quit closes the popup first, then asks for confirmation with DeleteCardDialog.
                // Only the confirm button calls quitLearning.
                tv_quite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressPopup_v2.dismiss();
                        final DeleteCardDialog quitLearningDialog = new DeleteCardDialog(mContext);
                        quitLearningDialog.setComfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                quitLearning(position);
                                quitLearningDialog.dismiss();
                            }
                        });
                        quitLearningDialog.initDeleteText();
                        quitLearningDialog.show();
                    }
                });
            }
        }

        /**
         * Quitting puts the card back to status 0 and clears its progress. show_type becomes 1 for
         * DIY cards and 5 otherwise. The adapter is notified and a "quit" count broadcast is sent.
         */
        private void quitLearning(int position){
            cardBean.setCard_status(0);
            cardBean.setFinish_period(0);
            cardBean.setInversion_period(0);
            cardBean.setInversion_time(0);
            if (CommonUtil.isDIY(cardBean)==1){
                cardBean.setShow_type(1);
            }else {
                cardBean.setShow_type(5);
            }
            cardBeanDao.update(cardBean);
            periodCircle.setVisibility(View.GONE);
            cardIvLearn.setVisibility(View.VISIBLE);
            Intent quitLearningIntent = new Intent("com.dravinix.memory_butler.change_card_number");
            quitLearningIntent.putExtra("broadcast_type","quit");
            mContext.sendBroadcast(quitLearningIntent);
            notifyItemChanged(position);
            // The card's learn-period record is flagged with isSync 3 after the card itself has
            // been saved.
            quitLearnPeriod(cardBean);
            progressPopup_v2.dismiss();
        }

        /**
         * Keeps one learn-period record per card uuid, inserting it on the first call and updating
         * the first match afterwards. Values come from the card and from the user's period id. The
         * package version defaults to 1 when the card's package is not found. Every save sets
         * isSync to 2 and resets learn times, finished and add-way to 0.
         */
        private void saveCardLearnPeriod(CardBean cardBean,String review_action) {
            if (cardBean!=null){
                int currentVersionNo = 1;
                //存储学习记录
                List<PackageBean> packageList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list();
                if (packageList.size()>0){
                    PackageBean packageBean = packageList.get(0);
                    currentVersionNo = packageBean.getVersion_no();
                }
                if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size()==0){
                    CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                    cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                    cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                    cardLearnPeriod.setReview_action(review_action);
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setPackage_learn_times(0);
                    cardLearnPeriod.setPackage_version_no(currentVersionNo);
                    cardLearnPeriod.setIs_finished(0);
                    cardLearnPeriod.setAdd_way(0);
                    cardLearnPeriod.setIsSync(2);
                    cardLearnPeriodDao.insert(cardLearnPeriod);
                }else {
                    CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
                    cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                    cardLearnPeriod.setReview_action(review_action);
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setPackage_learn_times(0);
                    cardLearnPeriod.setPackage_version_no(currentVersionNo);
                    cardLearnPeriod.setIs_finished(0);
                    cardLearnPeriod.setAdd_way(0);
                    cardLearnPeriod.setIsSync(2);
                    cardLearnPeriodDao.update(cardLearnPeriod);
                }
            }
        }

        /**
         * The tip is shown once. Its confirm button stores the flag, closes the popup, then
         * applies the same hidden and finished checks as the circle listener. The hidden check
         * uses the position captured when the tip opened.
         */
        private void showTipPopup(final int position){
            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_memory_tip, null, false);
            tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View parentView = LayoutInflater.from(mContext).inflate(R.layout.activity_package_detailed, null, false);
            tipPopup.setAnimationStyle(R.style.reviewPopup);
            tipPopup.showAtLocation(parentView, Gravity.CENTER,0,0);
            TextView tv_know = view.findViewById(R.id.popup_memory_tip_tv_know);
            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharePrePUtil.setShowMemoryTip(true);
                    tipPopup.dismiss();
                    if (mDataList.get(position).getIgnore()==1){
                        Toast.makeText(mContext,
                                CommonUtil.getGlobalizationString(mContext, R.string.card_hidden_not_learned),
                                Toast.LENGTH_SHORT).show();
                    }else {
                        if (mDataList.get(getAdapterPosition()).getCard_status()!=2){
                            showProgressPopup_v2(position);
                        }
                    }
                }
            });
        }

        private void quitLearnPeriod(CardBean quitCardBean){
            // When the card has no record yet, a bare one is inserted that holds only the card
            // uuid and isSync 3.
            if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(quitCardBean.getCard_uuid())).list().size()==0){
                CardLearnPeriod bean = new CardLearnPeriod();
                bean.setCard_uuid(quitCardBean.getCard_uuid());
                bean.setIsSync(3);
                cardLearnPeriodDao.insert(bean);
            }else {
                CardLearnPeriod bean = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(quitCardBean.getCard_uuid())).list().get(0);
                bean.setIsSync(3);
                cardLearnPeriodDao.update(bean);
            }
        }

        /**
         * The receiver does its work on the UI thread and unregisters itself once the audio
         * finishes. It restores the idle button icon and reads the holder's current card, which
         * can differ from the one that started playing if the holder was rebound meanwhile. The
         * audio placeholder is reloaded only when that card has no image, no local image and no
         * raw video field.
         */
        private BroadcastReceiver audioFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cardIbAudio.setBackgroundResource(R.mipmap.card_audio);
                        CardBean cardBean = PackageViewHolder.this.cardBean;
                        String image = cardBean.getImage();
                        String localImage = cardBean.getLocal_image();
                        String videoUrl = cardBean.getVideo();
                        if (TextUtils.isEmpty(image)&&TextUtils.isEmpty(localImage)&&TextUtils.isEmpty(videoUrl)){
                            Glide.with(mContext)
                                    .load(R.mipmap.image_audio)
                                    .error(R.mipmap.error_image)
                                    .into(cardIvImage);
                        }
                        mContext.unregisterReceiver(audioFinishReceiver);
                    }
                });
            }
        };

    }
    /**
     * Footer shown while more cards may load. The spinner is always visible and uses a gray
     * AVLoadingIndicatorView built with indicator id 22 inside the SimpleViewSwitcher.
     */
    class LoadMoreFooterViewHolder extends RecyclerView.ViewHolder{
        public LoadMoreFooterViewHolder(Context context,View itemView) {
            super(itemView);
            this.mContext = context;
            mProgressBar = itemView.findViewById(R.id.footer_view_more_header_progressbar);
            mProgressBar.setView(initIndicatorView(22));
            mProgressBar.setVisibility(View.VISIBLE);
        }

        Context mContext;
        private SimpleViewSwitcher mProgressBar;

        private View initIndicatorView(int indicatorId) {
            AVLoadingIndicatorView avi = (AVLoadingIndicatorView) LayoutInflater.from(mContext).inflate(R.layout.layout_indicator_view, null);
            avi.setIndicatorId(indicatorId);
            avi.setIndicatorColor(Color.GRAY);
            return avi;
        }
    }

    /**
     * Footer shown once the loaded count reaches the total. Its appearance comes entirely from
     * footer_view_no_more; the holder keeps only the context.
     */
    class LoadNoMoreFooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LoadNoMoreFooterViewHolder(Context context,View itemView) {
            super(itemView);
            this.mContext = context;
        }

        Context mContext;
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Plain footer used in the MoreResultActivity host, inflated from
     * search_more_package_footerview. The holder keeps only the context.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FooterViewHolder(Context context,View itemView) {
            super(itemView);
            this.mContext = context;
        }

        Context mContext;
        @Override
        public void onClick(View v) {
        }
    }


}
