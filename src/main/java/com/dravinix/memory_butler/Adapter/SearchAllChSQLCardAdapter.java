/*
 * Renders card rows for a RecyclerView and lets the user act on each card: join learning, view and
 * reset progress, preview the cards in a horizontal pager, and hide, finish, relearn or delete a
 * card from a long-click menu. Rows come either from search results, which setData converts into
 * CardBean objects while writing their html and detail text to storage, or from a ready list of
 * greenDao CardBean rows. For each row, CardViewHolder.setData reads a package uuid from the
 * "netChPackage" file, prefers the locally stored status and period for the same card uuid, and
 * then draws the image, audio, period circle and buttons. The adapter and every holder share the
 * allChBean list. Holders change it in place, write through the greenDao DAOs, and broadcast
 * "change_card_number" events with a broadcast_type extra. Most holder handlers subtract one from
 * getAdapterPosition, so list indexes sit one below adapter positions; neither setter notifies, so
 * callers must call a notify method after setting data.
 */
package com.dravinix.memory_butler.Adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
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
import android.view.View.OnClickListener;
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
import com.dravinix.memory_butler.Activity.HomeLearnActivity;
import com.dravinix.memory_butler.Activity.HomeLearningActivity;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.Activity.PackageDetailedActivity;
import com.dravinix.memory_butler.Activity.ShowDetailActivity;
import com.dravinix.memory_butler.Activity.ShowReferUrlActivity;
import com.dravinix.memory_butler.Beans.CreatePackageBean;
import com.dravinix.memory_butler.Beans.SearchBeanWithClassification;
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
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CardListCommonUtil;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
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

/**
 * Adapter whose holders reach its list and notify methods directly, because CardViewHolder is an
 * inner (non-static) class.
 */
public class SearchAllChSQLCardAdapter extends RecyclerView.Adapter<SearchAllChSQLCardAdapter.CardViewHolder> {
    /**
     * Backing list for every row. It is replaced as a whole by setData or setDataGreenDao, indexed
     * by holders, and shrunk by changeCard when a hidden card joins learning.
     */
    ArrayList<CardBean> allChBean = new ArrayList<>();
    /**
     * Context from the constructor. Every holder receives this same object, so the class-name
     * checks in showItemPackageName and joinAnimation test the hosting screen rather than the
     * RecyclerView's parent.
     */
    Context mContext;
    private static final String TAG = "SearchAllChSQLCardAdapter";
    private OnItemClickListener mOnItemClickListener;
    public final int TO_VISIBLE = 1;
    public final int TO_GONE = 2;

    /**
     * Type key handed to PreViewAdapter_CH_SQL_Dialog when the preview pager opens.
     */
    public static final String CREATE_PACKAGE = "dict_ch_package";


    public SearchAllChSQLCardAdapter(Context context) {
        mContext = context;
    }


    /**
     * Converts search results into CardBean rows and swaps in the new list. It does not notify
     * observers, and the conversion writes files for every item on the calling thread.
     */
    public void setData(ArrayList<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX> allChBean) {
        this.allChBean = parseOtherToCardBean(allChBean);
    }

    /**
     * Keeps the caller's list object itself, so removals made later by changeCard also show up in
     * the caller's list.
     */
    public void setDataGreenDao(ArrayList<CardBean> allChBean) {
        this.allChBean = allChBean;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null root means the layout_* attributes on the item layout's root are
        // not resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_detail, null, false);
        // Passes the adapter's stored context, not parent.getContext(), so holder logic that
        // inspects the context sees the hosting screen.
        return new CardViewHolder(mContext, view);

    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // Binding the data draws the row. The listener is set afterwards and only affects later
        // clicks.
        holder.setData(allChBean.get(position));
        holder.setOnItemClickListener(mOnItemClickListener);

    }

    @Override
    public int getItemCount() {
        // Returns the list size. The else branch covers only the empty list, which gives 0 in
        // either branch.
        if (allChBean.size() > 0) {
            return allChBean.size();
        } else {
            return 0;
        }

    }

    /**
     * Builds one CardBean per search result, in the same order, by copying fields one by one.
     * Front and back html fields receive the result's uuid instead of the html text. The text is
     * written to storage under that uuid, so later readers need the uuid as a key.
     */
    public ArrayList<CardBean> parseOtherToCardBean(ArrayList<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX> allChBean) {
        ArrayList<CardBean> safeCardBeans = new ArrayList<>();
        for (int i = 0; i < allChBean.size(); i++) {
            CardBean safeCardBean = new CardBean();
            allChBean.get(i).getKey_word();
            // Identity fields come first: fingerprint, card uuid from the result's uuid, title and
            // content.
            safeCardBean.setFingerprint(allChBean.get(i).getFingerprint());
            safeCardBean.setCard_uuid(allChBean.get(i).getUuid());
            safeCardBean.setTitle(allChBean.get(i).getTitle());
            safeCardBean.setContent(allChBean.get(i).getContent());
            allChBean.get(i).isHas_detail();
            // Copies the media references for both faces of the card, plus the refer url.
            // showItemImage and showAudio use these fields to choose what to draw.
            safeCardBean.setRefer_url(allChBean.get(i).getRefer_url());
            safeCardBean.setImage(allChBean.get(i).getImage());
            safeCardBean.setAudio(allChBean.get(i).getAudio());
            safeCardBean.setVideo(allChBean.get(i).getVideo());
            safeCardBean.setVideo_preview(allChBean.get(i).getVideo_preview());

            safeCardBean.setBack_image(allChBean.get(i).getBack_image());
            safeCardBean.setBack_audio(allChBean.get(i).getBack_audio());
            safeCardBean.setBack_video(allChBean.get(i).getBack_video());
            safeCardBean.setBack_video_preview(allChBean.get(i).getBack_video_preview());

            // The update_status field receives the result's updated_at value.
            safeCardBean.setUpdate_status(allChBean.get(i).getUpdated_at());


            // Front and back html fields store only the uuid key. The matching text is saved under
            // the "front_html" and "back_html" labels a few lines below.
            safeCardBean.setFront_html(allChBean.get(i).getUuid());
            safeCardBean.setBack_html(allChBean.get(i).getUuid());
            //只有有detail的时候才存


            if (!TextUtils.isEmpty(allChBean.get(i).getDetail())) {
                // Detail receives the uuid only when the result has detail text. Otherwise it
                // stays unset and showDetail hides the detail button for that card.
                safeCardBean.setDetail(allChBean.get(i).getUuid());
                TextReadWriteUtil.saveStringToSD(allChBean.get(i).getUuid(), allChBean.get(i).getDetail(), "detail", mContext, "English");
            }


            // The front and back html are written for every result, whether or not a detail
            // exists. Each call uses the uuid as its key and "English" as the last argument.
            TextReadWriteUtil.saveStringToSD(allChBean.get(i).getUuid(), allChBean.get(i).getFront_html(), "front_html", mContext, "English");
            TextReadWriteUtil.saveStringToSD(allChBean.get(i).getUuid(), allChBean.get(i).getBack_html(), "back_html", mContext, "English");

            // The server's status and finished period seed the row. CardViewHolder.setData
            // replaces both when a local row with the same card uuid exists in the package read
            // from file.
            safeCardBean.setCard_status(allChBean.get(i).getCard_status());
            safeCardBean.setFinish_period(allChBean.get(i).getFinish_period());

            safeCardBeans.add(safeCardBean);

        }
        return safeCardBeans;
    }


