/*
 * Declares the app's HTTP API as a Retrofit interface. Each abstract method binds one endpoint
 * path, resolved against the base URL of the Retrofit instance that creates it, and binds its
 * parameters to the Access-Token header, the query string or the request body. Calling a method
 * only builds a Call: nothing is sent until the caller runs execute() or enqueue(), and each Call
 * can run once unless it is cloned. Most methods return a Gson JsonObject for callers to read
 * field by field. Some return typed Result, bean or raw ResponseBody values, and several endpoints
 * are reached through more than one method.
 */
package com.dravinix.memory_butler.Utils;

import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Beans.BannerBean;
import com.dravinix.memory_butler.Beans.DownloadCard;
import com.dravinix.memory_butler.Beans.HotBean;
import com.dravinix.memory_butler.Beans.NewestBean;
import com.dravinix.memory_butler.model.PagingList;
import com.dravinix.memory_butler.model.PurchaseTopicReqBody;
import com.dravinix.memory_butler.model.Result;
import com.dravinix.memory_butler.model.ShopChannel;
import com.dravinix.memory_butler.model.TopicInfo;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit.create builds the implementation at runtime from these annotations, so the method name
 * is never sent. Only the path, the HTTP verb and the annotated parameters shape the request.
 * Retrofit leaves out a header whose value is null, so passing a null token sends the request
 * without Access-Token.
 */
public interface MemoryService {
    @GET("shop/category")
    Call<JsonObject> getShopAllList(@Header("Access-Token") String token,
                                    @Query("category_id") Integer categoryId,
                                    @Query("page") Integer page,
                                    @Query("per-page") Integer perPage,
                                    @Query("expand") String expand,
                                    @Query("fields") String fields
    );

    @GET("topic/shop-layout-neo")
    Call<JsonObject> getShopLayout(@Header("Access-Token") String token,
                                   @Query("expand") String expand
    );

    /**
     * Takes the same paging set as getShopAllList (page, per-page, expand, fields), but the list
     * is selected by topic_id rather than category_id.
     */
    @GET("topic/elements")
    Call<JsonObject> getShopClassification(@Header("Access-Token") String token,
                                           @Query("topic_id") Integer topicId,
                                           @Query("page") Integer page,
                                           @Query("per-page") Integer perPage,
                                           @Query("expand") String expand,
                                           @Query("fields") String fields
    );

    /**
     * topic/package-list is also reached by getShopPackageListReshfresh, getShopPackageListForm,
     * getBannerGson, getNewestGson and both getHotGson overloads. These methods differ only in
     * which of type, expand, count, since and max they send and in the type the response is
     * converted to. This method sends no Access-Token header at all.
     */
    @GET("topic/package-list")
    Call<JsonObject> getShopPackageList(@Query("type") String type,
                                        @Query("expand") String expand,
                                        @Query("count") Integer count
    );

    /**
     * Unlike most methods here, the body is converted straight to Result<TopicInfo>, so callers
     * get a typed object instead of a JsonObject. A body that does not match that shape makes the
     * call fail in conversion instead of returning partial JSON.
     */
    @GET("topic/view")
    Call<Result<TopicInfo>> getTopicInfo(@Header("Access-Token") String token,
                                         @Query("topic_id") Integer topicId);

    /**
     * The body is a model object that the configured converter serialises, whereas most POSTs in
     * this interface take a RequestBody the caller has already encoded.
     */
    @POST("purchase/topic")
    Call<JsonObject> purchaseTopic(@Header("Access-Token") String token,
                                   @Body PurchaseTopicReqBody body);

    /**
     * The nested generic Result<PagingList<ShopChannel>> is kept at runtime through the method
     * signature, which lets the converter build the full typed tree.
     */
    @GET("shop-channel/index")
    Call<Result<PagingList<ShopChannel>>> getShopChannelIndex(@Header("Access-Token") String token);

    /**
     * channelId is a primitive int, so id is always present in the query. Passing 0 sends id=0
     * rather than omitting the parameter.
     */
    @GET("shop-channel/topic-list")
    Call<JsonObject> getShopChannelTopicList(@Header("Access-Token") String token,
                                             @Query("id") int channelId,
                                             @Query("expand") String expand
    );

