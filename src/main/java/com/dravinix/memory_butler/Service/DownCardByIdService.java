/*
 * Downloads card content from the memory service in the background and caches it: the text goes to
 * storage files keyed by card and package uuid, and the metadata goes back into the greenDao card
 * rows. onStartCommand picks a path by network type. On Wi-Fi it either fills one package named by
 * the "package_uuid" extra or runs a staged queue (due review cards, DIY package cards, status 1,
 * status 0, then status 2 cards); on any other type it only fetches due review cards. The queue
 * stage is saved through SharePrePUtil, and each stage saves the next stage before calling it, so
 * a later start resumes where the last run stopped. Every path ends in downCardById, which sends
 * batches of at most 50 cards to downCard.
 */
package com.dravinix.memory_butler.Service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Beans.DownSelfCardContentBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.HttpCallBack;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.DownCardUtils;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.NetWorkUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 后台线程下载卡片 ， 按队列顺序依次为
 * 1. 需要复习的卡片
 * 2. 自制卡片
 * 3. 正在学习中的卡片
 * 4. 还未学习的卡片
 * 5. 已经结束的卡片
 */

public class DownCardByIdService extends Service {
    private static final String TAG = "DownCardByIdService";

    // 加载队列
    private static final int REVIEW_CARD = 0 ;
    /**
     * Stage ids 0 to 5 are the values saved with SharePrePUtil.setLoadBackground. The stage
     * methods below write them as bare literals, so these constants and those literals must stay
     * in step.
     */
    private static final int SELF_CARD = 1 ;
    private static final int LEARNING_CARD = 2 ;
    private static final int LEARN_CARD = 3 ;
    /**
     * downAllOpenCard does nothing for stage 4. A run that resumes with 4 saved neither downloads
     * finished cards nor moves on to 5.
     */
    private static final int FINISH = 4 ;
    /**
     * Once 5 is saved, each later queue start on Wi-Fi only calls stopSelf.
     */
    private static final int ALL_DONE = 5 ;


