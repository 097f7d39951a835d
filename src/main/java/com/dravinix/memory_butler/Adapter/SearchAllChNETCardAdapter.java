/*
 * Shows dictionary search results as cards in a RecyclerView and lets the user add a card to
 * learning, manage its progress, play its audio and open a swipeable preview. Results arrive
 * either as server beans, which parseOtherToCardBean copies into CardBean objects, or as CardBean
 * lists directly. When the "netChPackage" file can be read, each bind checks the locally stored
 * cards of the package uuid it holds, so a card already joined shows its stored status and period.
 * Joining a card asks the server for the dictionary package, saves its uuid to that file, writes
 * the package, card and learn-period rows through the greenDAO DAOs, starts a sync service and
 * broadcasts the change. The host activity's Handler gets TO_VISIBLE before a join and TO_GONE
 * after it ends, and the holders share the adapter's list and notify methods.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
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
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchAllChNETCardAdapter extends RecyclerView.Adapter<SearchAllChNETCardAdapter.CardViewHolder>{
    private static final String TAG = "SearchAllChSQLCardAdapter";
    private OnItemClickListener mOnItemClickListener;

    /**
     * The list every holder reads: rows are bound from it, the edit button and preview dialog
     * index into it, and changeCard removes hidden cards from it. Both setters replace the whole
     * list reference instead of copying into it.
     */
    ArrayList<CardBean> allChBean;
    /**
     * Holders take this context rather than the parent's, and compare its class simple name to
     * choose which host activity to message or animate.
     */
    Context mContext;
    /**
     * Sent as the package key in joinLearn's create-dict request and passed to the preview
     * adapter.
     */
    public static final String CREATE_PACKAGE = "dict_ch_package";

    /**
     * Message codes for the host's Handler: TO_VISIBLE when a join starts, TO_GONE when the server
     * call ends, whether it succeeds or fails.
     */
    public final int TO_VISIBLE = 1;
    public final int TO_GONE = 2;

    /**
     * Starts with an empty list, so getItemCount is 0 until a setter runs.
     */
    public SearchAllChNETCardAdapter(Context context){
        allChBean = new ArrayList<>();
        mContext = context;
    }


    /**
     * Converts server results into CardBean rows and replaces the list; no change notification is
     * sent here.
     */
    public void setData(ArrayList<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX> beanList) {
        allChBean = parseOtherToCardBean(beanList);
    }

    /**
     * Keeps the given list itself, so later changes to it, such as changeCard's removals, are seen
     * by whoever passed it in.
     */
    public void setDataGreenDao(ArrayList<CardBean> beanList) {
        allChBean = beanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * Every row uses the same layout and gets the adapter's context rather than the parent's,
     * which the holder later compares against host activity names.
     */
    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_detail, null, false);
        return new CardViewHolder(mContext,view);
    }

    /**
     * The listener is set again on each bind because holders are reused across positions.
     */
    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        holder.setData(allChBean.get(position));
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Equals the list size; an empty list gives 0.
     */
    @Override
    public int getItemCount() {
        if (allChBean.size() > 0) {
            return allChBean.size();
        } else {
            return 0;
        }
    }


    /**
     * Copies each server item's fields one for one into a new CardBean, keeping order. updated_at
     * is stored through setUpdate_status. Package uuid, period id, ignore flag and show type are
     * not set here; setData and changeCard fill in the package and learning fields later. An empty
     * input gives an empty list.
     */
    public ArrayList<CardBean> parseOtherToCardBean(ArrayList<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX> list) {
        ArrayList<CardBean> allChBeans = new ArrayList<>();
        for (int i = 0;i < list.size();i++) {
            CardBean cardBean = new CardBean();
            String keyWord = list.get(i).getKey_word();
            cardBean.setFingerprint(list.get(i).getFingerprint());
            cardBean.setCard_uuid(list.get(i).getUuid());
            cardBean.setTitle(list.get(i).getTitle());
            cardBean.setContent(list.get(i).getContent());
            boolean has_detail = list.get(i).isHas_detail();
            cardBean.setRefer_url(list.get(i).getRefer_url());
            cardBean.setImage(list.get(i).getImage());
            cardBean.setAudio(list.get(i).getAudio());
            cardBean.setVideo(list.get(i).getVideo());
            cardBean.setVideo_preview(list.get(i).getVideo_preview());
            cardBean.setBack_image(list.get(i).getBack_image());
            cardBean.setBack_audio(list.get(i).getBack_audio());
            cardBean.setBack_video(list.get(i).getBack_video());
            cardBean.setBack_video_preview(list.get(i).getBack_video_preview());
            cardBean.setUpdate_status(list.get(i).getUpdated_at());
            cardBean.setCard_status(list.get(i).getCard_status());
            cardBean.setFinish_period(list.get(i).getFinish_period());
            cardBean.setDetail(list.get(i).getDetail());
            cardBean.setFront_html(list.get(i).getFront_html());
            cardBean.setBack_html(list.get(i).getBack_html());
            allChBeans.add(cardBean);
        }
        return allChBeans;
    }


    /**
     * Binds one card row and owns all of its actions: learn, audio, detail, reference link,
     * progress popup and preview. It holds the bound CardBean in cardBean and uses the adapter's
     * allChBean and notify methods, which is why it is an inner class.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView cardTvContent;
        private ImageView cardIvImage;
        private OnItemClickListener onItemClickListener;
        private CardBean cardBean;
        /**
         * First stored user, picked in initView. VIP checks, the VIP dialog and the learn-period
         * rows read it; it stays null when no user is stored.
         */
        private UserBean userBean;
        private ImageView cardIvLearn;
        private ImageButton cardIbAudio;
        private ImageButton cardIbEdit;
        private ImageButton cardIbDetail;
        private ImageButton cardIbRefer;
        private ImageView cardIvPoint;
        private RelativeLayout rl_main;
        private FrameLayout itemDetailCardFlCardType;
        private TextView cardTvPackageName;
        /**
         * Read by showItemEdit, where 0 hides the edit button.
         */
        private int isDIY;
        private PackageBeanDao packageBeanDao;
        private CardBeanDao cardBeanDao;
        private MemoryCurveBeanDao memoryCurveBeanDao;
        private UserBeanDao userBeanDao;
        private CardLearnPeriodDao cardLearnPeriodDao;
        /**
         * Media paths of the bound card, kept as fields so the audio button and the finish
         * receiver can tell whether a picture is shown.
         */
        private String audio, image, videoPreview;
        private PeriodCircle periodCircle;
        /**
         * allPeriod is the number of periods on the card's curve; nowPeriod is the progress the
         * circle draws out of it.
         */
        private int nowPeriod, allPeriod;
        private boolean mIsShowBackPopup;
        private AnimatorSet mLeftInSet;
        private AnimatorSet mRightOutSet;
        /**
         * The popup built by showProgressPopup_v2; each of its buttons dismisses it when done.
         */
        private PopupWindow progressPopup_v2;
        private Context mContext;
        private String package_name;
        /**
         * Non-null while a preview is open; onClick opens a new one only when this is null, and
         * the close button sets it back to null.
         */
        private AlertDialog previewDialog;
        private String local_image;

        /**
         * initView runs first so the views and DAOs exist before initAnimator adds its listeners
         * and before any bind.
         */
        private CardViewHolder(Context context, View itemview) {
            super(itemview);
            mContext = context;
            initView(itemview);
            initAnimator();
        }

        private TextView progressPopupTvQuit;
        private TextView progressPopupTvReLearn;
        private TextView progressPopupTvCancel;
        private View progressPopupViewLine;
        private PopupWindow progressPopup;

        /**
         * 点击事件回到adapter
         */
        @Override
        public void onClick(View v) {
            // The adapter's listener sees every click first, with the holder's current position.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
            // Only the main card area opens the preview. The index passed is one less than the
            // adapter position, and showPreviewDialog scrolls to that index plus one, so tapping
            // row 3 passes 2 and the preview opens at item 3.
            if (v.getId() == R.id.item_detail_rl_main) {
                if (previewDialog == null) {
                    showPreviewDialog(getAdapterPosition() - 1);
                }
            }
        }

        /**
         * 点击事件接口
         *
         * @param onItemClickListener
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }


        public void setData(CardBean bean) {
            cardBean = bean;

            // Status and period start from the bean and are replaced below when the card is also
            // stored locally.
            int weatherLearning =  bean.getCard_status();
            int finishPeriod =  bean.getFinish_period();
            // Total periods of the card's memory curve, used to clamp the period and to scale the
            // circle.
            allPeriod = QueryUtil.getAllPeriod(bean.getCard_period_id());
            // finish_period is clamped to at most allPeriod - 1, and the clamped value is written
            // back to the database when the bean has a key. With allPeriod 8 and a stored 8 or 9, the card shows and
            // stores 7. cardBeanDao comes from initView, which the constructor runs before any
            // bind, so the DAO is set here.
            if (finishPeriod >= allPeriod) {
                finishPeriod = allPeriod - 1;
                bean.setFinish_period(finishPeriod);
                if (cardBeanDao.getKey(bean) != null) {
                    cardBeanDao.update(bean);
                }
            }
            // nowPeriod keeps the clamped value. The database lookup below sets it again from the
            // stored card, so the period circle draws the stored progress.
            nowPeriod = finishPeriod;
            // uuid of the dictionary package saved by joinLearn, if any
            String s = null;
            // readToString throws when the file cannot be opened, for example before any join has
            // written it; the error is dropped and s stays null, so the lookup is skipped.
            try {
                s = readToString();
            } catch (Exception e) {
            }
            if (s != null) {
                // Cards stored under the saved package uuid, matched to this row by card uuid; if
                // several match, the last one wins. A match also sets the package uuid on the
                // bean, the same object held in allChBean.
                List<CardBean> cardBeanForSearch = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(s)).list();
                for (int j = 0; j < cardBeanForSearch.size(); j++) {
                    if (bean.getCard_uuid().equals(cardBeanForSearch.get(j).getCard_uuid())) {
                        weatherLearning = cardBeanForSearch.get(j).getCard_status();
                        finishPeriod = cardBeanForSearch.get(j).getFinish_period();
                        nowPeriod = finishPeriod;
                        bean.setPackage_uuid(s);
                    }
                }
            }
            setDataFront(bean, weatherLearning, finishPeriod);
        }



        /**
         * Reads the whole "netChPackage" file in chunks of up to 1024 characters and returns its
         * text, which writeResponseBodyToDisk wrote as a single package uuid. Throws IOException
         * when the file cannot be opened or read.
         */
        public String readToString() throws IOException {
            //得到对象
            File file = new File( mContext.getFilesDir()+ File.separator + "netChPackage");
            //新建FileReader
            FileReader reader =  new FileReader(file);
            char[] str = new char[1024];
            StringBuffer sb = new StringBuffer("");
            int length = -1;
            while((length = reader.read(str)) != -1){
                sb.append(new String(str,0,length));
            }
            reader.close();
            return sb.toString();
        }
        /**
         * Gets five DAOs from the application's DAO session, takes the first stored user and looks
         * up the row views. Both the whole item and rl_main use this holder as their click
         * listener; onClick tells them apart by view id.
         */
        public void initView(View itemView) {
            itemView.setOnClickListener(this);
            packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
            cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
            cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
            userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
            memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
            List<UserBean> userList = userBeanDao.loadAll();
            if (userList.size() != 0) {
                userBean = userList.get(0);
            }
            cardTvContent = (TextView) itemView.findViewById(R.id.item_detail_tv_content);
            cardIvImage = (ImageView) itemView.findViewById(R.id.item_detail_iv_image);
            periodCircle = (PeriodCircle)itemView.findViewById(R.id.item_detail_period_circle);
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
        }

        /**
         * Fills the front of the row. The media fields are stored first because showItemImage and
         * showAudio read them, and showAudio runs last so it can replace an empty picture with the
         * audio placeholder. finishPeriod is passed on, but the circle draws the nowPeriod field.
         */
        private void setDataFront(CardBean bean, int weatherLearning, int finishPeriod) {
            showItemEdit(cardIbEdit);
            image = bean.getImage();
            local_image = bean.getLocal_image();
            int hasUpdate = bean.getHasUpdate();
            videoPreview = bean.getVideo_preview();
            audio = bean.getAudio();
            String detail = bean.getDetail();
            String referUrl = bean.getRefer_url();
            String content = bean.getTitle();
            showItemImage();
            // Non-empty titles are rendered as HTML; a null or empty title is set as it is.
            if (!TextUtils.isEmpty(content)) {
                cardTvContent.setText(Html.fromHtml(bean.getTitle()));
            } else {
                cardTvContent.setText(bean.getTitle());
            }
            showItemPeriod(weatherLearning, finishPeriod, cardIvLearn, periodCircle);
            showItemPackageName(cardTvPackageName);
            showRefer(referUrl);
            showDetail(detail);
            showCardUpdate(hasUpdate);
            showAudio();
        }

        /**
         * Does nothing for a card without audio. With audio and no picture of any kind, the row
         * shows the audio placeholder and a tap swaps it for the playing image; otherwise only the
         * button is shown and the picture stays.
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
                            // The player gets a local file name made from the remote path by
                            // replacing each '/' with '_', so "a/b.mp3" becomes "a_b.mp3", along
                            // with the path itself.
                            String file_name = audio.replaceAll("/", "_");
                            CardAudioPlayer.getInstance().playAudio(mContext,file_name,audio);
                            try {
                                // The finish receiver is registered on every tap and unregisters
                                // itself after one broadcast; a registration error is only logged.
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("com.dravinix.memory_butler.audio_finish");
                                mContext.registerReceiver(audioFinishReceiver,intentFilter);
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
                            String file_name = audio.replaceAll("/", "_");
                            CardAudioPlayer.getInstance().playAudio(mContext,file_name,audio);
                            try {
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("com.dravinix.memory_butler.audio_finish");
                                mContext.registerReceiver(audioFinishReceiver,intentFilter);
                            } catch (Exception e) {
                                Log.e(TAG, "onClick: " + e.getMessage());
                            }
                        }
                    });
                }
            }
        }

        /**
         * Runs when the player broadcasts that audio finished. The UI work is posted to the main
         * thread: it restores the idle audio icon, restores the placeholder when the card has no
         * picture, and unregisters the receiver so the next tap can register it again.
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
         * 1 shows a yellow dot and 3 a green dot; any other value hides the dot.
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
         * The button shows only for a non-empty detail; null and an empty string both hide it. Its
         * handler opens the detail screen with the text captured at bind time.
         */
        private void showDetail(String detail) {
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
         * Same rule as showDetail for the reference link, which is passed to the link screen as
         * "referUrl".
         */
        private void showRefer(String referUrl) {
            if (referUrl != null) {
                if (!TextUtils.isEmpty(referUrl)) {
                    cardIbRefer.setVisibility(View.VISIBLE);
                    cardIbRefer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShowReferUrlActivity.class);
                            intent.putExtra("referUrl", referUrl);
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
         * Chooses the row's progress control by status: 1 draws nowPeriod out of allPeriod, 0
         * shows the learn icon, 2 draws a full circle. Any other value leaves both views as the
         * recycled row had them.
         */
        private void showItemPeriod(int weatherLearning, int finishPeriod, ImageView cardIvLearn, PeriodCircle periodCircle) {
            if (weatherLearning == 1) {
                cardIvLearn.setVisibility(View.GONE);
                periodCircle.setVisibility(View.VISIBLE);
                periodCircle.setData(allPeriod,nowPeriod);
            } else if (weatherLearning == 0) {
                cardIvLearn.setVisibility(View.VISIBLE);
                periodCircle.setVisibility(View.GONE);
                cardIvLearn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Non-VIP users are checked against the learning limit by
                        // CommonUtil.canNotLearnCard; over the limit they get the VIP dialog and
                        // no join happens. VIP users skip the check.
                        if (!userBean.getIsVIP()) {
                            boolean b = CommonUtil.canNotLearnCard(cardBean);
                            if (b) {
                                showLimitedDialog();
                            } else {
                                // The host is picked by class simple name; only these two
                                // activities get TO_VISIBLE, and for any other host joinLearn runs
                                // without a message.
                                if (mContext.getClass().getSimpleName().equals("SearchClassifyActivity")) {
                                    Message msg = ((SearchClassifyActivity) (mContext)).getHandler().obtainMessage();
                                    msg.what = TO_VISIBLE;
                                    msg.sendToTarget();
                                } else if(mContext.getClass().getSimpleName().equals("NetMoreResult")){
                                    Message msg = ((NetMoreResult) (mContext)).getHandler().obtainMessage();
                                    msg.what = TO_VISIBLE;
                                    msg.sendToTarget();
                                }
                                joinLearn();
                            }
                        } else {
                            if (mContext.getClass().getSimpleName().equals("SearchClassifyActivity")) {
                                Message msg = ((SearchClassifyActivity) (mContext)).getHandler().obtainMessage();
                                msg.what = TO_VISIBLE;
                                msg.sendToTarget();
                            } else if(mContext.getClass().getSimpleName().equals("NetMoreResult")){
                                Message msg = ((NetMoreResult) (mContext)).getHandler().obtainMessage();
                                msg.what = TO_VISIBLE;
                                msg.sendToTarget();
                            }
                            joinLearn();
                        }
                    }
                });
            } else if (weatherLearning == 2) {
                cardIvLearn.setVisibility(View.GONE);
                periodCircle.setVisibility(View.VISIBLE);
                periodCircle.setData(allPeriod,allPeriod);
            }
            // The circle's handler reads cardBean at click time, so it acts on whatever card the
            // holder is bound to then.
            periodCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A hidden card (ignore 1) gets a toast saying it cannot be learned. Otherwise
                    // the progress popup opens for any status but 2, so a finished card opens
                    // nothing.
                    if (cardBean.getIgnore() == 1) {
                            Toast.makeText(mContext, "卡片处于隐藏状态，无法进行学习操作", Toast.LENGTH_SHORT).show();
                        } else if (cardBean.getCard_status() != 2) {
                        showProgressPopup_v2(getAdapterPosition() - 1);
                    }
                }


            });
        }

        /**
         * Full-screen two-option dialog shown when a non-VIP user reaches the learning limit. The
         * cancel text and the close frame only dismiss it; the confirm text opens MyVIPActivity
         * with the user's VIP flag and expiry time, then dismisses.
         */
        private void showLimitedDialog() {
            final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
            Window window = dialog.getWindow();
            View view1 = window.getDecorView();
            // Zero padding on the decor view and MATCH_PARENT width and height let the dialog's
            // layout fill the window.
            view1.setPadding(0,0,0,0);
            android.view.WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attr);
            View view = View.inflate(mContext, R.layout.dialog_two_option, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.dialog_two_option_tv_title);
            TextView tvContent = (TextView) view.findViewById(R.id.dialog_two_option_tv_content);
            TextView tvYes = (TextView) view.findViewById(R.id.dialog_two_option_tv_yes);
            TextView tvNo = (TextView) view.findViewById(R.id.dialog_two_option_tv_no);
            FrameLayout flClose = (FrameLayout) view.findViewById(R.id.dialog_two_option_fl_close);
            flClose.setVisibility(View.VISIBLE);
            tvTitle.setText(CommonUtil.getGlobalizationString(mContext,R.string.learning_card_limit));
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
                    Intent intent = new Intent(mContext, MyVIPActivity.class);
                    intent.putExtra("isVIP",userBean.getIsVIP());
                    intent.putExtra("expireTime",userBean.getExpireTime());
                    mContext.startActivity(intent);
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
         * Picks one picture by priority: a local image, then the remote image, then the video
         * preview, which also shows the card-type frame. With none of them the image view is
         * hidden. The frame is hidden first so a recycled row does not keep it.
         */
        private void showItemImage() {
            itemDetailCardFlCardType.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(local_image)) {
                Glide.with(mContext).load(Uri.parse(local_image)).error(R.mipmap.error_image).into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);
            } else if(TextUtils.isEmpty(image)){
                if (TextUtils.isEmpty(videoPreview)) {
                    cardIvImage.setVisibility(View.GONE);
                } else {
                    // Remote paths are appended to the media base URL; a failed load shows the
                    // error image.
                    Glide.with(mContext).load("http://media.example/" + videoPreview).error(R.mipmap.error_image).into(cardIvImage);
                    cardIvImage.setVisibility(View.VISIBLE);
                    itemDetailCardFlCardType.setVisibility(View.VISIBLE);
                }
            } else {
                Glide.with(mContext).load("http://media.example/" + image).error(R.mipmap.error_image).into(cardIvImage);
                cardIvImage.setVisibility(View.VISIBLE);
            }
        }


        /**
         * The edit button shows only when isDIY is not 0. Its handler reads the card id from
         * allChBean at the holder's current position and passes it to EditCardActivity as "id".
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
                        Bundle bundle = new Bundle();
                        bundle.putLong("id",allChBean.get(getAdapterPosition()).getId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        /**
         * The package name is hidden when the host's toString contains "PackageDetailedActivity",
         * and shown from package_name otherwise.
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
         * Loads the two card flip animator sets. When the set in mRightOutSet starts, the main
         * area stops taking clicks; when the set in mLeftInSet ends, clicks are allowed again.
         */
        private void initAnimator() {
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
         * Joins this card into the shared dictionary package. The animation runs at once. The
         * server call returns the package uuid, which is saved to "netChPackage" so later binds
         * can find cards already joined. The package row is created or bumped, the card is added,
         * a sync is started, and the row switches to a circle at period 0. On failure nothing is
         * changed, the host's TO_VISIBLE state is reset and a toast is shown.
         */
        private void joinLearn() {
                    // The host's animation starts before the request, so it plays whether or not
                    // the server call succeeds.
                    joinAnimation();
                    // Created once and handed to changeCard, which adds the broadcast type and
                    // sends it.
                    final Intent answerIntent = new Intent("com.dravinix.memory_butler.change_card_number");
                    // The tapped card, captured because the holder can be rebound to another card
                    // before the response arrives.
                    final CardBean learnCard = cardBean;
                // Asynchronous create-dict request with the stored access token and CREATE_PACKAGE
                // as the package key.
                RetroUtil.getMemoryService().getCreateDict((String) SharePrePUtil.readLoginInfo().get("access_token"), CREATE_PACKAGE).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A response with no body is handled as a failure.
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        // The body is parsed into a CreatePackageBean, whose data holds the
                        // package uuid, name, image and about text.
                        CreatePackageBean createPackageBeanFromService = GsonUtil.parseJsonWithGson(response.body().toString(), CreatePackageBean.class);
                        // Saving the uuid lets later binds find this package's cards; a write
                        // error is printed and the join goes on.
                        try {
                            writeResponseBodyToDisk(createPackageBeanFromService.getData().getUuid());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // cardBean points at the tapped card while the package and card rows are
                        // written, because changeCard reads that field, and is restored afterwards
                        // so the row keeps its current binding. Example: card A is tapped and the
                        // row is rebound to card B before the reply; A is written, then cardBean
                        // is B again.
                        CardBean boundCard = cardBean;
                        cardBean = learnCard;
                        boolean hasTheSameUuid = false;
                        // Linear scan over all stored packages for the returned uuid; the first
                        // match ends it.
                        List<PackageBean> packageList = packageBeanDao.loadAll();
                        for (int i = 0; i < packageList.size(); i++) {
                            if (packageList.get(i).getPackage_uuid().equals(createPackageBeanFromService.getData().getUuid())) {
                                hasTheSameUuid = true;
                                break;
                            }
                        }
                        // A new package row is written in a transaction: package type 1, DIY 0,
                        // status 2, show type 3, cards total, rank and show-update -1, the default
                        // curve, and the name, image and about text from the server.
                        if (!hasTheSameUuid) {
                            packageBeanDao.getSession().runInTx(new Runnable() {
                                @Override
                                public void run() {
                                    writeToPackageTable(
                                            createPackageBeanFromService.getData().getUuid(),
                                            0,
                                            "",
                                            0,
                                            createPackageBeanFromService.getData().getName(),
                                            "",
                                            -1,
                                            createPackageBeanFromService.getData().getImage(),
                                            null,
                                            "",
                                            -1,
                                            -1,
                                            -1,
                                            createPackageBeanFromService.getData().getAbout(),
                                            null,
                                            2,
                                            0,
                                            null,
                                            null,
                                            3,
                                            null,
                                            CommonUtil.getDefaultCurve()
                                    );
                                }
                            });
                            // The card is written only after the package row exists, so the
                            // package lookups in changeCard find it.
                            changeCard(createPackageBeanFromService,null,answerIntent);
                        } else {
                            // hasTheSameUuid means this query returns at least one row. Its
                            // rank_number is set to the current epoch seconds and saved before the
                            // card is added.
                            List<PackageBean> list = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(createPackageBeanFromService.getData().getUuid())).list();
                            if (list.get(0) != null) {
                                PackageBean joinPackage = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(createPackageBeanFromService.getData().getUuid())).list().get(0);
                                joinPackage.setRank_number(System.currentTimeMillis() / 1000);
                                packageBeanDao.update(joinPackage);
                                changeCard(createPackageBeanFromService,null,answerIntent);
                            }
                        }
                        cardBean = boundCard;
                        Log.e(TAG, "joinLearn: where the joinTheDataBase is Gone" );
                        // The sync service is started after every successful reply, whichever
                        // branch ran.
                        Intent intentForSync = new Intent(mContext, SyncUpDataService.class);
                        mContext.startService(intentForSync);
                        // TO_GONE ends the state that TO_VISIBLE began on the same two hosts.
                        if (mContext.getClass().getSimpleName().equals("SearchClassifyActivity")) {
                            Message msg = ((SearchClassifyActivity) (mContext)).getHandler().obtainMessage();
                            msg.what = TO_GONE;
                            msg.sendToTarget();
                        } else if(mContext.getClass().getSimpleName().equals("NetMoreResult")){
                            Message msg = ((NetMoreResult) (mContext)).getHandler().obtainMessage();
                            msg.what = TO_GONE;
                            msg.sendToTarget();
                        }
                        // The row switches to the progress circle at period 0 right away, without
                        // waiting for a rebind.
                        cardIvLearn.setVisibility(View.GONE);
                        periodCircle.setVisibility(View.VISIBLE);
                        Log.e(TAG, "joinLearn: where the IvLearn is Gone" );
                        periodCircle.setData(allPeriod,0);
                    }

                    // Also reached from onResponse with a null Throwable when the body is null; t
                    // is not read, so both paths behave the same.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (mContext.getClass().getSimpleName().equals("SearchClassifyActivity")) {
                            Message msg = ((SearchClassifyActivity) (mContext)).getHandler().obtainMessage();
                            msg.what = TO_GONE;
                            msg.sendToTarget();
                        } else if(mContext.getClass().getSimpleName().equals("NetMoreResult")){
                            Message msg = ((NetMoreResult) (mContext)).getHandler().obtainMessage();
                            msg.what = TO_GONE;
                            msg.sendToTarget();
                        }
                        Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext, R.string.network_retry), Toast.LENGTH_SHORT).show();
                    }
                });
            }


        /**
         * Overwrites "netChPackage" with the given uuid, so the file holds only the latest package
         * uuid, which readToString returns.
         */
        private void writeResponseBodyToDisk(String packageUuid) throws IOException {
            File file = new File(mContext.getFilesDir() + File.separator + "netChPackage");
            //新建FileWriter
            FileWriter writer =  new FileWriter(file);
            writer.write(packageUuid);
            writer.close();
        }

        /**
         * Adds cardBean to the package in bean and announces it through intentForJoin. A card
         * already stored with the same card uuid is updated under its stored id; otherwise it is
         * inserted. The broadcast type is "hide" for a card that was ignored and "learn"
         * otherwise; it replaces the answer argument, which is sent as given only when cardBean is
         * null.
         */
        public void changeCard(CreatePackageBean bean,String answer, Intent intentForJoin) {
            if (cardBean != null) {
                List<CardBean> cardBeans = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
                cardBean.setPackage_uuid(bean.getData().getUuid());
                if (!TextUtils.isEmpty(cardBean.getDetail())) {
                    // Detail, front HTML and back HTML are saved through TextReadWriteUtil under
                    // the card and package uuids, and the bean keeps the card uuid in their place.
                    // Detail is saved only when non-empty; front and back always are.
                    TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBean.getDetail(),"detail",mContext,cardBean.getPackage_uuid());
                    cardBean.setDetail(cardBean.getCard_uuid());
                }
                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBean.getFront_html(),"front_html",mContext,cardBean.getPackage_uuid());
                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBean.getBack_html(),"back_html",mContext,cardBean.getPackage_uuid());
                cardBean.setFront_html(cardBean.getCard_uuid());
                cardBean.setBack_html(cardBean.getCard_uuid());
                // Only a card new to the local table gets is_dictionary_sync 1.
                if (cardBeans.size() <= 0) {
                    cardBean.setIs_dictionary_sync(1);
                }
                // Every card joined here gets the default memory curve, whatever curve it had
                // before.
                cardBean.setCard_period_id(CommonUtil.getDefaultCurve());
                String broadcast_type = "";
                // Hidden card: its show type follows the package's DIY flag (1 gives 2, 0 gives
                // 6), it becomes learning and no longer ignored, and its row leaves this list.
                if (cardBean.getIgnore() == 1) {
                    int showType = cardBean.getShow_type();
                    // In the joinLearn path the package row was inserted or found before this
                    // call, so the first row exists.
                    if (cardBean.getPackage_uuid() != null) {
                        List<PackageBean> list = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean
                                .getPackage_uuid())).list();
                        PackageBean packageBean = list.get(0);
                        int diy = packageBean.getDIY();
                        if (diy == 1) {
                            cardBean.setShow_type(2);
                        } else if (diy == 0){
                            cardBean.setShow_type(6);
                        }
                    }
                    cardBean.setCard_status(1);
                    cardBean.setIgnore(0);
                    if (cardBeans.size() > 0) {
                        cardBean.setId(cardBeans.get(0).getId());
                        cardBeanDao.update(cardBean);
                    } else {
                        cardBeanDao.insert(cardBean);
                    }
                    broadcast_type = "hide";
                    // The bean is removed from allChBean at the holder's position and the removal
                    // is notified at that position.
                    allChBean.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                } else {
                    // Visible card: show type 1 becomes 2, and 5 or 0 becomes 6; other values
                    // stay. Status becomes learning and finish_at becomes the current epoch
                    // seconds.
                    int showType = cardBean.getShow_type();
                    if (showType == 1) {
                        cardBean.setShow_type(2);
                    } else if (showType == 5) {
                        cardBean.setShow_type(6);
                    } else if (showType == 0) {
                        cardBean.setShow_type(6);
                    }
                    cardBean.setCard_status(1);
                    cardBean.setIgnore(0);
                    cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                    if (cardBeans.size() > 0) {
                        cardBean.setId(cardBeans.get(0).getId());
                        cardBeanDao.update(cardBean);
                    } else {
                        cardBeanDao.insert(cardBean);
                    }
                    broadcast_type = "learn";
                }
                answer = broadcast_type;
                // A learn-period row for the card is created or refreshed from the updated bean.
                saveCardLearnPeriod(cardBean);
                // A package with status 4 is set back to status 2, with show type 4 when not DIY
                // and 2 when DIY.
                if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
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
            intentForJoin.putExtra("broadcast_type", answer);
            mContext.sendBroadcast(intentForJoin);
        }

        /**
         * Builds a PackageBean of package type 1 from the given values and inserts it. It makes no
         * duplicate check; joinLearn checks the uuid before calling it.
         */
        public void writeToPackageTable(
                String package_uuid,
                int diy,
                String version,
                int version_no,
                String name,
                String category_name,
                int category_id,
                String image,
                String updater_id,
                String price,
                int cards_total,
                int rank_number,
                int show_update,
                String about,
                String author_id,
                int status,
                int current_user_favorite,
                String background_image,
                String languages,
                int showType,
                List<CategoryBean> categoryBeanList,
                int package_period_id
        ) {
            PackageBean packageBean = new PackageBean();
            packageBean.setPackage_type(1);
            packageBean.setPackage_uuid(package_uuid);

            packageBean.setDIY(diy);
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
         * Passes the learn icon's window coordinates to the host's playAnimation. Only the three
         * named hosts get it; for any other host, including SearchClassifyActivity and
         * NetMoreResult, nothing plays.
         */
        private void joinAnimation() {

            int[] location = new int[2];
            cardIvLearn.getLocationInWindow(location);
            String simpleName = mContext.getClass().getSimpleName();
            if (simpleName.equals("HomeLearningActivity")) {
                ((HomeLearningActivity) mContext).playAnimation(location);
            } else if (simpleName.equals("HomeLearnActivity")) {
                ((HomeLearnActivity) mContext).playAnimation(location);
            } else if (simpleName.equals("PackageDetailedActivity")) {
                ((PackageDetailedActivity) mContext).playAnimation(location);
            }

        }


        /**
         * Shows the card's learning progress in a full-screen popup with curve, re-learn and quit
         * actions. It reads the stored copy of the card by uuid rather than the bound bean, so the
         * values match the database. position is the caller's adapter position minus one and is
         * passed on to MemorySettingActivity.
         */
        private void showProgressPopup_v2(final int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_progress_v2, null, false);
            progressPopup_v2 = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // A freshly inflated layout is passed as the parent view to showAtLocation.
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.activity_package_detailed, null, false);
            progressPopup_v2.setAnimationStyle(R.style.reviewPopup);

            List<CardBean> beanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(this.cardBean.getCard_uuid())).list();
            // The popup is shown only when the card is stored locally.
            if (beanList.size() > 0) {
                final CardBean cardBean = beanList.get(0);
                progressPopup_v2.showAtLocation(view1, Gravity.CENTER, 0, 0);

                int finishPeriod = cardBean.getFinish_period();
                int period_id = cardBean.getCard_period_id();
                TextView modifyCurveOver = (TextView) view.findViewById(R.id.popup_progress_v2_curve_tv_change);
                TextView tv_title = (TextView) view.findViewById(R.id.popup_progress_v2_curve_tv_name);
                ImageView ivClose = (ImageView) view.findViewById(R.id.popup_progress_v2_curve_iv_close);
                TextView tvCancel = (TextView) view.findViewById(R.id.popup_progress_v2_tv_quite);
                TextView tvReLearn = (TextView) view.findViewById(R.id.popup_progress_v2_tv_restart);
                MemoryPanel memoryPanel = (MemoryPanel) view.findViewById(R.id.popup_progress_v2_curve_memory_panel);
                // The curve title and score panel come from the first stored curve with the card's
                // period id; with no such curve they stay as laid out.
                List<MemoryCurveBean> beans = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.PeriodId.eq(period_id)).list();
                if (beans.size() != 0) {
                    MemoryCurveBean curveBean = beans.get(0);
                    tv_title.setText(curveBean.getTitle());
                    int[] intArray = CommonUtil.stringToArray(curveBean.getRawValue());
                    memoryPanel.setScore(intArray,finishPeriod);
                }
                modifyCurveOver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent memorySetting = new Intent(mContext, MemorySettingActivity.class);
                        Bundle b = new Bundle();
                        b.putLong("id",cardBean.getId());
                        b.putInt("position",position);
                        memorySetting.putExtras(b);
                        mContext.startActivity(memorySetting);
                    }
                });
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressPopup_v2.dismiss();
                    }
                });
                // Re-learn is offered only after some progress. It sets the period to 0 and
                // finish_at to now, saves the card, redraws the circle and this row, and refreshes
                // the learn-period row.
                if (finishPeriod == 0) {
                    tvReLearn.setVisibility(View.GONE);
                } else {
                    tvReLearn.setVisibility(View.VISIBLE);
                    tvReLearn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardBean.setFinish_period(0);
                            cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                            cardBeanDao.update(cardBean);
                            periodCircle.setData(allPeriod, 0);
                            notifyItemChanged(getAdapterPosition());
                            saveCardLearnPeriod(cardBean);
                            progressPopup_v2.dismiss();
                        }
                    });
                }
                // Quit makes the card a not-learning card: status, period and both inversion
                // values go to 0, show type becomes 1 for DIY cards and 5 otherwise, the learn
                // icon replaces the circle, a "quit" broadcast goes out and the learn-period row
                // gets sync state 3.
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                        quitLearnPeriod(cardBean);
                        progressPopup_v2.dismiss();
                    }
                });
            }
        }

        /**
         * Keeps one CardLearnPeriod row per card uuid, creating it or updating the first match
         * with the same values. The package version defaults to 1 when the card's package is not
         * stored. The period id comes from the current user; review action, learn times, finished
         * flag, add way and sync state 2 are fixed values.
         */
        private void saveCardLearnPeriod(CardBean cardBean) {
            if (cardBean != null) {
                int version_no = 1;
                String packageUuid = cardBean.getPackage_uuid();
                List<PackageBean> packageList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(packageUuid)).list();
                if (packageList.size() != 0) {
                    PackageBean packageBean = packageList.get(0);
                    version_no = packageBean.getVersion_no();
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
                    cardLearnPeriod.setPackage_version_no(version_no);
                    cardLearnPeriod.setIs_finished(0);
                    cardLearnPeriod.setAdd_way(0);
                    cardLearnPeriod.setIsSync(2);
                    cardLearnPeriodDao.insert(cardLearnPeriod);
                } else {
                    CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean
                            .getCard_uuid())).list().get(0);
                    cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                    cardLearnPeriod.setReview_action("9");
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
         * Sets the card's learn-period row to sync state 3; when no row exists, one holding only
         * the card uuid and that state is inserted.
         */
        private void quitLearnPeriod(CardBean cardBean) {
            if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() ==
                    0) {
                CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                cardLearnPeriod.setIsSync(3);
                cardLearnPeriodDao.insert(cardLearnPeriod);
                    } else {
                CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean
                        .getCard_uuid())).list().get(0);
                cardLearnPeriod.setIsSync(3);
                cardLearnPeriodDao.update(cardLearnPeriod);
                    }
                }

        /**
         * Full-screen, non-cancelable preview of every card in allChBean as a horizontal list;
         * PagerSnapHelper stops each swipe on a single card.
         */
        private void showPreviewDialog(int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_preview_all, null, false);
            previewDialog = new AlertDialog.Builder(mContext,R.style.PreviewDialog).create();
            Window window = previewDialog.getWindow();
            View view1 = window.getDecorView();
            view1.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attr);
            previewDialog.setView(view);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_recycler_view);
            CardSizeUtil.initCardListLayoutParams(recyclerView);
            ImageView ivClose = (ImageView) view.findViewById(R.id.btn_close);
            // The preview adapter gets the same list object, the start index, the package key and
            // the list size.
            final PreViewAdapter_CH_NET_Dialog preViewAdapter = new PreViewAdapter_CH_NET_Dialog(allChBean, mContext,position, CREATE_PACKAGE,allChBean.size());
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            SnapHelper mSnapHepler = new PagerSnapHelper();
            mSnapHepler.attachToRecyclerView(recyclerView);

            // Scrolls to position + 1, the tapped row's adapter position, offset 5 dp. When the
            // holder had no adapter position, NO_POSITION (-1) gives a position of -2, and the
            // check skips the scroll.
            if (recyclerView.getLayoutManager() != null && position + 1 >= 0) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position + 1, -UiUtil.dip2px(5));
            }
            // Adds 30 dp of spacing between preview cards through SpaceItemDecoration.
            SpaceItemDecoration decoration = new SpaceItemDecoration(UiUtil.dip2px(30), 2);
            recyclerView.addItemDecoration(decoration);
            // Closing rebinds every row of this adapter, clears previewDialog so the next tap can
            // open a new preview, and stops any playing audio.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDataSetChanged();
                    previewDialog.dismiss();
                    previewDialog = null;
                    CardAudioPlayer.getInstance().stopAudio();
                }
            });
            previewDialog.setCancelable(false);
            recyclerView.setAdapter(preViewAdapter);
            previewDialog.show();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.i(TAG, "onScrollStateChanged: " + newState);
                    // When a swipe settles, the last visible index becomes the preview adapter's
                    // shown position, and the item before it is refreshed with payload 0 on the
                    // main thread. Example: settling with index 4 last visible sets 4 and
                    // refreshes index 3.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        final int lastPosition = manager.findLastVisibleItemPosition();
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
    }

}
