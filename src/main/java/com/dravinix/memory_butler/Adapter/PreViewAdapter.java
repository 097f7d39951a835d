/*
 * Feeds a RecyclerView of card previews framed by one header row and one footer row, and carries
 * out the learning actions each card view triggers. Each card row wraps a stored CardBean in
 * CardImpl, which resolves the card's HTML, package name and period progress from the greenDAO
 * tables and local files before PreviewCardView shows it. PreviewHolder sends the card view's
 * callbacks (flip, add, quit, limit dialog) back to the adapter. The adapter then updates the
 * card, package and learn-period tables and broadcasts a change_card_number intent. When a
 * create-package key is set, adding a card first fetches and installs that package over the
 * network, then records its uuid in a netPackage file that later CardImpl constructions consult.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.progressindicator.AVLoadingIndicatorView;
import com.github.jdsjlzx.view.SimpleViewSwitcher;
import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.Beans.CreatePackageBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.CategoryBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.HttpCallBack;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.ActivePositionHolder;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.ExoPlayerManager;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.HtmlCreateUtil;
import com.dravinix.memory_butler.Utils.HtmlUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.CardView;
import com.dravinix.memory_butler.View.PreviewCardView;
import com.dravinix.memory_butler.model.Card;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ActivePositionHolder through activePosition, which stays -1 until the card the user
 * opened is bound for the first time.
 */
public class PreViewAdapter extends RecyclerView.Adapter implements ActivePositionHolder {
    //大的上下文
    private Context mContext;

    /**
     * View type of the last row while more cards remain to be loaded; it, HEADER and FOOTER all
     * differ from 0, the type the base adapter returns for card rows.
     */
    public static final int LOAD_MORE = 3;

    private int showPosition;
    private int allNumber;
    boolean move = true;
    //点击时的 card position
    private int mClickPosition;

    FrameLayout frame_loading;
    NetworkInfo networkInfo;
    ConnectivityManager manager;
    boolean connected;

    private View headerView;
    private View footerView;
    private static final String TAG = "PreViewAdapter";
    /**
     * Static, so each constructor call overwrites it for every instance. A non-empty value
     * switches addCardAction to the network install path; it must not be null, since addCardAction
     * calls length() on it.
     */
    public static String CREATE_PACKAGE = "";
    public static final int FOOTER = 2;


    private CardBeanDao cardBeanDao;
    private CardLearnPeriodDao cardLearnPeriodDao;
    private PackageBeanDao packageBeanDao;
    private MemoryCurveBeanDao memoryCurveBeanDao;
    private UserBean userBean;

    /**
     * -1 means no card has been made active yet; onBindViewHolder sets it to the clicked row's
     * adapter position.
     */
    private int activePosition = -1;
    @Override
    public int getActivePosition() {
        return activePosition;
    }

