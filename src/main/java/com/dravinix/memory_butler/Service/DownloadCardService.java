/*
 * Downloads a card package and stores its cards in the local greenDAO database, handling one
 * DownloadInfo per intent on the IntentService worker thread. onHandleIntent first writes the
 * package row and starts a timed ProgressTask. It then posts a purchase request and, once that
 * succeeds, a download request whose response is handed to an SQLTask on the DownLoadExecutor
 * pool. SQLTask streams the body, splits it into '#'-separated records and passes each record to
 * oprateSetOfCard, which unscrambles it with a key derived from the info name, decodes it into
 * card beans and inserts them in one transaction. Progress and state changes reach the UI only as
 * messages sent through the handler taken from DownloadManager in onCreate.
 */
package com.dravinix.memory_butler.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.Download.ProgressExecutor;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.UiUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onHandleIntent returns as soon as the purchase call is enqueued, so the network callbacks and
 * pool tasks keep working after the intent is handled, and they rely on the fields set in
 * onCreate.
 */
public class DownloadCardService extends IntentService {

    private static final String TAG = "DownloadCardService";

    /**
     * Used as the what value of every progress and state message sent to DownloadManagerHandler;
     * outcomes are told apart by the state stored in the DownloadInfo carried as obj.
     */
    public final int DOWNLOAD_PROGRESS=1;
    public final int DOWNLOAD_CARDSQL=1;
    /**
     * Both DAOs and the handler stay null until onCreate fills them, which happens before any
     * intent reaches onHandleIntent.
     */
    PackageBeanDao packageBeanDao;
    CardBeanDao cardBeanDao;
    Handler DownloadManagerHandler;

    /**
     * The system creates services through a public no-argument constructor, and IntentService
     * needs a name for its worker thread, so a fixed name is passed to super here.
     */
    public DownloadCardService(){

        super("DownloadCardService");
        Log.e(TAG, "DownloadCardService: 构造函数！！");
    }

