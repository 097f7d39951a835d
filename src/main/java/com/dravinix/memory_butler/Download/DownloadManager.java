/*
 * Coordinates card-package downloads as a single shared instance, holding a list of observers and
 * a map of in-progress packages keyed by package uuid. newDownload hands a DownloadInfo to
 * FindDownLongService. When DownloadAllCardsTask runs, it buys the package and then streams the
 * package file. It splits the stream into '#'-separated records and passes each to
 * oprateSetOfCard, which strips a key derived from the info name out of the record, restores
 * Base64 text, parses the JSON cards and bulk-inserts CardBean rows. State changes reach observers
 * either directly from the worker thread or through downLoadHandler. Each card's HTML and detail
 * text are written to storage by FileHTMLTask while the card is built.
 */
package com.dravinix.memory_butler.Download;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.dravinix.memory_butler.Beans.greenDao.CategoryBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Service.FindDownLongService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/*
负责管理下载功能的类
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";

    /**
     * Download states stored on DownloadInfo via setState and read by observers; the tasks below
     * move an info between STATE_DOWNLOADING, STATE_DOWNLOADFAILED and STATE_UNDOWNLOAD.
     */
    public static final int STATE_UNDOWNLOAD = 0; //未下载
    public static final int STATE_PREDOWNLOAD = 1; //预下载
    public static final int STATE_DOWNLOADING = 2; //下载中
    public static final int STATE_WAITINGDOWNLOAD = 3; //等待下载
    public static final int STATE_DOWNLOADFAILED = 4; //下载失败
    public static final int STATE_DOWNLOADED = 5; //下载完毕


    /**
     * Message.what codes understood by downLoadHandler; a message with either code must carry a
     * DownloadInfo in obj.
     */
    public static final int DOWNLOAD_PROGRESS = 1; //进度条下载百分比
    public static final int DOWNLOAD_CARDSQL = 2; //卡片写入数据库

    /**
     * Purchase states use 10 to 12, a separate range from the download states 0 to 5, so the two
     * sets never share a value.
     */
    public static final int STATE_UNPURCHASE = 10; //未购买
    public static final int STATE_PURCHASED = 11;//已经购买
    public static final int STATE_PURCHASEFAILED = 12;//购买失败

    //一：define your interface callback 声明一个观察者接口
    public interface DownLoadObserver {
        //这里按照需要添加你需要处理的事件
        void onDownLoadInfoChange(DownLoadObserver observer, DownloadInfo info); //对于数据请求/更新，可以添加一些参数。
    }

    /**
     * Both DAOs are fetched once, when the single instance is built, from the application's shared
     * DaoSession.
     */
    PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    CardBeanDao cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the instance, which is
     * the first thread to call getInstance; that thread must already have a Looper, or Android
     * throws during construction.
     */
    Handler downLoadHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Log.e("DownloadManager", "DownloadManager downLoadHandler dispatchMessage Looper.myLooper() == Looper.getMainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
            // super.dispatchMessage runs first, then this switch; both handled codes just forward
            // msg.obj to notifyObservers, so observers run on the handler's Looper thread, and any
            // other what value is ignored here.
            switch (msg.what) {
                case DOWNLOAD_CARDSQL:
                    Log.e("DownloadManager", "1234" + "handleMessage: 收到了！！！card  " + ((Looper.getMainLooper() == Looper.myLooper()) ? true : false));
                    notifyObservers((DownloadInfo) msg.obj);
                    break;
                case DOWNLOAD_PROGRESS:
                    Log.e("DownloadManager", "1234" + "handleMessage: 收到了！！！prog  " + ((Looper.getMainLooper() == Looper.myLooper()) ? true : false));
                    notifyObservers((DownloadInfo) msg.obj);
                    break;

            }
        }
    };

    /**
     * Lets other code post DOWNLOAD_PROGRESS or DOWNLOAD_CARDSQL messages so that observer
     * callbacks happen on the handler's thread instead of the worker thread.
     */
    public Handler getDownloadHandler() {
        return downLoadHandler;
    }


//三：new a observable collection 在被观察者中添加一个集合容器对象
    List<DownLoadObserver> downLoadObservers = new LinkedList<>();

    /**
     * Private so that the only instance is the one held by DownloadManagerHolder.
     */
    private DownloadManager() {
    }

    /**
     * The holder class is initialised on the first call, so the instance, its DAOs and its Handler
     * are all created lazily, with class initialisation making that creation happen once.
     */
    public static DownloadManager getInstance() {

        return DownloadManagerHolder.instance;
    }

    /**
     * Does not download here: it only packs the info into an Intent (DownloadInfo must be
     * Serializable for the cast) and starts FindDownLongService; the download work happens
     * wherever that service picks the info up.
     */
    public void newDownload(final DownloadInfo downloadInfo) {
        Log.e("下载卡包1558", "newDownload: 点击了下载按钮到DownloadManager 中" + downloadInfo.getName());
        Intent downLongService = new Intent(MyApplication.getContext(), FindDownLongService.class);
        downLongService.putExtra("DownloadInfo", (Serializable) downloadInfo);
        MyApplication.getContext().startService(downLongService);
    }


    //用于多线程读写的同步方法，方法以synchronized进行修饰才有作用
    private synchronized List<DownLoadObserver> getDownLoadObservers() {
        // Returns the live list, not a copy, so callers that change it bypass the synchronized add
        // and delete methods.
        return this.downLoadObservers;
    }

    /**
     * Unwraps the reference and delegates; if the referent has already been collected, get()
     * yields null and the delegate throws NullPointerException.
     */
    public synchronized void addObserver(WeakReference weakReference) {

        DownLoadObserver downLoadInfoObserver = (DownLoadObserver) weakReference.get();
        addObserver(downLoadInfoObserver);
    }

    //四：下面是对集合容器对象的增删改查~
    public void addObserver(DownLoadObserver observer) {
        // A null observer is rejected before the lock is taken, so the list never holds null and
        // notifyObservers can call every entry.
        if (observer == null) throw new NullPointerException("observer == null");
        synchronized (this) {

            // Duplicates are detected with equals via contains; adding the same observer twice
            // leaves one entry and only logs.
            if (!downLoadObservers.contains(observer)) {

                downLoadObservers.add(observer);
                Log.e("ShopAllA", "addObserver: 写入观察者成功！！！ " + observer.toString());
            }else {
                Log.e("ShopAllA", "addObserver: 写入观察者失败，已经包含这个观察者 " + observer.toString());
            }
        }
    }

    /**
     * Resolves the referent and removes it from the list if it is present.
     */
    public synchronized void deleteObserver(WeakReference weakReference) {
        DownLoadObserver downLoadInfoObserver = (DownLoadObserver) weakReference.get();
        if (downLoadObservers.contains(downLoadInfoObserver)) {
            downLoadObservers.remove(downLoadInfoObserver);
            Log.e("ShopAllA", "deleteObserver: 删除成功！！！ " + downLoadInfoObserver.toString());
        } else {
            Log.e("DownloadManager", "deleteObserver: 不包含这个观察者，删除失败！！！ " + downLoadInfoObserver.toString());
            Log.e("ShopAllA", "deleteObserver: 不包含这个观察者，删除失败！！！ " + downLoadInfoObserver.toString());
        }

    }

    /**
     * Removes one matching entry by equals; since addObserver refuses duplicates, one removal
     * clears that observer completely.
     */
    public synchronized void deleteObserver(DownLoadObserver observer) {
        if (downLoadObservers.contains(observer)) {
            downLoadObservers.remove(observer);
            Log.e("ShopAllA", "deleteObserver: 删除成功！！！ " + observer.toString());
        } else {
            Log.e("DownloadManager", "deleteObserver: 不包含这个观察者，删除失败！！！ " + observer.toString());
            Log.e("ShopAllA", "deleteObserver: 不包含这个观察者，删除失败！！！ " + observer.toString());
        }
    }


