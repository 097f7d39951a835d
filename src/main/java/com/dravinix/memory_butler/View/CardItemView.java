/*
 * Shows one flashcard as a swipeable view with a front face and a back face, each rendered as HTML
 * in a WebView, plus an optional looping video, an audio button and a review-period circle; the
 * back face can also have detail and reference-link buttons. fillData looks up the card's package
 * and then either reads the saved HTML at once or first downloads the card's content, saves it and
 * fills the view from the network callback; both routes end in getCardContent, which fills the
 * front face and then the back face. When the package's inversion flag and the card's
 * inversion_period are both not CLOSE, the two faces swap their content. Two Rebound springs move
 * the view by offsetting it and report each step to the parent CardSlidePanel, so setParentView
 * must be called before animTo, spring updates or touch dispatch. Video players come from the
 * ExoPlayerManager given to setExoPlayerManager, which showVideo and the release methods use;
 * those players are handed back on detach.
 */
package com.dravinix.memory_butler.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Activity.ShowDetailActivity;
import com.dravinix.memory_butler.Activity.ShowHtmlAllActivity;
import com.dravinix.memory_butler.Activity.ShowReferUrlActivity;
import com.dravinix.memory_butler.Beans.DownSelfCardContentBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.DownCardUtils;
import com.dravinix.memory_butler.Utils.ExoPlayerManager;
import com.dravinix.memory_butler.Utils.ExoPlayerUtil;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.HtmlCreateUtil;
import com.dravinix.memory_butler.Utils.HtmlUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 卡片正反面视图
 * 正面html展示内容（图片、文字、音频、视频）；
 * 背面html展示内容（图片、文字、音频、视频、详情、参考链接）
 */
public class CardItemView extends FrameLayout {
    private static final String TAG = "CardItemView";
    private static final String VIDEO = "videos";
    /**
     * Root of the back face; showFront hides it and restores the front.
     */
    @BindView(R.id.back_card_item)
    View cardBack;

    @BindView(R.id.front_card_item)
    View cardFront;

    /**
     * Frame looked up in initView; the face containers below are looked up there too, not bound by
     * ButterKnife.
     */
    private FrameLayout cardItemFlMain;
    /**
     * Front HTML container; adjustHtmlLayout sets its bottom margin and getCardContent does not
     * hide it.
     */
    private View cardItemFlHtml;
    /**
     * Back HTML container; getCardContent always makes it visible, and adjustHtmlLayout sets its
     * bottom margin.
     */
    private View cardItemFlHtmlBack;
    @BindView(R.id.card_item_tv_package_name)
    TextView cardItemTvPackageName;
    @BindView(R.id.card_item_tv_all)
    TextView cardItemTvAll;
    @BindView(R.id.card_item_tv_current)
    TextView cardItemTvCurrent;
    @BindView(R.id.card_item_period_circle)
    PeriodCircle cardItemPeriodCircle;
    @BindView(R.id.card_item_tv_package_name_back)
    TextView cardItemTvPackageNameBack;
    @BindView(R.id.card_item_tv_all_back)
    TextView cardItemTvAllBack;
    @BindView(R.id.card_item_tv_current_back)
    TextView cardItemTvCurrentBack;
    @BindView(R.id.card_item_period_circle_back)
    PeriodCircle cardItemPeriodCircleBack;
    @BindView(R.id.card_preview_html_vb)
    PlayerView cardPreviewHtmlVb;
    @BindView(R.id.card_preview_html_vb_back)
    PlayerView cardPreviewHtmlVbBack;
    @BindView(R.id.card_preview_html_wv)
    NoClickWebView cardPreviewHtmlWv;
    @BindView(R.id.card_preview_html_wv_back)
    NoClickWebView cardPreviewHtmlWvBack;
    @BindView(R.id.card_preview_html_tv_all)
    TextView cardPreviewHtmlTvAll;
    @BindView(R.id.card_preview_html_tv_all_back)
    TextView cardPreviewHtmlTvAllBack;
    @BindView(R.id.card_item_iv_audio)
    ImageView cardItemIvAudio;
    @BindView(R.id.card_item_iv_audio_back)
    ImageView cardItemIvAudioBack;
    @BindView(R.id.card_preview_html_rl_bottom_back)
    RelativeLayout cardPreviewHtmlRlBottomBack;
    @BindView(R.id.card_preview_html_iv_detail_back)
    TextView cardPreviewHtmlIvDetailBack;
    @BindView(R.id.card_preview_html_iv_refer_back)
    TextView cardPreviewHtmlIvReferBack;
    @BindView(R.id.video_preview_iv)
    ImageView videoPreviewIv;
    @BindView(R.id.video_loading)
    View videoLoading;
    @BindView(R.id.video_preview_iv_back)
    ImageView videoPreviewIvBack;
    @BindView(R.id.video_loading_back)
    View videoLoadingBack;

