/*
 * Copies downloaded card content into the local greenDAO store and builds the JSON request bodies
 * used to ask the server for cards. parseSelfCard overwrites the fields of local cards whose uuids
 * appear in the response, writes their HTML and detail text through TextReadWriteUtil, and saves
 * all changes in one transaction. createValue and createCardValue both produce a body shaped as
 * {"value":[{card_uuid, package_uuid, package_version_no}]}. Each version comes from
 * getPackageVersion, which reads the local package table.
 */
package com.dravinix.memory_butler.Utils;

import android.text.TextUtils;

import com.dravinix.memory_butler.Beans.DownSelfCardContentBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器下载卡片
 */
public class DownCardUtils {

    private static final String TAG = "DownCardUtils";
    private static PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    private static CardBeanDao cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
    /**
     * Status code that parseSelfCard returns whenever it completes.
     */
    private static final int DONE = 1;
    private static final int SUCCESS = 2;
    private static final int FAIL = 3;

    /**
     * 获取版本
     *
     * @param packageUuid
     * @return
     */
    public static int getPackageVersion(String packageUuid) {
        List<PackageBean> packageBeans = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Package_uuid.eq(packageUuid))
                .list();
        // An unknown package uuid yields version 0; if several rows match, the first row's version
        // is used.
        if (packageBeans.size() == 0) return 0;
        return packageBeans.get(0).getVersion_no();
    }

    /**
     * 解析卡片内容并更新本地已有的卡片
     *
     * @param response 解析返回的体数据
     */
    public static int parseSelfCard(String response) {
        // The response is parsed into DownSelfCardContentBean, and each data entry is matched to a
        // local card by its uuid.
        DownSelfCardContentBean downSelfCardContentBean = GsonUtil.parseJsonWithGson(response, DownSelfCardContentBean.class);
        List<CardBean> cardBeans = new ArrayList<>();
        for (DownSelfCardContentBean.DataEntity data : downSelfCardContentBean.getData()) {
            List<CardBean> cardBeansTemp = cardBeanDao.queryBuilder()
                    .where(CardBeanDao.Properties.Card_uuid.eq(data.getUuid()))
                    .list();
            // Entries with no local card are skipped, so this only updates cards already present
            // and never inserts new ones.
            if (cardBeansTemp.size() != 0) {
                CardBean cardBean = cardBeanDao.queryBuilder()
                        .where(CardBeanDao.Properties.Card_uuid.eq(data.getUuid()))
                        .list()
                        .get(0);
                cardBean.setTitle(data.getTitle());
                cardBean.setContent(data.getContent());
                cardBean.setRefer_url(data.getRefer_url());
                cardBean.setImage(data.getImage());
                cardBean.setAudio(data.getAudio());
                cardBean.setVideo(data.getVideo());
                cardBean.setVideo_preview(data.getVideo_preview());
                cardBean.setBack_image(data.getBack_image());
                cardBean.setBack_audio(data.getBack_audio());
                cardBean.setBack_video(data.getBack_video());
                cardBean.setBack_video_preview(data.getBack_video_preview());
                cardBean.setSequence(data.getSequence());
                // front_html and back_html store the card uuid rather than the HTML. The HTML
                // itself goes to TextReadWriteUtil.saveStringToSD along with that uuid, a kind
                // name and the package uuid.
                cardBean.setFront_html(cardBean.getCard_uuid());
                cardBean.setBack_html(cardBean.getCard_uuid());
                // Detail is saved only when the server sends a non-empty value; otherwise the card
                // keeps its existing detail field.
                if (!TextUtils.isEmpty(data.getDetail())) {
                    cardBean.setDetail(cardBean.getCard_uuid());
                    TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), data.getDetail(),
                            "detail", MyApplication.getContext(), cardBean.getPackage_uuid());
                }
                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), data.getFront_html(),
                        "front_html", MyApplication.getContext(), cardBean.getPackage_uuid());
                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), data.getBack_html(),
                        "back_html", MyApplication.getContext(), cardBean.getPackage_uuid());
                cardBeans.add(cardBean);
            }
        }
        // All matched cards are written in a single updateInTx call after the loop. With no
        // matches the list is empty.
        cardBeanDao.updateInTx(cardBeans);
        return DONE;
    }

    /**
     * 构建批量请求卡片内容的请求体
     *
     * @param cardBeans cardBeans
     */
    public static RequestBody createValue(List<CardBean> cardBeans) {
        JSONObject request = new JSONObject();
        JSONArray requestValue = new JSONArray();
        try {
            //处理 {"value":[{"package_uuid":"12345","card_uuid":"aa4bab14-ce3a-45f7-ae66-9d53f266e953"
            // ,"package_version_no":3}]}
            if (cardBeans.size() != 0) {
                for (int i = 0; i < cardBeans.size(); i++) {
                    CardBean cardBean = cardBeans.get(i);
                    JSONObject value = new JSONObject();
                    value.put("card_uuid", cardBean.getCard_uuid());
                    value.put("package_uuid", cardBean.getPackage_uuid());
                    // Each card runs its own package query to fill package_version_no.
                    value.put("package_version_no", getPackageVersion(cardBean.getPackage_uuid()));
                    // Putting the same JSONArray object again only replaces the key with the same
                    // reference, so the final JSON holds every card's entry.
                    request.put("value", requestValue);
                    requestValue.put(value);
                }
                request.put("value", requestValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryString = request.toString();
        // The body is sent as application/json. For two cards it reads {"value":[{...},{...}]}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                queryString);
        return body;
    }

    /**
     * 对卡片的请求
     */
    public static RequestBody createCardValue(CardBean cardBean) {
        // Builds the same body as createValue for a single card, so the value array holds one
        // entry.
        JSONObject request = new JSONObject();
        JSONArray requestValue = new JSONArray();
        try {
            //处理 {"value":[{"package_uuid":"12345","card_uuid":"aa4bab14-ce3a-45f7-ae66-9d53f266e953"
            // ,"package_version_no":3}]}
            JSONObject value = new JSONObject();
            value.put("card_uuid", cardBean.getCard_uuid());
            value.put("package_uuid", cardBean.getPackage_uuid());
            value.put("package_version_no", getPackageVersion(cardBean.getPackage_uuid()));
            request.put("value", requestValue);
            requestValue.put(value);
            request.put("value", requestValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String queryString = request.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), queryString);
        return body;
    }
}
