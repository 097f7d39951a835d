/*
 * Shows the user's membership from the first stored user row, loads the sellable plans into their
 * rows, and carries a purchase from the chosen plan to an order the server confirms. Both payment
 * routes end in checkOrder, which polls the server once a second until the order is paid, fails,
 * or passes the 30-second deadline. Only a paid order triggers refreshMembership, which writes the
 * row and redraws. payPopuo is the purchase state every path shares, and each success or failure
 * ends in closePayPopup. handler carries the pending polls and is emptied in onDestroy.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.dravinix.memory_butler.Beans.AliPayClientSynchronizationBean;
import com.dravinix.memory_butler.Beans.AliPayServerAsynchronousBean;
import com.dravinix.memory_butler.Beans.GetVIPStateBean;
import com.dravinix.memory_butler.Beans.WeiPayServerAsynchronousBean;
import com.dravinix.memory_butler.Beans.WeiXinPayBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.MemoryService;
import com.dravinix.memory_butler.Utils.RequestCallBack;
import com.dravinix.memory_butler.Utils.RequestUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.dravinix.memory_butler.View.PayPopuo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The VIP page: the user's membership, the plans the server sells (goods/index), the agreement,
 * and buying a plan. A plan's button opens PayPopuo, which hands the chosen way back to payMethod:
 * Alipay (alipay/sign, then the Alipay SDK, then the order's state) or WeChat (weixin-pay/sign,
 * then the WeChat app; WXPayEntryActivity keeps its answer, read again in onResume). Only an order
 * the server reports paid makes the user VIP, read back from vip/info.
 */
public class MyVIPActivity extends BaseActivity {

    /**
     * Goods ids: getGoods matches the server's goods field against them to fill the month and year
     * rows. onViewClicked hands the chosen one to PayPopuo, and it returns to payMethod as
     * memberTime.
     */
    private static final String MONTH_VIP = "com.bluelive.Memory11.monthVip";
    private static final String YEAR_VIP = "com.bluelive.Memory11.yearVip";
    /**
     * The same app id as WXPayEntryActivity, which gets the WeChat app's answer.
     */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    /**
     * An order not yet paid is asked about again each second, for 30 seconds.
     */
    private static final long POLL_MILLIS = 1000;
    /**
     * With a 30000 ms limit and a 1000 ms gap after each answer, an unpaid order is asked about at
     * most about 30 times. It is asked fewer times when the server is slow, since the deadline is
     * checked only when an answer arrives.
     */
    private static final long POLL_LIMIT_MILLIS = 30000;

    TextView memorySettingTvCancel;
    TextView memorySettingTvTitleName;
    Toolbar memorySettingTitle;
    RoundedImageView perRoundIv;
    TextView perTvName;
    TextView vipIcon;
    LinearLayout perinfoName;
    TextView vipType;
    TextView vipTime;
    TextView vipTimeIcon;
    RelativeLayout vipCard;
    TextView openVipText;
    RelativeLayout openVip;
    TextView continuousText;
    TextView mouthSingle;
    TextView recommendVip;
    TextView continuousMonthlyPaymentOpen;
    View view;
    RelativeLayout continuousMonthlyPayment;
    TextView singleText;
    TextView singleMonthOpen;
    RelativeLayout singleMonth;
    TextView annualText;
    TextView annualOpen;
    RelativeLayout annualMembership;
    TextView giveText;
    TextView vipLeft;
    RelativeLayout giveMembership;
    TextView vipPrivilegeText;
    RelativeLayout vipPrivilege;
    TextView curve;
    TextView textView4;
    TextView unlimitedCard;
    TextView agreement;
    TextView giveTextInvite;
    TextView vipLeftInvite;
    RelativeLayout giveMembershipInvite;
    ScrollView scrollVip;
    FrameLayout vipLoading;
    TextView titleChoose;
    RelativeLayout timeChoose;
    TextView textView7;
    RelativeLayout moneyChoose;
    TextView textView8;
    TextView payChooseWeixin;
    TextView payChooseAlipay;
    LinearLayout topayChoose;
    TextView closeChoose;
    FrameLayout topayFl;
    RelativeLayout weixinPay;
    RelativeLayout aliPay;
    TextView vipTimeUntil;
    TextView toPay;