    /**
     * This method sends since where getShopPackageList sends count. Because both are boxed, a null
     * since drops the parameter and requests the list with only type and expand.
     */
    @GET("topic/package-list")
    Call<JsonObject> getShopPackageListReshfresh(@Query("type") String type,
                                                 @Query("expand") String expand,
                                                 @Query("since") Integer since
    );

    /**
     * Sends count and max together. A call with count 20 and max 150 produces
     * "topic/package-list?type=…&expand=…&count=20&max=150", with null values left out.
     */
    @GET("topic/package-list")
    Call<JsonObject> getShopPackageListForm(@Query("type") String type,
                                            @Query("expand") String expand,
                                            @Query("count") Integer count,
                                            @Query("max") Integer max
    );

    /**
     * Shares the page and per-page naming of the paged shop calls. q is URL-encoded by Retrofit,
     * so the caller passes the raw search text.
     */
    @GET("search/search")
    Call<JsonObject> searchResult(@Header("Access-Token") String token,
                                  @Query("type") String type,
                                  @Query("q") String q,
                                  @Query("page") Integer page,
                                  @Query("per-page") Integer perPage,
                                  @Query("expand") String expand);

    /**
     * Takes no Access-Token, so the order lookup is keyed only by out_trade_no.
     */
    @GET("payment/order")
    Call<JsonObject> getAsynchronousNotify(@Query("out_trade_no")String outTradeNo,@Query("fields") String fields);

    @GET("goods/index")
    Call<JsonObject> getGoods(@Header("Access-Token") String token);

    /**
     * shop/view is also reached by getPackageCards_json, getPackageCards_jsons and both
     * getPackageCards_response overloads. Some of these send a token and some do not, and the two
     * _response variants hand back the raw body instead of parsed JSON.
     */
    @GET("shop/view")
    Call<JsonObject> getNewestVersion(@Header("Access-Token") String token,
                                      @Query("package_uuid") String package_uuid,
                                      @Query("expand") String expand
    );

    @GET("preference/user")
    Call<JsonObject> getPreference(@Header("Access-Token") String token);

    @GET("vip-journal/get-notice")
    Call<JsonObject> getVIPnoticeJournal(@Header("Access-Token") String token);

    @GET("vip-journal/is-noticed")
    Call<JsonObject> getVIPJournalIsNoticed(@Header("Access-Token") String token,
                                            @Query("id") int id
    );

    @GET("vip/info")
    Call<JsonObject> getVIPInfo(@Header("Access-Token") String token,
                                @Query("expand") String expand
    );

    @GET("{user}")
    @Streaming
    Call<ResponseBody> getDownload(@Path("user")String user);

    /**
     * The RequestBody is written unchanged, so the bytes and the media type come from how the
     * caller built it, not from a converter.
     */
    @Headers("{Content-Type:application/json}")
    @POST("shop/free-package")
    Call<JsonObject> postShopOrFreePackage(@Header("Access-Token") String token,
                                           @Body RequestBody info
    );

    @GET("shop/view")
    Call<JsonObject> getPackageCards_json(@Header("Access-Token") String token,
                                          @Query("package_uuid") String package_uuid,
                                          @Query("version") String version,
                                          @Query("expand") String expand
    );

    /**
     * Same endpoint as getNewestVersion, but without the Access-Token header.
     */
    @GET("shop/view")
    Call<JsonObject> getPackageCards_jsons(@Query("package_uuid") String package_uuid,
                                           @Query("expand") String expand
    );

    /**
     * Returns the raw ResponseBody, which the caller must read and close itself.
     */
    @GET("shop/view")
    Call<ResponseBody> getPackageCards_response(@Query("package_uuid") String package_uuid, @Query("version") String version);

    /**
     * This overload adds expand. Java picks between the two overloads by argument count, so a
     * two-argument call never sends expand.
     */
    @GET("shop/view")
    Call<ResponseBody> getPackageCards_response(@Query("package_uuid") String package_uuid, @Query("version") String version, @Query("expand") String expand);

    /**
     * getCardData posts to the same package-card/batch path. This variant returns the undecoded
     * body, while getCardData returns it parsed as a JsonObject.
     */
    @Headers("{Content-Type:application/json}")
    @POST("package-card/batch")
    Call<ResponseBody> getPackageCards_batch(@Header("Access-Token") String token,
                                             @Body RequestBody body
    );

