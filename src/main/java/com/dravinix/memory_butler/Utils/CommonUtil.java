/*
 * Static helpers over the greenDAO tables for users, packages, cards, learn periods, reminders,
 * memory curves and groups, plus small Android helpers for the keyboard, version info and
 * resources. The main path is autoJoinLearn → addPackage → addCard → setCardBean. It picks new
 * cards from a package, marks them as learning and records a learn-period row through
 * saveCardLearnPeriod. Cards whose front HTML is absent are collected in the shared needDownList,
 * which downCard fetches from the server and writes to files and the card table. Most lookups take
 * the first row matching a uuid or id and fall back to 0, 1 or null when none matches. Several
 * helpers read the first user row without checking that one exists, so they expect a stored user.
 */
package com.dravinix.memory_butler.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.dravinix.memory_butler.Beans.DownSelfCardContentBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.RemindBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.Global;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.model.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Utils通用工具类
 * <p/>
 */
public class CommonUtil {

    //卡片数据库操作
    public static CardBeanDao cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
    //记忆包数据库操作
    public static PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    //用户数据库操作
    public static UserBeanDao userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
    //卡片复习数据库操作
    public static CardLearnPeriodDao cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
    //下载卡片列表
    private static List<CardBean> needDownList = new ArrayList<>();
    //卡片学习提醒数据库
    public static RemindBeanDao remindBeanDao = MyApplication.getApplication().getDaoSession().getRemindBeanDao();
    //记忆曲线操作
    public static MemoryCurveBeanDao memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
    //分组信息操作
    public static GroupBeanDao groupBeanDao = MyApplication.getApplication().getDaoSession().getGroupBeanDao();

    /**
     * Returns the first stored user row, or null when the table is empty; the table is loaded
     * twice, once to test its size and once to read the row.
     */
    public static UserBean getUserBean() {
        if (userBeanDao.loadAll().size() != 0) {
            return userBeanDao.loadAll().get(0);
        } else {
            return null;
        }
    }


