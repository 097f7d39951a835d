/*
 * Parses a JSON response holding status, success and a data array into nested bean objects, and
 * all of this work is done in the constructor. The data array may mix objects and arrays of
 * objects: each object becomes a DataBean and each inner array becomes a List<DataBean>, both in
 * one list, so callers of getArrayDataBean must check each element's type. Parsing runs top-down
 * from JsontoBean through getDataBean to getTopicValuseBean, which in turn calls getI18Bean,
 * getShopPackageBean and getCategoryBean. Most fields are read with getInt or getString, so a
 * missing or mistyped required key makes the constructor throw JSONException. Only a few fields,
 * named in the methods that read them, may be absent.
 */
package com.dravinix.memory_butler.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance stands for one parsed response. Its status, success flag and parsed list are
 * filled before the constructor returns.
 */
public class JsonUtils {
    /**
     * Copied from the top-level "status" key.
     */
    private int status;
    /**
     * Copied from the top-level "success" key.
     */
    private boolean success;
    public int getStatus() {
        return status;
    }
    public boolean isSuccess() {
        return success;
    }
    /**
     * The raw data array, kept after parsing. No getter exposes it.
     */
    private JSONArray data;
    /**
     * Holds DataBean objects and List<DataBean> objects side by side, in data-array order.
     * Elements of data that are neither objects nor arrays, such as plain numbers or strings, are
     * skipped.
     */
    private ArrayList<Object> arrayDataBean = new ArrayList<>();

    public ArrayList<Object> getArrayDataBean() {
        return arrayDataBean;
    }

    public JsonUtils(String json) throws JSONException {

        // Parses at once, so a payload that fails to parse surfaces as a JSONException from the
        // constructor and no instance is returned.
        JsontoBean(json);
    }

