package com.dravinix.memory_butler.Fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Activity.EditCardActivity;
import com.dravinix.memory_butler.Activity.FeedbackActivity;
import com.dravinix.memory_butler.Activity.HomeReviewActivity;
import com.dravinix.memory_butler.Activity.MainActivity;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Activity.ShowImageActivity;
import com.dravinix.memory_butler.Beans.DictionaryPackageVersionBean;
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
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.ExoPlayerManagerImpl;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.Settings;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.CardItemView;
import com.dravinix.memory_butler.View.CardSlidePanel;
import com.dravinix.memory_butler.View.DeleteCardDialog;
import com.dravinix.memory_butler.View.MemoryPanel;
import com.dravinix.memory_butler.View.PeriodCircle;
import com.dravinix.memory_butler.View.ReviewMoreDialog;
import com.dravinix.memory_butler.View.VerticalReviewDialog;
import com.dravinix.memory_butler.manager.BackgroundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 云卡片浏览
 */
public class CardSlideFragment extends Fragment implements View.OnClickListener {

    /**
     * Codes CardSlidePanel passes as the second argument of onTopClick: 5 opens the more dialog
     * and 4 plays the exit animation.
     */
    private static final int CLICK_MORE = 5;
    private static final int CLICK_CLOSE = 4;
    /**
     * Vanish types that onCardVanish forwards to slideType: 0 advances the card with the two-way
     * rules, 1 postpones it, 2 steps it back and 3 advances it. The bottom buttons raise 2 and 3
     * through vanishOnBtnClick.
     */
    private static final int SWIPE_UP = 0;
    private static final int SWIPE_RIGHT = 1;
    private static final int CLICK_CORRECT = 3;
    private static final int CLICK_ERROR = 2;
    /**
     * Returned by isDiyPackage when the shown card's package has no local row.
     */
    private static final int NOT_DIY = 0;
    /**
     * Labels for slot 0 and slot 1 in the onResume slot switch; the other two slots use the
     * literals 2 and 3.
     */
    private static final int FIRST = 0;
    private static final int SECOND = 1;

