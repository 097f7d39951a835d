/*
 * Buys and downloads a card package, then turns the downloaded text into card rows in the local
 * database. The service itself only reads a DownloadInfo extra, and the work sits in nested
 * Runnables that share the enclosing instance's DAOs and handler. DownloadAllCardsTask calls the
 * purchase endpoint, starts ProgressTask, streams the download and cuts it into '#'-separated
 * records. It hands each record to oprateSetOfCard, which unscrambles it with a key derived from
 * the package's info name, parses the JSON cards and inserts them, while writeToCardBean queues a
 * FileHTMLTask for each card's HTML. Every status change is reported by posting a
 * DOWNLOAD_PROGRESS message carrying the DownloadInfo to DownloadManager's handler, and
 * ProgressTask polls that same info's state to know when to stop.
 */
package com.dravinix.memory_butler.Service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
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
import com.dravinix.memory_butler.Download.DownloadHTMLExecutor;
import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.Download.ProgressExecutor;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.UiUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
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
 * IntentService runs onHandleIntent on its own worker thread. The nested tasks read
 * DownloadManagerHandler and cardBeanDao from this instance, and those are set only in onCreate,
 * so a task must come from a service that has already gone through onCreate.
 */
public class FindDownService extends IntentService{

    /**
     * Handler taken from the DownloadManager singleton; every state and progress update of a
     * DownloadInfo is posted here rather than applied to the UI directly.
     */
    Handler DownloadManagerHandler;
    PackageBeanDao packageBeanDao  ;
    CardBeanDao cardBeanDao  ;
    private static final String TAG = "FindDownService";
    /**
     * The what code of every Message this service posts; the message obj is always the
     * DownloadInfo being updated.
     */
    public final  int DOWNLOAD_PROGRESS = 1;
    public final  int DOWNLOAD_CARDSQL = 1;

    /**
     * Small pool of String instances, used only by obtain and recycler.
     */
    private Pools.SynchronizedPool<String> stringSynchronizedPool;






    public FindDownService() {
        super("FindDownService");
        Log.e(TAG, "FindDownService: 构造函数！！");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: 创建操作！！！");
         // Both DAOs come from the application's shared DaoSession, so inserts made here go to the
         // same database the rest of the app reads.
         packageBeanDao  = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
         cardBeanDao  = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        DownloadManagerHandler = DownloadManager.getInstance().getDownloadHandler();

        // The pool keeps at most 5 instances, and releases beyond that are refused.
        stringSynchronizedPool = new Pools.SynchronizedPool<String>(5);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        Log.e(TAG, "onHandleIntent: 传入数据到onHandleIntent中");
        // Runs on the IntentService worker thread. The intent must carry a Serializable
        // DownloadInfo under the key "DownloadInfo", and here it is only read and logged.
        DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("DownloadInfo");
        Log.e(TAG, "newDownload: 下载卡片线程写入完毕。接着往下走 " + downloadInfo.getName());
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_REDELIVER_INTENT makes the system restart the service and deliver the last intent
        // again if the process is killed before onHandleIntent returns.
        return START_REDELIVER_INTENT;
    }



    /**
     * Animates download progress independently of real byte counts, advancing info one step at a
     * time until the download reaches a final state.
     */
    class ProgressTask implements Runnable {
        DownloadInfo info = null;
        public ProgressTask(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            /**
             * 功能：    进度展示板块
             */
            try {
                // 150 steps of 50 ms each cap the animation at about 7.5 seconds, posting
                // curProgress 1 through 150 against a max of 150.
                for (int i = 0; i < 150; i++) {
                    try {
                        //降低Post频率
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // State 4 (failed) or 5 (finished) is set by DownloadAllCardsTask or
                    // oprateSetOfCard. Checking before each post keeps the animation from
                    // overwriting a final state with 2.
                    if (info.getState() == 4 || info.getState() == 5) {
                        break;
                    }
                    // Max, progress and state are set again on every step, so each message carries
                    // a complete snapshot.
                    info.setMax(150);
                    info.setCurProgress(i + 1);
                    info.setState(2);
                    Message message = new Message();
                    message.what = DOWNLOAD_PROGRESS;
                    message.obj = info;
                    DownloadManagerHandler.sendMessage(message);

                }
                Log.e(TAG, "DownLoadExecutor:进度绘制完毕: "+info.getName());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "run:进度绘制 " + " 进度绘画失败");
            }
        }
    }

