/*
 * Runs card-package downloads as a started Android service. Each start intent carries a
 * DownloadInfo, which is wrapped in a DownloadAllCardsTask and submitted to DownLoadExecutor. On
 * that worker thread the task first posts a purchase request. It then streams the package download
 * and splits it into '#'-separated records. Each record goes to oprateSetOfCard, which restores
 * and Base64-decodes it into cards and inserts them with cardBeanDao. writeToCardBean builds each
 * card and hands its detail and HTML text to FileHTMLTask on DownloadHTMLExecutor. After the
 * stream ends, the package row is written and the new state is sent to the DownloadManager
 * handler. Failure paths call deleteDownloadingStateProgress, and several also delete the
 * package's stored cards.
 */
package com.dravinix.memory_butler.Service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dravinix.memory_butler.Beans.OfflinePacaageBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Download.DownLoadExecutor;
import com.dravinix.memory_butler.Download.DownloadHTMLExecutor;
import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Progress.ProgressInterceptor;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.UiUtil;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Used only as a started service: onBind returns null, so clients start it with an intent and
 * cannot bind to it.
 */
public class FindDownLongService extends Service {

    long progress;
    long total;
    boolean done;

    public final int DOWNLOAD_PROGRESS = 1;
    public final int DOWNLOAD_CARDSQL  = 2;
    private static final String TAG    = "FindDownLongService";

    Handler        DownloadManagerHandler;
    PackageBeanDao packageBeanDao;
    CardBeanDao    cardBeanDao;

    DownloadInfo info;
    /**
     * Static, but onCreate replaces it with a new list, so it holds only the Futures submitted
     * since the current instance was created.
     */
    static List<Future<?>> futures;