    /**
     * Holds one card row. It reads and writes card, package, learn-period, curve and user rows,
     * and handles taps on the main area (preview) and long presses (options popup) through its own
     * listener methods.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private RelativeLayout rl_main;

        private OnItemClickListener onItemClickListener;
        private ImageButton cardIbDetail;
        private ImageButton cardIbRefer;
        private ImageView cardIvImage;
        private TextView cardTvContent;
        private PeriodCircle periodCircle;
        private ImageView cardIvLearn;
        private ImageButton cardIbEdit;
        private FrameLayout itemDetailCardFlCardType;
        private ImageButton cardIbAudio;
        private ImageView cardIvPoint;


        /**
         * DAOs taken from the application's DaoSession in initView, once per holder, and reused by
         * every handler.
         */
        private PackageBeanDao packageBeanDao;
        private CardBeanDao cardBeanDao;
        private CardLearnPeriodDao cardLearnPeriodDao;
        private MemoryCurveBeanDao memoryCurveBeanDao;
        private UserBeanDao userBeanDao;
        private TextView cardTvPackageName;
        /**
         * Non-null while the preview dialog is open. onClick and onLongClick test it to avoid
         * stacking dialogs, and the close icon sets it back to null.
         */
        private AlertDialog previewDialog;
        private PopupWindow progressPopup;
        /**
         * Progress popup created anew on each tap of the period circle. Its close, restart and
         * quit buttons dismiss it through this field.
         */
        private PopupWindow progressPopup_v2;

        /**
         * Long-click options popup, created anew on each long press. PopupClick and the background
         * tap dismiss it through this field.
         */
        PopupWindow longClickPopup;

        private CardBean cardBean;
        private Context mContext;
        /**
         * Media fields cached at bind time. The audio finish receiver reads them after playback to
         * decide whether the image view should return to the audio placeholder.
         */
        private String local_image, image, package_name, videoPreview;
        private TextView progressPopupTvQuit;
        private TextView progressPopupTvReLearn;
        private TextView progressPopupTvCancel;
        private View progressPopupViewLine;

        private UserBean userBean;
        private String audio;
        private int isDIY;

