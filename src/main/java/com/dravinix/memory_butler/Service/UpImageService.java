/*
 * Uploads locally stored card and card-package images to QiNiu through QiNiuUtils, picking the
 * records whose upload flag equals 2. onStartCommand decides whether to run. With no "startSync"
 * extra it needs a network connection and SyncNeedUtil.imageDataNeedSync() to be true before it
 * calls upImage, and otherwise it stops itself. With the extra equal to "startSync" it uploads
 * without checking the network. upImage runs four queries in a fixed order (card front, card back,
 * package system image, package image) and hands each non-empty list to a helper, which turns each
 * record's image into bytes and passes them on. Records whose image can't be read are saved
 * through ErrorMessageUtil instead of being uploaded.
 */
package com.dravinix.memory_butler.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Utils.ErrorMessageUtil;
import com.dravinix.memory_butler.Utils.ImageUtil;
import com.dravinix.memory_butler.Utils.NetWorkUtil;
import com.dravinix.memory_butler.Utils.QiNiuUtils;
import com.dravinix.memory_butler.Utils.SyncNeedUtil;

import java.util.List;

/*
 * 上传图片的服务
 * 在手机没有网络的时候直接关闭
 *
 */
public class UpImageService extends Service {
    private static final String TAG = "UpImageService";
    /**
     * Both DAOs come from the application's shared DaoSession in onCreate, so they are set before
     * any onStartCommand call uses them.
     */
    private CardBeanDao cardBeanDao;
    private PackageBeanDao packageBeanDao;
    /**
     * Holds the "startSync" extra of the latest start. It is reset on every start, so a past
     * manual sync does not carry over to a later automatic start.
     */
    private String sync;

    public UpImageService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent (possible when the system restarts the service) and a missing extra both
        // leave sync null, which takes the automatic path below.
        if (intent != null && intent.getStringExtra("startSync") != null) {
            sync = intent.getStringExtra("startSync");
        } else {
            sync = null;
        }

        //如果用户直接打开了应用且同步链接
        if (TextUtils.isEmpty(sync)) {
            // A result of -1 from getConnectedType counts as no connection, and any other value
            // counts as connected.
            if (NetWorkUtil.getConnectedType(this) != -1) {
                if (SyncNeedUtil.imageDataNeedSync()) {
                    upImage();
                } else {
                    //没有需要同步的图片关闭服务
                    stopSelf();
                }
            } else {
                //如果没有网络直接关闭服务
                stopSelf();
            }
        } else if (sync.equals("startSync")) { //如果直接点击了同步按钮那么不检查网络就打开同步
            // Any other non-empty extra value matches neither branch, so nothing is uploaded and
            // stopSelf is not called.
            upImage();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上传图片
     */
    private void upImage() {
        //这里获取本地需要上传的数据
        List<CardBean> cardBeanList_QiNiu = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.IsUpQiNiu.eq(2)).list();
        // The four passes are independent: an empty result only logs, and the next query still
        // runs.
        if (cardBeanList_QiNiu.size() != 0) {
            Log.i(TAG, "onStartCommand: 卡片图片需要上传" + cardBeanList_QiNiu.size());
            upCardImage(cardBeanList_QiNiu);
        } else {
            Log.i(TAG, "onStartCommand: 没有卡片图片需要上传" + cardBeanList_QiNiu.size());
        }

        List<CardBean> cardBeanList_QiNiuBack = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.IsUpQiNiuBack.eq(2)).list();
        if (cardBeanList_QiNiuBack.size() != 0) {
            Log.i(TAG, "onStartCommand: 卡片背面图片需要上传" + cardBeanList_QiNiuBack.size());
            upCardImageBack(cardBeanList_QiNiuBack);
        } else {
            Log.i(TAG, "onStartCommand: 没有卡片背面图片需要上传" + cardBeanList_QiNiuBack.size());
        }

