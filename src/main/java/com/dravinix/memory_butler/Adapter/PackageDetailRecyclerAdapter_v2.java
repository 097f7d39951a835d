/*
 * Binds a list of cards to a RecyclerView and adds one trailing footer row, so a row can start or
 * leave learning, restart its memory curve, play audio and open the detail, reference or edit
 * screens. getItemCount adds one to the data size. getItemViewType gives that last position a
 * footer type: the plain search footer when the host is MoreResultActivity, and otherwise a
 * load-more or no-more footer chosen by comparing the position with allNumber. Every other
 * position uses the card's show_type as its view type. onCreateViewHolder turns any type other
 * than the three footer constants into a PackageViewHolder. That holder's setData looks up the
 * card's package through greenDAO and fills the row, and its click handlers write card, package
 * and learn-period records back through the DAOs and send a card-count broadcast.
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
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.MemoryPanel;
import com.dravinix.memory_butler.View.PeriodCircle;

import java.util.HashMap;
import java.util.List;

/**
 * mDataList is public and changed in place: joinLearn removes rows from it, so any caller holding
 * the same list sees the removal. Footer rows have no entry in it.
 */
public class PackageDetailRecyclerAdapter_v2 extends RecyclerView.Adapter {

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Footer view types returned only for the last position. Card rows reuse show_type as their
     * view type, so a card whose show_type equals one of these values would be built and bound as
     * a footer instead of a card.
     */
    private static final int FOOTERVIEW = 20;
    private static final int LOAD_MORE_FOOTERVIEW = 30;
    private static final int LOAD_MORE_NO_FOOTERVIEW = 40;
    private static final String TAG = "PackageDetailRecyclerAd";
    public List<CardBean> mDataList;

    private Context mContext;
    /**
     * allNumber is the total passed in by the caller and is compared with the footer position to
     * pick its type. newAllNumber stays -1 until setNewAllNumber is called.
     */
    private int allNumber;
    private int newAllNumber = -1;

    /**
     * Each progress popup is stored here under the row position it was opened for. A later popup
     * for the same position replaces the earlier entry.
     */
    private HashMap<Integer, PopupWindow> isShowPopupMap = new HashMap<>();

    public PackageDetailRecyclerAdapter_v2(Context context, List<CardBean> dataList, int allNumber) {
        mDataList = dataList;
        mContext = context;
        this.allNumber = allNumber;
    }

