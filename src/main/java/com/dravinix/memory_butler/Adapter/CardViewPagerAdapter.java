/*
 * Feeds a ViewPager with card pages and turns each page's buttons into database changes for
 * learning a card. instantiateItem inflates a holder or reuses the spare one, and bindViewHolder
 * wraps the CardBean at that position in a CardImpl, which gathers the package name, period
 * progress and front and back HTML, then restores the side from isFrontMap. Holder callbacks route
 * to addCardAction, quitLearning or the VIP dialog. Adding goes through a server request and
 * changeCard when the static CREATE_PACKAGE is non-empty, and straight to the local tables
 * otherwise. Both paths end in a broadcast on the change_card_number action, and the created
 * package's uuid is kept in the netPackage file that CardImpl reads back.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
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

import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.Beans.CreatePackageBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.CategoryBean;
import com.dravinix.memory_butler.Beans.greenDao.DaoSession;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.HttpCallBack;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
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
import com.dravinix.memory_butler.View.CardView;
import com.dravinix.memory_butler.View.PreviewCardView;
import com.dravinix.memory_butler.model.Card;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Pages are created and destroyed as the pager scrolls, and at most one spare holder is kept
 * between destroyItem and instantiateItem.
 */
public class CardViewPagerAdapter extends PagerAdapter {

    private final static String TAG = "PreViewAdapter";

    /**
     * Page position equals the index in this list, and the beans here are the same objects that
     * CardImpl and the add and quit actions change in place.
     */
    private List<CardBean> cardList;
    private Context mContext;
    private CardBeanDao cardBeanDao;
    private PackageBeanDao packageBeanDao;
    private CardLearnPeriodDao cardLearnPeriodDao;
    /**
     * First stored user, loaded once in init; it supplies the VIP flag and the period id written
     * into learn period rows.
     */
    private UserBean userBean;
    /**
     * The page shown now; setPrimaryItem moves the current flag to it and release clears it.
     */
    private CardViewHolder primaryItem;
    /**
     * One spare holder saved from a destroyed page, so the next instantiateItem can skip inflating
     * the layout.
     */
    private CardViewHolder cachedHolder;
    /**
     * Side each page was last flipped to, keyed by page position; a position that was never
     * flipped reads as false.
     */
    private final SparseBooleanArray isFrontMap = new SparseBooleanArray();
    /**
     * Compared to "CardNet" in CardImpl; while it holds the empty string, non-DIY cards take their
     * HTML from stored files.
     */
    String inputType = "";
    /**
     * Static, so every adapter instance shares whatever the latest constructor set; a non-empty
     * value sends addCardAction through the server request.
     */
    public static String CREATE_PACKAGE = "";
    private ExoPlayerManager exoPlayerManager;

    /**
     * init runs here, so the DAO session and at least one stored user must exist before any page
     * is built.
     */
    public CardViewPagerAdapter(List<CardBean> cardList, Context mContext, String create_package, ExoPlayerManager exoPlayerManager) {
        this.cardList = cardList;
        this.mContext = mContext;
        CREATE_PACKAGE = create_package;
        this.exoPlayerManager = exoPlayerManager;
        init();
    }

    /**
     * Filled by changeCard from the active network; connected keeps its last value, false at
     * first, while no network is active.
     */
    ConnectivityManager manager;
    NetworkInfo networkInfo;
    boolean connected;