    /** 进行对卡包数据整体的操作 */
    public void oprateSetOfCard(String oneLineCards,String str2,DownloadInfo info){

        // Both the record and the key are reversed; SQLTask passes the key already reversed, so
        // reversekey is the plain Base64 key text without its newline.
        String newVersionDataString=new StringBuffer(oneLineCards).reverse().toString();

        String reversekey=new StringBuffer(str2).reverse().toString();

        // indexOf finds only the first occurrence; when the key is absent the record is logged and
        // skipped, with no state change and no message.
        int substringKey = newVersionDataString.indexOf(reversekey);
        if (substringKey == -1){//不包含这个子串
            Log.e(TAG, "onResponse:onResponse:contains ====   反转后的字符串不包含这个KEY,没有找到这个字符串" );
        }else {
            Log.e(TAG, "onResponse:contains ====   反转后的字符串包含这个KEY" );
            // Example: if the reversed record is "PQKEYRS" and the key is "KEY", index is "PQ",
            // dataUseful is "RS" and data becomes "RSPQ". The key is dropped and the text on
            // either side of it swaps places.
            String index=newVersionDataString.substring(0,substringKey);//截取0到这个位置
            // str2 and reversekey are reverses of each other, so they have the same length and
            // this offset lands just past the key.
            String dataUseful=newVersionDataString.substring(substringKey+str2.length());//KEY之后的部分，前面截取的部分拼到最后面
            String data=dataUseful+index;
            // The five replace calls map the characters '&', '@', '^', '|' and '$' to '=', '+',
            // 'X', 'y' and 'v'. The Base64 decoder accepts all five results, and each call works
            // on the output of the previous one.
            String data1=new String(data.replace('&','='));
            String data2=new String(data1.replace('@','+'));
            String data3=new String(data2.replace('^','X'));
            String data4=new String(data3.replace('|','y'));
            String data5=new String(data4.replace('$','v'));
            byte[] input = Base64.decode(new String(data5),Base64.DEFAULT);//Base64解码
            String STRING = null;

            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            try {
                STRING=new String(input,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Gson gson=new Gson();
            // Gson builds an ArrayList for a Collection target type, which is why the loop below
            // can cast to ArrayList and read elements by index. Each element describes one card.
            Collection<OfflinePacaageBean> jsonDecrypted = gson.fromJson(STRING,new TypeToken<Collection<OfflinePacaageBean>>() {}.getType());

            // An empty array produces no insert. Instead the package is marked with state 4,
            // reported to the handler, and announced with a toast.
            if (jsonDecrypted.size()>0){

                Log.e(TAG, "run:cardInsert1438 ");

                // runInTx wraps all inserts of this record in one database transaction. It runs on
                // the thread that called oprateSetOfCard, which is the DownLoadExecutor pool
                // thread running SQLTask.
                cardBeanDao.getSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        //这里先证明不在主线程中
                        boolean isThisInMainLooper = (Looper.myLooper() == Looper.getMainLooper());
                        Log.e(TAG, "1_isThisInMainLooper ? ? ? ? ? " + isThisInMainLooper);

                        // Cards from one record are collected first and written together by a
                        // single insertInTx at the end.
                        ArrayList<CardBean> allCards = new ArrayList<>();
                        for (int i = 0; i < jsonDecrypted.size(); i++) {
                            // Optional fields are converted with toString only when they are
                            // non-null, so a field missing from the JSON stays null in the
                            // CardBean instead of becoming text.
                            String cardUuidT = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getUuid();
                            String cardTitleT = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getTitle() != null ? ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getTitle().toString() : null;
                            String cardContentT = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getContent();
                            String cardVideo_preT = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getVideo_preview() != null ? ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getVideo_preview().toString() : null;
                            String cardImageT = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getImage() != null ? ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getImage().toString() : null;
                            String cardAudioT = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getAudio() != null ? ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getAudio().toString() : null;
                            String cardBack_imageT = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getBack_image() != null ? ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getBack_image().toString() : null;
                            String cardBack_audioT = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getBack_audio() != null ? ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getBack_audio().toString() : null;
                            String cardBack_video = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getBack_video() != null ? ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getBack_video().toString() : null;

                            String cardback_video_preview = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getBack_video_preview() != null ? ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getBack_video_preview().toString() : null;
                            String cardDetail = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getDetail() != null ? ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getDetail().toString() : null;

                            String cardRefer_url = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getRefer_url() != null ? ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getRefer_url().toString() : null;
                            String cardFront_html = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getFront_html() != null ? ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getFront_html() : null;
                            String cardBack_html = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getBack_html() != null ? ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getBack_html() : null;
                            int cardSequence = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getSequence();

                            int cardUpdated_at = ((ArrayList<OfflinePacaageBean>) jsonDecrypted).get(i).getUpdated_at();

                            // The package uuid and version come from info, which ties every card
                            // to the package row written in onHandleIntent. The literal zeros,
                            // nulls and 5 are starting values passed to writeToCardBean, along
                            // with CommonUtil's default curve.
                            CardBean mCardBean = DownloadManager.getInstance().writeToCardBean(cardUuidT, info.getPackageuuid(), cardTitleT, cardContentT, cardImageT, cardAudioT, cardBack_imageT, cardBack_audioT,
                                    info.getVersion(), cardVideo_preT, cardBack_video, cardback_video_preview, 0, cardSequence,
                                    null, cardUpdated_at, 0, 0, 0,
                                    0, 0, null, 0,
                                    null, null, null, 5, cardDetail, cardRefer_url, cardFront_html
                                    , cardBack_html,CommonUtil.getDefaultCurve());

                            // Duplicates within one record are dropped using contains, which
                            // compares through CardBean's equals. Duplicates across separate
                            // records are not checked here.
                            if (!allCards.contains(mCardBean)){
                                allCards.add(mCardBean);
                            }
                        }
                        cardBeanDao.insertInTx(allCards);
                        allCards.clear();
                        Log.e(TAG, "run: 完成将卡片写入数据库");

                    }
                });

            }else {

                Log.d("下载详情","该卡包内没有卡片数据！No card data in this package!");
                // State 4 is what the handler receives when a record decodes to no cards.
                info.setState(4);
                Message msg = new Message();
                msg.what=DOWNLOAD_PROGRESS;
                msg.obj = info;
                DownloadManagerHandler.sendMessage(msg);
                // This can run on a worker thread, so the toast is posted to the UI thread and
                // uses the application context.
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyApplication.getContext(),"该卡包内没有卡片数据",Toast.LENGTH_SHORT).show();
                    }
                });

            }

        }

    }

    /**
     *  进度绘制的线程
     * */
    class ProgressTask implements Runnable {

        /**
         * This is the same DownloadInfo instance that the download callbacks, SQLTask and
         * oprateSetOfCard change on other threads.
         */
        DownloadInfo info = null;

        public ProgressTask(DownloadInfo info) {

            this.info = info;

        }

        /**
         * Progress is simulated: 150 steps, 50 ms apart, take about 7.5 seconds whatever the real
         * download does. Each step sets max 150, progress i+1 and state 2 on the shared info, then
         * sends it to the handler.
         */
        @Override
        public void run() {

            try {

                for (int i = 0; i < 150; i++) {
                    try {
                        // An interruption is only logged and the loop continues, so the progress
                        // still reaches 150.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    info.setMax(150);
                    info.setCurProgress(i + 1);
                    info.setState(2);
                    Message msg = new Message();
                    msg.what = DOWNLOAD_PROGRESS;
                    msg.obj = info;
                    DownloadManagerHandler.sendMessage(msg);
                }
                Log.e(TAG, "newDownload: DownLoadExecutor:进度绘制完毕: "+info.getName() );

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "run:进度绘制  进度绘画失败" );
            }
        }
    }

    /**
     * Runs on a DownLoadExecutor thread with the download response. A successful body is streamed
     * and turned into card rows. Codes 4005 and 4002 show a toast and report a state. Any other
     * unsuccessful code leads to no action at all.
     */
    class SQLTask implements Runnable{

        DownloadInfo info = null;
        Response<ResponseBody> response = null;

        public SQLTask(DownloadInfo info, Response<ResponseBody> response) {

            this.info = info;
            this.response=response;

        }

        @Override
        public void run() {

            // In Retrofit, isSuccessful is true for HTTP codes in the 200–299 range.
            if (response.isSuccessful()) {

                response.body().toString();
                info.setState(2);

                if (response.body().toString() == ""){
                    info.setState(4);
                    Message msg = new Message();
                    msg.what = DOWNLOAD_PROGRESS;
                    msg.obj = info;
                    DownloadManagerHandler.sendMessage(msg);
                    Toast.makeText(MyApplication.getContext(),"下载回应为空",Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "run: 下载数据为空！！！");
                }else {

                    // The record key is built from the info name in steps: take its MD5 digest,
                    // write it as lowercase hex, Base64-encode that text, reverse it, and strip
                    // newlines. The same name is sent to getDownload in onHandleIntent.
                    byte[] bt = info.getInfo_name().getBytes();
                    BigInteger bi = null;
                    try {
                        MessageDigest md = MessageDigest.getInstance("MD5");
                        md.update(bt);
                        // The BigInteger signum of 1 treats the digest as unsigned, so
                        // toString(16) prints no minus sign but also drops leading zero digits.
                        bi = new BigInteger(1, md.digest());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String result = bi.toString(16);

                    // Example: a digest whose first hex digit is 0 prints as 31 characters and
                    // gets one '0' prepended, giving 32.
                    if (result.length() < 32) {
                        result = "0" + result;
                    }
                    byte[] encode = result.getBytes();

                    String key = "";
                    try {
                        key = Base64.encodeToString(encode, Base64.DEFAULT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // oprateSetOfCard reverses this string again before searching for it.
                    String str2 = new StringBuffer(key).reverse().toString();

                    String str3 = str2.replaceAll("\n", "");
                    ArrayList<String> cardList = new ArrayList<>();
                    // Records are separated by '#'. A read can stop in the middle of a record, so
                    // cardList holds at most one unfinished tail, which is carried into the next
                    // read.
                    InputStream ips = response.body().byteStream();//获取流
                    // Each read returns at most 102400 bytes, and each chunk is turned into a
                    // String on its own.
                    byte[] buffer = new byte[1024 * 100];//缓冲区，下载是一部分一部分的，
                    int len;//当前读取到哪里了
                    try {
                        while ((len = ips.read(buffer)) != -1) {//这个长度代表到最后没东西了
                            String hashString = new String(buffer, 0, len); //buffer是字节 就把读到的转为字符串存在这里面
                            //包含的情况下：
                            // 第一种刚好结束，没有剩余数据，只剩一个字符串，在cardList中
                            // 第二种 有一部分完整卡片还留在缓存中，
                            // 对于第二种跟上次的数据拼起来处理
                            if (hashString.contains("#")) {//这个数据中含有#号

                                //根据#分开后，可能分开几种情况
                                //情况一：这一截包含#的数据中，刚好没有数据，只有一个#号上一截也刚好有卡片，这一截也刚好结束没有数据了
                                // 分为两种情况，对应不同的处理办法：1.上一截中缓存里的是完整的一张卡片，需要处理，2.上一截中缓存里的不是完整的一张卡片，不需要处理,无论哪种，这一截都不需要处理
                                //情况一反映到cardlist里面就是，要么无要么1个完整卡片

                                //情况二：这一截包含#的数据中，还是有其他数据：
                                //                                        1.一个#号上一截也刚好有卡片，这一截也刚好结束缓存中没有数据了，
                                //                                                 2.数据中没有#
                                //                                                 3.#号在第一个
                                //                                                 4.#号在最后一个
                                //缓存中此时都附不了一个完整的卡片，需要缓存一部分数据供下一截使用。
                                //此时对切开的数据进行对应处理，需要进行多次处理判断，如下

                                String[] splitStringLen = hashString.split("#");
                                // Java's split drops trailing empty pieces. So "ab#" gives ["ab"],
                                // "#" gives an empty array (the loop is skipped and any carry is
                                // kept), and a leading '#' gives an empty first piece.
                                for (int i = 0; i < splitStringLen.length; i++) {//处理数据
                                    // A single piece means the chunk held one record followed only
                                    // by '#'. That piece completes the carried tail, or is
                                    // processed on its own when there is no carry.
                                    if (splitStringLen.length == 1) {//切开后个数为1，
                                        if (hashString.endsWith("#")) {//数组中有一个先观察是否以#结尾，如果最终以#结尾，}
                                            if (cardList.size() != 0) {//且上一截中有卡片数据进行拼接，那么将那些不完整的数据拼完整并且处理，之后就清空不需要数据了
                                                String allInCard = new String(cardList.get(0) + splitStringLen[splitStringLen.length - 1]);
                                                oprateSetOfCard(allInCard,str3,info);
                                                cardList.clear();
                                            } else {//且上一截中没有卡片缓存，那么，处理本条卡片之后就清空不需要数据了
                                                cardList.add(splitStringLen[splitStringLen.length - 1]);
                                                oprateSetOfCard(cardList.get(0),str3,info);
                                                cardList.clear();
                                            }
                                            //以上是上一截没卡剩 这一截也刚好没有数据了
                                        }
                                    } else {

                                        //第一段先与上一截缓存的卡片拼接处理，这一截以#开头时第一段为空
                                        if (i == 0) {
                                            // The first piece closes whatever was carried over from
                                            // the previous read.
                                            if (cardList.size() != 0) {//且上一截中有卡片数据进行拼接，那么将那些不完整的数据拼完整并且处理，之后就清空不需要数据了
                                                // Example: with carry "ab" and chunk "cd#ef#gh",
                                                // piece 0 is processed as "abcd" and piece 1 "ef" is
                                                // whole. Piece 2 "gh" becomes the new carry because
                                                // the chunk does not end with '#'. If the chunk
                                                // starts with '#', piece 0 is empty and the carry
                                                // alone is processed.
                                                String allInCard = new String(cardList.get(0) + splitStringLen[i]);
                                                oprateSetOfCard(allInCard, str3, info);
                                                cardList.clear();
                                            } else if (!hashString.startsWith("#")) {
                                                oprateSetOfCard(splitStringLen[i],str3,info);
                                            }
                                        } else if (i < splitStringLen.length - 1 || hashString.endsWith("#")) {
                                            //中间的段，或以#结尾时的最后一段，都是完整的卡片
                                            oprateSetOfCard(splitStringLen[i],str3,info);
                                        } else {
                                            //没有以#结尾,暂时没有可处理卡片数据，这一截的最后一段就是需要缓存下来的数据了。
                                            cardList.add(splitStringLen[i]);
                                        }
                                    }
                                }
                            } else {//这个数据中不含有#号，直接放到数组中，判断数组中是否有数据，分开进行处理
                                // A chunk without '#' is appended to the carry, so cardList keeps
                                // one growing entry until the next '#' or the end of the stream.
                                if (cardList.size() > 0) {
                                    String two1 = new String(cardList.get(0) + hashString);//将之前取出的和这个数据拼接起来
                                    cardList.clear();//清空上一轮数据
                                    cardList.add(two1);//存入新数据
                                } else {
                                    cardList.add(hashString);//将整体存入卡片组中
                                }
                            }
                        } //整个流数据读完了
                        //处理一下缓存中残留的一片卡片
                        if (cardList.size() > 0) {
                            // Whatever remains after the last read is treated as the final record,
                            // so the body does not have to end with '#'.
                            String two1 = new String(cardList.get(0));//将这一条数据取出
                            oprateSetOfCard(two1,str3,info);
                            cardList.clear();//清空数据
                        }
                        Log.e(TAG, "run: DownloadManager 从流中读取数据完毕。。");
                        // removeDowningInfo is called only after the whole stream has been read;
                        // the IOException path only logs and leaves info unchanged.
                        DownloadManager.getInstance().removeDowningInfo(info);
                    } catch (IOException pE) {
                        pE.printStackTrace();
                        Log.e(TAG, "run: DownloadManager 从流中读取数据出错了！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！");
                    }
                }
            } else if (response.code() == 4005) {

                // Code 4005 gets a toast posted to the UI thread, then state 4, the same value
                // used for a package with no cards.
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(UiUtil.getContext(), "token获取失效，请退出重新登录！", Toast.LENGTH_SHORT).show();

                    }
                });

                info.setState(4);
                Message msg = new Message();
                msg.what = DOWNLOAD_PROGRESS;
                msg.obj = info;
                DownloadManagerHandler.sendMessage(msg);

            } else if (response.code() == 4002) {


                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(UiUtil.getContext(), "您没有足够的核桃", Toast.LENGTH_SHORT).show();

                    }
                });

                // Code 4002 sets state 0 instead, after its own toast.
                info.setState(0);
                Message msg = new Message();
                msg.what = DOWNLOAD_PROGRESS;
                msg.obj = info;
                DownloadManagerHandler.sendMessage(msg);

            }
        }
    }

    /**
     * Fetches both DAOs from the application's DaoSession and the handler from DownloadManager.
     * onHandleIntent and both task classes use these fields without null checks.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: 创建操作！！！");
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        DownloadManagerHandler = DownloadManager.getInstance().getDownloadHandler();

    }

    //intent service的核心方法：写入卡包、绘制进度、购买并请求下载
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        Log.e(TAG, "onHandleIntent: 传入数据到onHandleIntent中");

        DownloadInfo info =(DownloadInfo) intent.getSerializableExtra("DownloadInfo");

        boolean isThisInMainLooper = (Looper.myLooper() == Looper.getMainLooper());
        Log.e(TAG, "Looper.myLooper() == Looper.getMainLooper() : " + isThisInMainLooper);

        long l = Looper.getMainLooper().getThread().getId();
        Log.e(TAG, "Looper.getMainLooper().getThread().getId() : "+l );

        int myTid = android.os.Process.myTid();
        Log.e(TAG, "android.os.Process.myTid() : "+ myTid );

        Log.e(TAG, "newDownload: DownLoadExecutor:点击下载后，直接将卡包写入数据库：" +info.getName());
        // The package row is written before the purchase or download, with literal status values
        // such as 2 and 3 passed to writeToPackageTable, so the row exists even if a later request
        // fails.
        packageBeanDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                boolean isThisInMainLooper = (Looper.myLooper() == Looper.getMainLooper());
                Log.e(TAG, "2_isThisInMainLooper ? ? ? ? ? " + isThisInMainLooper);

                DownloadManager.getInstance().writeToPackageTable(info.getPackageuuid(), 0, info.getVersion(), info.getVersion_no(),
                        info.getName(), info.getCategory_name(), info.getCategory_id(), info.getImage(), null,
                        String.valueOf(info.getPrice()), info.getCards_total(), info.getTime_rank(), info.getUpdated_at(), info.getAbout(),
                        null, 2, 0, null, null,
                        3, info.getCategoryBeanList(),CommonUtil.getDefaultCurve());
            }
        });
        Log.e(TAG, "newDownload: DownLoadExecutor:开始进行进度绘制: " +info.getName());
        // The timed progress starts on ProgressExecutor and runs in parallel with the requests
        // that follow.
        ProgressExecutor.execute(new ProgressTask(info));
        Log.e(TAG, "newDownload: 进度绘制线程写入完毕。接着往下走 " +info.getName());
        // The body looks like {"package_uuid": uuid, "package_version": version, "os": 1}. A
        // JSONException is only logged, and the body is sent with whatever fields were already
        // added.
        JSONObject json = new JSONObject();
        try {
            json.put("package_uuid", info.getPackageuuid());
            json.put("package_version", info.getVersion());
            json.put("os", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Log.e(TAG, "newDownload: 购买之前 "+ info.getName());
        // The access token is read from the stored login info and sent with the body to
        // getPurchasePackage.
        RetroUtil.getMemoryService().getPurchasePackage((String)SharePrePUtil.readLoginInfo().get("access_token"), body).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                Log.e(TAG, "onResponse: 购买完成得到数据 "+info.getName());
                // A missing "code" field becomes -1. The download continues when code is 4001 or
                // status is 200. Otherwise a toast asks the user to retry, and nothing is reported
                // to the handler.
                int code = ((JsonObject) response.body()).get("code") != null ? ((JsonObject) response.body()).get("code").getAsInt() : -1;
                if (code != 4001 && ((JsonObject) response.body()).get("status").getAsInt() != 200) {

                    Toast.makeText(info.getContext(), "购买失败,请重试", Toast.LENGTH_SHORT).show();

                } else {
                    Log.e(TAG, "onResponse: 购买完成后，开始下载网络请求 "+info.getName());
                    // The download is requested with info's name, the same string that SQLTask
                    // hashes into the record key.
                    RetroUtil.getMemoryDownloadService().getDownload(info.getInfo_name()).enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            Log.e(TAG, "onResponse: 下载接口得到数据，开始进行卡片写入操作 "+info.getName());
                            Log.e(TAG, "onResponse: DownLoadExecutor:开始将卡片数据写入数据库 excute执行了task"+info.getName() );
                            //显示队列里面的所有线程
                            DownLoadExecutor.getInstance().getPoolSetting("DownloadCardService");

                            boolean isThereEnglish=false;
                            // Only tasks still waiting in the pool queue are checked, not tasks
                            // already running. A queued SQLTask whose category equals the literal
                            // "英语" sets isThereEnglish.
                            if (DownLoadExecutor.getInstance().getPoolQueue().size()>0){
                                for (Runnable runnable : DownLoadExecutor.getInstance().getPoolQueue()) {
                                    if (runnable instanceof SQLTask){
                                        SQLTask sql= (DownloadCardService.SQLTask) runnable;
                                        if (sql.info.getCategory_name().equals("英语")){
                                            Log.e(TAG, "onResponse: 认为现在还有英语任务！！！");
                                            isThereEnglish=true;
                                        }
                                    }
                                }
                            }
                            if (DownLoadExecutor.getInstance().getThreadmPool()!=null){

                                // When such a task is queued, or the package being submitted is in
                                // that category, the core pool size is set to 1. Otherwise it is
                                // set back to 4, and only when it currently differs.
                                if (isThereEnglish||info.getCategory_name().equals("英语")){

                                    DownLoadExecutor.getInstance().getThreadmPool().setCorePoolSize(1);
                                    Log.e(TAG, "DownLoadExecutor:是英语卡包，动态改变了线程池的核心线程数量  数量为size: "+ DownLoadExecutor.getInstance().getThreadmPool().getCorePoolSize());

                                }else {
                                    if (DownLoadExecutor.getInstance().getThreadmPool().getCorePoolSize()!=4){
                                        //如果不同的话改变核心线程数量
                                        DownLoadExecutor.getInstance().getThreadmPool().setCorePoolSize(4);
                                        Log.e(TAG, "DownLoadExecutor:不是英语卡包，动态改变了线程池的核心线程数量  数量为size: "+ DownLoadExecutor.getInstance().getThreadmPool().getCorePoolSize());
                                    }
                                }
                                // If getThreadmPool returns null, the response is never given to
                                // an SQLTask and nothing is reported to the handler.
                                DownLoadExecutor.getInstance().getThreadmPool().execute(new SQLTask(info, response));

                            }

                            Log.e("DownLoadExecutor 11111111111111111111", "*********** *********** : " );
                            Log.e("DownLoadExecutor 22222222222222222222", "*********** *********** : " );

                        }
                        // A connection failure on either request is only logged. The progress task
                        // keeps running and info's state is not changed.
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.e(TAG, "onFailure:下载卡包接口连接失败！！！ "+t.getMessage());
                        }
                    });
                }
            }
            @Override
            public void onFailure(Call call, final Throwable t) {
                Log.e(TAG, "onFailure:购买卡包接口连接失败！！！ " + t.getMessage());
            }
        });

    }

    //返回START_REDELIVER_INTENT：进程被杀后系统会重新投递Intent
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Calling super keeps IntentService queueing the intent for onHandleIntent; only the
        // return value is changed here.
        super.onStartCommand(intent, flags, startId);
       return START_REDELIVER_INTENT;
    }

    /**
     * onBind returns null, so clients cannot bind to this service; work arrives only through start
     * intents.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



}