    @GET("package/card")
    Call<JsonObject> getpackageCards_card(@Header("Access-Token") String token,
                                          @Query("package_uuid") String package_uuid,
                                          @Query("version") String version
    );

    @Headers("{Content-Type:application/json}")
    @POST("alipay/sign")
    Call<JsonObject> getOrderInfo(@Header("Access-Token") String token,
                                  @Body RequestBody info
    );

    @GET("default/create-token")
    Call<JsonObject> getQiNiuToken(@Header("Access-Token") String token);


    @Headers("{Content-Type:application/json}")
    @POST("package/update-card-version")
    Call<JsonObject> updateENCHCard(@Header("Access-Token") String token,
                                    @Body RequestBody body);

    @Headers("{Content-Type:application/json}")
    @POST("package/add-loose-card")
    Call<JsonObject> insertENCHCard(@Header("Access-Token") String token,
                                    @Body RequestBody body);


    /**
     * page is a primitive int, so it is always sent. The first page has to be requested with an
     * explicit number.
     */
    @GET("package/loose-card")
    Call<JsonObject> getDictionaryCard_FormPackage(@Header("Access-Token") String token,
                                                   @Query("package_uuid") String package_uuid,
                                                   @Query("expand") String expand,
                                                   @Query("fields") String fields,
                                                   @Query("page") int page
    );

    @GET("package/origin-package")
    Call<JsonObject> getDictionaryVersion_no(@Header("Access-Token") String token,
                                             @Query("uuid") String uuid
    );

    @GET("package/loose-package")
    Call<JsonObject> getDictionaryPackage(@Header("Access-Token") String token,
                                          @Query("expand") String expand
    );

    @GET("package/create-loose-package")
    Call<JsonObject> getCreateDict(@Header("Access-Token") String token,
                                   @Query("type") String packageType
    );

    @Headers("{Content-Type:application/json}")
    @POST("package-card/batch")
    Call<JsonObject> getCardData(@Header("Access-Token") String token,
                                 @Body RequestBody body
    );

    /**
     * Mixes a JSON body with a fields query parameter, so the ids go in the body and the field
     * filter goes in the URL.
     */
    @Headers("{Content-Type:application/json}")
    @POST("package/batch-mixte")
    Call<JsonObject> getCardById(@Header("Access-Token") String token,
                                 @Body RequestBody body,
                                 @Query("fields") String fields
    );

    @GET("self-card-amount/user")
    Call<JsonObject> getCardCount(@Header("Access-Token") String token);

    @GET("self-package/index")
    Call<JsonObject> getSelfPackage(@Header("Access-Token") String token,
                                    @Query("expand") String expand);

    /**
     * getUserPackageCardsList posts to the same self-package/cards path. Retrofit places each
     * argument by its annotation, so the two methods can order their Java parameters differently
     * and still build the same kind of request. This one also sends fields.
     */
    @Headers("{Content-Type:application/json}")
    @POST("self-package/cards")
    Call<JsonObject> getSelfPackageCardsNoContent(@Header("Access-Token") String token,
                                                  @Query("expand") String expand,
                                                  @Query("fields") String fields,
                                                  @Body RequestBody body,
                                                  @Query("page") int page
    );

    @Headers("{Content-Type:application/json}")
    @POST("self-package/cards")
    Call<JsonObject> getUserPackageCardsList(@Header("Access-Token") String token,
                                             @Body RequestBody body,
                                             @Query("expand") String expand,
                                             @Query("page") int page
    );

    @Headers("{Content-Type:application/json}")
    @POST("self-package/share")
    Call<JsonObject> shareDiyPackage(@Header("Access-Token") String token,
                                     @Query("uuid") String uuid
    );

    @Headers("{Content-Type:application/json}")
    @POST("package/cards")
    Call<JsonObject> getShopPackageCardsNoContentAsPage(@Header("Access-Token") String token,
                                                        @Query("expand") String expand,
                                                        @Query("fields") String fields,
                                                        @Body RequestBody body,
                                                        @Query("page") int page
    );

