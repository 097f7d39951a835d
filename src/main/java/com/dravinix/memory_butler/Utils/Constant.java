/*
 * Shared codes used across the app: list and action ids for the learning screens, package and card
 * state flags, review-action strings, upload states, file-kind names and the learning-card limit.
 * All members are static final values, so their meaning comes from the callers that compare or
 * store them. Several match literals or lookups in CommonUtil, such as the DIY flag, the deleted
 * upload state and the sync flag.
 */
package com.dravinix.memory_butler.Utils;

/**
 * 常用常量值类
 */

public class Constant {

    /**
     * 0:手动
     * 1:自动
     **/
    public static final int HAND = 0;
    /**
     * setCardBean stores 1, the value of AUTO, in a card's AddWay, while saveCardLearnPeriod
     * stores 0, the value of HAND, in add_way.
     */
    public static final int AUTO = 1;

    //学习中Adapter界面区分---------------------------start-----------------------//

    /**
     * MyviewPagerAdapter中刷新列表
     */
    /**
     * 刷新在学列表
     */
    public static final int LEARNING_LIST = 1;
    /**
     * 刷新待学列表
     */
    public static final int LEARN_LIST = 0;
    /**
     * 刷新忽略列表
     */
    public static final int IGNORE_LIST = 2;
    /**
     * 刷新复习列表
     */
    public static final int FINISH_LIST = 3;

    /**
     * 全部待学列表
     */
    public static final int ALL_LEARN_LIST = 4;

    /**
     * 所有在学列表
     */
    public static final int ALL_LEARNING_LIST = 5;

    /**
     * 在学习界面
     * 长按item，隐藏按钮行为
     */
    public static final int ACTION_IGNORE = 0;      //忽略
    /**
     * These long-press action codes run 0 to 5 with no two sharing a value.
     */
    public static final int ACTION_RELEARN = 1;     //重学
    public static final int ACTION_FINISH = 2;      //掌握
    public static final int ACTION_NOT_IGNORE = 3;   //取消忽略
    public static final int ACTION_DELETE = 4;   //删除
    public static final int ACTION_FINISH_LEARNING = 5;   //完成学习



    //是否满足删除的条件
    public static final int CAN_DELETE = 1;
    public static final int NO_DELETE = 2;

    /**
     * 在学习界面
     * 取消忽略后四种隐藏按钮行为
     * 0:隐藏显示删除
     * 1:隐藏显示完成
     * 2:隐藏显示重习
     * 3：隐藏显示完成及删除
     * 4:隐藏显示关闭
     * 5：取消完成学习
     * 6：取消重学
     * 7：取消退学
     */
    public static final int HIDE_FINISH_DELETE = 0;
    public static final int CANCEL_FINISH_DELETE = 1;
    public static final int HIDE_RELEARN_DELETE = 2;
    /**
     * RELEARN_DELETE shares 2 with HIDE_RELEARN_DELETE, so a switch over these codes can hold only
     * one of them as a case label.
     */
    public static final int RELEARN_DELETE = 2;
    public static final int CANCEL_RELEARN_DELETE = 3;
    public static final int HIDE_FINISH = 4;
    public static final int HIDE_RELEARN = 6;
    public static final int CANCEL_FINISH = 5;
    public static final int CANCEL_RELEARN = 7;
    /**
     * CARD_QUITE_LEARN shares 7 with CANCEL_RELEARN, so the two cannot be told apart by value.
     */
    public static final int CARD_QUITE_LEARN = 7;
    /**
     * 在学习界面
     * 底部隐藏按钮行为
     */
    public static final int EDIT_DELETE = 0;
    public static final int OPEN_DELETE = 1;
    public static final int EDIT_PACKAGE = 2;
    public static final int PACKAGE_CLOSE = 4;
    /**
     * PACKAGE_DELETE shares 4 with PACKAGE_CLOSE, and PACKAGE_LEARNING below shares 2 with
     * EDIT_PACKAGE.
     */
    public static final int PACKAGE_DELETE = 4;
    public static final int PACKAGE_FINISH = 3;
    public static final int PACKAGE_LEARNING = 2;

    /**
     * 记忆包内显示数据
     * 0:线上图库
     * 1:自建记忆包
     * 3:分享记忆包
     */
    public static final int SHOP = 0;
    /**
     * SHOP's 0 is what CommonUtil.getPackageType returns for shop, unknown and uuid-less packages,
     * and 1 matches its self-built result.
     */
    public static final int SELF_PACKAGE_INFO = 1;
    public static final int SHARE = 3;

    /**
     * 记忆包设置
     * 1:选择创建记忆包
     * 2:记忆包学习状态
     * 3:记忆包学习次数
     * 5:更多界面的设置
     */
    public static final int CREATE_PACKAGE = 1;
    public static final int PACKAGE_LEARN_STATUS = 2;
    public static final int PACKAGE_LEARN_TIMES = 3;
    public static final int PACKAGE_SETTING = 5;

