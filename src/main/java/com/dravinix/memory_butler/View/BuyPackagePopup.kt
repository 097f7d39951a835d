/*
 * Shows a full-screen popup with one card package's price, name and image, lets the user choose
 * Alipay or WeChat Pay, and carries the chosen payment through to a recorded purchase.
 * Construction inflates the layout, binds the views, fills them from the bean and shows the popup
 * at once, so setPackagePurchase and setCakkback must be called right after construction, before
 * the confirm button is tapped. Confirm goes through sendPay to one of four sign requests, chosen
 * by mode and isPackagePurchase. The signed order is handed to the Alipay or WeChat SDK, and the
 * server's order status is then polled for up to 30 seconds from Cycle_time. Status 1, or a
 * successful free purchase, leads to buySuccess, which stores PayPackage records and fires
 * mCallback; GlobalScope coroutines move UI work from background threads onto the main dispatcher.
 */
package com.dravinix.memory_butler.View

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.dravinix.memory_butler.Beans.AliPayClientSynchronizationBean
import com.dravinix.memory_butler.Beans.AliPayServerAsynchronousBean
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean
import com.dravinix.memory_butler.Beans.WeiPayServerAsynchronousBean
import com.dravinix.memory_butler.Beans.WeiXinPayBean
import com.dravinix.memory_butler.Beans.greenDao.PayPackage
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.AnimationUtil
import com.dravinix.memory_butler.Utils.GsonUtil
import com.dravinix.memory_butler.Utils.JsonUtils_2
import com.dravinix.memory_butler.Utils.RequestCallBack
import com.dravinix.memory_butler.Utils.RequestUtil
import com.dravinix.memory_butler.Utils.RetroUtil
import com.dravinix.memory_butler.Utils.SendRequestUtile
import com.dravinix.memory_butler.Utils.SharePrePUtil
import com.dravinix.memory_butler.Utils.ToastUtil
import com.dravinix.memory_butler.Utils.queryUtils.PayPackageUtil
import com.dravinix.memory_butler.model.PurchaseTopicReqBody
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The popup fills the screen (MATCH_PARENT both ways) and is not focusable. The inflated popup_pay
 * layout becomes contentView, which supplies every bound view and the Context used by Glide, the
 * Alipay Activity cast and the WeChat API.
 */
class BuyPackagePopup(context: Context, data: PackageInfoActivityBean.DataBean) : PopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_pay, null, false), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false) {

    var mRl: RelativeLayout? = null
    var goodsPrice: TextView? = null
    var goodsName: TextView? = null
    var img: ImageView? = null
    var checkList: ArrayList<ImageView> = arrayListOf()
    /**
     * Selected payment method and index into checkList: 0 is Alipay, 1 is WeChat. It stays 0
     * unless clickCheck runs, so Alipay is used if the user never taps an option.
     */
    var mode = 0

    /**
     * Read once, at construction. The cast throws if the saved login info has no String under
     * access_token.
     */
    val token: String = SharePrePUtil.readLoginInfo()["access_token"] as String
    /**
     * Start, in epoch milliseconds, of the current 30-second polling window. It is set in
     * parsePayResult and getWeiXinOrder. While it is 0, cycleCheck and checkWeiXin never time out.
     */
    var Cycle_time: Long = 0
    /**
     * Alipay order number taken from the client result. cycleCheck only keeps polling while it is
     * non-empty.
     */
    var out_trade_no: String = ""

    /**
     * WeChat payment id from the sign response. checkWeiXin only keeps polling while it is
     * non-empty.
     */
    var payment_id = ""

    var mData = PackageInfoActivityBean.DataBean()

    /**
     * A no-op default, so buySuccess can invoke the callback without a null check.
     */
    var mCallback: PaySuccess = object : PaySuccess {
        override fun callback() {}
    }

    val TAG = "BuyPackagePopup"
    /**
     * initView must run before setDataByBean, which writes into the views it binds, and show runs
     * last so the popup appears already filled. Properties declared below this block are
     * initialised only after it finishes, so nothing here may rely on them.
     */
    init {
        mData = data
        initView()
        setDataByBean()
        show()
    }

    /**
     * Set to true only by setPackagePurchase. It switches the free-price branch, the sign
     * endpoints and what buySuccess stores.
     */
    var isPackagePurchase = false
    var topic_id = ""

