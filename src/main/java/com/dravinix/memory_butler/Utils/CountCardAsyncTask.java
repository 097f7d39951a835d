/*
 * Counts, on a background thread, the cards of every package whose status is 2, and shows the
 * totals on the home screen views passed to the constructor. doInBackground loads each package's
 * cards and sorts the usable ones into new cards (card status 0) and in-progress cards (card
 * status 1). It also sends each in-progress card through countReviewCard, which adds the card to
 * the review list once its interval has passed. The three totals are kept in fields, and
 * onPostExecute runs on the UI thread after doInBackground and reads what the background step
 * wrote. Cancellation is checked before the query and inside both loops.
 */
package com.dravinix.memory_butler.Utils;

import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.MainActivity;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步统计待学习、学习中和待复习的卡片数量并显示
 */
public class CountCardAsyncTask extends AsyncTask<Void, Integer, String> {
    private final static String TAG = "HomeFragment";
    /**
     * Both DAOs come from the application's shared DAO session. They are looked up when the task
     * object is created, not when it runs.
     */
    private CardBeanDao cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
    private PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    /**
     * Written by doInBackground and read by onPostExecute. They stay 0 when the task was already
     * cancelled before the query started.
     */
    private int learningCardNumber, learnCardNumber, reviewCardNumber;
    private TextView tvCardLearn, tvCardLearning, tvCardReView;
    private ImageView homeIvFinish;
    private RelativeLayout homeRlReview;
    private TextView homeTvLearned, homeTvLearnedNum;

    public CountCardAsyncTask(TextView tvCardLearn, TextView tvCardLearning, TextView tvCardReView,
                              RelativeLayout homeRlReview, ImageView homeIvFinish,
                              TextView homeTvLearned, TextView homeTvLearnedNum) {
        this.tvCardLearn = tvCardLearn;
        this.tvCardLearning = tvCardLearning;
        this.tvCardReView = tvCardReView;
        this.homeTvLearned = homeTvLearned;
        this.homeTvLearnedNum = homeTvLearnedNum;
        this.homeRlReview = homeRlReview;
        this.homeIvFinish = homeIvFinish;
    }

    @Override
    protected String doInBackground(Void... params) {
        Log.i(TAG, "doInBackground: 是否取消了线程" + isCancelled());
        List<CardBean> learnCards = new ArrayList<>();
        List<CardBean> learningCards = new ArrayList<>();
        List<CardBean> reviewCards = new ArrayList<>();
        List<CardBean> cards = new ArrayList<>();
        if (!isCancelled()) {
            List<PackageBean> packageBeans = packageBeanDao.queryBuilder()
                    .where(PackageBeanDao.Properties.Status.eq(2))
                    .build().forCurrentThread().list();
            Log.i(TAG, "doInBackground:当前线程是否是主线程： " +
                    (Looper.myLooper() == Looper.getMainLooper()));
            for (PackageBean packageBean : packageBeans) {
                // Breaking here stops loading further packages, but the counts below are still
                // computed from the cards gathered so far.
                if (isCancelled()) break;
                // At most 3000 cards per package enter the counts.
                List<CardBean> packageCards = cardBeanDao.queryBuilder()
                        .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                        .limit(3000)
                        .list();
                if (packageCards.size() == 0) continue;
                cards.addAll(packageCards);
            }
            // A card counts only when ignore is 0, its up-type is not 5 and it is not a draft.
            // Status 1 cards also go to countReviewCard, so the review total is always a subset of
            // the in-progress total.
            for (CardBean cardBean : cards) {
                if (isCancelled()) break;
                if (cardBean.getCard_status() == 1
                        && cardBean.getIgnore() == 0
                        && cardBean.getCardUpType() != 5
                        && cardBean.getDraft() != 1) {
                    learningCards.add(cardBean);
                    countReviewCard(reviewCards, cardBean);
                }
                if (cardBean.getCard_status() == 0
                        && cardBean.getIgnore() == 0
                        && cardBean.getCardUpType() != 5
                        && cardBean.getDraft() != 1) {
                    learnCards.add(cardBean);
                }
            }
            learningCardNumber = learningCards.size();
            learnCardNumber = learnCards.size();
            reviewCardNumber = reviewCards.size();
            Log.i(TAG, "initData: 结束查询" + Thread.currentThread().getName() + "***" +
                    learnCardNumber + "**" + learningCardNumber + "**" + reviewCardNumber);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        tvCardLearning.setText(learningCardNumber + "");
        tvCardLearn.setText(learnCardNumber + "");
        // With no cards due, the review circle gets the plain background and the finish icon, and
        // the review labels are hidden. Otherwise it gets the red background, the labels and
        // number are shown, and the count is also passed to MainActivity.showReviewNumber.
        if (reviewCardNumber == 0) {
            homeRlReview.setBackgroundResource(R.drawable.home_circle);
            homeIvFinish.setVisibility(View.VISIBLE);
            homeTvLearnedNum.setVisibility(View.GONE);
            homeTvLearned.setVisibility(View.GONE);
        } else {
            homeRlReview.setBackgroundResource(R.drawable.home_circle_red);
            homeIvFinish.setVisibility(View.GONE);
            homeTvLearnedNum.setVisibility(View.VISIBLE);
            homeTvLearned.setVisibility(View.VISIBLE);
            tvCardReView.setText(reviewCardNumber + "");
            MainActivity.showReviewNumber(reviewCardNumber);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 根据时间判断卡片学习是否到期
     *
     * @param reviewCards
     * @param cardBean
     */
    private void countReviewCard(List<CardBean> reviewCards, CardBean cardBean) {
        /*求差值,会将不满1天的时间(如2.1天)舍掉变成2天和3天)*/
        long finishAt = (TimeUtil.timeToDay(cardBean.getFinish_at() * 1000L) / 1000L) / 86400L;
        long findTime = TimeUtil.timeToDay(System.currentTimeMillis()) / 1000L / 86400L;
        int diff = (int) (findTime - finishAt);
        int finishPeriod = cardBean.getFinish_period();
        // A null period id falls back to 0 before the period string is looked up.
        int periodId = cardBean.getCard_period_id() == null ? 0 : cardBean.getCard_period_id();
        String period = QueryUtil.getPeriods(periodId);
        int todayStudy = cardBean.getInversion_time();
        /*复习周期不为空时与间隔进行对比*/
        if (!TextUtils.isEmpty(period)) {
            int[] intPeriod = CommonUtil.stringToArray(period);
            // Only the index equal to finish_period is tested, so a card is added at most once per
            // call, and a finish_period outside the array never makes it due. Example: with
            // periods {1, 2, 4}, finish_period 1 and diff 3, the test 3 >= 2 holds and the card is
            // due.
            for (int i = 0; i < intPeriod.length; i++) {
                if (finishPeriod == i
                        && diff >= intPeriod[i]) {
                    if (todayStudy == 0) {
                        reviewCards.add(cardBean);
                    } else {
                        /*如果今天学习过则不显示到复习中*/
                        if (todayStudy != (TimeUtil.timeToDay(System.currentTimeMillis()) / 1000L)) {
                            reviewCards.add(cardBean);
                        }
                    }
                }
            }
        }
    }
}