    @Override
    public void setActivePosition(int activePosition) {
        this.activePosition = activePosition;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * clickPosition is a list index; adding 1 skips the header row, so index 3 becomes adapter
     * position 4. init() runs last because it loads the DAOs and the user that the other methods
     * rely on.
     */
    public PreViewAdapter(List<CardBean> memory_cards, Context context
            , int clickPosition, String create_package
            , int allNumber, ExoPlayerManager exoPlayerManager) {


        CardBeans = memory_cards;
        mContext = context;
        mClickPosition = clickPosition + 1 ;

        this.allNumber = allNumber;
        CREATE_PACKAGE = create_package;
        this.exoPlayerManager = exoPlayerManager;
        init();
    }

    /**
     *
     * @param CardBeans
     * @param context 大的上下文
     * @param clickPosition
     * @param create_package
     * @param allNumber
     * @param inputTypeResult
     * @param exoPlayerManager
     */
    public PreViewAdapter(List<CardBean> CardBeans, Context context, int clickPosition
            , String create_package
            , int allNumber,
                          String inputTypeResult, ExoPlayerManager exoPlayerManager) {
        // Same as the first constructor, but also stores the input type that CardImpl checks for
        // "CardNet".
        this.CardBeans = CardBeans;
        this.mContext = context;
        mClickPosition = clickPosition + 1;

        this.allNumber = allNumber;
        CREATE_PACKAGE = create_package;
        inputType = inputTypeResult;
        this.exoPlayerManager = exoPlayerManager;
        init();
    }

    /**
     * Field initializers run before any constructor body, so this empty default is in place for
     * the two constructors that take no input type and is replaced by the two that do.
     */
    String inputType = "";
    /**
     * allNumber keeps its default 0 here, so getItemViewType reports FOOTER for the last row only
     * when the list is empty, and LOAD_MORE otherwise.
     */
    public PreViewAdapter(List<CardBean> CardBeans, Context context, int clickPosition
            , String create_package
            , ExoPlayerManager exoPlayerManager) {
        this.exoPlayerManager = exoPlayerManager;
        this.CardBeans = CardBeans;
        this.mContext = context;
        mClickPosition = clickPosition + 1;
        CREATE_PACKAGE = create_package;
        init();
    }


    /**
     * Like the constructor above, plus an input type; allNumber again stays 0.
     */
    public PreViewAdapter(List<CardBean> CardBeans, Context context, int clickPosition
            , String create_package
            , String inputTypeResult, ExoPlayerManager exoPlayerManager) {
        this.CardBeans = CardBeans;
        this.mContext = context;
        mClickPosition = clickPosition + 1;
        CREATE_PACKAGE = create_package;
        inputType = inputTypeResult;
        this.exoPlayerManager = exoPlayerManager;
        init();
    }
    //    用于保存每一项综合卡牌的正反面状态
    private final SparseBooleanArray isFrontMap = new SparseBooleanArray();



    /**
     * Takes every DAO from the application's shared greenDAO session and keeps the first stored
     * user. At least one UserBean row must exist, because get(0) on an empty list throws
     * IndexOutOfBoundsException. That user's period id and VIP data are reused by
     * saveCardLearnPeriod and the dialogs.
     */
    private void init() {
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
        UserBeanDao userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
        memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
        userBean = userBeanDao.loadAll().get(0);
    }

    /**
     * Cards shown in rows 1 to size(); row 0 is the header and row size()+1 the footer, so list
     * index = adapter position - 1.
     */
    private List<CardBean> CardBeans;
    /**
     * Screen width less 62dp, computed once when the adapter instance is created.
     */
    public int videoWidth = UiUtil.getDisplayWidth() - UiUtil.dip2px(62);



    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    /**
     * 是header（position=0） ---> HEADER
     * 是footer(position=CardBeans.size()+1)---> 全部加载完为 FOOTER，否则为 LOAD_MORE
     * else {
     * 是CardBeans数据集 call super.getItemViewType(position);  ---> 0
     * }
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with 10 cards and allNumber 10, position 0 is HEADER, positions 1 to 10 are
        // card rows of type 0, and 11 is FOOTER; with allNumber 25 the same position 11 is
        // LOAD_MORE.
        if (position == 0) {
            return HEADER;
        }

        if (position == CardBeans.size() + 1) {


            if (CardBeans.size() == allNumber) {
                return FOOTER;
            }
            return LOAD_MORE;

        }
        // Card rows fall through to the base adapter, which returns 0 and so reaches the default
        // branch of onCreateViewHolder.
        return super.getItemViewType(position);
    }

    public static final int HEADER = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case HEADER:
            // HEADER and FOOTER share one layout and one holder class, and both get header layout
            // params from CardSizeUtil.
            case FOOTER: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_preview_footer, parent, false);
                CardSizeUtil.initHeaderViewLayoutParams(view);
                return new HeaderHolder(view);
            }
            // The not-yet-complete footer gets a holder with a loading indicator.
            case LOAD_MORE:
                return new FooterHolderLoadMore(mContext, LayoutInflater.from(mContext).inflate(R.layout
                        .footer_view_more_vertical, parent, false));
            default:

                // Every other type is a card row backed by PreviewHolder.
                return new PreviewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_preview_v2, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows carry no card data; the instanceof test also skips the LOAD_MORE
        // footer.
        if (position == 0) {
            return;
        }
        if (!(holder instanceof PreviewHolder)) {
            return;
        }
        // A saved flip state takes priority over the click position. Once a row has been flipped,
        // it is bound showing that side and is never treated as the clicked card again.
        int index = isFrontMap.indexOfKey(position);
        // 用于判断这张卡牌是否需要展示反面
        boolean isBack = false;
        //是否为点击进入预览的卡片
        boolean isClick = false;
        if (index >= 0) {
            isBack = isFrontMap.valueAt(index);
        } else if (mClickPosition == position) {
            isClick = true;
            mClickPosition = -1;
            //只允许第一次获取
            activePosition = position;
        }

        PreviewHolder previewHolder = (PreviewHolder) holder;
        // position - 1 turns the adapter position into the list index. A new CardImpl is built on
        // every bind, so its database and file reads run each time a row is bound.
        previewHolder.setData(new CardImpl(CardBeans.get(position - 1)), isBack);
        if (isClick) {
            previewHolder.setIsCurrent(true);
        }


    }


    @Override
    public int getItemCount() {
        // Header plus footer plus one row per card, e.g. 8 cards give 10 rows; a null list still
        // yields the two frame rows.
        return CardBeans != null ? 2 + CardBeans.size() : 2;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Lets the card view release what it holds before the holder is reused for another card.
        super.onViewRecycled(holder);
        if (holder instanceof PreviewHolder) {
            ((PreviewHolder) holder).releaseData();
        }
    }




    /**
     * One player shared by every PreviewHolder's card view.
     */
    private ExoPlayerManager exoPlayerManager;

    private void addCardAction(int layoutPosition) {
        // Turns the holder's adapter position into the list index before delegating.
        addCardAction(CardBeans.get(layoutPosition - 1));

    }

    /**
     * 添加卡牌动作，（卡牌可能来自于网络，预览和编辑模块）
     * @param CardBean
     */
    private void addCardAction(CardBean CardBean) {


        // One intent receives the broadcast_type extra on whichever path runs. The network path
        // hands it to changeCard, which sends it after its database writes.
        final Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");

        //保存来自于网络的卡牌
        if (CREATE_PACKAGE.length() > 0) {
            // Requests the package's data with the stored access token. The rest of this path runs
            // only in onResponse, so nothing is saved or broadcast when the call fails or the body
            // is null.
            RetroUtil.getMemoryService().getCreateDict((String) SharePrePUtil.readLoginInfo().get("access_token"), CREATE_PACKAGE).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() == null) {
                        return;
                    }
                    //解析gson
                    final CreatePackageBean createPackageBean = GsonUtil.parseJsonWithGson(response.body().toString(),
                            CreatePackageBean.class);

                    // The uuid goes to the netPackage file even when the package is already
                    // installed; CardImpl later reads it back through Helper.readToString. A write
                    // failure is only printed, and the install continues.
                    try {
                        //保存词库uuid
                        writeResponseBodyToDisk(createPackageBean.getData().getUuid());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Linear scan over all installed packages to see whether this uuid is already
                    // present.
                    List<PackageBean> packageBeanList = packageBeanDao.loadAll();

                    boolean isHavePackage = false;
                    //这里是为了判断 是否本地已经安装该词库
                    for (int i = 0; i < packageBeanList.size(); i++) {
                        if (packageBeanList.get(i).getPackage_uuid().equals(createPackageBean.getData().getUuid())) {
                            isHavePackage = true;
                            break;
                        }
                    }


                    // A new package row is inserted inside a transaction before the card is moved
                    // into it. Its DIY flag is 0, status 2, show type 3, and its period id is the
                    // default curve.
                    if (!isHavePackage) {
                        //保存词库数据
                        packageBeanDao.getSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                writeToPackageTable(createPackageBean.getData().getUuid(), 0
                                        , "", 0, createPackageBean.getData()
                                                .getName(), "", -1, createPackageBean.getData().getImage()
                                        , null, "", -1, -1, -1, createPackageBean.getData().getAbout(),
                                        null, 2, 0, null, null, 3, null,
                                        CommonUtil.getDefaultCurve());

                            }
                        });
                        changeCard(createPackageBean, null, intent, CardBean);
                    } else {

                        // An installed package is bumped by storing the current Unix time in
                        // seconds as its rank number, e.g. 1,234,567 ms becomes 1,234.
                        PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid
                                .eq(createPackageBean.getData().getUuid())).list().get(0);