    //json转化成bean对象
    private void JsontoBean(String json) throws JSONException {

        // new JSONObject throws on text that is not a JSON object. getInt, getBoolean and
        // getJSONArray throw if their key is missing or cannot be coerced, so all three top-level
        // keys are required.
        JSONObject jsonObject = new JSONObject(json);
        status = jsonObject.getInt("status");
        success = jsonObject.getBoolean("success");
        data = jsonObject.getJSONArray("data");
        // An empty data array leaves arrayDataBean empty.
        if (data != null && data.length() != 0) {
            for (int i = 0; i < data.length(); i++) {
                if (data.get(i) instanceof JSONObject) {
                    JSONObject object = data.getJSONObject(i);
                    //再次解析
                    if (!arrayDataBean.contains(getDataBean(object))) {
                        arrayDataBean.add(getDataBean(object));
                    }
                }else if (data.get(i) instanceof JSONArray){
                    JSONArray array = data.getJSONArray(i);
                    // Each inner array becomes one List<DataBean>. Every inner element must be a
                    // JSON object, or getJSONObject throws and the whole parse fails.
                    List<DataBean> mlist = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        //再次解析
                        DataBean dataBean = getDataBean(array.getJSONObject(j));
                        if (!mlist.contains(dataBean)){
                            mlist.add(dataBean);
                        }
                    }
                    // ArrayList equality compares element by element, and the DataBean elements
                    // compare by identity, so only an empty list can match an earlier one: a
                    // second empty inner array adds nothing.
                    if (!arrayDataBean.contains(mlist)) {
                        arrayDataBean.add(mlist);
                    }
                }
            }
    }

    }
    /**
     * Flat view of one data entry. image is typed Object, though getDataBean stores a String
     * there. topicValues and i18n can be null.
     */
    public static class DataBean {
        private int origin_price;
        private boolean has_promotion;
        private int price;
        private int promotion_price;
        private int id;
        private int style;
        private String name;
        private Object image;
        private String bg_color;
        private int updated_at;
        /**
         * Null when the source has no topicValues or an empty array.
         */
        private List<TopicValuesBean> topicValues;
        /**
         * Null when the source's i18n is not an object or is an empty object.
         */
        private I18Bean i18n;
        public int getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(int origin_price) {
            this.origin_price = origin_price;
        }

        public boolean isHas_promotion() {
            return has_promotion;
        }

        public void setHas_promotion(boolean has_promotion) {
            this.has_promotion = has_promotion;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getPromotion_price() {
            return promotion_price;
        }

        public void setPromotion_price(int promotion_price) {
            this.promotion_price = promotion_price;
        }

        public int getId() {
            return id;
        }

        public int getStyle() {
            return style;
        }

        public String getName() {
            return name;
        }

        public Object getImage() {
            return image;
        }

        public String getBg_color() {
            return bg_color;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public List<TopicValuesBean> getTopicValues() {
            return topicValues;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImage(Object image) {
            this.image = image;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public void setTopicValues(List<TopicValuesBean> topicValues) {
            this.topicValues = topicValues;
        }

        public I18Bean getI18n() {
            return i18n;
        }

        public void setI18n(I18Bean i18n) {
            this.i18n = i18n;
        }

    }

    /**
     * Keeps only the "en" value of an i18n object and throws JSONException if that key is absent,
     * so all other languages are dropped.
     */
    public I18Bean getI18Bean(JSONObject object) throws JSONException {
        I18Bean i18Bean = new I18Bean();
        String english_title = object.getString("en");
        i18Bean.setEnglish_type(english_title);
        return i18Bean;
    }

    public static class I18Bean {
        private String english_type;

        public String getEnglish_type() {
            return english_type;
        }

        public void setEnglish_type(String english_type) {
            this.english_type = english_type;
        }
    }

    /**
     * One element of a DataBean's topicValues list. shopPackage stays null when the source lacks a
     * usable shopPackage.
     */
    public static class TopicValuesBean {
        private int id;
        private int type;
        private int time_rank;
        private String view_image;
        private String entity_id;
        private String name;
        private List<CategoryBean> category;
        private I18Bean i18n;
        private ShopPackageBean shopPackage;
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTime_rank() {
            return time_rank;
        }

        public void setTime_rank(int time_rank) {
            this.time_rank = time_rank;
        }

        public String getView_image() {
            return view_image;
        }

        public void setView_image(String view_image) {
            this.view_image = view_image;
        }

        public String getEntity_id() {
            return entity_id;
        }

        public void setEntity_id(String entity_id) {
            this.entity_id = entity_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }



        public ShopPackageBean getShopPackage() {
            return shopPackage;
        }

        public void setShopPackage(ShopPackageBean category) {
            this.shopPackage = category;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        public I18Bean getI18n() {
            return i18n;
        }

        public void setI18n(I18Bean i18n) {
            this.i18n = i18n;
        }
    }

    /**
     * Package details. preview_cards is an empty list, never null, when getShopPackageBean builds
     * the bean and the source has none.
     */
    public static class ShopPackageBean {
        private int id;
        private String package_uuid;
        private String version;
        private int version_no;
        private String name;
        private String image;
        private String about;
        private int type;
        private int price;
        private int cards_total;
        private int updated_at;
        private int time_rank;
        private int include_video;
        private int include_audio;
        private int include_gif;
        private List<String> preview_cards;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPackage_uuid() {
            return package_uuid;
        }

        public void setPackage_uuid(String package_uuid) {
            this.package_uuid = package_uuid;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getVersion_no() {
            return version_no;
        }

        public void setVersion_no(int version_no) {
            this.version_no = version_no;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAbout() {
            return about;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getCards_total() {
            return cards_total;
        }

        public void setCards_total(int cards_total) {
            this.cards_total = cards_total;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public int getTime_rank() {
            return time_rank;
        }

        public void setTime_rank(int time_rank) {
            this.time_rank = time_rank;
        }

        public int getInclude_video() {
            return include_video;
        }

        public void setInclude_video(int include_video) {
            this.include_video = include_video;
        }

        public int getInclude_audio() {
            return include_audio;
        }

        public void setInclude_audio(int include_audio) {
            this.include_audio = include_audio;
        }

        public int getInclude_gif() {
            return include_gif;
        }

        public void setInclude_gif(int include_gif) {
            this.include_gif = include_gif;
        }

        public List<String> getPreview_cards() {
            return preview_cards;
        }

        public void setPreview_cards(List<String> preview_cards) {
            this.preview_cards = preview_cards;
        }


    }

    /**
     * Every scalar key is required. A missing one throws here, and getTopicValuseBean catches that
     * to leave the package unset.
     */
    public ShopPackageBean getShopPackageBean(JSONObject shopPackageObject) throws JSONException {
        ShopPackageBean category1 = new ShopPackageBean();
        category1.setId(shopPackageObject.getInt("id"));
        category1.setPackage_uuid(shopPackageObject.getString("package_uuid"));
        category1.setVersion(shopPackageObject.getString("version"));
        category1.setVersion_no(shopPackageObject.getInt("version_no"));
        category1.setName(shopPackageObject.getString("name"));
        category1.setImage(shopPackageObject.getString("image"));
        category1.setAbout(shopPackageObject.getString("about"));
        category1.setPrice(shopPackageObject.getInt("price"));
        category1.setType(shopPackageObject.getInt("type"));
        category1.setCards_total(shopPackageObject.getInt("cards_total"));
        category1.setUpdated_at(shopPackageObject.getInt("updated_at"));
        category1.setTime_rank(shopPackageObject.getInt("time_rank"));
        category1.setInclude_video(shopPackageObject.getInt("include_video"));
        category1.setInclude_audio(shopPackageObject.getInt("include_audio"));
        category1.setInclude_gif(shopPackageObject.getInt("include_gif"));
        JSONArray preview_cardsArray = null;
        // A missing or non-array preview_cards is tolerated and produces an empty list.
        try {
            preview_cardsArray = shopPackageObject.getJSONArray("preview_cards");
        } catch (JSONException e) {
            // preview_cards is optional
        }
        List<String> strings = new ArrayList<>();
        if (preview_cardsArray != null) {
            for (int k = 0; k < preview_cardsArray.length(); k++) {
                String s= preview_cardsArray.getString(k);
                // Drops duplicates and keeps the order in which each value is first seen:
                // ["a","b","a"] gives ["a","b"].
                if (!strings.contains(s)) {
                    strings.add(s);
                }
            }
        }
        category1.setPreview_cards(strings);
        return category1;
    }

    public static class CategoryBean {
        private int id;
        private String name;
        private String image;
        private String about;
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAbout() {
            return about;
        }

        public void setAbout(String about) {
            this.about = about;
        }

    }

    /**
     * Maps each element to a CategoryBean in order and keeps duplicates. Every element must be an
     * object with id, name, image and about, or the whole call throws.
     */
    public List<CategoryBean> getCategoryBean(JSONArray categoryArray) throws JSONException {
        List<CategoryBean> categoryBeans = new ArrayList<>();
        for (int j = 0; j < categoryArray.length(); j++) {
            CategoryBean category = new CategoryBean();
            category.setId(categoryArray.getJSONObject(j).getInt("id"));
            category.setName(categoryArray.getJSONObject(j).getString("name"));
            category.setImage(categoryArray.getJSONObject(j).getString("image"));
            category.setAbout(categoryArray.getJSONObject(j).getString("about"));
            categoryBeans.add(category);
        }
        return categoryBeans;
    }
    /**
     * Builds one DataBean. id, style, name, image, bg_color, updated_at and the i18n key are
     * required, while price, origin_price and topicValues may be absent.
     */
    private DataBean getDataBean(JSONObject object) throws JSONException {
        int id = object.getInt("id");
        int style = object.getInt("style");
        String name = object.getString("name");
        String image = object.getString("image");
        String bg_color = object.getString("bg_color");
        int updated_at = object.getInt("updated_at");
        int price=0;
        int origin_price = 0;
        // optInt yields 0 for a missing or non-numeric price, and then both prices stay 0. When
        // price is positive, origin_price becomes required and getInt throws without it: price 5
        // with origin_price 8 sets both, while price 0 sets neither.
        if (object.optInt("price") > 0){
            price = object.getInt("price");
        }
        if (object.optInt("price") > 0){
            origin_price = object.getInt("origin_price");
        }
        JSONObject i18nObject = null;
        // get throws if i18n is missing, but a JSON null or a string value just leaves i18nObject
        // null.
        if (object.get("i18n") instanceof JSONObject) {
            i18nObject = object.getJSONObject("i18n");
        }
        JSONArray topicValues = null;
        try {
            // An absent topicValues key, or one whose value is not an array, leaves the variable
            // null and is stored as null below.
            topicValues = object.getJSONArray("topicValues");
        } catch (JSONException e) {
            // topicValues is optional
        }
        DataBean dataBean = new DataBean();
        dataBean.setId(id);
        dataBean.setStyle(style);
        dataBean.setName(name);
        dataBean.setImage(image);
        dataBean.setBg_color(bg_color);
        dataBean.setUpdated_at(updated_at);
        dataBean.setPrice(price);
        dataBean.setOrigin_price(origin_price);

        if (i18nObject != null) {
            // The key map serves only to count entries: an empty i18n object {} leaves i18n unset,
            // while a non-empty one must contain "en" or getI18Bean throws.
            Map<String, String> map = new HashMap<>();
            Iterator it = i18nObject.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                map.put(key, i18nObject.get(key).toString());
            }
            if (map.size() > 0) {
                I18Bean i18Bean = getI18Bean(i18nObject);
                dataBean.setI18n(i18Bean);

            }
        } else {
            dataBean.setI18n(null);
        }
        // An empty topicValues array is stored as null, the same as an absent one, so readers need
        // a null check and not an empty-list check.
        if (topicValues != null && topicValues.length() != 0) {
            List<TopicValuesBean> topicValuesBeans = new ArrayList<TopicValuesBean>();
            for (int j = 0; j < topicValues.length(); j++) {
                // Any malformed topic element propagates its JSONException up to the constructor.
                TopicValuesBean topicValuesBean = getTopicValuseBean(topicValues.getJSONObject(j));
                topicValuesBeans.add(topicValuesBean);
            }
            dataBean.setTopicValues(topicValuesBeans);
        } else {
            dataBean.setTopicValues(null);
        }
        return dataBean;
    }

    /**
     * Reads one topicValues element. id, type, time_rank, view_image, entity_id, name, i18n and
     * category are required. shopPackage is optional.
     */
    public TopicValuesBean getTopicValuseBean(JSONObject topicValuesObject) throws JSONException {
        TopicValuesBean topicValuesBean = new TopicValuesBean();
        topicValuesBean.setId(topicValuesObject.getInt("id"));
        topicValuesBean.setType(topicValuesObject.getInt("type"));
        topicValuesBean.setTime_rank(topicValuesObject.getInt("time_rank"));
        topicValuesBean.setView_image(topicValuesObject.getString("view_image"));
        topicValuesBean.setEntity_id(topicValuesObject.getString("entity_id"));
        topicValuesBean.setName(topicValuesObject.getString("name"));
        JSONObject i18n2Object = null;
        // i18n follows the same rule as in getDataBean: the key must exist, and a non-object value
        // leaves i18n null.
        if (topicValuesObject.get("i18n") instanceof JSONObject) {
            i18n2Object = topicValuesObject.getJSONObject("i18n");
        }
        if (i18n2Object != null) {
            Map<String, String> map2 = new HashMap<>();
            Iterator it2 = i18n2Object.keys();
            while (it2.hasNext()) {
                String key2 = it2.next().toString();
                map2.put(key2, i18n2Object.get(key2).toString());
            }
            if (map2.size() > 0) {
                I18Bean i18Bean2 = getI18Bean(i18n2Object);
                topicValuesBean.setI18n(i18Bean2);
            }
        } else {
            topicValuesBean.setI18n(null);
        }

        // a missing or malformed shopPackage is skipped
        try {
            JSONObject shopPackageObject = topicValuesObject.getJSONObject("shopPackage");
            // The catch also covers getShopPackageBean, so a package missing any required field is
            // dropped as a whole and the topic is still parsed.
            ShopPackageBean category = getShopPackageBean(shopPackageObject);
            topicValuesBean.setShopPackage(category);
        } catch (JSONException e) {
        }
        // getJSONArray throws when category is missing or not an array, so the topic fails, and
        // through getDataBean so does the whole parse.
        JSONArray categoryArray = topicValuesObject.getJSONArray("category");
        if (categoryArray != null) {
            // An empty category array yields an empty list, not null.
            List<CategoryBean> categoryBeans = getCategoryBean(categoryArray);
            topicValuesBean.setCategory(categoryBeans);
        } else {
            topicValuesBean.setCategory(null);
        }
        return topicValuesBean;
    }

}
