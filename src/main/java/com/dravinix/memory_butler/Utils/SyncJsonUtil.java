/*
 * Turns locally stored packages, cards, learning periods, groups and memory curves into JSON
 * request bodies for sync uploads. Each public static method takes beans and returns the text, and
 * the methods do not depend on each other. The six package methods fill the UpPackageBean entity
 * tree and serialize it with Gson. The others build org.json objects by hand under a top-level
 * "value" key. The only shared state is the DAOs read once at class load: packageEditValue and
 * packageDeleteValue query cardBeanDao for cards, and three card builders may read a card's detail
 * text from storage through TextReadWriteUtil. createCardLearnJson is the only method that returns
 * a map, pairing its JSON with the periods it included.
 */
package com.dravinix.memory_butler.Utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravinix.memory_butler.Beans.UpPackageBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个拼装json串的集中类
 */
public class SyncJsonUtil {

    /**
     * Each DAO is fetched once, in the static initializer, from the application's DAO session, so
     * the application object and its session must already exist when this class is first touched.
     * If the initializer throws, class initialization fails and every later use of the class fails
     * with it.
     */
    private static PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    /**
     * Queried by packageEditValue and packageDeleteValue to find, for each package, the stored
     * cards whose CardUpType equals 2.
     */
    private static CardBeanDao cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
    private static CardLearnPeriodDao cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();

    /**
     * 新建口袋的json
     *
     * @param packageBeans 口袋列表
     * @return 新建口袋的json串
     */
    public static String packageCrateValue(List<PackageBean> packageBeans) {

        // Every package in the list becomes one entry with action "create", in input order. An
        // empty list gives an envelope whose value list is empty, and a null list throws
        // NullPointerException at size(). Nothing is read from the database here.
        UpPackageBean upPackageBean = new UpPackageBean();
        List<UpPackageBean.ValueEntity> valueEntityList = new ArrayList<>();
        for (int i = 0; i < packageBeans.size(); i++) {
            PackageBean packageBean = packageBeans.get(i);

            //获取口袋的数据
            String package_uuid = packageBean.getPackage_uuid();
            String packageName = packageBean.getName();
            String about = packageBean.getAbout();
            String image = packageBean.getImage();

            //创建每个口袋对象的实例
            UpPackageBean.ValueEntity valueEntity = new UpPackageBean.ValueEntity();
            //创建口袋下卡片的实例
            List<UpPackageBean.ValueEntity.CardsEntity> cardsEntityList = new ArrayList<>();
            //创建 uuid 和 clientid 口袋对象的实例
            UpPackageBean.ValueEntity.IdEntity idEntity = new UpPackageBean.ValueEntity.IdEntity();
            // The package is identified by its local package_uuid as client_id, with uuid left
            // null. A default Gson instance drops null fields, so no uuid key appears for it in
            // the output.
            idEntity.setUuid(null);
            idEntity.setClient_id(package_uuid);
            //创建口袋对象的属性实例
            UpPackageBean.ValueEntity.AttrsEntity attrsEntity = new UpPackageBean.ValueEntity.AttrsEntity();
            attrsEntity.setName(packageName);
            attrsEntity.setAbout(about);
            attrsEntity.setImage(image);
            //设置装配实例
            valueEntity.setAction("create");
            valueEntity.setId(idEntity);
            valueEntity.setAttrs(attrsEntity);
            // The card list is always empty here but is still attached, so the serialized entry
            // carries an empty array for cards rather than no key at all.
            valueEntity.setCards(cardsEntityList);
            //将创建好的口袋对象添加到列表中
            valueEntityList.add(valueEntity);
        }
        //将数据实体类封装入口袋对象打包的实例中
        upPackageBean.setValue(valueEntityList);
        //返还当前上传口袋操作的Json串
        String upPackage = new Gson().toJson(upPackageBean);
        // Example: two packages give a value list of two create entries, each with an empty card
        // array and the package's name, about and image as attrs.
        return upPackage;
    }