    /**
     * The new total takes effect only at the next getItemViewType call for the footer position,
     * and only if it is lower than allNumber.
     */
    public void setNewAllNumber(int allNumber) {
        newAllNumber = allNumber;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * Only the load-more footer is inflated against the parent, so the parent resolves its root
     * layout parameters. The other layouts are inflated without a parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 常规布局
        if (viewType != FOOTERVIEW) {
            // 创建View布局
            if (viewType == LOAD_MORE_FOOTERVIEW) {
                return new LoadMoreFooterViewHolder(mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_view_more, parent, false));
            }
            if (viewType == LOAD_MORE_NO_FOOTERVIEW) {
                return new LoadNoMoreFooterViewHolder(mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_view_no_more, null, false));
            }
            return new PackageViewHolder(mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_detail, null, false));
        }
        // 底部布局
        if (viewType == FOOTERVIEW) {
            return new FooterViewHolder(mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.search_more_package_footerview, null, false));
        }
        return null;
    }

    /**
     * Only card rows are bound, because footers carry no data. Listeners are set again on every
     * bind, so a recycled holder always uses the adapter's current listeners.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof PackageViewHolder) {

            PackageViewHolder viewHolder = (PackageViewHolder) holder;
            viewHolder.setData(mDataList.get(position));
            viewHolder.setOnItemClickListener(mOnItemClickListener);
            viewHolder.setOnItemLongClickListener(onItemLongClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer. A null list still yields a single footer row.
        return mDataList != null ? mDataList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The host is identified by its simple class name as a string, so renaming that activity
        // changes which footer is used.
        if (mContext.getClass().getSimpleName().equals("MoreResultActivity")) {
            if (position == getItemCount() - 1) {
                return FOOTERVIEW;

            } else {
                return mDataList.get(position).getShow_type();
            }
        } else {
            if (position == getItemCount() - 1) {

                // allNumber only ever moves down, and only to a newAllNumber that has been set.
                // For example, with allNumber 50 and newAllNumber 45 it becomes 45 for good; a
                // newAllNumber of 60 is ignored.
                if (allNumber > newAllNumber) {
                    if (newAllNumber != -1) {
                        allNumber = newAllNumber;
                    }
                }
                // The footer sits at position mDataList.size(). With 45 cards and allNumber 45,
                // position 45 equals allNumber, so the no-more footer is used. With allNumber 46
                // the difference is 1, again no-more. With allNumber 50 the load-more footer is
                // used.
                if (position == allNumber) {
                    return LOAD_MORE_NO_FOOTERVIEW;
                } else if (allNumber - position == 1) {
                    return LOAD_MORE_NO_FOOTERVIEW;
                } else {
                    return LOAD_MORE_FOOTERVIEW;
                }

            } else {
                return mDataList.get(position).getShow_type();
            }
        }
    }

    /**
     * Keeps DAO handles plus the state of the currently bound card. packageBean, package_name and
     * isDIY are assigned only when a package matches the card's uuid, so when no match is found
     * they keep the values from the last bind.
     */
    class PackageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private Context mContext;
        private TextView cardTvContent;
        private ImageView cardIvImage;
        private PeriodCircle periodCircle;
        private ImageButton cardIbEdit;
        private ImageView cardIvLearn;
        private ImageButton cardIbAudio;
        private FrameLayout itemDetailCardFlCardType;
        private TextView cardTvPackageName;
        private ImageView cardIvPoint;
        private ImageButton cardIbDetail;
        private ImageButton cardIbRefer;

        private PackageBeanDao packageBeanDao;
        private CardBeanDao cardBeanDao;
        private CardLearnPeriodDao cardLearnPeriodDao;
        private UserBeanDao userBeanDao;
        private MemoryCurveBeanDao memoryCurveBeanDao;

        /**
         * nowPeriod is the clamped finished period and allPeriod is the period count from the
         * card's curve. Both are set in setData before the row is drawn.
         */
        private int nowPeriod;
        private int allPeriod;

        private OnItemClickListener onItemClickListener;
        private OnItemLongClickListener onItemLongClickListener;

        private PackageBean packageBean;
        private CardBean cardBean;
        private UserBean userBean;

        private int isDIY;
        private String package_name;

        private boolean mIsShowBackPopup;
        private AnimatorSet mRightOutSet;
        private AnimatorSet mLeftInSet;
        private PopupWindow progressPopup_v2;
        private RelativeLayout rl_main;
        private PopupWindow tipPopup;

        private PackageViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            initView(itemView);
            initAnimator();
        }

        /**
         * The listener is called first. If the update dot is showing, the card's sequence is then
         * negated (7 becomes -7), its hasUpdate is reset to 0, the card is saved, and the dot is
         * hidden, so the dot clears only once.
         */
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
                if (cardIvPoint.getVisibility() == View.VISIBLE) {
                    cardIvPoint.setVisibility(View.GONE);
                    CardBean cardBean = mDataList.get(getAdapterPosition());
                    cardBean.setSequence(-cardBean.getSequence());
                    cardBean.setHasUpdate(0);
                    cardBeanDao.update(cardBean);
                }

            }
        }

        /**
         * Always returns true, which consumes the long press so a normal click does not follow it.
         */
        @Override
        public boolean onLongClick(View v) {

            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, getAdapterPosition());
            }
            return true;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            onItemClickListener = listener;
        }

        public void setOnItemLongClickListener(OnItemLongClickListener listener) {
            onItemLongClickListener = listener;
        }

        /**
         * The package lookup must come before setDataFront, because showItemEdit and
         * showItemPackageName read isDIY and package_name. The finished period is clamped to
         * allPeriod - 1 and saved. For example, finish_period 8 with allPeriod 8 is stored as 7.
         */
        public void setData(CardBean cardBean) {
            this.cardBean = cardBean;
            List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list();

            if (packageBeanList != null && packageBeanList.size() > 0) {
                packageBean = packageBeanList.get(0);
                package_name = packageBean.getName();
                isDIY = packageBeanList.get(0).getDIY();
            }
            int card_status = cardBean.getCard_status();
            int finish_period = cardBean.getFinish_period();

            allPeriod = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
            if (finish_period >= allPeriod) {
                finish_period=allPeriod-1;
                cardBean.setFinish_period(finish_period);
                cardBeanDao.update(cardBean);
            }
            nowPeriod = finish_period;
            setDataFront(card_status, finish_period);
        }

        /**
         * Runs once per holder. The DAOs come from the application's shared session. userBean is
         * the first stored user, read only at creation, and stays null when the user table is
         * empty.
         */
        public void initView(View itemView) {
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
            cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
            cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
            userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
            memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
            if (userBeanDao.loadAll().size() != 0) {
                userBean = userBeanDao.loadAll().get(0);
            }

            cardTvContent = itemView.findViewById(R.id.item_detail_tv_content);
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

            // Clicks on the main layout go to the same onClick as the whole item. The animators in
            // initAnimator turn this layout's clickability off and back on.
            rl_main = itemView.findViewById(R.id.item_detail_rl_main);
            rl_main.setOnClickListener(this);

        }

        /**
         * Order matters: showItemImage hides the image when the card has none, and showAudio runs
         * last so it can put the audio placeholder into that same view. The detail text is read
         * from storage only when the card's detail field is non-empty; otherwise detail stays null
         * and the detail button is hidden.
         */
        private void setDataFront(int card_status, int finish_period) {

            showItemEdit(cardIbEdit);
            String image = cardBean.getImage();
            String localImage = cardBean.getLocal_image();
            int hasUpdate = cardBean.getHasUpdate();
            String video_preview = cardBean.getVideo_preview();
            String audio = cardBean.getAudio();
            String detail = null;
            if (!TextUtils.isEmpty(cardBean.getDetail())) {
                detail = TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(), "detail", mContext, cardBean.getPackage_uuid());
            }
            String refer = cardBean.getRefer_url();
            String title = cardBean.getTitle();

            showItemImage(localImage, image);
            if (!TextUtils.isEmpty(title)) {
                // Titles are rendered as HTML only when CommonUtil.isDIY returns 0. Other cards
                // show the raw text.
                if (CommonUtil.isDIY(cardBean) == 0) {
                    cardTvContent.setText(Html.fromHtml(title));
                } else {
                    cardTvContent.setText(title);
                }
            } else {
                cardTvContent.setText("");
            }
            showItemPeriod(card_status, cardIvLearn, periodCircle);
            showItemPackageName(cardTvPackageName);

            showRefer(refer);
            showDetail(detail);
            showCardUpdate(hasUpdate);
            showAudio(audio, image, localImage, video_preview);
        }

        /**
         * With audio but no image, local image or video preview, the image view shows an audio
         * placeholder that switches to a playing image on tap. With any of those present, only the
         * button changes. Each tap registers audioFinishReceiver so the idle icon comes back when
         * the finish broadcast arrives.
         */
        private void showAudio(final String audio, String image, String localImage, String video_preview) {
            if (!TextUtils.isEmpty(audio)) {
                if (TextUtils.isEmpty(image) && TextUtils.isEmpty(localImage) && TextUtils.isEmpty(video_preview)) {
                    cardIvImage.setVisibility(View.VISIBLE);
                    Glide.with(mContext).
                            load(R.mipmap.image_audio).
                            error(R.mipmap.error_image).
                            into(cardIvImage);
                    cardIbAudio.setVisibility(View.VISIBLE);
                    cardIbAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Glide.with(mContext).
                                    load(R.mipmap.image_audio_play).
                                    error(R.mipmap.error_image).
                                    into(cardIvImage);
                            cardIbAudio.setBackgroundResource(R.mipmap.card_audio_play);
                            if (!TextUtils.isEmpty(audio)) {
                                // Slashes become underscores to form the name passed to the
                                // player; for example, "a/b.mp3" becomes "a_b.mp3".
                                String audioName = audio.replaceAll("/", "_");
                                CardAudioPlayer.getInstance().playAudio(mContext, audioName, audio);
                            }
                            // Registration runs on every tap. A failure is logged and does not
                            // stop playback that has already started.
                            try {
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("com.dravinix.memory_butler.audio_finish");
                                mContext.registerReceiver(audioFinishReceiver, intentFilter);
                            } catch (Exception e) {
                                Log.e(TAG, "onClick: " + e.getMessage());
                            }
                        }

                    });

                } else {
                    cardIbAudio.setVisibility(View.VISIBLE);
                    cardIbAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardIbAudio.setBackgroundResource(R.mipmap.card_audio_play);
                            String audioName = audio.replaceAll("/", "_");
                            CardAudioPlayer.getInstance().playAudio(mContext, audioName, audio);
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
                cardIbAudio.setVisibility(View.GONE);
            }
        }

        /**
         * Restores the idle audio icon and placeholder when playback ends. It reads the card
         * currently bound to this holder, so the placeholder matches what the row now shows.
         */
        private BroadcastReceiver audioFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cardIbAudio.setBackgroundResource(R.mipmap.card_audio);
                        final CardBean newCardBean = cardBean;
                        if (TextUtils.isEmpty(newCardBean.getImage()) &&
                                TextUtils.isEmpty(newCardBean.getLocal_image()) &&
                                TextUtils.isEmpty(newCardBean.getVideo_preview())) {

                            Glide.with(mContext)
                                    .load(R.mipmap.image_audio)
                                    .error(R.mipmap.error_image)
                                    .into(cardIvImage);
                        }
                        // The receiver unregisters itself after handling, so each registration
                        // serves a single finish broadcast.
                        mContext.unregisterReceiver(audioFinishReceiver);
                    }
                });

            }
        };

        /**
         * hasUpdate 1 shows the yellow dot and 3 shows the green dot; any other value hides it.
         * onClick checks this dot's visibility before clearing hasUpdate.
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

        /**
         * Both a null detail (the card has no detail field) and an empty read hide the button.
         * Otherwise the text already read is passed to ShowDetailActivity as the "detail" extra.
         */
        private void showDetail(final String detail) {

            if (detail != null) {
                if (!TextUtils.isEmpty(detail)) {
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
            } else {
                cardIbDetail.setVisibility(View.GONE);
            }
        }

        /**
         * Both null and empty hide the reference button. Otherwise the URL is passed to
         * ShowReferUrlActivity as "referUrl".
         */
        private void showRefer(final String refer) {

            if (refer != null) {
                if (!TextUtils.isEmpty(refer)) {
                    cardIbRefer.setVisibility(View.VISIBLE);
                    cardIbRefer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShowReferUrlActivity.class);
                            intent.putExtra("referUrl", refer);
                            mContext.startActivity(intent);
                        }
                    });

                } else {
                    cardIbRefer.setVisibility(View.GONE);
                }
            } else {
                cardIbRefer.setVisibility(View.GONE);
            }
        }

        /**
         * card_status 1 draws the circle at nowPeriod of allPeriod, 0 shows the learn button, and
         * 2 draws a full circle. Any other status leaves visibility as it was from the previous
         * bind. For users who are not VIP, joining is gated by CommonUtil.canNotLearnCard, which
         * opens the limit dialog instead.
         */
        private void showItemPeriod(int card_status, ImageView cardIvLearn, PeriodCircle periodCircle) {
            if (card_status == 1) {
                cardIvLearn.setVisibility(View.GONE);
                periodCircle.setVisibility(View.VISIBLE);
                periodCircle.setData(allPeriod, nowPeriod);
            } else if (card_status == 0) {
                cardIvLearn.setVisibility(View.VISIBLE);
                periodCircle.setVisibility(View.GONE);
                cardIvLearn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!userBean.getIsVIP()) {
                            if (CommonUtil.canNotLearnCard(cardBean)) {
                                showLimitedDialog();
                                return;
                            } else {
                                joinLearn();
                            }
                        } else {
                            joinLearn();
                        }
                    }
                });
            } else if (card_status == 2) {
                cardIvLearn.setVisibility(View.GONE);
                periodCircle.setVisibility(View.VISIBLE);
                periodCircle.setData(allPeriod, allPeriod);
            }

            // The circle's listener is set for every status. The first tap shows the memory tip
            // until its flag is stored. After that, hidden cards (ignore 1) only toast, status-2
            // cards do nothing, and other cards open the progress popup. The position checks skip
            // rows that no longer have an adapter position.
            periodCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SharePrePUtil.getMemoryTip()) {
                        showTipPopup(getAdapterPosition());
                    } else {
                        if (getAdapterPosition() >= 0 && mDataList.get(getAdapterPosition()).getIgnore() == 1) {
                            Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext, R.string.card_hidden_not_learned), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (getAdapterPosition() >= 0 && mDataList.get(getAdapterPosition()).getCard_status() == 2) {
                            return;
                        }
                        showProgressPopup_v2(getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Opens a two-option dialog. Confirming opens MyVIPActivity with the user's VIP flag and
         * expiry time, then dismisses; cancelling or closing only dismisses.
         */
        private void showLimitedDialog() {
            final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window window = dialog.getWindow();
            View decorView = window.getDecorView();
            // Zero decor padding combined with match_parent width and height lets the custom
            // layout fill the whole dialog window.
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            final View inflate = View.inflate(mContext, R.layout.dialog_two_option, null);
            TextView dialog_two_option_tv_title = (TextView) inflate.findViewById(R.id.dialog_two_option_tv_title);
            TextView dialog_two_option_tv_content = (TextView) inflate.findViewById(R.id.dialog_two_option_tv_content);
            TextView dialog_two_option_tv_yes = (TextView) inflate.findViewById(R.id.dialog_two_option_tv_yes);
            TextView dialog_two_option_tv_no = (TextView) inflate.findViewById(R.id.dialog_two_option_tv_no);
            FrameLayout dialog_two_option_fl_close = (FrameLayout) inflate.findViewById(R.id.dialog_two_option_fl_close);
            dialog_two_option_fl_close.setVisibility(View.VISIBLE);
            dialog_two_option_tv_title.setText(CommonUtil.getGlobalizationString(mContext, R.string.learning_card_limit));
            dialog_two_option_tv_content.setText(CommonUtil.getGlobalizationString(mContext, R.string.vip_no_limit));
            dialog_two_option_tv_no.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_cancel));
            dialog_two_option_tv_yes.setText(CommonUtil.getGlobalizationString(mContext, R.string.join_vip));
            dialog_two_option_tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog_two_option_tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyVIPActivity.class);
                    intent.putExtra("isVIP", userBean.getIsVIP());
                    intent.putExtra("expireTime", userBean.getExpireTime());
                    mContext.startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog_two_option_fl_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setView(inflate);
            dialog.show();
        }

        /**
         * Image sources are tried in order: the local image URI first, then a cached
         * "<image>-large" file, then a remote address built from the image key. A card with
         * neither field hides the image view. The card-type frame is always hidden.
         */
        private void showItemImage(String localImage, String image) {
            itemDetailCardFlCardType.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(localImage)) {
                Glide.with(mContext)
                        .load(Uri.parse(localImage))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.mipmap.error_image)
                        .into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(image)) {
                // The cached file is loaded from the FileUtils path when an SD card is present,
                // and otherwise from the MemoryButler/images folder under the app cache directory.
                if (FileUtils.isHaveFile(mContext, image + "-large", "images")) {
                    if (FileUtils.isHaveSDCard()) {
                        Glide.with(mContext)
                                .load(FileUtils.getImageFile(mContext, image + "-large").getAbsolutePath())
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(R.mipmap.error_image)
                                .into(cardIvImage);
                        cardIvImage.setVisibility(View.VISIBLE);
                    } else {
                        String absolutePath = mContext.getCacheDir().getAbsolutePath();
                        Glide.with(mContext)
                                .load(absolutePath + "/MemoryButler/images/" + image + "-large")
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(R.mipmap.error_image)
                                .into(cardIvImage);
                        cardIvImage.setVisibility(View.VISIBLE);
                    }

                } else {
                    Glide.with(mContext)
                            .load("http://images.example/" + image)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.mipmap.error_image)
                            .into(cardIvImage);
                    cardIvImage.setVisibility(View.VISIBLE);
                }
            } else {
                cardIvImage.setVisibility(View.GONE);
            }
        }

        /**
         * isDIY 0 hides the edit button. Otherwise a tap opens EditCardActivity with the database
         * id of the card at the row's current adapter position.
         */
        private void showItemEdit(ImageButton cardIbEdit) {
            if (isDIY == 0) {
                cardIbEdit.setVisibility(View.GONE);
            } else {
                cardIbEdit.setVisibility(View.VISIBLE);
                cardIbEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, EditCardActivity.class);
                        Bundle bundle = new Bundle();
                        long id = mDataList.get(getAdapterPosition()).getId();
                        bundle.putLong("id", id);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        /**
         * Relies on the host context's string form containing the activity class name. Inside
         * PackageDetailedActivity the package name is hidden; every other host shows it.
         */
        private void showItemPackageName(TextView cardTvPackageName) {

            if (mContext.toString().contains("PackageDetailedActivity")) {
                cardTvPackageName.setVisibility(View.GONE);
            } else {
                cardTvPackageName.setVisibility(View.VISIBLE);
                cardTvPackageName.setText(package_name);
            }
        }

        /**
         * When mRightOutSet starts, the main layout stops taking clicks; when mLeftInSet ends, it
         * takes clicks again, so taps are blocked for the span between those two events.
         */
        private void initAnimator() {
            mIsShowBackPopup = false;
            // 出现动画
            mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.card_in);
            mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.card_out);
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
         * The animation must run first, because it reads the learn button's position in the window
         * before the button is hidden. The circle then shows period 0. A hidden card is un-hidden,
         * removed from the list and subtracted from allNumber. Both kinds of card are saved with
         * status 1 and the current time, a learn-period record with action "9" is written, and the
         * package is re-ranked. If cardBean is null, the broadcast carries a null type.
         */
        private void joinLearn() {
            // 加入学习动画
            joinAnimation();
            String type = null;
            Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
            cardIvLearn.setVisibility(View.GONE);
            periodCircle.setVisibility(View.VISIBLE);
            periodCircle.setData(allPeriod, 0);
            if (cardBean != null) {
                if (cardBean.getIgnore() == 1) {
                    cardBean.setCard_status(1);
                    cardBean.setIgnore(0);
                    // Seconds since the epoch, cast to int to match the card's finish_at field.
                    cardBean.setFinish_at((int) (System.currentTimeMillis()/1000));
                    cardBeanDao.update(cardBean);
                    type = "hide";
                    mDataList.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                    // Keeps the footer comparison in getItemViewType in step with the shorter
                    // list. For example, 45 cards with allNumber 45 become 44 and 44.
                    allNumber--;
                } else {
                    cardBean.setCard_status(1);
                    cardBean.setIgnore(0);
                    cardBean.setFinish_at((int) (System.currentTimeMillis()/1000));
                    cardBeanDao.update(cardBean);
                    type = "learn";
                }
              saveCardLearnPeriod(cardBean, "9");
                // A package with status 4 is moved to status 2 when one of its cards joins
                // learning. rank_number is set to the current time in seconds.
                if (packageBean.getStatus() == 4) {
                    packageBean.setStatus(2);
                }
                packageBean.setRank_number(System.currentTimeMillis() / 1000);
                packageBeanDao.update(packageBean);
            }

            intent.putExtra("broadcast_type", type);
            mContext.sendBroadcast(intent);
        }

        /**
         * The window coordinates [x, y] of the learn button go to whichever of the three host
         * activities matches by simple name. Any other host plays no animation.
         */
        private void joinAnimation() {
            int[] position = new int[2];
            cardIvLearn.getLocationInWindow(position);
            String className = mContext.getClass().getSimpleName();
            if (className.equals("HomeLearningActivity")) {
                ((HomeLearningActivity) mContext).playAnimation(position);
            } else if (className.equals("HomeLearnActivity")) {
                ((HomeLearnActivity) mContext).playAnimation(position);
            } else if (className.equals("PackageDetailedActivity")) {
                ((PackageDetailedActivity) mContext).playAnimation(position);
            }
        }


        /**
         * Returns early for the footer position (equal to the list size) and for a negative
         * position. The popup reads the holder's bound cardBean, while position is used only as
         * the map key, the extra for MemorySettingActivity and the row to refresh.
         */
        private void showProgressPopup_v2(final int position) {
            if (position == mDataList.size()) {
                return;
            }
            if (position < 0) {
                return;
            }
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.popup_progress_v2, null, false);
            progressPopup_v2 = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            View anchor_view = LayoutInflater.from(mContext).inflate(R.layout.activity_package_detailed, null, false);
            progressPopup_v2.setAnimationStyle(R.style.reviewPopup);
            progressPopup_v2.showAtLocation(anchor_view, Gravity.CENTER, 0, 0);
            isShowPopupMap.put(position, progressPopup_v2);

            int finishPeriodCurve = cardBean.getFinish_period();
            int cardPeriodId = cardBean.getCard_period_id();

            TextView popup_progress_v2_curve_tv_change = inflate.findViewById(R.id.popup_progress_v2_curve_tv_change);
            TextView popup_progress_v2_curve_tv_name = inflate.findViewById(R.id.popup_progress_v2_curve_tv_name);
            ImageView popup_progress_v2_curve_iv_close = inflate.findViewById(R.id.popup_progress_v2_curve_iv_close);
            TextView popup_progress_v2_tv_quite = inflate.findViewById(R.id.popup_progress_v2_tv_quite);
            TextView popup_progress_v2_tv_restart = inflate.findViewById(R.id.popup_progress_v2_tv_restart);
            MemoryPanel popup_progress_v2_curve_memory_panel = inflate.findViewById(R.id.popup_progress_v2_curve_memory_panel);
            // The curve is found by the card's period id, and only the first match is used. If no
            // curve exists, the name and panel are left empty.
            List<MemoryCurveBean> memoryCurveBeanList = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.PeriodId.eq(cardPeriodId)).list();
            if (memoryCurveBeanList.size() != 0) {
                MemoryCurveBean memoryCurveBean = memoryCurveBeanList.get(0);
                popup_progress_v2_curve_tv_name.setText(memoryCurveBean.getTitle());
                // A status-2 card shows the whole score array. Other cards show scores up to
                // finish_period; for example, 3 of an 8-entry array.
                int[] scoreList = CommonUtil.stringToArray(memoryCurveBean.getRawValue());
                if (cardBean.getCard_status() == 2) {
                    popup_progress_v2_curve_memory_panel.setScore(scoreList, scoreList.length);
                } else {
                    popup_progress_v2_curve_memory_panel.setScore(scoreList, finishPeriodCurve);
                }
            }

            popup_progress_v2_curve_tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MemorySettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", cardBean.getId());
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    progressPopup_v2.dismiss();
                }
            });
            popup_progress_v2_curve_iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressPopup_v2.dismiss();
                }
            });
            // At period 0 there is nothing to restart, so the restart option is hidden.
            if (finishPeriodCurve == 0) {
                popup_progress_v2_tv_restart.setVisibility(View.GONE);
            } else {
                popup_progress_v2_tv_restart.setVisibility(View.VISIBLE);
                popup_progress_v2_tv_restart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Restart sets the finished and inversion fields to zero and the sequence
                        // to the current seconds, saves the card, redraws the circle at 0, then
                        // logs action "11" and re-ranks the package.
                        cardBean.setFinish_period(0);
                        cardBean.setInversion_period(0);
                        cardBean.setInversion_time(0);
                        cardBean.setSequence((int) (System.currentTimeMillis() / 1000));
                        cardBeanDao.update(cardBean);

                        periodCircle.setData(allPeriod, 0);
                        notifyItemChanged(position);
                        saveCardLearnPeriod(cardBean, "11");
                        packageBean.setRank_number(System.currentTimeMillis() / 1000);
                        packageBeanDao.update(packageBean);
                        progressPopup_v2.dismiss();
                    }
                });
            }
            popup_progress_v2_tv_quite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Quitting returns the card to status 0 with zeroed progress. show_type
                    // becomes 1 for DIY cards and 5 for others, so notifyItemChanged may rebind
                    // the row with a different view type. The change_card_number broadcast is sent
                    // with type "quit".
                    cardBean.setCard_status(0);
                    cardBean.setFinish_period(0);
                    cardBean.setInversion_period(0);
                    cardBean.setInversion_time(0);
                    if (CommonUtil.isDIY(cardBean) == 1) {
                        cardBean.setShow_type(1);
                    } else {
                        cardBean.setShow_type(5);
                    }
                    cardBeanDao.update(cardBean);
                    periodCircle.setVisibility(View.GONE);
                    cardIvLearn.setVisibility(View.VISIBLE);
                    Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
                    intent.putExtra("broadcast_type", "quit");
                    mContext.sendBroadcast(intent);
                    notifyItemChanged(position);

                    quitLearnPeriod(cardBean);
                    progressPopup_v2.dismiss();
                }
            });

        }

        /**
         * Creates or updates the card's learn-period record, keyed by card uuid. The version
         * number falls back to 1 when the package is not found, and the period id is taken from
         * userBean. When records exist, only the first match is updated.
         */
        private void saveCardLearnPeriod(CardBean cardBean, String review_action) {
            if (cardBean != null) {
                int version_no = 1;
                List<PackageBean> list = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list();
                if (list.size() != 0) {
                    version_no = list.get(0).getVersion_no();
                }
                List<CardLearnPeriod> list1 = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
                if (list1.size() == 0) {
                    CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                    cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                    cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                    cardLearnPeriod.setReview_action(review_action);
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setPackage_learn_times(0);
                    cardLearnPeriod.setPackage_version_no(version_no);
                    cardLearnPeriod.setIs_finished(0);
                    cardLearnPeriod.setAdd_way(0);
                    cardLearnPeriod.setIsSync(2);
                    cardLearnPeriodDao.insert(cardLearnPeriod);
                } else {
                    // Runs the same lookup again and takes its first record.
                    CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
                    cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                    cardLearnPeriod.setReview_action(review_action);
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setPackage_learn_times(0);
                    cardLearnPeriod.setPackage_version_no(version_no);
                    cardLearnPeriod.setIs_finished(0);
                    cardLearnPeriod.setAdd_way(0);
                    cardLearnPeriod.setIsSync(2);
                    cardLearnPeriodDao.update(cardLearnPeriod);
                }
            }
        }

        /**
         * The "know" button stores the tip flag, so later circle taps skip the tip. It then makes
         * the same hidden and status-2 checks against the row's current adapter position, and
         * opens the progress popup for the position captured when the tip was shown.
         */
        private void showTipPopup(int position) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.popup_memory_tip, null, false);
            tipPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            View anchor_view = LayoutInflater.from(mContext).inflate(R.layout.activity_package_detailed, null, false);
            tipPopup.setAnimationStyle(R.style.reviewPopup);
            tipPopup.showAtLocation(anchor_view, Gravity.CENTER, 0, 0);
            inflate.findViewById(R.id.popup_memory_tip_tv_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharePrePUtil.setShowMemoryTip(true);
                    tipPopup.dismiss();
                    if (mDataList.get(getAdapterPosition()).getIgnore() == 1) {
                        Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext, R.string.card_hidden_not_learned), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mDataList.get(getAdapterPosition()).getCard_status() == 2) {
                        return;
                    }
                    showProgressPopup_v2(position);
                }
            });
        }

        /**
         * Sets isSync to 3 on the card's first learn-period record. When none exists, it inserts a
         * new record holding only the card uuid and that flag.
         */
        private void quitLearnPeriod(CardBean cardBean) {
            List<CardLearnPeriod> list = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
            if (list.size() == 0) {
                CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                cardLearnPeriod.setIsSync(3);
                cardLearnPeriodDao.insert(cardLearnPeriod);
            } else {
                CardLearnPeriod cardLearnPeriod = list.get(0);
                cardLearnPeriod.setIsSync(3);
                cardLearnPeriodDao.update(cardLearnPeriod);
            }
        }
    }

    /**
     * Footer shown while more rows can load. It places a gray loading indicator in the switcher
     * and makes it visible as soon as the holder is built.
     */
    class LoadMoreFooterViewHolder extends RecyclerView.ViewHolder {

        private SimpleViewSwitcher mProgressBar;

        Context mContext;

        public LoadMoreFooterViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            mProgressBar = (SimpleViewSwitcher) itemView.findViewById(R.id.footer_view_more_header_progressbar);
            mProgressBar.setView(initIndicatorView(22));
            mProgressBar.setVisibility(View.VISIBLE);
        }

        private View initIndicatorView(int id) {
            AVLoadingIndicatorView progressView = (AVLoadingIndicatorView) LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_indicator_view, null);
            progressView.setIndicatorId(id);
            progressView.setIndicatorColor(Color.GRAY);
            return progressView;
        }
    }

    /**
     * Footer used once the footer position reaches allNumber. onBindViewHolder gives it no data.
     */
    class LoadNoMoreFooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context mContext;

        public LoadNoMoreFooterViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Footer used only under MoreResultActivity. Its layout is shown as inflated, with nothing
     * bound to it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context mContext;

        public FooterViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
        }

        @Override
        public void onClick(View v) {

        }

    }
}