        /**
         * initView runs before initAnimator because the animator listeners toggle rl_main, which
         * initView assigns.
         */
        private CardViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            initView(itemView);
            initAnimator();

        }

        /**
         * 供其他类调用
         *
         * @param cardBean
         */
        public void setData(CardBean cardBean) {
            // Stores the bound bean first, because every click handler created below reads this
            // field rather than a parameter.
            this.cardBean = cardBean;
            String uuid = null;
            try {
                // Reads the package uuid from the "netChPackage" file. Any failure, such as a
                // missing file, is swallowed and leaves uuid null, which skips the local lookup
                // below.
                uuid = readToString();

            } catch (Exception e) {

            }


            // Start from the values carried by the bean passed in. The local record may override
            // them below.
            int learnState = cardBean.getCard_status();
            int finishPeriod = cardBean.getFinish_period();
            // Total periods of the card's curve. A finished period at or past the total is clamped
            // to the last index and written back. For example, with 5 periods, a stored 7 becomes
            // 4.
            allPeriod = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
            if (finishPeriod >= allPeriod) {
                finishPeriod = allPeriod - 1;
                cardBean.setFinish_period(finishPeriod);
                cardBeanDao.update(cardBean);
            }
            // nowPeriod takes the clamped value from the bean passed in. The override from the
            // local record below also sets nowPeriod, so the circle draws the stored progress.
            nowPeriod = finishPeriod;

            if (uuid != null) {
                // Loads every stored card of the package named in the file and looks for this
                // card's uuid. If several rows match, the last one wins. A match also gives the
                // bean its package uuid, which joinLearn, changeCard and the long-click menu later
                // need for package lookups.
                List<CardBean> chUuid = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(uuid)).list();
                for (int i = 0; i < chUuid.size(); i++) {
                    if (cardBean.getCard_uuid().equals(chUuid.get(i).getCard_uuid())) {
                        learnState = chUuid.get(i).getCard_status();
                        // The value taken from the local row is not clamped like the bean's own
                        // value above. The circle shows it as stored.
                        finishPeriod = chUuid.get(i).getFinish_period();
                        nowPeriod = finishPeriod;
                        cardBean.setPackage_uuid(uuid);
                    }
                }

            }
            setDataFront(cardBean, learnState, finishPeriod);

        }


        /**
         * Returns the whole file as one string, read in 1024-char chunks. For example, a 2500-char
         * file takes reads of 1024, 1024 and 452 before read returns -1. A missing file throws
         * FileNotFoundException, which setData catches.
         */
        public String readToString() throws IOException {
            String fileName = mContext.getFilesDir() + File.separator + "netChPackage";
            File file = new File(fileName);

            FileReader reader = new FileReader(file);
            char[] b = new char[1024];

            StringBuffer resultSb = new StringBuffer("");

            int len = 0;

            while ((len = reader.read(b)) != -1) {

                resultSb.append(new String(b, 0, len));

            }

            reader.close();
            return resultSb.toString();
        }


        /**
         * Both itemView and rl_main route clicks to this holder. onClick filters by view id, so
         * only taps on rl_main open the preview.
         */
        public void initView(View itemView) {
            itemView.setOnClickListener(this);
            packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
            cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
            cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
            userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
            memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();

            // The first row of the user table becomes userBean. With an empty table it stays null,
            // and the learn button, the VIP dialog and saveCardLearnPeriod all read it.
            if (userBeanDao.loadAll().size() != 0) {
                userBean = userBeanDao.loadAll().get(0);
            }

            cardTvContent = (TextView) itemView.findViewById(R.id.item_detail_tv_content);
            cardIvImage = (ImageView) itemView.findViewById(R.id.item_detail_iv_image);
            periodCircle = (PeriodCircle) itemView.findViewById(R.id.item_detail_period_circle);

            cardIbEdit = (ImageButton) itemView.findViewById(R.id.item_detail_ib_edit);
            cardIvLearn = (ImageView) itemView.findViewById(R.id.item_detail_iv_learn);

            cardIbAudio = (ImageButton) itemView.findViewById(R.id.item_detail_ib_audio);

            itemDetailCardFlCardType = (FrameLayout) itemView.findViewById(R.id.item_detail_card_fl_card_type);
            cardTvPackageName = (TextView) itemView.findViewById(R.id.item_detail_card_tv_package_name);


            cardIvPoint = (ImageView) itemView.findViewById(R.id.item_detail_iv_point);
            cardIbDetail = (ImageButton) itemView.findViewById(R.id.item_detail_ib_detail);
            cardIbRefer = (ImageButton) itemView.findViewById(R.id.item_detail_ib_refer);
            rl_main = (RelativeLayout) itemView.findViewById(R.id.item_detail_rl_main);
            rl_main.setOnClickListener(this);
            rl_main.setOnLongClickListener(this);

        }

        /**
         * Order matters. The image, audio and video fields must be assigned before showItemImage.
         * showAudio runs last because it may replace the image view's content with the audio
         * placeholder when the card has no picture.
         */
        private void setDataFront(CardBean cardBean, int learnState, int finishPeriod) {

            showItemEdit(cardIbEdit);
            image = cardBean.getImage();
            local_image = cardBean.getLocal_image();
            // The hasUpdate value picks the colored point drawn by showCardUpdate.
            int updateStatus = cardBean.getHasUpdate();


            videoPreview = cardBean.getVideo_preview();
            audio = cardBean.getAudio();
            String detail = cardBean.getDetail();
            String refer = cardBean.getRefer_url();
            String content = cardBean.getTitle();


            showItemImage();
            //处理part的显示
            if (!TextUtils.isEmpty(content)) {
                cardTvContent.setText(Html.fromHtml(cardBean.getTitle()));
            } else {
                cardTvContent.setText(cardBean.getTitle());
            }

            // The card state and period chosen in setData decide between the learn button and the
            // period circle. The circle itself draws the allPeriod and nowPeriod fields.
            showItemPeriod(learnState, finishPeriod, cardIvLearn, periodCircle);
            showItemPackageName(cardTvPackageName);
            showRefer(refer);
            showDetail(detail);
            showCardUpdate(updateStatus);
            showAudio();


        }

        /**
         * Chooses between two audio modes. When audio exists and the card has no local image,
         * remote image or video preview, the image view shows the audio placeholder and switches
         * to the playing image on tap. Otherwise only the button icon changes. Without audio the
         * button is hidden, which resets recycled rows.
         */
        private void showAudio() {
            if (!TextUtils.isEmpty(audio)) {
                if (TextUtils.isEmpty(image) && TextUtils.isEmpty(local_image) && TextUtils.isEmpty(videoPreview)) {
                    cardIvImage.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(R.mipmap.image_audio).error(R.mipmap.error_image).into(cardIvImage);
                    cardIbAudio.setVisibility(View.VISIBLE);

                    cardIbAudio.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Glide.with(mContext).load(R.mipmap.image_audio_play).error(R.mipmap.error_image).into(cardIvImage);
                            cardIbAudio.setBackgroundResource(R.mipmap.card_audio_play);

                            // The player receives the path with every "/" replaced by "_" as a
                            // key, plus the raw path. For example, "a/b/c.mp3" gives "a_b_c.mp3".
                            String audioUuid = audio.replaceAll("/", "_");
                            CardAudioPlayer.getInstance().playAudio(mContext, audioUuid, audio);
                            try {
                                IntentFilter filter = new IntentFilter();
                                filter.addAction("com.dravinix.memory_butler.audio_finish");
                                // Registers the finish receiver on each tap. It unregisters itself
                                // after one finish broadcast, so each registration pairs with one
                                // playback end. Registration failures are only logged.
                                mContext.registerReceiver(audioFinishReceiver, filter);
                            } catch (Exception e) {
                                Log.e(TAG, "onClick: " + e.getMessage());
                            }


                        }
                    });
                } else {
                    // A card with its own picture keeps the picture and shows just the button.
                    cardIbAudio.setVisibility(View.VISIBLE);

                    cardIbAudio.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardIbAudio.setBackgroundResource(R.mipmap.card_audio_play);

                            String audioUuid = audio.replaceAll("/", "_");
                            CardAudioPlayer.getInstance().playAudio(mContext, audioUuid, audio);
                            try {
                                IntentFilter filter = new IntentFilter();
                                filter.addAction("com.dravinix.memory_butler.audio_finish");
                                mContext.registerReceiver(audioFinishReceiver, filter);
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

        //音频播放结束的监听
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
         * A hasUpdate of 1 shows the yellow point image and 3 shows the green one. Every other
         * value hides the point, which also clears a point left on a recycled row.
         */
        private void showCardUpdate(int updateStatus) {
            if (updateStatus == 1) {
                cardIvPoint.setVisibility(View.VISIBLE);
                cardIvPoint.setImageResource(R.mipmap.imgae_yellwo);
            } else if (updateStatus == 3) {
                cardIvPoint.setVisibility(View.VISIBLE);
                cardIvPoint.setImageResource(R.mipmap.imgae_green);
            } else {
                cardIvPoint.setVisibility(View.GONE);
            }
        }

        /**
         * A null or empty detail hides the button. Otherwise the tap sends the stored value under
         * the "detail" extra. For converted search results that value is the card uuid.
         */
        private void showDetail(final String detail) {
            if (detail != null) {
                if (!TextUtils.isEmpty(detail)) {
                    cardIbDetail.setVisibility(View.VISIBLE);
                    cardIbDetail.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
         * Same visibility rule as showDetail. The tap opens ShowReferUrlActivity with the refer
         * value under the "referUrl" extra.
         */
        private void showRefer(final String refer) {
            if (refer != null) {
                if (!TextUtils.isEmpty(refer)) {
                    cardIbRefer.setVisibility(View.VISIBLE);
                    cardIbRefer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
         * Set by setData on each bind. showItemPeriod, joinLearn and the restart button in the
         * progress popup read them to redraw the circle.
         */
        private int allPeriod;
        private int nowPeriod;

        /**
         * State 1 shows the circle with nowPeriod of allPeriod filled, for example 2 of 5. State 0
         * shows the learn button. State 2 shows the circle full, allPeriod of allPeriod. Any other
         * state leaves both views as the recycled row had them.
         */
        private void showItemPeriod(int cardState, int finishPeriod, ImageView cardBtnLearn, PeriodCircle periodCircle) {
            if (cardState == 1) {
                cardBtnLearn.setVisibility(View.GONE);

                periodCircle.setVisibility(View.VISIBLE);
                periodCircle.setData(allPeriod, nowPeriod);
            } else if (cardState == 0) {
                cardBtnLearn.setVisibility(View.VISIBLE);
                periodCircle.setVisibility(View.GONE);
                cardBtnLearn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Non-VIP users who hit the learning limit (CommonUtil.canNotLearnCard)
                        // get the VIP dialog. Everyone else joins learning directly.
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
            } else if (cardState == 2) {
                cardBtnLearn.setVisibility(View.GONE);

                periodCircle.setVisibility(View.VISIBLE);
                periodCircle.setData(allPeriod, allPeriod);
            }
            // The circle listener is attached in every state, even while the circle is hidden.
            // Ignored cards show a toast, finished cards (status 2) do nothing, and the rest open
            // the progress popup with the list index.
            periodCircle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cardBean.getIgnore() == 1) {
                        Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext, R.string.card_hidden_not_learned), Toast.LENGTH_SHORT).show();

                    } else if (cardBean.getCard_status() != 2) {
                        showProgressPopup_v2(getAdapterPosition() - 1);
                    }
                }
            });
        }

        /**
         * Full-screen dialog with two options, offered when a non-VIP user reaches the learning
         * limit. Cancel and the close frame only dismiss. The join option opens MyVIPActivity with
         * the user's VIP flag and expiry time, then dismisses.
         */
        private void showLimitedDialog() {
            final AlertDialog limitedDialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window dialogWindow = limitedDialog.getWindow();
            // Clearing the decor padding and setting MATCH_PARENT on the window attributes before
            // setView and show lets the custom layout fill the window.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            View view = View.inflate(mContext, R.layout.dialog_two_option, null);
            TextView title = (TextView) view.findViewById(R.id.dialog_two_option_tv_title);
            TextView content = (TextView) view.findViewById(R.id.dialog_two_option_tv_content);
            TextView tvYes = (TextView) view.findViewById(R.id.dialog_two_option_tv_yes);
            TextView tvNo = (TextView) view.findViewById(R.id.dialog_two_option_tv_no);
            FrameLayout closeView = (FrameLayout) view.findViewById(R.id.dialog_two_option_fl_close);
            closeView.setVisibility(View.VISIBLE);
            title.setText(CommonUtil.getGlobalizationString(mContext, R.string.learning_card_limit));
            content.setText(CommonUtil.getGlobalizationString(mContext, R.string.vip_no_limit));
            tvNo.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_cancel));
            tvYes.setText(CommonUtil.getGlobalizationString(mContext, R.string.join_vip));
            tvNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    limitedDialog.dismiss();
                }
            });
            tvYes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyVIPActivity.class);
                    intent.putExtra("isVIP", userBean.getIsVIP());
                    intent.putExtra("expireTime", userBean.getExpireTime());
                    mContext.startActivity(intent);
                    limitedDialog.dismiss();
                }
            });

            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    limitedDialog.dismiss();
                }
            });


            limitedDialog.setView(view);
            limitedDialog.show();
        }

        /**
         * Picks one picture in this priority: local image URI, then remote image, then video
         * preview with the card-type overlay visible. With none of these the image view is hidden.
         * The overlay is hidden first so a recycled row does not keep it.
         */
        private void showItemImage() {
            itemDetailCardFlCardType.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(local_image)) {
                Uri localUri = Uri.parse(local_image);
                Glide.with(mContext).load(localUri).error(R.mipmap.error_image).into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);

            } else if (!TextUtils.isEmpty(image)) {
                // Remote images and previews are loaded by joining the fixed media host prefix
                // with the stored relative path. Load errors show error_image.
                Glide.with(mContext).load("http://media.example/" + image).error(R.mipmap.error_image).into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(videoPreview)) {
                Glide.with(mContext).load("http://media.example/" + videoPreview).error(R.mipmap.error_image).into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);
                itemDetailCardFlCardType.setVisibility(View.VISIBLE);
            } else {
                cardIvImage.setVisibility(View.GONE);

            }


        }

        /**
         * An isDIY of 0 hides the edit button. Any other value shows it, and a tap opens
         * EditCardActivity with the row's greenDao id under the "id" key.
         */
        private void showItemEdit(ImageButton cardIbEdit) {
            if (isDIY == 0) {
                cardIbEdit.setVisibility(View.GONE);
            } else {
                cardIbEdit.setVisibility(View.VISIBLE);
                cardIbEdit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, EditCardActivity.class);
                        Bundle bundle = new Bundle();
                        // This handler indexes allChBean with the adapter position as is, with no
                        // minus-one.
                        bundle.putLong("id", allChBean.get(getAdapterPosition()).getId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);


                    }
                });

            }
        }

        /**
         * The package name is hidden when the context's toString contains
         * "PackageDetailedActivity". The default Object.toString starts with the class name, which
         * makes this a class-name test.
         */
        private void showItemPackageName(TextView cardTvPackageName) {
            if (mContext.toString().contains("PackageDetailedActivity")) {
                cardTvPackageName.setVisibility(View.GONE);
            } else {
                cardTvPackageName.setVisibility(View.VISIBLE);
                cardTvPackageName.setText(package_name);
            }
        }

        private boolean mIsShowBackPopup;
        /**
         * Card flip animator sets loaded in initAnimator. Their listeners make rl_main unclickable
         * while a flip runs.
         */
        private AnimatorSet mRightOutSet;
        private AnimatorSet mLeftInSet;

        private void initAnimator() {
            mIsShowBackPopup = false;


            // The set from R.animator.card_in is stored as mRightOutSet and the one from card_out
            // as mLeftInSet. Starting one disables clicks on rl_main; the end of the other enables
            // them again.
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
         * joinAnimation must run before the learn button is hidden, because it reads the button's
         * on-screen location. The package lookup takes the first row for the card's package uuid,
         * so a matching package row must exist.
         */
        private void joinLearn() {
            joinAnimation();
            Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");

            PackageBean packageOnlyCard = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
            // Sets the package's rank_number to the current time in seconds.
            long l = System.currentTimeMillis() / 1000;
            packageOnlyCard.setRank_number(l);
            packageBeanDao.update(packageOnlyCard);
            CreatePackageBean createPackageBean = new CreatePackageBean();
            // Passing null as the broadcast type lets changeCard choose "hide" or "learn". The
            // intent carries the change_card_number action.
            changeCard(createPackageBean, null, intent);
            // Starts the sync service after the local writes so the new card and period rows are
            // already stored.
            Intent intent1 = new Intent(mContext, SyncUpDataService.class);
            mContext.startService(intent1);
            cardIvLearn.setVisibility(View.GONE);
            periodCircle.setVisibility(View.VISIBLE);
            Log.e(TAG, "joinLearn: where the IvLearn is Gone");
            // The circle starts at period 0 out of allPeriod, matching a freshly joined card.
            periodCircle.setData(allPeriod, 0);
        }

        /**
         * Writes the given uuid to the same "netChPackage" file that readToString reads.
         * FileWriter truncates the file, so only the last uuid written remains.
         */
        private void writeResponseBodyToDisk(String chUuid) throws IOException {
            String fileName = mContext.getFilesDir() + File.separator + "netChPackage";
            File file = new File(fileName);
            FileWriter writer = new FileWriter(file);
            writer.write(chUuid);
            writer.close();

        }


        /**
         * Stores the bound card as learning and announces it. The broadcast type is "hide" for a
         * card that was ignored and "learn" otherwise. With a null cardBean nothing is stored and
         * the caller's type is broadcast unchanged.
         */
        public void changeCard(CreatePackageBean createPackageBean, String changeCard, Intent intent) {
            String broadcastType = changeCard;

            if (cardBean != null) {
                // Looking the card up by card uuid decides between update and insert. When no row
                // exists the card is also flagged with is_dictionary_sync = 1 before being
                // inserted.
                List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
                if (cardBeanList.size() <= 0) {
                    cardBean.setIs_dictionary_sync(1);
                }
                // Each joined card switches to the default memory curve, whatever curve it had
                // before.
                int chMemoryCurve = CommonUtil.getDefaultCurve();
                cardBean.setCard_period_id(chMemoryCurve);

                // An ignored card is un-hidden and made learning. Its show type comes from the
                // package's DIY flag, 1 giving 2 and 0 giving 6. A card with no package uuid keeps
                // its show type.
                if (cardBean.getIgnore() == 1) {
                    int showType = cardBean.getShow_type();
                    broadcastType = "hide";
                    if (cardBean.getPackage_uuid() != null) {
                        PackageBean packageOnlyCard = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);

                        int isDIY = packageOnlyCard.getDIY();
                        if (isDIY == 1) {
                            cardBean.setShow_type(2);
                        } else if (isDIY == 0) {
                            cardBean.setShow_type(6);
                        }
                    }

                    cardBean.setCard_status(1);
                    cardBean.setIgnore(0);
                    //存储到卡片的相关信息
                    if (cardBeanList.size() > 0) {
                        // Copying the stored row's id makes update write over that row instead of
                        // leaving a duplicate.
                        cardBean.setId(cardBeanList.get(0).getId());
                        cardBeanDao.update(cardBean);
                    } else {
                        cardBeanDao.insert(cardBean);
                    }

                    // Remove from the list before notifying. The list index is one less than the
                    // adapter position, as the wrapping adapter's header takes row 0.
                    int listIndex = getAdapterPosition() - 1;
                    allChBean.remove(listIndex);
                    notifyItemRemoved(listIndex);
                } else {

                    // For a visible card the show type maps 1 to 2, 5 to 6 and 0 to 6. Other
                    // values stay as they are.
                    int showType = cardBean.getShow_type();
                    broadcastType = "learn";
                    if (showType == 1) {
                        cardBean.setShow_type(2);
                    } else if (showType == 5) {
                        cardBean.setShow_type(6);
                    } else if (showType == 0) {
                        cardBean.setShow_type(6);
                    }

                    cardBean.setCard_status(1);
                    cardBean.setIgnore(0);
                    // finish_at records the join time in seconds, cast to int.
                    cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                    //存储到卡片的相关信息
                    if (cardBeanList.size() > 0) {
                        cardBean.setId(cardBeanList.get(0).getId());
                        cardBeanDao.update(cardBean);
                    } else {
                        cardBeanDao.insert(cardBean);
                    }
                }

                //打点，存两个唯一的cardUuid，packageUuid，记录学习时间戳
                saveCardLearnPeriod(cardBean);

                // A package in status 4 moves to status 2 once one of its cards is learned. Its
                // show type becomes 4 for DIY 0 and 2 otherwise.
                if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
                    PackageBean packageOnlyCard = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
                    if (packageOnlyCard.getStatus() == 4) {
                        packageOnlyCard.setStatus(2);
                        int diy = packageOnlyCard.getDIY();
                        if (diy == 0) {
                            packageOnlyCard.setShow_type(4);
                        } else {
                            packageOnlyCard.setShow_type(2);
                        }
                        packageBeanDao.update(packageOnlyCard);
                    }
                }
            }


            // Broadcast last, after every database write, so receivers see the updated rows.
            intent.putExtra("broadcast_type", broadcastType);
            mContext.sendBroadcast(intent);
        }

        /**
         * Hands the learn button's window location to the hosting screen's playAnimation. The
         * screen is picked by the context's simple class name; any other context plays no
         * animation.
         */
        private void joinAnimation() {
            int[] flyFrom = new int[2];
            cardIvLearn.getLocationInWindow(flyFrom);
            String cString = mContext.getClass().getSimpleName();
            if (cString.equals("HomeLearningActivity")) {
                HomeLearningActivity mContext2 = (HomeLearningActivity) mContext;
                mContext2.playAnimation(flyFrom);
            } else if (cString.equals("HomeLearnActivity")) {
                HomeLearnActivity mContext2 = (HomeLearnActivity) mContext;
                mContext2.playAnimation(flyFrom);
            } else if (cString.equals("PackageDetailedActivity")) {
                PackageDetailedActivity mContext2 = (PackageDetailedActivity) mContext;
                mContext2.playAnimation(flyFrom);
            }
        }

        /**
         * Shows the full-screen progress popup for the stored copy of this card. The curve panel
         * draws the card's curve with its finished period. The change, restart and quit buttons
         * write to that stored row and dismiss the popup.
         */
        private void showProgressPopup_v2(final int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_progress_v2, null, false);
            progressPopup_v2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View activityView = LayoutInflater.from(mContext).inflate(R.layout.activity_package_detailed, null, false);
            progressPopup_v2.setAnimationStyle(R.style.reviewPopup);
            // The anchor is a newly inflated, unattached activity layout. Its only role here is to
            // supply a view for showAtLocation with CENTER gravity.
            progressPopup_v2.showAtLocation(activityView, Gravity.CENTER, 0, 0);
            // The row is read from the database by card uuid, so the buttons below change the
            // stored row, not the bound cardBean object.
            List<CardBean> cardList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
            final CardBean positionCard = cardList.get(0);
            if (cardList.size() > 0) {
                final int finish_period = positionCard.getFinish_period();
                int period_id = positionCard.getCard_period_id();

                TextView tv_change = (TextView) view.findViewById(R.id.popup_progress_v2_curve_tv_change);
                TextView tv_name = (TextView) view.findViewById(R.id.popup_progress_v2_curve_tv_name);
                ImageView iv_close = (ImageView) view.findViewById(R.id.popup_progress_v2_curve_iv_close);
                final TextView tv_quite = (TextView) view.findViewById(R.id.popup_progress_v2_tv_quite);
                final TextView tv_restart = (TextView) view.findViewById(R.id.popup_progress_v2_tv_restart);

                MemoryPanel curve_panel = (MemoryPanel) view.findViewById(R.id.popup_progress_v2_curve_memory_panel);

                // The first curve row with the card's period id gives the title and the raw value
                // string. CommonUtil turns that string into an int array for the panel. Without a
                // row the panel is left empty.
                List<MemoryCurveBean> memoryCurveList = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.PeriodId.eq(period_id)).list();
                if (memoryCurveList.size() != 0) {
                    MemoryCurveBean bean = memoryCurveList.get(0);
                    tv_name.setText(bean.getTitle());
                    String rawValue = bean.getRawValue();
                    int[] rawIntArray = CommonUtil.stringToArray(rawValue);
                    curve_panel.setScore(rawIntArray, finish_period);
                }
                tv_change.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The settings screen receives the stored row id and the list index passed
                        // in.
                        Intent intent = new Intent(mContext, MemorySettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", positionCard.getId());
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });

                iv_close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressPopup_v2.dismiss();
                    }
                });

                // Restart is offered only after at least one period is finished. It resets the
                // period to 0, stamps finish_at in seconds, redraws the circle at 0 and re-records
                // the learn period.
                if (finish_period == 0) {
                    tv_restart.setVisibility(View.GONE);
                } else {
                    tv_restart.setVisibility(View.VISIBLE);
                    tv_restart.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positionCard.setFinish_period(0);
                            long l = System.currentTimeMillis();
                            positionCard.setFinish_at((int) (l / 1000));
                            cardBeanDao.update(positionCard);
                            periodCircle.setData(allPeriod, 0);
                            notifyItemChanged(getAdapterPosition());

                            saveCardLearnPeriod(positionCard);
                            progressPopup_v2.dismiss();
                        }
                    });
                }

                tv_quite.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quitting clears status, periods and inversion fields. The show type
                        // becomes 1 for DIY cards and 5 otherwise, matching the values changeCard
                        // maps back to 2 and 6.
                        positionCard.setCard_status(0);
                        positionCard.setFinish_period(0);
                        positionCard.setInversion_period(0);
                        positionCard.setInversion_time(0);
                        int isDIY = CommonUtil.isDIY(positionCard);
                        if (isDIY == 1) {
                            positionCard.setShow_type(1);
                        } else {
                            positionCard.setShow_type(5);
                        }
                        cardBeanDao.update(positionCard);
                        periodCircle.setVisibility(View.GONE);
                        cardIvLearn.setVisibility(View.VISIBLE);
                        //广播退出学习
                        Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
                        intent.putExtra("broadcast_type", "quit");
                        mContext.sendBroadcast(intent);

                        //打点
                        quitLearnPeriod(positionCard);

                        progressPopup_v2.dismiss();
                    }
                });
            }
        }

        /**
         * Keeps exactly one CardLearnPeriod per card uuid, inserting it or updating the first row
         * found. Both branches write the same values: review action "9", isSync 2, the card's
         * period and finish time, and the user's period id, so userBean must be set.
         */
        private void saveCardLearnPeriod(CardBean cardBean) {
            if (cardBean != null) {
                // Package version defaults to 1 for cards without a matching package.
                int v = 1;
                // The version is read only when a matching package row exists.
                if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
                    PackageBean onlyCard = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
                    v = onlyCard.getVersion_no();
                }

                List<CardLearnPeriod> periodList = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
                if (periodList.size() == 0) {
                    CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                    cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                    cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                    cardLearnPeriod.setReview_action("9");
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setPackage_learn_times(0);
                    cardLearnPeriod.setPackage_version_no(v);
                    cardLearnPeriod.setIs_finished(0);
                    cardLearnPeriod.setAdd_way(0);
                    cardLearnPeriod.setIsSync(2);
                    cardLearnPeriodDao.insert(cardLearnPeriod);
                } else {
                    // Runs the same query again. The row updated is the first one of periodList.
                    CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
                    cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                    cardLearnPeriod.setReview_action("9");
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setPackage_learn_times(0);
                    cardLearnPeriod.setPackage_version_no(v);
                    cardLearnPeriod.setIs_finished(0);
                    cardLearnPeriod.setAdd_way(0);
                    cardLearnPeriod.setIsSync(2);
                    cardLearnPeriodDao.update(cardLearnPeriod);
                }

            }
        }

        //打点，标记该卡片退出学习
        private void quitLearnPeriod(CardBean cardBean) {

            List<CardLearnPeriod> periodList = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
            if (periodList.size() == 0) {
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
         * The listener receives the raw adapter position. The preview, opened only for rl_main
         * taps while no preview is open, receives that position minus one.
         */
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }

            if (v.getId() == R.id.item_detail_rl_main && previewDialog == null) {
                showPreviewDialog(getAdapterPosition() - 1);
            }

        }

        /**
         * Called again on every bind, so the holder always uses the adapter's current listener.
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Order matters: the dialog is created and shown first, so previewDialog is non-null
         * before the close handler and the pager that rely on it are set up.
         */
        private void showPreviewDialog(int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_preview_all, null, false);
            initPreviewDialog(view);

            closePreviewDialog(view);
            initPreViewRecyclerView(view, position);
        }

        /**
         * Closing the preview notifies a full data change, because the preview works on the same
         * allChBean list. Resetting previewDialog to null lets the next tap open a new preview,
         * and any playing audio is stopped.
         */
        private void closePreviewDialog(View view) {
            ImageView cardIvClose = (ImageView) view.findViewById(R.id.card_iv_close);
            cardIvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyDataSetChanged();
                    previewDialog.dismiss();
                    previewDialog = null;
                    CardAudioPlayer.getInstance().stopAudio();
                }
            });
        }

        /**
         * The dialog is not cancelable, so the back key and outside taps do not close it. Only the
         * close icon dismisses it and resets previewDialog.
         */
        private void initPreviewDialog(View view) {
            previewDialog = new AlertDialog.Builder(mContext, R.style.PreviewDialog).create();
            Window dialogWindow = previewDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            previewDialog.setView(view);
            previewDialog.setCancelable(false);
            previewDialog.show();
        }

        /**
         * Builds a horizontal pager over the whole allChBean list. PagerSnapHelper settles it on
         * one card at a time, and it starts scrolled to position + 1.
         */
        private void initPreViewRecyclerView(View view, int position) {

            RecyclerView card_recycler_view = (RecyclerView) view.findViewById(R.id.card_recycler_view);
            CardSizeUtil.initCardListLayoutParams(card_recycler_view);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            card_recycler_view.setLayoutManager(linearLayoutManager);
            PagerSnapHelper pageSnapHelper = new PagerSnapHelper();
            pageSnapHelper.attachToRecyclerView(card_recycler_view);

            card_recycler_view.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(5), 2));
            CardListCommonUtil.scrollToCenter(card_recycler_view, position + 1);
            // The preview adapter receives the list object, the starting index, the type key and
            // the current size.
            final PreViewAdapter_CH_SQL_Dialog preViewAdapter = new PreViewAdapter_CH_SQL_Dialog(allChBean, mContext, position, CREATE_PACKAGE, allChBean.size());
            card_recycler_view.setAdapter(preViewAdapter);
            card_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    Log.i(TAG, "onScrollStateChanged: " + newState);
                    // State 0 is RecyclerView.SCROLL_STATE_IDLE. When scrolling stops, the last
                    // visible position becomes the show position and the item one before it is
                    // rebound with payload 0. For example, a last visible position of 4 rebinds
                    // item 3.
                    if (newState == 0) {
                        final int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                        preViewAdapter.setShowPosition(lastPosition);
                        UiUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                preViewAdapter.notifyItemChanged(lastPosition - 1, 0);
                            }
                        });

                    }
                }
            });
        }

        /**
         * Returning true consumes the long press, so no click is also delivered. The options popup
         * opens only for rl_main and only while no preview is open.
         */
        @Override
        public boolean onLongClick(View v) {
            Log.e(TAG, "onLongClick: ");
            if (v.getId() == R.id.item_detail_rl_main && previewDialog == null) {
                Log.e(TAG, "onLongClick: ");
                showSwipeMenuDialog();

            }
            return true;
        }

        /**
         * Option labels assigned in initLongPopupWindow. showSwipeMenuDialog sets their text, and
         * PopupClick reads that text back to decide the action.
         */
        TextView tv_popup_1, tv_popup_2, tv_popup_3;

        /**
         * The popup is shown before the package check, so a card without a package uuid gets the
         * popup with the layout's own labels. The package lookup takes the first matching row.
         */
        private void showSwipeMenuDialog() {
            initLongPopupWindow();
            if (cardBean.getPackage_uuid() == null) {
                return;
            }
            PackageBean onlyCard = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
            int diy = onlyCard.getDIY();
            // The first option reads hide or un-hide depending on the ignore flag. The second
            // reads finished, or relearn for status 2. The delete option is shown only for DIY 1
            // packages. Combinations not listed keep the layout's labels.
            switch (diy) {
                case 0:
                    int card_status = cardBean.getCard_status();
                    switch (card_status) {
                        case 0:
                            int ignore = cardBean.getIgnore();
                            switch (ignore) {
                                case 0:
                                    tv_popup_1.setText(CommonUtil.getGlobalizationString(mContext, R.string.hided));
                                    tv_popup_2.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui));
                                    break;
                                case 1:
                                    tv_popup_1.setText(CommonUtil.getGlobalizationString(mContext, R.string.un_hide));
                                    tv_popup_2.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui));
                                    break;
                            }

                            break;
                        case 1:
                            int ignore1 = cardBean.getIgnore();
                            switch (ignore1) {
                                case 0:
                                    tv_popup_1.setText(CommonUtil.getGlobalizationString(mContext, R.string.hided));
                                    tv_popup_2.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui));
                                    break;
                                case 1:
                                    tv_popup_1.setText(CommonUtil.getGlobalizationString(mContext, R.string.un_hide));
                                    tv_popup_2.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui));
                                    break;
                            }
                            break;
                        case 2:
                            int ignore2 = cardBean.getIgnore();
                            switch (ignore2) {
                                case 0:
                                    tv_popup_1.setText(CommonUtil.getGlobalizationString(mContext, R.string.hided));
                                    tv_popup_2.setText(CommonUtil.getGlobalizationString(mContext, R.string.relearn));
                                    break;
                                case 1:
                                    tv_popup_1.setText(CommonUtil.getGlobalizationString(mContext, R.string.un_hide));
                                    tv_popup_2.setText(CommonUtil.getGlobalizationString(mContext, R.string.relearn));
                                    break;
                            }
                            break;
                    }
                    break;
                case 1:
                    int card_status1 = cardBean.getCard_status();
                    switch (card_status1) {
                        case 0:
                            int ignore = cardBean.getIgnore();
                            switch (ignore) {
                                case 0:
                                    tv_popup_1.setText(CommonUtil.getGlobalizationString(mContext, R.string.hided));
                                    tv_popup_2.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui));
                                    tv_popup_3.setVisibility(View.VISIBLE);
                                    tv_popup_3.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete));
                                    break;
                                case 1:
                                    tv_popup_1.setText(CommonUtil.getGlobalizationString(mContext, R.string.un_hide));
                                    tv_popup_2.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui));
                                    tv_popup_3.setVisibility(View.VISIBLE);
                                    tv_popup_3.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete));
                                    break;
                            }

                            break;
                        case 1:
                            int ignore1 = cardBean.getIgnore();
                            switch (ignore1) {
                                case 0:
                                    tv_popup_1.setText(CommonUtil.getGlobalizationString(mContext, R.string.hided));
                                    tv_popup_2.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui));
                                    tv_popup_3.setVisibility(View.VISIBLE);
                                    tv_popup_3.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete));
                                    break;
                                case 1:
                                    tv_popup_1.setText(CommonUtil.getGlobalizationString(mContext, R.string.un_hide));
                                    tv_popup_2.setText(CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui));
                                    tv_popup_3.setVisibility(View.VISIBLE);
                                    tv_popup_3.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete));
                                    break;
                            }
                            break;
                        case 2:
                            int ignore2 = cardBean.getIgnore();
                            switch (ignore2) {
                                case 0:
                                    tv_popup_1.setText(CommonUtil.getGlobalizationString(mContext, R.string.hided));
                                    tv_popup_2.setText(CommonUtil.getGlobalizationString(mContext, R.string.relearn));
                                    tv_popup_3.setVisibility(View.VISIBLE);
                                    tv_popup_3.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete));
                                    break;
                                case 1:
                                    tv_popup_1.setText(CommonUtil.getGlobalizationString(mContext, R.string.un_hide));
                                    tv_popup_2.setText(CommonUtil.getGlobalizationString(mContext, R.string.relearn));
                                    tv_popup_3.setVisibility(View.VISIBLE);
                                    tv_popup_3.setText(CommonUtil.getGlobalizationString(mContext, R.string.delete));
                                    break;
                            }
                            break;
                    }
                    break;
            }


        }

        /**
         * Creates and shows a full-screen popup anchored to its own content view. It then wires
         * the option buttons and the background tap that plays the closing animation.
         */
        private void initLongPopupWindow() {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_long_click_options, null, false);
            longClickPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            longClickPopup.setAnimationStyle(R.style.anim_popup_in_alpha_scale);
            longClickPopup.showAsDropDown(view);
            final RelativeLayout popup_rl_main = (RelativeLayout) view.findViewById(R.id.popup_long_click_options_rl_main);
            final LinearLayout popup_ll_main = (LinearLayout) view.findViewById(R.id.popup_long_click_options_ll_main);

            // Entry animation: the menu scales from 0.6 to 1 and fades in while the background
            // fades in, all four played together over 200 ms.
            ObjectAnimator mScaleXIn = ObjectAnimator.ofFloat(popup_ll_main, "scaleX", 0.6f, 1f);
            ObjectAnimator mScaleYIn = ObjectAnimator.ofFloat(popup_ll_main, "scaleY", 0.6f, 1f);
            ObjectAnimator mAlphaIn = ObjectAnimator.ofFloat(popup_ll_main, "alpha", 0f, 1f);
            ObjectAnimator mAlphaBgIn = ObjectAnimator.ofFloat(popup_rl_main, "alpha", 0f, 1f);

            AnimatorSet animatorSetIn = new AnimatorSet();
            animatorSetIn.play(mScaleXIn).with(mScaleYIn).with(mAlphaIn).with(mAlphaBgIn);
            animatorSetIn.setDuration(200);
            animatorSetIn.start();
            popup_rl_main.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit animation reverses the entry values over 200 ms. The popup is dismissed
                    // only when it ends, so the fade stays visible.
                    ObjectAnimator mScalXeOut = ObjectAnimator.ofFloat(popup_ll_main, "scaleX", 1f, 0.6f);
                    ObjectAnimator mScaleYOut = ObjectAnimator.ofFloat(popup_ll_main, "scaleY", 1f, 0.6f);
                    ObjectAnimator mAlphaOut = ObjectAnimator.ofFloat(popup_ll_main, "alpha", 1f, 0f);
                    ObjectAnimator mAlphaBgOut = ObjectAnimator.ofFloat(popup_rl_main, "alpha", 1f, 0f);

                    AnimatorSet animatorSetOut = new AnimatorSet();
                    animatorSetOut.play(mScalXeOut).with(mScaleYOut).with(mAlphaOut).with(mAlphaBgOut);
                    animatorSetOut.setDuration(200);
                    animatorSetOut.start();
                    // Adding the listener right after start still catches the end of the 200 ms
                    // run.
                    animatorSetOut.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            longClickPopup.dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });


                }
            });
            tv_popup_1 = (TextView) view.findViewById(R.id.popup_long_click_options_tv_edit);
            tv_popup_2 = (TextView) view.findViewById(R.id.popup_long_click_options_tv_delete);
            tv_popup_3 = (TextView) view.findViewById(R.id.popup_long_click_options_tv_three);
            // Each option gets its own PopupClick. The handler switches on the view id, so one
            // class serves all three buttons.
            tv_popup_1.setOnClickListener(new PopupClick());
            tv_popup_2.setOnClickListener(new PopupClick());
            tv_popup_3.setOnClickListener(new PopupClick());


        }

        /**
         * Handles the option buttons by view id and by the text set in showSwipeMenuDialog. After
         * any branch the bound card is saved and the popup dismissed, and that final update is
         * what stores the hide toggle.
         */
        class PopupClick implements OnClickListener {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.popup_long_click_options_tv_edit:
                        Log.e(TAG, "onClick: ");
                        TextView editText = (TextView) v;
                        String hideString = CommonUtil.getGlobalizationString(mContext, R.string.hided);
                        String unHideString = CommonUtil.getGlobalizationString(mContext, R.string.un_hide);

                        // The hide option sets ignore to 1 and the un-hide option sets it to 0.
                        // Neither refreshes the row here.
                        if (editText.getText().equals(hideString)) {
                            cardBean.setIgnore(1);
                        } else if (editText.getText().equals(unHideString)) {
                            cardBean.setIgnore(0);


                        }

                        break;
                    case R.id.popup_long_click_options_tv_delete:
                        Log.e(TAG, "onClick: ");
                        TextView deleteText = (TextView) v;
                        String finishString = CommonUtil.getGlobalizationString(mContext, R.string.finished_yi_xue_hui);
                        String relearnString = CommonUtil.getGlobalizationString(mContext, R.string.relearn);
                        if (deleteText.getText().equals(finishString)) {
                            // The limit is checked only when the card is not already learning and
                            // the user is not VIP. In that case the VIP dialog replaces the finish
                            // confirmation.
                            if (cardBean.getCard_status() != 1 && !CommonUtil.isVIP() && CommonUtil.canNotLearnCard(cardBean)) {
                                showLimitedDialog();
                            } else {
                                showFinishDialog();
                            }

                        } else if (deleteText.getText().equals(relearnString)) {
                            // Relearn clears ignore before the limit check, so the final update
                            // stores it even when the VIP dialog is shown instead.
                            cardBean.setIgnore(0);

                            if (cardBean.getCard_status() != 1 && !CommonUtil.isVIP() && CommonUtil.canNotLearnCard(cardBean)) {
                                showLimitedDialog();
                            } else {
                                // Relearning restarts the card at status 1 with period 0, then
                                // rebinds the row at the list index.
                                cardBean.setCard_status(1);
                                cardBean.setFinish_period(0);
                                cardBean.setIgnore(0);
                                cardBeanDao.update(cardBean);
                                notifyItemChanged(getAdapterPosition() - 1);

                            }

                        }
                        break;
                    case R.id.popup_long_click_options_rl_main:
                        Log.e(TAG, "onClick: ");
                        // Saves the card and closes the popup. The update and dismiss after the
                        // switch then run again.
                        cardBeanDao.update(cardBean);
                        longClickPopup.dismiss();
                        break;
                    case R.id.popup_long_click_options_tv_three:
                        Log.e(TAG, "onClick: ");
                        TextView tvDelete = (TextView) v;
                        String delete = CommonUtil.getGlobalizationString(mContext, R.string.delete);

                        // The delete confirmation opens only when the third option reads delete.
                        if (tvDelete.getText().equals(delete)) {
                            showDialog(cardBean);

                        }
                        break;
                }
                // Runs after every case, including those that open a dialog, so the popup is gone
                // while the dialog shows.
                cardBeanDao.update(cardBean);
                longClickPopup.dismiss();
            }
        }

        /**
         * Confirmation dialog for marking a card finished. Cancel only dismisses, and outside taps
         * are ignored.
         */
        private void showFinishDialog() {
            final AlertDialog finishDialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window dialogWindow = finishDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            View view = View.inflate(mContext, R.layout.dialog_delete, null);
            TextView content = (TextView) view.findViewById(R.id.dialog_delete_text);
            TextView tvYes = (TextView) view.findViewById(R.id.dialog_delete_tv_yes);
            TextView tvNo = (TextView) view.findViewById(R.id.dialog_delete_tv_no);
            content.setText(CommonUtil.getGlobalizationString(mContext, R.string.easy_to_finish));
            tvNo.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_cancel));
            tvYes.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_confirm));
            tvNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishDialog.dismiss();
                }
            });
            tvYes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A card on its last period is completed; any other card jumps to its last
                    // period and stays learning. For example, with 5 periods, period 4 becomes 5
                    // with status 2, while period 1 becomes 4 with status 1.
                    int allPeriod = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
                    int finishPeriod = cardBean.getFinish_period();

                    if (finishPeriod == allPeriod - 1) {
                        cardBean.setFinish_period(allPeriod);
                        cardBean.setCard_status(2);
                    } else {
                        cardBean.setCard_status(1);
                        cardBean.setFinish_period(allPeriod - 1);
                    }
                    cardBeanDao.update(cardBean);
                    // Rebinds the row at the list index so the circle redraws with the new state.
                    notifyItemChanged(getAdapterPosition() - 1);


                    finishDialog.dismiss();


                }
            });
            finishDialog.setView(view);
            finishDialog.setCanceledOnTouchOutside(false);
            finishDialog.show();
        }


        //卡片的删除，需要先判断当前卡片所在的package的类型，如果该卡片是自建卡
        //且如果之前已经上传过数据，则需要标记，该卡片已经删除，待下次上传数据请求时候一起上传
        private void showDialog(final CardBean cardBean) {
            final AlertDialog deleteDialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window dialogWindow = deleteDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            View view = View.inflate(mContext, R.layout.dialog_delete, null);
            TextView content = (TextView) view.findViewById(R.id.dialog_delete_text);
            TextView tvYes = (TextView) view.findViewById(R.id.dialog_delete_tv_yes);
            TextView tvNo = (TextView) view.findViewById(R.id.dialog_delete_tv_no);
            tvYes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first package row for the card's package uuid decides how the card is
                    // removed, so such a row must exist.
                    List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list();
                    if (packageBeanList != null) {
                        PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
                        int packageUpType = packageBean.getPackageUpType();
                        // Package upload type 2 deletes the card row at once. Otherwise card
                        // upload types 0 and 1 mark the package with PackageOnlyCard 1 and the
                        // card with CardUpType 5 instead of deleting it. Type 2 deletes, and other
                        // values change nothing.
                        if (packageUpType == 2) {
                            cardBeanDao.delete(cardBean);
                        } else {
                            int cardUpType = cardBean.getCardUpType();
                            if (cardUpType == 1 || cardUpType == 0) {
                                packageBean.setPackageOnlyCard(1);
                                packageBeanDao.update(packageBean);
                                cardBean.setCardUpType(5);
                                cardBeanDao.update(cardBean);
                            } else if (cardUpType == 2) {
                                cardBeanDao.delete(cardBean);
                            }
                        }

                    }

                    // The list is not changed or notified here, so the row stays on screen until
                    // the data is set again.
                    deleteDialog.dismiss();
                }
            });
            tvNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setView(view);
            deleteDialog.setCanceledOnTouchOutside(false);
            deleteDialog.show();
        }


    }
}