    /**
     * Runs one whole download on the thread that executes it: purchase request, download request,
     * stream splitting, card insertion and finally the package row, all synchronously.
     */
    class DownloadAllCardsTask implements Runnable{
        DownloadInfo info ;
        public DownloadAllCardsTask(DownloadInfo info){
            this.info = info;
        }
        @Override
        public void run() {


            Log.e(TAG, "newDownload: 11111111111111111111开始DownloadCards" );
            // Builds the request body for the purchase call. A JSONException is only printed, so a
            // failed put sends the body without that key.
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("package_uuid",  info.getPackageuuid());
                jsonBody.put("package_version", info.getVersion());
                jsonBody.put("os", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
            String token = null;
            Log.e(TAG, "newDownload: 购买之前 " + info.getName() );

                // The access token comes from the stored login info map and is sent unchanged with
                // the purchase request.
                token = (String) SharePrePUtil.readLoginInfo().get("access_token");


            Call<JsonObject> purchaseCall = RetroUtil.getMemoryService().getPurchasePackage(token, body);


            try {
                int code = -1;
                // execute() blocks this thread until the purchase response arrives; an IOException
                // from it lands in the outermost catch below.
                JsonObject purchaseJsonBack = purchaseCall.execute().body();

                Log.e(TAG, "newDownload: 购买完成得到数据 " + info.getName() );


                Log.e(TAG, "newDownload: DownLoadExecutor:开始进行进度绘制: " + info.getName());


                // The progress animation starts once the purchase call returns and before its
                // result is checked, so it runs whether or not the purchase is accepted. It stops
                // early only when info reaches state 4 or 5.
                ProgressTask startDownloadTask = new ProgressTask(info);
                ProgressExecutor.execute(startDownloadTask);


                ProgressExecutor.getInstance().getPoolSetting(TAG);
                Log.e(TAG, "newDownload: 进度绘制线程写入完毕。接着往下走 " + info.getName() );
                // code stays -1 when the response has no "code" field, leaving the decision to the
                // "status" field.
                if (purchaseJsonBack.get("code") != null) {
                    code = purchaseJsonBack.get("code").getAsInt();
                } else {
                    Log.e(TAG, "newDownload: purchaseJsonBack.get(\"code\") == null");
                }
                //已经拥有过包  和 有购买成功过都能下载；

                if (code == 4001 || purchaseJsonBack.get("status").getAsInt() == 200) {

                    Log.e(TAG, "newDownload: 购买完成后，开始下载网络请求 " + info.getName() );
                    // Only after the purchase reported code 4001 or status 200, the package is
                    // requested by its info name through the separate download service.
                    Call<ResponseBody> response = RetroUtil.getMemoryDownloadService().getDownload(info.getInfo_name());

                        try {

                            Response<ResponseBody> response1 = response.execute();

                            // The download only proceeds on HTTP 200 with reason phrase "OK";
                            // anything else goes to the timeout toast at the bottom.
                            if(response1.code() == 200 && response1.message().equals("OK")) {
                                Log.e(TAG, "newDownload: 下载接口得到数据，开始进行卡片写入操作 " + info.getName() );
                                if (response1.isSuccessful() && response1.code() == 200 && response1.message().equals("OK")) {
                                    // Marks the download as in progress before the body is read.
                                    info.setState(2);

                                    if(response1.body().toString() == ""){
                                        info.setState(4);

                                        Message message = new Message();
                                        message.what = DOWNLOAD_PROGRESS;
                                        message.obj = info;
                                        DownloadManagerHandler.sendMessage(message);

                                        Toast.makeText(MyApplication.getContext(),
                                                "下载回应为空",
                                                Toast.LENGTH_SHORT).show();
                                        Log.e(TAG, "run: 下载数据为空！！！");
                                    }else {



                                        int len = 0;
                                        // Each read fills at most 102400 bytes. A record can span
                                        // several reads, so partial text is carried over in
                                        // builder_break between them.
                                        byte[] bufArray = new byte[1024 * 100];
                                        StringBuilder builder_break = new StringBuilder();
                                        BigInteger bigInteger = null;
                                        // The unscrambling key is derived from info's info name:
                                        // its MD5 digest as lowercase hex, then Base64-encoded.
                                        byte[] inputData = info.getInfo_name().getBytes();
                                        try {
                                            MessageDigest md = MessageDigest.getInstance("MD5");
                                            md.update(inputData);
                                            // Signum 1 reads the 16 digest bytes as a non-negative
                                            // number, so the hex text has no minus sign.
                                            bigInteger = new BigInteger(1, md.digest());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // BigInteger.toString(16) drops leading zeros, so a digest
                                        // starting with a zero nibble gives 31 characters; in that
                                        // case one '0' is prepended.
                                        String s = bigInteger.toString(16);
                                        if (s.length() < 32) {
                                            s = "0" + s;
                                        }
                                        byte[] byte_s = s.getBytes();
                                        String verify = "";

                                        try {
                                            // Flag 0 is Base64.DEFAULT, which wraps lines and ends
                                            // with a newline. The 32 hex characters encode to 44
                                            // Base64 characters plus that newline.
                                            verify = Base64.encodeToString(byte_s, 0);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        StringBuffer sBuffer_verify = new StringBuffer(verify);
                                        // Strips the newline so that verify can be matched inside
                                        // the record text.
                                        verify = sBuffer_verify.toString().replaceAll("\n", "");
                                        try {
                                            Log.e(TAG, "run: 开始执行While");
                                            // Reads until the stream returns -1. Each chunk is
                                            // decoded into a String and split on '#', the record
                                            // separator.
                                            while ((len = response1.body().byteStream().read(bufArray)) != -1) {
                                                String temp = new String(bufArray, 0, len);
                                                //用于分隔两句话
                                                if (temp.indexOf("#") != -1) {
                                                    // String.split drops trailing empty pieces, so
                                                    // "abc#def#" gives ["abc", "def"]. A chunk that ends
                                                    // in '#' is therefore detected by checking its last
                                                    // character, not the array.
                                                    String array[] = temp.split("#");
                                                    for (int i = 0; i < array.length; i++) {
                                                        // A single piece while '#' is present means the
                                                        // chunk ends in '#'. For "abc#", the piece completes
                                                        // the carried record, which is then processed and
                                                        // cleared.
                                                        if (array.length == 1) {
                                                            if (temp.length() > 0 && temp.charAt(temp.length() - 1) == '#') {
                                                                builder_break.append(array[array.length - 1]);
                                                                oprateSetOfCard(builder_break, verify, info);
                                                                builder_break.delete(0,
                                                                        builder_break.length());
                                                            }
                                                        } else {
                                                            // A leading '#' yields an empty first piece:
                                                            // "#abc#def" splits to ["", "abc", "def"]. At i = 0
                                                            // the carried record is flushed, "abc" is a full
                                                            // record, and "def" has no closing '#', so it
                                                            // becomes the new carry.
                                                            if (temp.length() > 0 && temp.charAt(0) == '#') {
                                                                if (i == 0) {
                                                                    // oprateSetOfCard reverses the builder in place, so
                                                                    // the builder is cleared right after each call
                                                                    // before it is reused.
                                                                    oprateSetOfCard(builder_break, verify, info);
                                                                    builder_break.delete(0, builder_break.length());
                                                                } else if (i < array.length - 1 || temp.charAt(temp.length() - 1) == '#') {
                                                                    StringBuilder builder = new StringBuilder(array[i]);
                                                                    oprateSetOfCard(builder, verify, info);
                                                                } else {
                                                                    builder_break.append(array[array.length - 1]);
                                                                }
                                                            } else {
                                                                // Without a leading '#', "abc#def" splits to ["abc",
                                                                // "def"]: "abc" ends the carried record, and "def"
                                                                // starts the next carry.
                                                                if (i == 0) {
                                                                    // The first piece finishes whatever was carried over.
                                                                    builder_break.append(array[i]);
                                                                    oprateSetOfCard(builder_break, verify, info);
                                                                    builder_break.delete(0, builder_break.length());
                                                                } else if (i < array.length - 1 || temp.charAt(temp.length() - 1) == '#') {
                                                                    // A later piece followed by a '#' is a whole
                                                                    // record on its own.
                                                                    StringBuilder builder = new StringBuilder(array[i]);
                                                                    oprateSetOfCard(builder, verify, info);
                                                                } else {
                                                                    builder_break.append(array[i]);
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // A chunk with no '#' belongs wholly to the current
                                                    // record and is only appended.
                                                    builder_break.append(temp);
                                                }

                                            }
                                            Log.e(TAG, "run: While执行完毕");
                                            //处理剩余的读取结果
                                            if(builder_break.length() >0) {
                                                oprateSetOfCard(builder_break, verify, info);
                                                builder_break.delete(0, builder_break.length());
                                            }
                                            Log.e(TAG, "newDownload: DownLoadExecutor:点击下载后，直接将卡包写入数据库：" + info.getName());
                                            // The package row is written only after every record
                                            // in the stream has gone through oprateSetOfCard.
                                            DownloadManager.getInstance().writeToPackageTable(info.getPackageuuid(), 0, info.getVersion(),
                                                    info.getVersion_no(), info.getName(), info.getCategory_name(), info.getCategory_id(),
                                                    info.getImage(), null ,
                                                    String.valueOf(info.getPrice()),info.getCards_total(),info.getTime_rank(),
                                                    info.getUpdated_at(), info.getAbout(),null,2,0,null,
                                                    null,3,info.getCategoryBeanList(), CommonUtil.getDefaultCurve());
                                            Log.e(TAG, "run: DownloadManager 从流中读取数据完毕。。");

                                            // The info is passed to removeDowningInfo before state
                                            // 5 is posted. State 5 also stops ProgressTask at its
                                            // next check.
                                            DownloadManager.getInstance().removeDowningInfo(info);
                                            info.setState(5);
                                            Message message = new Message();
                                            message.what = DOWNLOAD_PROGRESS;
                                            message.obj = info;
                                            DownloadManagerHandler.sendMessage(message);

                                        }
                                        catch(IOException e) {
                                            // A read error ends the download as failed (state 4),
                                            // with the same removeDowningInfo call as on success.
                                            DownloadManager.getInstance().removeDowningInfo(info);
                                            info.setState(4);
                                            Message message = new Message();
                                            message.what = DOWNLOAD_PROGRESS;
                                            message.obj = info;
                                            DownloadManagerHandler.sendMessage(message);

                                            e.printStackTrace();
                                            Log.e(TAG, "run: DownloadManager \u4ece\u6d41\u4e2d\u8bfb\u53d6\u6570\u636e\u51fa\u9519\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                                        }
                                    }
                                }else if(response1.code() == 4005 ){

                                    UiUtil.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(UiUtil.getContext() ,
                                                    "token获取失效，请退出重新登录！",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    info.setState(4);
                                    Message message = new Message();
                                    message.what = DOWNLOAD_PROGRESS;
                                    message.obj = info;
                                    DownloadManagerHandler.sendMessage(message);
                                }
                                else if(response1.code() == 4002){

                                    UiUtil.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(UiUtil.getContext() ,
                                                    "您没有足够的核桃",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    info.setState(0);

                                    Message message = new Message();
                                    message.what = DOWNLOAD_PROGRESS;
                                    message.obj = info;
                                    DownloadManagerHandler.sendMessage(message);
                                }  Log.e("DownLoadExecutor DownloadManager newDownload 11111111111111111111" , "*********** *********** : " + response1.code()); Log.e("DownLoadExecutor DownloadManager newDownload 22222222222222222222" , "*********** *********** : " + info.getName());
                            } else{
                                // A non-OK download response only shows a toast. info's state is
                                // not changed on this path, so ProgressTask runs on to its last
                                // step.
                                Toast.makeText(MyApplication.getContext(),
                                        "下载超时，请稍后再试",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }catch(IOException e){
                            Log.e(TAG, "newDownload: 下载卡包网络请求错误！！！" + e.getMessage());
                            Toast.makeText(MyApplication.getContext(),
                                    "下载超时，请稍后再试",
                                    Toast.LENGTH_SHORT).show();
                            e.printStackTrace();


                    }
                    }else{
                    //购买失败
                    Log.e(TAG, "newDownload: 购买失败！！！");



                        // Purchase rejected: a toast is shown, and no state message is posted.
                        Toast.makeText(MyApplication.getContext(),
                                     "请求卡包失效，请重试",
                        Toast.LENGTH_SHORT).show();



                }
            } catch (IOException e) {
                // Network failure of the purchase call: a toast is shown, and the state is left
                // untouched.
                Log.e(TAG, "newDownload: 购买卡包网络请求错误！！！" + e.getMessage());
                Toast.makeText(MyApplication.getContext(),
                               "请求卡包失效，请重试",
                Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


        }
    }


    /**
     * Writes one card's front and back HTML, plus its detail text when present, to storage through
     * TextReadWriteUtil, keyed by card uuid and package uuid.
     */
    class FileHTMLTask implements Runnable{

        CardBean cardBean;
        String detail = null;
        String card_uuid = null;
        String package_uuid = null;
        String front_html = null;
        String back_html = null;

        public FileHTMLTask(CardBean cardBean,String detail,String card_uuid,String package_uuid,String front_html ,String back_html){
            this.cardBean = cardBean;
            this.detail = detail;
            this.card_uuid = card_uuid;
            this.package_uuid = package_uuid;
            this.front_html = front_html;
            this.back_html = back_html;
        }

        @Override
        public void run() {
            //存入工具类
            Log.e(TAG, "run:DownloadHTMLinDownloadHTMLExcutor 开始下载HTML并写入SD卡" );
            // Detail is optional and is saved only when non-empty. In that case the bean's detail
            // field holds the card uuid rather than the text.
            if (!TextUtils.isEmpty(detail)) {
                cardBean.setDetail(cardBean.getCard_uuid());
                TextReadWriteUtil.saveStringToSD(card_uuid, detail, "detail", MyApplication.getContext(), package_uuid);
            }
            // Front and back HTML are passed on without any emptiness check, unlike detail.
            TextReadWriteUtil.saveStringToSD(card_uuid,front_html,"front_html",MyApplication.getContext(), package_uuid);
            TextReadWriteUtil.saveStringToSD(card_uuid,back_html,"back_html",MyApplication.getContext(), package_uuid);
        }
    }




    /**
     * Decodes one record in these steps: reverse it, find the key verify, rotate the text around
     * the key, map five substitute characters back to Base64 characters, decode Base64 to UTF-8
     * JSON, and insert the parsed cards. The builder passed in is reversed in place, so callers
     * clear it afterwards.
     */
    public void oprateSetOfCard(StringBuilder message_copy ,String verify,DownloadInfo info){


        int appearance;
            StringBuilder result_reverse = message_copy.reverse();
            appearance = result_reverse.indexOf(verify);
            // A record without the key is logged and dropped; nothing is inserted and no state
            // changes.
            if(appearance == -1){

                Log.e(TAG, "onResponse:onResponse:contains ====   反转后的字符串不包含这个KEY,没有找到这个字符串" );

            }else{

                Log.e(TAG, "onResponse:contains ====   反转后的字符串包含这个KEY" );


                // The text after the key is placed before the text that preceded it, and the key
                // itself is dropped. With reversed text "ABkeyCD" and key "key", appearance is 2,
                // giving "CD" + "AB" = "CDAB".
                StringBuilder information_String = new StringBuilder(result_reverse.substring(appearance + verify.length()));
                information_String.append(result_reverse.substring(0 ,appearance));
                // Maps & to =, @ to +, ^ to X, | to y and $ to v, turning the text into plain
                // Base64. All other characters are copied unchanged by appendReplacement and
                // appendTail.
                Pattern p1 = Pattern.compile("(?:&|@|\\^|\\||\\$)");
                Matcher m1;
                StringBuffer s2_2 = new StringBuffer();
                m1 = p1.matcher(information_String);
                while (m1.find()){

                    if(m1.group().equals("&")){
                        m1.appendReplacement(s2_2,"=");
                    }else if (m1.group().equals("@")){
                        m1.appendReplacement(s2_2,"+");
                    }else if (m1.group().equals("^")){
                        m1.appendReplacement(s2_2,"X");
                    }else if (m1.group().equals("|")){
                        m1.appendReplacement(s2_2,"y");
                    }else if (m1.group().equals("$")){
                        m1.appendReplacement(s2_2,"v");
                    }

                }
                m1.appendTail(s2_2);
                //先解密一次
                byte[] temp_array = Base64.decode( s2_2.toString(), Base64.DEFAULT);
                String packagebean = null;
                try {
                    packagebean = new String(temp_array, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                // Gson builds an ArrayList for a Collection target type, and the ArrayList casts
                // in the loop below rely on that.
                Collection<OfflinePacaageBean> beans_book=gson.fromJson(packagebean, new TypeToken<Collection<OfflinePacaageBean>>(){}.getType());
                if(beans_book.size() > 0){

                    Log.e(TAG, "run:cardInsert1438 ");
                    Log.e(TAG, "1_isThisInMainLooper ? ? ? ? ? " + (Looper.myLooper() == Looper.getMainLooper()));

                    ArrayList<CardBean> cardBeans = new ArrayList<CardBean>();

                    // Each JSON card is copied field by field. Nullable fields are converted with
                    // toString only when present.
                    for (int i = 0; i < beans_book.size(); i++) {

                        String card_uuid = ((ArrayList<OfflinePacaageBean>)beans_book).get(i).getUuid();
                        String title = null;
                        if(((ArrayList<OfflinePacaageBean>)beans_book).get(i).getTitle()!=null)
                            title = ((ArrayList<OfflinePacaageBean>)beans_book).get(i).getTitle().toString();
                        String content =((ArrayList<OfflinePacaageBean>)beans_book).get(i).getContent();
                        String video_preview = null;
                        if(((ArrayList<OfflinePacaageBean>)beans_book).get(i).getVideo_preview()!=null)
                            video_preview =((ArrayList<OfflinePacaageBean>)beans_book).get(i).getVideo_preview().toString();
                        String image = null;
                        if(((ArrayList<OfflinePacaageBean>)beans_book).get(i).getImage() != null)
                            image = ((ArrayList<OfflinePacaageBean>)beans_book).get(i).getImage().toString();
                        String audio = null;
                        if(((ArrayList<OfflinePacaageBean>)beans_book).get(i).getAudio()!=null)
                            audio = ((ArrayList<OfflinePacaageBean>)beans_book).get(i).getAudio().toString();
                        String back_image = null;
                        if(((ArrayList<OfflinePacaageBean>)beans_book).get(i).getBack_image() != null)
                            back_image = ((ArrayList<OfflinePacaageBean>)beans_book).get(i).getBack_image().toString();
                        String back_audio = null;
                        if(((ArrayList<OfflinePacaageBean>)beans_book).get(i).getBack_audio()!=null)
                            back_audio = ((ArrayList<OfflinePacaageBean>)beans_book).get(i).getBack_audio().toString();
                        String back_video = null;
                        if (((ArrayList<OfflinePacaageBean>)beans_book).get(i).getBack_video()!= null)
                            back_video = ((ArrayList<OfflinePacaageBean>)beans_book).get(i).getBack_video().toString();
                        String back_video_preview= null;
                        if (((ArrayList<OfflinePacaageBean>)beans_book).get(i).getBack_video_preview() != null)
                            back_video_preview = ((ArrayList<OfflinePacaageBean>)beans_book).get(i).getBack_video_preview().toString();
                        String pre_review_action = null;

                        // Review-related values start at zero for a freshly downloaded card.
                        int show_type = 0;
                        int sequence = ((ArrayList<OfflinePacaageBean>) beans_book).get(i).getSequence();
                        int review_times = 0;
                        int review_time = 0;
                        int show_star = 0;
                        int card_status = 0;
                        String detail= null;
                        if(((ArrayList<OfflinePacaageBean>) beans_book).get(i).getDetail() != null)
                            detail = ((ArrayList<OfflinePacaageBean>) beans_book).get(i).getDetail().toString();

                        int updated_at = ((ArrayList<OfflinePacaageBean>) beans_book).get(i).getUpdated_at();

                        String refer_url = null;
                        if(((ArrayList<OfflinePacaageBean>) beans_book).get(i).getRefer_url() != null)
                            refer_url = ((ArrayList<OfflinePacaageBean>) beans_book).get(i).getRefer_url().toString();
                        String front_html = null;
                        if(((ArrayList<OfflinePacaageBean>) beans_book).get(i).getFront_html() != null)
                            front_html = ((ArrayList<OfflinePacaageBean>) beans_book).get(i).getFront_html();
                        String back_html = null;
                        if(((ArrayList<OfflinePacaageBean>) beans_book).get(i).getBack_html() != null)
                            back_html = ((ArrayList<OfflinePacaageBean>) beans_book).get(i).getBack_html();


                        // Arguments are positional: updated_at fills update_status, show_star
                        // fills card_status, the literal 5 fills showType, and
                        // CommonUtil.getDefaultCurve() fills card_period_id.
                        CardBean newBean = writeToCardBean
                                (card_uuid,info.getPackageuuid(),title,
                                        content,image,audio,back_image,back_audio,info.getVersion(),
                                        video_preview,back_video,back_video_preview, 0,sequence,
                                        pre_review_action,updated_at,review_times,
                                        review_time,show_star,card_status,0,null,show_type,null,
                                        null,
                                        null,5,detail,refer_url,
                                        front_html,back_html, CommonUtil.getDefaultCurve());

                        // contains relies on CardBean's equals to skip repeated cards within this
                        // record.
                        if (!cardBeans.contains(newBean)) cardBeans.add(newBean);
                    }
                    // greenDAO inserts the whole batch of this record's cards in one transaction.
                    cardBeanDao.insertInTx(cardBeans);
                    cardBeans.clear();


                    // The memory figures below are only logged and do not affect the flow.
                    ActivityManager am = (ActivityManager)
                            MyApplication.getContext().getSystemService(ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(mi);
                    //mi.availMem; 当前系统的可用内存
                    Log.e(TAG, "系统剩余内存:"+(mi.availMem>> 10 )/(1024*1024)+"k");
                    Log.e(TAG, "系统是否处于低内存运行："+ mi.lowMemory);
                    Log.e(TAG, "当系统剩余内存低于"+mi.threshold/(1024*1024) +"时就看成低内存运行");


                    Runtime runtime = Runtime.getRuntime();
                    Log.e(TAG, "最大可用内存 maxMemory：" + runtime.maxMemory() / (1024*1024) + "M");
                    Log.e(TAG, "当前可用内存 totalMemory：" + runtime.totalMemory()/ (1024*1024) + "M");
                    Log.e(TAG, "当前空闲内存 freeMemory：" + runtime.freeMemory()/ (1024*1024) + "M");
                    Log.e(TAG, "当前已使用内存total-free：" +( runtime.totalMemory()-runtime.freeMemory() )/ (1024*1024)  + "M");
                    //当前可用内存减去当前空闲内存
                    Log.e(TAG, "run: 完成将卡片写入数据库  " + info.getName());

                }else {
                    // An empty card list marks the download failed with state 4 and shows a toast.
                    // Because this runs per record, a stream that later completes still posts
                    // state 5.
                    Log.d("下载详情", "该卡包内没有卡片数据！No card data in this package!");

                    //把状态改为下载失败，
                    info.setState(4);
                    Message message = new Message();
                    message.what = DOWNLOAD_PROGRESS;
                    message.obj = info;
                    DownloadManagerHandler.sendMessage(message);


                    Toast.makeText(MyApplication.getContext(),
                            "该卡包内没有卡片数据",
                            Toast.LENGTH_SHORT).show();
                }
            }
    }


    //Card_uuid是通过服务器返回获得的字符串
    public CardBean writeToCardBean(String card_uuid,String package_uuid,String title,
                                    String content,String image,
                                    String audio,String back_image,String back_audio,String version,String video_preview,
                                    String back_video,String back_video_preview,int reviewed_times,int sequence,
                                    Object pre_label,int update_status,int last_review_label,int last_review_type,
                                    int card_status,int finish_period,int finish_at,String review_action,int baseCurveType,
                                    String extra_json,String mark_review_at,String extra_text,int showType,String detail,String refer_url,String front_html,String back_html,int card_period_id){
        // Copies the given values onto a new CardBean and queues the card's HTML for storage. The
        // bean is returned for the caller to collect and insert.
        CardBean newBean = new CardBean();
        newBean.setCard_uuid(card_uuid);
        newBean.setPackage_uuid(package_uuid);
        newBean.setTitle(title);
        newBean.setContent(content);
        newBean.setImage(image);
        newBean.setAudio(audio);
        newBean.setBack_image(back_image);
        newBean.setBack_audio(back_audio);
        newBean.setVideo_preview(video_preview);
        newBean.setBack_video(back_video);
        newBean.setBack_video_preview(back_video_preview);
        newBean.setSequence( sequence);
        newBean.setUpdate_status(update_status);
        newBean.setReview_action(review_action);
        newBean.setCard_status(card_status);
        newBean.setFinish_period(finish_period);
        newBean.setFinish_at(finish_at);
        newBean.setShow_type(showType);
        // The bean's front and back HTML fields are set to the card uuid, not the HTML text; the
        // text itself goes to FileHTMLTask.
        newBean.setRefer_url(refer_url); newBean.setFront_html(newBean.getCard_uuid());
        newBean.setBack_html(newBean.getCard_uuid());
        if (!TextUtils.isEmpty(detail)) newBean.setDetail(newBean.getCard_uuid());
        FileHTMLTask fileHTMLTask = new FileHTMLTask(newBean,detail,card_uuid,package_uuid,front_html,back_html);
        // The storage write is handed to DownloadHTMLExecutor rather than run on this thread.
        DownloadHTMLExecutor.execute(fileHTMLTask);
        newBean.setCard_period_id(card_period_id);
        return newBean;
    }



    /**
     * Returns a pooled String when one is available and otherwise a new one; pair it with recycler
     * to hand it back.
     */
    public String obtain () {
        String instance = stringSynchronizedPool.acquire();
        return (instance != null) ? instance : new String();
    }

    public void recycler (String data) {
        // Pools.SynchronizedPool.release returns false once the pool holds 5 instances, and it
        // throws IllegalStateException if this same instance is already pooled.
        stringSynchronizedPool.release(data);
    }


 }