    /**
     * 设置支付成功后的回调
     */
    fun setCakkback(callback: PaySuccess) {
        this.mCallback = callback
    }

    fun setDataByBean() {
        // The decimals are fixed text: a price of 12 shows as "CNY 12.00".
        goodsPrice?.text = "CNY ${mData.price}.00"
        goodsName?.text = mData.name
        // mData.image is appended to a fixed base path. error_image is shown if loading fails.
        Glide.with(contentView.context).load("http://images.example/${mData.image}")
                .error(R.mipmap.error_image).into(img)
    }

    fun show() {
        // The animation style is set before showAtLocation so that it applies to this showing.
        animationStyle = R.style.anim_popup_in_alpha_scale
        showAtLocation(contentView, Gravity.CENTER, 0, 0)
        // The inner panel gets an extra translation animation, matching the one dismiss plays.
        if (mRl != null) AnimationUtil.TranslationPopup(mRl as View)
    }

    fun initView() {
        with(contentView) {
            // These casts throw if the layout lacks the ids, so mRl and the other views are set
            // once init completes.
            mRl = findViewById(R.id.popup_pay_rl_tag) as RelativeLayout
            goodsPrice = findViewById(R.id.popup_pay_money) as TextView
            goodsName = findViewById(R.id.popup_pay_name) as TextView
            img = findViewById(R.id.popup_pay_img) as ImageView
            // The order of these adds fixes the indexes: 0 is the Alipay check and 1 the WeChat
            // check, matching the clickCheck arguments and the mode values in sendPay.
            checkList.add(findViewById(R.id.popup_pay_ali_check) as ImageView)
            checkList.add(findViewById(R.id.popup_pay_wechat_check) as ImageView)
            findViewById<RelativeLayout>(R.id.popup_pay_ali).setOnClickListener {
                clickCheck(0)
            }
            findViewById<RelativeLayout>(R.id.popup_pay_wechat).setOnClickListener {
                clickCheck(1)
            }
            findViewById<TextView>(R.id.popup_pay_confirm_payment).setOnClickListener {
                // At price 0, a whole-topic purchase is recorded through the free endpoint. A
                // single package just closes, with no request and nothing stored.
                if (mData.price ==0 ){
                    if (isPackagePurchase){
                        purchaseTopicForFree()
                    }else {
                        this@BuyPackagePopup.dismiss()
                    }
                }else{
                    sendPay()
                }

            }
            findViewById<TextView>(R.id.popup_pay_cnacel).setOnClickListener {
                this@BuyPackagePopup.dismiss()
            }
        }
    }

    /**
     * 免费购买全套卡包, 不需要支付拉起
     */
    private fun purchaseTopicForFree() {
        // topic_id is set here, because isPackagePurchase is only true after setPackagePurchase
        // has run.
        val call = RetroUtil.getMemoryService().purchaseTopic(token, PurchaseTopicReqBody(topic_id))
        RequestUtil.send(call,object :RequestCallBack{
            override fun onSuccess(data: JSONObject) {
                // The purchase is recorded before the popup closes. Both run on the main thread,
                // since the callback may not.
                buySuccess()
                this@BuyPackagePopup.close()
            }

            override fun onFail(data: JSONObject?) {
                // On failure, the server's errors text is shown and the popup stays open so the
                // user can retry or cancel.
                data?.optString("errors")?.apply {
                    showToast(this)
                }
            }

        })
    }

    /**
     * Example: clickCheck(1) sets mode to 1, gives index 0 the unchecked icon and index 1 the
     * check icon.
     */
    fun clickCheck(index: Int) {
        this.mode = index
        for (i in 0 until checkList.size) {
            val imageView = checkList[i]
            if (i == index) imageView.setBackgroundResource(R.mipmap.share_icon_check)
            else imageView.setBackgroundResource(R.mipmap.share_icon_unchecked)
        }
    }

    /**
     * 发起支付
     */
    fun sendPay() {
        // Any mode other than 0 or 1 starts no request.
        when (mode) {
            0 -> if (isPackagePurchase) getAllPackageSign() else getPackageSign()
            1 -> if (isPackagePurchase) getWeiXinTopicPackageSign() else getWeiXinPackageSign()
        }

    }


    /**
     * Both showToast overloads post to the main dispatcher, so they can be called from network
     * callbacks, SDK threads and plain Threads alike.
     */
    fun showToast(id: Int): Job = GlobalScope.launch(Dispatchers.Main) {
        ToastUtil.show(id)
    }

