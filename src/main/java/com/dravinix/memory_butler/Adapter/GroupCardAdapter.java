/*
 * Binds a list that mixes group header rows and card rows for a package, using one holder class
 * for both layouts. convert hands each item to the holder's setData, which looks up the views of
 * both layouts and then branches on the row's view type. A card row shows content already saved to
 * files, or fetches it from the server, writes it to files and the database, and rebinds. Taps on
 * a card's learn icon, period circle, popup and audio button update the card through greenDao and
 * send a change_card_number broadcast. Group rows rotate an arrow for 100 ms and then expand or
 * collapse their cards.
 */
package com.dravinix.memory_butler.Adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravinix.memory_butler.Activity.EditCardActivity;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Activity.PackageDetailActivity_v2;
import com.dravinix.memory_butler.Activity.ShowDetailActivity;
import com.dravinix.memory_butler.Activity.ShowReferUrlActivity;
import com.dravinix.memory_butler.Beans.DownSelfCardContentBean;
import com.dravinix.memory_butler.Beans.GroupCardBean;
import com.dravinix.memory_butler.Beans.GroupGroupBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CardLearnPeriodUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.DownCardUtils;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.DeleteCardDialog;
import com.dravinix.memory_butler.View.MemoryPanel;
import com.dravinix.memory_butler.View.PeriodCircle;
import com.dravinix.memory_butler.View.VIPDialog;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each item's getItemType picks the layout: GROUP (0) uses item_group_group and CARD (1) uses
 * item_group_card. Holders are created as GroupViewHolder, an inner class, so every holder reads
 * this adapter's dataList, mContext and notify methods directly.
 */
public class GroupCardAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,GroupCardAdapter.GroupViewHolder> {

    /**
     * The list object given to the constructor is kept here. Holders index into it to look at the
     * following row, to read the current card, and to remove a row when a hidden card is sent to
     * learning.
     */
    private List<MultiItemEntity> dataList;
    /**
     * These two values must match what GroupCardBean and GroupGroupBean return from getItemType,
     * because setData casts each item according to its view type.
     */
    public static final int CARD =1;
    public static final int GROUP =0;
    /**
     * The package is looked up once from the constructor's uuid. When this is null, each card row
     * looks up the package from its own card's package_uuid instead.
     */
    public PackageBean packageBeanPublic;


    /**
     * packageUuid only serves to resolve packageBeanPublic. The two addItemType calls register the
     * layout used for each item type.
     */
    public GroupCardAdapter(List<MultiItemEntity> data,String packageUuid) {
        super(data);
        dataList = data;
        packageBeanPublic = CommonUtil.getPackageBean(packageUuid);
        addItemType(GROUP, R.layout.item_group_group);
        addItemType(CARD,R.layout.item_group_card);
    }


    @Override
    protected void convert(GroupViewHolder helper, MultiItemEntity item) {
        // The adapter field keeps the holder bound most recently. Each item is still drawn through
        // its own holder's setData.
        this.helper = helper;
        helper.setData(helper, item);
    }

   /**
    * A single holder class serves both layouts. Its view fields are looked up again on every bind,
    * so a field whose id is missing from the row's layout is null for that bind and is never
    * touched in the branch that runs.
    */
   public  class GroupViewHolder  extends BaseViewHolder {

        /**
         * Each holder gets its three DAOs from the application's greenDao session. They write the
         * package, card and curve rows that this holder changes.
         */
        private PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        private CardBeanDao cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        private MemoryCurveBeanDao memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
        /**
         * setData sets this before initGroupCardData runs, because that method reads getDIY from
         * it straight away, and the learn and re-learn handlers later update it.
         */
        private PackageBean packageBean;

        /**
         * getHasUpdate values: 1 shows the yellow dot and 3 shows the green dot. Every other value
         * hides the dot.
         */
        private static final int CARD_UPDATE_UP = 1;
        private static final int CARD_UPDATE_ADD = 3;

        //打开卡片popup
        private PopupWindow progressPopup_v2;
        /**
         * showCardStatus sets this to the total number of periods for the card's curve. The
         * re-learn handler uses it to reset the circle to 0 of that total.
         */
        private int allPeriod;

        /**
         * These card-row views are filled by initGroupCardView on every bind. In a group row these
         * lookups find no matching id and stay null, and only the GROUP branch runs.
         */
        private ImageView itemGroupCardIvSelect;
        private RelativeLayout itemGroupCardRvSelect;
        private ImageView itemGroupCardIvImage;
        private TextView itemGroupCardTvContent;
        private FrameLayout itemGroupCardCardFlCardType;
        private TextView itemGroupCardCardTvPackageName;
        private LinearLayout itemGroupCardRlTop;
        private ImageButton itemGroupCardIbEdit;
        private ImageButton itemGroupCardIbAudio;
        private ImageButton itemGroupCardIbDetail;
        private ImageButton itemGroupCardIbRefer;
        private PeriodCircle itemGroupCardPeriodCircle;
        private ImageView itemGroupCardIvLearn;
        private RelativeLayout itemGroupCardRlBottom;
        private ImageView itemGroupCardIvPoint;
        private View itemGroupCardViewMargin;
        private View itemGroupCardViewMarginTop;
        private RelativeLayout itemGroupCardRlMain;
        private FrameLayout itemGroupCardFlLoad;
        private FrameLayout itemGroupCardFlClick;