    /**
     * Expects at least one row in the user table, since get(0) on an empty list throws.
     */
    private void init() {//初始化记忆管家持久层
        DaoSession daoSession = MyApplication.getApplication().getDaoSession();
        cardBeanDao = daoSession.getCardBeanDao();
        packageBeanDao = daoSession.getPackageBeanDao();
        cardLearnPeriodDao = daoSession.getCardLearnPeriodDao();
        List<UserBean> userBeanList = daoSession.getUserBeanDao().loadAll();
        userBean = userBeanList.get(0);
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The pager's key object is the holder rather than the view, so the match compares the
        // holder's itemView.
        if (!(object instanceof CardViewHolder))
            return false;
        return ((CardViewHolder) object).itemView == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final CardViewHolder cardViewHolder;
        // Reuse the spare holder when there is one; it was already released and removed from the
        // container in destroyItem.
        if (cachedHolder != null) {
            cardViewHolder = cachedHolder;
            cachedHolder = null;
        } else {
            cardViewHolder = new CardViewHolder(LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.item_preview_v2_wrapper, container, false));
        }
        // Binding happens before the view joins the container, so the page shows this position's
        // card and side from the start.
        bindViewHolder(cardViewHolder, position);
        container.addView(cardViewHolder.itemView);
        // The holder is returned as the page key, which isViewFromObject, setPrimaryItem and
        // destroyItem all expect.
        return cardViewHolder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        final CardViewHolder cardViewHolder = (CardViewHolder) object;
        // The card view's data is released before the holder is parked; when the spare slot is
        // already taken, this holder is dropped.
        container.removeView(cardViewHolder.itemView);
        recycleView(cardViewHolder);
        if (cachedHolder == null) {
            cachedHolder = cardViewHolder;
        }
    }

    public void bindViewHolder(@NonNull CardViewHolder holder, int position) {
        holder.setAdapterPosition(position);
        // Example: if page 3 was flipped to the front, indexOfKey finds key 3 and valueAt gives
        // true; unflipped page 5 gives a negative index and so false.
        final int index = isFrontMap.indexOfKey(position);
        final boolean isFrontSide = index >= 0 && isFrontMap.valueAt(index);
        // Building a CardImpl queries the tables, reads HTML files and may save a clamped period,
        // so each bind does disk work.
        final Card card = new CardImpl(cardList.get(position));
        holder.setData(card, isFrontSide);
    }

    private void recycleView(@NonNull CardViewHolder holder) {
        holder.releaseData();
    }

    /**
     * Positions are the pager's page positions, so the card is read at the same index.
     */
    private void addCardAction(int positon) {
        addCardAction(cardList.get(positon));
    }

    private void addCardAction(CardBean cardBean) {//add card and notify
        // Receivers tell the outcome apart by the broadcast_type extra, which is learn, hide or
        // quit in this class.
        final Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
        // A non-empty created package id moves the card into a package fetched from the server; an
        // empty one adds it to learning inside its own package.
        if (CREATE_PACKAGE.length() > 0) {
            // Authorised with the stored access_token; the reply carries the created package's
            // uuid, name, image and about text.
            RetroUtil.getMemoryService()
                    .getCreateDict((String) SharePrePUtil.readLoginInfo().get("access_token"), CREATE_PACKAGE)
                    .enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                            // A non-2xx reply has no body, and an error reply has no data; the card
                            // is then left as it is.
                            if (response.body() == null) {
                                return;
                            }
                            CreatePackageBean createPackageBean = GsonUtil.parseJsonWithGson(response.body().toString(), CreatePackageBean.class);
                            if (createPackageBean == null || createPackageBean.getData() == null) {
                                return;
                            }
                            // The uuid is written to the netPackage file before the tables change,
                            // so CardImpl can later map cards to this package; a write failure is
                            // only printed and the flow goes on.
                            try {
                                writeResponseBodyToDisk(createPackageBean.getData().getUuid());//save net package data
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Linear scan over every local package to tell whether this uuid is
                            // already stored.
                            boolean isEqurl = false;
                            List<PackageBean> packageBeanList = packageBeanDao.loadAll();
                            for (int i = 0; i < packageBeanList.size(); i++) {
                                if (packageBeanList.get(i).getPackage_uuid().equals(createPackageBean.getData().getUuid())) {
                                    isEqurl = true;
                                    break;
                                }
                            }
                            if (!isEqurl) {
                                // The new package row gets DIY 0, status 2, show type 3 and the
                                // default curve as its period id; the remaining numbers are
                                // written as 0 or -1.
                                packageBeanDao.getSession().runInTx(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeToPackageTable(createPackageBean.getData().getUuid(), 0, "", 0, createPackageBean.getData().getName(),
                                                "", -1, createPackageBean.getData().getImage(), null, "", -1, -1, -1, createPackageBean.getData().getAbout(),
                                                null, 2, 0, null, null, 3, null, CommonUtil.getDefaultCurve());
                                    }
                                });
                                // changeCard moves the card under the new package uuid, saves it
                                // and sends the broadcast.
                                changeCard(createPackageBean, null, intent, cardBean);
                            } else {
                                // Existing package: its first matching row is taken and moved up
                                // by rank before the card is changed.
                                List<PackageBean> packageBeanList1 = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(createPackageBean.getData().getUuid())).list();
                                if (packageBeanList1.get(0) != null) {
                                    PackageBean packageBean = packageBeanList1.get(0);
                                    // Rank number becomes the current time in whole seconds, e.g.
                                    // 12345678 ms gives 12345.
                                    long time = System.currentTimeMillis();
                                    packageBean.setRank_number(time / 1000);
                                    packageBeanDao.update(packageBean);
                                    changeCard(createPackageBean, null, intent, cardBean);
                                }
                            }
                            // The sync service starts after the local tables change, on both the
                            // new-package and existing-package paths.
                            Intent intent2 = new Intent(mContext, SyncUpDataService.class);
                            mContext.startService(intent2);
                        }

                        // A failed request changes nothing and sends no broadcast.
                        @Override
                        public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {

                        }
                    });
        } else {
            // Local path: only runs with a card; with null nothing is saved or broadcast.
            if (cardBean != null) {
                List<PackageBean> packageBeanList = packageBeanDao.queryBuilder()
                        .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list();
                if (packageBeanList.size() != 0) {
                    PackageBean packageBean = packageBeanList.get(0);
                    // A package at status 4 is brought back to status 2, with show type 4 when DIY
                    // is 0 and 2 otherwise.
                    if (packageBean.getStatus() == 4) {
                        packageBean.setStatus(2);
                        if (packageBean.getDIY() == 0)
                            packageBean.setShow_type(4);
                        else packageBean.setShow_type(2);
                        packageBeanDao.update(packageBean);
                    }
                    // The card's show type follows its package's DIY flag, 6 for DIY 0 and 2 for
                    // anything else; with no matching package it keeps its show type.
                    if (packageBean.getDIY() == 0)
                        cardBean.setShow_type(6);
                    else cardBean.setShow_type(2);
                }
                // Marks the card as learning, clears its ignore flag and stamps finish_at in
                // seconds.
                cardBean.setCard_status(1);
                cardBean.setIgnore(0);
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));

                cardBeanDao.update(cardBean);//add card into Datebase
                // The learn period row is written after the card update so it picks up the new
                // finish_at.
                saveCardLearnPeriod(cardBean);
                intent.putExtra("broadcast_type", "learn");
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Moves a card into the created package, stores its texts under that package, marks it
     * learning and broadcasts; whenever cardBean is non-null, createPackageBean must carry data.
     */
    public void changeCard(CreatePackageBean createPackageBean, String broadCastType, Intent intent, CardBean cardBean) {
        manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network every download step is skipped, but the card is still moved and
        // saved below.
        networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            connected = networkInfo.isConnected();
            NetworkInfo.DetailedState state = networkInfo.getDetailedState();
            String extraInfo = networkInfo.getExtraInfo();
            String reason = networkInfo.getReason();
            int type = networkInfo.getType();
            String typeName = networkInfo.getTypeName();
            boolean available = networkInfo.isAvailable();
            boolean isConnected = networkInfo.isConnected();
            boolean isConnectedOrConnecting = networkInfo.isConnectedOrConnecting();
            boolean isFailover = networkInfo.isFailover();
            boolean isRoaming = networkInfo.isRoaming();
            // Media is fetched ahead only on an available Wi-Fi network; on mobile nothing is
            // downloaded here.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isAvailable()) {//current network is wifi
                if (cardBean != null) {
                    if (cardBean.getImage() != null) {//download image about the Card
                        downImage(cardBean.getImage());
                    }
                    if (cardBean.getBack_image() != null) {//download back_image
                        downImage(cardBean.getBack_image());
                    }
                    if (cardBean.getAudio() != null) {//download audio
                        downAudio(cardBean.getAudio());
                    }
                    if (cardBean.getBack_audio() != null) {//download back_audio
                        downAudio(cardBean.getBack_audio());
                    }
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {//current network is mobile
                networkInfo.isAvailable();
            }
        }
        if (cardBean != null) {
            // The card takes the default curve as its period id, replacing any earlier one.
            cardBean.setCard_period_id(CommonUtil.getDefaultCurve());
            // Fields that already hold the card uuid as a key are read back from their files
            // first, so the real text is saved again.
            String oldPackageUuid = cardBean.getPackage_uuid();
            if (cardBean.getCard_uuid().equals(cardBean.getDetail()))
                cardBean.setDetail(TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(), "detail", mContext, oldPackageUuid));
            if (cardBean.getCard_uuid().equals(cardBean.getFront_html()))
                cardBean.setFront_html(TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(), "front_html", mContext, oldPackageUuid));
            if (cardBean.getCard_uuid().equals(cardBean.getBack_html()))
                cardBean.setBack_html(TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(), "back_html", mContext, oldPackageUuid));
            // Order matters: the old texts were read under oldPackageUuid above, and from here
            // they are saved under the new uuid.
            cardBean.setPackage_uuid(createPackageBean.getData().getUuid());
            // Detail is stored only when non-empty, while front and back HTML are always saved;
            // afterwards the bean keeps the card uuid in those fields as the file key.
            if (!TextUtils.isEmpty(cardBean.getDetail())) {
                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBean.getDetail(), "detail", mContext, cardBean.getPackage_uuid());
                cardBean.setDetail(cardBean.getCard_uuid());
            }
            TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBean.getFront_html(), "front_html", mContext, cardBean.getPackage_uuid());
            TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBean.getBack_html(), "back_html", mContext, cardBean.getPackage_uuid());
            cardBean.setFront_html(cardBean.getCard_uuid());
            cardBean.setBack_html(cardBean.getCard_uuid());

            // Ignored card: status 1 and show type 2 for DIY 1 or 6 for DIY 0, and the broadcast
            // becomes hide.
            if (cardBean.getIgnore() == 1) {//删除复习
                if (cardBean.getPackage_uuid() != null) {
                    // Expects a package row for this uuid, since get(0) is read without checking
                    // the list size.
                    List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list();
                    int isDIY = packageBeanList.get(0).getDIY();
                    cardBean.setCard_status(1);
                    if (isDIY == 1)
                        cardBean.setShow_type(2);
                    else if (isDIY == 0)
                        cardBean.setShow_type(6);
                }
                cardBean.setIgnore(0);
                // Update when a row with this card uuid already exists, else insert.
                List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
                if (cardBeanList.size() > 0) {
                    cardBeanDao.update(cardBean);
                } else {
                    cardBeanDao.insert(cardBean);
                }
                broadCastType = "hide";
            } else {
                // Show type mapping: 1 becomes 2, 5 and 0 become 6, and any other value stays as
                // it is.
                int showType = cardBean.getShow_type();
                if (showType == 1)
                    cardBean.setShow_type(2);
                else if (showType == 5) {
                    cardBean.setShow_type(6);
                }else if (showType==0){
                    cardBean.setShow_type(6);//进入学习
                }
                cardBean.setCard_status(1);
                cardBean.setIgnore(0);
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                // The stored row's id is copied onto the bean first, so update writes to that row
                // even when the bean carried another id.
                List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
                if (cardBeanList.size() > 0) {
                    cardBean.setId(cardBeanList.get(0).getId());
                    cardBeanDao.update(cardBean);
                } else {
                    cardBeanDao.insert(cardBean);
                }
                broadCastType = "learn";
            }
            // In both branches the learn period row is rewritten with the card's new package uuid.
            saveCardLearnPeriod(cardBean);
            // Same reopening rule as the local path: a package found at status 4 returns to status
            // 2.
            if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {//判断包是否是已经删除的
                PackageBean packageBean = packageBeanDao.queryBuilder()
                        .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
                if (packageBean.getStatus() == 4) {
                    packageBean.setStatus(2);
                    if (packageBean.getDIY() == 0)
                        packageBean.setShow_type(4);
                    else packageBean.setShow_type(2);
                    packageBeanDao.update(packageBean);
                }
            }
        }
        // With a null cardBean the broadcast carries whatever broadCastType was passed in.
        intent.putExtra("broadcast_type", broadCastType);
        mContext.sendBroadcast(intent);
    }

    /**
     * Builds and inserts one PackageBean from the arguments; package_type is set to 2 only when
     * the context's simple class name is SearchActivity or SearchClassifyActivity.
     */
    public void writeToPackageTable(String uuid, int Diy, String version, int version_no, String name, String category_name, int category_id, String image,
                                    String label, String price, int cards_total, int rank_number, int show_update, String about, String update_head, int status, int package_type, String code, String key_word,
                                    int showtype, List<CategoryBean> categoryBeanList, int package_period_id) {
        PackageBean packageBean = new PackageBean();
        if (mContext.getClass().getSimpleName().equals("SearchActivity") || mContext.getClass().getSimpleName().equals("SearchClassifyActivity")) {//search interface
            packageBean.setPackage_type(2);
        }
        packageBean.setPackage_uuid(uuid);
        packageBean.setDIY(Diy);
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
        packageBean.setShow_type(showtype);
        packageBean.setCategoryBeanList(categoryBeanList);
        packageBean.setPackage_period_id(package_period_id);
        packageBeanDao.insert(packageBean);
    }

    private void writeResponseBodyToDisk(String body) throws IOException {
        // The file name is fixed, so each call replaces the uuid stored before;
        // Helper.readToString reads it back.
        File futureStudioIconFile = new File(mContext.getFilesDir() + File.separator + "netPackage");
        FileWriter out = new FileWriter(futureStudioIconFile);
        out.write(body);
        out.close();
    }

    private void saveCardLearnPeriod(CardBean cardBean) {
        if (cardBean != null) {
            // version_no stays 1 when no package row matches the card's package uuid.
            int version_no = 1;
            if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
                version_no = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0).getVersion_no();
            }
            // Both branches write the same values: review action 9, learn times 0, not finished,
            // add way 0, isSync 2, the user's period id and the card's finish data.
            if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {//本地没有记录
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
                cardLearnPeriod.setIsSync(2);//第一次是添加
                cardLearnPeriodDao.insert(cardLearnPeriod);
            } else {
                CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                        .list().get(0);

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

    private void downImage(String image) {
        // The image is fetched only when no file named the key plus -large exists under images;
        // e.g. key abc.jpg is checked as abc.jpg-large.
        if (!FileUtils.isHaveFile(mContext, image + "-large", "images")) {
            String downPath = "http://cdn.example/" + image;
            RetroUtil.getMemoryService().downloadVideo(downPath).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit on Android delivers this callback on the main thread, so the body
                    // is written to disk on a new thread.
                    final File file = FileUtils.createFile(mContext, image + "-large", "images");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                                @Override
                                public void onLoading(long total, long current) {
                                    if (total >= current) {
                                        Log.i(TAG, "onLoading: 下载完毕");
                                    }
                                }
                            });
                        }
                    }.start();
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    // Failures are only logged; nothing retries, and the file is fetched again the
                    // next time the card is added.
                    Log.e(TAG, "onFailure: 下载失败 ： " + t);
                }
            });
        }
    }

    /**
     * Unlike images, audio is requested on every call, whatever files already exist.
     */
    private void downAudio(String audio) {
        // Slashes become underscores for the local file name, e.g. a/b.mp3 is stored as a_b.mp3,
        // while the download URL keeps the original path.
        String audioPath = audio.replaceAll("/", "_");
        FileUtils.isHaveFile(mContext, audioPath, "audios");
        String downPath = "http://cdn.example/" + audio;
        RetroUtil.getMemoryService().downloadVideo(downPath).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                final File file = FileUtils.createFile(mContext, audioPath, "audios");
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                            @Override
                            public void onLoading(long total, long current) {
                                if (total >= current) {
                                    Log.i(TAG, "onLoading: 下载完毕");
                                }
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: 下载失败 ： " + t);
            }
        });
    }

    /**
     * Positions here are page positions, the same as in addCardAction.
     */
    private void quitLearning(int position) {
        quitLearning(cardList.get(position));
    }

    /**
     * Reverses learning: status and progress counters go to 0, and show type returns to 1 for DIY
     * or 5 otherwise, the values that changeCard later maps to 2 and 6.
     */
    private void quitLearning(CardBean cardBean) {//退出学习
        cardBean.setCard_status(0);
        cardBean.setFinish_period(0);
        cardBean.setInversion_period(0);
        cardBean.setInversion_time(0);
        int isDIY = CommonUtil.isDIY(cardBean);
        if (isDIY == 1)
            cardBean.setShow_type(1);
        else
            cardBean.setShow_type(5);
        // The card is saved and the quit broadcast sent before the learn period row is marked.
        cardBeanDao.update(cardBean);
        Intent intent = new Intent("com.dravinix.memory_butler.change_card_number");
        intent.putExtra("broadcast_type", "quit");
        mContext.sendBroadcast(intent);
        quitLearnPeriod(cardBean);
    }

    /**
     * isSync 3 is written on quitting, against 2 when adding; with no row yet, one is inserted
     * holding only the card uuid and that flag.
     */
    private void quitLearnPeriod(CardBean cardBean) {//保存退出信息
        if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {//本地没有记录
            CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
            cardLearnPeriod.setIsSync(3);
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else {//本地有记录
            // The first row with this card uuid is the one marked.
            CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
            cardLearnPeriod.setIsSync(3);
            cardLearnPeriodDao.update(cardLearnPeriod);
        }
    }

    private void showLimitedDialog() {
        // Full-screen dialog: the decor padding is cleared and the window is sized to match its
        // parent both ways.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.RoundDialog).create();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        View dialogView = View.inflate(mContext, R.layout.dialog_two_option, null);
        TextView tv_title = dialogView.findViewById(R.id.dialog_two_option_tv_title);
        TextView tv_content = dialogView.findViewById(R.id.dialog_two_option_tv_content);
        TextView tv_yes = dialogView.findViewById(R.id.dialog_two_option_tv_yes);
        TextView tv_no = dialogView.findViewById(R.id.dialog_two_option_tv_no);
        FrameLayout fl_close = dialogView.findViewById(R.id.dialog_two_option_fl_close);
        fl_close.setVisibility(View.VISIBLE);
        tv_title.setText(CommonUtil.getGlobalizationString(mContext, R.string.learning_card_limit));
        tv_content.setText(CommonUtil.getGlobalizationString(mContext, R.string.vip_no_limit));
        tv_no.setText(CommonUtil.getGlobalizationString(mContext, R.string.memory_cancel));
        tv_yes.setText(CommonUtil.getGlobalizationString(mContext, R.string.join_vip));
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP screen receives the stored user's VIP flag and expiry time as extras.
                Intent intent = new Intent(mContext, MyVIPActivity.class);
                intent.putExtra("isVIP", userBean.getIsVIP());
                intent.putExtra("expireTime", userBean.getExpireTime());
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Repeated calls for the same page return early, so the current flag changes only when the
        // shown page changes.
        if (primaryItem == object) {
            return;
        }

        if (primaryItem != null) {
            // The old page loses its current flag before the new one gets it, so at most one card
            // view is current.
            primaryItem.setIsCurrent(false);
        }
        primaryItem = (CardViewHolder) object;
        if (primaryItem != null) {
            primaryItem.setIsCurrent(true);
        }
    }


    /**
     * Call it when you leave cardView interface.
     */
    public void release() {
        // Only the shown page is released here; other pages keep their data until destroyItem.
        if (primaryItem != null) {
            primaryItem.setIsCurrent(false);
            primaryItem.releaseData();
            primaryItem = null;
        }
    }


    /**
     * Holds one page; its card view reports flips and button presses through these callbacks,
     * which act on the card at adapterPosition.
     */
    public class CardViewHolder implements CardView.Callback, SwitchListener {
        @BindView(R.id.card_view)
        PreviewCardView cardView;
        /**
         * Set on every bind, so a reused holder acts on its new page's card.
         */
        int adapterPosition;
        View itemView;

        public CardViewHolder(View itemView) {
            this.itemView = itemView;
            // Binding fills cardView, which the next lines use, so the layout must contain a view
            // with id card_view.
            ButterKnife.bind(this, itemView);
            cardView.setCallback(this);
            cardView.setExoPlayerManager(exoPlayerManager);
            CardSizeUtil.initViewPagerCardLayoutParams(cardView);
        }

        private void setData(Card card, boolean isFrontSide) {
            cardView.setData(card, isFrontSide);
        }

        public void setIsCurrent(boolean value) {
            cardView.setIsCurrent(value);
        }

        public void releaseData() {
            cardView.releaseData();
        }

        @Override
        public void onFlip(boolean isFrontSide) {
            final int index = getAdapterPosition();
            // Kept by position in the adapter, so the side survives the holder being destroyed and
            // rebuilt.
            isFrontMap.put(index, isFrontSide);
        }

        private int getAdapterPosition() {
            return adapterPosition;
        }

        public void setAdapterPosition(int adapterPosition) {
            this.adapterPosition = adapterPosition;
        }

        @Override
        public boolean isUserVIP() {
            return userBean.getIsVIP();
        }

        @Override
        public void showLimitedDialog() {
            CardViewPagerAdapter.this.showLimitedDialog();
        }

        @Override
        public void addCardAction() {
            // Adds the card at this page's position, through the server or locally depending on
            // CREATE_PACKAGE.
            CardViewPagerAdapter.this.addCardAction(getAdapterPosition());
        }

        @Override
        public void saveCardLearnPeriod(CardBean cardBean) {
            CardViewPagerAdapter.this.saveCardLearnPeriod(cardBean);
        }

        @Override
        public void quitLearning() {
            CardViewPagerAdapter.this.quitLearning(getAdapterPosition());
        }


    }


    /**
     * View model for one card, built once per bind; its constructor may change the bean in place
     * and in the database.
     */
    class CardImpl implements Card {

        CardBean cardBean;
        int allPeriod, nowPeriod;
        String detail;
        String packageName;
        String frontHtml, backHtml;
        int status;

        CardImpl(CardBean cardBean) {
            this.cardBean = cardBean;
            if (cardBean.getPackage_uuid() != null) {
                // packageName stays null when the card has no package uuid or no matching package
                // row.
                List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list();
                if (packageBeanList.size() != 0) {
                    packageName = packageBeanList.get(0).getName();
                }
            }
            int nowPeriod = cardBean.getFinish_period();
            int cardStatus = cardBean.getCard_status();
            int isDIY = CommonUtil.isDIY(cardBean);
            allPeriod = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
            // Clamps progress below the curve length: with allPeriod 8 and finish_period 10,
            // nowPeriod becomes 7 and the bean is saved with 7.
            if (nowPeriod >= allPeriod) {
                nowPeriod = allPeriod - 1;
                cardBean.setFinish_period(nowPeriod);
                cardBeanDao.update(cardBean);
            }
            status = cardStatus;
            this.nowPeriod = nowPeriod;
            String packageUuid=null;
            // A missing netPackage file makes readToString throw, leaving packageUuid null and
            // skipping the override below.
            try {
                packageUuid = Helper.readToString(mContext);
            } catch (Exception e) {
                // no saved net package
            }
            // If the saved net package holds a row with this card uuid, status and progress come
            // from that row and the bean's package uuid switches to it in memory.
            if (packageUuid != null) {
                List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(packageUuid)).list();
                for (int i = 0; i < cardBeanList.size(); i++) {
                    if (cardBean.getCard_uuid().equals(cardBeanList.get(i).getCard_uuid())) {
                        status = cardBeanList.get(i).getCard_status();
                        int finish_period = cardBeanList.get(i).getFinish_period();
                        cardBean.setPackage_uuid(packageUuid);
                        allPeriod = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
                        this.nowPeriod = finish_period;
                    }
                }
            }
            // DIY cards get HTML built from their title, content and images; other cards read
            // stored HTML files keyed by front_html and back_html.
            if (isDIY == 1) {
                frontHtml = Helper.createHtml(1, cardBean, mContext);
                backHtml = Helper.createHtml(2, cardBean, mContext);
            } else {//公用的html文件
                // Markup is used inline only when inputType is CardNet and front_html still holds
                // markup rather than the card uuid.
                if (inputType.equals("CardNet") && !cardBean.getFront_html().equals(cardBean.getCard_uuid())) {
                    frontHtml = cardBean.getFront_html();
                    backHtml = cardBean.getBack_html();
                } else {
                    frontHtml = TextReadWriteUtil.readStringFromSD(cardBean.getFront_html(), "front_html", mContext, cardBean.getPackage_uuid());
                    backHtml = TextReadWriteUtil.readStringFromSD(cardBean.getBack_html(), "back_html", mContext, cardBean.getPackage_uuid());
                }
            }
            // Image tags are decorated only on sides that have no local image.
            if (TextUtils.isEmpty(cardBean.getLocal_image())) {
                frontHtml = HtmlCreateUtil.decorateIMGTag(mContext, frontHtml);
            }
            if (TextUtils.isEmpty(cardBean.getLocal_image_back())) {
                backHtml = HtmlCreateUtil.decorateIMGTag(mContext, backHtml);
            }

            // Detail text is read from its file keyed by card uuid whenever the bean's detail
            // field is non-empty.
            if (!TextUtils.isEmpty(cardBean.getDetail())) {
                detail = TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(), "detail", mContext, cardBean.getPackage_uuid());
            }
        }




        @Override
        public String getCard_uuid() {
            return cardBean.getCard_uuid();
        }

        @Override
        public String getPackage_uuid() {
            return cardBean.getPackage_uuid();
        }

        @Override
        public String getPackageName() {
            return packageName;
        }

        @Override
        public String getTitle() {
            return cardBean.getTitle();
        }

        @Override
        public String getImage() {
            return cardBean.getImage();
        }

        @Override
        public String getAudio() {
            return cardBean.getAudio();
        }

        @Override
        public String getVideo() {
            return cardBean.getVideo();
        }

        @Override
        public String getContent() {
            return cardBean.getContent();
        }

        @Override
        public String getBack_image() {
            return cardBean.getBack_image();
        }

        @Override
        public String getBack_audio() {
            return cardBean.getBack_audio();
        }

        @Override
        public String getBack_video() {
            return cardBean.getBack_video();
        }

        @Override
        public String getDetail() {
            return detail;
        }

        @Override
        public String getRefer_url() {
            return cardBean.getRefer_url();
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
            return cardBean.hasBackContent();
        }

        @Override
        public boolean canAddLearning() {
            // Every card shown through this adapter offers the add-to-learning action.
            return true;
        }
    }

    static class Helper {
        /**
         * Type 1 builds the front from the title and front images, any other value builds the back
         * from the content and back images; a local image wins over the CDN one, style 3 is used
         * with an image and style 1 without.
         */
        private static String createHtml(int type, CardBean cardBean, Context context) {
            String result;
            if (type == 1) {//front
                if (!TextUtils.isEmpty(cardBean.getTitle())) {//文本有数据
                    if (!TextUtils.isEmpty(cardBean.getLocal_image())) {//文本+大图
                        result = HtmlUtil.createHtml(cardBean.getTitle(), cardBean.getLocal_image(), 3);
                    } else if (!TextUtils.isEmpty(cardBean.getImage())) {//文本+大图
                        String bigImage = "http://cdn.example" + "/" + cardBean.getImage();
                        result = HtmlUtil.createHtml(cardBean.getTitle(), bigImage, 3);
                    } else {//文本
                        result = HtmlUtil.createHtml(cardBean.getTitle(), null, 1);
                    }
                } else {//自定义标题无文本：
                    // Empty text falls back to the stored HTML file keyed by front_html.
                    result = TextReadWriteUtil.readStringFromSD(cardBean.getFront_html(), "front_html", context, cardBean.getPackage_uuid());
                }
            } else {//back
                if (!TextUtils.isEmpty(cardBean.getContent())) {//文本有数据
                    if (!TextUtils.isEmpty(cardBean.getLocal_image_back())) {//文本+大图
                        result = HtmlUtil.createHtml(cardBean.getContent(), cardBean.getLocal_image_back(), 3);
                    } else if (!TextUtils.isEmpty(cardBean.getBack_image())) {//文本+大图
                        String bigImage = "http://cdn.example" + "/" + cardBean.getBack_image();
                        result = HtmlUtil.createHtml(cardBean.getContent(), bigImage, 3);
                    } else {//文本
                        result = HtmlUtil.createHtml(cardBean.getContent(), null, 1);
                    }
                } else {//自定义标题无文本
                    // Same fallback for the back, keyed by back_html.
                    result = TextReadWriteUtil.readStringFromSD(cardBean.getBack_html(), "back_html", context, cardBean.getPackage_uuid());
                }
            }
            return result;
        }

        /**
         * Reads the whole netPackage file in 1024-char chunks; it throws when the file is missing,
         * which CardImpl catches.
         */
        public static String readToString(Context context) throws IOException {
            String result;
            File futureStudioIconFile = new File(context.getFilesDir() + File.separator + "netPackage");
            FileReader in = new FileReader(futureStudioIconFile);
            int n;
            char[] ch = new char[1024];
            StringBuffer strBuf = new StringBuffer("");
            while ((n = in.read(ch)) != -1) {
                strBuf.append(new String(ch, 0, n));
            }
            in.close();
            result = strBuf.toString();
            return result;
        }
    }
}