    /**
     * 修改口袋
     *
     * @param packageBeans 口袋列表
     * @return 修改口袋的json串
     */
    public static String packageEditValue(List<PackageBean> packageBeans) {

        // Unlike packageCrateValue, each package entry here also pulls cards from the database.
        // The result therefore depends on the CardUpType values stored at call time, not only on
        // the beans passed in.
        UpPackageBean upPackageBean = new UpPackageBean();
        List<UpPackageBean.ValueEntity> valueEntityList = new ArrayList<>();
        for (int i = 0; i < packageBeans.size(); i++) {
            PackageBean packageBean = packageBeans.get(i);
            //获取口袋的数据
            String package_uuid = packageBean.getPackage_uuid();
            String packageName = packageBean.getName();
            String about = packageBean.getAbout();
            String image = packageBean.getImage();

            //创建每个口袋对象的实例
            UpPackageBean.ValueEntity valueEntity = new UpPackageBean.ValueEntity();
            //查出口袋下 CardUpType=2 的卡片
            List<CardBean> cardBeans = cardBeanDao.queryBuilder().
                    where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).
                    where(CardBeanDao.Properties.CardUpType.eq(2)).list();
            //创建口袋下卡片的实例
            List<UpPackageBean.ValueEntity.CardsEntity> cardsEntityList = new ArrayList<>();
            // The two where calls on the query builder are combined, so only cards of this package
            // with CardUpType 2 are listed. A package with none still gets an entry, with an empty
            // card array.
            for (int j = 0; j < cardBeans.size(); j++) {
                CardBean cardBean = cardBeans.get(j);
                String card_uuid = cardBean.getCard_uuid();
                String title = cardBean.getTitle();
                String content = cardBean.getContent();
                String cardImage = cardBean.getImage();
                String back_image = cardBean.getBack_image();
                // detail stays null unless the card's stored detail field is non-empty. Only then
                // is the text read through TextReadWriteUtil, using the card uuid, the name
                // "detail" and the card's own package uuid. A null detail is left out of the Gson
                // output.
                String detail = null;
                if (!TextUtils.isEmpty(cardBean.getDetail())) {
                    detail = TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(), "detail", MyApplication.getContext(), cardBean.getPackage_uuid());
                }
                String refer_url = cardBean.getRefer_url();

                //包装卡片的实例
                UpPackageBean.ValueEntity.CardsEntity cardsEntity = new UpPackageBean.ValueEntity.CardsEntity();
                //创建 uuid 和 clientid 卡片对象的实例
                UpPackageBean.ValueEntity.CardsEntity.IdEntity idcardsEntity = new UpPackageBean.ValueEntity.CardsEntity.IdEntity();
                idcardsEntity.setUuid(null);
                // Each card here goes with action "update" but is identified by client_id only,
                // while its package below is identified by uuid.
                idcardsEntity.setClient_id(card_uuid);
                //创建卡片属性的实例
                UpPackageBean.ValueEntity.CardsEntity.AttrsEntity attrscardsEntity = new UpPackageBean.ValueEntity.CardsEntity.AttrsEntity();
                attrscardsEntity.setTitle(title);
                attrscardsEntity.setContent(content);
                attrscardsEntity.setImage(cardImage);
                attrscardsEntity.setBack_image(back_image);
                attrscardsEntity.setDetail(detail);
                attrscardsEntity.setRefer_url(refer_url);
                //设置装配实例
                cardsEntity.setAction("update");
                cardsEntity.setId(idcardsEntity);
                cardsEntity.setAttrs(attrscardsEntity);
                //将创建好的卡片对象添加到列表中
                cardsEntityList.add(cardsEntity);
            }

