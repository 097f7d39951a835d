/*
 * Shows English dictionary search results as a list of cards and lets the user add a card to
 * learning, follow its progress or quit it. setData turns the search beans into CardBean objects
 * held in allEnBean. Each CardViewHolder binds one card and merges in any stored copy from the
 * local package whose uuid was last saved to the netPackage file. Adding a card asks the server
 * for the dictionary package, then writes package, card and learn-period rows through greenDao
 * DAOs. It then broadcasts the result and starts the sync service. Host activities are found by
 * class name and sent Handler messages: what 1 when learning starts, what 2 when it ends.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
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

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Activity.EditCardActivity;
import com.dravinix.memory_butler.Activity.HomeLearnActivity;
import com.dravinix.memory_butler.Activity.HomeLearningActivity;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.Activity.NetMoreResult;
import com.dravinix.memory_butler.Activity.PackageDetailedActivity;
import com.dravinix.memory_butler.Activity.SearchClassifyActivity;
import com.dravinix.memory_butler.Activity.ShowDetailActivity;
import com.dravinix.memory_butler.Activity.ShowReferUrlActivity;
import com.dravinix.memory_butler.Beans.CreatePackageBean;
import com.dravinix.memory_butler.Beans.SearchBeanWithClassification;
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
import com.dravinix.memory_butler.Utils.CardListCommonUtil;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.ExoPlayerManagerImpl;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.MemoryPanel;
import com.dravinix.memory_butler.View.PeriodCircle;
import com.dravinix.memory_butler.View.SpaceItemDecoration;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over allEnBean. Holders also read this list through getAdapterPosition for the edit
 * button and the preview dialog. changeCard can remove a card from it, so each list change must be
 * followed by the matching notify call.
 */
public class SearchAllEnCardAdapter extends RecyclerView.Adapter<SearchAllEnCardAdapter.CardViewHolder> {

    /**
     * Sent as the package argument of getCreateDict in joinLearn, and passed to every
     * PreViewAdapter the holders create.
     */
    public static final String CREATE_PACKAGE = "dict_en_package";
    private static final String TAG = "SearchAllEnCardAdapter";
    /**
     * Filled by parseOtherToCardBean through setData. It starts empty, so the list shows nothing
     * until setData runs and the view is refreshed.
     */
    ArrayList<CardBean> allEnBean = new ArrayList<>();
    Context mContext;
    public final int TO_VISIBLE = 1;
    public final int TO_GONE = 2;
    /**
     * These network fields belong to the adapter, so all holders share them. Only changeCard
     * writes them, and it rewrites them each time it runs.
     */
    NetworkInfo networkInfo;
    ConnectivityManager manager;
    boolean connected;
    /**
     * One player manager per adapter. It is shared with every preview dialog's PreViewAdapter, and
     * its players are released when a preview closes.
     */
    private final ExoPlayerManagerImpl exoPlayerManager;

    public SearchAllEnCardAdapter(Context context) {
        this.mContext = context;
        exoPlayerManager = new ExoPlayerManagerImpl(context);
    }

    /**
     * Replaces the list with converted copies of the search beans. No notify call is made here, so
     * the caller must refresh the RecyclerView.
     */
    public void setData(ArrayList<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX> allEnBeans) {
        this.allEnBean = parseOtherToCardBean(allEnBeans);
    }

    /**
     * The listener is handed to every holder on bind. The holder calls it before its own click
     * handling.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The holder gets the adapter's context, not the parent's. Its handlers compare that
        // context's class name with host activities and cast it to reach their Handler or
        // playAnimation.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_detail, null, false);
        return new CardViewHolder(mContext, inflate);
    }

    @Override
    public void onBindViewHolder(SearchAllEnCardAdapter.CardViewHolder holder, int position) {

        // Holders are recycled, so setData rebinds all views and state for the card at this
        // position.
        holder.setData(allEnBean.get(position));
        // Set on every bind because a recycled holder may have been created before the listener
        // changed.
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        if (allEnBean.size() > 0) {
            return allEnBean.size();
        }
        return 0;
    }

    /**
     * Each holder gets its DAO handles and the first stored user once, at creation. After that,
     * setData fills the per-card fields (media names, periods, the bound bean), and the click
     * handlers read them.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView cardTvContent;
        private String image;
        private String local_image;
        private ImageView cardIvImage;
        private PeriodCircle periodCircle;
        private String package_name;
        private ImageButton cardIbEdit;
        private int isDIY;
        private ImageView cardIvLearn;
        private ImageButton cardIbAudio;
        private String audio;
        private String videoPreview;
        private FrameLayout itemDetailCardFlCardType;
        private CardBean cardBean;
        private TextView cardTvPackageName;
        private ImageView cardIvPoint;
        private ImageButton cardIbDetail;
        private ImageButton cardIbRefer;
        private PackageBeanDao packageBeanDao;
        private OnItemClickListener onItemClickListener;
        private PopupWindow progressPopup;
        private TextView progressPopupTvReLearn;
        private AlertDialog previewDialog;
        private CardBeanDao cardBeanDao;
        private PopupWindow progressPopup_v2;
        private UserBean userBean;
        private UserBeanDao userBeanDao;
        private TextView progressPopupTvQuit;
        private View progressPopupViewLine;
        private TextView progressPopupTvCancel;
        private CardLearnPeriodDao cardLearnPeriodDao;
        private MemoryCurveBeanDao memoryCurveBeanDao;
        /**
         * allPeriod is the number of periods in the card's curve, and nowPeriod is the finished
         * period drawn by the circle. setData sets both; showItemPeriod, joinLearn and the restart
         * action read them.
         */
        private int allPeriod;
        private int nowPeriod;
        private Context mContext;