    fun showToast(text: String): Job = GlobalScope.launch(Dispatchers.Main) {
        ToastUtil.show(text)
    }

    /**
     * Logs the whole error JSON. A special toast is shown only when the text contains the
     * already-owned message. The popup is closed in every case, even when data is null.
     */
    fun doFail(data: JSONObject?) {
        data?.let {
            Log.e(TAG, "getPackageSign: " + it.toString())
            val msg  =it.toString()
            if(msg.contains("已拥有此卡包")){
                showToast("已拥有此卡包,可在已购页面查看并获取")
            }
        }
        close()
    }

    /**
     * 获取支付宝对应支付的签名
     */
    fun getPackageSign() {
        // Posts package_uuid and package_version as JSON. On success, the response's data string
        // is the signed order info passed to the Alipay SDK.
        val memoryService = RetroUtil.getMemoryService()
        val JSON = MediaType.parse("application/json")
        val requestJson = JSONObject()
        requestJson.put("package_uuid", mData.package_uuid)
        requestJson.put("package_version", mData.version)
        val call = memoryService.postALiPayPackageSign(token, RequestBody.create(JSON, requestJson.toString()))
        RequestUtil.send(call,object :RequestCallBack{
            override fun onSuccess(data: JSONObject) {
                aliPay(data.getString("data"))
            }

            override fun onFail(data: JSONObject?) {
                doFail(data)
            }

        })
    }

    /**
     * 全套购买  支付宝sign
     */
    fun getAllPackageSign() {
        // Same as getPackageSign, but it buys the whole topic by topic_id.
        val memoryService = RetroUtil.getMemoryService()
        val JSON = MediaType.parse("application/json")
        val requestJson = JSONObject()
        requestJson.put("topic_id", topic_id)
        val call = memoryService.buyTopicAllPackage(token, RequestBody.create(JSON, requestJson.toString()))
        RequestUtil.send(call,object :RequestCallBack{
            override fun onSuccess(data: JSONObject) {
                aliPay(data.getString("data"))
            }

            override fun onFail(data: JSONObject?) {
                doFail(data)
            }

        })
    }

    /**
     * 支付宝支付
     */
    fun aliPay(info: String) {
        // The popup is closed first. payV2 blocks until the user leaves the Alipay screen, so it
        // runs on the Default dispatcher, and contentView's context must be an Activity for the
        // cast to succeed.
        close()
        GlobalScope.launch(Dispatchers.Default) {
            val activity = contentView.context as Activity
            val alipay = PayTask(activity)
            val result = alipay.payV2(info, true)
            parseAliPayResult(result)
        }
    }

    /**
     * dismiss touches views, so callers on background threads use this to run it on the main
     * dispatcher.
     */
    fun close(): Job = GlobalScope.launch(Dispatchers.Main) {
        this@BuyPackagePopup.dismiss()
    }