    public FindDownLongService() {
        Log.e(TAG, "FindDownLongService: ");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: ");
        // Both DAOs come from the application's shared DaoSession, so cards inserted here are
        // visible to every other user of that session.
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        // Progress and state messages are passed to this handler through dispatchMessage, which
        // calls its handling code directly on the calling thread rather than queueing the message.
        DownloadManagerHandler = DownloadManager.getInstance().getDownloadHandler();
        // onCreate runs before the first onStartCommand, so the list exists before any Future is
        // added to it.
        futures=new ArrayList<>();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e(TAG, "onStart: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: ");
        //接收Serializable数据
        Log.e(TAG, "onHandleIntent: 传入数据到onHandleIntent中");
        // The intent must carry a Serializable "DownloadInfo" extra. Because
        // START_REDELIVER_INTENT is returned, a service killed mid-download is recreated and gets
        // the same intent again, so the whole purchase-and-download task restarts from the
        // beginning. The field keeps only the latest info. Each task holds its own reference, so
        // concurrent starts do not interfere through this field.
        info = (DownloadInfo) intent.getSerializableExtra("DownloadInfo");

        Log.e(TAG, "newDownload: 进度绘制线程写入完毕。接着往下走 " + info.getName());

        // The task runs off the main thread, and the Future returned by submit is kept in futures.
        DownloadAllCardsTask task = new DownloadAllCardsTask(info);
        futures.add(DownLoadExecutor.submit(task));
        Log.e(TAG, "newDownload: 下载卡片线程写入完毕。接着往下走 " + info.getName());

        //服务被杀后重建，并重新投递Intent
        return START_REDELIVER_INTENT;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "2007 : onDestroy: ");
        // onDestroy may run on a thread other than the UI thread's looper context, so the toast is
        // posted through UiUtil.runOnUiThread.
        UiUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getContext(), "FindDownloadService被销毁了！！！！", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged: ");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(TAG, "onLowMemory: ");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e(TAG, "onTrimMemory:level " + level);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "onUnbind: ");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.e(TAG, "onRebind: ");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e(TAG, "onTaskRemoved: ");
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(fd, writer, args);
        Log.e(TAG, "dump: ");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind: ");
        // Returning null refuses binding, which leaves onStartCommand as the only entry point.
        return null;
    }

    /**
     * 解析一段卡片数据：反转后按key拆开重组，还原替换过的字符，Base64解码成卡片列表并写入数据库。
     */
    public void oprateSetOfCard(StringBuilder listOutput, String key, DownloadInfo info) {
        // reverse() mutates the builder that was passed in, so after this call the caller's
        // listOutput holds the reversed text. Every caller either discards it or clears it with
        // delete right after.
        StringBuilder result = listOutput.reverse();
        int           index  = result.indexOf(key);
        // If the key is absent, nothing is decoded or stored and no state message is sent, so that
        // record is silently dropped.
        if (index == -1) {
            Log.e(TAG, "onResponse:onResponse:contains ====   反转后的字符串不包含这个KEY,没有找到这个字符串");
        } else {
            Log.e(TAG, "onResponse:contains ====   反转后的字符串包含这个KEY");
            //key之后的部分接上key之前的部分
            StringBuilder sb = new StringBuilder(result.substring((index + key.length()))).append(result.substring(0, index));
            // Each marker character is mapped back to one Base64 character: & becomes =, @ becomes
            // +, ^ becomes X, | becomes y, $ becomes v. Any other character is copied unchanged by
            // appendReplacement and appendTail.
            Pattern compile = Pattern.compile("(?:&|@|\\^|\\||\\$)");
            Matcher matcher = compile.matcher(sb);
            StringBuffer stringBuffer = new StringBuffer();
            while (matcher.find()) {
                if (matcher.group().equals("&")) {
                    matcher.appendReplacement(stringBuffer, "=");
                } else if (matcher.group().equals("@")) {
                    matcher.appendReplacement(stringBuffer, "+");
                } else if (matcher.group().equals("^")) {
                    matcher.appendReplacement(stringBuffer, "X");
                } else if (matcher.group().equals("|")) {
                    matcher.appendReplacement(stringBuffer, "y");
                } else if (matcher.group().equals("$")) {
                    matcher.appendReplacement(stringBuffer, "v");
                }
            }
            // appendTail copies the text after the last match. Without it, everything after the
            // final marker would be lost.
            matcher.appendTail(stringBuffer);
            String datamakebase64 = stringBuffer.toString();
            // Base64.DEFAULT decoding expects valid Base64. Text that is not valid makes decode
            // throw IllegalArgumentException, which propagates to the caller.
            byte[] decode = Base64.decode(datamakebase64, Base64.DEFAULT);
            String        result1111111111 = "";
            try {
                result1111111111 = new String(decode, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            // The decoded UTF-8 text must be a JSON array of package entries. Gson builds the
            // Collection as a list, which the loop below reads by index through an ArrayList cast.
            Collection<OfflinePacaageBean> c12               = gson.fromJson(result1111111111, new TypeToken<Collection<OfflinePacaageBean>>() {}.getType());
            // A non-empty array yields cards. An empty array marks the whole download as failed,
            // with state 4 and a toast.
            if (c12.size()>0) {
                Log.e(TAG, "run:cardInsert1438 ");
                Log.e(TAG, "1_isThisInMainLooper ? ? ? ? ? " + (Looper.myLooper() == Looper.getMainLooper())); //true说明执行此任务的是主线程，false说明不是主线程，则是子线程
                ArrayList<CardBean> arrayList    = new ArrayList<>();
                for (int          i = 0; i < c12.size(); i++) {
                    // Every non-null media, URL and link field is converted with toString(), and a
                    // missing one is passed on as null. sequence and updated_at are read as ints.
                    String cardUuid              = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getUuid();
                    String title                 = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getTitle() != null ? ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getTitle().toString() : null;
                    String content               = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getContent();
                    String video_preview         = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getVideo_preview() != null ?  ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getVideo_preview().toString() : null;
                    String imageUrl              = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getImage() != null ? ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getImage().toString() : null;
                    String audioUrl              = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getAudio() != null ?  ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getAudio().toString() : null;
                    String backImageUrl          = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getBack_image() != null ?   ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getBack_image().toString() : null;
                    String backAudioUrl          = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getBack_audio() != null ?  ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getBack_audio().toString() : null;
                    String video_url             = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getVideo() != null ? ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getVideo().toString() : null;
                    String backvideo_url         = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getBack_video() != null ? ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getBack_video().toString() : null;
                    String backvideo_preview_url = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getBack_video_preview() != null ? ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getBack_video_preview().toString() : null;
                    String detail_url            = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getDetail() != null ? ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getDetail().toString() : null;
                    String refer_url             = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getRefer_url() != null ? ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getRefer_url().toString() : null;
                    String front_html            = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getFront_html() != null ? ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getFront_html() : null;
                    String back_html             = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getBack_html() != null ? ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getBack_html() : null;
                    int    sequence              = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getSequence();
                    int    updated_at            = ((OfflinePacaageBean) ((ArrayList) c12).get(i)).getUpdated_at();

                    // Arguments are positional. backvideo_url lands in the parameter vedio_url,
                    // which becomes back_video. backvideo_preview_url lands in backvideo_url.
                    // video_url is the last argument, vedio, which becomes video. show_type is
                    // fixed at 5, and period_time comes from CommonUtil.getDefaultCurve().
                    CardBean cardBean = writeToCardBean(cardUuid, info.getPackageuuid(), title, content, imageUrl, audioUrl, backImageUrl, backAudioUrl, info.getVersion(), video_preview, backvideo_url,
                            backvideo_preview_url, 0, sequence, null, updated_at, 0, 0, 0, 0, 0, null,
                            0, null, null, null, 5, detail_url, refer_url, front_html, back_html, CommonUtil.getDefaultCurve(), video_url);
                    // contains uses CardBean.equals, so a card already collected from the same
                    // record is not added twice. Cards from earlier records are not checked here.
                    if (!arrayList.contains(cardBean)) {
                        arrayList.add(cardBean);
                    }
                }
                // The record's cards go in as one transaction. The list is cleared afterwards so
                // its references can be released before the next record.
                cardBeanDao.insertInTx(arrayList);
                arrayList.clear();
                ActivityManager activityManager = (ActivityManager) MyApplication.getContext().getSystemService(ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info2 = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(info2);
                // availMem is in bytes. Shifting by 10 gives KiB, and dividing by 1024*1024 again
                // gives units of 2^30 bytes. Example: 4294967296 bytes >> 10 = 4194304, and /
                // 1048576 = 4.
                Log.e(TAG, "系统剩余内存:" + (info2.availMem >> 10) / (1024 * 1024) + "k");
                Log.e(TAG, "系统是否处于低内存运行：" + info2.lowMemory);
                // threshold is in bytes, so dividing by 1048576 logs it in MiB. Example: 201326592
                // bytes logs 192.
                Log.e(TAG, "当系统剩余内存低于" + info2.threshold / (1024 * 1024) + "时就看成低内存运行");
                //第二种方法来获取有关内存的信息
                Runtime runtime = Runtime.getRuntime();
                Log.e(TAG, "最大可用内存 maxMemory：" + runtime.maxMemory() / (1024 * 1024) + "M");
                Log.e(TAG, "当前可用内存 totalMemory：" + runtime.totalMemory() / (1024 * 1024) + "M");
                Log.e(TAG, "当前空闲内存 freeMemory：" + runtime.freeMemory() / (1024 * 1024) + "M");
                Log.e(TAG, "当前已使用内存total-free：" + (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024) + "M");
                Log.e(TAG, "run: 完成将卡片写入数据库  " + info.getName());

            } else {
                Log.d("下载详情", "该卡包内没有卡片数据！No card data in this package!");
                // State 4 is the value every reported failure in this file sends. The handler runs
                // synchronously here, on the calling thread.
                info.setState(4);
                Message mess = new Message();
                mess.what = DOWNLOAD_CARDSQL;
                mess.obj = info;
                DownloadManagerHandler.dispatchMessage(mess);
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyApplication.getContext(), "该卡包内没有卡片数据", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Only the card fields set below are stored on the bean. front_html, back_html and a non-empty
     * detail_url are written to storage by FileHTMLTask, keyed by card and package uuid. The
     * bean's front_html, back_html and detail fields hold the card uuid instead of the text.
     */
    public CardBean writeToCardBean(String cardUuid, String packageUuid, String title, String content, String imageUrl, String audioUrl, String backImageUrl, String backAudioUrl, String version, String video_preview,
                                    String vedio_url, String backvideo_url, int ifSameFace, int sequence, Object review_action, int updated_at, int op, int earthful, int card_status, int finish_period,
                                    int finish_at, String syncInfo, int wrongTimes, String backVideoPreview, String checktimes, String passtimes, int show_type, String detail_url, String refer_url, String front_html, String back_html, int period_time, String vedio) {
        CardBean cardBean = new CardBean();
        cardBean.setCard_uuid(cardUuid);
        cardBean.setPackage_uuid(packageUuid);
        cardBean.setTitle(title);
        cardBean.setContent(content);
        cardBean.setImage(imageUrl);
        cardBean.setAudio(audioUrl);
        cardBean.setBack_image(backImageUrl);
        cardBean.setBack_audio(backAudioUrl);
        // The video field takes the last parameter, vedio, and back_video takes vedio_url,
        // matching the argument order used in oprateSetOfCard.
        cardBean.setVideo(vedio);
        cardBean.setBack_video(vedio_url);
        cardBean.setSequence(sequence);
        // The updated_at value from the package entry is stored as the card's update status.
        cardBean.setUpdate_status(updated_at);
        // review_action comes from syncInfo, which the only shown caller passes as null.
        cardBean.setReview_action(syncInfo);
        cardBean.setCard_status(card_status);
        cardBean.setFinish_period(finish_period);
        cardBean.setFinish_at(finish_at);
        cardBean.setShow_type(show_type);
        cardBean.setRefer_url(refer_url);
        // These reads rely on setCard_uuid having run first. Moving them above it would store
        // whatever the getter returns before the uuid is set.
        cardBean.setFront_html(cardBean.getCard_uuid());
        cardBean.setBack_html(cardBean.getCard_uuid());

        // The file write runs on a separate executor and may finish after the card is inserted.
        // The detail link is set here first, so the stored row has it even when the task runs late.
        if (!TextUtils.isEmpty(detail_url)) {
            cardBean.setDetail(cardBean.getCard_uuid());
        }
        // Submission returns immediately, so the HTML files may be written after the card row has
        // been inserted.
        DownloadHTMLExecutor.execute(new FileHTMLTask(cardBean, detail_url, cardUuid, packageUuid, front_html, back_html));

        // The card's period id is set from period_time, which the shown caller fills with the
        // default curve value.
        cardBean.setCard_period_id(period_time);
        return cardBean;
    }

    //在DownloadHTMLExecutor中把detail、front_html、back_html写入存储
    class FileHTMLTask implements Runnable {
        /**
         * Holds everything the file writes need. The cardBean reference is the same object placed
         * in the insert list, so setDetail in run changes only that in-memory object.
         */
        CardBean cardBean;
        String   detail;
        String   card_uuid;
        String   package_uuid;
        String   front_html;
        String back_html;

        public FileHTMLTask(CardBean cardBean, String detail_url, String card_uuid, String package_uuid, String front_html, String back_html) {
            this.cardBean = cardBean;
            this.detail = detail_url;
            this.card_uuid = card_uuid;
            this.package_uuid = package_uuid;
            this.front_html = front_html;
            this.back_html = back_html;
        }

        @Override
        public void run() {
            // An empty or null detail skips both the detail assignment and the detail file.
            // front_html and back_html are written whatever their value.
            if (!TextUtils.isEmpty(detail)) {
                cardBean.setDetail(cardBean.getCard_uuid());
                TextReadWriteUtil.saveStringToSD(card_uuid, detail, "detail", MyApplication.getContext(), package_uuid);
            }
            TextReadWriteUtil.saveStringToSD(card_uuid, front_html, "front_html", MyApplication.getContext(), package_uuid);
            TextReadWriteUtil.saveStringToSD(card_uuid, back_html, "back_html", MyApplication.getContext(), package_uuid);
        }
    }

    /**
     * 下载卡片数据线程
     */
    class DownloadAllCardsTask implements Runnable {

        /**
         * One task handles one package from purchase to storage. The info passed in is the object
         * whose state is changed and sent to the handler.
         */
        DownloadInfo info;

        public DownloadAllCardsTask(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            // The purchase body is {"package_uuid", "package_version", "os": 1}. If put fails, the
            // request still goes out with whatever fields were already added.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("package_uuid", info.getPackageuuid());
                jsonObject.put("package_version", info.getVersion());
                jsonObject.put("os", 1);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "2007run: " + e.getMessage());
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // The access token is read from saved login info at the time the task runs, not when
            // the service starts.
            Call<JsonObject> packageBean = RetroUtil.getMemoryService().getPurchasePackage((String) SharePrePUtil.readLoginInfo().get("access_token"), body);
            try {

                // execute() blocks this worker thread until the purchase response arrives. A
                // network failure throws the IOException handled at the end of run.
                Response<JsonObject> responseInfo = packageBean.execute();
                // 先购买卡包，成功后下载卡包数据，逐段解析成卡片写入数据库，最后写入卡包并更新状态
                JsonObject jobj = responseInfo.body();
                // -1 means no usable code. If reading the code throws, a toast is shown but
                // execution continues, so the status check below still decides.
                int code = -1;
                try {
                    if (jobj.get("code") != null) {
                        code = jobj.get("code").getAsInt();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "购买出错啦！！！: " + info.getName() + "  " + e.getMessage());
                    UiUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UiUtil.getContext(), "购买请求出错，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The download goes ahead when the code is 4001 or the body's status field is 200.
                // Example: {"code":4001,"status":500} still downloads, because the first test is
                // enough.
                if (code == 4001 || jobj.get("status").getAsInt() == 200) {

                    Call<ResponseBody> down = null;
                    try {
                        // If building the call throws, down stays null. The execute below then
                        // throws, and that lands in the Throwable handler, which runs the same
                        // cleanup as a failed download.
                        down = RetroUtil.getMemoryDownloadService().getDownload(info.getInfo_name());
                    } catch (Throwable ee) {
                        Log.e(TAG,"run: ",ee);
                        UiUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UiUtil.getContext(), "下载请求出错，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    try {
                        Response<ResponseBody> downloadResp = down.execute();
                        BigInteger bigInt = null;
                        String passwordKey = "";
                        String encodeKey = "";

                        // The message carries only info, with what left at 0. It is dispatched
                        // directly on this worker thread to the interceptor's handler.
                        Message m = Message.obtain();
                        m.obj=info;
                        ProgressInterceptor.getInterceptorHandler().dispatchMessage(m);
                        Log.e("ProgressInterceporHandler",String.valueOf(ProgressInterceptor.getInterceptorHandler()));
                        // Only a successful HTTP 200 reaches card parsing. Any other status takes
                        // the else branch below, which removes progress and deletes the package's
                        // cards without sending a state message.
                        if (downloadResp.isSuccessful() && downloadResp.code() == 200) {
                            Log.e(TAG, "newDownload: 下载接口得到数据，开始进行卡片写入操作 " + info.getName());
                            if (downloadResp.code() == 200) {
                                // State 2 is set before parsing starts. It is not dispatched here,
                                // so the handler sees it only with a later message.
                                info.setState(2);
                                String dataString = downloadResp.body().toString();
                                if (dataString == "") {
                                    info.setState(4);
                                    Message mess = new Message();
                                    mess.what = DOWNLOAD_CARDSQL;
                                    mess.obj = info;
                                    DownloadManagerHandler.dispatchMessage(mess);
                                    UiUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(MyApplication.getContext(), "下载回应为空", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    Log.e(TAG, "run: " + "下载数据为空！！！");
                                } else {
                                    // The record key comes from the package's info_name: its MD5
                                    // digest as a positive BigInteger, written in hex, converted
                                    // to bytes, Base64-encoded, with newlines removed.
                                    byte[] passwordKeyTransform = info.getInfo_name().getBytes();
                                    try {
                                        MessageDigest md = MessageDigest.getInstance("MD5");
                                        md.update(passwordKeyTransform);
                                        byte[] digest = md.digest();
                                        bigInt = new BigInteger(1, digest);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // toString(16) drops leading zeros. Example: a digest whose
                                    // first byte is 0x0a gives 31 hex digits, and one "0" is
                                    // prepended to reach 32.
                                    passwordKey = bigInt.toString(16);
                                    if (passwordKey.length() < 32) {
                                        passwordKey = "0" + passwordKey;
                                    }
                                    byte[] packagePasswordKey = passwordKey.getBytes();
                                    try {
                                        // Base64.DEFAULT wraps its output and ends it with a
                                        // newline. For the 32 hex characters this gives 44 Base64
                                        // characters plus a trailing newline.
                                        encodeKey = Base64.encodeToString(packagePasswordKey, Base64.DEFAULT);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    StringBuffer substitutionKeyBase64 = new StringBuffer(encodeKey);
                                    //all base64 key
                                    String ALLBase64key = substitutionKeyBase64.toString().replaceAll("\n", "");

                                    // Reads happen in blocks of up to 102400 bytes. Each block
                                    // becomes a String on its own, so a record can span several
                                    // blocks and is gathered in listOutput until its closing '#'.
                                    byte[] byAr = new byte[1024 * 100];
                                    int len;
                                    StringBuilder listOutput = new StringBuilder();
                                    try {
                                        Log.e(TAG, "run: 开始执行While");
                                        Log.e("1234 下载卡包", "newDownload: 进入While循环读取之前 " + info.getName());
                                        // Each iteration handles one block. listOutput carries the
                                        // unfinished record from earlier blocks into this one.
                                        while ((len = downloadResp.body().byteStream().read(byAr)) != -1) {
                                            String str = new String(byAr, 0, len);
                                            String[] strings;
                                            // split drops trailing empty strings. Example:
                                            // "ab#cd#e" with carried "x" gives ["ab","cd","e"].
                                            // "xab" and "cd" are decoded, and "e" is carried to
                                            // the next block.
                                            if (str.indexOf("#") != -1) {
                                                strings = str.split("#");
                                                for (int i = 0; i < strings.length; i++) {
                                                    // A single piece with a trailing '#' is the end of
                                                    // the carried record. Example: carried "x" plus
                                                    // block "ab#" decodes "xab". Without a trailing '#',
                                                    // a single piece is not stored.
                                                    if (strings.length == 1) { //只有一个元素的话
                                                        //此时#号只可能在结尾
                                                        if (str.length() > 0 && (str.charAt(str.length() - 1) == '#')) {
                                                            listOutput.append(strings[strings.length - 1]);
                                                            oprateSetOfCard(listOutput, ALLBase64key, info);
                                                            listOutput.delete(0, listOutput.length());
                                                        }
                                                    } else {//继续往后
                                                        // A leading '#' produces an empty first piece.
                                                        // Example: "#cd#e" gives ["","cd","e"]. i=0 decodes
                                                        // the carried record, i=1 decodes "cd" alone, and
                                                        // "e" is carried.
                                                        if (str.length() > 0 && (str.charAt(0) == '#')) {
                                                            if (i == 0) {
                                                                // This closes the record carried from earlier
                                                                // blocks, because the block opened with the
                                                                // separator.
                                                                oprateSetOfCard(listOutput, ALLBase64key, info);
                                                                listOutput.delete(0, listOutput.length());
                                                            } else if (i < strings.length - 1 || (str.charAt(str.length() - 1) == '#')) {
                                                                // Middle pieces, and a final piece when the block
                                                                // ends with '#', are complete records. They are
                                                                // decoded from a new builder so listOutput is
                                                                // untouched.
                                                                oprateSetOfCard(new StringBuilder(strings[i]), ALLBase64key, info);
                                                            } else {
                                                                // The final piece has no closing '#' yet, so it
                                                                // starts the carried record for the next block.
                                                                listOutput.append(strings[strings.length - 1]);
                                                            }
                                                        } else if (str.length() > 0 && (str.charAt(str.length() - 1) == '#')) {
                                                            //开头不是#号，结尾是#号
                                                            if (listOutput.length() != 0) {
                                                                // Only the first piece can continue a carried
                                                                // record. Appending it first joins the two halves.
                                                                // Later pieces reach this point with listOutput
                                                                // already cleared and go to the else branch.
                                                                listOutput.append(strings[i]);
                                                                oprateSetOfCard(listOutput, ALLBase64key, info);
                                                                listOutput.delete(0, listOutput.length());
                                                            } else {
                                                                oprateSetOfCard(new StringBuilder(strings[i]), ALLBase64key, info);
                                                            }
                                                        } else if (str.length() > 0 && i < strings.length - 1) {
                                                            //#号既不在开头也不在结尾。
                                                            listOutput.append(strings[i]);
                                                            // With '#' only inside the block, every piece but
                                                            // the last is complete. The first piece also absorbs
                                                            // any carried text.
                                                            oprateSetOfCard(listOutput, ALLBase64key, info);
                                                            listOutput.delete(0, listOutput.length());
                                                        } else {
                                                            // The last piece of a block that does not end with
                                                            // '#' is kept for the next block.
                                                            listOutput.append(strings[i]);
                                                        }
                                                    }
                                                }
                                            } else {// 不存在#号
                                                // A block without '#' lies entirely inside one
                                                // record, so it is only accumulated.
                                                listOutput.append(str);
                                            }
                                        }
                                        Log.e(TAG, "run:1234 56789 While执行完毕");
                                        // The stream can end without a trailing '#'. The remaining
                                        // text is decoded as the final record.
                                        if (listOutput.length() > 0) {
                                            //操作结束前，处理最后剩下的一段数据
                                            oprateSetOfCard(listOutput, ALLBase64key, info);
                                            listOutput.delete(0, listOutput.length());
                                        }
                                        Log.e(TAG, "run: 123456789DownloadManager 从流中写入数据完毕（while中插入卡片导数据库- - - -detail,front_html,back_html另起线程进行写入）");

                                        Log.e(TAG, "newDownload: 1234 56789 DownLoadExecutor:等到流写入完后将卡包写入数据库：卡包名字 " + info.getName());
                                        // The package row is written only after every record has
                                        // been processed. An exception while reading the stream
                                        // skips this step, so no package row is written for a
                                        // failed download.
                                        DownloadManager.getInstance().writeToPackageTable(info.getPackageuuid(), 0, info.getVersion(), info.getVersion_no(), info.getName(), info.getCategory_name(), info.getCategory_id(),
                                                info.getImage(), null, String.valueOf(info.getPrice()),
                                                info.getCards_total(), info.getTime_rank(), info.getUpdated_at(), info.getAbout(), null, 2, 0, null, null, 3, info.getCategoryBeanList(), CommonUtil.getDefaultCurve());
                                        Log.e(TAG, "run:123456789 下载完成！！！，后刷新状态为已下载- - - -（打开）");
                                        // State 5 marks completion. It is dispatched before the
                                        // downloading entry and progress are removed.
                                        info.setState(5);
                                        Message mess = new Message();
                                        mess.what = DOWNLOAD_CARDSQL;
                                        mess.obj = info;
                                        DownloadManagerHandler.dispatchMessage(mess);
                                        Log.e(TAG, "run:123456789 下载完成！！！，刷新状态后- - - -（删除下载中状态");
                                        deleteDownloadingStateProgress(info);

                                    } catch (Exception e) {
                                        // The exception variable is captured by the posted
                                        // Runnable. The toast text depends on its type: a socket
                                        // timeout, a connection failure, or anything else.
                                        UiUtil.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (e instanceof SocketTimeoutException) {
                                                    Toast.makeText(MyApplication.getContext(), "服务器响应超时，请重试！", Toast.LENGTH_SHORT).show();
                                                } else if (e instanceof ConnectException) {
                                                    Toast.makeText(MyApplication.getContext(), "服务器请求超时，请重试！", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(MyApplication.getContext(), "读取数据出错 Exception，请重试！", Toast.LENGTH_SHORT).show();
                                                }
                                                //移除数据库表中该卡包已写入的卡片
                                                List<CardBean> delcards = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(info.getPackageuuid())).list();
                                                // This deletion runs later on the UI thread, while
                                                // the worker continues at once to clear progress and
                                                // send state 4.
                                                cardBeanDao.deleteInTx(delcards);
                                            }
                                        });
                                        Log.e(TAG, "run:2007 一半 Exception DownloadManager Exception 从流中读取数据出错了！", e);
                                        // Reached for any Exception thrown while reading the
                                        // stream or decoding a record, including errors from
                                        // oprateSetOfCard. Cards inserted before the failure are
                                        // removed by the UI-thread deletion above.
                                        deleteDownloadingStateProgress(info);
                                        info.setState(4);
                                        Message mess = new Message();
                                        mess.what = DOWNLOAD_CARDSQL;
                                        mess.obj = info;
                                        DownloadManagerHandler.dispatchMessage(mess);
                                    }
                                }
                            } else if (downloadResp.code() == 4005) {
                                UiUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UiUtil.getContext(), "token获取失效，请退出重新登录！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                Log.e(TAG, "run: 2007code==4005");
                                deleteDownloadingStateProgress(info);
                                info.setState(4);
                                Message mess = new Message();
                                mess.what = DOWNLOAD_CARDSQL;
                                mess.obj = info;
                                DownloadManagerHandler.dispatchMessage(mess);
                            } else if (downloadResp.code() == 4002) {
                                UiUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UiUtil.getContext(), "您没有足够的核桃", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                Log.e(TAG, "run: 2007code==4002");
                                deleteDownloadingStateProgress(info);
                                info.setState(0);
                                Message mess = new Message();
                                mess.what = DOWNLOAD_CARDSQL;
                                mess.obj = info;
                                DownloadManagerHandler.dispatchMessage(mess);
                            }
                            Log.e("DownLoadExecutor DownloadManager newDownload 11111111111111111111", "*********** *********** : " + downloadResp.code());
                            Log.e("DownLoadExecutor DownloadManager newDownload 22222222222222222222", "*********** *********** : " + info.getName());
                        } else {
                            // A non-successful or non-200 response removes progress and stored
                            // cards but sends no state message to the handler.
                            Log.e(TAG, "run:2007 response.isSuccessful()==false,下载失败");
                            deleteDownloadingStateProgress(info);
                            UiUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MyApplication.getContext(), "下载超时，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            //移除数据库表中该卡包已写入的卡片
                            List<CardBean> delcards = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(info.getPackageuuid())).list();
                            // Deletes every card with this package uuid, including cards that were
                            // stored before this task started.
                            cardBeanDao.deleteInTx(delcards);
                        }
                    } catch (Throwable e) {
                        // Catches anything thrown from the download request onward, including
                        // errors not caught by the stream handler, and performs the same progress
                        // removal and card deletion.
                        Log.e(TAG, "newDownload:2007 下载卡包网络请求错误！！！" + e.getMessage());
                        deleteDownloadingStateProgress(info);
                        UiUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FindDownLongService.this.getApplicationContext(), "下载超时，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });
                        //移除数据库表中该卡包已写入的卡片
                        List<CardBean> delcards = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(info.getPackageuuid())).list();
                        cardBeanDao.deleteInTx(delcards);
                        e.printStackTrace();
                    }

                } else {
                    // The purchase was rejected: the code was not 4001 and the status was not 200.
                    // Progress is removed and a toast is shown, and the state is left unchanged.
                    Log.e(TAG, "newDownload:2007 购买失败！！！");
                    deleteDownloadingStateProgress(info);
                    UiUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyApplication.getContext(), "请求卡包失效，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (IOException ex) {
                // Only a failure of the purchase request's execute reaches here. Nothing has been
                // stored for the package yet, so no cards are deleted.
                Log.e(TAG, "newDownload:2007 购买卡包网络请求错误！！！" + ex.getMessage());
                deleteDownloadingStateProgress(info);
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyApplication.getContext(), "请求卡包失效，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
                ex.printStackTrace();
            }

        }
    }


    /**
     * 重要！
     *
     * 用于卡包数据没有下载完成时，从下载中列表和saveProgress中移除
     * 对应的下载对象和界面所需的进度条对象。
     */
    public void deleteDownloadingStateProgress(DownloadInfo info) {
        // Removes the package from DownloadManager's downloading list first, then drops its
        // progress entry from the saveProgress map shared with ProgressInterceptor.
        DownloadManager.getInstance().fastRemoveDownLoading(info.getPackageuuid());
        // The size check only skips the iteration when the map is empty. A missing key simply
        // removes nothing.
        if (ProgressInterceptor.getSaveProgress().size() > 0) {
            Set<Map.Entry<String, ArrayList>> entries = ProgressInterceptor.getSaveProgress().entrySet();
            // Entries are removed through the iterator, which avoids the
            // ConcurrentModificationException a direct map remove would raise during iteration.
            // Equal keys are removed wherever they appear.
            for (Iterator<Map.Entry<String, ArrayList>> iterator = entries.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getKey().equals(info.getPackageuuid())) {
                    iterator.remove();
                    Log.e(TAG, "适配删除 删除进度" + ProgressInterceptor.getSaveProgress().size());
                }
            }
        }
    }

}