        List<PackageBean> packageBeanList_QiNiuSystem = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.IsUpQiNiuSystem.eq(2)).list();
        if (packageBeanList_QiNiuSystem.size() != 0) {
            Log.i(TAG, "onStartCommand: 卡包系统图片需要上传" + packageBeanList_QiNiuSystem.size());
            upPackageSystemImage(packageBeanList_QiNiuSystem);
        } else {
            Log.i(TAG, "onStartCommand: 没有卡包系统图片需要上传" + packageBeanList_QiNiuSystem.size());
        }
        List<PackageBean> packageBeanList_QiNiu = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.IsUpQiNiu.eq(2)).list();
        if (packageBeanList_QiNiu.size() != 0) {
            Log.i(TAG, "onStartCommand: 卡包图片需要上传" + packageBeanList_QiNiu.size());
            upPackageImage(packageBeanList_QiNiu);
        } else {
            Log.i(TAG, "onStartCommand: 没有卡包图片需要上传" + packageBeanList_QiNiu.size());
        }
    }


    /**
     * 卡片七牛需要上传的图片
     *
     * @param cardBeanList_qiNiu
     */
    private void upCardImage(List<CardBean> cardBeanList_qiNiu) {
        for (CardBean cardBean : cardBeanList_qiNiu) {
            String qiNiuBytePath = cardBean.getQiNiuBytePath();
            String image = cardBean.getImage();
            if (!TextUtils.isEmpty(qiNiuBytePath)) {
                // Takes the text after the last dot, so "/img/a.gif" gives "gif". A path with no
                // dot yields the whole path, and the comparison is case-sensitive, so "a.GIF" goes
                // through the bitmap route below.
                String suffix = qiNiuBytePath.substring(qiNiuBytePath.lastIndexOf(".") + 1);
                if (suffix.equals("gif")) {
                    // GIFs are handed over by path rather than as decoded bitmap bytes, and
                    // continue skips the byte conversion for this record.
                    QiNiuUtils.upCardLoadGIF(cardBean, qiNiuBytePath, image);
                    continue;
                }
            }
            // Reached for non-GIF paths and for an empty path. A null result means the image could
            // not be read.
            byte[] bytes = ImageUtil.bitmapToByte(qiNiuBytePath);
            if (bytes != null) {
                QiNiuUtils.upCardLoad(cardBean, bytes, image);
            } else {
                // The failure is saved with the image name and path, and the loop moves on, so one
                // unreadable record does not stop the rest.
                ErrorMessageUtil.saveErrorMessage("upCardImage() 正面图片名称：" + image, "图片路径：" + qiNiuBytePath, 0);
            }
        }
    }

    /**
     * 需要上传的卡片背面图片
     *
     * @param cardBeanList_qiNiuBack
     */
    private void upCardImageBack(List<CardBean> cardBeanList_qiNiuBack) {
        for (CardBean cardBean : cardBeanList_qiNiuBack) {
            // Same flow as upCardImage, but it reads the back-side path and back image name and
            // uploads through the back-side QiNiuUtils methods.
            String qiNiuBytePathBack = cardBean.getQiNiuBytePathBack();
            String image = cardBean.getBack_image();
            if (!TextUtils.isEmpty(qiNiuBytePathBack)) {
                String suffix = qiNiuBytePathBack.substring(qiNiuBytePathBack.lastIndexOf(".") + 1);
                if (suffix.equals("gif")) {
                    QiNiuUtils.upBackCardLoadGIF(cardBean, qiNiuBytePathBack, image);
                    continue;
                }
            }
            byte[] bytes = ImageUtil.bitmapToByte(qiNiuBytePathBack);
            if (bytes != null) {
                QiNiuUtils.upBackCardLoad(cardBean, bytes, image);
            } else {
                Log.e(TAG, "upCardImage: 图片路径错误" + cardBean.getLocal_image_back() + "**" + cardBean.getQiNiuBytePathBack());
                ErrorMessageUtil.saveErrorMessage("upCardImage() 背面图片名称：" + image, "图片路径：" + qiNiuBytePathBack, 0);
            }
        }
    }

    /**
     * 需要上传的卡包系统图片
     *
     * @param packageBeanList_qiNiuSystem
     */
    private void upPackageSystemImage(List<PackageBean> packageBeanList_qiNiuSystem) {
        for (PackageBean packageBean : packageBeanList_qiNiuSystem) {
            // The stored value here is an int id, not a file path. ImageUtil.idToByte turns it
            // into bytes using this service as the Context, and this pass has no GIF branch or
            // null check.
            int qiNiuSystemBytePath = packageBean.getQiNiuSystemBytePath();
            String image = packageBean.getImage();

            QiNiuUtils.upPackageSystemLoad(packageBean, ImageUtil.idToByte(this, qiNiuSystemBytePath), image);
        }
    }

    /**
     * 需要上传的卡包图片
     *
     * @param packageBeanList_qiNiu
     */
    private void upPackageImage(List<PackageBean> packageBeanList_qiNiu) {
        for (PackageBean packageBean : packageBeanList_qiNiu) {
            String qiNiuBytePath = packageBean.getQiNiuBytePath();
            String image = packageBean.getImage();
            // Package images have no GIF branch, so every path goes through bitmapToByte.
            byte[] bytes = ImageUtil.bitmapToByte(qiNiuBytePath);
            if (bytes != null) {
                QiNiuUtils.upPackageLoad(packageBean, bytes, image);
            } else {
                // Unreadable package images are saved with their name and path and skipped, like
                // card images.
                ErrorMessageUtil.saveErrorMessage("upCardImage() 卡包名称：" + image, "图片路径：" + qiNiuBytePath, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service works only through start
        // commands.
        return null;
    }
}