//五：通知所有观察者

    public synchronized void notifyObservers(DownloadInfo info) {
        Log.e("DownloadManager", "notifyObservers: 当前观察者的数量: " + downLoadObservers.size());
        // Runs inside the lock, so callbacks execute on the caller's thread while add and delete
        // from other threads wait; each observer receives itself as the first argument.
        for (int i = 0; i < downLoadObservers.size(); i++) {

            downLoadObservers.get(i).onDownLoadInfoChange(downLoadObservers.get(i), info);
        }
    }

    //键为packageuuid，值为加入下载队列的实体
    public Map<String, DownloadInfo> downingInfo = new ConcurrentHashMap<>();

    /**
     * put replaces any earlier entry for the same package uuid, so a package appears at most once;
     * ConcurrentHashMap rejects a null uuid with NullPointerException.
     */
    public void addDowningInfo(DownloadInfo downloadInfo) {
        downingInfo.put(downloadInfo.getPackageuuid(), downloadInfo);
    }

    /**
     * Called by the download tasks when a package finishes reading or fails, taking it out of the
     * in-progress map.
     */
    public synchronized void removeDowningInfo(DownloadInfo downloadInfo) {
        downingInfo.remove(downloadInfo.getPackageuuid());
        Log.e("DownloadManager", "1101  removeDowningInfo: ");
    }

    /**
     * Same as removeDowningInfo but keyed by the uuid string; the containsKey check only decides
     * which message is logged.
     */
    public synchronized void removeDowninginfo_String(String packageUUID) {
        if(downingInfo.containsKey(packageUUID)){
            downingInfo.remove(packageUUID);
            Log.e("DownloadManager", "removeDowninginfo_String: " + " 1101  删除了 "+packageUUID);
        }else {
            Log.e("DownloadManager", "removeDowninginfo_String  1101: " + "没有删除没有找到这个key");
        }
    }

    /**
     * Drops every registered observer at once, so no later notifyObservers call reaches anyone
     * until observers are added again.
     */
    public synchronized void removeAlldownLoadObservers(){
        downLoadObservers.clear();
    }

    public synchronized void removeObjectDownLoading(DownloadInfo info) {
        downingInfo.remove(info);
    }

    /**
     * Removal by key; an absent uuid leaves the map unchanged.
     */
    public synchronized void removeIndexDownLoading(String packageuuid) {
        downingInfo.remove(packageuuid);
    }

    /**
     * Same single-key removal as removeIndexDownLoading.
     */
    public synchronized void fastRemoveIndexDownLoading(String packageuuid) {
        downingInfo.remove(packageuuid);

    }

    /**
     * Walks every entry and removes those whose key equals the uuid; on an empty map it returns at
     * once.
     */
    public void fastRemoveDownLoading(String packageuuid) {

        if (downingInfo.size() > 0) {
            // ConcurrentHashMap iterators support remove and do not throw on concurrent changes,
            // so other threads may add or remove entries during this walk.
            Iterator<Map.Entry<String, DownloadInfo>> it = downingInfo.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, DownloadInfo> entry = it.next();
                String key = entry.getKey();
                if (key.equals(packageuuid)) {
                    //通过iterator的remove函数删除当前元素
                    it.remove();
                    Log.e("DownloadManager", "1101 适配删除 删除下载中状态" + downingInfo.size());
                }
            }
        }

    }


    /**
     * Returns the live map; changes by the caller affect the manager directly.
     */
    public Map<String, DownloadInfo> getDowningInfo() {
        return downingInfo;
    }

    /**
     * Replaces the whole map, so later add and remove calls act on the new map, and whatever map
     * type is passed decides the thread behaviour.
     */
    public void setDowningInfo(Map<String, DownloadInfo> downingInfo) {
        this.downingInfo = downingInfo;
    }


    /**
     * Copies a subset of the arguments into a new PackageBean and inserts it as one row; only the
     * arguments with a matching setter call below reach the stored bean.
     */
    public void writeToPackageTable(String package_uuid, int DIY, String version, int version_no, String name, String category_name, int category_id, String image, String facade, String price, int cards_total, int rank_number, int show_update, String about, String system_info, int status, int package_type, String last_opened_at, String last_learned_at, int show_type, List<CategoryBean> categoryBeanList, int package_duration) {
        PackageBean bean = new PackageBean();

        bean.setPackage_uuid(package_uuid);
        bean.setDIY(DIY);
        bean.setVersion(version);
        bean.setVersion_no(version_no);
        bean.setName(name);
        bean.setCategory_name(category_name);
        bean.setCategory_id(category_id);
        bean.setImage(image);
        bean.setPrice(price);
        bean.setCards_total(cards_total);
        // The rank is set to the current Unix time in seconds, for example 1700000000000 ms gives
        // 1700000000, instead of using the rank_number argument.
        bean.setRank_number((System.currentTimeMillis() / 1000));
        bean.setShow_update(show_update);
        bean.setAbout(about);
        bean.setStatus(status);
        bean.setShow_type(show_type);
        bean.setCategoryBeanList(categoryBeanList);
        bean.setPackage_period_id(package_duration);

        // A plain insert with no existence check, so calling it twice for one package tries to add
        // a second row.
        packageBeanDao.insert(bean);
        Log.d("insertPackage", "complete 完成插入一个PackageBean");
    }

    /**
     * Builds a CardBean from the given values without saving it; oprateSetOfCard collects these
     * and inserts them in one batch.
     */
    public CardBean writeToCardBean(String card_uuid, String package_uuid, String title, String content, String image, String audio, String back_image, String back_audio, String back_text, String video, String back_video, String back_video_preview, int shared_card, int sequence, Object media_info, int update_status, int card_type, int comment_board, int card_status, int finish_period, int finish_at, String review_action, int review_card, String reserve_20, String reserve_21, String reserve_22, int show_type, String detail, String refer_url, String front_html, String back_html, int card_period_id) {
        CardBean cardBean = new CardBean();

        cardBean.setCard_uuid(card_uuid);
        cardBean.setPackage_uuid(package_uuid);

        cardBean.setTitle(title);
        cardBean.setContent(content);
        cardBean.setImage(image);
        cardBean.setAudio(audio);
        cardBean.setBack_image(back_image);
        cardBean.setBack_audio(back_audio);
        cardBean.setBack_video(back_video);
        cardBean.setBack_video_preview(back_video_preview);
        cardBean.setSequence(sequence);
        cardBean.setUpdate_status(update_status);
        cardBean.setReview_action(review_action);
        cardBean.setCard_status(card_status);
        cardBean.setFinish_period(finish_period);
        cardBean.setFinish_at(finish_at);
        cardBean.setShow_type(show_type);
        cardBean.setRefer_url(refer_url);
        //以下属性是使用了js在加载本地详情是拼接的
        cardBean.setFront_html(cardBean.getCard_uuid());
        // The bean's front and back HTML fields store the card uuid, not the markup; the markup
        // itself goes to files keyed by that uuid.
        cardBean.setBack_html(cardBean.getCard_uuid());
        // run() is called directly rather than on a new thread, so the HTML and detail files are
        // written before this method returns, on the caller's thread.
        new FileHTMLTask(cardBean, detail, card_uuid, package_uuid, front_html, back_html).run();

        //设置卡片周期ID
        cardBean.setCard_period_id(card_period_id);


        // Returned unsaved; the caller decides whether it joins the batch insert.
        return cardBean;
    }


    /**
     * Performs one full package download on the thread that runs it: purchase, then download, then
     * decoding and storing of the cards, with blocking network calls throughout.
     */
    class DownloadAllCardsTask implements Runnable {
        DownloadInfo info = null;


        public DownloadAllCardsTask(DownloadInfo downloadInfo) {

            this.info = downloadInfo;
        }

        @Override
        public void run() {

            Log.e("DownloadManager", "newDownload: 11111111111111111111开始DownloadCards");
            //第一步 购买！！！
            JSONObject jsonObject = new JSONObject();
            // Purchase body: package uuid, package version and os 1 for Android.
            try {
                jsonObject.put("package_uuid", info.getPackageuuid());
                jsonObject.put("package_version", info.getVersion());
                //os=1安卓版
                jsonObject.put("os", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //构建一个RequestBody对象，参数会转换成json
            MediaType JSON = MediaType.parse("application/json");
            // The JSON text is sent as the request body with the application/json media type.
            RequestBody body = RequestBody.create(JSON, jsonObject.toString());


            Log.e("DownloadManager", "newDownload: 购买之前 " + info.getName());
            // The access token comes from stored login info and is passed to the purchase endpoint
            // together with the body.
            Call<JsonObject> call3 = RetroUtil.getMemoryService().getPurchasePackage((String) SharePrePUtil.readLoginInfo().get("access_token"), body);
            //采用同步请求。
            JsonObject purchaseJsonBack = null;
            try {
                // execute() blocks this thread until the purchase reply arrives; an IOException is
                // only logged, and purchaseJsonBack then remains null.
                purchaseJsonBack = call3.execute().body();
            } catch (IOException e) {
                Log.e("DownloadManager", "newDownload: 购买卡包网络请求错误！！！" + e.getMessage());
                e.printStackTrace();
            }


            Log.e("DownloadManager", "newDownload: 购买完成得到数据 " + info.getName());

            // -1 stands for no code field in the reply, so only the status field can then let the
            // download proceed.
            int code = -1;
            if (purchaseJsonBack.get("code") != null) {
                code = purchaseJsonBack.get("code").getAsInt();
            } else {
                Log.e("DownloadManager", "newDownload: purchaseJsonBack.get(\"code\") == null");
            }


            // The download goes ahead when the reply code is 4001 or the status field is 200;
            // anything else goes to the purchase-failure log at the end without changing the
            // info's state.
            if (code == 4001 || (purchaseJsonBack.get("status").getAsInt() == 200)) {
                Log.e("DownloadManager", "newDownload: 购买完成后，开始下载网络请求 " + info.getName());
                //第二步，下载！！！
                Call<ResponseBody> callDownload = RetroUtil.getMemoryDownloadService().getDownload(info.getInfo_name());
                try {
                    // A second blocking call fetches the package file named by info_name.
                    Response<ResponseBody> response = callDownload.execute();

                    Log.e("DownloadManager", "newDownload: 下载接口得到数据，开始进行卡片写入操作 " + info.getName());
                    if (response.isSuccessful()) {
                        // The info is marked as downloading, but observers are not notified of
                        // this change here.
                        info.setState(DownloadManager.STATE_DOWNLOADING);

                        if ((response.body().toString() == "")) {
                            info.setState(DownloadManager.STATE_DOWNLOADFAILED);
                            notifyObservers(info);
                            UiUtil.runOnUiThread(() -> Toast.makeText(MyApplication.getContext(), "下载回应为空", Toast.LENGTH_SHORT).show());
                            Log.e("DownloadManager", "run: 下载数据为空！！！");
                        } else {
                            //获取DO对象的字节数组
                            byte[] ivBytes = info.getInfo_name().getBytes();
                            // Key derivation: MD5 of the info_name bytes, read as a positive
                            // BigInteger so the sign bit is never set.
                            BigInteger md5_bigInt = null;
                            try {

                                // MessageDigest supports "MD5" on Android, so the catch is only a
                                // guard.
                                MessageDigest md5 = MessageDigest.getInstance("MD5");
                                md5.update(ivBytes);
                                md5_bigInt = new BigInteger(1, md5.digest());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // toString(16) drops leading zero digits; a 16-byte digest whose top
                            // digit is zero gives 31 hex characters.
                            String ivhex = md5_bigInt.toString(16);
                            //长度不足32位时在高位补一个0
                            String ivmd5 = (ivhex.length() < 32 ? "0" + ivhex : ivhex);
                            // In the 31-character case one '0' is prefixed to reach 32; the 32
                            // ASCII characters then become 32 bytes.
                            byte[]privateKeyBytes = ivmd5.getBytes();
                            //不能直接用privateKeyBytes.toString()，这样得到的是数组对象的hashcode 十六进制形式
                            //bytes数组转为字符串 base64的转换方式：
                            String prvBase64 = "";

                            try {
                                // 32 bytes encode to 44 Base64 characters, ending with one '=',
                                // and Base64.DEFAULT appends a line break, making 45.
                                prvBase64 = Base64.encodeToString(privateKeyBytes, Base64.DEFAULT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            StringBuffer buffer_prv = new StringBuffer(prvBase64);
                            StringBuffer buffer_prv_reverse = buffer_prv.reverse();
                            // After reversal the line break comes first; removing it leaves a
                            // 44-character reversed key, which oprateSetOfCard reverses back
                            // before searching.
                            String prvReverse=buffer_prv_reverse.toString().replaceAll("\n","");


                            //获取响应体字符串对流对象
                            InputStream inputStream = response.body().byteStream();

                            // Receives each read count; -1 marks the end of the response stream.
                            int len = 0;//定义一个变量，用作判断是否将到一个数组的尾部，也就是-1
                            //定义一个数组，存放读取到的数据
                            byte[] buf = new byte[1024 * 100];
                            //一个集合，负责拼接被数据块截断的字符串
                            List<String> stringList = new ArrayList<>();


                            // Records in the stream are separated by '#'; a 100 KB read can end
                            // inside a record, so stringList carries that unfinished piece into
                            // the next read and never holds more than one element.
                            try {
                                // Example: first read "CC" has no '#' and is stored; second read
                                // "DD#" splits to ["DD"], ends with '#', so "CCDD" is decoded as
                                // one record.
                                while ((len = inputStream.read(buf)) != -1) {
                                    //拿到读取的数组 进行字符串转化 每次取len位偏移0的字符串
                                    String mixStringLine = new String(buf, 0, len);
                                    //判断数据块中是否包含#连接符，
                                    if (mixStringLine.contains("#")) {
                                        //以#为分割符，将一条数据块分割为多个字符串，存入数组
                                        String[] strings = mixStringLine.split("#");
                                        // split drops trailing empty strings, so "AAA#" gives
                                        // ["AAA"] and a lone "#" gives an empty array, in which
                                        // case this loop does not run.
                                        for (int i = 0; i < strings.length; i++) {
                                            // With one piece, only a chunk ending in '#' completes
                                            // a record; a chunk like "#AAA" splits into two pieces
                                            // and takes the other branch.
                                            if (strings.length == 1) {//表明这个数据块读取到的是一个附带# 的字符串
                                                //只需要处理这一头或者尾即可

                                                if (mixStringLine.endsWith("#")) {
                                                    //判断一下集合中是否有元素
                                                    if (stringList.size() != 0) {

                                                        //存在元素，先和集合中元素，即前半部分字符串，合成完整base64密文再处理
                                                        //调用方法对元素进行处理，写入数据后清空集合
                                                        String easyMix = new String(stringList.get(0) + strings[strings.length - 1]);
                                                        // Joins the carried start of the record with its end
                                                        // from this chunk and decodes the result as one
                                                        // record.
                                                        oprateSetOfCard(easyMix, prvReverse, info);
                                                        stringList.clear();
                                                    } else {
                                                        //不存在，完整读取一组卡片，直接处理并清空集合
                                                        stringList.add(strings[strings.length - 1]);
                                                        // Nothing was carried, so the single piece is itself
                                                        // a complete record.
                                                        oprateSetOfCard(stringList.get(0), prvReverse, info);
                                                        stringList.clear();
                                                    }
                                                }
                                            } else {//length大于1，有可能从头，有可能从尾部，或者都存在（经过split后的特殊情况）
                                                //判断strings[0]前面是否是#

                                                if (mixStringLine.startsWith("#")) {//首先确定头部是#，表明上一次的尾部合成完成了，可以直接把集合中存储的字符串写入数据库，然后清空集合

                                                    // A leading '#' means the carried piece was already
                                                    // complete, so it is decoded before this chunk's
                                                    // pieces.
                                                    if (stringList.size() != 0) {
                                                        oprateSetOfCard(stringList.get(0), prvReverse, info);
                                                        stringList.clear();
                                                    }
                                                    // With a trailing '#' as well, each piece is treated
                                                    // as a whole record.
                                                    if (mixStringLine.endsWith("#")) {//尾部也是#，表明数据块是 #AAA#BBB#CCC# 处理strings[i]
                                                        oprateSetOfCard(strings[i], prvReverse, info);
                                                    } else {//表明集合需要存储了 直接把strings[length-1]加入集合
                                                        // Without a trailing '#', the last piece is
                                                        // unfinished and is kept for the next read.
                                                        stringList.add(strings[strings.length - 1]);
                                                    }
                                                } else {//数据块不是从#开始
                                                    // Example: "AAA#BBB#" with nothing carried decodes
                                                    // "AAA" and then "BBB" on successive iterations.
                                                    if (mixStringLine.endsWith("#")) {
                                                        //尾部是#，表明数据块是 AAA#....#BBB#
                                                        if (stringList.size() != 0) {
                                                            // A carried piece is completed by the current piece,
                                                            // and the list is emptied afterwards.
                                                            String easyMix = new String(stringList.get(0) + strings[i]);
                                                            oprateSetOfCard(easyMix, prvReverse, info);
                                                            stringList.clear();

                                                        } else {
                                                            oprateSetOfCard(strings[i], prvReverse, info);
                                                        }
                                                    } else {
                                                        // Neither end is '#': a carried piece is joined with
                                                        // the current piece, otherwise the current piece is
                                                        // stored for a later join.
                                                        if (stringList.size() != 0) {
                                                            String easyMix = new String(stringList.get(0) + strings[i]);
                                                            oprateSetOfCard(easyMix, prvReverse, info);
                                                            stringList.clear();
                                                        } else {
                                                            stringList.add(strings[i]);
                                                        }

                                                    }
                                                }


                                            }
                                        }
                                    } else {//数据块中不含#
                                        // A chunk with no '#' is the middle of a record; it is
                                        // appended to the carried piece, so the list still holds
                                        // one growing string.
                                        if (stringList.size() > 0) {//集合有东西，对集合第一个元素进行拼接后继续拼入集合
                                            String s2 = new String(stringList.get(0) + mixStringLine);
                                            stringList.clear();
                                            stringList.add(s2);
                                        } else {
                                            stringList.add(mixStringLine);
                                        }
                                    }
                                }
                                // At end of stream, whatever is still carried is decoded as the
                                // final record, which covers a file with no trailing '#'.
                                if (stringList.size() > 0) {
                                    String easyMix = new String(stringList.get(0));
                                    oprateSetOfCard(easyMix, prvReverse, info);
                                    stringList.clear();
                                }

                                // The package leaves downingInfo only after every record has been
                                // processed; the info's state is not changed here.
                                Log.e("DownloadManager", "run: DownloadManager 从流中读取数据完毕。。");
                                //处理完一个卡包后，删除在下载中状态
                                DownloadManager.getInstance().removeDowningInfo(info);

                            } catch (IOException e) {
                                // A read failure marks the info failed, tells observers, and takes
                                // the package out of the in-progress map.
                                info.setState(STATE_DOWNLOADFAILED);
                                notifyObservers(info);
                                DownloadManager.getInstance().removeDowningInfo(info);
                                e.printStackTrace();
                                Log.e("DownloadManager", "run: DownloadManager 从流中读取数据出错了！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！");
                            }


                        }

                    } else {

                        // HTTP 4005: a toast on the UI thread asks the user to log out and log in
                        // again, and the info is marked failed; other unsuccessful codes only
                        // reach the logs below.
                        if (response.code() == 4005) {

                            UiUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UiUtil.getContext(), "token获取失效，请退出重新登录！", Toast.LENGTH_SHORT).show();
                                }
                            });

                            info.setState(STATE_DOWNLOADFAILED);
                            notifyObservers(info);

                        } else if (response.code() == 4002) {


                            UiUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UiUtil.getContext(), "您没有足够的核桃", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // HTTP 4002: the toast says the user does not have enough walnuts, and
                            // the info returns to STATE_UNDOWNLOAD rather than failed, so it can
                            // be tried again.
                            info.setState(STATE_UNDOWNLOAD);
                            notifyObservers(info);
                        }


                    }
                    // Logged for every completed download call, whether it succeeded or not.
                    Log.e("DownLoadExecutor DownloadManager newDownload 11111111111111111111", "*********** *********** : " + response.code());
                    Log.e("DownLoadExecutor DownloadManager newDownload 22222222222222222222", "*********** *********** : " + info.getName());
                } catch (IOException e) {
                    // Network failure of the download call: failed state, observers notified, and
                    // removal from downingInfo, the same as a stream read failure.
                    Log.e("DownloadManager", "newDownload: 下载卡包网络请求错误！！！" + e.getMessage());
                    e.printStackTrace();
                    info.setState(STATE_DOWNLOADFAILED);
                    notifyObservers(info);
                    DownloadManager.getInstance().removeDowningInfo(info);
                }
            } else {
                // Only logged; the info's state and its downingInfo entry are left unchanged.
                Log.e("DownloadManager", "newDownload: 购买失败！！！");
            }
        }

    }


    /**
     * Reads the file into a string in 1024-char steps, appending only the chars actually read on
     * each pass.
     */
    public static String readToBuffer(String filePath) throws IOException {

        File file = new File(filePath);//创建一个file对象，表示硬盘上的那个具体文件。
        FileReader fr = new FileReader(file);


        char[] buff = new char[1024];//临时容器

        StringBuffer sb = new StringBuffer("");

        int len = 0;
        while ((len = fr.read(buff)) != -1) {
            sb.append(new String(buff, 0, len));

            // The length check compares against a quarter of the file size in bytes; the loop only
            // breaks early when it matches and the reader supports mark.
            if (sb.length() % (file.length() / 4) == 0) {
                if (fr.markSupported()) {
                    fr.mark(sb.length());
                    break;
                }


            }
        }

        // Closed only on the normal path; an exception thrown from read skips this line.
        fr.close();//关闭了流资源，再次使用fr.read()将抛出IOException

        return sb.toString();
    }

    /**
     * Copies the body to a single fixed file in the app's private files directory in 4096-byte
     * steps, replacing any earlier content; returns true on success and false on any IOException.
     */
    private boolean writeResponseBodyToDisk(DownloadInfo info, ResponseBody body) {
        try {
            // Every call writes the same file name, so each download overwrites the previous one.
            File futureStudioIconFile = new File(info.getContext().getFilesDir() + File.separator + "OfflinePackage_memeoryBulter.txt");

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // OkHttp reports -1 when the length is unknown, which then appears in the progress
                // log as the total.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                // Writes exactly the number of bytes read on each pass, so a short final read does
                // not add stale buffer bytes.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                // Flushes before returning true, so the data has been handed to the file before
                // success is reported.
                outputStream.flush();

                return true;
            } catch (IOException e) {
                // A failed read or write returns false; the finally block still closes both
                // streams.
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Catches IOExceptions thrown while opening the file stream or closing the streams in
            // the finally block.
            return false;
        }
    }


    /**
     * Does the same decoding and storing as the second half of DownloadAllCardsTask, but for a
     * response that was already executed and passed in.
     */
    class SQLTask implements Runnable {
        DownloadInfo info = null;
        Response<ResponseBody> response = null;


        public SQLTask(DownloadInfo downloadInfo, Response<ResponseBody> response) {

            this.info = downloadInfo;
            this.response = response;

        }


        @Override
        public void run() {
            // The same response-code handling as DownloadAllCardsTask: 4005 leads to failed, 4002
            // leads back to undownloaded.
            if (response.isSuccessful()) {
                info.setState(DownloadManager.STATE_DOWNLOADING);

                if ((response.body().toString() == "")) {
                    info.setState(DownloadManager.STATE_DOWNLOADFAILED);
                    notifyObservers(info);
                    UiUtil.runOnUiThread(() -> Toast.makeText(MyApplication.getContext(), "下载回应为空", Toast.LENGTH_SHORT).show());
                    Log.e("DownloadManager", "run: 下载数据为空！！！");
                } else {
                    //获取DO对象的字节数组
                    byte[] ivBytes = info.getInfo_name().getBytes();
                    BigInteger md5_bigInt = null;
                    try {

                        MessageDigest md5 = MessageDigest.getInstance("MD5");

                        md5.update(ivBytes);

                        md5_bigInt = new BigInteger(1, md5.digest());
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }

                    // Builds the same 44-character reversed key from info_name as in
                    // DownloadAllCardsTask.
                    String ivhex = md5_bigInt.toString(16);
                    //长度不足32位时在高位补一个0
                    String ivmd5 = (ivhex.length() < 32 ? "0" + ivhex : ivhex);
                    byte[]privateKeyBytes = ivmd5.getBytes();
                    //不能直接用privateKeyBytes.toString()，这样得到的是数组对象的hashcode 十六进制形式
                    //bytes数组转为字符串 base64的转换方式：
                    String prvBase64 = "";

                    try {
                        prvBase64 = Base64.encodeToString(privateKeyBytes, Base64.DEFAULT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    StringBuffer buffer_prv = new StringBuffer(prvBase64);
                    StringBuffer buffer_prv_reverse = buffer_prv.reverse();
                    // The same key string must be used here and in DownloadAllCardsTask, or
                    // oprateSetOfCard will not find it inside the records.
                    String prvReverse=buffer_prv_reverse.toString().replaceAll("\n","");



                    //获取响应体字符串对流对象
                    InputStream inputStream = response.body().byteStream();

                    int len = 0;//定义一个变量，用作判断是否将到一个数组的尾部，也就是-1
                    //定义一个数组，存放读取到的数据
                    byte[] buf = new byte[1024 * 100];
                    //一个集合，负责拼接被数据块截断的字符串
                    List<String> stringList = new ArrayList<>();


                    try {
                        // The same '#'-separated record reassembly, with at most one carried piece
                        // in stringList between reads.
                        while ((len = inputStream.read(buf)) != -1) {
                            //拿到读取的数组 进行字符串转化 每次取len位偏移0的字符串
                            String s = new String(buf, 0, len);
                            //判断数据块中是否包含#连接符，
                            if (s.contains("#")) {
                                //以#为分割符，将一条数据块分割为多个字符串，存入数组
                                String[] strings = s.split("#");
                                for (int i = 0; i < strings.length; i++) {
                                    if (strings.length == 1) {//表明这个数据块读取到的是一个附带# 的字符串
                                        //只需要处理这一头或者尾即可

                                        if (s.endsWith("#")) {
                                            //判断一下集合中是否有元素
                                            if (stringList.size() != 0) {

                                                //存在元素，先和集合中元素，即前半部分字符串，合成完整base64密文再处理
                                                //调用方法对元素进行处理，写入数据后清空集合
                                                String easyMix = new String(stringList.get(0) + strings[strings.length - 1]);
                                                oprateSetOfCard(easyMix, prvReverse, info);
                                                stringList.clear();
                                            } else {
                                                //不存在，完整读取一组卡片，直接处理并清空集合
                                                stringList.add(strings[strings.length - 1]);
                                                oprateSetOfCard(stringList.get(0), prvReverse, info);
                                                stringList.clear();
                                            }
                                        }
                                    } else {//length大于1，有可能从头，有可能从尾部，或者都存在（经过split后的特殊情况）
                                        //判断strings[0]前面是否是#

                                        if (s.startsWith("#")) {//首先确定头部是#，表明上一次的尾部合成完成了，可以直接把集合中存储的字符串写入数据库，然后清空集合

                                            // This branch reads the carried piece without first
                                            // checking that the list is non-empty.
                                            oprateSetOfCard(stringList.get(0), prvReverse, info);
                                            stringList.clear();
                                            if (s.endsWith("#")) {//尾部也是#，表明数据块是 #AAA#BBB#CCC# 处理strings[i]
                                                oprateSetOfCard(strings[i], prvReverse, info);
                                            } else {//表明集合需要存储了 直接把strings[length-1]加入集合
                                                stringList.add(strings[strings.length - 1]);
                                            }
                                        } else {//数据块不是从#开始
                                            if (s.endsWith("#")) {
                                                //尾部是#，表明数据块是 AAA#....#BBB#
                                                if (stringList.size() != 0) {
                                                    String easyMix = new String(stringList.get(0) + strings[i]);
                                                    oprateSetOfCard(easyMix, prvReverse, info);
                                                    stringList.clear();

                                                } else {
                                                    // With nothing carried, each piece is decoded, and
                                                    // then the last piece is also stored as carried for
                                                    // the next iteration.
                                                    oprateSetOfCard(strings[i], prvReverse, info);
                                                    stringList.add(strings[strings.length - 1]);
                                                }
                                            } else {
                                                if (stringList.size() != 0) {
                                                    String easyMix = new String(stringList.get(0) + strings[i]);
                                                    oprateSetOfCard(easyMix, prvReverse, info);
                                                    stringList.clear();
                                                } else {
                                                    stringList.add(strings[i]);
                                                }

                                            }
                                        }


                                    }
                                }
                            } else {//数据块中不含#
                                if (stringList.size() > 0) {//集合有东西，对集合第一个元素进行拼接后继续拼入集合
                                    String s2 = new String(stringList.get(0) + s);
                                    stringList.clear();
                                    stringList.add(s2);
                                } else {
                                    stringList.add(s);
                                }
                            }
                        }
                        // Decodes any carried remainder once the stream has ended.
                        if (stringList.size() > 0) {
                            String easyMix = new String(stringList.get(0));
                            oprateSetOfCard(easyMix, prvReverse, info);
                            stringList.clear();
                        }

                        Log.e("DownloadManager", "run: DownloadManager 从流中读取数据完毕。。");
                        //处理完一个卡包后，删除在下载中状态
                        DownloadManager.getInstance().removeDowningInfo(info);


                    } catch (IOException e) {
                        // On a read error this only logs, so the info keeps its current state and
                        // stays in downingInfo.
                        e.printStackTrace();
                        Log.e("DownloadManager", "run: DownloadManager 从流中读取数据出错了！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！");
                    }


                }

            } else {

                if (response.code() == 4005) {

                    UiUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UiUtil.getContext(), "token获取失效，请退出重新登录！", Toast.LENGTH_SHORT).show();
                        }
                    });

                    info.setState(STATE_DOWNLOADFAILED);
                    notifyObservers(info);

                } else if (response.code() == 4002) {


                    UiUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UiUtil.getContext(), "您没有足够的核桃", Toast.LENGTH_SHORT).show();
                        }
                    });
                    info.setState(STATE_UNDOWNLOAD);
                    notifyObservers(info);
                }


            }

        }

    }

    /**
     * Holds one card's text fields so that they can be written to storage under the card and
     * package uuids.
     */
    class FileHTMLTask implements Runnable {
        CardBean cardBean;
        String detail;
        String card_uuid;
        String package_uuid;
        String front_html;
        String back_html;


        public FileHTMLTask(CardBean cardBean, String detail, String card_uuid, String package_uuid, String front_html, String back_html) {
            this.cardBean = cardBean;
            this.detail = detail;
            this.card_uuid = card_uuid;
            this.package_uuid = package_uuid;
            this.front_html = front_html;
            this.back_html = back_html;


        }


        @Override
        public void run() {
            // Detail is written only when non-empty, and only then does the bean's detail field
            // get the card uuid as its file reference.
            if (!TextUtils.isEmpty(detail)) {
                cardBean.setDetail(cardBean.getCard_uuid());
                TextReadWriteUtil.saveStringToSD(card_uuid, detail, "detail", MyApplication.getContext(), package_uuid);
            }

            // Front and back HTML are written even when null or empty; TextReadWriteUtil decides
            // how such values are stored.
            TextReadWriteUtil.saveStringToSD(card_uuid, front_html, "front_html", MyApplication.getContext(), package_uuid);
            TextReadWriteUtil.saveStringToSD(card_uuid, back_html, "back_html", MyApplication.getContext(), package_uuid);

        }

    }


    /**
     * Holder idiom: the JVM initialises this class once, on first access, so getInstance returns
     * one instance without explicit locking.
     */
    private static class DownloadManagerHolder {
        private static final DownloadManager instance = new DownloadManager();
    }

    /*
     * 解密一段卡片数据，并将其中的卡片写入数据库
     *
     */
    public  void oprateSetOfCard(String string, String prvReverse, DownloadInfo info) {

        // Decodes one record, which arrives reversed with the key embedded somewhere in it.
        StringBuffer mixCardstringBuffer=new StringBuffer(string);
        StringBuffer mixPrvBuffer=new StringBuffer(prvReverse);
        String  mixCardstringReverse=mixCardstringBuffer.reverse().toString();
        String mixPrvReverse=mixPrvBuffer.reverse().toString();
        // Reversing prvReverse restores the 44-character key; when it is absent from the reversed
        // record, the record is skipped with only a log.
        int indexKey=mixCardstringReverse.indexOf(mixPrvReverse);
        if(indexKey==-1){
            //没有找到这个KEY在base64S字符串中
            Log.e(TAG, "onResponse:" + "onResponse:contains ====   反转后的字符串不包含这个KEY,没有找到这个字符串");
        }else {
            Log.e(TAG,"onResponse:contains ====   反转后的字符串包含这个KEY");
            // Example: reversed record "abKEYcd" with key "KEY" gives indexKey 2, s1 "ab" and s2
            // "cd".
            String s1=mixCardstringReverse.substring(0,indexKey);
            String s2=mixCardstringReverse.substring(indexKey+prvReverse.length());
            // The part after the key comes first, so the example becomes "cdab"; prvReverse and
            // the restored key have the same length, so the substring offset is correct.
            String s3=s2+s1;
            //把特殊文字替换成base64必须的符号
            String s4=new String(s3.replace('&','='));

            // Together with the '&' to '=' swap above, these map '@', '^', '|' and '$' back to
            // '+', 'X', 'y' and 'v', giving Base64 text that Base64.decode accepts.
            String s5=new String(s4.replace('@','+'));

            String s6=new String(s5.replace('^','X'));

            String s7=new String(s6.replace('|','y'));

            String s8=new String(s7.replace('$','v'));

            // The DEFAULT flag on decode accepts line breaks inside the text.
            byte[] bytes=Base64.decode(new String(s8),Base64.DEFAULT);
            String userInfo = null;
            try {
                // UTF-8 is always supported on Android, so this catch is only a guard.
                userInfo = new String(bytes,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Gson gson=new Gson();
            // Gson builds an ArrayList for a Collection target type, which is what makes the
            // ArrayList casts below work.
            Collection<OfflinePacaageBean> eventList = gson.fromJson(userInfo,new TypeToken<Collection<OfflinePacaageBean>>(){}.getType());

            // A record that parses to an empty list marks the whole package failed and shows a
            // toast, even if earlier records had cards.
            if (eventList.size() > 0) {
                Log.e("DownloadManager", "run:cardInsert1438 ");
                Log.e("DownloadManager", "1_isThisInMainLooper ? ? ? ? ? " + (Looper.myLooper() == Looper.getMainLooper()));

                List<CardBean> cardBeanlist = new ArrayList<>();
                // Each JSON card becomes a CardBean; optional fields are kept as null rather than
                // the string "null".
                for (int i = 0; i < eventList.size(); i++) {

                    String card_uuid = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getUuid();
                    //如果title字段为null直接存储为null
                    String cardTitle = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getTitle() == null ? null : (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getTitle().toString();
                    //获得content_obj 栏位的json
                    String contentObjectStr = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getContent();
                    String video_preview = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getVideo_preview() == null ? null : (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getVideo_preview().toString();

                    String imageString = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getImage() == null ? null : (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getImage().toString();

                    String audioString = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getAudio() == null ? null : (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getAudio().toString();
                    String back_image = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getBack_image() == null ? null : (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getBack_image().toString();
                    String back_audio = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getBack_audio() == null ? null : (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getBack_audio().toString();
                    String back_video = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getBack_video() == null ? null : (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getBack_video().toString();
                    String back_video_preview = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getBack_video_preview() == null ? null : (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getBack_video_preview().toString();
                    String detail = ((ArrayList<OfflinePacaageBean>) eventList).get(i).getDetail() == null ? null : (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getDetail().toString();
                    String refer_url = ((ArrayList<OfflinePacaageBean>) eventList).get(i).getRefer_url() == null ? null : (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getRefer_url().toString();

                    //拿到正面栏位的html
                    String front_html = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getFront_html() == null ? null : (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getFront_html();
                    //拿到背面栏位的html
                    String back_html = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getBack_html() == null ? null : (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getBack_html();
                    int sequence = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getSequence();
                    int upDated_at = (((ArrayList<OfflinePacaageBean>) eventList).get(i)).getUpdated_at();
                    // Fixed values are passed for the fields the record does not carry, such as
                    // show_type 5, with the default review curve from CommonUtil used as the card
                    // period id.
                    CardBean cardBeanWait = writeToCardBean(card_uuid, info.getPackageuuid(), cardTitle, contentObjectStr, imageString, audioString, back_image, back_audio, info.getVersion(), video_preview, back_video, back_video_preview, 0, sequence, null, upDated_at, 0, 0, 0, 0, 0, null, 0, null, null, null, 5, detail, refer_url, front_html, back_html, CommonUtil.getDefaultCurve());

                    // Cards equal under CardBean.equals within one record are added only once
                    // before the batch insert.
                    if (!cardBeanlist.contains(cardBeanWait)) {
                        cardBeanlist.add(cardBeanWait);

                    }

                }

                // insertInTx writes the whole batch in one transaction, so cards from this record
                // are stored together or not at all.
                cardBeanDao.insertInTx(cardBeanlist);//GreenDAO事务写入


                cardBeanlist.clear();
                // Only logs system and heap memory figures after the insert; none of these values
                // affects the download.
                ActivityManager activityManager = (ActivityManager) MyApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

                activityManager.getMemoryInfo(memoryInfo);
                long free = memoryInfo.availMem >> 10;//系统剩余内存

                long mb = 1024 * 1024;
                Log.e("DownloadManager", "系统剩余内存:" + (free / mb) + "k");
                Log.e("DownloadManager", "系统是否处于低内存运行：" + memoryInfo.lowMemory + " 内存运行版本：" + memoryInfo.threshold);
                Log.e("DownloadManager", "当系统剩余内存低于" + memoryInfo.threshold / mb + "时就看成低内存运行");

                Runtime runtime = Runtime.getRuntime();
                Log.e("DownloadManager", "最大可用内存 maxMemory：" + runtime.maxMemory() / mb + "M");
                Log.e("DownloadManager", "当前可用内存 totalMemory：" + runtime.totalMemory() / mb + "M");
                Log.e("DownloadManager", "当前空闲内存 freeMemory：" + runtime.freeMemory() / mb + "M");
                Log.e("DownloadManager", "当前已使用内存total-free：" + (runtime.totalMemory() - runtime.freeMemory()) / mb + "M");
                Log.e("DownloadManager", "run: 完成将卡片写入数据库  " + info.getName());

            } else {
                // No cards in this record: failed state, observers notified, and a toast shown on
                // the UI thread.
                Log.d("下载详情", "该卡包内没有卡片数据！" + "No card data in this package!");
                info.setState(STATE_DOWNLOADFAILED);
                notifyObservers(info);
                UiUtil.runOnUiThread(() -> Toast.makeText(MyApplication.getContext(), "该卡包内没有卡片数据", Toast.LENGTH_SHORT).show());

            }


        }

    }

    /**
     * Drives a timed progress display for one DownloadInfo, independent of the actual transfer.
     */
    class ProgressTask implements Runnable {
        DownloadInfo info = null;

        public ProgressTask(DownloadInfo downloadInfo) {
            this.info = downloadInfo;
        }


        @Override
        public void run() {

            try {
                // 150 steps of 50 ms take about 7.5 seconds, with progress going from 1/150 up to
                // 150/150.
                for (int i = 0; i < 150; i++) {

                    try {
                        // An interrupt is only logged; the loop continues and still notifies for
                        // that step.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                        // Max, progress and state are set before each notify, so every observer
                        // call sees a consistent step, sent straight from this worker thread.
                        info.setMax(150);
                        info.setCurProgress(i + 1);
                        info.setState(STATE_DOWNLOADING);
                        notifyObservers(info);



                }
                Log.e("DownloadManager", "DownLoadExecutor:进度绘制完毕: " + info.getName());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DownloadManager", "run:进度绘制  进度绘画失败");
            }

        }
    }
}