                        if (packageBean != null) {
                            packageBean.setRank_number(System.currentTimeMillis() / 1000);
                            packageBeanDao.update(packageBean);
                            changeCard(createPackageBean, null, intent, CardBean);
                        }
                    }
                    // The sync service is started after either branch, once changeCard has written
                    // the card.
                    Intent updatePackage = new Intent(mContext, SyncUpDataService.class);
                    mContext.startService(updatePackage);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        } else {


            // With no create-package key the card already belongs to a local package; a null card
            // makes this path do nothing, not even broadcast.
            if (CardBean != null) {

                List<PackageBean> packageBeans = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid
                        .eq(CardBean.getPackage_uuid())).list();
                if (packageBeans.size() != 0) {
                    PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid
                            .eq(CardBean.getPackage_uuid())).list().get(0);
                    // A package in status 4 is moved to status 2, and its show type follows its
                    // DIY flag: 4 for DIY 0, 2 otherwise.
                    if (packageBean.getStatus() == 4) {
                        packageBean.setStatus(2);

                        if (packageBean.getDIY() == 0) {
                            packageBean.setShow_type(4);
                        } else {
                            packageBean.setShow_type(2);
                        }

                        packageBeanDao.update(packageBean);
                    }


                    // The card's show type follows the same flag, 6 for DIY 0 and 2 otherwise; it
                    // is left as is when no package row matches.
                    if (packageBean.getDIY() == 0) {
                        CardBean.setShow_type(6);
                    } else {
                        CardBean.setShow_type(2);
                    }
                }


                // Marks the card as being learned: status 1, not ignored, and finish time in Unix
                // seconds cast to int.
                CardBean.setCard_status(1);
                CardBean.setIgnore(0);
                CardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                cardBeanDao.update(CardBean);

                // Runs after the card update, so the learn-period row copies the new finish time.
                saveCardLearnPeriod(CardBean);

                intent.putExtra("broadcast_type", "learn");
                mContext.sendBroadcast(intent);
            }
        }

    }

    public void changeCard(CreatePackageBean createPackageBean, String hide, Intent intent, CardBean CardBean) {
         // Reads the active network. With no active network, media prefetch is skipped, but the
         // card is still saved below.
         manager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        networkInfo = manager.getActiveNetworkInfo();


        if (networkInfo != null) {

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

            // On Wi-Fi each non-null front or back image and audio is downloaded asynchronously,
            // so these downloads do not hold up the database writes below.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isAvailable()) {
                if (CardBean != null) {
                    // WiFi 下预先下载卡牌的图片和音频
                    if (CardBean.getImage() != null) {
                        downImage(CardBean.getImage());
                    }
                    if (CardBean.getBack_image() != null) {

                        downImage(CardBean.getBack_image());
                    }
                    if (CardBean.getAudio() != null) {
                        downAudio(CardBean.getAudio());

                    }
                    if (CardBean.getBack_audio() != null) {
                        downAudio(CardBean.getBack_audio());

                    }
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (networkInfo.isAvailable()) {

                }
            }
        }

        // With a null card only the broadcast below runs, using the hide value the caller passed
        // in.
        if (CardBean != null) {

            // Moves the card into the fetched package with the default curve. The package uuid has
            // to be set first, because the file writes below are filed under it.
            CardBean.setCard_period_id(CommonUtil.getDefaultCurve());
            CardBean.setPackage_uuid(createPackageBean.getData().getUuid());
            // Detail (only when non-empty) and both HTML sides are written to storage under the
            // card uuid, and each field is then replaced by that uuid. The row therefore keeps a
            // key rather than the content, and CardImpl reads them back by the same key.
            if (!TextUtils.isEmpty(CardBean.getDetail())) {
                TextReadWriteUtil.saveStringToSD(CardBean.getCard_uuid(), CardBean.getDetail(), "detail"
                        , mContext, CardBean.getPackage_uuid());
                CardBean.setDetail(CardBean.getCard_uuid());
            }
            TextReadWriteUtil.saveStringToSD(CardBean.getCard_uuid(), CardBean.getFront_html(), "front_html", mContext
                    , CardBean.getPackage_uuid());
            TextReadWriteUtil.saveStringToSD(CardBean.getCard_uuid(), CardBean.getBack_html(), "back_html", mContext
                    , CardBean.getPackage_uuid());

            CardBean.setFront_html(CardBean.getCard_uuid());
            CardBean.setBack_html(CardBean.getCard_uuid());

            // A card flagged as ignored is re-enabled for learning, with its show type taken from
            // its package's DIY flag: 2 for DIY 1, 6 for DIY 0. The lookup uses get(0), so the
            // package row has to exist; addCardAction inserts or finds it before calling here.
            if (CardBean.getIgnore() == 1) {
                if (CardBean.getPackage_uuid() != null) {
                    int IsDiY = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(CardBean.getPackage_uuid())).list().get(0).getDIY();
                    CardBean.setCard_status(1);
                    if (IsDiY == 1) {
                        CardBean.setShow_type(2);

                    } else if (IsDiY == 0) {
                        CardBean.setShow_type(6);
                    }


                }
                CardBean.setIgnore(0);
                // The update-or-insert is keyed by card uuid. As in the other branch, the stored
                // id is copied here.
                List<CardBean> CardBeans = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(CardBean.getCard_uuid())).list();
                if (CardBeans.size() > 0) {
                    CardBean.setId(CardBeans.get(0).getId());
                    cardBeanDao.update(CardBean);
                } else {
                    cardBeanDao.insert(CardBean);
                }
                // The broadcast type becomes "hide" for a card that was ignored.
                hide = "hide";

            } else {
                // Maps the show type: 1 becomes 2, 5 and 0 become 6, and any other value is kept.
                // 1 and 5 are the values quitLearning sets.
                int show_type = CardBean.getShow_type();
                if (show_type == 1) {
                    CardBean.setShow_type(2);
                } else if (show_type == 5) {
                    CardBean.setShow_type(6);
                } else if (show_type == 0) {
                    CardBean.setShow_type(6);
                }


                // Unlike the ignored branch, this one also stamps the finish time before the
                // update-or-insert.
                CardBean.setCard_status(1);
                CardBean.setIgnore(0);
                CardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                List<CardBean> CardBeans = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(CardBean.getCard_uuid())).list();
                if (CardBeans.size() > 0) {
                    CardBean.setId(CardBeans.get(0).getId());
                    cardBeanDao.update(CardBean);
                } else {
                    cardBeanDao.insert(CardBean);
                }
                // The broadcast type becomes "learn" for a card that was not ignored.
                hide = "learn";
            }


            // The learn period is saved for both branches, after the card row has been written.
            saveCardLearnPeriod(CardBean);

            List<PackageBean> packageBeans = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid
                    .eq(CardBean.getPackage_uuid())).list();
            if (packageBeans.size() != 0) {
                PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid
                        .eq(CardBean.getPackage_uuid())).list().get(0);
                // Same rule as the local path: status 4 becomes 2, with package show type 4 for
                // DIY 0 and 2 otherwise.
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
        // The broadcast type is "hide" or "learn" from the branches above, or the caller's value
        // when the card is null (null when called from addCardAction).
        intent.putExtra("broadcast_type", hide);
        mContext.sendBroadcast(intent);

    }


    /**
     * 写入词库
     */
    public void writeToPackageTable(String package_uuid, int inputType_pos, String version, int version_no
            , String name, String category, int category_id, String image, String delicacy, String price
            , int end_card_number, int rank_number, int show_update, String about, String score
            , int status, int LOCK_TYPE, String version_name, String version_detail, int User_Beharobr_type_type
            , List<CategoryBean> categoryBeanList, int package_period_id) {

        // Packages created while the adapter's context is SearchActivity or SearchClassifyActivity
        // get package type 2. The check compares the context class's simple name exactly, so a
        // subclass of either keeps the default type.
        PackageBean packageBean = new PackageBean();
        if (mContext.getClass().getSimpleName().equals("SearchActivity") || mContext.getClass().getSimpleName()
                .equals("SearchClassifyActivity")) {
            packageBean.setPackage_type(2);
        }

        // Arguments are copied field by field; inputType_pos becomes the DIY flag and
        // User_Beharobr_type_type the show type.
        packageBean.setPackage_uuid(package_uuid);
        packageBean.setDIY(inputType_pos);
        packageBean.setVersion(version);
        packageBean.setVersion_no(version_no);
        packageBean.setName(name);
        packageBean.setCategory_name(category);
        packageBean.setCategory_id(category_id);
        packageBean.setImage(image);
        packageBean.setPrice(price);
        packageBean.setCards_total(end_card_number);
        packageBean.setRank_number(rank_number);
        packageBean.setShow_update(show_update);
        packageBean.setAbout(about);
        packageBean.setStatus(status);
        packageBean.setShow_type(User_Beharobr_type_type);
        packageBean.setCategoryBeanList(categoryBeanList);
        packageBean.setPackage_period_id(package_period_id);


        // Plain insert with no uuid check; addCardAction calls this only after finding no package
        // with that uuid.
        packageBeanDao.insert(packageBean);
    }


    private void writeResponseBodyToDisk(String s) throws IOException {


        // Overwrites the netPackage file in internal storage each time, so it holds only the most
        // recent package uuid.
        File file = new File(mContext.getFilesDir() + File.separator + "netPackage");
        FileWriter writer = new FileWriter(file);
        writer.write(s);
        writer.close();

    }

    /**
     * 保存 卡牌学习的周期
     *
     * @param CardBean
     */
    private void saveCardLearnPeriod(CardBean CardBean) {
        // A null card is ignored.
        if (CardBean != null) {

            // Version number defaults to 1 when the card's package is not stored locally.
            int package_version_no = 1;
            if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(CardBean.getPackage_uuid())).list().size() != 0) {
                package_version_no = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(CardBean.getPackage_uuid())).list().get(0).getVersion_no();
            }
            // Update-or-insert keyed by card uuid: a new row is inserted when none exists,
            // otherwise the first match is updated with the same values. The period id comes from
            // the user, not from the card.
            if (cardLearnPeriodDao.queryBuilder()
                    .where(CardLearnPeriodDao.Properties.Card_uuid.eq(CardBean.getCard_uuid())).list().size() == 0) {
//                无该条信息时，添加一条新纪录
                CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                cardLearnPeriod.setCard_uuid(CardBean.getCard_uuid());

                cardLearnPeriod.setPackage_uuid(CardBean.getPackage_uuid());

                cardLearnPeriod.setFinish_at(CardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                // Both branches reset package learn times to 0 and set review action "9",
                // is_finished 0, add way 0 and sync flag 2.
                cardLearnPeriod.setReview_action("9");
                cardLearnPeriod.setFinish_period(CardBean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);
                cardLearnPeriod.setPackage_version_no(package_version_no);

                cardLearnPeriod.setIs_finished(0);
                cardLearnPeriod.setAdd_way(0);

                cardLearnPeriod.setIsSync(2);
                cardLearnPeriodDao.insert(cardLearnPeriod);
            } else {

                CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder()
                        .where(CardLearnPeriodDao.Properties.Card_uuid.eq(CardBean.getCard_uuid())).list().get(0);
                cardLearnPeriod.setPackage_uuid(CardBean.getPackage_uuid());
                cardLearnPeriod.setFinish_at(CardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                cardLearnPeriod.setReview_action("9");
                cardLearnPeriod.setFinish_period(CardBean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);
                cardLearnPeriod.setPackage_version_no(package_version_no);

                cardLearnPeriod.setIs_finished(0);
                cardLearnPeriod.setAdd_way(0);

                cardLearnPeriod.setIsSync(2);
                cardLearnPeriodDao.update(cardLearnPeriod);
            }
        }
    }



    private void downImage(String image) {
//        首先判断本地是否有，有就不下载了
        if (!FileUtils.isHaveFile(mContext, image + "-large", "images")) {
            // The image path is appended to a fixed base address; the same download call serves
            // both images and audio.
            RetroUtil.getMemoryService().downloadVideo("http://cdn.cards.example/" + image).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    // The response body is written to disk on a new thread, because Retrofit on
                    // Android delivers onResponse on the main thread.
                    final File file = FileUtils.createFile(mContext, image + "-large", "images");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                                @Override
                                public void onLoading(long readFileLength, long contentL) {
                                    // Logs once the bytes read reach the reported content length.
                                    if (readFileLength >= contentL) {
                                        Log.i(TAG, "onLoading: 下载完毕");
                                    }
                                }
                            });
                        }

                    }.start();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Failures are only logged; no retry is made.
                    Log.e(TAG, "onFailure: 下载失败 ： " + t);


                }
            });
        }
    }

    private void downAudio(String audio) {

//        首先判断本地是否有，有就不下载了
        final String audioName = audio.replaceAll("/", "_");
        if (!FileUtils.isHaveFile(mContext, audioName, "audios")) {
            RetroUtil.getMemoryService().downloadVideo("http://cdn.cards.example/" + audio).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    final File file = FileUtils.createFile(mContext, audioName, "audios");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                                @Override
                                public void onLoading(long readFileLength, long contentL) {
                                    if (readFileLength >= contentL) {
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

    private void quitLearning(int layoutPosition) {
        // Turns the adapter position into the list index, as in addCardAction.
        quitLearning(CardBeans.get(layoutPosition - 1));
    }

    private void quitLearning(CardBean CardBean) {

        // Resets learning state: status 0, and finish period, inversion period and inversion time
        // all 0.
        CardBean.setCard_status(0);
        CardBean.setFinish_period(0);
        CardBean.setInversion_period(0);
        CardBean.setInversion_time(0);

        // Show type 1 for a DIY card and 5 otherwise; changeCard maps these back to 2 and 6 when
        // the card is added again.
        int isDiY = CommonUtil.isDIY(CardBean);
        if (isDiY == 1)
            CardBean.setShow_type(1);
        else
            CardBean.setShow_type(5);
        cardBeanDao.update(CardBean);

        // Sends the quit broadcast, then flags the learn-period row.
        Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
        intent.putExtra("broadcast_type", "quit");
        mContext.sendBroadcast(intent);
        quitLearnPeriod(CardBean);
    }

    /**
     * 将卡牌的学习周期记录标记为移出学习库
     * @param CardBean
     */
    private void quitLearnPeriod(CardBean CardBean) {

        // Sets sync flag 3 on the card's first learn-period row. When none exists, a row holding
        // only the card uuid and that flag is inserted.
        List<CardLearnPeriod> cardLearnPeriods = cardLearnPeriodDao.queryBuilder()
                .where(CardLearnPeriodDao.Properties.Card_uuid.eq(CardBean.getCard_uuid())).list();
//        首先判断有没有学习
        if (cardLearnPeriods.size() == 0) {
            CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(CardBean.getCard_uuid());
            cardLearnPeriod.setIsSync(3);
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else {
            CardLearnPeriod cardLearnPeriod = cardLearnPeriods.get(0);

            cardLearnPeriod.setIsSync(3);
            cardLearnPeriodDao.update(cardLearnPeriod);
        }

    }

    /**
     * Read-only view of a CardBean for PreviewCardView. The constructor does every lookup and file
     * read, and the getters return those cached values or pass through to the bean.
     */
    class CardImpl implements com.dravinix.memory_butler.model.Card {

        CardBean CardBean;
        protected String packageName;
        protected int status;
        protected int allPeriod;
        protected int nowPeriod;
        protected String frontHtml;
        protected String backHtml;
        String detail;

        CardImpl(CardBean CardBean) {
            this.CardBean = CardBean;
            // Package name stays null when the card has no package uuid or no matching package
            // row.
            if (CardBean.getPackage_uuid() != null) {
                List<PackageBean> packageBeenList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(CardBean.getPackage_uuid())).list();

                if (packageBeenList.size() != 0) {
                    packageName = packageBeenList.get(0).getName();
                }
            }
            int finish_period = CardBean.getFinish_period();
            status = CardBean.getCard_status();
            int isDIY = CommonUtil.isDIY(CardBean);


            allPeriod = QueryUtil.getAllPeriod(CardBean.getCard_period_id());

            // Example: with 8 periods in the card's curve and a stored finish period of 9, the
            // period is clamped to 7 and the clamp is written back to the database.
            if (finish_period >= allPeriod) {
                finish_period = allPeriod - 1;
                CardBean.setFinish_period(finish_period);
                cardBeanDao.update(CardBean);
            }
            nowPeriod = finish_period;

            // Any failure reading netPackage is swallowed, including the file not existing yet; s
            // then stays null and the override below is skipped.
            String s = null;
            try {
                s = Helper.readToString(mContext);
            } catch (Exception e) {
            }
            if (s != null) {
                // If the card also appears in the package named in netPackage, its status and
                // current period come from that stored row. The bean's package uuid is also
                // switched to that package, so the file reads below use it.
                List<CardBean> CardBeans = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.
                        eq(s)).list();
                for (int i = 0; i < CardBeans.size(); i++) {
                    if (CardBean.getCard_uuid().equals(CardBeans.get(i).getCard_uuid())) {
                        status = CardBeans.get(i).getCard_status();
                        int finish_period1 = CardBeans.get(i).getFinish_period();
                        CardBean.setPackage_uuid(s);
                        allPeriod = QueryUtil.getAllPeriod(CardBean.getCard_period_id());
                        nowPeriod = finish_period1;
                    }
                }
            }


            // DIY cards build HTML from title and content. For "CardNet" input, a front field that
            // differs from the card uuid still holds inline HTML and is used directly. Otherwise
            // the fields are keys into stored files, as changeCard writes them.
            if (isDIY == 1) {
//                自己的卡


                frontHtml = Helper.createHtml(1, CardBean, mContext);
                backHtml = Helper.createHtml(2, CardBean, mContext);

            } else if (inputType.equals("CardNet") &&
                    !CardBean.getFront_html().equals(CardBean.getCard_uuid())) {

                frontHtml = CardBean.getFront_html();
                backHtml = CardBean.getBack_html();
            } else {

                frontHtml = TextReadWriteUtil.readStringFromSD(CardBean.getFront_html(), "front_html", mContext
                        , CardBean.getPackage_uuid());
                backHtml = TextReadWriteUtil.readStringFromSD(CardBean.getBack_html(), "back_html", mContext
                        , CardBean.getPackage_uuid());


            }


            // When a side has no local image path, its HTML is passed through
            // HtmlCreateUtil.decorateIMGTag.
            if (TextUtils.isEmpty(CardBean.getLocal_image())) {
                frontHtml = HtmlCreateUtil.decorateIMGTag(mContext, frontHtml);
            }


            if (TextUtils.isEmpty(CardBean.getLocal_image_back())) {

                backHtml = HtmlCreateUtil.decorateIMGTag(mContext, backHtml);
            }

            // Detail is read from storage by card uuid only when the bean's detail field is
            // non-empty; otherwise it stays null.
            if (!TextUtils.isEmpty(CardBean.getDetail())) {
                detail = TextReadWriteUtil.readStringFromSD(CardBean.getCard_uuid(), "detail", mContext
                        , CardBean.getPackage_uuid());
            }


        }

        @Override
        public String getCard_uuid() {
            return CardBean.getCard_uuid();
        }

        @Override
        public String getPackage_uuid() {
            return CardBean.getPackage_uuid();
        }

        @Override
        public String getPackageName() {
            return packageName;
        }

        @Override
        public String getTitle() {
            return CardBean.getTitle();
        }

        @Override
        public String getImage() {
            return CardBean.getImage();
        }

        @Override
        public String getAudio() {
            return CardBean.getAudio();
        }

        @Override
        public String getVideo() {
            return CardBean.getVideo();
        }

        @Override
        public String getContent() {
            return CardBean.getContent();
        }

        @Override
        public String getBack_image() {
            return CardBean.getBack_image();
        }

        @Override
        public String getBack_audio() {
            return CardBean.getBack_audio();
        }

        @Override
        public String getBack_video() {
            return CardBean.getBack_video();
        }

        @Override
        public String getDetail() {
            return detail;
        }

        @Override
        public String getRefer_url() {
            return CardBean.getRefer_url();
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public int getAllPeriod() {
            return allPeriod;
        }

        @Override
        public int getNowPeriod() {
            return nowPeriod;
        }

        @Override
        public String getFrontHtml() {
            return frontHtml;
        }

        @Override
        public String getBackHtml() {

            return backHtml;
        }

        @Override
        public boolean hasBackContent() {

            return CardBean.hasBackContent();
        }

        @Override
        public boolean canAddLearning() {

            return true;


        }
    }

    static class Helper {

        /**
         * Type 1 builds the front from the title, and any other type builds the back from the
         * content. A local image path is used before the remote image, which gets the base address
         * prefix. The mode passed is 3 with an image and 1 without one. An empty title or content
         * falls back to the stored HTML file.
         */
        private static String createHtml(int type, CardBean CardBean, Context mActivity) {
            if (type == 1) {
                if (!TextUtils.isEmpty(CardBean.getTitle())) {
                    if (!TextUtils.isEmpty(CardBean.getLocal_image())) {
                        return HtmlUtil.createHtml(CardBean.getTitle(), CardBean.getLocal_image()
                                , 3);
                    } else {
                        if (!TextUtils.isEmpty(CardBean.getImage())) {
                            String s = "http://cdn.cards.example/" + CardBean.getImage();
                            return HtmlUtil.createHtml(CardBean.getTitle(), s, 3);
                        } else {
                            return HtmlUtil.createHtml(CardBean.getTitle(), null, 1);
                        }
                    }
                } else

                    return TextReadWriteUtil.readStringFromSD(CardBean.getFront_html(), "front_html"
                            , mActivity, CardBean.getPackage_uuid());
            } else {
                if (!TextUtils.isEmpty(CardBean.getContent())) {
                    if (!TextUtils.isEmpty(CardBean.getLocal_image_back()))
                        return HtmlUtil.createHtml(CardBean.getContent(), CardBean.getLocal_image_back()
                                , 3);
                    else {
                        if (!TextUtils.isEmpty(CardBean.getBack_image())) {
                            String s = "http://cdn.cards.example/" + CardBean.getBack_image();
                            return HtmlUtil.createHtml(CardBean.getContent(), s, 3);
                        } else {
                            return HtmlUtil.createHtml(CardBean.getContent(), null, 1);
                        }
                    }

                } else {
                    return TextReadWriteUtil.readStringFromSD(CardBean.getBack_html(), "back_html"
                            , mActivity, CardBean.getPackage_uuid());
                }
            }

        }

        public static String readToString(Context mAC) throws IOException {

            // Reads the whole netPackage file in 1024-char chunks. It throws FileNotFoundException
            // if the file was never written, which CardImpl catches.
            File file = new File(mAC.getFilesDir() + File.separator + "netPackage");
            FileReader fileReader = new FileReader(file);

            char[] buffer = new char[1024];
            int temp = 0;

            StringBuffer sb = new StringBuffer("");
            while ((temp = fileReader.read(buffer)) != -1) {
                String str = new String(buffer, 0, temp);
                sb.append(str);
            }
            fileReader.close();
            return sb.toString();
        }

    }


    private void showLimitedDialog() {
        // Full-screen dialog offering VIP membership: the confirm button opens MyVIPActivity with
        // the user's VIP flag and expiry time, and all three controls dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
        final Window window = dialog.getWindow();
        // Zero decor padding plus MATCH_PARENT width and height let the dialog layout fill the
        // whole window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        View inflate = View.inflate(mContext, R.layout.dialog_two_option, null);
        TextView tvTitle = (TextView) inflate.findViewById(R.id.dialog_two_option_tv_title);
        TextView tvContent = (TextView) inflate.findViewById(R.id.dialog_two_option_tv_content);
        TextView tvYes = (TextView) inflate.findViewById(R.id.dialog_two_option_tv_yes);
        TextView tvNo = (TextView) inflate.findViewById(R.id.dialog_two_option_tv_no);
        FrameLayout flClose = (FrameLayout) inflate.findViewById(R.id.dialog_two_option_fl_close);

        flClose.setVisibility(View.VISIBLE);
        tvTitle.setText(CommonUtil.getGlobalizationString(mContext, com.dravinix.memory_butler.R.string.learning_card_limit));
        tvContent.setText(CommonUtil.getGlobalizationString(mContext, com.dravinix.memory_butler.R.string.vip_no_limit));
        tvNo.setText(CommonUtil.getGlobalizationString(mContext, com.dravinix.memory_butler.R.string.memory_cancel));
        tvYes.setText(CommonUtil.getGlobalizationString(mContext, com.dravinix.memory_butler.R.string.join_vip));
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyVIPActivity.class);
                intent.putExtra("isVIP", userBean.getIsVIP());
                intent.putExtra("expireTime", userBean.getExpireTime());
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

        dialog.setView(inflate);

        dialog.show();
    }

    /**
     * Holds one PreviewCardView and acts as its callback, passing each action to the adapter with
     * the holder's current adapter position.
     */
    public class PreviewHolder extends RecyclerView.ViewHolder implements CardView.Callback
            , SwitchListener {
        @BindView(R.id.card_view)
        PreviewCardView cardView;

        public PreviewHolder(View itemView) {

            super(itemView);
            // Fills cardView through the binding class before the callback and player are attached
            // to it.
            ButterKnife.bind(this, itemView);
            cardView.setCallback(this);
            cardView.setExoPlayerManager(exoPlayerManager);
            CardSizeUtil.initCardLayoutParams(itemView);


        }

        private void setData(Card card, boolean isBack) {
            cardView.setData(card, isBack);
        }

        /**
         * 用于标识当前卡牌是否为点击预览过来的卡牌
         *
         * @param isCurrent
         */
        @Override
        public void setIsCurrent(boolean isCurrent) {
            cardView.setIsCurrent(isCurrent);
        }

        /**
         * onViewRecycled
         */
        public void releaseData() {
            cardView.releaseData();
        }


        @Override
        public void onFlip(boolean isBack) {
            // Records the side under the current adapter position, so onBindViewHolder restores it
            // after recycling.
            final int adapterPosition = getAdapterPosition();
            isFrontMap.put(adapterPosition, isBack);
        }

        @Override
        public boolean isUserVIP() {
            return userBean.getIsVIP();
        }

        @Override
        public void showLimitedDialog() {
            PreViewAdapter.this.showLimitedDialog();
        }

        @Override
        public void addCardAction() {
            PreViewAdapter.this.addCardAction(getAdapterPosition());
        }

        @Override
        public void saveCardLearnPeriod(CardBean faramCardBean) {
            // Passes the bean given by the card view straight through, with no position lookup.
            PreViewAdapter.this.saveCardLearnPeriod(faramCardBean);
        }

        @Override
        public void quitLearning() {
            PreViewAdapter.this.quitLearning(getAdapterPosition());
        }
    }

    /**
     * Holder for the LOAD_MORE row, showing a loading indicator inside a SimpleViewSwitcher.
     */
    class FooterHolderLoadMore extends RecyclerView.ViewHolder {

        private SimpleViewSwitcher mProgressBar;
        Context mContext;

        public FooterHolderLoadMore(Context mContext, View inflate) {
            super(inflate);
            this.mContext = mContext;
            mProgressBar = (SimpleViewSwitcher) inflate.findViewById(R.id.footer_view_more_vertical_header_progressbar);
            mProgressBar.setView(initIndicatorView(22));
            // The indicator is made visible as soon as the holder is built.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        private View initIndicatorView(int pos) {
            AVLoadingIndicatorView indicatorView = (AVLoadingIndicatorView) LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_indicator_view, null);
            indicatorView.setIndicatorId(pos);
            // 0xFFFFFFFF is opaque white in ARGB.
            indicatorView.setIndicatorColor(0xFFFFFFFF);
            return indicatorView;
        }

    }

    /**
     * Empty holder used for both the header row and the finished footer row; onBindViewHolder
     * binds nothing to it.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {


        public HeaderHolder(View itemView) {
            super(itemView);

        }
    }

}