    /**
     * Both DAOs are looked up again on every start in onStartCommand and are then read by worker
     * threads. Every method below assumes that a start has already set them.
     */
    private PackageBeanDao packageBeanDao ;
    private CardBeanDao cardBeanDao ;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        // Only a Wi-Fi result allows the full queue or a package download. Any other result from
        // getConnectedType falls to the review-only branch.
        if (NetWorkUtil.getConnectedType(this) == ConnectivityManager.TYPE_WIFI) {
            //=============================== 如果当前连接为WiFi ================================
            if (intent != null && intent.getStringExtra("package_uuid") != null) {
                // 下载单个包下的可用卡片
                final String packageUuid = intent.getStringExtra("package_uuid") ;
                // Downloads use blocking calls, so they run on a new thread rather than on the
                // main thread that delivers Service callbacks.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downClosePackage(packageUuid);
                    }
                }).start();
            }else {
                // 下载所有可用的卡片
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This branch is also reached when the intent is null, which happens when
                        // the system restarts the service after a sticky return.
                        downAllOpenCard();
                    }
                }).start();
            }
        }else {
            //=============================== 如果当前连接不为WiFi [下载复习卡片] ================================
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The intent is read inside the thread. A "review" extra raises the
                    // per-package cap to 100000, while a plain start or a null-intent start caches
                    // a smaller batch of about 200 per package.
                    if(intent != null && intent.getStringExtra("review")!= null){
                        // 下载所有需要复习的卡片
                        downReviewCard(100000);
                    }else {
                        // 后台进行复习卡片的缓存 , 仅下载约200张卡片
                        downReviewCard(200);
                    }
                    // Only this branch stops the service when its thread ends. The Wi-Fi paths
                    // leave it running unless the saved queue stage is ALL_DONE.
                    stopSelf();
                }
            }).start();
        }
        // The base implementation usually returns START_STICKY, so the system may restart the
        // service later with a null intent. The null checks above send that start to the queue on
        // Wi-Fi, or to the 200-card review fetch otherwise.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 下载需要复习且尚未缓存的卡片 , number 为数量上限
     */
    private void downReviewCard(int number) {
        // 获取所有可用的包
        List<PackageBean> packageBeans = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Status.eq(2))
                .list();
        // With no status 2 package there is nothing to review. The method returns without stopping
        // the service and leaves that to the caller's thread.
        if (packageBeans == null || packageBeans.size() == 0) {
            return;
        }
        for (PackageBean packageBean : packageBeans) {
            // Clears the session's cached entities before each package, so the cards read next are
            // built from the database instead of being reused from the identity scope.
            MyApplication.getApplication().getDaoSession().clear();
            List<CardBean> cardBeens = packageBean.getCardBeens();
            List<CardBean> reviewCards = new ArrayList<>();
            // Counts only this package's selected cards. It restarts at zero for every package, so
            // the cap applies to each package, not to the total.
            int userfulSize = 0 ;
            for (CardBean cardBean : cardBeens) {
                if (cardBean.getCard_status() == 1 && cardBean.getIgnore() == 0) {
                    // Type 5 cards are never fetched here. The cap test uses >, so with number 200
                    // cards are added while the count is 0 through 200, which gives up to 201 per
                    // package.
                    if (cardBean.getCardUpType() == 5 || userfulSize > number) {
                        continue;
                    }
                    /**
                     * 算出应该什么时候显示卡片
                     * finish_period：完成程度
                     * currentDays：当前的天数
                     * finishDay：完成的天数
                     * periodNumber：复习间隔数组
                     */
                    long finishDay = TimeUtil.timeToDay(cardBean.getFinish_at() * 1000L) / 1000 / 86400;
                    // finishDay is the day number of the finish time, and currentDays is today's
                    // day number plus one; both come from TimeUtil.timeToDay divided by 1000 and
                    // then by 86400. For example, if today's value is 864000 seconds (day 10),
                    // currentDays is 11, and a card that finished on day 8 gives differentDays 3.
                    int currentDays = (int) ((TimeUtil.timeToDay(System.currentTimeMillis()) / 1000 + 86400) / 86400);
                    int differentDays = (int) (currentDays - finishDay);
                    int finish_period = cardBean.getFinish_period();
                    String periods = QueryUtil.getPeriods(cardBean.getCard_period_id());
                    if (TextUtils.isEmpty(periods)) {
                        continue;
                    }
                    int[] periodNumber = CommonUtil.stringToArray(periods);
                    int inverseTime = cardBean.getInversion_time();
                    // A card is due when it has not passed its last interval, at least
                    // periodNumber[finish_period] days have passed, and its inversion time is 0 or
                    // differs from today's value. If the array were {1, 2, 4} and finish_period
                    // were 1, the card would be due from differentDays 2; finish_period 3 or more
                    // is never due.
                    if (finish_period < periodNumber.length && differentDays >= periodNumber[finish_period] && (inverseTime == 0 || inverseTime != TimeUtil.timeToDay(System.currentTimeMillis()) / 1000)) {
                        // Only cards not yet cached are queued. A card counts as cached when
                        // front_html is set and its file exists, which is the state downCard
                        // leaves behind.
                        if (!TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), "front_html", MyApplication.getContext(), cardBean.getPackage_uuid()) || TextUtils.isEmpty(cardBean.getFront_html())) {
                            reviewCards.add(cardBean);
                            userfulSize += 1 ;
                        }
                    }
                }
            }
            if (reviewCards.size() != 0) {
                downCardById(reviewCards);
            }
            // stopSelf runs after every package, but it only asks the system to stop the service.
            // This loop keeps going on its own thread until every package has been handled.
            stopSelf();
        }
    }

    /**
     * 采用队列的方法 ，不停的去找卡片
     */

    private void  downAllOpenCard(){
        // Reads the saved stage, so the queue resumes where an earlier run stopped. Stages 0 to 3
        // each go on to run the rest of the chain in turn on this thread.
        int backgroundNumber = SharePrePUtil.getLoadBackground();
        switch (backgroundNumber){
            case REVIEW_CARD :
                countNumber();
                break ;
            case SELF_CARD :
                getSelfCard();
                break ;
            case LEARNING_CARD :
                getLearningCard();
                break ;
            case LEARN_CARD :
                getLearnCard();
                break ;
            // getFinishCard is reached only from getLearnCard, never from here.
            case FINISH :
                break ;
            case ALL_DONE :
                // Falls through to default, which only breaks.
                stopSelf();
            default:
                break ;
        }
    }


    /**
     * 下载需要复习的卡片 ， 然后进入自制卡片队列
     */
    private void countNumber() {
        // Uses the same due-card selection as downReviewCard, but with no cap and no stopSelf.
        // Cards are downloaded package by package.
        List<PackageBean> packageBeans = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Status.eq(2)).list();
        if (packageBeans != null && packageBeans.size() != 0) {
            for (PackageBean packageBean : packageBeans){
                MyApplication.getApplication().getDaoSession().clear();
                List<CardBean> cardBeens = packageBean.getCardBeens();
                List<CardBean> reviewCard = new ArrayList<>();
                for (CardBean cardBean : cardBeens) {
                    if(cardBean.getCard_status() != 1 || cardBean.getIgnore() != 0){
                        continue;
                    }
                    if(cardBean.getCardUpType() == 5){
                        continue ;
                    }
                    long finishDay = TimeUtil.timeToDay(cardBean.getFinish_at() * 1000L) / 1000 / 86400;
                    int currentDays = (int) ((TimeUtil.timeToDay(System.currentTimeMillis()) / 1000 + 86400) / 86400);
                    int differentDays = (int) (currentDays - finishDay);
                    int finish_period = cardBean.getFinish_period();
                    String periods = QueryUtil.getPeriods(cardBean.getCard_period_id());
                    if (TextUtils.isEmpty(periods)) {
                        continue;
                    }
                    int[] periodNumber = CommonUtil.stringToArray(periods);
                    int inverseTime = cardBean.getInversion_time();
                    if (finish_period < periodNumber.length && differentDays >= periodNumber[finish_period] && (inverseTime == 0 || inverseTime != TimeUtil.timeToDay(System.currentTimeMillis()) / 1000)) {
                        if (!TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), "front_html", MyApplication.getContext(), cardBean.getPackage_uuid()) || TextUtils.isEmpty(cardBean.getFront_html())) {
                            reviewCard.add(cardBean);
                        }
                    }
                }
                if(reviewCard.size() != 0){
                    downCardById(reviewCard);
                }
            }
            Log.i(TAG, "countNumber: 0");
            // Both branches save the next stage before calling it. If the process dies during a
            // later stage, the next start resumes at that stage and does not rerun this one.
            SharePrePUtil.setLoadBackground(1);
            getSelfCard();
        }else {
            Log.i(TAG, "countNumber: 1");
            SharePrePUtil.setLoadBackground(1);
            getSelfCard();
        }
    }

    /**
     * 如果单张卡片需要复习则下载它
     */
    private void countReviewCard(CardBean cardBean) {
        // This check looks at neither status, ignore flag, type nor cache state. A due card is
        // passed to downCardById even if its files already exist.
        List<CardBean> reviewCard = new ArrayList<>();
        long finishDay = TimeUtil.timeToDay(cardBean.getFinish_at() * 1000L) / 1000 / 86400;
        int currentDays = (int) ((TimeUtil.timeToDay(System.currentTimeMillis()) / 1000 + 86400) / 86400);
        int differentDays = (int) (currentDays - finishDay);
        int finish_period = cardBean.getFinish_period();
        String periods = QueryUtil.getPeriods(cardBean.getCard_period_id());
        if (TextUtils.isEmpty(periods)) {
            return;
        }
        int[] periodNumber = CommonUtil.stringToArray(periods);
        int inverseTime = cardBean.getInversion_time();
        if (finish_period < periodNumber.length && differentDays >= periodNumber[finish_period] && (inverseTime == 0 || inverseTime != TimeUtil.timeToDay(System.currentTimeMillis()) / 1000)) {
            reviewCard.add(cardBean);
        }
        if(reviewCard.size() != 0){
            downCardById(reviewCard);
        }
    }

    /**
     * 获取所有的自制卡片
     */
    private void getSelfCard() {
        // Only DIY packages in status 2 supply self-made cards. Every card that is not ignored is
        // taken, whatever its status, unless it is already cached.
        List<PackageBean> packageBeans = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.DIY.eq(1))
                .where(PackageBeanDao.Properties.Status.eq(2))
                .list();
        if (packageBeans != null && packageBeans.size() != 0) {
            // 添加里面的卡片
            List<CardBean> learningCards = new ArrayList<>();
            for (PackageBean packageBean : packageBeans) {
                //获取到一个包中所有的自制卡片
                List<CardBean> selfCards = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid())).where(CardBeanDao.Properties.Ignore.eq(0)).list();
                if(selfCards == null || selfCards.size() == 0){
                    continue;
                }
                for(CardBean cardBean : selfCards){
                    // A card is cached when front_html is non-empty and its file exists. If either
                    // is missing, the card is sent for download.
                    if (!TextUtils.isEmpty(cardBean.getFront_html()) && TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), "front_html", this, cardBean.getPackage_uuid())){
                        continue;
                    }
                    learningCards.add(cardBean);
                }
            }
            if(learningCards.size() != 0){
                downCardById(learningCards);
            }
            Log.i(TAG, "getSelfCard: 0");
            SharePrePUtil.setLoadBackground(2);
            getLearningCard();
        }else {
            Log.i(TAG, "getSelfCard: 1");
            SharePrePUtil.setLoadBackground(2);
            getLearningCard();
        }
    }

    /**
     * 获取正在学习中的卡片 , 状态为1
     */
    private void getLearningCard(){
        // Non-DIY packages in status 2. Their cards with status 1 and ignore 0 are fetched unless
        // cached.
        List<PackageBean> packageBeans = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.DIY.eq(0))
                .where(PackageBeanDao.Properties.Status.eq(2))
                .list();
        if(packageBeans != null && packageBeans.size() != 0){
            List<CardBean> learningCards = new ArrayList<>();
            for (PackageBean packageBean : packageBeans){
                List<CardBean> cardBeens = cardBeanDao.queryBuilder()
                        .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                        .where(CardBeanDao.Properties.Card_status.eq(1))
                        .where(CardBeanDao.Properties.Ignore.eq(0))
                        .list();
                for(CardBean cardBean : cardBeens){
                    if (!TextUtils.isEmpty(cardBean.getFront_html()) && TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), "front_html", this, cardBean.getPackage_uuid())){
                        continue;
                    }
                    learningCards.add(cardBean);
                }
            }
            if(learningCards.size() != 0){
                downCardById(learningCards);
            }
            Log.i(TAG, "getLearningCard: 0");
            SharePrePUtil.setLoadBackground(3);
            getLearnCard();
        }else {
            Log.i(TAG, "getLearningCard: 1");
            SharePrePUtil.setLoadBackground(3);
            getLearnCard();
        }
    }

    /**
     * 获取还未学习的卡片 ，状态为0
     */
    private void getLearnCard(){
        // Same selection as getLearningCard, but for cards with status 0.
        List<PackageBean> packageBeans = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.DIY.eq(0))
                .where(PackageBeanDao.Properties.Status.eq(2))
                .list();
        if(packageBeans != null && packageBeans.size() != 0){
            List<CardBean> learnCards = new ArrayList<>();
            for (PackageBean packageBean : packageBeans){
                List<CardBean> cardBeens = cardBeanDao.queryBuilder()
                        .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                        .where(CardBeanDao.Properties.Card_status.eq(0))
                        .where(CardBeanDao.Properties.Ignore.eq(0))
                        .list();
                for(CardBean cardBean : cardBeens){
                    if (!TextUtils.isEmpty(cardBean.getFront_html()) && TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), "front_html", this, cardBean.getPackage_uuid())){
                        continue;
                    }
                    learnCards.add(cardBean);
                }
            }
            if(learnCards.size() != 0){
                downCardById(learnCards);
            }
            SharePrePUtil.setLoadBackground(4);
            Log.i(TAG, "getLearnCard:0 ");
            getFinishCard();
        }else {
            Log.i(TAG, "getLearnCard: 1");
            SharePrePUtil.setLoadBackground(4);
            getFinishCard();
        }
    }

    /**
     * 获取已经完成的卡片 ， 状态为2
     */
    private void getFinishCard(){
        // Unlike the other stages, this query does not filter on the ignore flag, so ignored
        // status 2 cards are downloaded too.
        List<PackageBean> packageBeans = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.DIY.eq(0))
                .where(PackageBeanDao.Properties.Status.eq(2))
                .list();
        if (packageBeans != null && packageBeans.size() != 0){
            List<CardBean> finishCards = new ArrayList<>();
            for (PackageBean packageBean : packageBeans){
                List<CardBean> cardBeens = cardBeanDao.queryBuilder()
                        .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                        .where(CardBeanDao.Properties.Card_status.eq(2))
                        .list();
                for (CardBean cardBean : cardBeens){
                    if (!TextUtils.isEmpty(cardBean.getFront_html()) && TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), "front_html", this, cardBean.getPackage_uuid())){
                        continue;
                    }
                    finishCards.add(cardBean);
                }
            }
            Log.i(TAG, "getFinishCard: 0");
            if(finishCards.size() != 0){
                downCardById(finishCards);
            }
            // Stage 5 marks the queue complete. The next queue start on Wi-Fi only calls stopSelf.
            SharePrePUtil.setLoadBackground(5);
        }else {
            Log.i(TAG, "getFinishCard: 1");
            SharePrePUtil.setLoadBackground(5);
        }
    }

    /**
     * 卡片一次性访问不能超过50张 ，超过需要分批次访问
     */
    private void downCardById(List<CardBean> cardBeens) {
        List<CardBean> sortedCard = new ArrayList<>();
        // Example: 120 cards give forNumber = ceil(2.4) = 3 and batches 0–49, 50–99 and 100–119;
        // 50 or fewer go in a single request. Each batch is a subList view of the caller's list,
        // so that list must not change while this runs.
        if (cardBeens.size() > 50) {
            int forNumber = (int) Math.ceil(cardBeens.size() / 50.0);
            for (int i = 0; i < forNumber; i++) {
                //每50个一次请求
                if (i == forNumber - 1) {
                    sortedCard = cardBeens.subList(i * 50, cardBeens.size());
                } else {
                    sortedCard = cardBeens.subList(i * 50, (i + 1) * 50);
                }
                // Each batch is sent synchronously. A batch that fails inside downCard is dropped,
                // and the loop goes on to the next one.
                downCard(DownCardUtils.createValue(sortedCard));
            }
        } else {
            downCard(DownCardUtils.createValue(cardBeens));
        }
    }

    /**
     * 下载卡片内容并保存
     */
    private void downCard(RequestBody cardIds) {
        Log.i(TAG, "downCard: 后台下载卡片 : " + Thread.currentThread().getName());
        // Blocking request that uses the saved access token. The last argument names the fields
        // the server should return for each card uuid in the body.
        Call<JsonObject> cards = RetroUtil.getMemoryService().getCardById((String) SharePrePUtil.readLoginInfo().get("access_token"), cardIds, "sequence,uuid,title,content,detail,refer_url, image,audio,video,video_preview, back_image,back_audio,back_video,back_video_preview updated_at,front_html,back_html");
        try {
            // execute blocks the current thread, which is why every caller runs on a worker
            // thread.
            Response<JsonObject> response = cards.execute();
            // Goes on only when there is no error body and the status read from the JSON is 200.
            // Otherwise the batch is skipped without logging.
            if (response.errorBody() == null) {
                String jsonStr = response.body().toString();
                if (RetroUtil.getStatus(jsonStr) == 200) {
                    DownSelfCardContentBean downSelfCardContentBean = GsonUtil.parseJsonWithGson(jsonStr, DownSelfCardContentBean.class);
                    List<CardBean> cardBeens = new ArrayList<>();
                    for (DownSelfCardContentBean.DataEntity dataEntity : downSelfCardContentBean.getData()) {
                        // Matches each response entry to a local row by card uuid. Entries with no
                        // local row are ignored, and only the first match is updated.
                        List<CardBean> beans = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(dataEntity.getUuid())).list();
                        if (beans.size() != 0) {
                            CardBean cardBean = beans.get(0);
                            cardBean.setTitle(dataEntity.getTitle());
                            cardBean.setContent(dataEntity.getContent());
                            cardBean.setRefer_url(dataEntity.getRefer_url());
                            cardBean.setImage(dataEntity.getImage());
                            cardBean.setAudio(dataEntity.getAudio());
                            cardBean.setVideo(dataEntity.getVideo());
                            cardBean.setVideo_preview(dataEntity.getVideo_preview());
                            cardBean.setBack_image(dataEntity.getBack_image());
                            cardBean.setBack_audio(dataEntity.getBack_audio());
                            cardBean.setBack_video(dataEntity.getBack_video());
                            cardBean.setBack_video_preview(dataEntity.getBack_video_preview());
                            cardBean.setSequence(dataEntity.getSequence());
                            // front_html and back_html store the card uuid as the key of the saved
                            // file, not the markup itself. The cache checks in this class test
                            // this field together with the file.
                            cardBean.setFront_html(cardBean.getCard_uuid());
                            cardBean.setBack_html(cardBean.getCard_uuid());
                            // Detail is saved only when the server sent one, so a card without it
                            // keeps its earlier detail value.
                            if(!TextUtils.isEmpty(dataEntity.getDetail())){
                                cardBean.setDetail(cardBean.getCard_uuid());
                                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), dataEntity.getDetail(), "detail", MyApplication.getContext(), cardBean.getPackage_uuid());
                            }
                            TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), dataEntity.getFront_html(), "front_html", MyApplication.getContext(), cardBean.getPackage_uuid());
                            TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), dataEntity.getBack_html(), "back_html", MyApplication.getContext(), cardBean.getPackage_uuid());
                            cardBeens.add(cardBean);
                        }
                    }
                    // All updated rows are written in one transaction, after their files have been
                    // saved.
                    cardBeanDao.updateInTx(cardBeens);
                }
            }
        } catch (Exception e) {
            // Any exception, from the network or from parsing, is printed and the rest of the
            // batch is abandoned. Rows already changed in memory are not written, but files
            // already saved stay on storage.
            e.printStackTrace();
        }
    }

    /**
     * 针对单个卡包下载尚未缓存的卡片
     */
    private void downClosePackage(String packageUuid){
        // Takes every card in the package, whatever its status or ignore flag.
        List<CardBean> cardBeens = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(packageUuid)).list();
        if(cardBeens == null || cardBeens.size() == 0){
            return;
        }
        List<CardBean> downCard = new ArrayList<>();
        for(CardBean cardBean : cardBeens){
            // The inverse of the cached test used in the queue stages: an empty front_html or a
            // missing file sends the card for download.
            if (TextUtils.isEmpty(cardBean.getFront_html()) || !TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), "front_html", this, cardBean.getPackage_uuid())){
                downCard.add(cardBean);
            }
        }
        if(downCard.size()!=0){
            downCardById(downCard);
        }
    }

    /**
     * 下载卡片内容中的各种资源
     */
    private void downImageAndAudio(List<CardBean> cardBeans) {
        // Front and back images and audio are fetched independently, and empty names are skipped.
        for (CardBean cardBean : cardBeans) {
            if (!TextUtils.isEmpty(cardBean.getImage())) {
                downImage(cardBean.getImage());
            }
            if (!TextUtils.isEmpty(cardBean.getBack_image())) {
                downImage(cardBean.getBack_image());
            }
            if(!TextUtils.isEmpty(cardBean.getAudio())){
                downAudio(cardBean.getAudio());
            }
            if(!TextUtils.isEmpty(cardBean.getBack_audio())){
                downAudio(cardBean.getBack_audio());
            }
        }
    }
    /**
     * 下载图片
     */
    private void downImage(final String image) {
        // Skips the request when the large image is already in the images folder.
        if(FileUtils.isHaveFile(this,image+"-large","images")){
            return;
        }
        Log.i(TAG, "downImage:图片名称 " + image);
        Call<ResponseBody> call = RetroUtil.getMemoryService().downloadVideo("http://media.example/" + image);
        // enqueue returns at once. The callback writes the body on a new thread, so disk work does
        // not block the callback thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                final File file = FileUtils.createFile(DownCardByIdService.this, image+"-large", "images");
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                            @Override
                            public void onLoading(long current, long total) {
                                // Progress is logged only once current reaches total.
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
                // A failure is only logged, and no retry is scheduled.
                Log.e(TAG, "onFailure: 下载失败 ： " + t );
            }
        });
    }
    /**
     * 下载声音
     */
    private void downAudio(final String audio){
        // Slashes become underscores so the name maps to one flat file, e.g. a/b.mp3 becomes
        // a_b.mp3. The request still uses the original path.
        final String audio2 = audio.replaceAll("/","_");
        // The existence check runs on the calling thread, before any thread is started.
        if (FileUtils.isHaveFile(this,audio2, "audios")){
            return;
        }
        new Thread(){
            @Override
            public void run() {
                super.run();
                Call<ResponseBody> call = RetroUtil.getMemoryService().downloadVideo("http://media.example/" + audio);
                try {
                    // A synchronous call is used here because this code already runs on its own
                    // thread.
                    Response<ResponseBody> response = call.execute();
                    File file = FileUtils.createFile(DownCardByIdService.this, audio2, "audios");
                    FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                        @Override
                        public void onLoading(long current, long total) {
                            if(current >=total){
                                Log.i(TAG, "onLoading: 下载完毕");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Saves stage ALL_DONE, so later queue starts on Wi-Fi only stop the service.
     */
    public void allCardDone(){
        SharePrePUtil.setLoadBackground(ALL_DONE);
    }


    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: 全部缓存完成");
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