    /**
     * Created on the main thread, so the re-asks that checkOrder posts here run there; onDestroy
     * drops them all.
     */
    private final Handler handler = new Handler();
    private MemoryService service;
    private String token;
    private UserBeanDao userBeanDao;
    private UserBean userBean;
    private PayPopuo payPopuo;
    /**
     * Kept from weiXinPay so that the request callback sends PayReq through the same registered
     * instance.
     */
    private IWXAPI msgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip);
        ButterKnife.bind(this);
        service = RetroUtil.getMemoryService();
        // The login token goes with every call except the Alipay order check and the two agreement
        // calls.
        token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
        // The callers' isVIP and expireTime extras are read from this same row.
        userBean = userBeanDao.loadAll().get(0);
        // The stored membership is drawn at once; the plan rows appear only when getGoods answers.
        showMembership();
        getGoods();
    }

    /**
     * Back from the WeChat app: WXPayEntryActivity has kept its answer, and the order is then asked
     * about on the server, which alone tells whether it is paid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, but acts only when a kept answer other than -1 and a
        // payment id are both present. Both are cleared first, so a later onResume does not ask
        // about the same order again.
        String paymentId = SharePrePUtil.getPayment_id();
        if (SharePrePUtil.getWeiPayResult() != -1 && !TextUtils.isEmpty(paymentId)) {
            SharePrePUtil.clearWeiPayResult();
            SharePrePUtil.setPayment_id(null);
            checkOrder(paymentId, true, System.currentTimeMillis() + POLL_LIMIT_MILLIS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending checkOrder re-ask, so polling stops with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Draws the row's state: the name falls back to the email when the nickname is empty, and the
     * VIP icon and the end date show only for a VIP.
     */
    private void showMembership() {
        boolean isVIP = userBean.getIsVIP();
        perTvName.setText(TextUtils.isEmpty(userBean.getNickname()) ? userBean.getEmail() : userBean.getNickname());
        vipIcon.setVisibility(isVIP ? View.VISIBLE : View.GONE);
        vipType.setText(CommonUtil.getGlobalizationString(this, isVIP ? R.string.vip_member : R.string.vip_not_open));
        // expireTime holds seconds. Multiplying by 1000L makes the product a long, so
        // 1,700,000,000 becomes 1,700,000,000,000 ms instead of overflowing an int. Only the first
        // ten characters of the formatted date are shown.
        Integer expireTime = userBean.getExpireTime();
        vipTime.setText(isVIP && expireTime != null
                ? getString(R.string.vip_until, TimeUtil.stampToDate(String.valueOf(expireTime * 1000L)).substring(0, 10)) : "");
        openVipText.setText(CommonUtil.getGlobalizationString(this, isVIP ? R.string.vip_renew : R.string.open_vip));
    }

    /**
     * Shows the plans PayPopuo sells (the month and the year) that the server's goods list, with
     * their names and prices.
     */
    private void getGoods() {
        // The loading cover stays up until either callback runs.
        vipLoading.setVisibility(View.VISIBLE);
        service.getGoods(token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                vipLoading.setVisibility(View.GONE);
                JsonObject body = response.body();
                // A missing body, or a data that is not an array, counts as a network error and
                // leaves both plan rows as they were.
                if (body == null || !body.has("data") || !body.get("data").isJsonArray()) {
                    ToastUtil.show(MyVIPActivity.this, R.string.network_error);
                    return;
                }
                // Each entry needs goods, name, currency and price. Only ids equal to MONTH_VIP or
                // YEAR_VIP show a row; others are skipped, and a repeated id overwrites the
                // earlier text.
                for (JsonElement element : body.getAsJsonArray("data")) {
                    JsonObject goods = element.getAsJsonObject();
                    String id = goods.get("goods").getAsString();
                    // vip_plan is formatted with the name, the currency and the price read as an
                    // integer.
                    String text = getString(R.string.vip_plan, goods.get("name").getAsString(),
                            goods.get("currency").getAsString(), goods.get("price").getAsInt());
                    if (MONTH_VIP.equals(id)) {
                        singleText.setText(text);
                        singleMonth.setVisibility(View.VISIBLE);
                    } else if (YEAR_VIP.equals(id)) {
                        annualText.setText(text);
                        annualMembership.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                vipLoading.setVisibility(View.GONE);
                ToastUtil.show(MyVIPActivity.this, R.string.network_error);
            }
        });
    }

    /**
     * Click entry for the page's buttons. A plan button keeps the new PayPopuo in payPopuo so
     * closePayPopup can dismiss it later, and a second tap replaces the reference.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.memory_setting_tv_cancel:
                finish();
                break;
            case R.id.single_month_open:
                payPopuo = new PayPopuo(this, MONTH_VIP);
                break;
            case R.id.annual_open:
                payPopuo = new PayPopuo(this, YEAR_VIP);
                break;
            case R.id.give_membership_invite:
                startActivity(new Intent(this, InviteActivity.class));
                break;
            case R.id.agreement:
                showAgreement();
                break;
            default:
                break;
        }
    }

    /**
     * The agreement and the explanation of orders, one after the other on ShowHtmlAllActivity.
     */
    private void showAgreement() {
        // The explanation is fetched only after the agreement answers, so the two texts keep their
        // order. A failure of either call shows a toast and opens nothing, while an empty or
        // unreadable body adds an empty string.
        service.getAgreement().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                final String agreementHtml = text(response);
                service.getAgreementExpalin().enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Intent intent = new Intent(MyVIPActivity.this, ShowHtmlAllActivity.class);
                        intent.putExtra("html_all", agreementHtml + text(response));
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.show(MyVIPActivity.this, R.string.network_error);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.show(MyVIPActivity.this, R.string.network_error);
            }
        });
    }

    /**
     * Reads the whole body as a string, giving an empty string when there is no body or the read
     * fails, so one bad half never stops the page.
     */
    private static String text(Response<ResponseBody> response) {
        try {
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Called by PayPopuo: data[0] true pays by WeChat, false by Alipay; memberTime is the goods.
     */
    public void payMethod(boolean[] data, String memberTime) {
        // The request body is {"goods": memberTime}, for example
        // {"goods":"com.bluelive.Memory11.yearVip"}, sent as application/json to whichever sign
        // call is chosen.
        JSONObject goods = new JSONObject();
        try {
            goods.put("goods", memberTime);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), goods.toString());
        if (data[0]) {
            weiXinPay(body);
        } else {
            aliPay(body);
        }
    }

    private void aliPay(RequestBody goods) {
        // The server signs the order for the chosen goods; its data field is the signed order
        // string handed to the Alipay SDK.
        RequestUtil.INSTANCE.send(service.getOrderInfo(token, goods), new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                final String orderInfo = data.getString("data");
                // payV2 waits for the Alipay app, so it runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String, String> result = new PayTask(MyVIPActivity.this).payV2(orderInfo, true);
                        // The result is handled back on the main thread, because onAliPayResult
                        // touches views and the popup.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onAliPayResult(result);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFail(JSONObject data) {
                payFailed();
            }
        });
    }

    /**
     * Alipay's "9000" gives the order number, which is then asked about on the server; any other
     * answer is a payment that did not happen.
     */
    private void onAliPayResult(Map<String, String> result) {
        if (!"9000".equals(result.get("resultStatus"))) {
            payFailed();
            return;
        }
        // The result field is itself JSON. Its out_trade_no is the order id the server is asked
        // about on the Alipay route.
        AliPayClientSynchronizationBean bean = GsonUtil.parseJsonWithGson(result.get("result"), AliPayClientSynchronizationBean.class);
        checkOrder(bean.getAlipay_trade_app_pay_response().getOut_trade_no(), false,
                System.currentTimeMillis() + POLL_LIMIT_MILLIS);
    }

    private void weiXinPay(RequestBody goods) {
        // A new API object is created and registered on every WeChat payment and kept in msgApi
        // for the callback.
        msgApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        msgApi.registerApp(WX_APP_ID);
        // Without a WeChat app that can pay, no order is made.
        if (!msgApi.isWXAppInstalled() || msgApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            ToastUtil.show(this, R.string.get_wechat_pay_ability);
            closePayPopup();
            return;
        }
        // The server's answer carries the payment record, whose id is kept for onResume, and
        // send_data, the fields WeChat needs to open its pay page.
        RequestUtil.INSTANCE.send(service.getRequestData(token, goods), new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                WeiXinPayBean bean = GsonUtil.parseJsonWithGson(data.toString(), WeiXinPayBean.class);
                WeiXinPayBean.DataBean.SendDataBean send = bean.getData().getSend_data();
                // Kept before the WeChat app opens, so onResume can ask about the order after it.
                SharePrePUtil.setPayment_id(bean.getData().getPayment().getPayment_id());
                PayReq req = new PayReq();
                req.appId = send.getAppid();
                req.partnerId = send.getPartnerid();
                req.prepayId = send.getPrepayid();
                req.packageValue = send.getPackageX();
                req.nonceStr = send.getNoncestr();
                // timeStamp is a string in PayReq, so the numeric timestamp is converted.
                req.timeStamp = String.valueOf(send.getTimestamp());
                req.sign = send.getSign();
                msgApi.sendReq(req);
                // The popup closes as soon as WeChat is asked; the outcome is learned only in
                // onResume, not here.
                closePayPopup();
            }

            @Override
            public void onFail(JSONObject data) {
                payFailed();
            }
        });
    }

    /**
     * The order's state on the server: 1 paid, 0 not yet (asked again until the deadline), any
     * other an order that failed.
     */
    private void checkOrder(final String order, final boolean weixin, final long deadline) {
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Starts at 2 so that a missing body, or a data that is not an object, takes the
                // failure branch below.
                int status = 2;
                if (response.body() != null && response.body().has("data") && response.body().get("data").isJsonObject()) {
                    // The two routes answer in different shapes, so each is parsed with its own
                    // bean; both yield a status.
                    status = weixin
                            ? GsonUtil.parseJsonWithGson(response.body().toString(), WeiPayServerAsynchronousBean.class).getData().getStatus()
                            : GsonUtil.parseJsonWithGson(response.body().toString(), AliPayServerAsynchronousBean.class).getData().getStatus();
                }
                if (status == 1) {
                    closePayPopup();
                    ToastUtil.show(MyVIPActivity.this, R.string.payment_success);
                    refreshMembership();
                } else if (status == 0 && System.currentTimeMillis() < deadline) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkOrder(order, weixin, deadline);
                        }
                    }, POLL_MILLIS);
                } else {
                    payFailed();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                payFailed();
            }
        };
        // WeChat orders are asked about by payment id with the token. Alipay orders are asked
        // about by trade number with the field list payment_id,goods,status.
        if (weixin) {
            service.getPayResult(token, order).enqueue(callback);
        } else {
            service.getAsynchronousNotify(order, "payment_id,goods,status").enqueue(callback);
        }
    }

    /**
     * Every failure path ends here, whatever the step, with the same toast.
     */
    private void payFailed() {
        closePayPopup();
        ToastUtil.show(this, R.string.payment_fail);
    }

    /**
     * Can run more than once: a null or hidden popup is only forgotten, and the reference is
     * always cleared.
     */
    private void closePayPopup() {
        if (payPopuo != null && payPopuo.isShowing()) {
            payPopuo.dismiss();
        }
        payPopuo = null;
    }

    /**
     * The membership as the server now has it (vip/info), kept in the user's row as MainActivity
     * keeps it.
     */
    private void refreshMembership() {
        service.getVIPInfo(token, "payment").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    return;
                }
                GetVIPStateBean state = GsonUtil.parseJsonWithGson(response.body().toString(), GetVIPStateBean.class);
                // Only a status of 200 changes anything; a missing body or any other status leaves
                // the row and the screen as they were.
                if (state.getStatus() != 200) {
                    return;
                }
                GetVIPStateBean.DataBean data = state.getData();
                // A data status of 0 or 1 counts as VIP, and anything else or no data counts as
                // not VIP. When not VIP, only the flag is written and the old expire time stays,
                // though showMembership then hides it.
                boolean isVIP = data != null && (data.getStatus() == 0 || data.getStatus() == 1);
                userBean.setIsVIP(isVIP);
                if (isVIP) {
                    userBean.setExpireTime(data.getExpire_at());
                    // The first payment's goods is kept as the payment type only when the list has
                    // a non-null first entry.
                    if (data.getPayment().size() > 0 && data.getPayment().get(0) != null) {
                        userBean.setPayMentType(data.getPayment().get(0).getGoods());
                    }
                }
                // The row is saved before the redraw, so later readers of it see the new state.
                userBeanDao.update(userBean);
                showMembership();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.show(MyVIPActivity.this, R.string.network_error);
            }
        });
    }
}