        /**
         * View lookups and DAO handles happen once per holder. The animators are loaded after
         * initView because their listeners use rl_main, which initView finds.
         */
        private CardViewHolder(Context context, View itemView) {
            super(itemView);
            this.mContext = context;

            initView(itemView);
            initAnimator();
        }

        //点击之后的item效果

        private RelativeLayout rl_main;

        /**
         * showAudio registers this receiver when playback starts. On the audio-finish broadcast it
         * restores the idle audio icon. For cards with no image, local image or video preview, it
         * also puts back the audio placeholder. It then unregisters itself so the next tap can
         * register it again.
         */
        private BroadcastReceiver audioFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cardIbAudio.setBackgroundResource(R.mipmap.card_audio);
                        if (TextUtils.isEmpty(image) && TextUtils.isEmpty(local_image) && TextUtils.isEmpty(videoPreview)) {
                            Glide.with(mContext).load(R.mipmap.image_audio).error(R.mipmap.error_image).into(cardIvImage);
                        }
                        mContext.unregisterReceiver(audioFinishReceiver);
                    }
                });

            }
        };

        /**
         * Both the item root and rl_main use this holder as their click listener, so both reach
         * this method. The external listener runs first for either view. Only rl_main opens the
         * preview, and only while no preview dialog is open. The preview gets one less than the
         * adapter position: adapter position 3 opens it at 2.
         */
        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
            switch (view.getId()) {
                case R.id.item_detail_rl_main:
                    if (previewDialog == null) {
                        showPreviewDialog(getAdapterPosition() - 1);
                    }
                    break;
            }

        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        /**
         * Binding merges two sources: the search bean, clamped to the curve length, and any stored
         * copy in the package named by netPackage. Example: the file holds uuid P, and a stored
         * card in P with the same card_uuid has status 1 and finish_period 2. The item then shows
         * status 1 with the circle at 2, even if the search result said status 0.
         */
        public void setData(CardBean cardBean) {
            this.cardBean = cardBean;
            String s1 = null;
            // If the netPackage file is missing or unreadable, s1 stays null and the stored-copy
            // lookup is skipped.
            try {
                s1 = readToString();
            } catch (Exception e) {

            }

            int card_status = cardBean.getCard_status();
            int finish_period = cardBean.getFinish_period();

            // allPeriod must be known before the clamp below and before showItemPeriod draws the
            // circle.
            allPeriod = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
            // Clamps progress to the last period of the card's curve, and saves the clamp to the
            // database when the bean has a stored row. Example: allPeriod 8 with finish_period 9
            // becomes 7.
            if (finish_period >= allPeriod) {
                finish_period = allPeriod - 1;
                cardBean.setFinish_period(finish_period);
                if (cardBean.getId() != null) {
                    cardBeanDao.update(cardBean);
                }
            }
            // nowPeriod is set here from the search bean, and again from the stored copy below, so
            // the circle shows the stored finish_period when there is one.
            nowPeriod = finish_period;

            if (s1 != null) {
                // Only cards in that one package are searched. A matching uuid also tags the bound
                // bean with that package uuid, so later actions on it refer to that package.
                List<CardBean> list = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(s1)).list();

                for (int m = 0; m < list.size(); m++) {
                    if (cardBean.getCard_uuid().equals(list.get(m).getCard_uuid())) {
                        card_status = list.get(m).getCard_status();
                        finish_period = list.get(m).getFinish_period();
                        nowPeriod = finish_period;
                        cardBean.setPackage_uuid(s1);
                    }
                }
            }

            // card_status and finish_period here are the merged values. setDataFront reads every
            // other shown field straight from the bean.
            setDataFront(cardBean, card_status, finish_period);

        }

        /**
         * Reads the whole netPackage file in 1024-char chunks and returns its text, which is the
         * uuid written by writeResponseBodyToDisk. FileReader throws FileNotFoundException if the
         * file has not been written yet; setData catches this.
         */
        public String readToString() throws IOException {
            File file = new File(mContext.getFilesDir() + File.separator + "netPackage");
            FileReader fileReader = new FileReader(file);
            char[] chars = new char[1024];
            StringBuffer stringBuffer = new StringBuffer("");
            int length = 0;
            while ((length = fileReader.read(chars)) != -1) {
                stringBuffer.append(new String(chars, 0, length));
            }
            fileReader.close();
            return stringBuffer.toString();
        }

        /**
         * Also keeps the first stored user row in userBean, which the learn button, the limit
         * dialog and the learn-period rows read. With no user rows, userBean stays null.
         */
        public void initView(View itemView) {
            //设置点击事件效果
            itemView.setOnClickListener(this);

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
            rl_main = itemView.findViewById(R.id.item_detail_rl_main);
            // rl_main gets the same listener as the item root, so a tap on either one reaches
            // onClick.
            rl_main.setOnClickListener(this);
        }

        /**
         * showItemImage and showAudio both write cardIvImage. showAudio runs later, so for an
         * audio card with no visual it replaces the hidden image with the audio placeholder.
         */
        private void setDataFront(CardBean cardBean, int card_status, int finish_period) {

            showItemEdit(cardIbEdit);
            image = cardBean.getImage();
            local_image = cardBean.getLocal_image();
            int hasUpdate = cardBean.getHasUpdate();
            videoPreview = cardBean.getVideo_preview();
            audio = cardBean.getAudio();
            String detail = cardBean.getDetail();
            String refer_url = cardBean.getRefer_url();

            showItemImage();
            // Non-empty titles are rendered as HTML. Null or empty titles are set as they are.
            if (!TextUtils.isEmpty(cardBean.getTitle())) {
                cardTvContent.setText(Html.fromHtml(cardBean.getTitle()));
            } else
                cardTvContent.setText(cardBean.getTitle());
            showItemPeriod(card_status, finish_period, cardIvLearn, periodCircle);
            showItemPackageName(cardTvPackageName);
            showRefer(refer_url);
            showDetail(detail);
            showCardUpdate(hasUpdate);
            showAudio();
        }

        /**
         * Acts only when the card has audio. With no image, local image or video preview, the
         * image slot shows an audio placeholder that switches to a playing image on tap; otherwise
         * only the button icon changes. The file name replaces every slash with an underscore, so
         * a/b.mp3 becomes a_b.mp3, the same name downAudio saves under.
         */
        private void showAudio() {
            if (!TextUtils.isEmpty(audio)) {
                if (TextUtils.isEmpty(image) && TextUtils.isEmpty(local_image) && TextUtils.isEmpty(videoPreview)) {
                    cardIvImage.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(R.mipmap.image_audio).error(R.mipmap.error_image).into(cardIvImage);
                    cardIbAudio.setVisibility(View.VISIBLE);
                    cardIbAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Glide.with(mContext).load(R.mipmap.image_audio_play).error(R.mipmap.error_image).into(cardIvImage);

                            cardIbAudio.setBackgroundResource(R.mipmap.card_audio_play);
                            String fileName = audio.replaceAll("/", "_");

                            CardAudioPlayer.getInstance().playAudio(mContext, fileName,audio);
                            // If registration fails, the error is only logged. The audio still
                            // plays, but the finish broadcast will not reset the icon.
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
                            String fileName = audio.replaceAll("/", "_");

                            CardAudioPlayer.getInstance().playAudio(mContext, fileName,audio);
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
            }
        }

        /**
         * hasUpdate 1 shows the yellow point and 3 the green point. Any other value hides the
         * point.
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

        //详情的显示
        private void showDetail(final String detail) {
            // A null or empty detail hides the button. Otherwise a tap opens ShowDetailActivity
            // with the text in the detail extra.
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
            } else
                cardIbDetail.setVisibility(View.GONE);
        }


        //原文的显示
        private void showRefer(final String refer_url) {
            // A null or empty reference hides the button. Otherwise a tap opens
            // ShowReferUrlActivity with the value in the referUrl extra.
            if (refer_url != null) {
                if (!TextUtils.isEmpty(refer_url)) {
                    cardIbRefer.setVisibility(View.VISIBLE);
                    cardIbRefer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShowReferUrlActivity.class);
                            intent.putExtra("referUrl", refer_url);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    cardIbRefer.setVisibility(View.GONE);
                }
            } else
                cardIbRefer.setVisibility(View.GONE);
        }

        //圆环的显示
        private void showItemPeriod(final int learnStatus, final int learnPeriod, ImageView cardIvLearn, PeriodCircle pc_periCircle) {
            // learnStatus 1 shows the circle at nowPeriod of allPeriod, and 2 shows it full.
            // Example: with allPeriod 8 and nowPeriod 3, status 1 draws 3 of 8 and status 2 draws
            // 8 of 8. Status 0 hides the circle and shows the learn button instead.
            if (learnStatus == 1) {
                cardIvLearn.setVisibility(View.GONE);
                pc_periCircle.setVisibility(View.VISIBLE);
                pc_periCircle.setData(allPeriod, nowPeriod);
            } else if (learnStatus == 0) {
                cardIvLearn.setVisibility(View.VISIBLE);
                pc_periCircle.setVisibility(View.GONE);
                cardIvLearn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Non-VIP users are first checked by CommonUtil.canNotLearnCard. If it
                        // blocks the card, only the limit dialog appears and learning does not
                        // start. Otherwise the host gets what 1 before joinLearn, which later
                        // sends what 2.
                        if (!userBean.getIsVIP()) {
                            if (CommonUtil.canNotLearnCard(cardBean)) {
                                showLimitedDialog();
                            } else {
                                // Hosts are found by simple class name. Any host other than
                                // SearchClassifyActivity or NetMoreResult gets no message, but
                                // joinLearn still runs.
                                if (mContext.getClass().getSimpleName().equals("SearchClassifyActivity")) {
                                    Message message = ((SearchClassifyActivity) mContext).getHandler().obtainMessage();
                                    message.what = 1;
                                    message.sendToTarget();
                                } else if (mContext.getClass().getSimpleName().equals("NetMoreResult")) {
                                    Message message = ((NetMoreResult) mContext).getHandler().obtainMessage();
                                    message.what = 1;
                                    message.sendToTarget();
                                }
                                joinLearn();
                            }
                        } else {
                            if (mContext.getClass().getSimpleName().equals("SearchClassifyActivity")) {
                                Message message = ((SearchClassifyActivity) mContext).getHandler().obtainMessage();
                                message.what = 1;
                                message.sendToTarget();
                            } else if (mContext.getClass().getSimpleName().equals("NetMoreResult")) {
                                Message message = ((NetMoreResult) mContext).getHandler().obtainMessage();
                                message.what = 1;
                                message.sendToTarget();
                            }
                            joinLearn();
                        }
                    }
                });
            } else if (learnStatus == 2) {
                cardIvLearn.setVisibility(View.GONE);
                pc_periCircle.setVisibility(View.VISIBLE);
                pc_periCircle.setData(allPeriod, allPeriod);
            }

            // The circle opens the progress popup for any bound status. The popup returns early
            // when the card has no stored row.
            pc_periCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressPopup_v2(getAdapterPosition());
                }
            });
        }

        /**
         * Full-screen dialog with two options. Cancel and the close frame just dismiss it. The
         * join button opens MyVIPActivity with the user's isVIP and expireTime extras, then
         * dismisses.
         */
        private void showLimitedDialog() {
            final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window window = dialog.getWindow();
            // Removing the window padding and setting both sizes to match parent lets the dialog
            // layout fill the screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            View view = View.inflate(mContext, R.layout.dialog_two_option, null);
            TextView title = view.findViewById(R.id.dialog_two_option_tv_title);
            TextView content = view.findViewById(R.id.dialog_two_option_tv_content);
            TextView yes = view.findViewById(R.id.dialog_two_option_tv_yes);
            TextView no = view.findViewById(R.id.dialog_two_option_tv_no);
            FrameLayout iv_cancel = view.findViewById(R.id.dialog_two_option_fl_close);
            iv_cancel.setVisibility(View.VISIBLE);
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
                    Intent intent = new Intent(mContext, MyVIPActivity.class);
                    intent.putExtra("isVIP", userBean.getIsVIP());
                    intent.putExtra("expireTime", userBean.getExpireTime());
                    mContext.startActivity(intent);
                    dialog.dismiss();
                }
            });
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setView(view);
            dialog.show();
        }

        //正面图片的显示如果是视频就显示视频预览图
        private void showItemImage() {
            // The card-type frame starts hidden and is shown again only for a video preview.
            itemDetailCardFlCardType.setVisibility(View.GONE);
            // Image priority is local image, then remote image, then video preview. Example: a
            // card with both image and video_preview loads the image and keeps the frame hidden.
            // With none of the three, the image view is hidden.
            if (!TextUtils.isEmpty(local_image)) {
                Glide.with(mContext).load(Uri.parse(local_image)).error(R.mipmap.error_image)
                        .into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(image)) {
                // Remote image and preview names are appended to a fixed base address. Local
                // images are loaded from their own Uri.
                Glide.with(mContext).load("http://cdn.example/" + image).error(R.mipmap.error_image)
                        .into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(videoPreview)) {
                Glide.with(mContext).load("http://cdn.example/" + videoPreview).error(R.mipmap.error_image)
                        .into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);
                itemDetailCardFlCardType.setVisibility(View.VISIBLE);
            } else {
                cardIvImage.setVisibility(View.GONE);
            }
        }

        //编辑按钮的显示
        private void showItemEdit(ImageButton ib_edit) {
            if (isDIY == 0) {
                ib_edit.setVisibility(View.GONE);
            } else {
                ib_edit.setVisibility(View.VISIBLE);
                ib_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EditCardActivity.class);
                        Bundle bundle = new Bundle();
                        // The edit screen gets the id of the card at the holder's current adapter
                        // position in allEnBean, not the id of the bound bean field.
                        bundle.putLong("id", allEnBean.get(getAdapterPosition()).getId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        //语库名的显示
        private void showItemPackageName(TextView tv_packageName) {
            // Object's default toString starts with the class name, so a PackageDetailedActivity
            // host hides the package name. Every other host shows it.
            if (mContext.toString().contains("PackageDetailedActivity")) {
                tv_packageName.setVisibility(View.GONE);
            } else {
                tv_packageName.setVisibility(View.VISIBLE);
                tv_packageName.setText(package_name);
            }
        }

        /**
         * 初始化翻面动画和一些事件监听，并重置成员变量mIsShowBackPopup
         */
        private void initAnimator() {
            // mRightOutSet's start makes rl_main unclickable, and mLeftInSet's end makes it
            // clickable again. Clicks are blocked from the start of one set to the end of the
            // other.
            mIsShowBackPopup = false;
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
         * Animator sets and the back-popup flag, set up per holder by initAnimator.
         */
        private AnimatorSet mRightOutSet;
        private AnimatorSet mLeftInSet;
        private boolean mIsShowBackPopup;

        /**
         * Adds the card to learning. It plays the fly-in animation, asks the server for the
         * dictionary package, and saves that uuid to netPackage for later binds. It creates the
         * local package or bumps its rank, stores the card, and starts sync. A failed request only
         * tells the host that learning ended.
         */
        private void joinLearn() {
            //数据库保存添加
            joinAnimation();
            // Built now and given to changeCard, which adds broadcast_type before sending it.
            final Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
            // Pins the tapped card, because the holder may be rebound to another card before the
            // response arrives.
            final CardBean learnCard = cardBean;
            // The stored access token authenticates the request. The response supplies the package
            // uuid, name, image and about text used below.
            RetroUtil.getMemoryService().getCreateDict((String) SharePrePUtil.readLoginInfo().get("access_token"), CREATE_PACKAGE).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // response.body() is null on an HTTP error. The request is then handled as a
                    // failure.
                    if (response.body() == null) {
                        sendLearnEndMessage();
                        return;
                    }
                    Log.e(TAG, "onResponse: " + response.body().toString());
                    final CreatePackageBean createPackageBean = GsonUtil.parseJsonWithGson(
                            response.body().toString(),
                            CreatePackageBean.class);
                    try {
                        // The uuid is saved before the local rows so later binds can find stored
                        // copies. A write failure is only printed, and the remaining steps still
                        // run.
                        writeResponseBodyToDisk(createPackageBean.getData().getUuid());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // changeCard and the learn-period helper read the cardBean field. It is
                    // switched to the tapped card for these steps and set back afterwards.
                    // Example: the user taps card A and scrolls until the holder binds card B
                    // before the reply arrives. A is stored and B stays bound.
                    CardBean boundCard = cardBean;
                    cardBean = learnCard;
                    // The package is found by a linear scan over all stored packages, comparing
                    // uuids.
                    List<PackageBean> list = packageBeanDao.loadAll();
                    boolean isContain = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getPackage_uuid().equals(createPackageBean.getData().getUuid())) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        // The new package row is inserted in a transaction with DIY 0, status 2,
                        // show type 3, rank number 0 and the default curve. Name, image and about
                        // come from the response.
                        packageBeanDao.getSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                writeToPackageTable(
                                        createPackageBean.getData().getUuid(),0,
                                        "",0,
                                        createPackageBean.getData().getName(),"",-1,
                                        createPackageBean.getData().getImage(),null,
                                        "",-1,-1,-1,
                                        createPackageBean.getData().getAbout(),null,2,0,null,null,3,null, CommonUtil.getDefaultCurve());
                            }
                        });
                        changeCard(createPackageBean, null, intent);
                    } else {
                        // For a known package, rank_number is set to the current time in seconds,
                        // and the card is then stored the same way.
                        if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(createPackageBean.getData().getUuid())).list().size() != 0) {
                            PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(createPackageBean.getData().getUuid())).list().get(0);
                            packageBean.setRank_number(System.currentTimeMillis() / 1000);
                            packageBeanDao.update(packageBean);
                            changeCard(createPackageBean, null, intent);

                        }
                    }
                    cardBean = boundCard;
                    // Sync starts only after the card, package and learn-period rows are written,
                    // so the service sees them.
                    Intent serviceIntent = new Intent(mContext, SyncUpDataService.class);
                    mContext.startService(serviceIntent);

                    // Sends the host what 2, the same end message a failed request sends.
                    if (mContext.getClass().getSimpleName().equals("SearchClassifyActivity")) {
                        Message message = ((SearchClassifyActivity) mContext).getHandler().obtainMessage();
                        message.what = 2;
                        message.sendToTarget();
                    } else if (mContext.getClass().getSimpleName().equals("NetMoreResult")) {
                        Message message = ((NetMoreResult) mContext).getHandler().obtainMessage();
                        message.what = 2;
                        message.sendToTarget();
                    }

                    // The learn button is swapped for the circle at period 0 of allPeriod.
                    cardIvLearn.setVisibility(View.GONE);
                    periodCircle.setVisibility(View.VISIBLE);
                    periodCircle.setData(allPeriod, 0);

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    sendLearnEndMessage();
                }
            });


        }

        /**
         * Sends what 2 to the host's Handler when the host is SearchClassifyActivity or
         * NetMoreResult. Other hosts get nothing.
         */
        private void sendLearnEndMessage() {
            if (mContext.getClass().getSimpleName().equals("SearchClassifyActivity")) {
                Message message = ((SearchClassifyActivity) mContext).getHandler().obtainMessage();
                message.what = 2;
                message.sendToTarget();
            } else if (mContext.getClass().getSimpleName().equals("NetMoreResult")) {
                Message message = ((NetMoreResult) mContext).getHandler().obtainMessage();
                message.what = 2;
                message.sendToTarget();
            }
        }

        /**
         * Stores the bound card into the given package and broadcasts the result. On Wi-Fi the
         * card's front and back images and audio are fetched first. broadcast_type becomes hide
         * for a restored ignored card and learn otherwise. The argument is sent unchanged only
         * when cardBean is null.
         */
        public void changeCard(CreatePackageBean createPackageBean, String broadcast_type, Intent intent) {
            // With no active network, nothing is prefetched, but the card is still stored below.
            manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                //getType()：返回网络类型，getTypeName()：返回网络名称。
                //getReason()：获取连接失败的原因。
                //isAvailable()：网络连接是否可用。
                //isConnected()：网络是否已经连接。
                //isRoaming()，是否漫游。
                connected = networkInfo.isConnected();
                networkInfo.getDetailedState();
                networkInfo.getExtraInfo();
                networkInfo.getReason();
                networkInfo.getType();
                networkInfo.getTypeName();
                networkInfo.isAvailable();
                networkInfo.isConnected();
                networkInfo.isConnectedOrConnecting();
                networkInfo.isFailover();
                networkInfo.isRoaming();

                //仅在WIFI下预先下载卡片的图片和音频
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
                    networkInfo.isAvailable();
                }
            }

            if (cardBean != null) {
                // Stored rows with the same card_uuid decide below whether to update or insert,
                // and whether the card counts as new.
                List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
                // Moves the card into the response's package and onto the default curve before its
                // text files are saved under that package.
                cardBean.setPackage_uuid(createPackageBean.getData().getUuid());
                cardBean.setCard_period_id(CommonUtil.getDefaultCurve());
                // Long text fields are saved to files under the package, and each field is
                // replaced by the card uuid, which becomes its key. Example: front_html holding
                // markup is written to this card's front_html file, and the field then holds the
                // card uuid. Detail is saved only when non-empty.
                if (!TextUtils.isEmpty(cardBean.getDetail())) {
                    TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBean.getDetail(), "detail", mContext, cardBean.getPackage_uuid());
                    cardBean.setDetail(cardBean.getCard_uuid());
                }
                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBean.getFront_html(), "front_html", mContext, cardBean.getPackage_uuid());
                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBean.getBack_html(), "back_html", mContext, cardBean.getPackage_uuid());
                cardBean.setFront_html(cardBean.getCard_uuid());
                cardBean.setBack_html(cardBean.getCard_uuid());
                // is_dictionary_sync 1 is set only for a card with no earlier stored row.
                if (cardBeanList.size() <= 0) {
                    cardBean.setIs_dictionary_sync(1);
                }

                // An ignored card is restored. Its show_type follows the package's DIY flag, and
                // the row is removed from this list at the card's own index.
                if (cardBean.getIgnore() == 1) {
                    int show_type = cardBean.getShow_type();
                    if (cardBean.getPackage_uuid() != null) {
                        PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
                        int diy = packageBean.getDIY();
                        cardBean.setCard_status(1);
                        if (diy == 1) {
                            cardBean.setShow_type(2);
                        } else if (diy == 0) {
                            cardBean.setShow_type(6);
                        }
                    }
                    cardBean.setIgnore(0);
                    if (cardBeanList.size() > 0) {
                        cardBean.setId(cardBeanList.get(0).getId());
                        cardBeanDao.update(cardBean);
                    } else {
                        cardBeanDao.insert(cardBean);
                    }
                    broadcast_type = "hide";
                    int removedIndex = allEnBean.indexOf(cardBean);
                    if (removedIndex >= 0) {
                        allEnBean.remove(removedIndex);
                        notifyItemRemoved(removedIndex);
                    }
                } else {
                    // show_type 1 becomes 2, and 5 or 0 become 6; other values are kept. Quitting
                    // in the progress popup maps back to 1 or 5.
                    int show_type = cardBean.getShow_type();
                    if (show_type == 1) {
                        cardBean.setShow_type(2);
                    } else if (show_type == 5)
                        cardBean.setShow_type(6);
                    else if (show_type == 0) {
                        cardBean.setShow_type(6);
                    }
                    cardBean.setCard_status(1);
                    cardBean.setIgnore(0);
                    // finish_at is the current Unix time in seconds, cast to int.
                    cardBean.setFinish_at((int) (System.currentTimeMillis() / (long) 1000));
                    // Copying the stored id makes update write that row instead of inserting a
                    // second row with the same uuid.
                    if (cardBeanList.size() > 0) {
                        cardBean.setId(cardBeanList.get(0).getId());
                        cardBeanDao.update(cardBean);
                    } else {
                        cardBeanDao.insert(cardBean);

                    }
                    broadcast_type = "learn";

                }
                // The learn-period row is written after the card row in both branches, so it gets
                // the card's new package and finish_at.
                saveCardLearnPeriod(cardBean);
                if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
                    PackageBean packageBean = packageBeanDao.queryBuilder().where
                            (PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);

                    // A package with status 4 is set to status 2, with show type 4 for non-DIY
                    // packages and 2 for DIY ones. Packages with other statuses are left
                    // unchanged.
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
            // Receivers of change_card_number read broadcast_type: hide, learn, quit from the
            // popup, or the argument when no card was bound.
            intent.putExtra("broadcast_type", broadcast_type);
            mContext.sendBroadcast(intent);
        }

        /**
         * Skips the request when the images folder already holds the name with -large appended.
         * Retrofit delivers onResponse on the main thread, so the body is written to disk on a new
         * thread. The progress callback logs once current reaches total.
         */
        private void downImage(final String image) {
            Log.i(TAG, "downImage:图片名称 " + image);
            boolean isHaveFile = FileUtils.isHaveFile(mContext, image + "-large", "images");
            if (!isHaveFile) {
                RetroUtil.getMemoryService().downloadVideo("http://cdn.example/" + image).enqueue(new Callback<ResponseBody>() {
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
         * Saves under the audios folder with slashes replaced by underscores. This is the same
         * name showAudio passes to CardAudioPlayer. The body is written on a new thread.
         */
        private void downAudio(String audio) {
            final String audioPath = audio.replaceAll("/", "_");
            boolean isHaveFile = FileUtils.isHaveFile(mContext, audioPath, "audios");
            RetroUtil.getMemoryService().downloadVideo("http://cdn.example/" + audio).enqueue(new Callback<ResponseBody>() {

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
         * Overwrites netPackage with just the uuid. setData reads it back to find stored copies of
         * the shown cards.
         */
        private void writeResponseBodyToDisk(String packageUuid) throws IOException {
            File file = new File(mContext.getFilesDir() + File.separator + "netPackage");
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(packageUuid);
            fileWriter.close();
        }

        /**
         * Insert only, so callers must first check that no package with this uuid exists, as
         * joinLearn does before calling it in a transaction. package_type is fixed at 2, and
         * curveId becomes the package's period id.
         */
        public void writeToPackageTable(String uuid_from_category, int DIY, String version, int version_no,
                                        String package_name, String category_name, int category_id,
                                        String image, String categories, String price, int cards_total,
                                        int rank_number, int show_update, String about, String series,
                                        int status, int is_public, String cards, String cardBeanList,
                                        int showType, List<CategoryBean> categoryBeanList, int curveId) {
            PackageBean packageBean = new PackageBean();
            packageBean.setPackage_type(2);
            packageBean.setPackage_uuid(uuid_from_category);
            packageBean.setDIY(DIY);
            packageBean.setVersion(version);
            packageBean.setVersion_no(version_no);
            packageBean.setName(package_name);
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
            packageBean.setPackage_period_id(curveId);
            packageBeanDao.insert(packageBean);
            Log.d("insertPackage", "complete");
        }

        //加入到学习中的动画
        private void joinAnimation() {
            // Passes the learn button's window coordinates to the host's playAnimation. Hosts
            // other than the three named activities get no animation.
            final int[] location = new int[2];
            cardIvLearn.getLocationInWindow(location);
            String str = mContext.getClass().getSimpleName();
            if (str.equals("HomeLearningActivity")) {
                ((HomeLearningActivity) mContext).playAnimation(location);
            } else if (str.equals("HomeLearnActivity")) {
                ((HomeLearnActivity) mContext).playAnimation(location);
            } else if (str.equals("PackageDetailedActivity")) {
                ((PackageDetailedActivity) mContext).playAnimation(location);
            }
        }

        /**
         * Progress popup for a learned card. It shows the curve, lets the user change the curve,
         * restart progress, or quit learning. The card is read fresh from the database by uuid,
         * and nothing is shown if it is not stored.
         */
        private void showProgressPopup_v2(final int position) {
            List<CardBean> storedCards = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(this.cardBean.getCard_uuid())).list();
            if (storedCards.isEmpty()) {
                return;
            }
            // The popup fills the screen and is centered, using the slide style from reviewPopup.
            View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_progress_v2, null, false);
            progressPopup_v2 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            View parent = LayoutInflater.from(mContext).inflate(R.layout.activity_package_detailed, null, false);
            progressPopup_v2.setAnimationStyle(R.style.reviewPopup);
            progressPopup_v2.showAtLocation(parent, Gravity.CENTER, 0, 0);
            // Shadows the cardBean field, so every action below edits the stored row rather than
            // the search bean.
            final CardBean cardBean = storedCards.get(0);
            if (cardBean != null) {
                int finish_period = cardBean.getFinish_period();
                final int curveId = cardBean.getCard_period_id();
                TextView tvChange = popupView.findViewById(R.id.popup_progress_v2_curve_tv_change);
                TextView tvName = popupView.findViewById(R.id.popup_progress_v2_curve_tv_name);
                ImageView ivClose = popupView.findViewById(R.id.popup_progress_v2_curve_iv_close);
                TextView tvQuite = popupView.findViewById(R.id.popup_progress_v2_tv_quite);
                TextView tvReStart = popupView.findViewById(R.id.popup_progress_v2_tv_restart);
                MemoryPanel memoryPanel = popupView.findViewById(R.id.popup_progress_v2_curve_memory_panel);
                // The curve title and scores come from the first MemoryCurveBean with the card's
                // period id. If there is none, the name and panel stay as inflated.
                List<MemoryCurveBean> curveBeans = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.PeriodId.eq(curveId)).list();
                if (curveBeans.size() != 0) {
                    MemoryCurveBean curveBean = curveBeans.get(0);
                    tvName.setText(curveBean.getTitle());
                    memoryPanel.setScore(CommonUtil.stringToArray(curveBean.getRawValue()), finish_period);
                }

                tvChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The curve screen gets the stored row id and the adapter position.
                        Intent intent = new Intent(mContext, MemorySettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", cardBean.getId());
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });

                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressPopup_v2.dismiss();
                    }
                });

                // Restart is offered only when at least one period is finished.
                if (finish_period == 0) {
                    tvReStart.setVisibility(View.GONE);
                } else {
                    tvReStart.setVisibility(View.VISIBLE);
                    tvReStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Restart clears progress and inversion fields and sets finish_at to
                            // the current seconds. It then updates the card row, redraws the item
                            // and rewrites the learn-period row.
                            cardBean.setFinish_period(0);
                            cardBean.setInversion_period(0);
                            cardBean.setInversion_time(0);
                            cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                            cardBeanDao.update(cardBean);
                            periodCircle.setData(allPeriod, 0);
                            notifyItemChanged(getAdapterPosition());
                            saveCardLearnPeriod(cardBean);
                            progressPopup_v2.dismiss();
                        }
                    });
                }
                tvQuite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quit returns the card to not learning: status 0 with progress cleared.
                        // show_type becomes 1 for DIY cards and 5 otherwise, reversing
                        // changeCard's mapping of 1 to 2 and 5 to 6.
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

                        // Broadcasts quit to change_card_number receivers, then flags the
                        // learn-period row with sync value 3.
                        Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
                        intent.putExtra("broadcast_type","quit");
                        mContext.sendBroadcast(intent);
                        quitLearnPeriod(cardBean);
                        progressPopup_v2.dismiss();
                    }
                });
            }
        }

        /**
         * Writes the one learn-period row for this card, keyed by card_uuid, creating it or
         * updating it. Package version defaults to 1 when the package is not stored. Example: a
         * card in a stored package with version_no 4 gets package_version_no 4. In both branches
         * period_id comes from the user row, review action is 9 and isSync is 2.
         */
        private void saveCardLearnPeriod(CardBean cardBean) {
            if (cardBean != null) {
                int packageVersionNo = 1;
                if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
                    PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
                    packageVersionNo = packageBean.getVersion_no();
                }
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
                    CardLearnPeriod learnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
                    learnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                    learnPeriod.setFinish_at(cardBean.getFinish_at());
                    learnPeriod.setPeriod_id(userBean.getPeriod_id());
                    learnPeriod.setReview_action("9");
                    learnPeriod.setFinish_period(cardBean.getFinish_period());
                    learnPeriod.setPackage_learn_times(0);
                    learnPeriod.setPackage_version_no(packageVersionNo);
                    learnPeriod.setIs_finished(0);
                    learnPeriod.setAdd_way(0);
                    learnPeriod.setIsSync(2);
                    cardLearnPeriodDao.update(learnPeriod);
                }
            }

        }

        /**
         * Sets isSync 3 on the card's learn-period row. If no row exists, it creates one holding
         * only the uuid and that flag.
         */
        private void quitLearnPeriod(CardBean cardBean) {
            if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {
                CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                cardLearnPeriod.setIsSync(3);

                cardLearnPeriodDao.insert(cardLearnPeriod);
            } else {
                CardLearnPeriod learnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);

                learnPeriod.setIsSync(3);
                cardLearnPeriodDao.update(learnPeriod);
            }
        }

        /*
        查看类卡片预览对话框
         */
        private void showPreviewDialog(int position) {

            // The dialog is created first, so previewDialog is already set when the close handler
            // runs. The card pager is built last.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_preview_all, null, false);

            initPreviewDialog(view);
            closePreviewDialog(view);
            initPreViewRecyclerView(view, position);


        }

        /**
         * Horizontal pager over the same allEnBean list. It starts scrolled to position and snaps
         * to one card per page.
         */
        private void initPreViewRecyclerView(View view, int position) {
            final RecyclerView rv_preview = view.findViewById(R.id.rv_preview_all);
            CardSizeUtil.initCardListLayoutParams(rv_preview);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_preview.setLayoutManager(linearLayoutManager);

            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rv_preview);
            CardListCommonUtil.scrollToCenter(rv_preview, position);

            rv_preview.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(5), 2));
            // The preview adapter shares allEnBean and the adapter's player manager. It also gets
            // CREATE_PACKAGE and CardNet as its string arguments.
            final PreViewAdapter previewAdapter = new PreViewAdapter(allEnBean, mContext, position, CREATE_PACKAGE,"CardNet",exoPlayerManager);
            rv_preview.setAdapter(previewAdapter);

            //滑动停止后更新当前显示的卡片位置并刷新
            rv_preview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.i(TAG, "onScrollStateChanged: " + newState);
                    // State 0 is SCROLL_STATE_IDLE. The last visible position becomes the shown
                    // card, and the item before it is refreshed with payload 0. Example: last
                    // visible 4 notifies item 3.
                    if (newState == 0) {
                        final int currentPosition = linearLayoutManager.findLastVisibleItemPosition();
                        previewAdapter.setShowPosition(currentPosition);
                        UiUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                previewAdapter.notifyItemChanged(currentPosition - 1, 0);
                            }
                        });


                    }
                }
            });
        }

        private void closePreviewDialog(View view) {

            ImageView ivClose = view.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing refreshes this list and clears previewDialog so onClick can open a
                    // new preview. It also stops card audio and releases the shared players.
                    notifyDataSetChanged();
                    previewDialog.dismiss();
                    previewDialog = null;

                    CardAudioPlayer.getInstance().stopAudio();
                    exoPlayerManager.releaseAllPlayers();
                }
            });
        }

        /**
         * The dialog is not cancelable, so only the close icon dismisses it and resets
         * previewDialog.
         */
        private void initPreviewDialog(View view) {
            previewDialog = new AlertDialog.Builder(mContext, R.style.PreviewDialog).create();
            Window window = previewDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            previewDialog.setView(view);
            previewDialog.setCancelable(false);
            previewDialog.show();
        }
    }

    /**
     * Copies each search result, field by field, into a new CardBean with no database id. An empty
     * input gives an empty list. updated_at goes into update_status. card_status and finish_period
     * come from the server and may be replaced in setData by a stored copy.
     */
    public ArrayList<CardBean> parseOtherToCardBean(ArrayList<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX> topicBeans) {
        ArrayList<CardBean> cardBeanlist = new ArrayList<>();
        for (int i = 0; i < topicBeans.size(); i++) {
            CardBean cardBean = new CardBean();
            String key_word = topicBeans.get(i).getKey_word();
            cardBean.setFingerprint(topicBeans.get(i).getFingerprint());
            cardBean.setCard_uuid(topicBeans.get(i).getUuid());
            cardBean.setTitle(topicBeans.get(i).getTitle());
            cardBean.setContent(topicBeans.get(i).getContent());
            boolean has_detail = topicBeans.get(i).isHas_detail();
            cardBean.setRefer_url(topicBeans.get(i).getRefer_url());
            cardBean.setImage(topicBeans.get(i).getImage());
            cardBean.setAudio(topicBeans.get(i).getAudio());
            cardBean.setVideo(topicBeans.get(i).getVideo());
            cardBean.setVideo_preview(topicBeans.get(i).getVideo_preview());
            cardBean.setBack_image(topicBeans.get(i).getBack_image());
            cardBean.setBack_audio(topicBeans.get(i).getBack_audio());
            cardBean.setBack_video(topicBeans.get(i).getBack_video());
            cardBean.setBack_video_preview(topicBeans.get(i).getBack_video_preview());
            cardBean.setUpdate_status(topicBeans.get(i).getUpdated_at());
            cardBean.setDetail(topicBeans.get(i).getDetail());
            cardBean.setFront_html(topicBeans.get(i).getFront_html());
            cardBean.setBack_html(topicBeans.get(i).getBack_html());
            cardBean.setCard_status(topicBeans.get(i).getCard_status());
            cardBean.setFinish_period(topicBeans.get(i).getFinish_period());

            cardBeanlist.add(cardBean);
        }
        return cardBeanlist;
    }


}