    /**
     * 处理支付宝支付回调
     * @param mapResult
     */
    private fun parseAliPayResult(mapResult: Map<String, String>?) {
        // A null result map shows the payment-failed toast and ends the flow.
        if (mapResult != null) {
            var resultStatus: String? = null
            var result: String? = null
            // Only the resultStatus and result entries are kept; other keys are ignored.
            for (key in mapResult.keys) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = mapResult[key]
                } else if (TextUtils.equals(key, "result")) {
                    result = mapResult[key]
                }
            }
            // Only 9000 goes on to server verification. 4000 shows a system-busy toast, and any
            // other value, including a missing status, shows a connection-failed toast.
            if (TextUtils.equals(resultStatus, "9000"))//支付成功 ，跟进支付宝返回数据处理
            {
                parsePayResult(result)
            } else {
                GlobalScope.launch(Dispatchers.Main) {
                    if (TextUtils.equals(resultStatus, "4000")) {
                        showToast("系统繁忙，请稍后重试")
                    } else {
                        showToast("连接失败，请稍后重试")
                    }
                }

            }

        }else{
            showToast(R.string.payment_fail)
        }
    }

    /**
     * 拿到支付宝返回的数据
     * @param result
     */
    fun parsePayResult(result: String?) {
        // The result string is parsed as JSON. Its out_trade_no is kept for the polling loop, and
        // Cycle_time starts the 30-second window here.
        val aliPayClientSynchronizationBean = GsonUtil.parseJsonWithGson<AliPayClientSynchronizationBean>(result, AliPayClientSynchronizationBean::class.java)
        out_trade_no = aliPayClientSynchronizationBean.alipay_trade_app_pay_response.out_trade_no
        Cycle_time = System.currentTimeMillis()
        toPolling(aliPayClientSynchronizationBean.alipay_trade_app_pay_response.out_trade_no)
    }

    /**
     * The first status query is asynchronous and asks for the listed order fields. A null body is
     * only logged, so the flow stops without a toast.
     */
    fun toPolling(out_trade_no: String) {
        val asynchronousNotify = RetroUtil.getMemoryService().getAsynchronousNotify(out_trade_no,
                "id,user_id,payment_id,goods,platform,order_no,ori_order_no, auto_renew," +
                        "expires_date,receipt,pay_time,created_at,status")
        asynchronousNotify.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.body() != null) {
                    val bean = GsonUtil.parseJsonWithGson<AliPayServerAsynchronousBean>(response.body().toString(), AliPayServerAsynchronousBean::class.java)
                    isSuccess(bean.data.status)
                } else Log.e(TAG, "toPolling: 服务器飞走了！！！")
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Log.e(TAG, "onFailure: " + t.message)
            }
        })
    }

    /**
     * 0 means still pending and starts the polling loop, 1 records the purchase, and 2 shows
     * failure. Other values end the flow silently.
     */
    fun isSuccess(status: Int) {
        when (status) {
            0 -> {
                Log.e(TAG, "handleMessage:第一次失败后，开始30秒订单查询！！！")
                cycleCheck(status)
            }
            1 -> {
                buySuccess()
            }
            2 -> {
                showToast(R.string.payment_fail)
            }
        }
    }



    /**
     * The packages in the topic. After a whole-topic purchase, each is stored as owned.
     */
    var packageList: List<JsonUtils_2.ListBean>? = null

    /**
     * Switches the popup to whole-topic purchase. It must be called before the confirm button is
     * tapped.
     */
    fun setPackagePurchase(topicId: String, packageList: List<JsonUtils_2.ListBean>) {
        isPackagePurchase = true
        topic_id = topicId
        this.packageList = packageList
    }

    /**
     * Runs on the main thread. A topic purchase refreshes the user's packages from the server and
     * stores each listed package with status 2. A single purchase stores mData with its own
     * status. Then the callback fires and the success toast is shown.
     */
    fun buySuccess(): Job = GlobalScope.launch(Dispatchers.Main) {
        if (isPackagePurchase) {
            // 更新用户信息
            SendRequestUtile().getUserPayPackage()
            packageList?.forEach {
                val pp = PayPackage()
                pp.name = it.name
                pp.pay_puid = it.package_uuid
                pp.package_status = 2
                PayPackageUtil.put(pp)
            }

        } else {
            val pp = PayPackage()
            pp.name = mData.name
            pp.pay_puid = mData.package_uuid
            pp.package_status = mData.status
            PayPackageUtil.put(pp)
        }
        mCallback.callback()
        showToast(R.string.payment_success)
    }

    /**
     * Times out once more than 30000 ms have passed: with Cycle_time at 10000 and the clock at
     * 41000, the gap is 31000, so payment fails. Otherwise a new Thread runs a blocking query
     * whose result goes back through isSuccess to here, so rounds follow each other with no delay
     * until the status changes or the window ends.
     */
    fun cycleCheck(status: Int) {
        if (Cycle_time != 0L && System.currentTimeMillis() - Cycle_time > 30000) {
            Log.e(TAG, "handleMessage: 30秒之后，仍然没有拿到数据，认为支付失败")
            showToast(R.string.payment_fail)
        } else Thread(Runnable {
            if (status == 1) buySuccess()
            else if (out_trade_no.isNotEmpty()) {
                Log.e(TAG, "handleMessage: 轮询- - - - -支付没有拿到数据")
                try {
                    toPolling_s(out_trade_no)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }).start()

    }

    /**
     * 线程中的支付回调校验
     *
     * @param out_trade_no
     */
    @Throws(IOException::class)
    fun toPolling_s(out_trade_no: String) {
        // execute() blocks, so this must run off the main thread. Each clone() yields a fresh
        // Call, because a Retrofit Call can be executed only once.
        val asynchronousNotify = RetroUtil.getMemoryService().getAsynchronousNotify(out_trade_no,
                "id,user_id,payment_id,goods,platform,order_no,ori_order_no, " +
                        "auto_renew,expires_date,receipt,pay_time,created_at,status")
        if (asynchronousNotify.clone().execute() != null) {
            val alipayServerAsynchronousBean = GsonUtil.parseJsonWithGson<AliPayServerAsynchronousBean>((asynchronousNotify.clone().execute().body() as JsonObject).toString(), AliPayServerAsynchronousBean::class.java)
            // The status is fed back into isSuccess, which either ends the flow or starts another
            // cycleCheck round.
            isSuccess(alipayServerAsynchronousBean.data.status)

        } else Log.e(TAG, "toPolling_s: 网络请求失败了！！！")
    }

    /**
     * Created by both WeChat sign methods and used by weiXinPay to send the pay request, so it is
     * set before weiXinPay can run.
     */
    var msgApi: IWXAPI? = null

    /**
     * 发起微信支付
     */
    fun getWeiXinPackageSign() {
        // The API is created and registered with the app id first. If WeChat is missing or too old
        // for payments, a toast is shown and no sign request is sent.
        msgApi = WXAPIFactory.createWXAPI(contentView.context, "YOUR_WECHAT_APP_ID")
        msgApi?.registerApp("YOUR_WECHAT_APP_ID")
        if (!msgApi!!.isWXAppInstalled || msgApi!!.wxAppSupportAPI < Build.PAY_SUPPORTED_SDK_INT) {
            showToast(R.string.get_wechat_pay_ability)
            return
        }
        val memoryService = RetroUtil.getMemoryService()
        val JSON = MediaType.parse("application/json")
        val requestJson = JSONObject()
        requestJson.put("package_uuid", mData.package_uuid)
        requestJson.put("package_version", mData.version)
        // The whole response JSON goes to weiXinPay, which reads both the payment record and the
        // send_data fields.
        val call = memoryService.postWeiXinPayPackageSign(token, RequestBody.create(JSON, requestJson.toString()))
        RequestUtil.send(call,object :RequestCallBack{
            override fun onSuccess(data: JSONObject) {
                weiXinPay(data)
            }

            override fun onFail(data: JSONObject?) {
                doFail(data)
            }

        })

    }

    /**
     * Whole-topic variant of getWeiXinPackageSign: the same checks, but the request carries
     * topic_id.
     */
    fun getWeiXinTopicPackageSign() {
        msgApi = WXAPIFactory.createWXAPI(contentView.context, "YOUR_WECHAT_APP_ID");
        msgApi?.registerApp("YOUR_WECHAT_APP_ID");
        if (!msgApi!!.isWXAppInstalled || msgApi!!.wxAppSupportAPI < Build.PAY_SUPPORTED_SDK_INT) {
            showToast(R.string.get_wechat_pay_ability)
            return;
        }
        val memoryService = RetroUtil.getMemoryService()
        val JSON = MediaType.parse("application/json")
        val requestJson = JSONObject()
        requestJson.put("topic_id", topic_id)
        val call = memoryService.buyTopicAllPackageByWeixin(token, RequestBody.create(JSON, requestJson.toString()))
        RequestUtil.send(call,object :RequestCallBack{
            override fun onSuccess(data: JSONObject) {
                weiXinPay(data)
            }

            override fun onFail(data: JSONObject?) {
                doFail(data)
            }

        })
    }

    /**
     * Copies the server-signed send_data fields into a PayReq, with the timestamp converted to a
     * string, and keeps payment_id for polling. The popup closes and the status query starts only
     * after sendReq returns; if any step throws, it is only logged and the popup stays open.
     */
    private fun weiXinPay(data: JSONObject) {
        val bean = GsonUtil.parseJsonWithGson(data.toString(), WeiXinPayBean::class.java)
        payment_id = bean.data.payment.payment_id
        Log.e(TAG, "onResponse: 微信" + bean.data)
        val req = PayReq()
        req.appId = bean.data.send_data.appid
        req.partnerId = bean.data.send_data.partnerid
        req.prepayId = bean.data.send_data.prepayid
        req.packageValue = bean.data.send_data.packageX
        req.nonceStr = bean.data.send_data.noncestr
        req.timeStamp = bean.data.send_data.timestamp.toString()
        req.sign = bean.data.send_data.sign
        try {
            msgApi!!.sendReq(req)
            close()
            getWeiXinOrder(payment_id)
        } catch (e: Exception) {
            Log.e(TAG, "onResponse: " + e.message, e)
        }
    }


    /**
     * 去服务端询问本次微信支付状态
     *
     * @param payment_id
     */
    fun getWeiXinOrder(payment_id: String) {
        // Starts the 30-second WeChat polling window before the first query.
        Cycle_time = System.currentTimeMillis()
        GlobalScope.launch(Dispatchers.Default) {
            val memoryService = RetroUtil.getMemoryService()
            val call = memoryService.postWeiXinPayPackageOrder(token, payment_id)
            call.enqueue(object : Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                    showToast(R.string.payment_fail)
                }

                override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                    if (response != null && response.body() != null) {
                        val json = JSONObject(response.body().toString())
                        // org.json's getString coerces numbers and booleans, so numeric 200 and
                        // boolean true also match these string comparisons.
                        if (json.getString("status") == "200" && json.getString("success") == "true") {
                            val data = json.getJSONObject("data")
                            val status = data.getInt("status")
                            isWechatSuccess(status)
                        } else {
                            showToast(R.string.payment_fail)
                        }
                    } else {
                        showToast(R.string.payment_fail)
                    }
                }
            })
        }
    }

    /**
     * Same mapping as isSuccess. In addition, statuses 5 to 8 show failure and clear the stored
     * WeChat pay result; any other value ends the flow silently.
     */
    fun isWechatSuccess(status: Int) {
        when (status) {
            0 -> {
                Log.e(TAG, "handleMessage:第一次失败后，开始30秒订单查询！！！")
                checkWeiXin(status)
            }
            1 -> {
                buySuccess()
            }
            2 -> {
                showToast(R.string.payment_fail)
            }
            5, 6, 7, 8 -> {
                showToast(R.string.payment_fail)
                SharePrePUtil.clearWeiPayResult()
            }
        }
    }

    /**
     * 继续去服务端校验，超过30秒仍无结果则认为支付失败
     * @param status
     */
    fun checkWeiXin(status: Int) {
        // The WeChat counterpart of cycleCheck, keyed by payment_id. Each round queries
        // synchronously on a new Thread and loops back through isWechatSuccess until the status
        // changes or 30 seconds pass.
        if (Cycle_time != 0L && System.currentTimeMillis() - Cycle_time > 30000) {
            Log.e(TAG, "handleMessage: 30秒之后，仍然没有拿到数据，认为支付失败")
            showToast(R.string.payment_fail)
        } else Thread(Runnable {
            if (status == 1) buySuccess()
            else if (payment_id.isNotEmpty()) {
                Log.e(TAG, "handleMessage: 轮询- - - - -支付没有拿到数据")
                try {
                    w_toPolling_s(payment_id)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }).start()

    }

    /**
     * 在子线程中调用，通过微信支付id去服务端询问是否支付成功
     *
     * @param payment_id 微信支付id
     */
    @Throws(IOException::class)
    private fun w_toPolling_s(payment_id: String) {
        // Blocking call, so it only runs on the worker Thread from checkWeiXin. Each clone() gives
        // an executable copy of the Call.
        val memoryService = RetroUtil.getMemoryService()
        val call = memoryService.postWeiXinPayPackageOrder(token, payment_id)
        if (call.clone().execute() != null) {
            val weipayServerAsynchronousBean = GsonUtil.parseJsonWithGson((call.clone().execute().body() as JsonObject).toString(), 
                    WeiPayServerAsynchronousBean::class.java)
            isWechatSuccess(weipayServerAsynchronousBean.data.status)
        } else {
            Log.e(TAG, "toPolling_s: 网络请求失败了！！！")
        }

    }

    /**
     * Invoked from buySuccess on the main thread after the purchase has been stored locally.
     */
    interface PaySuccess {
        fun callback()
    }

    /**
     * When the panel is bound, the close animation plays first and the real dismiss runs in its
     * completion lambda. The cancel button, doFail and close all go through this override.
     */
    override fun dismiss() {
        if (mRl != null) AnimationUtil.TranslationPopup(mRl as View) { super@BuyPackagePopup.dismiss() }
        else super@BuyPackagePopup.dismiss()
    }


}