    @GET("package/index")
    Call<JsonObject> getShopPackageIndex(@Header("Access-Token") String token,
                                         @Query("expand") String expand
    );

    @Headers("{Content-Type:application/json}")
    @POST("memory/cards")
    Call<JsonObject> upMemoryCards(@Header("Access-Token") String token,
                                   @Body RequestBody body);

    @GET("user/view")
    Call<JsonObject> getUserInfo(@Header("Access-Token") String token,
                                 @Query("expand") String expand
    );

    @GET("user/period")
    Call<JsonObject> getUserPeriod(@Header("Access-Token") String token);

    @Headers("{Content-Type:application/json}")
    @POST("user/set-period")
    Call<JsonObject> upCardCurve(@Header("Access-Token") String token,
                                 @Body RequestBody body
    );

    @GET("self-package/index-package")
    Call<JsonObject> getSelfCardList(@Header("Access-Token") String token,
                                     @Query("package_uuid") String package_uuid,
                                     @Query("expand") String expand);

    @Headers("{Content-Type:application/json}")
    @POST("user-card/set-card-info")
    Call<JsonObject> upCardDefaultCurve(@Header("Access-Token") String token,
                                        @Body RequestBody body
    );

    @Headers("{Content-Type:application/json}")
    @POST("feedback/record")
    Call<JsonObject> postFeedback(@Header("Access-Token") String token,
                                  @Body RequestBody body
    );

    /**
     * Shares sync/self-package with upSyncSelfPackage. Both post a caller-built body to the same
     * endpoint, and only the contents of that body separate a delete from an ordinary sync.
     */
    @Headers("{Content-Type:application/json}")
    @POST("sync/self-package")
    Call<JsonObject> deleteENCHPackage(@Header("Access-Token") String token,
                                       @Body RequestBody body);

    @Headers("{Content-Type:application/json}")
    @POST("sync/self-card-flavor")
    Call<JsonObject> upCardFlavor(@Header("Access-Token") String token,
                                  @Body RequestBody body
    );

    @Headers("{Content-Type:application/json}")
    @POST("sync/self-package")
    Call<JsonObject> upSyncSelfPackage(@Header("Access-Token") String token,
                                       @Body RequestBody body);

    @Headers("{Content-Type:application/json}")
    @POST("sync/card-package-relation")
    Call<JsonObject> upPackageRelation(@Header("Access-Token") String token,
                                       @Body RequestBody body);

    /**
     * This is one of the few typed responses: the converter yields Result<Boolean>. timestamp is
     * an int, so it is always included.
     */
    @GET("sync/clear-modification")
    Call<Result<Boolean>> clearDIYPackageUpdate(@Header("Access-Token") String token,
                                                @Query("timestamp") int timestamp
    );

    @GET("sync/pull-modification")
    Call<JsonObject> getDIYPakcageUpDate(@Header("Access-Token") String token);

    /**
     * pull-modification-neo adds a timestamp query. getDIYPakcageUpDate calls pull-modification
     * with the token alone.
     */
    @GET("sync/pull-modification-neo")
    Call<JsonObject> getDIYPakcageUpdateNeo(@Header("Access-Token") String token,
                                            @Query("timestamp") int timestamp
    );

    @Headers("{Content-Type:application/json}")
    @POST("package/update-version")
    Call<JsonObject> updateVersion(@Header("Access-Token") String token,
                                   @Body RequestBody body);

    /**
     * Both version numbers are primitive ints and are always sent. The endpoint receives version_a
     * and version_b exactly as the caller passes them.
     */
    @GET("package/diff-versions")
    Call<JsonObject> getDiffVersions(@Header("Access-Token") String token,
                                     @Query("package_uuid") String package_uuid,
                                     @Query("version_a") int version_a,
                                     @Query("version_b") int version_b
    );

    @Headers("{Content-Type:application/json}")
    @POST("sync/package-group")
    Call<JsonObject> upSyncPackageGroup(@Header("Access-Token") String token,
                                        @Body RequestBody body);

    /**
     * The same body can be sent with different action query values, which lets one method serve
     * several operations on the relation endpoint.
     */
    @Headers("{Content-Type:application/json}")
    @POST("sync/card-group-relation")
    Call<JsonObject> upSyncCardGroupRelation(@Header("Access-Token") String token,
                                             @Body RequestBody body, @Query("action") String action);