    /**
     * Mask views looked up in initView by id.
     */
    View maskView;
    View maskViewBack;
    /**
     * Same view as cardFront, because both come from the id front_card_item; shouldCapture uses
     * its padded bounds as the touch area.
     */
    private View topLayout;
    /**
     * Hands out and takes back players. showVideo and the release methods call it without a null
     * check, so it must be set before fillData or detach touches a player.
     */
    private ExoPlayerManager exoPlayerManager;
    /**
     * Horizontal and vertical springs created in initSpring; their values are screen positions of
     * this view's left and top edges.
     */
    private Spring springX;
    private Spring springY;
    /**
     * Panel told of every spring step and whose parent dispatchTouchEvent asks not to intercept;
     * must be set before either happens.
     */
    private CardSlidePanel parentView;
    private PackageBean packageBean;
    private PackageBeanDao packageBeanDao;
    private CardBeanDao cardBeanDao;
    private View bottomLayout;
    private CardBean cardBean;
    private String packageName;
    /**
     * Package flag compared with OPEN (1) and CLOSE (0); it keeps its old value when fillData
     * finds no package for the card.
     */
    private int inversion;
    /**
     * Read from the card only when inversion is OPEN; when inversion is CLOSE the swap checks
     * short-circuit before looking at it.
     */
    private int inversion_period;
    private String frontHtml;
    private String backHtml;
    private String frontAudio;
    private String backAudio;
    /**
     * Card status; a value of 2 makes showCardPeriod draw the circle as complete.
     */
    private int status;
    /**
     * Number of review periods from QueryUtil; finishPeriod is clamped below it and nowPeriod
     * copies the clamped value.
     */
    private int allPeriod;
    private int finishPeriod;
    private int nowPeriod;
    /**
     * Raw video strings for each side, kept public; play() passes them to playVideo only to decide
     * whether to start the matching player.
     */
    public String frontVideo;
    public String backVideo;
    /**
     * Appended after each face's HTML; starts empty and is set to the night-mode style when night
     * mode is on.
     */
    String Css_type = "";
    /**
     * Side codes used by createHtml and autoPlayAudio.
     */
    private static final int FRONT = 1;
    private static final int BACK = 2;