    /**
     * 隐藏软键盘
     */
    public static void hideKeyBroad(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The cast means context must be an Activity; any other Context throws
            // ClassCastException here, while a null manager simply skips hiding.
            imm.hideSoftInputFromWindow(((Activity) context)
                            .getWindow().getDecorView().getWindowToken(),
                    0);
        }
    }

    /**
     * 获取应用版本号
     *
     * @return 当前应用的版本号
     */
    static public int getAppVersionNo(Context context) {
        // Any failure, such as the package lookup throwing, is printed and turns into a version
        // code of 0.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 获取版本名称
     */
    static public String getAppVersionName(Context context) {
        // On any exception the stack trace is printed and null is returned instead of a name.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 获取应用程序RAM空间，为M单位
     */
    public static long getAppRuntimeRAM() {
        // maxMemory is in bytes, so dividing by 1024*1024 gives whole megabytes, truncated:
        // 268435456 bytes gives 256, and 268435455 gives 255.
        return Runtime.getRuntime().maxMemory() / (1024 * 1024);
    }

    /**
     * 退出登录后清除显示数据
     */
    public static void clearAllData() {
        // Wipes users, packages, cards, learn periods and reminders, then the saved card and login
        // preferences; memory curves and groups are left in place.
        userBeanDao.deleteAll();
        packageBeanDao.deleteAll();
        cardBeanDao.deleteAll();
        cardLearnPeriodDao.deleteAll();
        remindBeanDao.deleteAll();
        SharePrePUtil.clearCardInfo();
        SharePrePUtil.clearLoginInfo();
    }

    /**
     * 清除数据库信息
     */
    public static void clearDB() {
        // Clears only packages, cards and learn periods, keeping the user row, reminders, curves,
        // groups and preferences, unlike clearAllData.
        packageBeanDao.deleteAll();
        cardBeanDao.deleteAll();
        cardLearnPeriodDao.deleteAll();
    }


    /**
     * 判断是自创建还是自定义DIY
     *
     * @param cardBean 卡片数据
     * @return 是自建还是自定义
     */
    public static int isDIY(CardBean cardBean) {
        // The card's package uuid decides the type, so a card without a package uuid, or whose
        // package is not stored, counts as 0.
        String uuid = cardBean.getPackage_uuid();
        return getPackageType(uuid);
    }

    /**
     * 获取记忆包的类型
     *
     * @param uuid 记忆包的uuid
     * @return 是自建还是自定义
     */
    public static int getPackageType(String uuid) {
        // 0 here has the same value as Constant.SHOP, and the 1 returned below equals
        // Constant.DIY.
        int SHOP = 0;
        if (TextUtils.isEmpty(uuid)) {
            return SHOP;
        }
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Package_uuid.eq(uuid))
                .list();
        // Only the first matching package is read, and any nonzero DIY flag gives 1.
        if (packageBeanList.size() != 0) {
            if (packageBeanList.get(0).getDIY() == 0) {
                return SHOP;
            } else {
                return 1;
            }
        }
        return SHOP;
    }

    /**
     * String转换为Int数组
     */
    public static int[] stringToArray(
            String review_period) {
        // Turns every '[' and ']' into spaces, trims, and splits on commas: "[6,12,18,24]" becomes
        // {"6","12","18","24"} and then {6,12,18,24}. Integer.valueOf does not trim, so a space
        // after a comma or an empty "[]" throws NumberFormatException, and null input throws
        // NullPointerException.
        String group[] = review_period.replace("[", " ").trim().replace("]", " ").trim().split(",").clone();
        int period[] = new int[group.length];
        for (int i = 0; i < group.length; i++) {//6，12，18，24
            period[i] = Integer.valueOf(group[i]);
        }
        return period;//复习周期
    }

    /**
     * 获取默认的遗忘曲线
     */
    public static int getDefaultCurve() {
        // Takes the period id of the first curve flagged as default, or 0 when none is flagged.
        List<MemoryCurveBean> memoryCurveBeans = memoryCurveBeanDao.queryBuilder()
                .where(MemoryCurveBeanDao.Properties.DefaultValue.eq(1))
                .list();
        if (memoryCurveBeans.size() != 0) {
            return memoryCurveBeans.get(0).getPeriodId();
        }
        return 0;
    }

    /**
     * 获取指定记忆包id的曲线
     *
     * @param packageUuid 记忆包uuid
     */
    public static int getPackageCurveId(String packageUuid) {
        // Returns the first matching package's period id, or 0 when the uuid matches no package.
        List<PackageBean> packageBeans = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Package_uuid.eq(packageUuid))
                .list();
        if (packageBeans.size() != 0) {
            return packageBeans.get(0).getPackage_period_id().intValue();
        }
        return 0;
    }

    /**
     * 获取指定曲线的名称
     *
     * @param packageUuid 曲线id
     */
    public static String getCurveName(int packageUuid) {
        // The int argument is matched against the curve's PeriodId; null is returned when no curve
        // has that id.
        List<MemoryCurveBean> memoryCurveBeans = memoryCurveBeanDao.queryBuilder()
                .where(MemoryCurveBeanDao.Properties.PeriodId.eq(packageUuid))
                .list();
        if (memoryCurveBeans.size() != 0) {
            return memoryCurveBeans.get(0).getTitle();
        }
        return null;
    }

    /**
     * 判断字符串是否时HTML
     */
    public static boolean isHtml(String html) {
        // The doctype marker alone is enough; otherwise both "<" and a self-closing "/>" must
        // appear, so "<br/>" counts as HTML while "<p>x</p>" does not.
        if (html.contains("<!DOCTYPE html>")) {
            return true;
        }
        return html.contains("<") && html.contains("/>");
    }

    /**
     * 自动设置每天学习新卡片的个数
     *
     * @param packageBean 要添加的记忆包
     */
    public static void autoJoinLearn(PackageBean packageBean) {
        int limit;
        // get(0) requires a stored user; with none this throws IndexOutOfBoundsException.
        if (!userBeanDao.loadAll().get(0).getIsVIP()) {
            //非超级会员限制在学卡片数
            List<CardBean> learningCardList = cardBeanDao.queryBuilder()
                    .where(CardBeanDao.Properties.Card_status.eq(1))
                    .list();
            //如果小于限制的个数则设置
            limit = 50;
            // For users without VIP the cap counts learning cards from every package: with 42
            // learning, up to 8 more may be added. At 50 or more, addPackage is not called, so the
            // package's autoTime is not refreshed either. Unlike getLimitedLearningCardCount, this
            // count is not restricted to DIY packages.
            if (learningCardList.size() < limit) {
                int needSetNum = limit - learningCardList.size();
                addPackage(packageBean, needSetNum);
            }
        } else {
            //超级会员不加限制
            limit = 200;
            // VIP users get a fixed cap of 200 per call, however many cards are already learning.
            addPackage(packageBean, limit);
        }
    }

    /**
     * 把指定记忆包内的卡片添加到队列中
     *
     * @param packageBean 记忆包
     * @param limit       限制个数
     */
    private static void addPackage(PackageBean packageBean, int limit) {
        // Candidates are the package's cards not yet learning, not ignored, not drafts and not
        // marked deleted (CardUpType 5); the query's order is the order used for sequential
        // adding.
        List<CardBean> allCardInPackage = cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                .where(CardBeanDao.Properties.Card_status.eq(0))//没有在学习队列
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.Draft.eq(0)) //非草稿
                .where(CardBeanDao.Properties.CardUpType.notEq(5)) //未删除
                .list();

        int allCount = allCardInPackage.size();  //记忆包内卡片总数
        int autoCardCount = packageBean.getIncrement();     //每次新增的数量
        int autoCardOrder = packageBean.getIncrement_order();    //新卡的排序，1：顺序，其他：随机
        // A null or zero autoTime means the package was never auto-filled, so the daily increment
        // is added at once, capped by limit: increment 20 with limit 8 adds 8.
        if (packageBean.getAutoTime() == null || packageBean.getAutoTime() == 0) {      //从未自动添加过
            //直接按每天增加卡片数添加
            autoCardCount = autoCardCount <= limit ? autoCardCount : limit;
            addCard(autoCardCount, allCount, allCardInPackage, autoCardOrder);

        } else {
            //已自动添加过，判断是否已跨天
            long todayDay = TimeUtil.timeToDay(System.currentTimeMillis()) / 1000 / 86400;      //今天的时间
            // autoTime is stored in seconds, so it is turned into milliseconds before the day
            // conversion; the long literal keeps that product from overflowing int.
            long lastDay = TimeUtil.timeToDay(packageBean.getAutoTime() * 1000L) / 1000 / 86400; //上一次设置卡片的时间
            long needSet = todayDay - lastDay;  //今天和上一次设置的时间相差的天数
            // Nothing is added on the same day as the last run; a gap of one day or more triggers
            // a single top-up, and missed days are not summed.
            if (needSet >= 1) {   //如果相差一天或一天以上
                //第一步：计算自动加入且仍在学的新卡
                List<CardBean> addLearnWays = cardBeanDao.queryBuilder()
                        .where(CardBeanDao.Properties.Finish_period.eq(0))
                        .where(CardBeanDao.Properties.Inversion_period.eq(0))
                        .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                        .where(CardBeanDao.Properties.Card_status.eq(1))//在学习队列
                        .where(CardBeanDao.Properties.Ignore.eq(0))
                        .where(CardBeanDao.Properties.AddWay.eq(1))
                        .where(CardBeanDao.Properties.CardUpType.notEq(5)) //未删除
                        .list();
                // Only cards of this package that were auto-added and are still new (learning, no
                // finished or inverted periods) count toward the increment. Increment 20 with 5
                // such cards and limit 8 adds min(15, 8) = 8, while 20 or more such cards add
                // nothing.
                if (addLearnWays.size() < autoCardCount) {
                    if (addLearnWays.size() == 0) {
                        //没有在学习的新卡
                        //第二步：设置增加数量
                        autoCardCount = autoCardCount <= limit ? autoCardCount : limit;
                        addCard(autoCardCount, allCount, allCardInPackage, autoCardOrder);
                    } else {
                        //有新卡在学习，
                        //第二步：计算需要补充数量
                        autoCardCount = (autoCardCount - addLearnWays.size()) <= limit ? (autoCardCount - addLearnWays.size()) : limit;

                        addCard(autoCardCount, allCount, allCardInPackage, autoCardOrder);
                    }
                }
            }
        }
        // autoTime is stamped with the current time in seconds whenever this method runs,
        // including same-day runs and runs that added no card, and the package row is then saved.
        packageBean.setAutoTime((int) (System.currentTimeMillis() / 1000));     //存储时间

        packageBeanDao.update(packageBean);
    }

    /**
     * 添加指定数量卡片
     *
     * @param autoCardCount      需要新设置的卡片数量
     * @param allCount           记忆包内卡片总数
     * @param automaticAddLearns 可加入学习的卡片列表
     * @param autoCardOrder      新卡的排序 ，1：顺序，其他：随机
     */
    private static void addCard(int autoCardCount, int allCount, List<CardBean> automaticAddLearns, int autoCardOrder) {
        // needDownList is shared static state: cleared here, filled by setCardBean and handed to
        // downCard, so it holds only the cards picked in this call.
        needDownList.clear();
        // The number added is min(autoCardCount, allCount): asking for 8 from a package with 3
        // candidates adds 3, and a count of 0 adds nothing.
        if (autoCardCount != 0) {
            if (autoCardOrder == 1) {//顺序
                if (allCount >= autoCardCount) {
                    for (int i = 0; i < autoCardCount; i++) {
                        setCardBean(automaticAddLearns.get(i));
                    }
                } else {
                    for (int i = 0; i < allCount; i++) {
                        setCardBean(automaticAddLearns.get(i));
                    }
                }
            } else {
                // Any order other than 1 shuffles the candidate list in place before taking the
                // first cards, so the pick is random.
                Collections.shuffle(automaticAddLearns);
                //随机
                if (allCount >= autoCardCount) {
                    for (int i = 0; i < autoCardCount; i++) {
                        setCardBean(automaticAddLearns.get(i));
                    }
                } else {
                    for (int i = 0; i < allCount; i++) {
                        setCardBean(automaticAddLearns.get(i));
                    }
                }
            }
        }
        // Only cards flagged by setCardBean as lacking front HTML are requested, all in one
        // request.
        if (needDownList.size() != 0) {
            downCard(needDownList);
        }
    }

    /**
     * 加入卡片队列后设置数据
     *
     * @param cardBean 需要设置的新卡片
     */
    private static void setCardBean(CardBean cardBean) {
        // Marks the card as learning, auto-added and with no finished periods, and clears the
        // ignore flag; finish_at records the add time in seconds.
        cardBean.setCard_status(1);
        cardBean.setFinish_period(0);
        cardBean.setAddWay(1);
        //图片显示大小
        switch (cardBean.getShow_type()) {
            // Show types 1 and 5 are moved to 2 and 6; every other type is kept.
            case 1:
                cardBean.setShow_type(2);
                break;
            case 5:
                cardBean.setShow_type(6);
                break;
            default:
                break;
        }
        cardBean.setCard_status(1);
        cardBean.setIgnore(0);
        cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
        // saveCardLearnPeriod copies finish_at and finish_period from this object, so the values
        // set above are what the learn-period row records.
        cardBeanDao.update(cardBean);
        saveCardLearnPeriod(cardBean, Constant.REVIEW_ACTION_AUTO_LEARN);

        // A card needs downloading when its front HTML file is absent or its front_html field is
        // empty.
        if (!TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), Constant.FRONT_HTML, MyApplication.getContext(), cardBean.getPackage_uuid()) ||
                TextUtils.isEmpty(cardBean.getFront_html())) {
            needDownList.add(cardBean);
        }
    }

    /**
     * 自定义卡包中的相关信息下载
     *
     * @param cardsList 需要下载的卡片
     */
    private static void downCard(List<CardBean> cardsList) {
        // The request body is built from the list before the call is enqueued, and the access
        // token is read from the saved login info; the third argument is a field list passed as
        // is.
        RequestBody obj = DownCardUtils.createValue(cardsList);
        RetroUtil.getMemoryService()
                .getCardById((String) SharePrePUtil.readLoginInfo().get("access_token"),
                        obj, "sequence,uuid,title,content,detail,refer_url, image,audio,video,video_preview, back_image,back_audio,back_video,back_video_preview updated_at,front_html,back_html")
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // An error response with no body is ignored, like a failure.
                        if (response.body() == null) {
                            return;
                        }
                        String json = response.body().toString();
                        // Success is judged by the status inside the JSON, not the HTTP code; any
                        // status other than 200 leaves the cards unchanged.
                        int status = RetroUtil.getStatus(json);
                        if (status == 200) {
                            //如果请求成功则解析并加入数据库
                            DownSelfCardContentBean result = GsonUtil.parseJsonWithGson(json, DownSelfCardContentBean.class);
                            List<CardBean> needUpdateCard = new ArrayList<>();
                            // Each returned entry is matched to a local card by uuid; entries with
                            // no local card are skipped.
                            for (DownSelfCardContentBean.DataEntity entity : result.getData()) {
                                //赋值
                                List<CardBean> cardBeanList = cardBeanDao.queryBuilder()
                                        .where(CardBeanDao.Properties.Card_uuid.eq(entity.getUuid()))
                                        .list();
                                if (cardBeanList.size() != 0) {
                                    CardBean cardBean = cardBeanList.get(0);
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
                                    cardBean.setSequence(entity.getSequence());
                                    // front_html and back_html store the card uuid rather than the
                                    // markup, which is written to files keyed by card and package
                                    // uuid below; detail follows the same scheme only when the
                                    // server sent one.
                                    cardBean.setFront_html(cardBean.getCard_uuid());
                                    cardBean.setBack_html(cardBean.getCard_uuid());

                                    if (!TextUtils.isEmpty(entity.getDetail())) {
                                        cardBean.setDetail(cardBean.getCard_uuid());
                                        //详细信息保存到文件
                                        TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), entity.getDetail(), Constant.DETAIL, MyApplication.getContext(),cardBean.getPackage_uuid());
                                    }
                                    TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), entity.getFront_html(), Constant.FRONT_HTML, MyApplication.getContext(),cardBean.getPackage_uuid());
                                    TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), entity.getBack_html(), Constant.BACK_HTML, MyApplication.getContext(),cardBean.getPackage_uuid());
                                    needUpdateCard.add(cardBean);
                                }
                            }
                            // All matched cards are written in one transaction after the loop.
                            cardBeanDao.updateInTx(needUpdateCard);
                        }
                    }

                    // Network failures are dropped without retry or logging.
                    @Override
                    public void onFailure(Call call, Throwable t) {
                    }
                });
    }


    /**
     * 保存卡片复习信息
     *
     * @param cardBean      没有看过的卡片
     * @param review_action 复习行为
     */
    public static void saveCardLearnPeriod(CardBean cardBean, String review_action) {
        // Without a stored user nothing is written; a null card also returns early.
        if (getUserBean() != null) {//没有用户信息时不保存
            UserBean userBean = getUserBean();
            int version_no = 1;
            if (cardBean == null) {
                return;
            }
            //记忆包存在时取其版本号
            if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
                // The package's version number is recorded when the package is stored, otherwise
                // 1.
                version_no = packageBeanDao.queryBuilder()
                        .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid()))
                        .list()
                        .get(0)
                        .getVersion_no();
            }

            //存入数据库
            int packageLearnTime = 0;
            // Each card keeps one learn-period row: the first save inserts it, later saves
            // overwrite the first matching row with the same fields.
            List<CardLearnPeriod> cardLearnPeriodsList = cardLearnPeriodDao.queryBuilder()
                    .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                    .list();
            if (cardLearnPeriodsList.size() == 0) {
                final CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                cardLearnPeriod.setReview_action(review_action);
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                // packageLearnTime is always 0, so package_learn_times is written as 0 on every
                // save; add_way is 0 and isSync 2 on both paths.
                cardLearnPeriod.setPackage_learn_times(packageLearnTime);
                cardLearnPeriod.setPackage_version_no(version_no); //掌握用的版本号
                cardLearnPeriod.setIs_finished(0);
                cardLearnPeriod.setAdd_way(0);
                cardLearnPeriod.setIsSync(2);
                cardLearnPeriodDao.insert(cardLearnPeriod);
            } else {
                CardLearnPeriod periodTime = cardLearnPeriodDao.queryBuilder()
                        .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                        .list()
                        .get(0);
                periodTime.setPackage_uuid(cardBean.getPackage_uuid());
                periodTime.setFinish_at(cardBean.getFinish_at());
                periodTime.setPeriod_id(userBean.getPeriod_id());
                periodTime.setReview_action(review_action);
                periodTime.setFinish_period(cardBean.getFinish_period());
                periodTime.setPackage_learn_times(packageLearnTime);
                periodTime.setPackage_version_no(version_no); //掌握用的版本号
                periodTime.setIs_finished(0);
                periodTime.setAdd_way(0);
                periodTime.setIsSync(2);
                cardLearnPeriodDao.update(periodTime);
            }
        }
    }

    /**
     * 判断是否能创建卡片
     *
     * @return 是否可以创建卡片
     */
    public static boolean canCreateCard() {
        // Counts every card in packages with DIY 1, including drafts and deleted ones, against the
        // user's create_card_count: with a quota of 100, 99 cards allows one more and 100 does
        // not.
        List<PackageBean> packageBeans = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.DIY.eq(1))
                .list();
        List<CardBean> selfCardBeanList = new ArrayList<>();
        if (packageBeans != null && packageBeans.size() != 0) {
            //如果不为空
            for (PackageBean packageBean : packageBeans) {
                selfCardBeanList.addAll(
                        cardBeanDao.queryBuilder()
                                .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                                .list());
            }
            // With no self-built package the method returns true without reading the user row; on
            // this path a stored user is required.
            int createCardCount = userBeanDao.loadAll().get(0).getCreate_card_count();
            return createCardCount > selfCardBeanList.size();
        } else {
            //如果为空，就可以创建卡片
            return true;
        }
    }

    /**
     * 获取当前正在学习的卡片数量
     */
    public static int getAllLearningCardCounts() {
        // Loads every learning card (status 1) just to count them.
        return cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Card_status.eq(1))
                .list().size();
    }

    /**
     * 是否是超级会员
     */
    public static boolean isVIP() {
        // getUserBean returns null when no user is stored, so this then throws
        // NullPointerException.
        if (getUserBean().getIsVIP()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取用户掌握的period_id
     */
    public static int getUserPeriodId() {
        // Like isVIP, this throws NullPointerException when no user is stored.
        return getUserBean().getPeriod_id();
    }

    /**
     * 从PackageBean中获取最新版本值
     */
    public static int getPackageVersionNo(String packageUuid) {
        //当没有package的时候 version_no为1
        int version_no = 1;
        //查询PackageBean，获取最新version_no
        List<PackageBean> packageBeans = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Package_uuid.eq(packageUuid))
                .list();
        // Defaults to 1 when no package matches, the same fallback saveCardLearnPeriod uses.
        if (packageBeans.size() > 0) {
            version_no = packageBeans.get(0).getVersion_no();
        }
        return version_no;
    }

    public static PackageBean getPackageBean(String uuid) {
        List<PackageBean> beans = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Package_uuid.eq(uuid))
                .list();
        // Returns the first package with that uuid, or null.
        return beans.size() > 0 ? beans.get(0) : null;
    }

    /**
     * 从记忆包名称获取记忆包 PackageBean
     *
     * @param title 记忆包名称
     */
    public static PackageBean getPackageBeanByName(String title) {
        // When several packages share a title, the first one the query returns is used; null when
        // none matches.
        List<PackageBean> list = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Name.eq(title)).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 新复习系统 - 卡片复习顺序
     */
    public static List<CardBean> reviewSequenceList(List<CardBean> cardBeanList) {
        // Sorts the given list in place by ascending review_sequence and returns the same list;
        // Collections.sort is stable, so cards with equal sequence keep their relative order.
        Collections.sort(cardBeanList, new Comparator<CardBean>() {
            @Override
            public int compare(CardBean lhs, CardBean rhs) {
                Integer cardBean1 = new Integer(lhs.getReview_sequence());
                Integer cardBean2 = new Integer(rhs.getReview_sequence());
                return cardBean1.compareTo(cardBean2);
            }
        });
        return cardBeanList;
    }

    public static String getGlobalizationString (Context context, int resid){
        return context.getResources().getString(resid);
    }

    /**
     * 根据分组ID得到id
     * @param positon 本地数据库ID
     * @return 对应分组的id
     */
    public static Integer getGroupUuid(long positon) {
        // Looks up by local row id and returns the group's server group_id, or 0 when no row has
        // that id.
        List<GroupBean> list = groupBeanDao
                .queryBuilder()
                .where(GroupBeanDao.Properties.Id.eq(positon))
                .list();
        if (list.size() != 0) {
            return list.get(0).getGroup_id().intValue();
        }
        return 0;
    }

    /**
     * 根据记忆包ID得到uuid
     *
     * @param positon 本地数据库ID
     * @return 对应记忆包的uuid
     */
    public static String getPackageUuidById(long positon) {
        // Returns null when no package row has that local id.
        List<PackageBean> packageBeanList = packageBeanDao
                .queryBuilder()
                .where(PackageBeanDao.Properties.Id.eq(positon))
                .list();
        if (packageBeanList.size() != 0) {
            return packageBeanList.get(0).getPackage_uuid();
        }
        return null;
    }

    /**
     * 是否是自定义的卡包
     *
     * @param packageUuid 记忆包uuid
     */
    public static boolean isDIYPackage(String packageUuid) {
        // True only when getPackageType returns 1, so unknown or uuid-less packages are not DIY.
        return getPackageType(packageUuid) == Constant.DIY;
    }

    /**
     * 学习卡片是否超过限制
     */
    public static boolean isBeyondLearningCardLimit() {
        // The limit is reached at 50 learning DIY cards: 49 is under it, 50 is beyond it.
        return getLimitedLearningCardCount() >= Constant.MAX_LEARNING_CARD_COUNTS;
    }

    /**
     * 获取受限卡片的学习数量
     */
    public static long getLimitedLearningCardCount() {
        // Counts with one SQL query joining cards to packages on package uuid, keeping learning
        // cards whose package has DIY 1; it uses the session from Global rather than the static
        // DAOs above.
        QueryBuilder<CardBean> qb = Global.getDaoSession()
                .getCardBeanDao()
                .queryBuilder();
        qb.where(CardBeanDao.Properties.Card_status.eq(1))
                .join(CardBeanDao.Properties.Package_uuid, PackageBean.class, PackageBeanDao.Properties.Package_uuid)
                .where(PackageBeanDao.Properties.DIY.eq(Constant.DIY));
        return qb.count();
    }

    /**
     * 不能学习卡片 否则 可以
     */
    private static boolean canNotLearnCard(String package_uuid) {
        // Only cards of self-built packages are blocked, and only once the DIY learning limit is
        // reached; shop cards can always be learned.
        return isDIYPackage(package_uuid) && isBeyondLearningCardLimit();
    }

    /**
     * Both public overloads delegate by package uuid.
     */
    public static boolean canNotLearnCard(CardBean cardBean) {
        return canNotLearnCard(cardBean.getPackage_uuid());
    }

    public static boolean canNotLearnCard(Card card) {
        return canNotLearnCard(card.getPackage_uuid());
    }

}