    /**
     * The Java parameter is named package_assignment_times, but the query key sent is time,
     * because only the annotation value reaches the URL.
     */
    @GET("memory/learning-cards-simple")
    Call<JsonObject> getReviewCard(@Header("Access-Token") String token,
                                   @Query("time") int package_assignment_times
    );

    @Headers("{Content-Type:application/json}")
    @POST("alipay/package-sign")
    Call<JsonObject> postALiPayPackageSign(@Header("Access-Token") String token,
                                           @Body RequestBody info
    );


    /**
     * Like shareDiyPackage, this POST carries no body. payment_id is sent in the query string.
     */
    @Headers("{Content-Type:application/json}")
    @POST("weixin-pay/package-order")
    Call<JsonObject> postWeiXinPayPackageOrder(@Header("Access-Token") String token,
                                               @Query("payment_id") String payment_id
    );

    @Headers("{Content-Type:application/json}")
    @POST("weixin-pay/package-sign")
    Call<JsonObject> postWeiXinPayPackageSign(@Header("Access-Token") String token,
                                              @Body RequestBody info
    );

    @GET("weixin-pay/order")
    Call<JsonObject> getPayResult(@Header("Access-Token") String token,
                                  @Query("payment_id") String payment_id
    );

    @Headers("{Content-Type:application/json}")
    @POST("weixin-pay/sign")
    Call<JsonObject> getRequestData(@Header("Access-Token") String token,
                                    @Body RequestBody info
    );

    @Headers("{Content-Type:application/json}")
    @POST("purchase/package")
    Call<JsonObject> getPurchasePackage(@Header("Access-Token") String token,
                                        @Body RequestBody body);

    @Headers("{Content-Type:application/json}")
    @POST("purchase/goods")
    Call<JsonObject> getPurchaseWalnut(@Header("Access-Token") String token,
                                       @Body RequestBody body);

    @GET("order/index")
    Call<JsonObject> getOrderIndex(@Header("Access-Token") String token,
                                   @Query("expand") String expand
    );

    /**
     * The account-recovery calls take no Access-Token and send everything in the JSON body built
     * by the caller. The same holds for getReset, getLogin, getRegister, getIfSignIn,
     * testLoginVeriCode, postLoginOrSignInVerificationCode, phoneNumberPasswordLogin and
     * getSocialLogin.
     */
    @Headers("{Content-Type:application/json}")
    @POST("user/send-reset-password-captcha")
    Call<JsonObject> getCaptcha(@Body RequestBody info);

    @Headers("{Content-Type:application/json}")
    @POST("user/reset-password")
    Call<JsonObject> getReset(@Body RequestBody info);

    @Headers("{Content-Type:application/json}")
    @POST("user/password")
    Call<JsonObject> getModifyPassword(@Header("Access-Token") String token,
                                       @Body RequestBody info
    );

    @Headers("{Content-Type:application/json}")
    @POST("user/safe-token")
    Call<JsonObject> getSafeToken(@Header("Access-Token") String token,
                                  @Body RequestBody info
    );

    @GET("static/bg-img-review")
    Call<JsonObject> getBackgroundImage();

    @GET("feedback/get-records-upgrade")
    Call<JsonObject> getFeedback_First(@Header("Access-Token") String token);

    /**
     * Three methods share feedback/get-records-upgrade: getFeedback_First sends only the token,
     * this one adds max with count, and getFeedback_onReply adds since with count. Boxed values
     * let either bound be dropped by passing null.
     */
    @GET("feedback/get-records-upgrade")
    Call<JsonObject> getFeedback_onRefresh(@Header("Access-Token") String token,
                                           @Query("max") Integer max,
                                           @Query("count") Integer count
    );

    @GET("feedback/get-records-upgrade")
    Call<JsonObject> getFeedback_onReply(@Header("Access-Token") String token,
                                         @Query("since") Integer since,
                                         @Query("count") Integer count
    );

    @Headers("{Content-Type:application/json}")
    @POST("user/login")
    Call<JsonObject> getLogin(@Body RequestBody body);