    /**
     * Inversion values; OPEN triggers reading inversion_period, CLOSE on either value keeps the
     * faces unswapped.
     */
    private static final int OPEN = 1;
    private static final int CLOSE = 0;
    /**
     * Index of the first row in query results.
     */
    private static final int FIRST = 0;
    private static final int SECOND = 1;
    /**
     * True only after autoPlayAudio's front branch registers the receiver; the receiver and
     * onDetachedFromWindow clear it when they unregister.
     */
    private boolean isRegister = false;
    private Context mContext;
    /**
     * Bottom margin in pixels given to a face's HTML container when the face has text as well as
     * images.
     */
    private int cardTextBottomMargin;
    /**
     * Handles the audio-finish broadcast: any visible audio icon goes from its animation back to
     * the still image for that side, using cardBean's only-image-or-video flag, and the receiver
     * then unregisters itself. A failed unregister is only logged, and isRegister then keeps its
     * value.
     */
    private BroadcastReceiver audioFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (cardItemIvAudio.getVisibility() == View.VISIBLE) {
                cardItemIvAudio.setImageResource(PreviewCardView.getAudioImageRes(cardBean.isOnlyImageOrVideo(false)));

            }
            if (cardItemIvAudioBack.getVisibility() == View.VISIBLE) {
                cardItemIvAudioBack.setImageResource(PreviewCardView.getAudioImageRes(cardBean.isOnlyImageOrVideo(true)));
            }
            try {
                mContext.unregisterReceiver(audioFinishReceiver);
                isRegister = false;
            } catch (Exception e) {
                Log.e(TAG, "run: 解除广播出错");
            }
        }
    };

    /**
     * Code construction routes through the three-argument constructor with no attributes and
     * default style 0.
     */
    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the card layout into this frame, binds views, reads the text margin, then sets up
     * springs and looks up the remaining views and DAOs.
     */
    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because ButterKnife.bind and every findViewById below look up
        // views in the inflated tree.
        inflate(context, R.layout.card_item, this);
        ButterKnife.bind(this);
        mContext = context;
        cardTextBottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.card_text_bottom_margin);


        initSpring();
        initView();
    }

    private void initView() {
        // DAOs come from the application-wide greenDAO session; fillData and the download callback
        // query and update through them.
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        maskView = findViewById(R.id.maskView);
        maskViewBack = findViewById(R.id.maskView_back);
        topLayout = findViewById(R.id.front_card_item);
        cardItemFlMain = findViewById(R.id.card_item_fl_main);
        cardItemFlHtml = findViewById(R.id.card_item_main_html);
        cardItemFlHtmlBack = findViewById(R.id.card_item_main_html_back);
        cardPreviewHtmlVbBack = findViewById(R.id.card_preview_html_vb_back);
        cardPreviewHtmlVb = findViewById(R.id.card_preview_html_vb);

        // 背景透明背景
        cardPreviewHtmlWv.setBackgroundResource(R.color.cardBackground);
        // A fully transparent color replaces the resource background set on the line above, so the
        // card's own background shows through the WebView.
        cardPreviewHtmlWv.setBackgroundColor(Color.argb(0, 0, 0, 0));
        cardPreviewHtmlWvBack.setBackgroundResource(R.color.cardBackground);
        cardPreviewHtmlWvBack.setBackgroundColor(Color.argb(0, 0, 0, 0));


    }

    /**
     * Rejects an UNSPECIFIED mode in either direction, then narrows the width so height is at
     * least 1.7 times width, and measures children with EXACTLY specs of that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //只接收MeasureSpec.EXACTLY，不需要处理AT_MOST和UNSPECIFIED
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            throw new IllegalArgumentException("width mode can't be UNSPECIFIED");
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            throw new IllegalArgumentException("height mode can't be UNSPECIFIED");
        }

        // Example: a 1080 by 1600 spec gives 1600 / 1.7 = 941 after truncation, so the width
        // becomes min(1080, 941) = 941; a 900 by 1700 spec keeps the width at 900.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 高宽比约定为1.7:1
        widthSize = Math.min(widthSize, (int) (heightSize / 1.7f));

        // 保证child的MeasureSpec为MeasureSpec.EXACTLY
        int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(childWidthSpec, childHeightSpec);
    }

    /**
     * Must be called before fillData, since showVideo uses the manager to start and release
     * players.
     */
    public void setExoPlayerManager(ExoPlayerManager exoPlayerManager) {
        this.exoPlayerManager = exoPlayerManager;
    }

    /**
     * Puts the card face-up: the front is fully opaque with no Y rotation and the back is gone,
     * whatever state the view was left in.
     */
    public void showFront() {
        cardFront.setVisibility(VISIBLE);
        cardFront.setAlpha(1);
        cardFront.setRotationY(0);
        cardBack.setVisibility(GONE);
    }

    /**
     * Entry point for binding a card. cardAll is the total shown after the slash and cardCurrent
     * is a zero-based position. Content is filled synchronously when the front HTML file exists
     * and the front_html field is non-empty; otherwise it is filled later, only if the download
     * succeeds.
     */
    public void fillData(CardBean itemData, int cardAll, int cardCurrent) {
        cardBean = itemData;

        // Only the first package row with a matching uuid is used; with no match, packageName,
        // inversion and inversion_period keep the values from the previous fill.
        List<PackageBean> packageBeans = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(itemData.getPackage_uuid())).list();
        if (packageBeans.size() != 0) {
            packageBean = packageBeans.get(FIRST);
            packageName = packageBean.getName();
            inversion = packageBean.getInversion();
            if (inversion == OPEN) {
                inversion_period = itemData.getInversion_period();
            }
        }

        // Either check failing sends the card to the download path, which records the field and
        // writes the file before filling.
        if (!TextReadWriteUtil.haveFile(itemData.getCard_uuid(), "front_html", mContext, itemData.getPackage_uuid())
                || TextUtils.isEmpty(itemData.getFront_html())) {
            //缺少文件内容，下载
            downReviewCard(itemData, cardAll, cardCurrent);
        } else {
            getCardContent(itemData, cardAll, cardCurrent);
        }
    }

    /**
     * 获得卡片内容并填充
     *
     * @param itemData    数据
     * @param cardAll     总卡片数目
     * @param cardCurrent 当前卡片位置
     */
    private void getCardContent(CardBean itemData, int cardAll, int cardCurrent) {
        //前html和后html内容
        if (CommonUtil.isDIY(itemData) == 1) {
            // For cards where isDIY returns 1, both faces are built from the card's fields by
            // createHtml; other cards read the HTML files saved per card and package.
            frontHtml = createHtml(itemData,FRONT);
            backHtml = createHtml(itemData,BACK);
        } else {
            frontHtml = TextReadWriteUtil.readStringFromSD(itemData.getCard_uuid(), "front_html", mContext, itemData.getPackage_uuid());
            backHtml = TextReadWriteUtil.readStringFromSD(itemData.getCard_uuid(), "back_html", mContext, itemData.getPackage_uuid());
        }

        //没有本地图片时处理html内的图片标签
        if (TextUtils.isEmpty(itemData.getLocal_image())) {
            // Image tags in the HTML are decorated only when the side has no local image; the back
            // side gets the same check below.
            frontHtml = HtmlCreateUtil.decorateIMGTag(mContext, frontHtml);
        }
        //所有卡片背面部分默认显示
        cardItemFlHtmlBack.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(itemData.getLocal_image_back())) {
            backHtml = HtmlCreateUtil.decorateIMGTag(mContext, backHtml);
        }


        //音频内容
        frontAudio = itemData.getAudio();
        // Raw audio strings for each side; showAudio and autoPlayAudio hide the button or skip
        // playback when they are empty.
        backAudio = itemData.getBack_audio();

        finishPeriod = itemData.getFinish_period();
        Log.i(TAG, "fillData: " + itemData.getDetail() + "**" + itemData.getFinish_period() + "**" + itemData.getTitle());
        Log.i(TAG, "fillData: " + finishPeriod + "**" + itemData.getTitle());
        // Clamps progress and writes it back: with allPeriod 8 and a stored finishPeriod of 8,
        // finishPeriod becomes 7 and the card is updated in the database.
        allPeriod = QueryUtil.getAllPeriod(itemData.getCard_period_id());
        if (finishPeriod >= allPeriod) {
            finishPeriod = allPeriod - 1;
            itemData.setFinish_period(finishPeriod);
            cardBeanDao.update(itemData);
        }
        nowPeriod = finishPeriod;


        //详情 参考链接
        String cardDetail = null;
        // The detail field only marks that a detail file exists (the download path stores the card
        // uuid there); the text itself is read from the saved file.
        if (!TextUtils.isEmpty(itemData.getDetail())) {
            cardDetail = TextReadWriteUtil.readStringFromSD(itemData.getCard_uuid(), "detail", mContext, itemData.getPackage_uuid());
        }
        String referUrl = itemData.getRefer_url();

        status = itemData.getCard_status();

        //显示卡包、位置信息
        cardItemTvPackageName.setText(packageName);
        // Position text: cardCurrent 0 with cardAll 20 shows "1" and "/20"; the back face repeats
        // this below.
        cardItemTvAll.setText("/" + cardAll);
        cardItemTvCurrent.setText("" + (cardCurrent + 1));
        //视频
        frontVideo = itemData.getVideo();
        //卡包名称、卡片位置
        cardItemTvPackageNameBack.setText(packageName);
        cardItemTvAllBack.setText("/" + cardAll);
        cardItemTvCurrentBack.setText("" + (cardCurrent + 1));

        backVideo = itemData.getBack_video();
        // Order matters only for visibility of the shared back bottom bar; both calls read the
        // fields set above.
        fillFrontData();
        fillBackData(cardDetail, referUrl);
    }

    /**
     * 本地数据不存在的时候，重新下载
     *
     * @param itemData    数据
     * @param cardAll     总卡片数目
     * @param cardCurrent 当前卡片位置
     */
    private void downReviewCard(CardBean itemData, int cardAll, int cardCurrent) {
        RequestBody requestBody;
        // Builds a body of the form {"value":[{card_uuid, package_uuid, package_version_no}]}
        // asking for this one card at the package's stored version.
        JSONObject jsonObject = new JSONObject();
        JSONArray valueArray = new JSONArray();
        try {
            JSONObject value = new JSONObject();
            value.put("card_uuid", itemData.getCard_uuid());
            value.put("package_uuid", itemData.getPackage_uuid());
            value.put("package_version_no", DownCardUtils.getPackageVersion(itemData.getPackage_uuid()));

            jsonObject.put("value", valueArray);
            valueArray.put(value);

            jsonObject.put("value", valueArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // Sent as JSON along with the saved access token and a comma-separated list of the fields
        // wanted back.
        requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().getCardById((String) SharePrePUtil.readLoginInfo().get("access_token"),
                requestBody, "sequence,uuid,title,content,detail,refer_url, " +
                        "image,audio,video,video_preview, " +
                        "back_image,back_audio,back_video,back_video_preview " +
                        "updated_at,front_html,back_html");
        // The request is asynchronous; the view is filled only inside onResponse, and any failure
        // just shows a retry toast and leaves the card unfilled.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both an HTTP success and a status of 200 inside the body are needed; either
                // failure shows the same toast.
                if (response.isSuccessful()) {
                    String json = response.body().toString();
                    if (RetroUtil.getStatus(json) == 200) {
                        DownSelfCardContentBean bean = GsonUtil.parseJsonWithGson(json, DownSelfCardContentBean.class);
                        List<CardBean> cardBeanList = new ArrayList<>();
                        // Each returned entry with a uuid is matched to local cards by uuid, and
                        // the first match is overwritten with the server's fields.
                        for (DownSelfCardContentBean.DataEntity data : bean.getData()) {
                            if (data.getUuid() != null) {
                                List<CardBean> cardBeens = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(data.getUuid())).list();
                                CardBean cardBean = cardBeens.get(FIRST);
                                if (cardBean != null) {
                                    cardBean.setTitle(data.getTitle());
                                    cardBean.setContent(data.getContent());
                                    cardBean.setRefer_url(data.getRefer_url());

                                    cardBean.setImage(data.getImage());
                                    cardBean.setAudio(data.getAudio());
                                    cardBean.setVideo(data.getVideo());
                                    cardBean.setVideo_preview(data.getVideo_preview());

                                    cardBean.setBack_image(data.getBack_image());
                                    cardBean.setBack_audio(data.getBack_audio());
                                    cardBean.setBack_video(data.getBack_video());
                                    cardBean.setBack_video_preview(data.getBack_video_preview());

                                    cardBean.setSequence(data.getSequence());

                                    //记录html存在
                                    cardBean.setFront_html(cardBean.getCard_uuid());
                                    cardBean.setBack_html(cardBean.getCard_uuid());
                                    // Detail text is saved and its marker set only when the server
                                    // sent non-empty detail, so getCardContent reads a detail file
                                    // only for such cards.
                                    if (!TextUtils.isEmpty(data.getDetail())) {
                                        cardBean.setDetail(cardBean.getCard_uuid());
                                        TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), data.getDetail(),"detail",mContext,cardBean.getPackage_uuid());                            }
                                    TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), data.getFront_html(),"front_html",mContext,cardBean.getPackage_uuid());
                                    TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), data.getBack_html(),"back_html",mContext,cardBean.getPackage_uuid());

                                    cardBeanList.add(cardBean);
                                }
                            }
                        }
                        // All updated rows are written in one transaction before the view is
                        // filled from the files just saved.
                        cardBeanDao.updateInTx(cardBeanList);
                        getCardContent(itemData, cardAll, cardCurrent);
                        Log.i(TAG, "downReviewCard0: " + Thread.currentThread().getName());
                    } else {
                        Toast.makeText(MyApplication.getContext(), "网络有问题，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MyApplication.getContext(), "网络有问题，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(MyApplication.getContext(), "网络有问题，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 用来填充前面数据
     */
    private void fillFrontData() {
        // Sets up the front face: hides scrollbars, draws the period circle, picks the night style
        // and then chooses which side's content to show.
        cardItemFlHtml.setVisibility(View.VISIBLE);
        cardPreviewHtmlWv.setHorizontalScrollBarEnabled(false);//水平不显示
        cardPreviewHtmlWv.setVerticalScrollBarEnabled(false); //垂直不显示
        showCardPeriod(cardItemPeriodCircle);
        //夜间模式下动态添加样式代码
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            Css_type = ShowHtmlAllActivity.CSS_STYLE;
        }
        // The faces swap only when both inversion and inversion_period are not CLOSE; for example
        // inversion 1 and inversion_period 1 put backHtml, backAudio and backVideo on the front.
        if (inversion == CLOSE || inversion_period == CLOSE) {
            fillFrontData(cardBean.isOnlyImageInFront(), frontHtml,
                    frontAudio, frontVideo,
                    cardBean.isOnlyImageOrVideo(false));
        } else {
            fillFrontData(cardBean.isOnlyImageInBack(), backHtml,
                    backAudio, backVideo,
                    cardBean.isOnlyImageOrVideo(true));
        }
    }

    /**
     * Fills the front widgets with one side's content; the same steps run for the back in the
     * matching fillBackData overload.
     */
    private void fillFrontData(boolean onlyImageInFront, String html, String audio, String video, boolean onlyImageOrVideo) {
        adjustFrontHtmlLayoutParams(onlyImageInFront);
        // The style string is appended after the HTML and the page is loaded with no base URL.
        cardPreviewHtmlWv.loadDataWithBaseURL(null, html + Css_type, "text/html", "UTF-8", null);
        // The front passes the same view as the layout to show and the button, so the "show all"
        // button is its own container.
        showHtmlAll(html, cardPreviewHtmlWv, cardPreviewHtmlTvAll, cardPreviewHtmlTvAll);
        // Whether this side has audio is passed through to the player setup.
        showVideo(cardPreviewHtmlVb, videoPreviewIv, videoLoading, video,
                !TextUtils.isEmpty(audio));
        showAudio(audio, cardItemIvAudio, onlyImageOrVideo);
    }

    private void adjustFrontHtmlLayoutParams(boolean onlyImageInFront) {
        adjustHtmlLayout(true, onlyImageInFront);
    }

    private void adjustBackHtmlLayoutParams(boolean onlyImageInBack) {
        adjustHtmlLayout(false, onlyImageInBack);
    }

    /**
     * A side that shows only an image gets no bottom margin; otherwise the margin is
     * cardTextBottomMargin. The container's layout params must be MarginLayoutParams for the cast
     * to hold.
     */
    private void adjustHtmlLayout(boolean front, boolean onlyImageInTheSide) {
        View llBottom = front ? cardItemFlHtml : cardItemFlHtmlBack;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llBottom.getLayoutParams();
        params.bottomMargin = onlyImageInTheSide ? 0 : cardTextBottomMargin;//只有图片时不留底部边距
        llBottom.setLayoutParams(params);
    }

    /**
     * 从头开始循环播放视频
     *
     * @param videoUrl         视频地址
     * @param videoBack        播放控件
     * @param videoBackLoop    视频预览图
     * @param videoBackLoading 加载图标
     */
    private static void playVideo(String videoUrl, PlayerView videoBack, View videoBackLoop, View videoBackLoading) {
        Player player;
        // Acts only on a non-null video string longer than 10 characters and a player already
        // attached to the view; otherwise nothing changes.
        if (videoUrl != null && videoUrl.length() > 10) {
            player = videoBack.getPlayer();
            if (player != null) {
                //将内容恢复到初始状态
                player.seekTo(0);
                ExoPlayerUtil.setRepeatMode(player);
                player.setPlayWhenReady(true);
                // 开始播放视频时显示加载图标
                if (player.getPlaybackState() == Player.STATE_READY) {
                    videoBackLoop.setVisibility(View.GONE);
                    videoBackLoading.setVisibility(View.GONE);
                } else {
                    videoBackLoading.setVisibility(View.VISIBLE);

                    // This is a one-shot listener. It removes itself once the player is ready and
                    // playing, when the preview and loading icon go.
                    player.addListener(new Player.DefaultEventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            if (playWhenReady && playbackState == Player.STATE_READY) {
                                videoBackLoop.setVisibility(View.GONE);
                                videoBackLoading.setVisibility(View.GONE);
                                player.removeListener(this);
                            }
                        }
                    });
                }
            } else {
                return;
            }
        }
    }


    /**
     * Shows the detail and reference buttons in the back bottom bar, draws the back period circle,
     * then fills the back face with the opposite choice from fillFrontData.
     */
    private void fillBackData(String cardDetail, String referUrl) {
        cardPreviewHtmlWvBack.setHorizontalScrollBarEnabled(false);//水平不显示
        cardPreviewHtmlWvBack.setVerticalScrollBarEnabled(false); //垂直不显示

        //显示详情
        showDetail(cardDetail, cardPreviewHtmlRlBottomBack, cardPreviewHtmlIvDetailBack);
        //显示参考链接
        showReferUrl(referUrl, cardPreviewHtmlRlBottomBack, cardPreviewHtmlIvReferBack);


        showCardPeriod(cardItemPeriodCircleBack);
        // Mirrors the front: when the faces are swapped, the back shows frontHtml, frontAudio and
        // frontVideo.
        if (inversion == CLOSE || inversion_period == CLOSE) {
            fillBackData(cardBean.isOnlyImageInBack(), backHtml,
                    backAudio, backVideo,
                    cardBean.isOnlyImageOrVideo(true));
        } else {
            fillBackData(cardBean.isOnlyImageInFront(), frontHtml,
                    frontAudio, frontVideo,
                    cardBean.isOnlyImageOrVideo(false));
        }
    }

    /**
     * Fills the back widgets with one side's content, using the back's own WebView, player,
     * preview, loading icon and audio button.
     */
    private void fillBackData(boolean onlyImageInBack, String html, String audio, String video, boolean onlyImageOrVideo) {
        adjustBackHtmlLayoutParams(onlyImageInBack);
        cardPreviewHtmlWvBack.loadDataWithBaseURL(null, html + Css_type, "text/html", "UTF-8", null);
        // Unlike the front, the bottom bar is made visible while the separate "show all" button
        // toggles.
        showHtmlAll(html, cardPreviewHtmlWvBack, cardPreviewHtmlRlBottomBack, cardPreviewHtmlTvAllBack);
        showVideo(cardPreviewHtmlVbBack, videoPreviewIvBack, videoLoadingBack, video
                , !TextUtils.isEmpty(audio));
        showAudio(audio, cardItemIvAudioBack, onlyImageOrVideo);
    }

    /**
     * Shows nowPeriod out of allPeriod, e.g. 3 of 8, but status 2 overrides it to 8 of 8.
     */
    private void showCardPeriod(PeriodCircle cardItemPeriodCircle) {
        cardItemPeriodCircle.setData(allPeriod, nowPeriod);
        if (status == 2) {
            cardItemPeriodCircle.setData(allPeriod, allPeriod);
        }
    }

    /**
     * Non-empty detail makes the bottom bar and detail button visible and opens the detail screen
     * with the text on click. Empty detail hides only the button; the bar is not hidden here.
     */
    private void showDetail(String htmlString, RelativeLayout relativeLayout, TextView ivDetail) {
        if (!TextUtils.isEmpty(htmlString)) {
            relativeLayout.setVisibility(View.VISIBLE);
            ivDetail.setVisibility(View.VISIBLE);
            ivDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShowDetailActivity.class);
                    intent.putExtra("detail", htmlString);
                    mContext.startActivity(intent);
                }
            });
        } else {
            //详情
            ivDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the reference link: its button opens the link screen with the URL string,
     * and an empty string hides only the button.
     */
    private void showReferUrl(String referUrlString, RelativeLayout relativeLayout, TextView ivRefer) {
        if (!TextUtils.isEmpty(referUrlString)) {
            relativeLayout.setVisibility(View.VISIBLE);
            ivRefer.setVisibility(View.VISIBLE);
            ivRefer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShowReferUrlActivity.class);
                    intent.putExtra("referUrl", referUrlString);
                    mContext.startActivity(intent);
                }
            });
        } else {
            //参考链接
            ivRefer.setVisibility(View.GONE);
        }
    }


    /**
     * The button starts hidden and is rechecked on every draw of the WebView, because content
     * height is only known after the page renders.
     */
    private void showHtmlAll(final String htmlString, final NoClickWebView htmlWebView, final View htmlAllLayout, final View htmlAll) {
        //显示所有按钮的隐藏
        htmlAll.setVisibility(View.GONE);
        htmlWebView.setOnDrawListener(new OnDrawListener() {
            @Override
            public void onDraw() {
                // Rendered height is content height times scale. With 1200 px of content against a
                // 900 px view, the button shows whenever the extra height from CardSizeUtil is
                // below 300.
                int height = (int) (htmlWebView.getContentHeight() * htmlWebView.getScale()); // 内容高度
                int contentHeight = htmlWebView.getHeight() + CardSizeUtil.getWebViewExtraHeight(); // 控件高度
                int currentTop = htmlWebView.getScrollY(); // 已滚动的距离
                if (height > contentHeight) {
                    htmlAllLayout.setVisibility(View.VISIBLE);
                    htmlAll.setVisibility(View.VISIBLE);
                } else {
                    htmlAll.setVisibility(View.GONE);
                }
            }
        });
        // Clicking opens a screen with the face's full HTML, without the night style string.
        htmlAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowHtmlAllActivity.class);
                intent.putExtra("html_all", htmlString);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The loading icon is hidden first. Without a video, the preview and player view are hidden
     * and any attached player is given back to the manager and detached. With a video, a Glide
     * preview image with a white placeholder and a newly set-up player are shown.
     */
    private void showVideo(PlayerView videoCover, ImageView videoPreview, View videoLoading, String videoString, boolean hasAudio) {
        videoLoading.setVisibility(View.GONE);
        if (TextUtils.isEmpty(videoString)) {
            videoPreview.setVisibility(View.GONE);
            videoCover.setVisibility(View.GONE);
            Player player = videoCover.getPlayer();
            if (player != null) {
                //释放player
                exoPlayerManager.releasePlayer((SimpleExoPlayer) player);
                videoCover.setPlayer(null);
            }
        } else { // 有视频
            videoPreview.setVisibility(View.VISIBLE);
            String videoPreviewUrl = CommonURL.getVideoPreviewUrl(videoString);
            Glide.with(mContext).load(videoPreviewUrl).placeholder(R.color.white).into(videoPreview);
            videoCover.setVisibility(View.VISIBLE);
            ExoPlayerUtil.initPlayer(exoPlayerManager, videoCover, videoString, hasAudio);
        }
    }

    /**
     * Shows the audio button when this side has audio. A click swaps in the animated image, which
     * must be an AnimationDrawable for the cast, plays the file named by the audio string with
     * slashes turned into underscores ("a/b.mp3" becomes "a_b.mp3"), and registers the finish
     * receiver, logging any failure.
     */
    private void showAudio(String audioString, ImageView ivAudio, boolean onlyImageOrVideo) {
        if (!TextUtils.isEmpty(audioString)) {
            ivAudio.setVisibility(View.VISIBLE);
            ivAudio.setImageResource(PreviewCardView.getAudioImageRes(onlyImageOrVideo));
            ivAudio.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivAudio.setImageResource(PreviewCardView.getAudioAnimationImageRes(onlyImageOrVideo));
                    ((AnimationDrawable) ivAudio.getDrawable()).start();
                    String audioName = audioString.replaceAll("/", "_");
                    CardAudioPlayer cardAudioPlayer = CardAudioPlayer.getInstance();
                    cardAudioPlayer.playAudio(mContext, audioName, audioString);
                    try {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.dravinix.memory_butler.audio_finish");
                        // 注册广播
                        mContext.registerReceiver(audioFinishReceiver, intentFilter);
                    } catch (Exception e) {
                        Log.e(TAG, "onClick: " + e.getMessage());
                    }
                }
            });
        } else {
            ivAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Plays a side's audio without a click. side must be FRONT or BACK; any other value or an
     * empty audio string does nothing. Only the front branch sets isRegister, which
     * onDetachedFromWindow relies on to unregister.
     */
    public void autoPlayAudio(String audioString, int side, boolean onlyImageOrVideo) {
        if (!TextUtils.isEmpty(audioString) && side == FRONT) {
            cardItemIvAudio.setVisibility(View.VISIBLE);
            cardItemIvAudio.setImageResource(PreviewCardView.getAudioAnimationImageRes(onlyImageOrVideo));
            ((AnimationDrawable) cardItemIvAudio.getDrawable()).start();
            String audioName = audioString.replaceAll("/", "_");
            CardAudioPlayer cardAudioPlayer = CardAudioPlayer.getInstance();
            cardAudioPlayer.playAudio(mContext, audioName, audioString);
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.dravinix.memory_butler.audio_finish");
                // 注册广播
                mContext.registerReceiver(audioFinishReceiver, intentFilter);
                isRegister = true;
            } catch (Exception e) {
                Log.e(TAG, "autoPlayAudio: " + e.getMessage());
            }
        } else if (!TextUtils.isEmpty(audioString) && side == BACK) {
            cardItemIvAudioBack.setVisibility(View.VISIBLE);
            cardItemIvAudioBack.setImageResource(PreviewCardView.getAudioAnimationImageRes(onlyImageOrVideo));
            ((AnimationDrawable) cardItemIvAudioBack.getDrawable()).start();
            String audioName = audioString.replaceAll("/", "_");
            CardAudioPlayer cardAudioPlayer = CardAudioPlayer.getInstance();
            cardAudioPlayer.playAudio(mContext, audioName, audioString);
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.dravinix.memory_butler.audio_finish");
                // 注册广播
                mContext.registerReceiver(audioFinishReceiver, intentFilter);
            } catch (Exception e) {
                Log.e(TAG, "autoPlayAudio: " + e.getMessage());
            }
        }
    }

    /**
     * Unregisters the finish receiver when isRegister says it is registered, then releases both
     * players.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (isRegister) {
            isRegister = false;
            mContext.unregisterReceiver(audioFinishReceiver);
            Log.i(TAG, "onDetachedFromWindow: 执行了");
        }

        super.onDetachedFromWindow();
        releassData();
    }

    /**
     * Builds or loads one side's HTML and also stores it in frontHtml or backHtml. Non-empty text
     * (title for the front, content for the back) is wrapped with the local image, else a remote
     * image path, using mode 3, or with no image using mode 1. Empty text reads the saved file
     * named by the front_html or back_html field.
     */
    private String createHtml(CardBean itemData,int side) {
        if (side==FRONT){
           if (!TextUtils.isEmpty(itemData.getTitle())) {
            if (!TextUtils.isEmpty(itemData.getLocal_image())) {
                frontHtml = HtmlUtil.createHtml(itemData.getTitle(), itemData.getLocal_image(), 3);
            } else if (!TextUtils.isEmpty(itemData.getImage())) {
                frontHtml = HtmlUtil.createHtml(itemData.getTitle(), "http://cards.example/" + itemData.getImage(), 3);
            } else {
                frontHtml = HtmlUtil.createHtml(itemData.getTitle(), null, 1);
            }
        } else {
            // When the hosting context's simple class name is one of the three search screens, the
            // file is read from the "English" folder instead of the card's package folder.
            if (mContext.getClass().getSimpleName().equals("SearchActivity") || mContext.getClass().getSimpleName().equals("NetMoreResult") || mContext.getClass().getSimpleName().equals("SearchClassifyActivity")) {
                frontHtml = TextReadWriteUtil.readStringFromSD(itemData.getFront_html(), "front_html", mContext, "English");
            } else {
                frontHtml = TextReadWriteUtil.readStringFromSD(itemData.getFront_html(), "front_html", mContext, itemData.getPackage_uuid());

            }
        }
            return frontHtml;
        }else {
            if (!TextUtils.isEmpty(itemData.getContent())) {
            if (!TextUtils.isEmpty(itemData.getLocal_image_back())) {
                backHtml = HtmlUtil.createHtml(itemData.getContent(), itemData.getLocal_image_back(), 3);

            } else if (!TextUtils.isEmpty(itemData.getBack_image())) {
                backHtml = HtmlUtil.createHtml(itemData.getContent(), "http://cards.example/" + itemData.getBack_image(), 3);
            } else {
                backHtml = HtmlUtil.createHtml(itemData.getContent(), null, 1);
            }
        } else {
            if (mContext.getClass().getSimpleName().equals("SearchActivity") || mContext.getClass().getSimpleName().equals("NetMoreResult") || mContext.getClass().getSimpleName().equals("SearchClassifyActivity")) {
                backHtml = TextReadWriteUtil.readStringFromSD(itemData.getBack_html(), "back_html", mContext, "English");
            } else {
                backHtml=TextReadWriteUtil.readStringFromSD(itemData.getBack_html(),"back_html",mContext,itemData.getPackage_uuid());

            }
        }
            return backHtml;
        }

    }

    /**
     * Starts both springs at the current left and top and sends them toward the target, e.g. from
     * left 0 to newX 500; each step moves the view through setScreenX or setScreenY.
     */
    public void animTo(int newX, int newY) {
        setCurrentSpringPos(getLeft(), getTop());
        springX.setEndValue(newX);
        springY.setEndValue(newY);
    }

    private void initSpring() {
        // One config, bounciness 4 and speed 36, is shared by both axes so they move in step.
        SpringConfig config = SpringConfig.fromBouncinessAndSpeed(4, 36);
        SpringSystem mSpringSystem = SpringSystem.create();
        springX = mSpringSystem.createSpring().setSpringConfig(config);
        springY = mSpringSystem.createSpring().setSpringConfig(config);

        springX.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // The spring value is truncated to whole pixels before the view is moved, and the
                // parent is notified after each move.
                int pos = (int) spring.getCurrentValue();
                setScreenX(pos);
                parentView.onViewPosChanged(CardItemView.this);
            }
        });

        springY.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                int pos = (int) spring.getCurrentValue();
                setScreenY(pos);
                parentView.onViewPosChanged(CardItemView.this);
            }
        });
    }

    /**
     * Seeding the current values makes the animation start from where the view is now rather than
     * from the spring's last position.
     */
    private void setCurrentSpringPos(int xPos, int yPos) {
        springX.setCurrentValue(xPos);
        springY.setCurrentValue(yPos);
    }

    /**
     * Moves the view by the difference from its current left, e.g. left 100 and screenX 250 offset
     * it by 150, so setting the same value twice is a no-op.
     */
    public void setScreenX(int screenX) {
        offsetLeftAndRight(screenX - getLeft());
    }

    public void setScreenY(int screenY) {
        offsetTopAndBottom(screenY - getTop());
    }

    public void setParentView(CardSlidePanel parentView) {
        this.parentView = parentView;
    }

    /**
     * Puts both springs at rest so a running animation stops moving the view while the user drags
     * it.
     */
    public void onStartDragging() {
        springX.setAtRest();
        springY.setAtRest();
    }

    /**
     * On a press inside the front content area, asks the panel's parent not to intercept this
     * gesture; the event is still dispatched normally in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (shouldCapture((int) event.getX(), (int) event.getY())) {
                //不希望父布局拦截触摸事件
                parentView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 触摸点是否在正面卡片的内容区域内
     */
    public boolean shouldCapture(int x, int y) {
        // The padded bounds of the front layout, in this view's coordinates like event.getX and
        // getY; points on the edges are outside because the comparisons are strict.
        int topLeft = (topLayout.getLeft() + topLayout.getPaddingLeft());
        int topTop = (topLayout.getTop() + topLayout.getPaddingTop());
        int topRight = (topLayout.getRight() - topLayout.getPaddingRight());
        int topBottom = (topLayout.getBottom() - topLayout.getPaddingBottom());
        return x > topLeft && x < topRight && y > topTop && y < topBottom;
    }

    /**
     * Starts looping playback on the back player, then the front player, each gated on its video
     * string.
     */
    public void play() {
        playVideo(backVideo, cardPreviewHtmlVbBack, videoPreviewIvBack, videoLoadingBack);
        playVideo(frontVideo, cardPreviewHtmlVb, videoPreviewIv, videoLoading);
    }

    /**
     * Releases the front player and then the back player; each step skips a view with no player,
     * so repeated calls are harmless.
     */
    public void releassData() {
        //释放正面播放器
        releassFronthDate();

        //释放背面播放器
        releassBackData();
    }

    /**
     * Stops the player, gives it back to the manager, detaches it and hides the player view; the
     * back-side method does the same for the back view.
     */
    private void releassFronthDate() {
        if (cardPreviewHtmlVb != null && cardPreviewHtmlVb.getPlayer() != null) {
            cardPreviewHtmlVb.getPlayer().stop();
            exoPlayerManager.releasePlayer((SimpleExoPlayer) cardPreviewHtmlVb.getPlayer());
            cardPreviewHtmlVb.setPlayer(null);
            cardPreviewHtmlVb.setVisibility(View.GONE);
        }
    }

    private void releassBackData() {
        if (cardPreviewHtmlVbBack != null && cardPreviewHtmlVbBack.getPlayer() != null) {
            cardPreviewHtmlVbBack.getPlayer().stop();
            exoPlayerManager.releasePlayer((SimpleExoPlayer) cardPreviewHtmlVbBack.getPlayer());
            cardPreviewHtmlVbBack.setPlayer(null);
            cardPreviewHtmlVbBack.setVisibility(View.GONE);
        }
    }

}