        /**
         * These group-row views are filled by initGroupGroupView on every bind. They are null in
         * card rows, where only the CARD branch uses views.
         */
        private ImageView itemGroupGroupIvSelect;
        private RelativeLayout itemGroupGroupRvSelect;
        private TextView itemGroupGroupTvName;
        private ImageView itemGroupGroupIvMore;
        private TextView itemGroupGroupTvCount;
        private View itemGroupGroupViewLine;

        /**
         * The user is read once, when the holder is created. The VIP check in ivLearnClick uses
         * this snapshot and not a fresh read.
         */
        private UserBean userBean;


        GroupViewHolder(View view) {
            super(view);
            userBean = CommonUtil.getUserBean();
        }

       /**
        * Both view lookups always run first, so the fields match whichever layout this recycled
        * itemView has. The switch then fills only the views of the row's own type.
        */
       private void setData(BaseViewHolder helper, MultiItemEntity item){

           initGroupCardView(itemView);
           initGroupGroupView(itemView);

           switch (helper.getItemViewType()) {
               case GROUP:
                   final GroupGroupBean groupGroupBean = (GroupGroupBean) item;
                   if (groupGroupBean != null) {
                       initGroupGroupData(helper,groupGroupBean);
                       initGroupGroupClick(helper,groupGroupBean);
                       // The divider under a header is hidden only when the group is expanded and
                       // has at least one card. For example, expanded with 3 cards hides it
                       // because card rows follow. Expanded with 0 cards, or collapsed, shows it.
                       if (groupGroupBean.isExpanded()){
                           if (groupGroupBean.getGroupCardCount() != 0){
                               itemGroupGroupViewLine.setVisibility(View.GONE);
                           } else {
                               itemGroupGroupViewLine.setVisibility(View.VISIBLE);
                           }
                       } else {
                           itemGroupGroupViewLine.setVisibility(View.VISIBLE);
                       }
                   }
                   break;

               case CARD:
                   final GroupCardBean groupCardBean = (GroupCardBean) item;

                   // The bottom margin is hidden when the next row is a group header, and shown
                   // when the next row is a card or this is the last row. For example, in [G, C,
                   // C, G] the card at index 2 hides its margin and the card at index 1 shows it.
                   if ((getAdapterPosition() + 1) < dataList.size()){
                       if (dataList.get(getAdapterPosition() + 1).getItemType() == GROUP){
                           itemGroupCardViewMargin.setVisibility(View.GONE);
                       } else {
                           itemGroupCardViewMargin.setVisibility(View.VISIBLE);
                       }
                   } else {
                       itemGroupCardViewMargin.setVisibility(View.VISIBLE);
                   }

                   // The adapter-wide package is preferred. Otherwise the package comes from the
                   // card's own package_uuid, so rows from several packages still read the correct
                   // DIY flag.
                   if (packageBeanPublic!=null){
                       packageBean = packageBeanPublic;
                   } else {
                       packageBean = CommonUtil.getPackageBean(groupCardBean.getCardBean().getPackage_uuid());
                   }
                   // Data comes before clicks, because initGroupCardData sets the visibility of
                   // the buttons whose listeners initGroupCardClick then attaches.
                   initGroupCardData(groupCardBean);
                   initGroupCardClick(groupCardBean);
                   break;
               default:
                   break;
           }


       }

        //初始化组卡
        private void initGroupCardView(View view) {
            // Every card-row view is looked up by id from the row root and stored in the fields
            // above. On a group-row root these lookups find nothing.
            itemGroupCardIvSelect = view.findViewById(R.id.item_group_card_iv_select);
            itemGroupCardRvSelect = view.findViewById(R.id.item_group_card_rv_select);
            itemGroupCardIvImage = view.findViewById(R.id.item_group_card_iv_image);
            itemGroupCardTvContent = view.findViewById(R.id.item_group_card_tv_content);
            itemGroupCardCardFlCardType = view.findViewById(R.id.item_group_card_card_fl_card_type);
            itemGroupCardCardTvPackageName = view.findViewById(R.id.item_group_card_card_tv_package_name);
            itemGroupCardRlTop = view.findViewById(R.id.item_group_card_rl_top);
            itemGroupCardIbEdit = view.findViewById(R.id.item_group_card_ib_edit);
            itemGroupCardIbAudio = view.findViewById(R.id.item_group_card_ib_audio);
            itemGroupCardIbDetail = view.findViewById(R.id.item_group_card_ib_detail);
            itemGroupCardIbRefer = view.findViewById(R.id.item_group_card_ib_refer);
            itemGroupCardPeriodCircle = view.findViewById(R.id.item_group_card_period_circle);
            itemGroupCardIvLearn = view.findViewById(R.id.item_group_card_iv_learn);
            itemGroupCardRlBottom = view.findViewById(R.id.item_group_card_rl_bottom);
            itemGroupCardIvPoint = view.findViewById(R.id.item_group_card_iv_point);
            itemGroupCardViewMargin = view.findViewById(R.id.item_group_card_view_margin);
            itemGroupCardViewMarginTop = view.findViewById(R.id.item_group_card_view_margin_top);
            itemGroupCardRlMain = view.findViewById(R.id.item_group_card_rl_main);
            itemGroupCardFlLoad = view.findViewById(R.id.item_group_card_fl_load);
            itemGroupCardFlClick = view.findViewById(R.id.item_group_card_fl_click);
        }
        //初始化组卡数据
        private void initGroupCardData(GroupCardBean groupCardBean) {
            // The selection box and the full-size click overlay are shown together and only in
            // select mode. Taps on the overlay reach the adapter's child-click listener, which
            // initGroupCardClick registers.
            if (groupCardBean.isShowSelect()){
                itemGroupCardRvSelect.setVisibility(View.VISIBLE);
                if (groupCardBean.isSelect()){
                    itemGroupCardIvSelect.setSelected(true);
                } else {
                    itemGroupCardIvSelect.setSelected(false);
                }
                itemGroupCardFlClick.setVisibility(View.VISIBLE);
            } else {
                itemGroupCardRvSelect.setVisibility(View.GONE);
                itemGroupCardFlClick.setVisibility(View.GONE);
            }


            // A DIY value of 1 makes the title render as plain text and shows the edit button. Any
            // other value renders the title as HTML and hides that button.
            int diy = packageBean.getDIY();
            itemGroupCardCardTvPackageName.setVisibility(View.GONE);

            final CardBean cardBean = groupCardBean.getCardBean();

            // Content counts as present only when the front_html file exists for this card and
            // package and the card's front_html field is non-empty. Failing either check shows the
            // loading overlay and starts a download.
            boolean isFrontHtml = TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), "front_html",mContext,
                    cardBean.getPackage_uuid());