    /**
     * 自建卡包
     * 1:自建
     */
    public static final int DIY = 1;

    /**
     * 卡片自定义显示
     * 1:正面
     * 2:反面
     */
    public static final int FRONT = 1;
    public static final int BACK = 2;

    /**
     * 卡片高宽比
     */
    public static final float HEIGHT_WIDTH_RATIO = 1.7f;

    /**
     * 卡片信息常量
     */
    public static final int CARD_NOT_FINISH = 0;
    public static final int CARD_FINISH = 1;
    /**
     * CARD_SYNC_NO's 2 is the isSync value saveCardLearnPeriod writes on both insert and update.
     */
    public static final int CARD_SYNC_NO = 2;
    public static final int CARD_SYNC = 1;
    /**
     * addPackage selects only cards whose Draft equals this 0.
     */
    public static final int NO_DRAFT = 0;

    /**
     * 是否忽略
     * 0:不忽略
     * 1:忽略
     */
    public static final int NO_IGNORE = 0;
    /**
     * The card queries in CommonUtil select Ignore 0, the NO_IGNORE value, and setCardBean resets
     * cards to it.
     */
    public static final int IGNORE = 1;

    /**
     * 是否是草稿
     * 0：不是
     * 1：是
     */
    public static final int IS_DRAFT = 1;

    /**
     * 记忆曲线
     */
    public static final int MEMORY_LINE = 16;

    /**
     * 横竖向卡片展示
     */
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
    public static final String AUDIO = "audios";
    public static final String IMAGE = "images";
    public static final String VIDEO = "videos";

    /**
     * 图片类型
     * QINIU_IMAGE:文章开头图片
     */
    public static final int QINIU_IMAGE = 0;

    /**
     * 复习行为
     */
    public static final String REVIEW_ACTION_AUTO_LEARN = "12";
    /**
     * These codes are stored as the review_action string of a learn-period row;
     * REVIEW_ACTION_AUTO_LEARN above is what setCardBean passes.
     */
    public static final String REVIEW_ACTION_HAND_LEARN = "9";
    public static final String REVIEW_ACTION_UP_SLIDE = "3";
    public static final String REVIEW_ACTION_YES = "2";
    public static final String REVIEW_ACTION_NO = "1";
    public static final String REVIEW_ACTION_FANZHUAN = "8";
    public static final String REVIEW_ACTION_FINISH = "13";
    public static final String REVIEW_ACTION_RELEARN = "11";

    /**
     * 卡片详情
     * 自建卡包下载信息
     */
    public static final int SELF_CARD_INFO = 6;

    /**
     * 卡片编辑
     * 需要区分是否上传
     */
    public static final int CARD_UP_TYPE_CREATE = 1;
    public static final int CARD_UP_TYPE_CREATE_NO = 2;
    public static final int CARD_UP_TYPE_EDIT = 3;
    public static final int CARD_UP_TYPE_EDIT_NO = 4;
    /**
     * Cards with this upload type are left out of addPackage's candidate and top-up queries
     * through notEq(5).
     */
    public static final int CARD_UP_TYPE_DELETE = 5;

    /**
     * 词典卡包创建及卡片增删
     */
    public static final int DICTIONARY_PACKAGE_CREATE = 12;
    public static final int DICTIONARY_CARD_ADD = 13;
    public static final int DICTIONARY_CARD_DELETE = 14;

    /**
     * 组信息
     * 28：查看组的详细信息
     * 29：修改当前组包含的卡包
     */
    public static final int GROUP_INFO = 28;
    public static final int CARD_CHANGE_GROUP = 29;

    /**
     * 记忆同步
     */
    public static final int SYNC_DOWN_WEB = 15;

    /**
     * 图片保存
     * FileProvider的authority
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.dravinix.memory_butler.fileprovider";

    /**
     * 卡片HTML文件类型
     */
    public static final String FRONT_HTML = "front_html";
    /**
     * FRONT_HTML above, BACK_HTML and DETAIL name the file kinds passed to TextReadWriteUtil.
     * setCardBean checks the FRONT_HTML file to decide on a download, and downCard writes all
     * three.
     */
    public static final String BACK_HTML = "back_html";
    public static final String DETAIL = "detail";

    /**
     * 卡片详情展示
     */
    public static final int CARD_CHANGE_PACKAGE = 9;
    public static final int CARD_MEMORY_INFO = 8;
    public static final int CARD_MEMORY_LINE = 10;
    public static final int CARD_IGNORE = 11;

    /**
     * isBeyondLearningCardLimit compares the count of learning cards in DIY packages to this with
     * >=, so 50 blocks new DIY learning while 49 does not.
     */
    public static final int MAX_LEARNING_CARD_COUNTS = 50;
}