    @Headers("{Content-Type:application/json}")
    @POST("user/register")
    Call<JsonObject> getRegister(@Body RequestBody info);

    @POST("invite/invited-reward")
    Call<JsonObject> postInvitationCode(@Header("Access-Token") String token,
                                        @Body RequestBody info
    );

    @GET("user/has-password")
    Call<JsonObject> getHasPassword(@Header("Access-Token") String token);

    /**
     * Reuses user/view, which getUserInfo also calls. This variant sends fields instead of expand,
     * so the response can be limited to the requested attributes.
     */
    @GET("user/view")
    Call<JsonObject> getUserBindingPhone(@Header("Access-Token") String token,
                                         @Query("fields") String fields
    );

    @GET("invite/user")
    Call<JsonObject> getInviteInfo(@Header("Access-Token") String token);

    @GET("union-package/user-package-info")
    Call<JsonObject> getPackageSetting(@Header("Access-Token") String token,
                                       @Query("fields") String fields
    );

    @Headers("{Content-Type:application/json}")
    @POST("union-package/set-package-info")
    Call<JsonObject> upPackageSetting(@Header("Access-Token") String token,
                                      @Body RequestBody body);

    @Headers("{Content-Type:application/json}")
    @POST("union-package/learn-status-batch")
    Call<JsonObject> upPackageStatus(@Header("Access-Token") String token,
                                     @Body RequestBody body);

    @Headers("{Content-Type:application/json}")
    @POST("report/rating")
    Call<JsonObject> reportComment(@Header("Access-Token") String token,
                                   @Body RequestBody body);

    @Headers("{Content-Type:application/json}")
    @POST("report/package")
    Call<JsonObject> reportPackage(@Header("Access-Token") String token,
                                   @Body RequestBody body
    );

    @Headers("{Content-Type:application/json}")
    @POST("package-rate/create")
    Call<JsonObject> commentPackage(@Header("Access-Token") String token,
                                    @Body RequestBody body);


    @GET("package-rate/view")
    Call<JsonObject> getCommentPackage(@Header("Access-Token") String token,
                                       @Query("package_uuid") String package_uuid
    );

    /**
     * max and count are primitive ints and are always sent, unlike the boxed paging values
     * elsewhere.
     */
    @GET("package-rate/timeline")
    Call<JsonObject> getPackageEvaluation(@Header("Access-Token") String token,
                                          @Query("package_uuid") String package_uuid,
                                          @Query("max") int max,
                                          @Query("expand") String expand,
                                          @Query("count") int count
    );

    @GET("coin/user")
    Call<JsonObject> getWalnutCounts(@Header("Access-Token") String token);

    @Headers("{Content-Type:application/json}")
    @POST("user/validate-phone")
    Call<JsonObject> getIfSignIn(@Body RequestBody info);

    @Headers("{Content-Type:application/json}")
    @POST("user/validate-captcha")
    Call<JsonObject> testVerificationCode(@Header("Access-Token") String token,
                                          @Body RequestBody body
    );

    @Headers("{Content-Type:application/json}")
    @POST("user/validate-captcha-login")
    Call<JsonObject> testLoginVeriCode(@Body RequestBody info);

    @Headers("{Content-Type:application/json}")
    @POST("user/phone-captcha")
    Call<JsonObject> postBindOrChangeVerificationCode(@Header("Access-Token") String token,
                                                      @Body RequestBody info
    );

    @Headers("{Content-Type:application/json}")
    @POST("user/phone-captcha-login")
    Call<JsonObject> postLoginOrSignInVerificationCode(@Body RequestBody info);

    @Headers("{Content-Type:application/json}")
    @POST("user/init-password")
    Call<JsonObject> initUserPasswordWithVCLogin(@Header("Access-Token") String token,
                                                 @Body RequestBody info
    );

    @Headers("{Content-Type:application/json}")
    @POST("user/phone-login")
    Call<JsonObject> phoneNumberPasswordLogin(@Body RequestBody info);

    @Headers("{Content-Type:application/json}")
    @POST("memory/quit-learn")
    Call<JsonObject> upQuitLearn(@Header("Access-Token") String token,
                                 @Body RequestBody body);