            //创建 uuid 和 clientid 口袋对象的实例
            UpPackageBean.ValueEntity.IdEntity idEntity = new UpPackageBean.ValueEntity.IdEntity();
            //有服务器端uuid的口袋需要上传它
            idEntity.setUuid(package_uuid);
            // The roles swap relative to packageCrateValue: package_uuid goes into uuid and
            // client_id is null, so the package is named by uuid in this entry.
            idEntity.setClient_id(null);
            //创建口袋对象的属性实例
            UpPackageBean.ValueEntity.AttrsEntity attrsEntity = new UpPackageBean.ValueEntity.AttrsEntity();
            attrsEntity.setName(packageName);
            attrsEntity.setAbout(about);
            attrsEntity.setImage(image);
            //设置装配实例
            valueEntity.setAction("update");
            valueEntity.setId(idEntity);
            valueEntity.setAttrs(attrsEntity);
            valueEntity.setCards(cardsEntityList);
            //把当前口袋对象装回到列表中
            valueEntityList.add(valueEntity);
        }
        //将数据实体类封装入口袋对象打包的实例中
        upPackageBean.setValue(valueEntityList);
        //返还当前上传口袋操作的Json串
        String upPackage = new Gson().toJson(upPackageBean);
        // Cards are read from the database while this runs, so the string reflects the CardUpType
        // state at that moment.
        return upPackage;
    }

    /**
     * 口袋离线删除
     *
     * @param packageBeans 口袋列表
     * @return 删除口袋的json串
     */
    public static String packageDeleteValue(List<PackageBean> packageBeans) {

        // Builds delete entries shaped like those of packageEditValue. The same CardUpType 2 query
        // supplies each package's cards, and both the package and its cards carry action "delete".
        UpPackageBean upPackageBean = new UpPackageBean();
        List<UpPackageBean.ValueEntity> valueEntityList = new ArrayList<>();
        for (int i = 0; i < packageBeans.size(); i++) {
            PackageBean packageBean = packageBeans.get(i);

            //获取口袋的数据
            String package_uuid = packageBean.getPackage_uuid();
            String packageName = packageBean.getName();
            String about = packageBean.getAbout();
            String image = packageBean.getImage();

            //创建每个口袋对象的实例
            UpPackageBean.ValueEntity valueEntity = new UpPackageBean.ValueEntity();
            //查出口袋下 CardUpType=2 的卡片
            List<CardBean> cardBeans = cardBeanDao.queryBuilder().
                    where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).
                    where(CardBeanDao.Properties.CardUpType.eq(2)).list();
            //创建口袋下卡片的实例
            List<UpPackageBean.ValueEntity.CardsEntity> cardsEntityList = new ArrayList<>();
            // Cards here carry title, content and both images but no detail or refer_url, so this
            // builder never reads detail text from storage.
            for (int j = 0; j < cardBeans.size(); j++) {
                CardBean cardBean = cardBeans.get(j);
                String card_uuid = cardBean.getCard_uuid();
                String title = cardBean.getTitle();
                String content = cardBean.getContent();
                String cardImage = cardBean.getImage();
                String back_image = cardBean.getBack_image();

                //包装卡片的实例
                UpPackageBean.ValueEntity.CardsEntity cardsEntity = new UpPackageBean.ValueEntity.CardsEntity();
                //创建 uuid 和 clientid 卡片对象的实例
                UpPackageBean.ValueEntity.CardsEntity.IdEntity idcardsEntity = new UpPackageBean.ValueEntity.CardsEntity.IdEntity();
                //新添加的卡片需要先上传Clientid,不需要检测uuid
                idcardsEntity.setUuid(null);
                idcardsEntity.setClient_id(card_uuid);
                //创建卡片属性的实例
                UpPackageBean.ValueEntity.CardsEntity.AttrsEntity attrscardsEntity = new UpPackageBean.ValueEntity.CardsEntity.AttrsEntity();
                attrscardsEntity.setTitle(title);
                attrscardsEntity.setContent(content);
                attrscardsEntity.setImage(cardImage);
                attrscardsEntity.setBack_image(back_image);
                //设置装配实例
                cardsEntity.setAction("delete");
                cardsEntity.setId(idcardsEntity);
                cardsEntity.setAttrs(attrscardsEntity);
                //将创建好的卡片对象添加到列表中
                cardsEntityList.add(cardsEntity);
            }
            //创建 uuid 和 clientid 口袋对象的实例
            UpPackageBean.ValueEntity.IdEntity idEntity = new UpPackageBean.ValueEntity.IdEntity();
            //有服务器端uuid的口袋需要上传它
            idEntity.setUuid(package_uuid);
            idEntity.setClient_id(null);
            //创建口袋对象的属性实例
            UpPackageBean.ValueEntity.AttrsEntity attrsEntity = new UpPackageBean.ValueEntity.AttrsEntity();
            // The package's attributes are still copied from the bean and sent alongside the
            // delete action.
            attrsEntity.setName(packageName);
            attrsEntity.setAbout(about);
            attrsEntity.setImage(image);
            //设置装配实例
            valueEntity.setAction("delete");
            valueEntity.setId(idEntity);
            valueEntity.setAttrs(attrsEntity);
            valueEntity.setCards(cardsEntityList);
            //把当前口袋对象装回到列表中
            valueEntityList.add(valueEntity);
        }
        //将数据实体类封装入口袋对象打包的实例中
        upPackageBean.setValue(valueEntityList);
        //返还当前上传口袋操作的Json串
        String upPackage = new Gson().toJson(upPackageBean);
        // Each package in the input yields one delete entry, even when its card query finds
        // nothing.
        return upPackage;
    }

    /**
     * 口袋只包含新建的卡片
     *
     * @param packageBean 口袋
     * @param cardBeans   新建的卡片
     * @return 口袋卡片的json串
     */
    public static String packageOnlyCardsCreateValue(PackageBean packageBean, List<CardBean> cardBeans) {

        // Builds exactly one package entry with action "only-cards" around the caller's cards,
        // each marked "create". Unlike packageEditValue, the cards come from the argument, not
        // from a query. An empty card list still yields the single package entry with an empty
        // card array.
        UpPackageBean upPackageBean = new UpPackageBean();
        List<UpPackageBean.ValueEntity> valueEntityList = new ArrayList<>();

        //获取口袋的数据
        String package_uuid = packageBean.getPackage_uuid();
        String packageName = packageBean.getName();
        String about = packageBean.getAbout();
        String image = packageBean.getImage();

        //创建每个口袋对象的实例
        UpPackageBean.ValueEntity valueEntity = new UpPackageBean.ValueEntity();
        //创建口袋下卡片的实例
        List<UpPackageBean.ValueEntity.CardsEntity> cardsEntityList = new ArrayList<>();
        for (int j = 0; j < cardBeans.size(); j++) {
            CardBean cardBean = cardBeans.get(j);
            String card_uuid = cardBean.getCard_uuid();
            String title = cardBean.getTitle();
            String content = cardBean.getContent();
            String cardImage = cardBean.getImage();
            String back_image = cardBean.getBack_image();
            String detail = null;
            if (!TextUtils.isEmpty(cardBean.getDetail())) {
                // As in packageEditValue, storage is read only when getDetail() is non-empty. The
                // card's package uuid, not the packageBean argument's, is passed to the read, so
                // the two can differ if the list holds a card of another package.
                detail = TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(), "detail", MyApplication.getContext(), cardBean.getPackage_uuid());
            }
            String refer_url = cardBean.getRefer_url();

            //包装卡片的实例
            UpPackageBean.ValueEntity.CardsEntity cardsEntity = new UpPackageBean.ValueEntity.CardsEntity();
            //创建 uuid 和 clientid 卡片对象的实例
            UpPackageBean.ValueEntity.CardsEntity.IdEntity idcardsEntity = new UpPackageBean.ValueEntity.CardsEntity.IdEntity();
            idcardsEntity.setUuid(null);
            // These cards go by client_id with uuid null, while the enclosing package below goes
            // by uuid.
            idcardsEntity.setClient_id(card_uuid);
            //创建卡片属性的实例
            UpPackageBean.ValueEntity.CardsEntity.AttrsEntity attrscardsEntity = new UpPackageBean.ValueEntity.CardsEntity.AttrsEntity();
            attrscardsEntity.setTitle(title);
            attrscardsEntity.setContent(content);
            attrscardsEntity.setImage(cardImage);
            attrscardsEntity.setBack_image(back_image);
            attrscardsEntity.setDetail(detail);
            attrscardsEntity.setRefer_url(refer_url);
            //设置装配实例
            cardsEntity.setAction("create");
            cardsEntity.setId(idcardsEntity);
            cardsEntity.setAttrs(attrscardsEntity);
            //将创建好的卡片对象添加到列表中
            cardsEntityList.add(cardsEntity);
        }

        //创建 uuid 和 clientid 口袋对象的实例
        UpPackageBean.ValueEntity.IdEntity idEntity = new UpPackageBean.ValueEntity.IdEntity();
        //有服务器端uuid的口袋需要上传它
        idEntity.setUuid(package_uuid);
        idEntity.setClient_id(null);
        //创建口袋对象的属性实例
        UpPackageBean.ValueEntity.AttrsEntity attrsEntity = new UpPackageBean.ValueEntity.AttrsEntity();
        attrsEntity.setName(packageName);
        attrsEntity.setAbout(about);
        attrsEntity.setImage(image);
        //设置装配实例
        valueEntity.setAction("only-cards");
        // The package-level action is "only-cards" in all three only-cards builders. The create,
        // update or delete intent sits only on each card entry.
        valueEntity.setId(idEntity);
        valueEntity.setAttrs(attrsEntity);
        valueEntity.setCards(cardsEntityList);
        //把当前口袋对象装回到列表中
        valueEntityList.add(valueEntity);
        //将数据实体类封装入口袋对象打包的实例中
        upPackageBean.setValue(valueEntityList);
        //返还当前上传口袋操作的Json串
        String upPackage = new Gson().toJson(upPackageBean);
        // One call always yields a value list of exactly one package entry.
        return upPackage;
    }

    /**
     * 口袋只包含修改的卡片
     *
     * @param packageBean 口袋
     * @param cardBeans   修改的卡片
     * @return 口袋卡片的json串
     */
    public static String packageOnlyCardsUpdateValue(PackageBean packageBean, List<CardBean> cardBeans) {

        // Same shape as packageOnlyCardsCreateValue, but each card is identified by its uuid and
        // marked "update", and empty image values are normalized as below.
        UpPackageBean upPackageBean = new UpPackageBean();
        List<UpPackageBean.ValueEntity> valueEntityList = new ArrayList<>();

        //获取口袋的数据
        String package_uuid = packageBean.getPackage_uuid();
        String packageName = packageBean.getName();
        String about = packageBean.getAbout();
        String image = packageBean.getImage();

        //创建每个口袋对象的实例
        UpPackageBean.ValueEntity valueEntity = new UpPackageBean.ValueEntity();
        //创建口袋下卡片的实例
        List<UpPackageBean.ValueEntity.CardsEntity> cardsEntityList = new ArrayList<>();
        for (int j = 0; j < cardBeans.size(); j++) {
            CardBean cardBean = cardBeans.get(j);
            String card_uuid = cardBean.getCard_uuid();
            String title = cardBean.getTitle();
            String content = cardBean.getContent();
            String cardImage = cardBean.getImage();
            String back_image = cardBean.getBack_image();
            String detail = null;
            if (!TextUtils.isEmpty(cardBean.getDetail())) {
                detail = TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(), "detail", MyApplication.getContext(), cardBean.getPackage_uuid());
            }
            String refer_url = cardBean.getRefer_url();

            //包装卡片的实例
            UpPackageBean.ValueEntity.CardsEntity cardsEntity = new UpPackageBean.ValueEntity.CardsEntity();
            //创建 uuid 和 clientid 卡片对象的实例
            UpPackageBean.ValueEntity.CardsEntity.IdEntity idcardsEntity = new UpPackageBean.ValueEntity.CardsEntity.IdEntity();

            //有服务器端uuid的卡片需要上传它
            idcardsEntity.setUuid(card_uuid);
            // The card's card_uuid is sent as its uuid, with client_id null.
            idcardsEntity.setClient_id(null);
            //创建卡片属性的实例
            UpPackageBean.ValueEntity.CardsEntity.AttrsEntity attrscardsEntity = new UpPackageBean.ValueEntity.CardsEntity.AttrsEntity();
            attrscardsEntity.setTitle(title);
            attrscardsEntity.setContent(content);
            // TextUtils.isEmpty is true for both null and "", so a missing image is sent as an
            // empty string. A default Gson would drop a null field, so this keeps the image
            // attribute present in the update. For example, getImage() returning null yields an
            // image of "" rather than no key.
            if (TextUtils.isEmpty(cardImage)) {
                attrscardsEntity.setImage("");
            } else {
                attrscardsEntity.setImage(cardImage);
            }
            // back_image follows the same rule: null or empty becomes "", and any other value
            // passes through unchanged.
            if (TextUtils.isEmpty(back_image)) {
                attrscardsEntity.setBack_image("");
            } else {
                attrscardsEntity.setBack_image(back_image);
            }
            // detail and refer_url get no such normalization, so a null value here is still
            // omitted from the output.
            attrscardsEntity.setDetail(detail);
            attrscardsEntity.setRefer_url(refer_url);
            //设置装配实例
            cardsEntity.setAction("update");
            cardsEntity.setId(idcardsEntity);
            cardsEntity.setAttrs(attrscardsEntity);
            //将创建好的卡片对象添加到列表中
            cardsEntityList.add(cardsEntity);
        }

        //创建 uuid 和 clientid 口袋对象的实例
        UpPackageBean.ValueEntity.IdEntity idEntity = new UpPackageBean.ValueEntity.IdEntity();
        //有服务器端uuid的口袋需要上传它
        idEntity.setUuid(package_uuid);
        idEntity.setClient_id(null);
        //创建口袋对象的属性实例
        UpPackageBean.ValueEntity.AttrsEntity attrsEntity = new UpPackageBean.ValueEntity.AttrsEntity();
        attrsEntity.setName(packageName);
        attrsEntity.setAbout(about);
        attrsEntity.setImage(image);
        //设置装配实例
        valueEntity.setAction("only-cards");
        valueEntity.setId(idEntity);
        valueEntity.setAttrs(attrsEntity);
        valueEntity.setCards(cardsEntityList);
        //把当前口袋对象装回到列表中
        valueEntityList.add(valueEntity);
        //将数据实体类封装入口袋对象打包的实例中
        upPackageBean.setValue(valueEntityList);
        //返还当前上传口袋操作的Json串
        String upPackage = new Gson().toJson(upPackageBean);
        return upPackage;
    }

    /**
     * 口袋只包含删除的卡片
     *
     * @param packageBean 口袋
     * @param cardBeans   删除的卡片
     * @return 口袋卡片的json串
     */
    public static String packageOnlyCardsDeleteValue(PackageBean packageBean, List<CardBean> cardBeans) {

        // Builds one "only-cards" package entry whose cards are all marked "delete" and identified
        // by uuid. Only title, content and the two images are copied, so no detail is read from
        // storage.
        UpPackageBean upPackageBean = new UpPackageBean();
        List<UpPackageBean.ValueEntity> valueEntityList = new ArrayList<>();

        //获取口袋的数据
        String package_uuid = packageBean.getPackage_uuid();
        String packageName = packageBean.getName();
        String about = packageBean.getAbout();
        String image = packageBean.getImage();

        //创建每个口袋对象的实例
        UpPackageBean.ValueEntity valueEntity = new UpPackageBean.ValueEntity();
        //创建口袋下卡片的实例
        List<UpPackageBean.ValueEntity.CardsEntity> cardsEntityList = new ArrayList<>();
        for (int j = 0; j < cardBeans.size(); j++) {
            CardBean cardBean = cardBeans.get(j);
            String card_uuid = cardBean.getCard_uuid();
            String title = cardBean.getTitle();
            String content = cardBean.getContent();
            String cardImage = cardBean.getImage();
            String back_image = cardBean.getBack_image();

            //包装卡片的实例
            UpPackageBean.ValueEntity.CardsEntity cardsEntity = new UpPackageBean.ValueEntity.CardsEntity();
            //创建 uuid 和 clientid 卡片对象的实例
            UpPackageBean.ValueEntity.CardsEntity.IdEntity idcardsEntity = new UpPackageBean.ValueEntity.CardsEntity.IdEntity();
            //有服务器端uuid的卡片需要上传它
            idcardsEntity.setUuid(card_uuid);
            idcardsEntity.setClient_id(null);
            //创建卡片属性的实例
            UpPackageBean.ValueEntity.CardsEntity.AttrsEntity attrscardsEntity = new UpPackageBean.ValueEntity.CardsEntity.AttrsEntity();
            attrscardsEntity.setTitle(title);
            attrscardsEntity.setContent(content);
            // Image values are copied as they are here, null included, so unlike
            // packageOnlyCardsUpdateValue a null image is simply omitted.
            attrscardsEntity.setImage(cardImage);
            attrscardsEntity.setBack_image(back_image);
            //设置装配实例

            cardsEntity.setAction("delete");

            cardsEntity.setId(idcardsEntity);
            cardsEntity.setAttrs(attrscardsEntity);
            //将创建好的卡片对象添加到列表中
            cardsEntityList.add(cardsEntity);
        }

        //创建 uuid 和 clientid 口袋对象的实例
        UpPackageBean.ValueEntity.IdEntity idEntity = new UpPackageBean.ValueEntity.IdEntity();
        //有服务器端uuid的口袋需要上传它
        idEntity.setUuid(package_uuid);
        idEntity.setClient_id(null);
        //创建口袋对象的属性实例
        UpPackageBean.ValueEntity.AttrsEntity attrsEntity = new UpPackageBean.ValueEntity.AttrsEntity();
        attrsEntity.setName(packageName);
        attrsEntity.setAbout(about);
        attrsEntity.setImage(image);
        //设置装配实例
        valueEntity.setAction("only-cards");
        valueEntity.setId(idEntity);
        valueEntity.setAttrs(attrsEntity);
        valueEntity.setCards(cardsEntityList);
        //把当前口袋对象装回到列表中
        valueEntityList.add(valueEntity);
        //将数据实体类封装入口袋对象打包的实例中
        upPackageBean.setValue(valueEntityList);
        //返还当前上传口袋操作的Json串
        String upPackage = new Gson().toJson(upPackageBean);
        return upPackage;
    }

    /**
     * 更新卡片时创建Json和创建更新列表
     *
     * @param cardLearnPeriodList 待添加的卡片学习期
     * @return 卡片更新的json和列表
     */
    public static Map<String, Object> createCardLearnJson(List<CardLearnPeriod> cardLearnPeriodList) {

        // upCardLearnList ends up holding exactly the periods that passed the prefix filter, in
        // input order, and is returned together with the JSON.
        List<CardLearnPeriod> upCardLearnList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        JSONObject valueObject = new JSONObject();
        // value is returned as null, not as an empty JSON string, when no period passes the
        // filter.
        String value = null;
        for (int i = 0; i < cardLearnPeriodList.size(); i++) {
            CardLearnPeriod cardLearnPeriod = cardLearnPeriodList.get(i);
            String upDatacard_uuid = cardLearnPeriodList.get(i).getCard_uuid();

            //只处理以 c 开头的 card_uuid
            String c = upDatacard_uuid.substring(0, 1);
            // Only periods whose card_uuid starts with "c" are included. For an empty uuid,
            // substring(0, 1) throws StringIndexOutOfBoundsException, and a null uuid throws
            // NullPointerException. The JSONException handlers catch neither.
            if (c.equals("c")) {

                try {
                    //得到所有的信息
                    JSONObject itemObject = new JSONObject();
                    String package_uuid = cardLearnPeriod.getPackage_uuid();
                    String card_uuid = cardLearnPeriod.getCard_uuid();
                    // period_id and finished_at are written as long values. The Integer fields
                    // below are boxed, and Android's JSONObject.put removes the key instead of
                    // storing it when the value is null. So a null finished_period, for instance,
                    // leaves that key out of the item.
                    long period_id = cardLearnPeriod.getPeriod_id();
                    long finished_at = cardLearnPeriod.getFinish_at();
                    String review_actions = cardLearnPeriod.getReview_action();
                    Integer finished_period = cardLearnPeriod.getFinish_period();
                    Integer package_learn_times = cardLearnPeriod.getPackage_learn_times();
                    Integer package_version_no = cardLearnPeriod.getPackage_version_no();
                    Integer is_finished = cardLearnPeriod.getIs_finished();
                    Integer add_way = cardLearnPeriod.getAdd_way();
                    //拼装数据
                    itemObject.put("package_uuid", package_uuid);
                    itemObject.put("card_uuid", card_uuid);
                    itemObject.put("period_id", period_id);
                    itemObject.put("finished_at", finished_at);
                    itemObject.put("review_actions", review_actions);
                    itemObject.put("finished_period", finished_period);
                    itemObject.put("package_learn_times", package_learn_times);
                    itemObject.put("package_version_no", package_version_no);
                    itemObject.put("is_finished", is_finished);
                    itemObject.put("add_way", add_way);
                    //装入valueObject
                    valueObject.put(String.valueOf(i), itemObject);

                } catch (JSONException e) {
                    // A failure while building one item is only printed; the loop carries on with
                    // the next period.
                    e.printStackTrace();
                }
                //待上传的列表
                upCardLearnList.add(cardLearnPeriod);
            }
        }

        try {
            //有待上传的数据时才生成json
            if (valueObject.length() != 0) {
                jsonObject.put("value", valueObject);
                value = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> upDateCardLearnMap = new HashMap<>();
        // The map always has both keys: "jsonString" holds the JSON text or null, and "list" holds
        // the filtered periods. Readers must cast these Object values back to String and to
        // List<CardLearnPeriod>.
        upDateCardLearnMap.put("jsonString", value);
        upDateCardLearnMap.put("list", upCardLearnList);
        return upDateCardLearnMap;
    }

    /**
     * 简化完成或拉到就绪池填充Json
     *
     * @param cardLearnPeriods 待简化完成或拉到就绪池的卡片完成期
     * @return json
     */
    public static String createCardQuiteJson(List<CardLearnPeriod> cardLearnPeriods) {

        // Produces {"value":[...]} with one object holding only card_uuid per period, in input
        // order. An empty list gives {"value":[]}, and duplicate cards are kept as separate array
        // items.
        JSONObject jsonObject = new JSONObject();
        JSONArray valueArray = new JSONArray();
        try {
            for (CardLearnPeriod learnPeriod : cardLearnPeriods) {
                JSONObject valueObject = new JSONObject();
                String upDatacard_uuid = learnPeriod.getCard_uuid();
                valueObject.put("card_uuid", upDatacard_uuid);
                valueArray.put(valueObject);
            }
            // If any put in the loop throws, control skips this line and the method returns "{}"
            // with no value key, not a partial array.
            jsonObject.put("value", valueArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 卡片加入离线忽略Json拼接
     *
     * @param cardLearnPeriods 离线忽略的卡片
     * @return json
     */
    public static String createCardIgnoreJson(List<CardLearnPeriod> cardLearnPeriods) {

        // Each ignored card becomes an array item carrying action "ignore" plus its card and
        // package uuids. Array order follows the input, and duplicates are kept.
        JSONObject jsonObject = new JSONObject();
        JSONArray valueArray = new JSONArray();
        try {
            for (CardLearnPeriod learnPeriod : cardLearnPeriods) {
                JSONObject valueObject = new JSONObject();
                valueObject.put("action", "ignore");
                valueObject.put("card_uuid", learnPeriod.getCard_uuid());
                valueObject.put("package_uuid", learnPeriod.getPackage_uuid());
                valueArray.put(valueObject);
            }
            jsonObject.put("value", valueArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 离线忽略卡片恢复Json拼接
     *
     * @param cardLearnPeriods 离线恢复忽略的卡片
     * @return json
     */
    public static String createCardUnIgnoreJson(List<CardLearnPeriod> cardLearnPeriods) {

        // Same item shape as createCardIgnoreJson, differing only in the action value "unignore".
        JSONObject jsonObject = new JSONObject();
        JSONArray valueArray = new JSONArray();
        try {
            for (CardLearnPeriod learnPeriod : cardLearnPeriods) {
                JSONObject valueObject = new JSONObject();
                valueObject.put("action", "unignore");
                valueObject.put("card_uuid", learnPeriod.getCard_uuid());
                valueObject.put("package_uuid", learnPeriod.getPackage_uuid());
                valueArray.put(valueObject);
            }
            jsonObject.put("value", valueArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 创建卡片被分组的cardbean
     *
     * @param cardBeans 被修改的cardbean
     * @return json
     */
    public static String createCardAddGroup(List<CardBean> cardBeans) {
        // Unlike the array-based builders above, items go into an object keyed by card_uuid, so
        // beans with the same card_uuid collapse into one entry and the later one wins. For cards
        // A, B, A the result has keys A and B, and A holds the group_id of the last A.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonItem = new JSONObject();
        try {
            for (CardBean cardBean : cardBeans) {
                JSONObject itemObject = new JSONObject();
                itemObject.put("card_uuid", cardBean.getCard_uuid());
                // group_id is copied from getCard_group_id() as it is. If that value is null,
                // Android's JSONObject.put drops the key and leaves only card_uuid in the item.
                itemObject.put("group_id", cardBean.getCard_group_id());
                jsonItem.put(cardBean.getCard_uuid(), itemObject);
            }
            jsonObject.put("value", jsonItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 修改卡片归属
     *
     * @param cardBeans 修改的卡片
     * @return json
     */
    public static String createCardChangeGroup(List<CardBean> cardBeans) {
        // Same keyed-by-card_uuid layout as createCardAddGroup, with package_uuid added to each
        // item, so duplicate card uuids likewise keep only the last card.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonItem = new JSONObject();
        try {
            for (CardBean cardBean : cardBeans) {
                JSONObject itemObject = new JSONObject();
                itemObject.put("package_uuid", cardBean.getPackage_uuid());
                itemObject.put("card_uuid", cardBean.getCard_uuid());
                itemObject.put("group_id", cardBean.getCard_group_id());
                jsonItem.put(cardBean.getCard_uuid(), itemObject);
            }
            jsonObject.put("value", jsonItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 删除分组时，创建Json
     *
     * @param cardBeans 修改的卡片
     * @return json
     */
    public static String createCardDeleteGroup(List<CardBean> cardBeans) {
        // Each item holds only card_uuid, keyed by that same uuid; no group id is sent.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonItem = new JSONObject();
        try {
            for (CardBean cardBean : cardBeans) {
                JSONObject itemObject = new JSONObject();
                itemObject.put("card_uuid", cardBean.getCard_uuid());
                jsonItem.put(cardBean.getCard_uuid(), itemObject);
            }
            jsonObject.put("value", jsonItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 修改卡片所在离线口袋
     *
     * @param cardBeans 修改的卡片
     * @return json
     */
    public static String createCardChangePackageJson(List<CardBean> cardBeans) {
        // Uses an array rather than a keyed object, so duplicate cards produce separate items.
        // Each item pairs the card uuid with the package uuid currently stored on the bean.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonItem = new JSONArray();
        try {
            for (CardBean cardBean : cardBeans) {
                JSONObject itemObject = new JSONObject();
                itemObject.put("card_uuid", cardBean.getCard_uuid());
                itemObject.put("package_uuid", cardBean.getPackage_uuid());
                jsonItem.put(itemObject);
            }
            jsonObject.put("value", jsonItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 删除分享口袋
     *
     * @param packageBeans 待删除的口袋
     * @return json
     */
    public static String createPackageShopDeleteJson(List<PackageBean> packageBeans) {
        // Each package uuid is both key and value inside "value": packages p1 and p2 give
        // {"value":{"p1":"p1","p2":"p2"}}. Repeated uuids collapse to one key.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonItem = new JSONObject();
        try {
            for (PackageBean packageBean : packageBeans) {
                jsonItem.put(packageBean.getPackage_uuid(), packageBean.getPackage_uuid());
            }
            jsonObject.put("value", jsonItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 启用停用口袋
     *
     * @param packageBeans 待更新的
     * @return json
     */
    public static String createPackageStatusJson(List<PackageBean> packageBeans) {
        // The action field carries getStatus() directly, so whatever status the bean holds is the
        // action sent for that package. Items are keyed by package_uuid, and the later bean wins
        // on duplicates.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonItem = new JSONObject();

        try {
            for (PackageBean packageBean : packageBeans) {
                JSONObject itemObject = new JSONObject();
                itemObject.put("action", packageBean.getStatus());
                itemObject.put("package_uuid", packageBean.getPackage_uuid());
                jsonItem.put(packageBean.getPackage_uuid(), itemObject);
            }
            jsonObject.put("value", jsonItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 口袋参数变更
     *
     * @param packageBeans 待更新的
     * @return json
     */
    public static String createPackageSettingJson(List<PackageBean> packageBeans) {
        // Builds one settings object per package, keyed by package_uuid. Two field names differ
        // from their getters: getIncrement_order() is sent as increase_order and
        // getPackage_period_id() as period_id.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonItem = new JSONObject();
        try {
            for (PackageBean packageBean : packageBeans) {
                JSONObject itemObject = new JSONObject();
                itemObject.put("auto_increase", packageBean.getAuto_increase());
                // An increment of 0 is replaced by 5 before sending, so a package whose increment
                // is still 0 reports 5. Any other value, negative included, is sent unchanged.
                if (packageBean.getIncrement() == 0) {
                    itemObject.put("increment", 5);
                } else {
                    itemObject.put("increment", packageBean.getIncrement());
                }
                itemObject.put("increase_order", packageBean.getIncrement_order());
                itemObject.put("inversion", packageBean.getInversion());
                itemObject.put("period_id", packageBean.getPackage_period_id());
                jsonItem.put(packageBean.getPackage_uuid(), itemObject);
            }
            jsonObject.put("value", jsonItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //===================================================
    //  分组接口部分
    //===================================================

    /**
     * 添加分组
     *
     * @param groupBeans 新添加的分组列表
     * @return json
     */
    public static String createGroupJson(List<GroupBean> groupBeans) {
        // Each new group becomes a "create" entry with only attrs and no id object. It is keyed by
        // the group id turned into text by String.valueOf, so groups sharing an id overwrite each
        // other.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            for (GroupBean groupBean : groupBeans) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("action", "create");
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("title", groupBean.getTitle());
                // created_at comes from getCreate_at(), and rank is sent with the group, so its
                // ordering is part of the create.
                jsonObject3.put("created_at", groupBean.getCreate_at());
                jsonObject3.put("package_uuid", groupBean.getPackage_uuid());
                jsonObject3.put("rank", groupBean.getRank());
                jsonObject2.put("attrs", jsonObject3);
                jsonObject1.put(String.valueOf(groupBean.getGroup_id()), jsonObject2);
            }
            // The keyed map is wrapped under "value"; an empty group list gives {"value":{}}.
            jsonObject.put("value", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 编辑分组
     *
     * @param groupBeans 待编辑的分组列表
     * @return json
     */
    public static String editGroupJson(List<GroupBean> groupBeans) {
        // Update entries carry the group id twice, as the outer key and inside an id object. Only
        // title and rank are sent as attrs, so the package and creation time are not part of an
        // edit.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            for (GroupBean groupBean : groupBeans) {
                JSONObject jsonObject2 = new JSONObject();
                JSONObject jsonObject3 = new JSONObject();
                JSONObject jsonObject4 = new JSONObject();
                jsonObject4.put("group_id", groupBean.getGroup_id());
                jsonObject3.put("title", groupBean.getTitle());
                jsonObject3.put("rank", groupBean.getRank());
                jsonObject2.put("action", "update");
                jsonObject2.put("id", jsonObject4);
                jsonObject2.put("attrs", jsonObject3);
                jsonObject1.put(String.valueOf(groupBean.getGroup_id()), jsonObject2);
            }
            jsonObject.put("value", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 删除分组列表
     *
     * @param groupBeans 待删除的分组列表
     * @return json
     */
    public static String deleteGroupJson(List<GroupBean> groupBeans) {
        // Delete entries carry just action "delete" and an id object holding group_id, keyed by
        // the same id.
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject jsonObject1 = new JSONObject();
            for (GroupBean groupBean : groupBeans) {
                JSONObject jsonObject2 = new JSONObject();
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("group_id", groupBean.getGroup_id());
                jsonObject2.put("action", "delete");
                jsonObject2.put("id", jsonObject3);
                jsonObject1.put(String.valueOf(groupBean.getGroup_id()), jsonObject2);
            }
            jsonObject.put("value", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //===================================================
    //  记忆曲线部分
    //===================================================

    /**
     * 创建记忆曲线列表的Json
     *
     * @param memoryCurveBeans 待添加的记忆曲线列表
     * @return json
     */
    public static String createMemoryLineJson(List<MemoryCurveBean> memoryCurveBeans) {
        // Each curve becomes a "create" entry keyed by its period id. set_default sits beside
        // attrs rather than inside it. The curve's raw value goes under the attrs key "value",
        // which is separate from the top-level "value" wrapper.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            for (MemoryCurveBean memoryCurveBean : memoryCurveBeans) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("action", "create");
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("title", memoryCurveBean.getTitle());
                jsonObject3.put("detail", memoryCurveBean.getDetail());
                jsonObject3.put("value", memoryCurveBean.getRawValue());
                jsonObject2.put("attrs", jsonObject3);
                jsonObject2.put("set_default", memoryCurveBean.getDefaultValue());
                jsonObject1.put(String.valueOf(memoryCurveBean.getPeriodId()), jsonObject2);
            }
            jsonObject.put("value", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 编辑已有的记忆曲线
     *
     * @param memoryCurveBeans 待编辑的记忆曲线列表
     * @return json
     */
    public static String editMemoryLineJson(List<MemoryCurveBean> memoryCurveBeans) {
        // Edit entries are keyed by getId() but identify the curve by period_id inside the id
        // object, so the outer key and the id sent can differ. attrs carry title, detail and the
        // raw value; set_default is not sent here.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            for (MemoryCurveBean memoryCurveBean : memoryCurveBeans) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("action", "update");
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("period_id", memoryCurveBean.getPeriodId());
                JSONObject jsonObject4 = new JSONObject();
                jsonObject4.put("title", memoryCurveBean.getTitle());
                jsonObject4.put("detail", memoryCurveBean.getDetail());
                jsonObject4.put("value", memoryCurveBean.getRawValue());
                jsonObject2.put("action", "update");
                jsonObject2.put("id", jsonObject3);
                jsonObject2.put("attrs", jsonObject4);
                // String.valueOf turns the id into the key, so curves with equal getId() values
                // overwrite one another in jsonObject1.
                jsonObject1.put(String.valueOf(memoryCurveBean.getId()), jsonObject2);
            }
            jsonObject.put("value", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 修改默认记忆曲线
     *
     * @param memoryCurveBeans 默认曲线组
     * @return json
     */
    public static String editDefaultMemoryLineJson(List<MemoryCurveBean> memoryCurveBeans) {
        // Builds one "set_default" entry per curve, with only the period_id in the id object. No
        // attrs are sent, and as in editMemoryLineJson the entries are keyed by getId().
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            for (MemoryCurveBean memoryCurveBean : memoryCurveBeans) {
                JSONObject jsonObject2 = new JSONObject();
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("period_id", memoryCurveBean.getPeriodId());
                jsonObject2.put("action", "set_default");
                jsonObject2.put("id", jsonObject3);
                jsonObject1.put(String.valueOf(memoryCurveBean.getId()), jsonObject2);
            }
            jsonObject.put("value", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 卡片更换记忆曲线
     *
     * @param cardBeans 待更换记忆曲线的卡片
     * @return json
     */
    public static String changeCardMemoryLineJson(List<CardBean> cardBeans) {
        // Items are keyed by the card bean's id and carry package_uuid, card_uuid and the card's
        // current period_id as read from getCard_period_id().
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            for (CardBean cardBean : cardBeans) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("package_uuid", cardBean.getPackage_uuid());
                jsonObject2.put("card_uuid", cardBean.getCard_uuid());
                jsonObject2.put("period_id", cardBean.getCard_period_id());
                // getId() must be non-null. Calling toString() on null throws
                // NullPointerException, which the JSONException handler below does not catch, so
                // it reaches the caller.
                jsonObject1.put(cardBean.getId().toString(), jsonObject2);
            }
            jsonObject.put("value", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 删除不需要的记忆曲线
     *
     * @param memoryCurveBeans 待删除曲线列表
     * @return json
     */
    public static String deleteMemoryLineJson(List<MemoryCurveBean> memoryCurveBeans) {
        // Delete entries hold only action "delete" and the curve's period_id in the id object,
        // keyed by getId() like the other curve edits.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            for (MemoryCurveBean memoryCurveBean : memoryCurveBeans) {
                JSONObject jsonObject2 = new JSONObject();
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("period_id", memoryCurveBean.getPeriodId());
                jsonObject2.put("action", "delete");
                jsonObject2.put("id", jsonObject3);
                jsonObject1.put(String.valueOf(memoryCurveBean.getId()), jsonObject2);
            }
            jsonObject.put("value", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