    private static final String TAG = CardSlideFragment.class.getSimpleName();
    /**
     * startY becomes the screen height and endY the panel's resting offset. The entry animation
     * starts the panel at -startY, and the exit animation sends it back there. startY2 is never
     * assigned, so the name bar moves between 0 and endY2.
     */
    private float startY;
    private float endY;
    private float startY2;
    private float endY2;
    /**
     * Counts received as strings in the arguments and shown unchanged by setData. They stay null
     * when the fragment has no arguments.
     */
    private String learningNumber;
    private String learnNumber;
    private String reviewNumber;
    /**
     * Review queue in display order. getReviewCardList replaces it as a whole, and the indexes the
     * panel reports in its callbacks are used to read cards back from it.
     */
    public List<CardBean> dataList = new ArrayList<>();
    @BindView(R.id.card_slide_panel)
    CardSlidePanel cardSlidePanel;
    @BindView(R.id.fake_home_tv_learned_num)
    TextView fakeHomeTvLearnedNum;
    @BindView(R.id.fake_home_tv_learning_num)
    TextView fakeHomeTvLearningNum;
    @BindView(R.id.fake_home_tv_learn_num)
    TextView fakeHomeTvLearnNum;
    @BindView(R.id.tv_menu_fake_home_num)
    TextView tvMenuFakeHomeNum;
    @BindView(R.id.fake_home_name)
    RelativeLayout homeName;
    private MemoryCurveBeanDao memoryCurveBeanDao;
    private PackageBeanDao packageBeanDao;
    private FrameLayout cardItemFlCheck;
    private FrameLayout cardItemFlCheckSmall;
    /**
     * True while the back face of the shown card is up. onShow resets it to false and flipAction
     * toggles it; showCheckImage, the flip listeners and the guide read it.
     */
    private boolean mIsShowBack;
    /**
     * Flip animators for the current slot, rebuilt by initFlipViews each time a card is shown. The
     * out-set turns the leaving face away and the in-set brings the other face in.
     */
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    /**
     * Front and back containers of the current slot; these are the targets of the flip animators.
     */
    private RelativeLayout ll_card_back;
    private RelativeLayout ll_card_front;
    private UserBeanDao userBeanDao;
    private UserBean userBean;
    private CardLearnPeriodDao cardLearnPeriodDao;
    private CardBeanDao cardBeanDao;
    /**
     * The four slots the panel recycles. A card's position in the queue, taken modulo 4 and
     * shifted by undos, decides which slot shows it.
     */
    private CardItemView cardItemView1;
    private CardItemView cardItemView2;
    private CardItemView cardItemView3;
    private CardItemView cardItemView4;
    @BindView(R.id.card_top_layout_ib_return)
    ImageButton cardTopLayoutIbReturn;
    @BindView(R.id.card_top_layout_ib_more)
    ImageButton cardTopLayoutIbMore;
    private View view;
    @BindView(R.id.card_left_btn)
    View cardLeftBtn;
    @BindView(R.id.card_right_btn)
    View cardRightBtn;
    @BindView(R.id.card_bottom_layout)
    LinearLayout cardBottomLayout;
    @BindView(R.id.card_slide_iv_background)
    ImageView cardSlideIvBackground;
    @BindView(R.id.card_top_layout)
    ViewGroup topLayout;
    private TextView btReviewFinshBack;
    private FrameLayout flHelp;
    private FrameLayout flMask;
    private FrameLayout ibHelp;
    private String type_slide;
    /**
     * Progress rings of the slot picked in showProgressPopup_v2. restartLearn resets them only
     * once that popup has set them.
     */
    private PeriodCircle periodCircle;
    private PeriodCircle periodCircleBack;
    private PopupWindow shopMorePopup; // 店铺/发现卡包 详情弹窗 （举报、隐藏不显示、卡包学完了）
    private PopupWindow selfMorePopup; // 自制卡包 详情弹窗 （编辑，隐藏不显示，卡包学完了）
    private PopupWindow progressPopup; // 走势条目进度弹窗
    /**
     * Guide stub, inflated on first use by the guide code in enterAnimation or initTypeBean.
     */
    private ViewStub viewStub;
    private FrameLayout mainGuideSix;
    private Button guideBt7Know;
    private Button guideBt8Know;
    private Button guideBt8KnowSmall;
    /**
     * Created in onCreate, shared by all four slots and released in onDestroy.
     */
    private ExoPlayerManagerImpl exoPlayerManager;
    /**
     * Finish screen, shown when the last card leaves the panel and hidden again by returnLast.
     */
    private ViewStub viewStubReviewFinish;
    private int reviewCardNumber;
    /**
     * Kept in a field because flips detach the listener from the panel, and this same instance has
     * to be attached again afterwards.
     */
    private CardSlidePanel.CardSwitchListener switchListener;
    /**
     * Dialogs kept in fields so that quitLearning and the popup click handler can dismiss them
     * later.
     */
    private ReviewMoreDialog mReviewMoreDialog = null;
    private VerticalReviewDialog mVerticalReviewDialog = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The player manager is made here, before onCreateView, because the four slots receive it
        // there.
        super.onCreate(savedInstanceState);
        exoPlayerManager = new ExoPlayerManagerImpl(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_card_slide, null, false);
        RelativeLayout any = (RelativeLayout) view.findViewById(R.id.fake_home_name);
        // In night mode the fake home name bar is hidden; the entry and exit animations still move
        // it.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            any.setVisibility(View.GONE);
        }
        // A Type of Notification makes exitAnimation open MainActivity before finishing. Without
        // arguments, all four values stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            learningNumber = bundle.getString("learningCardNumber");
            learnNumber = bundle.getString("learnCardNumber");
            reviewNumber = bundle.getString("reviewCardNumber");
            type_slide = bundle.getString("Type");
        }
        // Binding has to happen before initTopLayout and initBottomLayout, because both use the
        // bound views.
        ButterKnife.bind(this, view);
        cardItemView1 = (CardItemView) view.findViewById(R.id.card_item_first);
        cardItemView2 = (CardItemView) view.findViewById(R.id.card_item_second);
        cardItemView3 = (CardItemView) view.findViewById(R.id.card_item_third);
        cardItemView4 = (CardItemView) view.findViewById(R.id.card_item_fourth);
        cardItemView1.setExoPlayerManager(exoPlayerManager);
        cardItemView2.setExoPlayerManager(exoPlayerManager);
        cardItemView3.setExoPlayerManager(exoPlayerManager);
        cardItemView4.setExoPlayerManager(exoPlayerManager);
        initTopLayout();
        initBottomLayout();
        // Both stubs are looked up now but inflated later: the guide stub by inflate(), and the
        // finish stub by being made visible.
        viewStub = (ViewStub) view.findViewById(R.id.main_guide_vs_six);
        viewStubReviewFinish = (ViewStub) view.findViewById(R.id.viewstub_review_finish);
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
        // Assumes at least one stored user. Its period_id is written into every learn record this
        // fragment saves.
        userBean = userBeanDao.loadAll().get(0);
        showBackGround(cardSlideIvBackground);
        setData();
        // No card data is loaded here; enterAnimation loads it when the drop-in animation ends.
        enterAnimation(view);

        return view;
    }

    private void initTopLayout() {
        // Close plays the exit animation and more opens the more dialog. The same actions are
        // reachable through onTopClick.
        View topLayoutIbClose = topLayout.findViewById(R.id.card_top_layout_ib_close);
        View topLayoutIbmore = topLayout.findViewById(R.id.card_top_layout_ib_more);
        topLayoutIbClose.setOnClickListener(view -> exitAnimation());
        topLayoutIbmore.setOnClickListener(view -> onMoreClick());
    }

    private void initBottomLayout() {
        // The buttons do not score the card directly. They ask the panel to remove it, so scoring
        // goes through onCardVanish just like a swipe, with type 2 for wrong and type 3 for right.
        cardLeftBtn.setOnClickListener(view -> cardSlidePanel.vanishOnBtnClick(CLICK_ERROR));
        cardRightBtn.setOnClickListener(view -> cardSlidePanel.vanishOnBtnClick(CLICK_CORRECT));
    }

    public void showBackGround(ImageView imageView) {
        // Without a stored bitmap, the layout's own background stays.
        Bitmap backgroundBitmap = BackgroundManager.getInstance().getBackgroundBitmap();
        if (backgroundBitmap != null) {
            imageView.setImageBitmap(backgroundBitmap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes a card edit. onPause stored the edited card's uuid in id, so on return the card
        // is reloaded from the database by uuid and redrawn in the slot that holds
        // changeCardIndex.
        if (id != null) {
            typeCardBean = cardBeanDao.queryBuilder()
                    .where(CardBeanDao.Properties.Card_uuid
                            .eq(id)).unique();
            // The four views are recycled, so the slot is changeCardIndex % 4, shifted by the undos
            // as in onShow. For example, card index 5 gives 5 % 4 = 1, which is the second view.
            switch (((indexCarditem > -1) ? (changeCardIndex + indexCarditem + 1) : changeCardIndex) % 4) {
                case FIRST:
                    cardItemView1.fillData(typeCardBean, dataList.size(), changeCardIndex);
                    break;
                case SECOND:
                    cardItemView2.fillData(typeCardBean, dataList.size(), changeCardIndex);
                    break;
                case 2:
                    cardItemView3.fillData(typeCardBean, dataList.size(), changeCardIndex);
                    break;
                case 3:
                    cardItemView4.fillData(typeCardBean, dataList.size(), changeCardIndex);
                    break;
            }
            // Refreshes the cached texts and images so the check overlays and the image viewer use
            // the edited values. typeCardBean now holds the reloaded row, and slideType later
            // copies its title and content.
            image = typeCardBean.getImage();
            imageBack = typeCardBean.getBack_image();
            title = typeCardBean.getTitle();
            content = typeCardBean.getContent();
            // Cleared so the reload happens once per edit.
            id = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isChangeCard is set when the edit screen is opened from the more menu. Leaving the
        // fragment then records which card onResume has to reload.
        if (isChangeCard) {
            id = typeCardBean.getCard_uuid();
        }
        // Activity不可见时，关闭弹窗
        if ((shopMorePopup != null) && shopMorePopup.isShowing()) {
            shopMorePopup.dismiss();
        }
        if ((selfMorePopup != null) && selfMorePopup.isShowing()) {
            selfMorePopup.dismiss();
        }
        // Once nulled, later dismiss and close calls find nothing to act on until a popup is built
        // again.
        shopMorePopup = null;
        selfMorePopup = null;
        // Stops any card audio when the fragment leaves the screen.
        CardAudioPlayer.getInstance().stopAudio();
    }

    @Override
    public void onDestroy() {
        // Starts SyncUpDataService each time the fragment is destroyed, then releases every player
        // the slots shared.
        Intent intent = new Intent(getActivity(), SyncUpDataService.class);
        getActivity().startService(intent);
        super.onDestroy();
        exoPlayerManager.releaseAllPlayers();
    }

    @Nullable
    @Override
    public View getView() {
        return super.getView();
    }

    private void initView(View view) {

        // Runs on the UI thread once the queue is loaded. It sets up undo, hides surplus slots,
        // wires the help and mask layers, installs the panel listener and fills the panel, in that
        // order.
        setReturnOnClick();

        // Slots beyond the queue length are hidden. With 2 cards, slots 3 and 4 go; with 1 card,
        // only slot 1 stays; with 0 cards or 4 or more, all stay visible.
        if (dataList.size() == 3) {
            cardItemView4.setVisibility(View.GONE);
        } else if (dataList.size() == 2) {
            cardItemView3.setVisibility(View.GONE);
            cardItemView4.setVisibility(View.GONE);
        } else if (dataList.size() == 1) {
            cardItemView2.setVisibility(View.GONE);
            cardItemView3.setVisibility(View.GONE);
            cardItemView4.setVisibility(View.GONE);
        }
        // These three layers are clicked through this fragment's onClick.
        ibHelp = (FrameLayout) view.findViewById(R.id.fragment_card_slide_ib_help);
        flHelp = (FrameLayout) view.findViewById(R.id.fragment_card_slide_fl_help);
        flMask = (FrameLayout) view.findViewById(R.id.fragment_card_slide_fl_mask);
        ibHelp.setOnClickListener(this);
        flHelp.setOnClickListener(this);
        flMask.setOnClickListener(this);

        // Listener the panel calls as cards appear, vanish and are tapped. Flips detach it and
        // later attach it again.
        switchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                // With an empty queue, the shown card stays unset.
                if (dataList.size() != 0) {
                    // An index past the end falls back to the last card. For example, with 5
                    // cards, index 5 reads dataList.get(4).
                    typeCardBean = ((index < dataList.size()) ? dataList.get(index) : dataList.get(dataList.size() - 1));
                    // Slot choice: with no undo, indexCarditem is -1 and the slot is index % 4.
                    // After one undo it is 0 and the slot becomes (index + 1) % 4, so index 2 then
                    // uses the fourth slot.
                    switch (((indexCarditem > -1) ? (index + indexCarditem + 1) : index) % 4) {
                        case 0:
                            itemView = (CardItemView) view.findViewById(R.id.card_item_first);
                            break;
                        case 1:
                            itemView = (CardItemView) view.findViewById(R.id.card_item_second);
                            break;
                        case 2:
                            itemView = (CardItemView) view.findViewById(R.id.card_item_third);
                            break;
                        case 3:
                            itemView = (CardItemView) view.findViewById(R.id.card_item_fourth);
                            break;
                    }
                    // Every newly shown card starts on its front.
                    mIsShowBack = false;
                    // initFlipViews needs itemView set above, and initTypeBean then reads the same
                    // slot for its overlays and audio.
                    initFlipViews(itemView);
                    initTypeBean();
                    itemView.play();
                }
            }

            @Override
            public void onCardVanish(int index, int type) {

                // When the last card has gone, the finish screen replaces the bottom buttons, its
                // back button plays the exit animation, and the more button is hidden.
                if (index == dataList.size() - 1) {
                    cardBottomLayout.setVisibility(View.GONE);
                    viewStubReviewFinish.setVisibility(View.VISIBLE);
                    // The back button exists only once the stub has been inflated, which making it
                    // visible does.
                    btReviewFinshBack = (TextView) view.findViewById(R.id.fragment_card_slide_bt_back);
                    btReviewFinshBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewStubReviewFinish.setVisibility(View.GONE);
                            exitAnimation();
                        }
                    });
                    cardTopLayoutIbMore.setVisibility(View.INVISIBLE);
                }

                // The result is recorded before isEndCard is set, so the last card is scored like
                // any other.
                slideType(index, type);
                if (index == dataList.size() - 1) {
                    // Once set, isEndCard stops initTypeBean from auto-playing audio.
                    isEndCard = true;
                }
                CardAudioPlayer.getInstance().stopAudio();
                // itemView is still the slot of the card that just left, so its data is released
                // here.
                if (itemView != null) {
                    itemView.releassData();
                }
                // Attached again because a flip in progress may have left the panel without a
                // listener.
                cardSlidePanel.setCardSwitchListener(switchListener);
            }

            @Override
            public void onItemClick(View cardview, int index, int cardIndex) {
                // Tapping the card turns it over; flipAction does nothing when the card has no
                // back content.
                flipAction();
            }

            @Override
            public void onTopClick(int status_vanish, int index) {
                // Here index is the top-bar code, not a card position.
                if (index == CLICK_CLOSE) {
                    exitAnimation();
                } else if (index == CLICK_MORE) {
                    onMoreClick();
                }
            }

            @Override
            public void onTopProgress(int status_vanish, int index) {
                // Opens the more dialog with the clickCard argument and passes this fragment to
                // cardSettingClick.
                mReviewMoreDialog = new ReviewMoreDialog(getActivity(), "clickCard");
                mReviewMoreDialog.cardSettingClick(CardSlideFragment.this);
            }
        };

        // The panel gets the listener first, then the queue.
        cardSlidePanel.setCardSwitchListener(switchListener);
        cardSlidePanel.fillData(dataList);
    }

    private void onMoreClick() {
        Animation verticalIn = AnimationUtils.loadAnimation(getActivity(), R.anim.review_popup_in);
        // The more dialog is built only when a card is shown and its package exists locally;
        // otherwise the click does nothing. The dialog's model entry opens a vertical list of the
        // whole queue and then dismisses the more dialog.
        if (typeCardBean != null && packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Package_uuid.eq(typeCardBean.getPackage_uuid())).list().size() != 0) {
            int diy = packageBeanDao.queryBuilder()
                    .where(PackageBeanDao.Properties.Package_uuid
                            .eq(typeCardBean.getPackage_uuid())).list().get(0).getDIY();
            mReviewMoreDialog = new ReviewMoreDialog(getActivity(), "");
            mReviewMoreDialog.setModelClick().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mVerticalReviewDialog = new VerticalReviewDialog(getActivity(), (ArrayList<CardBean>) dataList);
                    mVerticalReviewDialog.setFragment(CardSlideFragment.this);
                    mVerticalReviewDialog.showBackGrounp();
                    mReviewMoreDialog.dismiss();
                }
            });
        }
    }

    private void initTypeBean() {

        // Caches the shown card's images and texts in fields, because the check overlays, the
        // guide and the image viewer read these fields rather than the card.
        image = typeCardBean.getImage();
        imageBack = typeCardBean.getBack_image();
        title = typeCardBean.getTitle();
        content = typeCardBean.getContent();

        // The overlays belong to the current slot, so they are looked up again for every card.
        cardItemFlCheckSmall = (FrameLayout) itemView.findViewById(R.id.card_item_fl_check_small);
        cardItemFlCheck = (FrameLayout) itemView.findViewById(R.id.card_item_fl_check);

        showCheckImage();
        // Guide state 0 or 7 shows the image hint over the card; state 5 is handled in
        // enterAnimation.
        if ((SharePrePUtil.readGuide() == 0) || (SharePrePUtil.readGuide() == 7)) {
            // A ViewStub has no parent once inflated, so this inflates it only the first time.
            if (viewStub.getParent() != null) {
                viewStub.inflate();
            }
            mainGuideSix = (FrameLayout) view.findViewById(R.id.main_guide_six);
            mainGuideSix.setVisibility(View.VISIBLE);
            guideBt8KnowSmall = (Button) view.findViewById(R.id.main_guide_eight_know_small);
            guideBt8Know = (Button) view.findViewById(R.id.main_guide_eight_know);
            showCheckImageGuide();
        }
        // Auto-play is skipped after the last card and when the setting is off. It is also skipped
        // when the package has no local row.
        if (!isEndCard && Settings.isAudioAutoPlay()) {
            //检查卡包类型
            List<PackageBean> list = packageBeanDao.queryBuilder()
                    .where(PackageBeanDao.Properties.Package_uuid.eq(typeCardBean.getPackage_uuid()))
                    .list();
            if (list.size() != 0) {

                int inversion = list.get(0).getInversion();
                // Two-way package: in the reverse half (inversion_period not 0), the front plays
                // the back audio. The second argument names the face shown, 1 for front and 2 for
                // back; the first argument picks the track.
                if (inversion == 1) {
                    //获取一次正向，一次反向
                    if (typeCardBean.getInversion_period() == 0) {
                        itemView.autoPlayAudio(typeCardBean.getAudio(), 1, typeCardBean.isOnlyImageOrVideo(false));
                    } else {
                        itemView.autoPlayAudio(typeCardBean.getBack_audio(), 2, typeCardBean.isOnlyImageOrVideo(true));
                    }
                } else {
                    itemView.autoPlayAudio(typeCardBean.getAudio(), 1, typeCardBean.isOnlyImageOrVideo(false));
                }
            }
        }
    }



    private void initFlipViews(View itemView) {
        // Resolved for each card because the slot changes every time a card is shown.
        ll_card_front = (RelativeLayout) itemView.findViewById(R.id.front_card_item);
        ll_card_back = (RelativeLayout) itemView.findViewById(R.id.back_card_item);

        // loadAnimator returns new sets, so each card gets its own animators and listeners.
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(MyApplication.getContext(), R.animator.card_out_h);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(MyApplication.getContext(), R.animator.card_in_h);

        // When the flip starts, the arriving face is made visible and the panel listener is
        // removed, so the panel reports no swipe or tap mid-flip. This branch expects mIsShowBack
        // to still describe the face being left.
        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!mIsShowBack) {
                    ll_card_back.setVisibility(View.VISIBLE);
                    cardSlidePanel.setCardSwitchListener(null);
                } else if (mIsShowBack) {
                    ll_card_front.setVisibility(View.VISIBLE); //背面显示
                    cardSlidePanel.setCardSwitchListener(null);
                }
            }
        });
        // At the end, the flag already names the face now up. Reaching the back hides the front,
        // and the listener goes back on in both cases.
        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mIsShowBack) {
                    cardSlidePanel.setCardSwitchListener(null);
                    ll_card_front.setVisibility(View.GONE);
                    ll_card_back.setVisibility(View.VISIBLE);
                    cardSlidePanel.setCardSwitchListener(switchListener);
                } else if (!mIsShowBack) {
                    cardSlidePanel.setCardSwitchListener(null);
                    ll_card_front.setVisibility(View.VISIBLE);
                    cardSlidePanel.setCardSwitchListener(switchListener);
                }
            }
        });
        // A large camera distance keeps the 3D rotation from distorting. On a density-3 screen the
        // value is 8000 x 3 x 2 = 48000.
        float distance = 8000 * getActivity().getResources().getDisplayMetrics().density;
        ll_card_front.setCameraDistance(distance * 2);
        ll_card_back.setCameraDistance(distance * 2);
    }

    private void flipAction() {
        // Only cards with back content flip. The package's inversion flag, 0 when its row is
        // missing, decides which audio each face plays.
        if (typeCardBean != null && typeCardBean.hasBackContent()) {
            List<PackageBean> list = packageBeanDao.queryBuilder()
                    .where(PackageBeanDao.Properties.Package_uuid.eq(typeCardBean.getPackage_uuid()))
                    .list();
            int inversion = 0;
            if (list.size() != 0) {
                inversion = list.get(0).getInversion();
            }
            // Front to back: the front rotates out, the back rotates in, and the panel listener is
            // detached for the flip. The flag is toggled only after both sets have started.
            if (!mIsShowBack) {
                mRightOutSet.setTarget(ll_card_front);
                mLeftInSet.setTarget(ll_card_back);
                cardSlidePanel.setCardSwitchListener(null);
                mRightOutSet.start();
                mLeftInSet.start();
                mIsShowBack = true;
                showCheckImage();

                if (Settings.isAudioAutoPlay()) {


                    // On the back, a two-way card plays the back audio in its forward half and the
                    // front audio in its reverse half. A one-way card plays the back audio.
                    if (inversion == 1) {
                        //获取一次正向，一次反向
                        if (typeCardBean.getInversion_period() == 0) {
                            itemView.autoPlayAudio(typeCardBean.getBack_audio(), 2, typeCardBean.isOnlyImageOrVideo(true));
                        } else {
                            itemView.autoPlayAudio(typeCardBean.getAudio(), 2, typeCardBean.isOnlyImageOrVideo(false));
                        }
                    } else {
                        itemView.autoPlayAudio(typeCardBean.getBack_audio(), 2, typeCardBean.isOnlyImageOrVideo(true));
                    }

                }
            } else {
                // Back to front repeats the steps above with the targets swapped.
                mRightOutSet.setTarget(ll_card_back);
                mLeftInSet.setTarget(ll_card_front);
                cardSlidePanel.setCardSwitchListener(null);
                mRightOutSet.start();
                mLeftInSet.start();
                mIsShowBack = false;
                showCheckImage();
                if (Settings.isAudioAutoPlay()) {

                    // On the front the choice reverses: the forward half plays the front audio and
                    // the reverse half plays the back audio.
                    if (inversion == 1) {
                        //获取一次正向，一次反向
                        if (typeCardBean.getInversion_period() == 0) {
                            itemView.autoPlayAudio(typeCardBean.getAudio(), 1, typeCardBean.isOnlyImageOrVideo(false));
                        } else {
                            itemView.autoPlayAudio(typeCardBean.getBack_audio(), 1, typeCardBean.isOnlyImageOrVideo(true));
                        }
                    } else {
                        itemView.autoPlayAudio(typeCardBean.getAudio(), 1, typeCardBean.isOnlyImageOrVideo(false));
                    }

                }
            }
        }
    }

    private void showCheckImage() {
        // Picks the overlay for the face now up. An image with text uses the small overlay, an
        // image alone uses the full one, and no image leaves both hidden. For example, a back with
        // imageBack set and empty content shows the full overlay.
        if (mIsShowBack) {
            cardItemFlCheck.setVisibility(View.GONE);
            cardItemFlCheckSmall.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(imageBack) && !TextUtils.isEmpty(content)) {
                cardItemFlCheckSmall.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(imageBack) && TextUtils.isEmpty(content)) {
                cardItemFlCheck.setVisibility(View.VISIBLE);
            }
        } else {
            cardItemFlCheck.setVisibility(View.GONE);
            cardItemFlCheckSmall.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(image) && !TextUtils.isEmpty(title)) {
                cardItemFlCheckSmall.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(image) && TextUtils.isEmpty(title)) {
                cardItemFlCheck.setVisibility(View.VISIBLE);
            }
        }


        // Listeners are set again on each call. A long press opens the image of the face now up,
        // and a tap flips the card like a card tap.
        cardItemFlCheckSmall.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                if (mIsShowBack) {
                    intent.putExtra("localImage", "");
                    intent.putExtra("image", imageBack);
                } else {
                    intent.putExtra("localImage", "");
                    intent.putExtra("image", image);
                }
                getActivity().startActivity(intent);
                return true;
            }
        });

        cardItemFlCheckSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipAction();
            }
        });

        cardItemFlCheck.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                if (mIsShowBack) {
                    intent.putExtra("localImage", "");
                    intent.putExtra("image", imageBack);
                } else {
                    intent.putExtra("localImage", "");
                    intent.putExtra("image", image);
                }
                getActivity().startActivity(intent);
                return true;
            }
        });

        cardItemFlCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipAction();
            }
        });

    }

    /**
     * Queue position of the card opened for editing; onResume uses it to pick the slot to redraw.
     */
    private int changeCardIndex;
    private CardBean changeCard;

    /**
     * 上下左右滑动动作
     *
     * @param index
     * @param type
     */
    public void slideType(int index, int type) {
        // Applies one review action to the card at index. The clone is taken before any field
        // changes and serves as the undo snapshot; if cloning fails, the previous snapshot stays.
        final CardBean cardBean = dataList.get(index);
        try {
            //slideType 方法之前赋值 lastCardBean  此时是 cardBean 的复制
            lastCardBean = (CardBean) cardBean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // finish_period counts the stages already passed.
        int active_period = cardBean.getFinish_period();
        //1.检查卡包类型
        List<PackageBean> list1 = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list();
        int inversion;
        int stap_period = 0;
        // stap_period is the two-way phase and is read only for packages with inversion 1. Zero
        // means the forward half; any other value means the reverse half.
        if (list1.size() != 0) {
            inversion = list1.get(0).getInversion();
            if (inversion == 1) {
                stap_period = cardBean.getInversion_period();
            }
        } else {
            inversion = 0;
        }

        // After an edit, onResume reloaded the edited row into typeCardBean. Its title and content
        // are copied here because cardBeanDao.update below writes the whole queue object, whose
        // texts predate the edit. The flag is cleared so the copy happens once.
        if (typeCardBean != null && typeCardBean.getCard_uuid().equals(cardBean.getCard_uuid()) && isChangeCard) {
            cardBean.setTitle(typeCardBean.getTitle());
            cardBean.setContent(typeCardBean.getContent());
            isChangeCard = false;
        }

        if (type == SWIPE_UP) {//上滑正确
            //1.获取总的周期
            int all_period = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
            //2.判断卡包类型
            if (inversion == 0) {//正向卡包
                // One-way package: advance one stage and stamp the time in seconds. For example,
                // finish_period 4 with 5 stages becomes 5, which equals all_period, so the card is
                // finished (status 2), with show type 9 for DIY packages and 10 otherwise.
                cardBean.setFinish_period(active_period + 1);
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                if (active_period + 1 == all_period) {
                    cardBean.setCard_status(2);
                    if (CommonUtil.isDIY(cardBean) == 1) {
                        cardBean.setShow_type(9);
                    } else {
                        cardBean.setShow_type(10);
                    }
                }
            } else {//双向卡包
                // Two-way package: a forward success only opens the reverse half and stamps
                // today's start in seconds, leaving progress as it was. The reverse success then
                // advances the stage and returns to the forward half. Each stage therefore takes
                // two upward swipes, e.g. stage 2, then reverse, then stage 3.
                if (stap_period == 0) {//双向卡包正向学习
                    //向上滑动反向周期加一,反向开始时间改变,进度不变
                    cardBean.setInversion_period(1);
                    cardBean.setInversion_time((int) (TimeUtil.timeToDay(System.currentTimeMillis()) / 1000));
                } else {
                    //双向卡包反向
                    cardBean.setFinish_period(active_period + 1);
                    cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                    cardBean.setInversion_period(0);
                    if (active_period + 1 == all_period) {
                        cardBean.setCard_status(2);
                        if (CommonUtil.isDIY(cardBean) == 1) {
                            cardBean.setShow_type(9);
                        } else {
                            cardBean.setShow_type(10);
                        }
                    }
                }
            }
            // Code 3 marks an upward swipe in the learn record.
            upSlipOrReturn(cardBean, all_period, "3");
        } else if (type == SWIPE_RIGHT) {
            //右滑
            cardBean.setFinish_period(active_period);
            // Postpone: progress stays, finish_at is untouched, and review_sequence becomes now in
            // seconds. getReviewCardList sorts by this value in ascending order, so the card moves
            // behind cards with smaller values. The action is recorded as code 11.
            cardBean.setReview_sequence((int) (System.currentTimeMillis() / 1000));
            rightSlipOrReturn(cardBean, active_period, "11");
        } else if (type == CLICK_ERROR) {
            //错误
            if (active_period > 0) {
                // Wrong: drop one stage, but not below 0; 3 becomes 2 and 0 stays 0. The action is
                // recorded as 8,1, and no package check follows.
                active_period = active_period - 1;
            }
            cardBean.setFinish_period(active_period);
            cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
            rightSlipOrReturn(cardBean, active_period, "8,1");
        } else if (type == CLICK_CORRECT) {
            //正确 
            cardBean.setFinish_period(active_period + 1);
            // Right button: the same as a one-way upward swipe whatever the package's inversion
            // flag, and the two-way phase is not touched. The action is recorded as 8,2.
            cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
            int all_period = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
            if (active_period + 1 == all_period) {
                cardBean.setCard_status(2);
                if (CommonUtil.isDIY(cardBean) == 1) {
                    cardBean.setShow_type(9);
                } else {
                    cardBean.setShow_type(10);
                }
            }
            upSlipOrReturn(cardBean, all_period, "8,2");
        }
    }

    /**
     * Clone of the last scored card, taken before its change. Undo hands it to the panel, and when
     * it comes back through the slip methods it is written back.
     */
    private CardBean lastCardBean;
    private String imageBack;
    private CardBean typeCardBean;
    private CardItemView itemView;
    /**
     * Number of undos minus one, starting at -1. onShow and onResume add index + indexCarditem + 1
     * to find a slot.
     */
    public int indexCarditem = -1;
    /**
     * True from opening the edit screen until slideType copies the edited texts.
     */
    private boolean isChangeCard = false;
    private String title;
    private String content;
    /**
     * Set after the last card vanishes and by returnLast; it blocks audio auto-play in
     * initTypeBean.
     */
    private boolean isEndCard;
    /**
     * Uuid of an edited card waiting for onResume; null when there is none.
     */
    private String id = null;
    private String image;


    private void setReturnOnClick() {
        cardTopLayoutIbReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returnlast decides whether an undo is possible. Only then is the slot mapping
                // shifted by one and the restored snapshot made the shown card.
                if (cardSlidePanel.Returnlast(CardSlideFragment.this, lastCardBean)) {
                    indexCarditem++;
                    typeCardBean = lastCardBean;
                    initTypeBean();
                }
            }
        });
    }

    public void returnLast() {
        // Undo from the finish screen: the finish screen goes away and the more button returns.
        // isEndCard stays true, so audio does not auto-play.
        viewStubReviewFinish.setVisibility(View.GONE);
        cardTopLayoutIbMore.setVisibility(View.VISIBLE);
        isEndCard = true;
    }

    /**
     * 右滑或错误
     */
    public void rightSlipOrReturn(CardBean cardBean, int active_period, String code) {
        // The card is saved first. The branch compares object identity, so it is an undo only when
        // the snapshot object itself comes back; then both queues get the snapshot and the
        // previous learn record is restored instead of a new one being written.
        cardBeanDao.update(cardBean);
        if (cardBean == lastCardBean) {
            dataListReturn();
            saveCardLearn(cardBean, lastCardBean.getFinish_period(), code, "return");
        } else {
            saveCardLearn(cardBean, active_period, code, "normal");
        }
    }

    /**
     * 上滑或正确
     */
    public void upSlipOrReturn(CardBean cardBean, int all_period, String code) {
        // Works like rightSlipOrReturn, then re-checks the package state with the card's new
        // stage.
        cardBeanDao.update(cardBean);
        if (cardBean == lastCardBean) {
            dataListReturn();
            saveCardLearn(lastCardBean, lastCardBean.getFinish_period(), code, "return");
        } else {
            saveCardLearn(cardBean, cardBean.getFinish_period(), code, "normal");
        }
        //判断学习进度
        packageIsFinish(cardBean.getPackage_uuid(), all_period, cardBean.getFinish_period());
    }

    /**
     * 恢复数据列表
     */
    private void dataListReturn() {
        // Puts the snapshot back at every position with its uuid, in both the fragment's queue and
        // the panel's. The loop runs over the fragment's length and indexes the panel's list with
        // the same i.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getCard_uuid().equals(lastCardBean.getCard_uuid())) {
                dataList.set(i, lastCardBean);
            }
            if (cardSlidePanel.dataList.get(i).getCard_uuid().equals(lastCardBean.getCard_uuid())) {
                cardSlidePanel.dataList.set(i, lastCardBean);
            }
        }
    }

    /**
     * 判断卡包完成状态
     */
    private void packageIsFinish(String package_uuid, int all_period, int active_period) {
        // Finishing a card's last stage can finish its package. That happens when no open card is
        // left (status 0 or 1, not ignored, draft 0, up type not 5) and at least one non-ignored
        // card has status 2; the package then gets status 3. Any other stage moves a status-3
        // package back to 2. Both changes set isUpdate to 1 and rank_number to now in seconds.
        if (all_period == active_period) {//如果已经该卡片完成，则需要去数据库查询其他卡片
            // An empty package uuid skips the check.
            if (!TextUtils.isEmpty(package_uuid)) {
                // greenDAO joins each where and the whereOr group with AND, so this lists only the
                // open cards.
                List<CardBean> list = cardBeanDao.queryBuilder()
                        .where(CardBeanDao.Properties.Package_uuid.eq(package_uuid))//卡片包ID相同
                        .where(CardBeanDao.Properties.Ignore.eq(0))//卡片未被设置 忽略
                        .where(CardBeanDao.Properties.Draft.eq(0))//卡片未被删除
                        .where(CardBeanDao.Properties.CardUpType.notEq(5))
                        .whereOr(CardBeanDao.Properties.Card_status.eq(0), CardBeanDao.Properties.Card_status.eq(1))//卡片未学完的未完成
                        .list();
                List<CardBean> list2 = cardBeanDao.queryBuilder()
                        .where(CardBeanDao.Properties.Package_uuid.eq(package_uuid))//卡片包ID相同
                        .where(CardBeanDao.Properties.Ignore.eq(0))//卡片未被设置 忽略
                        .where(CardBeanDao.Properties.Card_status.eq(2))//卡片学完的都完成
                        .list();
                if (list.size() == 0 && list2.size() != 0) {//检查是否存在未学完的卡片
                    PackageBean packageBean = CommonUtil.getPackageBean(package_uuid);
                    if (packageBean != null) {
                        packageBean.setStatus(3);
                        packageBean.setIsUpdate(1);
                        packageBean.setRank_number(System.currentTimeMillis() / 1000);
                        packageBeanDao.update(packageBean);
                    }
                }
            }
        } else {
            PackageBean packageBean = CommonUtil.getPackageBean(package_uuid);
            if (packageBean != null && packageBean.getStatus() == 3) {
                packageBean.setStatus(2);
                packageBean.setIsUpdate(1);
                packageBean.setRank_number(System.currentTimeMillis() / 1000);
                packageBeanDao.update(packageBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The help button shows the help layer and tapping the layer hides it. The mask gets a
        // fade-out, is hidden, and closes both more popups.
        switch (v.getId()) {
            case R.id.fragment_card_slide_ib_help:
                flHelp.setVisibility(View.VISIBLE);
                break;
            case R.id.fragment_card_slide_fl_help:
                flHelp.setVisibility(View.GONE);
                break;
            case R.id.fragment_card_slide_fl_mask:
                Animation verticalout = AnimationUtils.loadAnimation(getActivity(), R.anim.review_popup_out);
                flMask.setAnimation(verticalout);
                flMask.setVisibility(View.GONE);
                closeSelfMorePopup();
                closeShopMorePopup();
                break;
            case R.id.fragment_card_slide_bt_back:
                closeFragment();

                break;
        }
    }

    public void closeFragment() {
        // Above API 19 the exit animation runs and finishes the activity when it ends; older
        // versions finish at once.
        if (Build.VERSION.SDK_INT > 19) {
            exitAnimation();
        } else {
            getActivity().finish();
        }
    }

    // 展示店铺/发现卡包 卡片详情弹窗
    private void showShopMorePopup(final CardBean cardBean) {
        // Builds the more popup for store and discovery packages at the top right, 10dp and 40dp
        // in. Hide, feedback and finish go to MorePopupClick; model switches the theme by
        // finishing the activity; review opens the vertical list of the queue.
        View shopMoreView = View.inflate(getActivity(), R.layout.popup_slide_more_shop, null);
        shopMorePopup = new PopupWindow(shopMoreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The popup is placed using a freshly inflated copy of the fragment layout as its parent
        // view.
        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_card_slide, null);
        shopMorePopup.setAnimationStyle(R.style.reviewPopup);
        shopMorePopup.showAtLocation(rootview, Gravity.TOP | Gravity.RIGHT, UiUtil.dip2px(10), UiUtil.dip2px(40));

        TextView tvHide = (TextView) shopMoreView.findViewById(R.id.popup_slide_more_shop_tv_hide);
        TextView tvFeedBack = (TextView) shopMoreView.findViewById(R.id.popup_slide_more_shop_tv_feedback);
        TextView tvFinish = (TextView) shopMoreView.findViewById(R.id.popup_slide_more_shop_tv_finish);
        TextView tvModel = (TextView) shopMoreView.findViewById(R.id.popup_slide_more_shop_tv_model);
        TextView tvReview = (TextView) shopMoreView.findViewById(R.id.popup_slide_more_shop_tv_review);

        // 按钮点击事件
        tvHide.setOnClickListener(new MorePopupClick(cardBean));
        tvFeedBack.setOnClickListener(new MorePopupClick(cardBean));
        tvFinish.setOnClickListener(new MorePopupClick(cardBean));
        tvModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                closeShopMorePopup();
                // The choice follows the current default night mode: if it is not night, switch to
                // night; if it is night, switch to day.
                if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                    setNightModel();
                } else {
                    setDayModel();
                }
            }
        });
        tvReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerticalReviewDialog dialog = new VerticalReviewDialog(getActivity(), (ArrayList<CardBean>) dataList);
                dialog.setFragment(CardSlideFragment.this);
                dialog.showBackGrounp();
                closeShopMorePopup();
            }
        });
    }

    private void closeShopMorePopup() {
        if (shopMorePopup != null) {
            shopMorePopup.dismiss();

        }
    }

    private void closeSelfMorePopup() {
        if (selfMorePopup != null) {
            selfMorePopup.dismiss();
        }
    }

    CardLearnPeriod lastCardLearn;

    //页面模式
    private void setNightModel() {
        // Both theme methods store only the View_Model_Change and View_Model flags, set
        // HomeReviewActivity.isPackageIn when its packLearnNumber is non-empty, and finish the
        // activity. No theme is applied here.
        SharePrePUtil.putBoolean("View_Model_Change", true);
        SharePrePUtil.putBoolean("View_Model", true);
        if (HomeReviewActivity.packLearnNumber != null && HomeReviewActivity.packLearnNumber.length() > 0) {
            HomeReviewActivity.isPackageIn = true;
        }
        getActivity().finish();
    }

    private void setDayModel() {
        SharePrePUtil.putBoolean("View_Model_Change", true);
        SharePrePUtil.putBoolean("View_Model", false);
        if (HomeReviewActivity.packLearnNumber != null && HomeReviewActivity.packLearnNumber.length() > 0) {
            HomeReviewActivity.isPackageIn = true;
        }
        getActivity().finish();
    }

    // 展示自制卡包 卡片详情弹窗
    private void showSelfMorePopup(final CardBean cardBean, final int index) {
        // The same popup as the store one, but for self-made packages; it has an edit entry that
        // carries the card's queue index instead of feedback.
        View selfMoreView = View.inflate(getActivity(), R.layout.popup_slide_more_self, null);
        selfMorePopup = new PopupWindow(selfMoreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_card_slide, null);
        selfMorePopup.setAnimationStyle(R.style.reviewPopup);
        selfMorePopup.showAtLocation(rootview, Gravity.TOP | Gravity.RIGHT, UiUtil.dip2px(10), UiUtil.dip2px(40));
        TextView tvHide = (TextView) selfMoreView.findViewById(R.id.popup_slide_more_self_tv_hide);
        TextView tvEdit = (TextView) selfMoreView.findViewById(R.id.popup_slide_more_self_tv_edit);
        TextView tvFinish = (TextView) selfMoreView.findViewById(R.id.popup_slide_more_self_tv_finish);
        TextView tvModel = (TextView) selfMoreView.findViewById(R.id.popup_slide_more_self_view_model);
        TextView tvReview = (TextView) selfMoreView.findViewById(R.id.popup_slide_more_self_view_review);
        // 按钮点击事件

        tvHide.setOnClickListener(new MorePopupClick(cardBean));
        tvEdit.setOnClickListener(new MorePopupClick(cardBean, index));
        tvFinish.setOnClickListener(new MorePopupClick(cardBean));
        tvModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSelfMorePopup();
                if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                    setNightModel();
                } else {
                    setDayModel();
                }
            }
        });
        tvReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerticalReviewDialog dialog = new VerticalReviewDialog(getActivity(), (ArrayList<CardBean>) dataList);
                dialog.setFragment(CardSlideFragment.this);
                dialog.showBackGrounp();
                closeSelfMorePopup();
            }
        });

    }

    /**
     * 设置点击事件
     */
    public MorePopupClick setPopupClick() {
        // Listener bound to the shown card, for dialogs built elsewhere; its index stays 0.
        return new MorePopupClick(typeCardBean);
    }

    public MorePopupClick setPopupClickByIndex() {
        // Finds the shown card's position by uuid for the edit action; returns 0 when the card is
        // not in the queue.
        int index = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (TextUtils.equals(dataList.get(i).getCard_uuid(), typeCardBean.getCard_uuid())) {
                index = i;
                break;
            }
        }
        return new MorePopupClick(typeCardBean, index);
    }

    public int isDiyPackage() {
        // DIY flag of the shown card's package, or NOT_DIY when the package has no local row. A
        // card must be shown.
        List<PackageBean> list = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Package_uuid.eq(typeCardBean.getPackage_uuid())).list();
        if (list != null && list.size() > 0) {
            return list.get(0).getDIY();
        }
        return NOT_DIY;
    }

    // 展示卡片浏览弹窗
    private void showProgressPopup_v2(CardBean cardBean_popup, int index) {
        // Full-screen progress popup for one card. It shows the memory curve of the card's period
        // id with the stage reached, plus change-curve, restart and quit actions.
        CardBean cardBean = cardBean_popup;

        View progressView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_progress_card_item_v2, null, false);

        progressPopup = new PopupWindow(progressView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_package_detailed, null, false);
        progressPopup.setAnimationStyle(R.style.reviewPopup);
        progressPopup.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        int finish_period = cardBean.getFinish_period();
        int card_period_id = cardBean.getCard_period_id();

        TextView changeView = (TextView) progressView.findViewById(R.id.popup_progress_card_v2_curve_tv_change);
        TextView nameView = (TextView) progressView.findViewById(R.id.popup_progress_card_v2_curve_tv_name);
        ImageView closeView = (ImageView) progressView.findViewById(R.id.popup_progress_card_v2_curve_iv_close);
        TextView quiteView = (TextView) progressView.findViewById(R.id.popup_progress_card_v2_tv_quite);
        TextView restartView = (TextView) progressView.findViewById(R.id.popup_progress_card_v2_tv_restart);
        MemoryPanel memoryPanel = (MemoryPanel) progressView.findViewById(R.id.popup_progress_card_v2_curve_memory_panel);

        List<MemoryCurveBean> memoryCurveBeanList = memoryCurveBeanDao.queryBuilder()
                .where(MemoryCurveBeanDao.Properties.PeriodId.eq(card_period_id)).list();
        // Without a stored curve, the name and the panel stay empty.
        if (memoryCurveBeanList.size() != 0) {
            MemoryCurveBean memoryCurveBean = memoryCurveBeanList.get(0);
            nameView.setText(memoryCurveBean.getTitle());
            int[] periodArray = CommonUtil.stringToArray(memoryCurveBean.getRawValue());
            memoryPanel.setScore(periodArray, finish_period);
        }

        // The slot here is index % 4, without the undo shift that onShow applies.
        switch (index % 4) {
            case 0:
                itemView = cardItemView1;
                break;
            case 1:
                itemView = cardItemView2;
                break;
            case 2:
                itemView = cardItemView3;
                break;
            case 3:
                itemView = cardItemView4;
                break;
        }

        periodCircle = (PeriodCircle) itemView.findViewById(R.id.card_item_period_circle);
        periodCircleBack = (PeriodCircle) itemView.findViewById(R.id.card_item_period_circle_back);
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Change opens the memory settings with the card's row id and its queue position,
                // then closes the popup.
                Intent intent = new Intent(getActivity(), MemorySettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", cardBean.getId());
                bundle.putInt("position", index);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                // 关闭进度弹窗
                flMask.setVisibility(View.GONE);
                progressPopup.dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭进度弹窗
                flMask.setVisibility(View.GONE);
                progressPopup.dismiss();
            }
        });

        // Restart is hidden for a card still at stage 0.
        if (finish_period == 0) {
            restartView.setVisibility(View.GONE);
        } else {
            restartView.setVisibility(View.VISIBLE);
            restartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restart resets the stage and the two-way phase, stamps now, saves, empties
                    // both progress rings and writes a learn record with action 9.
                    cardBean.setFinish_period(0);

                    cardBean.setInversion_period(0);
                    cardBean.setInversion_time(0);

                    cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                    cardBeanDao.update(cardBean);
                    periodCircle.setData(8, 0);
                    periodCircleBack.setData(8, 0);

                    changeCardLearnPeriod(cardBean);
                    // 关闭进度弹窗
                    flMask.setVisibility(View.GONE);
                    progressPopup.dismiss();
                }
            });
        }
        quiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭进度弹窗
                progressPopup.dismiss();

                // Quit asks first. Confirming resets status, stage and phase, sets show type 1 for
                // DIY or 5 otherwise, saves, swipes the card away to the left and marks the learn
                // record with isSync 3.
                DeleteCardDialog quitLearningDialog = new DeleteCardDialog(getActivity());
                quitLearningDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardBean.setCard_status(0);
                        cardBean.setFinish_period(0);

                        cardBean.setInversion_period(0);
                        cardBean.setInversion_time(0);

                        if (CommonUtil.isDIY(cardBean) == 1) {
                            cardBean.setShow_type(1);
                        } else {
                            cardBean.setShow_type(5);
                        }
                        //永久移出待复习
                        cardBeanDao.update(cardBean);

                        cardSlidePanel.leftAnimation();
                        changeCardPeriod(cardBean);
                        quitLearningDialog.dismiss();
                    }
                });
                flMask.setVisibility(View.GONE);
                quitLearningDialog.initDeleteText();
                quitLearningDialog.show();
            }
        });
    }

    //退出学习
    public void quitLearning() {
        // Quit for the shown card, reached from the more dialog. Open popups and dialogs are
        // closed before the confirmation, which applies the same reset as the progress popup's
        // quit action.
        final CardBean cardBean = typeCardBean;
        if ((progressPopup != null) && progressPopup.isShowing()) {
            progressPopup.dismiss();
        }
        dismissReviewMoreDialog();
        dismissVerticalReviewDialog();
        DeleteCardDialog quitLearningDialog = new DeleteCardDialog(getActivity());
        quitLearningDialog.setComfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cardBean.setCard_status(0);
                cardBean.setFinish_period(0);

                cardBean.setInversion_period(0);
                cardBean.setInversion_time(0);

                if (CommonUtil.isDIY(cardBean) == 1) {
                    cardBean.setShow_type(1);
                } else {
                    cardBean.setShow_type(5);
                }
                //永久移出待复习
                cardBeanDao.update(cardBean);
                cardSlidePanel.leftAnimation();
                changeCardPeriod(cardBean);
                quitLearningDialog.dismiss();
            }
        });
        flMask.setVisibility(View.GONE);
        quitLearningDialog.initDeleteText();
        quitLearningDialog.show();
    }

    //重新学习
    public void restartLearn() {
        // Restart for the shown card: resets the stage and the two-way phase, stamps now and
        // saves. The rings are reset only when showProgressPopup_v2 has set them, and the learn
        // record gets action 9.
        dismissReviewMoreDialog();
        CardBean cardBean = typeCardBean;
        cardBean.setFinish_period(0);
        cardBean.setInversion_period(0);
        cardBean.setInversion_time(0);
        cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
        cardBeanDao.update(cardBean);
        if (periodCircle != null && periodCircleBack != null && flMask != null) {
            periodCircle.setData(8, 0);
            periodCircleBack.setData(8, 0);
            flMask.setVisibility(View.GONE);
        }
        changeCardLearnPeriod(cardBean);
        if ((progressPopup != null) && progressPopup.isShowing()) {
            progressPopup.dismiss();
        }
    }

    public void dismissReviewMoreDialog() {
        // Also hides the mask. It expects initView to have run, because flMask is set there.
        if (mReviewMoreDialog != null && mReviewMoreDialog.isShowing()) mReviewMoreDialog.dismiss();
        flMask.setVisibility(View.GONE);
    }

    private void dismissVerticalReviewDialog() {
        // Closes the more dialog opened from inside the vertical list, but only while that list
        // reports it is loading.
        if (mVerticalReviewDialog != null && mVerticalReviewDialog.isLoading()) {
            ReviewMoreDialog verticalReviewDialog = mVerticalReviewDialog.getReviewDialog();
            if (verticalReviewDialog != null && verticalReviewDialog.isShowing()) {
                verticalReviewDialog.dismiss();
            }
        }
    }

    /**
     * Feedback for packages with a package_type: fetches the version number using the stored
     * access token, then opens the feedback page with it. An unsuccessful response, an empty body
     * or a failed call opens nothing.
     */
    private void getCHENPackageVersion(String packageUuid, final String packageName, final String cardId, final String packageId, final String cardName) {
        RetroUtil.getMemoryService()
                .getDictionaryVersion_no((String) SharePrePUtil.readLoginInfo().get("access_token"), packageUuid)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        DictionaryPackageVersionBean dictionaryPackageVersionBean = GsonUtil.parseJsonWithGson(response.body().toString(), DictionaryPackageVersionBean.class);
                        // 跳转到意见反馈页
                        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                        intent.putExtra("feedbackType", "3");
                        intent.putExtra("cardId", cardId);
                        intent.putExtra("packageId", packageId);
                        intent.putExtra("packageVersionNo", String.valueOf(dictionaryPackageVersionBean.getData().getVersion_no()));
                        intent.putExtra("packageName", packageName);
                        intent.putExtra("cardName", cardName);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    /**
     * 保存进度
     * cardBean:
     * active_period:
     * code:复习动作
     * code = "11";   //右滑
     * code = "8,1";  //左滑错误
     * code = "8,2";  //左滑正确
     * code = "3";    //上滑正确
     * rollback 按钮标识 轮询保存数据的线程
     */
    private void saveCardLearn(CardBean cardBean, int active_period, String code, String rollback) {
        // Falls back to version 1 when the card's package row is not stored locally.
        int package_version_no = 1;
        // The package row supplies the version number stored with the record.
        if (packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
            package_version_no = packageBeanDao.queryBuilder()
                    .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0).getVersion_no();

        }
        // One learn record per card uuid; the first match is used.
        List<CardLearnPeriod> list = cardLearnPeriodDao.queryBuilder()
                .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                .list();
        // No record yet: a new one is filled from the card and marked as first created. A normal
        // save keeps a clone in lastCardLearn before the insert, so an undo knows to delete the
        // record rather than restore it.
        if (list.size() == 0) {
            CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
            cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
            cardLearnPeriod.setReview_action(code);
            cardLearnPeriod.setFinish_period(active_period);
            cardLearnPeriod.setPackage_learn_times(0);

            cardLearnPeriod.setPackage_version_no(package_version_no);
            cardLearnPeriod.setFristCreate(true);

            // is_finished mirrors status 2, a missing add way is stored as 0, and every save here
            // sets isSync to 2.
            if (cardBean.getCard_status() == 2) {
                cardLearnPeriod.setIs_finished(1);
            } else {
                cardLearnPeriod.setIs_finished(0);
            }
            //加入方式
            if (cardBean.getAddWay() == null) {
                cardLearnPeriod.setAdd_way(0);
            } else {
                cardLearnPeriod.setAdd_way(cardBean.getAddWay());
            }
            cardLearnPeriod.setIsSync(2);
            // rollback  是保存学习数据 和回退后的轮询接口的符号
            // lastCardLearn 是保存回退后轮询接口时的数据对象。 相当于一开始保存数据后，马上会走 return 分支。。。
            if (rollback.equals("normal")) {
                try {
                    lastCardLearn = (CardLearnPeriod) cardLearnPeriod.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else {
            CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder()
                    .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                    .list().get(0);
            // Undo with a snapshot: a first-created snapshot deletes the record when the snapshot
            // carries a key, and is then marked as not first. Otherwise the snapshot's values are
            // written back. The values passed in are not used.
            if (rollback.equals("return") && lastCardLearn != null) {
                if (lastCardLearn.getFristCreate()) {
                    if (cardLearnPeriodDao.hasKey(lastCardLearn)) {
                        cardLearnPeriodDao.delete(lastCardLearn);
                    }
                    lastCardLearn.setFristCreate(false);
                } else {
                    cardLearnPeriodDao.update(lastCardLearn);
                }
                return;
            }
            // Normal save: the record is cloned before it changes, and that clone is what an undo
            // writes back. A return call without a snapshot falls through and saves like a normal
            // one, but takes no snapshot.
            if (rollback.equals("normal")) {
                try {
                    lastCardLearn = (CardLearnPeriod) cardLearnPeriod.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
            cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
            cardLearnPeriod.setReview_action(code);
            cardLearnPeriod.setFinish_period(active_period);
            cardLearnPeriod.setPackage_learn_times(0);

            cardLearnPeriod.setPackage_version_no(package_version_no);
            cardLearnPeriod.setFristCreate(false);

            if (cardBean.getCard_status() == 2) {
                cardLearnPeriod.setIs_finished(1);
            } else {
                cardLearnPeriod.setIs_finished(0);
            }
            //加入方式
            if (cardBean.getAddWay() == null) {
                cardLearnPeriod.setAdd_way(0);
            } else {
                cardLearnPeriod.setAdd_way(cardBean.getAddWay());
            }
            cardLearnPeriod.setIsSync(2);
            cardLearnPeriodDao.update(cardLearnPeriod);
        }
    }

    /**
     * 更改卡片周期ID
     */
    private void changeCardPeriod(CardBean cardBean) {
        // After quitting, marks the card's learn record with isSync 3. When no record exists, it
        // creates one holding only the uuid and add way.
        List<CardLearnPeriod> list = cardLearnPeriodDao.queryBuilder()
                .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                .list();
        if (list.size() == 0) {
            CardLearnPeriod learnPeriod = new CardLearnPeriod();
            learnPeriod.setCard_uuid(cardBean.getCard_uuid());
            //加入方式
            if (cardBean.getAddWay() == null) {
                learnPeriod.setAdd_way(0);
            } else {
                learnPeriod.setAdd_way(cardBean.getAddWay());
            }
            learnPeriod.setIsSync(3);
            cardLearnPeriodDao.insert(learnPeriod);
        } else {
            CardLearnPeriod learnPeriod = cardLearnPeriodDao.queryBuilder()
                    .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                    .list().get(0);
            //加入方式
            if (cardBean.getAddWay() == null) {
                learnPeriod.setAdd_way(0);
            } else {
                learnPeriod.setAdd_way(cardBean.getAddWay());
            }
            learnPeriod.setIsSync(3);
            cardLearnPeriodDao.update(learnPeriod);
        }
    }

    /**
     * 保存周期ID
     */
    private void changeCardLearnPeriod(CardBean cardBean) {
        // Writes a restart into the card's learn record: action 9, the card's current stage,
        // is_finished 0 and isSync 2, creating the record if needed. No undo snapshot is taken,
        // and a null card is only logged.
        if (cardBean != null) {
            int package_version_no = 1;
            if (packageBeanDao.queryBuilder()
                    .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
                package_version_no = packageBeanDao.queryBuilder()
                        .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0).getVersion_no();

            }

            List<CardLearnPeriod> list = cardLearnPeriodDao.queryBuilder()
                    .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                    .list();
            if (list.size() == 0) {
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
                //加入方式
                if (cardBean.getAddWay() == null) {
                    cardLearnPeriod.setAdd_way(0);
                } else {
                    cardLearnPeriod.setAdd_way(cardBean.getAddWay());
                }
                cardLearnPeriod.setIsSync(2);
                cardLearnPeriodDao.insert(cardLearnPeriod);
            } else {

                CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder()
                        .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                        .list().get(0);

                cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                cardLearnPeriod.setReview_action("9");
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);

                cardLearnPeriod.setPackage_version_no(package_version_no);
                cardLearnPeriod.setIs_finished(0);
                //加入方式
                if (cardBean.getAddWay() == null) {
                    cardLearnPeriod.setAdd_way(0);
                } else {
                    cardLearnPeriod.setAdd_way(cardBean.getAddWay());
                }
                cardLearnPeriod.setIsSync(2);
                cardLearnPeriodDao.update(cardLearnPeriod);

            }
        } else {
            Log.i(TAG, "saveCardLearnPeriod: CardBean 为空" + cardBean);
        }
    }

    /**
     * 隐藏上传字段
     */
    private void hideCardPeriod(CardBean cardBean) {

        // Sets ignore on the card's learn record, creating one with uuid, package and add way when
        // none exists. isSync is left as it is.
        List<CardLearnPeriod> list = cardLearnPeriodDao.queryBuilder()
                .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                .list();
        if (list.size() == 0) {
            CardLearnPeriod learnPeriod = new CardLearnPeriod();
            learnPeriod.setCard_uuid(cardBean.getCard_uuid());
            learnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            //加入方式
            if (cardBean.getAddWay() == null) {
                learnPeriod.setAdd_way(0);
            } else {
                learnPeriod.setAdd_way(cardBean.getAddWay());
            }
            learnPeriod.setIgnore(1);
            cardLearnPeriodDao.insert(learnPeriod);
        } else {
            CardLearnPeriod learnPeriod = cardLearnPeriodDao.queryBuilder()
                    .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                    .list().get(0);
            //加入方式
            if (cardBean.getAddWay() == null) {
                learnPeriod.setAdd_way(0);
            } else {
                learnPeriod.setAdd_way(cardBean.getAddWay());
            }
            learnPeriod.setIgnore(1);
            learnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            cardLearnPeriodDao.update(learnPeriod);
        }
    }

    private void setData() {
        // The review count fills both the fake home counter and the menu badge.
        fakeHomeTvLearnedNum.setText(reviewNumber);
        fakeHomeTvLearningNum.setText(learningNumber);
        fakeHomeTvLearnNum.setText(learnNumber);
        tvMenuFakeHomeNum.setText(reviewNumber);

    }


    /**
     * Click handler shared by the more popups and the dialogs' card setting entries; the popup ids
     * and the card_setting ids lead to the same branches. The one-argument constructor leaves
     * index at 0.
     */
    public class MorePopupClick implements View.OnClickListener {
        private CardBean cardBean;
        private int index;

        public MorePopupClick(CardBean cardBean) {
            this.cardBean = cardBean;
        }

        public MorePopupClick(CardBean cardBean, int index) {
            this.cardBean = cardBean;
            this.index = index;

        }

        @Override
        public void onClick(View v) {
            // Open dialogs are closed first, whatever was clicked.
            dismissReviewMoreDialog();
            dismissVerticalReviewDialog();
            switch (v.getId()) {
                case R.id.popup_slide_more_self_tv_edit://自制卡包 编辑
                case R.id.card_setting_modify:
                    // Edit remembers the card and its index and sets isChangeCard. onPause then
                    // stores the uuid, and onResume redraws the card when the edit screen returns.
                    closeSelfMorePopup();
                    changeCard = cardBean;
                    changeCardIndex = index;
                    isChangeCard = true;
                    Intent intent_card = new Intent(getActivity(), EditCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", cardBean.getId());
                    intent_card.putExtras(bundle);
                    startActivity(intent_card);
                    break;
                case R.id.popup_slide_more_self_tv_hide://自制卡包 隐藏
                    // Hide sends the card off to the left and marks it ignored. The show type
                    // becomes 4 from status 0 or 3 from status 1; other statuses keep theirs.
                    cardSlidePanel.leftAnimation();
                    cardBean.setIgnore(1);
                    if (cardBean.getCard_status() == 0) {
                        cardBean.setShow_type(4);
                    } else if (cardBean.getCard_status() == 1) {
                        cardBean.setShow_type(3);
                    }
                    cardBeanDao.update(cardBean);

                    //永久移出待复习
                    hideCardPeriod(cardBean);
                    closeSelfMorePopup();
                    break;
                case R.id.popup_slide_more_shop_tv_hide://店铺/发现卡包 隐藏
                case R.id.card_setting_gone:
                    cardSlidePanel.leftAnimation();
                    cardBean.setIgnore(1);
                    if (cardBean.getCard_status() == 0) {
                        cardBean.setShow_type(4);
                    } else if (cardBean.getCard_status() == 1) {
                        cardBean.setShow_type(3);
                    }
                    cardBeanDao.update(cardBean);

                    //永久移出待复习
                    hideCardPeriod(cardBean);
                    closeShopMorePopup();
                    break;
                case R.id.popup_slide_more_self_tv_finish://自制卡包 卡包学完了
                    // Finish asks for confirmation in showFinishDialog.
                    closeSelfMorePopup();
                    showFinishDialog(cardBean);
                    break;
                case R.id.popup_slide_more_shop_tv_finish://店铺/发现卡包 卡包学完了
                case R.id.card_setting_learned:
                    closeShopMorePopup();
                    showFinishDialog(cardBean);
                    break;
                case R.id.popup_slide_more_shop_tv_feedback://店铺/发现卡包 举报
                case R.id.card_setting_feedback:
                    closeShopMorePopup();
                    // Feedback runs only when the package has a local row. A non-null, non-zero
                    // package_type fetches the version from the server first; otherwise the local
                    // version number is used.
                    String card_uuid = cardBean.getCard_uuid();
                    String package_uuid = cardBean.getPackage_uuid();
                    if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_uuid)).list().size() != 0) {
                        PackageBean packageBean = packageBeanDao.queryBuilder()
                                .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
                        if (packageBean.getPackage_type() != null && packageBean.getPackage_type() != 0) {
                            String packageName = String.valueOf(packageBeanDao.queryBuilder()
                                    .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0).getName());
                            getCHENPackageVersion(cardBean.getPackage_uuid(), packageName, card_uuid, package_uuid, cardBean.getTitle());
                        } else {
                            String package_version_no = String.valueOf(packageBeanDao.queryBuilder()
                                    .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0).getVersion_no());
                            String packageName = String.valueOf(packageBeanDao.queryBuilder()
                                    .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0).getName());
                            // 跳转到意见反馈页
                            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                            intent.putExtra("feedbackType", "3");
                            intent.putExtra("cardId", card_uuid);
                            intent.putExtra("packageId", package_uuid);
                            intent.putExtra("packageVersionNo", package_version_no);
                            intent.putExtra("packageName", packageName);
                            intent.putExtra("cardName", cardBean.getTitle());
                            startActivity(intent);
                        }
                    }
                    break;
            }
            // Every branch ends here: the mask gets the fade-out animation and the store popup is
            // closed.
            Animation verticalout = AnimationUtils.loadAnimation(getActivity(), R.anim.review_popup_out);
            flMask.setAnimation(verticalout);
            closeShopMorePopup();
        }
    }

    private void enterAnimation(final View view) {

        //进入引导
        if (SharePrePUtil.readGuide() == 5) {
            // Guide step 5: the guide layer covers the card. Tapping it flips the card and shows
            // the next hint, whose button stores step 7 and moves on to the image hint.
            if (viewStub.getParent() != null) {
                viewStub.inflate();
            }
            mainGuideSix = (FrameLayout) view.findViewById(R.id.main_guide_six);
            mainGuideSix.setVisibility(View.VISIBLE);
            guideBt7Know = (Button) view.findViewById(R.id.main_guide_seven_know);
            guideBt8KnowSmall = (Button) view.findViewById(R.id.main_guide_eight_know_small);
            guideBt8Know = (Button) view.findViewById(R.id.main_guide_eight_know);
            mainGuideSix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SharePrePUtil.readGuide() == 5) {
                        flipAction();
                        mainGuideSix.setBackgroundResource(R.drawable.guide_7);
                        guideBt7Know.setVisibility(View.VISIBLE);
                        guideBt7Know.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                guideBt7Know.setVisibility(View.GONE);
                                SharePrePUtil.saveGuide(7);
                                showCheckImageGuide();
                            }
                        });
                    }
                }
            });
        }
        // 页面起始位置设置为屏幕外顶部
        startY = UiUtil.getDisplayHeight();
        // The panel falls from one screen height above, overshoots 20dp past its rest and settles,
        // over 800ms. For example, a 1920px screen, a rest of 0 and 20dp as 60px give -1920, then
        // 60, then 0.
        endY = cardSlidePanel.getTranslationY();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(cardSlidePanel, "translationY", -startY, endY + UiUtil.dip2px(20), endY);
        translationY.setDuration(800);
        translationY.start();
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Loading waits for the drop-in to end and runs off the UI thread. initView then
                // runs on the UI thread, unless the fragment has lost its activity in the
                // meantime.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        getReviewCardList();
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initView(view);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The name bar slides from 0 to 238dp over 600ms, slowing as it goes.
        endY2 = UiUtil.dip2px(238);
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(homeName, "translationY", startY2, endY2);
        translationY2.setDuration(600);
        translationY2.setInterpolator(new DecelerateInterpolator(2.0F));
        translationY2.start();

    }

    public void exitAnimation() {
        // The reverse of the entry, over 200ms and speeding up. When the name bar's animation
        // ends, the activity is finished without a transition.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(cardSlidePanel, "translationY", endY, -startY);
        translationY.setDuration(200);
        translationY.setInterpolator(new AccelerateInterpolator());
        translationY.start();
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(homeName, "translationY", endY2, startY2);
        translationY2.setDuration(200);
        translationY2.setInterpolator(new AccelerateInterpolator());
        translationY2.start();
        translationY2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When opened from a notification, the session returns to MainActivity with status
                // Notification before finishing.
                if (type_slide != null && type_slide.equals("Notification")) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("status", "Notification");
                    getActivity().startActivity(intent);
                }
                if (getActivity() != null) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    private void countNumber() {
        // Rebuilds the queue from the database. Cards in packages with status 2 are kept if they
        // have status 1, are not ignored, have an up type other than 5 and are not drafts; each is
        // then checked for being due.
        dataList.clear();
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().
                where(PackageBeanDao.Properties.Status.eq(2)).list();
        List<CardBean> cardBeanList = new ArrayList<>();

        for (PackageBean packageBean : packageBeanList) {
            cardBeanList.addAll(cardBeanDao.queryBuilder().
                    where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid())).list());
        }
        for (CardBean cardBean : cardBeanList) {
            if (cardBean.getCard_status() == 1
                    && cardBean.getIgnore() == 0
                    && cardBean.getCardUpType() != 5
                    && cardBean.getDraft() != 1
                    ) {
                countReviewCard(cardBean);
            }
        }

    }

    private void countReviewCard(CardBean cardBean) {
        //设置上次开始的时间和现在的时间差
        long finshtime_timeMillis = TimeUtil.timeToDay(cardBean.getFinish_at() * 1000l) / 1000 / 86400;
        // Day numbers: both times are cut to the start of the day and divided by 86400 seconds, so
        // period counts whole days since the last stage was passed.
        long currentTimeMillis = TimeUtil.timeToDay(System.currentTimeMillis()) / 1000 / 86400;
        long period = currentTimeMillis - finshtime_timeMillis;
        int activePeriod = cardBean.getFinish_period();
        String periodString = QueryUtil.getPeriods(cardBean.getCard_period_id());
        //周期为空， 则该卡片不需要复习
        if (TextUtils.isEmpty(periodString)) {
            return;
        }
        // A card is due when the interval for its current stage has passed and it was not switched
        // to its reverse half today. For example, with intervals 1,2,4 and stage 1 passed 3 days
        // ago, 3 >= 2, so it is added. At most one i matches, so a card is added once, and a stage
        // past the array's end is never due.
        int[] periodArray = CommonUtil.stringToArray(periodString);
        int last_review_day = cardBean.getInversion_time();
        for (int i = 0; i < periodArray.length; i++) {
            if (activePeriod == i && period >= periodArray[i] &&
                    (last_review_day == 0 ||
                            (last_review_day != TimeUtil.timeToDay(System.currentTimeMillis()) / 1000))) {
                dataList.add(cardBean);
            }
        }
    }

    /**
     * 加载所有的待复习卡片
     * 1. 从全局 MyApplication 中获取可复习卡片
     * 2. 排序
     */
    private void getReviewCardList() {
        // Takes the app's due-card list and sorts it by review_sequence in ascending order.
        // Collections.sort is stable, so cards with equal values keep their order.
        dataList = MyApplication.getApplication().getReviewCardBean();
        if (dataList != null && dataList.size() != 0) {
            Collections.sort(dataList, new Comparator<CardBean>() {
                @Override
                public int compare(CardBean item1, CardBean item2) {
                    Integer i = new Integer(item1.getReview_sequence());
                    return i.compareTo(item2.getReview_sequence());
                }
            });
        }
    }

    private void showCheckImageGuide() {
        // Makes the same choice as showCheckImage, but for the guide picture; with no image on the
        // face, the guide closes. Either button, or a long press that also opens the image, stores
        // guide step 8.
        if (mIsShowBack) {
            if (!TextUtils.isEmpty(imageBack) && !TextUtils.isEmpty(content)) {
                mainGuideSix.setBackgroundResource(R.drawable.guide8_small);
                guideBt8KnowSmall.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(imageBack) && TextUtils.isEmpty(content)) {
                mainGuideSix.setBackgroundResource(R.drawable.guide8);
                guideBt8Know.setVisibility(View.VISIBLE);
            } else {
                mainGuideSix.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(image) && !TextUtils.isEmpty(title)) {
                mainGuideSix.setBackgroundResource(R.drawable.guide8_small);
                guideBt8KnowSmall.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(image) && TextUtils.isEmpty(title)) {
                mainGuideSix.setBackgroundResource(R.drawable.guide8);
                guideBt8Know.setVisibility(View.VISIBLE);
            } else {
                mainGuideSix.setVisibility(View.GONE);
            }
        }
        guideBt8KnowSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainGuideSix.setVisibility(View.GONE);
                SharePrePUtil.saveGuide(8);
            }
        });
        guideBt8Know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainGuideSix.setVisibility(View.GONE);
                SharePrePUtil.saveGuide(8);
            }
        });
        mainGuideSix.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mainGuideSix.setVisibility(View.GONE);
                SharePrePUtil.saveGuide(8);
                Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                if (mIsShowBack) {
                    intent.putExtra("localImage", "");
                    intent.putExtra("image", imageBack);
                } else {
                    intent.putExtra("localImage", "");
                    intent.putExtra("image", image);
                }
                getActivity().startActivity(intent);
                return true;
            }
        });
    }

    private void showFinishDialog(final CardBean cardBean) {
        // Confirmation dialog for marking the card nearly learned.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        View deleteView = View.inflate(getContext(), R.layout.dialog_delete, null);
        TextView dialog_delete_text = (TextView) deleteView.findViewById(R.id.dialog_delete_text);
        TextView dialog_delete_tv_yes = (TextView) deleteView.findViewById(R.id.dialog_delete_tv_yes);
        TextView dialog_delete_tv_no = (TextView) deleteView.findViewById(R.id.dialog_delete_tv_no);
        dialog_delete_text.setText(CommonUtil.getGlobalizationString(getActivity(), R.string.easy_to_finish));
        dialog_delete_tv_no.setText(CommonUtil.getGlobalizationString(getActivity(), R.string.memory_cancel));
        dialog_delete_tv_yes.setText(CommonUtil.getGlobalizationString(getActivity(), R.string.memory_confirm));
        dialog_delete_tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        dialog_delete_tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card one stage from the end is finished; any other card is put one stage from
                // the end and stays in review. With 5 stages, stage 4 becomes 5 with status 2, and
                // stage 1 becomes 4 with status 1. The time is then stamped, the card and an 8,2
                // learn record are saved, and the card leaves upward.
                int all_period = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
                int finish_period = cardBean.getFinish_period();
                if (finish_period == all_period - 1) {
                    cardBean.setFinish_period(all_period);
                    cardBean.setCard_status(2);
                } else {
                    cardBean.setCard_status(1);
                    cardBean.setFinish_period(all_period - 1);
                }
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                cardBeanDao.update(cardBean);
                saveCardLearn(cardBean, cardBean.getFinish_period(), "8,2", "normal");
                alertDialog.dismiss();
                cardSlidePanel.upAnimation();
            }
        });
        alertDialog.setView(deleteView);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();


    }

}