    @Headers("{Content-Type:application/json}")
    @POST("user/detail")
    Call<JsonObject> getUserDetail(@Header("Access-Token") String token,
                                   @Body RequestBody info);

    @Headers("{Content-Type:application/json}")
    @POST("user-option/record")
    Call<JsonObject> postUserPhoneModel(@Header("Access-Token") String token,
                                        @Body RequestBody body
    );

    /**
     * Sends no Access-Token, so this report can be posted without a user token.
     */
    @Headers("{Content-Type:application/json}")
    @POST("client-log/record")
    Call<JsonObject> upErrorInfo(@Body RequestBody body);

    @Headers("{Content-Type:application/json}")
    @POST("preference/save")
    Call<JsonObject> savePreference(@Header("Access-Token") String token,
                                    @Body RequestBody info
    );

    /**
     * os is a primitive int and is always sent. version is omitted from the URL when null.
     */
    @GET("app-version/get-version")
    Call<JsonObject> getAppUpDate(@Query("version") String version,
                                  @Query("os") int os
    );

    @Headers("{Content-Type:application/json}")
    @POST("user/social-login")
    Call<JsonObject> getSocialLogin(@Body RequestBody info);

    @GET("order/mix-index")
    Call<JsonObject> getOrderMixIndex(@Header("Access-Token") String token);

    /**
     * Returns the raw ResponseBody, so the caller reads the text itself and must close the body.
     */
    @GET("misc/vip-agreement")
    Call<ResponseBody> getAgreement();

    @GET("misc/vip-order-explain")
    Call<ResponseBody> getAgreementExpalin();

    @Headers("{Content-Type:application/json}")
    @POST("alipay/topic-sign")
    Call<JsonObject> buyTopicAllPackage(@Header("Access-Token") String token,
                                        @Body RequestBody info
    );

    @GET
    Call<ResponseBody> downloadBitmap(@Url String URL);

    @GET
    @Streaming
    Call<ResponseBody> downloadVideo(@Url String URL);

    @Headers("{Content-Type:application/json}")
    @POST("package/last-updated-at")
    Call<JsonObject> checkPackageUpdate(@Header("Access-Token") String token,
                                        @Body RequestBody info
    );

    @Headers("{Content-Type:application/json}")
    @POST("package/delete-with-relations-batch")
    Call<JsonObject> deleteShopPackage(@Header("Access-Token") String token,
                                       @Body RequestBody info
    );

    @Headers("{Content-Type:application/json}")
    @POST("shop/update-avaliable")
    Call<JsonObject> getUpdateAvaliable(@Header("Access-Token") String token,
                                        @Body RequestBody body
    );

    @Headers("{Content-Type:application/json}")
    @POST("weixin-pay/topic-sign")
    Call<JsonObject> buyTopicAllPackageByWeixin(@Header("Access-Token") String token,
                                                @Body RequestBody info
    );

    /**
     * Combines a package_uuid query parameter with a JSON body in a single POST.
     */
    @Headers("{Content-Type:application/json}")
    @POST("order/refund-cash")
    Call<JsonObject> packageRefund(@Header("Access-Token") String token,
                                   @Query("package_uuid") String package_uuid,
                                   @Body RequestBody body
    );

    /**
     * Converts the package-list response straight into BannerBean. getHotGson and getNewestGson do
     * the same for HotBean and NewestBean on the same endpoint.
     */
    @GET("topic/package-list")
    Call<BannerBean> getBannerGson(@Query("type") String type);


    @GET("topic/package-list")
    Call<HotBean> getHotGson(@Query("type") String type);


    /**
     * This overload adds expand. The single-argument getHotGson above requests the same endpoint
     * without it.
     */
    @GET("topic/package-list")
    Call<HotBean> getHotGson(@Query("type") String type,
                             @Query("expand") String info
    );

    @GET("topic/package-list")
    Call<NewestBean> getNewestGson(@Query("type") String type);

    /**
     * Typed as DownloadCard, so the converter maps the package/one response into that bean.
     * package_uuid or version is left out of the URL when null.
     */
    @GET("package/one")
    Call<DownloadCard> getCard(@Header("Access-Token") String token,
                               @Query("package_uuid") String package_uuid,
                               @Query("version") String version
    );

}