            if (!isFrontHtml || TextUtils.isEmpty(cardBean.getFront_html())){
                itemGroupCardFlLoad.setVisibility(View.VISIBLE);
                //下载卡片内容
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // downCard only builds the request and enqueues the call. The results come
                        // back in the callback, which saves the content and asks for this row to
                        // be rebound.
                        downCard(cardBean);
                    }
                }).start();
            } else {
                itemGroupCardFlLoad.setVisibility(View.GONE);
                //显示卡片内容
                showCardMain(cardBean,diy);
            }

        }

        //下载卡片内容
        private void downCard(final CardBean cardBean){
            // The request body is built from the card, and the access token is read from the saved
            // login info and sent with the call. The third argument lists the fields the server
            // should return.
            RequestBody body = DownCardUtils.createCardValue(cardBean);
            String token = (String) SharePrePUtil.readLoginInfo().get("access_token");

            RetroUtil.getMemoryService().getCardById(token,body, "sequence,uuid,title,content,detail,refer_url, image,audio,video,video_preview, back_image,back_audio,back_video,back_video_preview updated_at,front_html,back_html").enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // A missing body or a status other than 200 shows a toast, and the card is
                    // left unchanged, so its loading overlay stays until the next bind tries
                    // again.
                    if (response.body() == null) {
                        Toast.makeText(MyApplication.getContext(), CommonUtil.getGlobalizationString(mContext,R.string.network_poor_retry),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String data = response.body().toString();
                    int status = RetroUtil.getStatus(data);
                    if (status == 200) {
                        DownSelfCardContentBean downSelfCardContentBeans = GsonUtil.parseJsonWithGson(data, DownSelfCardContentBean.class);
                        List<DownSelfCardContentBean.DataEntity> list1 = downSelfCardContentBeans.getData();
                        // Each returned entity's fields are copied onto the same CardBean, so with
                        // several entries the last one's values remain. front_html and back_html
                        // are set to the card uuid as a marker, and the actual HTML goes to files
                        // named by card uuid and kind under the package uuid.
                        for (DownSelfCardContentBean.DataEntity entity:list1) {
                            cardBean.setTitle(entity.getTitle());
                            cardBean.setContent(entity.getContent());
                            cardBean.setRefer_url(entity.getRefer_url());
                            cardBean.setImage(entity.getImage());
                            cardBean.setAudio(entity.getAudio());
                            cardBean.setVideo(entity.getVideo());
                            cardBean.setVideo_preview(entity.getVideo_preview());
                            cardBean.setBack_image(entity.getBack_image());
                            cardBean.setBack_audio(entity.getBack_audio());
                            cardBean.setBack_video(entity.getBack_video());
                            cardBean.setBack_video_preview(entity.getBack_video_preview());

                            cardBean.setFront_html(cardBean.getCard_uuid());
                            cardBean.setBack_html(cardBean.getCard_uuid());
                            // Detail text is saved, and the detail field set to the uuid marker,
                            // only when the server sent a non-empty detail. Otherwise the card's
                            // detail field keeps its old value.
                            if (!TextUtils.isEmpty(entity.getDetail())) {
                                cardBean.setDetail(cardBean.getCard_uuid());

                                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(),entity.getDetail(),"detail",mContext,cardBean.getPackage_uuid());
                            }

                            TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(),entity.getFront_html(),"front_html",mContext,cardBean.getPackage_uuid());
                            TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(),entity.getBack_html(),"back_html",mContext,cardBean.getPackage_uuid());
                        }

                        // The card row is saved first. The rebind that follows then finds the
                        // front_html file and the non-empty marker, and takes the showCardMain
                        // path.
                        cardBeanDao.update(cardBean);
                        notifyItemChanged(getAdapterPosition());
                    } else {
                        Toast.makeText(MyApplication.getContext(), CommonUtil.getGlobalizationString(mContext,R.string.network_poor_retry),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Failures only show a toast. There is no retry here, and the next bind of the
                    // row starts another download.
                    Toast.makeText(MyApplication.getContext(), CommonUtil.getGlobalizationString(mContext,R.string.network_poor_retry),Toast.LENGTH_SHORT).show();
                }
            });

        }

        //显示卡片内容
        private void showCardMain(CardBean cardBean,int diy){

            // All display values are read from the card first, and each show method then sets one
            // part of the row.
            String cardImgUrl = cardBean.getImage();
            String cardImgUrlLocal = cardBean.getLocal_image();
            String cardVideoPreUrl = null;
            // A video preview URL is built only when the card has a video. Otherwise it stays
            // null, and showCardImage skips the video branch.
            if (!TextUtils.isEmpty(cardBean.getVideo())) {
                cardVideoPreUrl = CommonURL.getVideoPreviewUrl(cardBean.getVideo());
            }

            String cardAudioUrl = cardBean.getAudio();
            String cardTitle = cardBean.getTitle();

            //获取详情Uri
            String cardDetailRui = null;
            // The detail field holds only a marker, so the text itself is read from the card's
            // detail file. showDetail receives that text and shows its button only when the text
            // is non-empty.
            if (!TextUtils.isEmpty(cardBean.getDetail())) {
                cardDetailRui = TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(),"detail",mContext,cardBean.getPackage_uuid());
            }

            String cardReferUrl = cardBean.getRefer_url();

            int readCardUpdate = cardBean.getHasUpdate();
            // showCardImage can show the audio button in its audio-only branch, but showCardAudio
            // runs right after and sets that button from the audio URL alone, so its result is
            // what stays on screen.
            showCardStatus(cardBean);
            showCardImage(cardImgUrl,cardImgUrlLocal,cardVideoPreUrl,cardAudioUrl);
            showCardAudio(cardAudioUrl);
            showCardContent(cardTitle,diy);
            showDetail(cardDetailRui);
            showRefer(cardReferUrl);
            showCardUpdate(readCardUpdate);
        }


        /**
         * Status 1 shows the circle at finished periods out of the total. Status 0 shows the learn
         * icon. Status 2 fills the circle. For example, 3 of 8 periods gives setData(8, 3) while
         * learning and setData(8, 8) once finished. Any other status changes neither view.
         */
        private void showCardStatus(CardBean cardBean) {


            int card_status = cardBean.getCard_status();
            int card_period_id = cardBean.getCard_period_id();
            allPeriod = QueryUtil.getAllPeriod(card_period_id);

            int period = cardBean.getFinish_period();

            if (card_status == 1) {
                //学习中
                itemGroupCardIvLearn.setVisibility(View.GONE);
                itemGroupCardPeriodCircle.setVisibility(View.VISIBLE);
                itemGroupCardPeriodCircle.setData(allPeriod, period);
            } else if (card_status == 0) {
                //未学习
                itemGroupCardIvLearn.setVisibility(View.VISIBLE);
                itemGroupCardPeriodCircle.setVisibility(View.GONE);
            } else if (card_status == 2) {
                //学习结束
                itemGroupCardIvLearn.setVisibility(View.GONE);
                itemGroupCardPeriodCircle.setVisibility(View.VISIBLE);
                itemGroupCardPeriodCircle.setData(allPeriod, allPeriod);
            }
        }


        /**
         * 显示 卡片图像 音频播放
         *
         * @param cardImgUrl
         * @param cardAudioUrl
         */
        private void showCardImage(String cardImgUrl,String cardImgUrlLocal, String cardVideoPreUrl, String cardAudioUrl) {

            if (!TextUtils.isEmpty(cardImgUrlLocal)) {
                //本地图片
                itemGroupCardIvImage.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(Uri.parse(cardImgUrlLocal))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.mipmap.error_image)
                        .into(itemGroupCardIvImage);
            } else if (!TextUtils.isEmpty(cardImgUrl)) {
                //错误暂时不处理
                itemGroupCardIvImage.setVisibility(View.VISIBLE);
                // When imagePathInPhone returns a non-empty path, the copy stored on the phone is
                // loaded and no network request is made.
                String imgPath = FileUtils.imagePathInPhone(mContext, cardImgUrl);
                if (!TextUtils.isEmpty(imgPath)) {
                    Glide.with(mContext)
                            .load(imgPath)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.mipmap.error_image)
                            .into(itemGroupCardIvImage);
                } else {
                    // Without a copy on the phone, the card's relative image path is added to a
                    // fixed server prefix to form the URL.
                    String url = "http://media.cards.example/" + cardImgUrl;
                    Glide.with(mContext)
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.mipmap.error_image)
                            .into(itemGroupCardIvImage);
                }
            } else if (!TextUtils.isEmpty(cardVideoPreUrl)) {
                // The video-preview and audio-placeholder loads set no disk cache strategy, unlike
                // the two image branches above.
                itemGroupCardIvImage.setVisibility(View.VISIBLE);
                //播放视频画面
                Glide.with(mContext)
                        .load(cardVideoPreUrl)
                        .error(R.mipmap.error_image)
                        .into(itemGroupCardIvImage);
            } else if (!TextUtils.isEmpty(cardAudioUrl)) {
                itemGroupCardIvImage.setVisibility(View.VISIBLE);
                //文字卡片， 音频播放画面
                Glide.with(mContext)
                        .load(R.mipmap.image_audio)
                        .error(R.mipmap.error_image)
                        .into(itemGroupCardIvImage);
                itemGroupCardIbAudio.setVisibility(View.VISIBLE);
            } else {
                itemGroupCardIvImage.setVisibility(View.GONE);
                itemGroupCardIbAudio.setVisibility(View.GONE);
            }
        }

        /**
         * 显示 卡片音频
         *
         * @param cardAudioUrl
         */
        private void showCardAudio(String cardAudioUrl) {
            // The audio button shows whenever the card has an audio URL, whatever image is shown.
            if (!TextUtils.isEmpty(cardAudioUrl)) {
                itemGroupCardIbAudio.setVisibility(View.VISIBLE);
            } else {
                itemGroupCardIbAudio.setVisibility(View.GONE);
            }
        }

        /**
         * 显示 卡片内容
         *
         * @param cardTitle
         */
        private void showCardContent(String cardTitle, int diy) {
            // A null title leaves the TextView's current text unchanged. DIY cards show their
            // title as typed, and all other cards parse it as HTML.
            if (cardTitle != null) {
                //用diy的 换自定义卡片
                if (diy == 1) {
                    itemGroupCardTvContent.setText(cardTitle);
                } else {
                    itemGroupCardTvContent.setText(Html.fromHtml(cardTitle));
                }
            }

            if (diy == 1) {
                itemGroupCardIbEdit.setVisibility(View.VISIBLE);
            } else {
                itemGroupCardIbEdit.setVisibility(View.GONE);
            }
        }

        /**
         * 显示 详情
         * @param cardDetailRui
         */
        private void showDetail(final String cardDetailRui) {
            // The detail text itself, not a file path, is put into the intent as the "detail"
            // extra for ShowDetailActivity.
            if (!TextUtils.isEmpty(cardDetailRui)) {
                itemGroupCardIbDetail.setVisibility(View.VISIBLE);
                itemGroupCardIbDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowDetailActivity.class);
                        intent.putExtra("detail", cardDetailRui);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                itemGroupCardIbDetail.setVisibility(View.GONE);
            }
        }

        /**
         * 显示 参考
         * @param cardReferUrl
         */
        private void showRefer(final String cardReferUrl) {
            // The reference URL goes to ShowReferUrlActivity as the "referUrl" extra. An empty URL
            // hides the button.
            if (!TextUtils.isEmpty(cardReferUrl)) {
                itemGroupCardIbRefer.setVisibility(View.VISIBLE);
                itemGroupCardIbRefer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowReferUrlActivity.class);
                        intent.putExtra("referUrl", cardReferUrl);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                itemGroupCardIbRefer.setVisibility(View.GONE);
            }
        }

        /**
         * 显示 卡片更新
         * @param hasUpdate
         */
        private void showCardUpdate(int hasUpdate) {
            // Example: hasUpdate 3 shows the green dot. hasUpdate 0 or 2 hides it.
            if (hasUpdate == CARD_UPDATE_UP) {
                itemGroupCardIvPoint.setVisibility(View.VISIBLE);
                itemGroupCardIvPoint.setImageResource(R.mipmap.imgae_yellwo);
            } else if (hasUpdate == CARD_UPDATE_ADD) {
                itemGroupCardIvPoint.setVisibility(View.VISIBLE);
                itemGroupCardIvPoint.setImageResource(R.mipmap.imgae_green);
            } else {
                itemGroupCardIvPoint.setVisibility(View.GONE);
            }
        }


       /**
        * The overlay and edit button ids are registered with the base adapter, so taps on them
        * reach its child-click listener rather than a listener in this holder. The other three
        * handlers are set directly on their views.
        */
       private void initGroupCardClick(final GroupCardBean groupCardBean) {
           addOnClickListener(R.id.item_group_card_fl_click);
           addOnClickListener(R.id.item_group_card_ib_edit);
           ivLearnClick(groupCardBean);
           cardStatusClick(groupCardBean);
           ibAudioClick(groupCardBean);
       }



        //p培育点击
        private void ivLearnClick(final GroupCardBean groupCardBean) {
            itemGroupCardIvLearn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // VIP users always join learning. Other users join unless canNotLearnCard
                    // reports the card as blocked, in which case the VIP dialog is shown instead.
                    if (userBean.getIsVIP()){
                        joinLearn(groupCardBean.getCardBean());
                    } else {
                        if (CommonUtil.canNotLearnCard(groupCardBean.getCardBean())){
                            showLimitedDialog();
                        } else {
                            joinLearn(groupCardBean.getCardBean());
                        }
                    }
                }
            });
        }

        private void showLimitedDialog() {
            VIPDialog vipDialog = new VIPDialog(mContext);
            vipDialog.show();
        }

        /**
         * The animation runs first, while the learn icon is still on screen. The circle then shows
         * 0 of the curve's period count, and the card is marked as learning, no longer ignored,
         * and finished at the current time in seconds. A hidden card (ignore == 1) is also removed
         * from this list and the broadcast type is "hide". Other cards send "learn".
         */
        private void joinLearn(final CardBean cardBean){
            joinAnimation();
            int card_period_id = cardBean.getCard_period_id();
            int period = QueryUtil.getAllPeriod(card_period_id);

            final Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");

            // The index is captured before any removal, so dataList.remove and notifyItemRemoved
            // both use the row's own position.
            int adapterPosition = getAdapterPosition();

            itemGroupCardIvLearn.setVisibility(View.GONE);
            itemGroupCardPeriodCircle.setVisibility(View.VISIBLE);
            itemGroupCardPeriodCircle.setData(period, 0);

            String broadCastType;

            if (cardBean.getIgnore() == 1){
                broadCastType = "hide";
                cardBean.setCard_status(1);
                cardBean.setIgnore(0);
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                cardBeanDao.update(cardBean);

                dataList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
            } else {
                broadCastType = "learn";
                cardBean.setCard_status(1);
                cardBean.setIgnore(0);
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                cardBeanDao.update(cardBean);
            }

            //记录培育行为
            CommonUtil.saveCardLearnPeriod(cardBean, "9");
            //更新包状态
            if (packageBean.getStatus() == 4){
                packageBean.setStatus(2);
            }
            packageBean.setRank_number(System.currentTimeMillis()/1000);
            packageBeanDao.update(packageBean);

            // Receivers of change_card_number get the action type and the row position as a
            // String. The position is read again from getAdapterPosition at send time.
            intent.putExtra("broadcast_type",broadCastType);
            intent.putExtra("position",String.valueOf(getAdapterPosition()));
            mContext.sendBroadcast(intent);
        }

        /**
         * The icon's screen coordinates go to the activity's playAnimation. The cast means this
         * adapter must run inside PackageDetailActivity_v2, otherwise a ClassCastException is
         * thrown.
         */
        private void joinAnimation() {
            int[] location = new int[2];
            itemGroupCardIvLearn.getLocationOnScreen(location);
            ((PackageDetailActivity_v2)mContext).playAnimation(location);
        }

        //Edit按钮点击
        private void ibEditClick(final GroupCardBean groupCardBean) {
            // The card's database id is passed to EditCardActivity under "id".
            itemGroupCardIbEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EditCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", groupCardBean.getCardBean().getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }

        /**
         * Hidden cards show a toast and do nothing else. Finished cards (status 2) ignore the tap.
         * Cards in any other status open the progress popup.
         */
        private void cardStatusClick(final GroupCardBean groupCardBean) {
            itemGroupCardPeriodCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardBean cardBean = groupCardBean.getCardBean();
                    if (cardBean.getIgnore() == 1){
                        Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext,R.string.card_hidden_not_learned),Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (cardBean.getCard_status() != 2){
                            showProgressPopup_v2(cardBean, getAdapterPosition());
                        }
                    }
                }
            });
        }

        /**
         * 卡片修改
         *
         * @param card
         */
        private void showProgressPopup_v2(final CardBean card, final int position) {
            //误操作
            if (position == dataList.size() || position < 0) return;

            //打开弹框
            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_progress_v2, null, false);
            progressPopup_v2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            View parent = LayoutInflater.from(mContext).inflate(R.layout.activity_package_detailed, null, false);
            progressPopup_v2.setAnimationStyle(R.style.reviewPopup);
            progressPopup_v2.showAtLocation(parent, Gravity.CENTER, 0, 0);

            // The finished period count sets how much of the curve the panel draws and whether the
            // re-learn button is shown.
            int finish_period = card.getFinish_period();
            TextView changeTv = view.findViewById(R.id.popup_progress_v2_curve_tv_change);
            TextView nameTv = view.findViewById(R.id.popup_progress_v2_curve_tv_name);
            ImageView closeImage = view.findViewById(R.id.popup_progress_v2_curve_iv_close);
            TextView quiteTv = view.findViewById(R.id.popup_progress_v2_tv_quite);
            TextView reLearnTv = view.findViewById(R.id.popup_progress_v2_tv_restart);

            //获取《遗忘曲线》数据
            MemoryPanel memoryPanel = view.findViewById(R.id.popup_progress_v2_curve_memory_panel);
            //遗忘曲线 名称 和面板信息用同一个数据库
            initProgressPopupView(card,nameTv,memoryPanel,finish_period);
            //重新学习按钮
            initProgressPopupButton(reLearnTv,finish_period);
            //Curve点击事件
            initProgressPopupChangeClick(card,position,changeTv);
            //重新学习点击事件
            initProgressPopupReLearn(card,position,reLearnTv);
            //退出学习点击事件
            initProgressPopupQuit(card,position,quiteTv);
            //关闭点击事件
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressPopup_v2.dismiss();
                }
            });
        }

        //弹框显示
        private void initProgressPopupView(CardBean card,TextView nameTv,MemoryPanel memoryPanel,
                                           int period){
            // The first curve with the card's period id supplies both the title and the points.
            // Example: six parsed values with finish_period 2 gives setScore(data, 2), and a
            // finished card gives setScore(data, 6). When no curve matches, the name and panel are
            // left blank.
            int card_period_id = card.getCard_period_id();

            List<MemoryCurveBean> memoryCurveBeans = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.PeriodId.eq(card_period_id)).list();
            if (memoryCurveBeans.size() != 0){
                MemoryCurveBean memoryCurveBean = memoryCurveBeans.get(0);
                nameTv.setText(memoryCurveBean.getTitle());
                int[] data = CommonUtil.stringToArray(memoryCurveBean.getRawValue());
                if (card.getCard_status() == 2){
                    memoryPanel.setScore(data,data.length);
                } else {
                    memoryPanel.setScore(data,period);
                }
            }
        }

        //学习按钮
        private void initProgressPopupButton(TextView reLearnTv,int period){
            // Re-learning is offered only after at least one period has been finished.
            if (period == 0){
                reLearnTv.setVisibility(View.GONE);
            } else {
                reLearnTv.setVisibility(View.VISIBLE);
            }
        }

        //弹框change点击
        private void initProgressPopupChangeClick(final CardBean card,final int position,TextView changeTv){
            changeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MemorySettingActivity receives the card id and the row position in a Bundle,
                    // and the popup closes after the launch.
                    Intent intent = new Intent(mContext, MemorySettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id",card.getId());
                    bundle.putInt("position",position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    progressPopup_v2.dismiss();
                }
            });
        }

        //重新学习
        private void initProgressPopupReLearn(final CardBean cardBean, final int position, TextView restartTv){
            // The card's progress counters are reset and its sequence set to the current time in
            // seconds before it is saved. The circle is then reset at once, the row is rebound,
            // and the package's rank_number is refreshed.
            restartTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //卡片重置
                    cardBean.setFinish_period(0);
                    cardBean.setInversion_period(0);
                    cardBean.setInversion_time(0);
                    cardBean.setSequence((int) (System.currentTimeMillis()/1000));
                    cardBeanDao.update(cardBean);

                    itemGroupCardPeriodCircle.setData(allPeriod,0);
                    notifyItemChanged(position);

                    //记录培育行为
                    CommonUtil.saveCardLearnPeriod(cardBean, "11");
                    packageBean.setRank_number(System.currentTimeMillis()/1000);
                    packageBeanDao.update(packageBean);

                    progressPopup_v2.dismiss();
                }
            });
        }

        //退出学习
        private void initProgressPopupQuit(final CardBean cardBean,final int position,TextView quiteTv){

            quiteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup closes before the confirmation dialog opens, so only one overlay
                    // is shown. Nothing changes unless the dialog's confirm button is pressed.
                    progressPopup_v2.dismiss();
                    final DeleteCardDialog quitLearningDialog = new DeleteCardDialog(mContext);
                    quitLearningDialog.setComfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On confirm, the card returns to not-learning with all counters at
                            // zero. show_type becomes 1 for DIY cards and 5 for others. The row
                            // switches to the learn icon, a "quit" broadcast is sent, and
                            // quitLearnPeriod runs for the card.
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

                            itemGroupCardPeriodCircle.setVisibility(View.GONE);
                            itemGroupCardIvLearn.setVisibility(View.VISIBLE);

                            Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
                            intent.putExtra("broadcast_type","quit");
                            intent.putExtra("position",String.valueOf(getAdapterPosition()));
                            mContext.sendBroadcast(intent);
                            notifyItemChanged(position);

                            CardLearnPeriodUtil.quitLearnPeriod(cardBean);
                            quitLearningDialog.dismiss();

                        }
                    });
                    // The dialog's text is set before show, so the delete dialog opens with its
                    // quit-learning wording.
                    quitLearningDialog.initDeleteText();
                    quitLearningDialog.show();
                }
            });
        }

        //音频点击
        private void ibAudioClick(GroupCardBean groupCardBean){
            // The audio URL is captured when the row is bound. A tap uses that value even if the
            // card's field changes later.
            final CardBean cardBean = groupCardBean.getCardBean();
            final String audioUrl = cardBean.getAudio();

            itemGroupCardIbAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only cards with no local image, remote image or video swap their artwork for
                    // the playing image. Cards with a picture keep it.
                    if (TextUtils.isEmpty(cardBean.getLocal_image())
                            && TextUtils.isEmpty(cardBean.getImage())
                            && TextUtils.isEmpty(cardBean.getVideo())) {
                        Glide.with(mContext)
                                .load(R.mipmap.image_audio_play)
                                .error(R.mipmap.error_image)
                                .into(itemGroupCardIvImage);
                    }
                    itemGroupCardIbAudio.setBackgroundResource(R.mipmap.card_audio_play);
                    if (!TextUtils.isEmpty(audioUrl)) {
                        // Slashes become underscores to form the cache name, so "a/b/c.mp3"
                        // becomes "a_b_c.mp3".
                        String name = audioUrl.replaceAll("/", "_");
                        CardAudioPlayer.getInstance().playAudio(mContext, name, audioUrl);
                    }

                    // A receiver for audio_finish is registered on each tap. If registration
                    // throws, the error is logged and playback continues without the icon reset.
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
        /**
         * When playback finishes, the audio icon is reset on the UI thread and the receiver
         * unregisters itself, so it handles one finish broadcast for each registration.
         */
        private BroadcastReceiver audioFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        itemGroupCardIbAudio.setBackgroundResource(R.mipmap.card_audio);
                        // The row is read back from dataList by its current position, and the
                        // artwork is restored only while that position still points at a card.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition >= 0 && adapterPosition < dataList.size()
                                && dataList.get(adapterPosition) instanceof GroupCardBean) {
                            CardBean cardBeanAdapter = ((GroupCardBean)dataList.get(adapterPosition)).getCardBean();
                            if (TextUtils.isEmpty(cardBeanAdapter.getImage())
                                    && TextUtils.isEmpty(cardBeanAdapter.getLocal_image())
                                    && TextUtils.isEmpty(cardBeanAdapter.getVideo())) {
                                Glide.with(mContext)
                                        .load(R.mipmap.image_audio)
                                        .error(R.mipmap.error_image)
                                        .into(itemGroupCardIvImage);
                            }
                        }
                        mContext.unregisterReceiver(audioFinishReceiver);
                    }
                });
            }
        };


        //初始化组组
        private void initGroupGroupView(View view) {
            // The group-row views are looked up by id from the row root. On a card-row root these
            // lookups find nothing.
            itemGroupGroupIvSelect = view.findViewById(R.id.item_group_group_iv_select);
            itemGroupGroupRvSelect = view.findViewById(R.id.item_group_group_rv_select);
            itemGroupGroupTvName = view.findViewById(R.id.item_group_group_tv_name);
            itemGroupGroupIvMore = view.findViewById(R.id.item_group_group_iv_more);
            itemGroupGroupTvCount = view.findViewById(R.id.item_group_group_tv_count);
            itemGroupGroupViewLine = view.findViewById(R.id.item_group_group_view_line);
        }



      //初始化组组数据
        private void initGroupGroupData(BaseViewHolder helper, GroupGroupBean groupGroupBean){
            // The header shows the group title and its card count. The selection box is shown only
            // in select mode, with its selected state taken from the item.
            GroupBean bean = groupGroupBean.getGroupBean();
            int count = groupGroupBean.getGroupCardCount();
            String name = bean.getTitle();
            itemGroupGroupTvName.setText(name);
            itemGroupGroupTvCount.setText(String.valueOf(count));

            if (groupGroupBean.isShowSelect()){
                itemGroupGroupRvSelect.setVisibility(View.VISIBLE);
                if (groupGroupBean.isSelect()){
                    itemGroupGroupIvSelect.setSelected(true);
                } else {
                    itemGroupGroupIvSelect.setSelected(false);
                }
            } else {
                itemGroupGroupRvSelect.setVisibility(View.GONE);
            }

            Log.i(TAG, "initGroupGroupData: " +groupGroupBean.getGroupBean().getTitle() + "   " + groupGroupBean.isExpanded());

            // The arrow turns to 90 degrees when expanded and back to 0 when collapsed, over 100
            // ms. Groups with no cards skip this step and keep the arrow's current rotation.
            if (groupGroupBean.getGroupCardCount() > 0) {
                if (groupGroupBean.isExpanded()) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(itemGroupGroupIvMore, "rotation", 90);
                    objectAnimator.setDuration(100);
                    objectAnimator.start();
                } else {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(itemGroupGroupIvMore, "rotation", 0);
                    objectAnimator.setDuration(100);
                    objectAnimator.start();
                }
            }

        }


        private void initGroupGroupClick( final BaseViewHolder helper,final GroupGroupBean groupGroupBean){
            // A tap on the whole header toggles the group only when it holds cards. The position
            // is read at tap time, so it follows any rows added or removed earlier.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int postion = helper.getAdapterPosition();
                    if (groupGroupBean.getGroupCardCount() > 0) {
                        if (groupGroupBean.isExpanded()) {
                            closeAnimation(postion);
                        } else {
                            openAnimation(postion);
                        }
                    }
                }
            });
            // The selection area goes to the adapter's child-click listener rather than toggling
            // the group.
            helper.addOnClickListener(R.id.item_group_group_rv_select);
        }



        /**
         * The arrow rotates back to 0 first. collapse runs in onAnimationEnd, so the card rows are
         * removed only after the 100 ms rotation ends.
         */
        public void closeAnimation(final int position) {

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(itemGroupGroupIvMore, "rotation", 0);
            objectAnimator.setDuration(100);
            objectAnimator.start();
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    Log.i(TAG, "onAnimationStart:收起 " + position);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.i(TAG, "onAnimationEnd:收起 " + position);
                    collapse(position);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }

        /**
         * The arrow rotates to 90 first. expand runs in onAnimationEnd, so the card rows appear
         * only after the rotation ends.
         */
        public void openAnimation(final int position) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(itemGroupGroupIvMore, "rotation", 90);
            objectAnimator.setDuration(100);
            objectAnimator.start();
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    Log.i(TAG, "onAnimationStart: 展开" + position);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.i(TAG, "onAnimationEnd: 展开" + position);
                    expand(position);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Log.i(TAG, "onAnimationCancel: 展开" + position);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    Log.i(TAG, "onAnimationRepeat: ");
                }
            });
        }
    }

    /**
     * convert overwrites this on every bind, so it always refers to the holder bound most
     * recently.
     */
    private GroupViewHolder helper;

    /**
     * Going forward works because collapsing group i removes only the rows after it. Example: [G0,
     * c, c, G1, c] becomes [G0, G1, c] at i = 0, and at i = 1 G1 is collapsed, leaving [G0, G1].
     */
    public void closeAll(){
        for (int i = 0 ;i< dataList.size();i++){
            if (dataList.get(i) instanceof GroupGroupBean){
                if (((GroupGroupBean)dataList.get(i)).isExpanded()){
                    collapse(i);
                }
            }
        }
    }

    /**
     * The loop bound re-reads dataList.size() on each pass. Card rows the loop reaches are not
     * groups and are skipped, and collapsed groups are expanded where they are met.
     */
    public void openAll(){
        for (int i = 0 ;i< dataList.size();i++){
            if (dataList.get(i) instanceof GroupGroupBean){
                if (!((GroupGroupBean)dataList.get(i)).isExpanded()){
                    expand(i);
                }
            }
        }
    }

}
