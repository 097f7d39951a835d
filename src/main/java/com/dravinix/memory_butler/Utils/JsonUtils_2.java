/*
 * Turns a paged JSON response into a status, a success flag and a DataBean holding paging metadata
 * plus a list of package entries. The constructor parses the string and hands the data object to
 * getDataBean, which reads _meta through getMetaBean and each element of the list array through
 * getListBean. getListBean accepts two shapes, an entry wrapping a shopPackage object or a flat
 * package object, and also collects optional stat and pack parts, a required category array and an
 * optional group. PackBean can be written to and rebuilt from an Android Parcel.
 */
package com.dravinix.memory_butler.Utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravinix.memory_butler.model.Group;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析卡包数据的json转对象的工具类
 */

public class JsonUtils_2 {
    private int status;
    private boolean success;
    private JSONObject data;
    private DataBean dataBean;


    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    /**
     * status, success and data are all required; a missing key or wrong type throws JSONException,
     * and no object is produced.
     */
    public JsonUtils_2(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        status = jsonObject.getInt("status");
        success = jsonObject.getBoolean("success");
        data = jsonObject.getJSONObject("data");

        dataBean = getDataBean(data);
    }

    /**
     * Both _meta and list must be present, or JSONException propagates to the constructor.
     * Elements are read in array order, and one malformed element aborts the whole parse rather
     * than being skipped.
     */
    public DataBean getDataBean(JSONObject jsonObject) throws JSONException {
        DataBean dataBean = new DataBean();

        dataBean.set_meta(getMetaBean(jsonObject.getJSONObject("_meta")));

        ListBean listBean;
        List<ListBean> listBeanList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        // package_uuid stays null only when an element has neither a shopPackage object nor a
        // top-level package_uuid. For example, in a three-element array where only the second
        // element has neither, the resulting list holds two entries in their original order.
        for (int i = 0; i < jsonArray.length(); i++) {
            listBean = getListBean(jsonArray.getJSONObject(i));
            // 跳过没有package_uuid的条目
            if (!listBeanList.contains(listBean) && listBean.package_uuid != null) {
                listBeanList.add(listBean);
            }
        }
        dataBean.setList(listBeanList);
        return dataBean;
    }


    public List<ListBean> getListBeanList() {
        DataBean dataBean = new DataBean();

        List<ListBean> listBeanList = dataBean.getList();
        return listBeanList;
    }

    /**
     * All five paging fields are required and typed; any missing one throws JSONException.
     */
    public MetaBean getMetaBean(JSONObject jsonObject) throws JSONException {
        MetaBean metaBean = new MetaBean();
        metaBean.setTotalCount(jsonObject.getInt("totalCount"));
        metaBean.setPageCount(jsonObject.getInt("pageCount"));
        metaBean.setCurrentPage(jsonObject.getInt("currentPage"));
        metaBean.setPerPage(jsonObject.getInt("perPage"));
        metaBean.setHasMore(jsonObject.getBoolean("hasMore"));
        return metaBean;
    }

    /**
     * The shape is chosen by whether shopPackage yields an object. If it does, package fields come
     * from that nested object, but author and author_id still come from the outer entry. If not,
     * and the outer entry has package_uuid, the same fields are read from the outer entry itself.
     * Otherwise the package fields keep their defaults and package_uuid stays null, which
     * getDataBean uses to drop the entry.
     */
    public ListBean getListBean(JSONObject jsonObject) throws JSONException {
        ListBean listBean = new ListBean();

        JSONObject obj = null;
        try {
            // getJSONObject throws when shopPackage is missing or is not an object; the empty
            // catch turns both cases into obj staying null, which selects the flat branch below.
            obj = jsonObject.getJSONObject("shopPackage");
        } catch (JSONException e) {
        }

        if (obj != null) {
            listBean.setId(obj.getInt("id"));
            listBean.setPackage_uuid(obj.getString("package_uuid"));
            listBean.setVersion(obj.getString("version"));
            listBean.setVersion_no(obj.getInt("version_no"));
            listBean.setName(obj.getString("name"));
            listBean.setImage(obj.getString("image"));
            listBean.setAbout(obj.getString("about"));
            listBean.setType(obj.getInt("type"));
            listBean.setPrice(obj.getInt("price"));
            listBean.setCards_total(obj.getInt("cards_total"));
            listBean.setUpdated_at(obj.getInt("updated_at"));
            listBean.setTime_rank(obj.getInt("time_rank"));
            listBean.setInclude_video(obj.getInt("include_video"));
            listBean.setInclude_audio(obj.getInt("include_audio"));
            listBean.setInclude_gif(obj.getInt("include_gif"));
            // optString returns an empty string rather than throwing when author or author_id is
            // absent, so these two fields are optional while every other package field is
            // required.
            listBean.setAuthor(jsonObject.optString("author"));
            listBean.setAuthor_id(jsonObject.optString("author_id"));
            JSONArray ar = obj.getJSONArray("preview_cards");
            List<String> cardList = new ArrayList<>();
            // Duplicate preview card strings are dropped and the first occurrence keeps its place:
            // ["a","b","a"] becomes ["a","b"].
            for (int i = 0; i < ar.length(); i++) {
                if (!cardList.contains(ar.getString(i)))
                    cardList.add(ar.getString(i));
            }
            listBean.setPreview_cards(cardList);
        } else {
            // We might be parsing an ShopPackage object!
            if (jsonObject.optString("package_uuid", null) != null) {
                listBean.setId(jsonObject.getInt("id"));
                listBean.setPackage_uuid(jsonObject.getString("package_uuid"));
                listBean.setVersion(jsonObject.getString("version"));
                listBean.setVersion_no(jsonObject.getInt("version_no"));
                listBean.setName(jsonObject.getString("name"));
                listBean.setImage(jsonObject.getString("image"));
                listBean.setAbout(jsonObject.getString("about"));
                listBean.setType(jsonObject.getInt("type"));
                listBean.setPrice(jsonObject.getInt("price"));
                listBean.setCards_total(jsonObject.getInt("cards_total"));
                listBean.setUpdated_at(jsonObject.getInt("updated_at"));
                listBean.setTime_rank(jsonObject.getInt("time_rank"));
                listBean.setInclude_video(jsonObject.getInt("include_video"));
                listBean.setInclude_audio(jsonObject.getInt("include_audio"));
                listBean.setInclude_gif(jsonObject.getInt("include_gif"));
                listBean.setAuthor(jsonObject.optString("author"));
                listBean.setAuthor_id(jsonObject.optString("author_id"));
                JSONArray ar = jsonObject.getJSONArray("preview_cards");
                List<String> cardList = new ArrayList<>();
                for (int i = 0; i < ar.length(); i++) {
                    if (!cardList.contains(ar.getString(i)))
                        cardList.add(ar.getString(i));
                }
                listBean.setPreview_cards(cardList);
            }
        }

        // Any exception, whether stat is absent or lacks purchased_times, results in a null stat
        // instead of aborting the entry.
        try {
            listBean.setStat(getStatBean(jsonObject.getJSONObject("stat")));
        } catch (Exception e) {
            listBean.setStat(null);
        }

        // Any exception from getPackBean, for a missing pack or a missing field inside it, leaves
        // pack null, so readers must handle a null pack.
        try {
            listBean.setPack(getPackBean(jsonObject.getJSONObject("pack")));
        } catch (Exception e) {
            listBean.setPack(null);
        }

        CategoryBean categoryBean;
        List<CategoryBean> categoryBeanList = new ArrayList<>();
        // Unlike stat and pack, category is required: a missing or non-array value throws, even
        // for an entry that getDataBean would later drop.
        JSONArray jsonArray = jsonObject.getJSONArray("category");
        for (int i = 0; i < jsonArray.length(); i++) {
            categoryBean = getCategoryBean(jsonArray.getJSONObject(i));
            if (!categoryBeanList.contains(categoryBean))
                categoryBeanList.add(categoryBean);
        }
        listBean.setCategory(categoryBeanList);

        // optJSONObject returns null when group is absent or not an object; the group is then left
        // null instead of failing the parse.
        JSONObject groupObject = jsonObject.optJSONObject("group");
        if (groupObject != null) {
            listBean.setGroup(parseGroup(groupObject));
        }
        return listBean;
    }

    /**
     * All four group fields are required, and the id, topic_id and rank values are read as long.
     */
    private static Group parseGroup(JSONObject jsonObject) throws JSONException {
        Group group = new Group();
        group.setId(jsonObject.getLong("id"));
        group.setName(jsonObject.getString("name"));
        group.setTopic_id(jsonObject.getLong("topic_id"));
        group.setRank(jsonObject.getLong("rank"));
        return group;
    }

    /**
     * Every category field is required; a missing one throws out of getListBean and so out of the
     * whole parse.
     */
    public CategoryBean getCategoryBean(JSONObject jsonObject) throws JSONException {
        CategoryBean categoryBean = new CategoryBean();
        categoryBean.setId(jsonObject.getInt("id"));
        categoryBean.setName(jsonObject.getString("name"));
        categoryBean.setImage(jsonObject.getString("image"));
        categoryBean.setAbout(jsonObject.getString("about"));
        return categoryBean;
    }

    public StatBean getStatBean(JSONObject jsonObject) throws JSONException {
        StatBean statBean = new StatBean();
        statBean.setPurchased_times(jsonObject.getInt("purchased_times"));
        return statBean;
    }

    /**
     * All six fields are required; one that is missing throws, and getListBean's catch then stores
     * a null pack.
     */
    public PackBean getPackBean(JSONObject jsonObject) throws JSONException {
        PackBean packBean = new PackBean();
        packBean.setPack_name(jsonObject.getString("pack_name"));
        packBean.setPack_size(jsonObject.getInt("pack_size"));
        packBean.setPack_md5(jsonObject.getString("pack_md5"));
        packBean.setPack_simple_name(jsonObject.getString("pack_simple_name"));
        packBean.setPack_simple_size(jsonObject.getInt("pack_simple_size"));
        packBean.setPack_simple_md5(jsonObject.getString("pack_simple_md5"));
        return packBean;
    }

    /**
     * times starts at 1 and isn't touched by the parser, so it holds 1 until a caller sets it.
     */
    public static class DataBean {
        private MetaBean _meta;
        private List<ListBean> list;

        private int times = 1;

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public MetaBean get_meta() {
            return _meta;
        }

        public void set_meta(MetaBean _meta) {
            this._meta = _meta;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    public static class MetaBean {
        private int totalCount;
        private int pageCount;
        private int currentPage;
        private int perPage;
        private boolean hasMore;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getPerPage() {
            return perPage;
        }

        public void setPerPage(int perPage) {
            this.perPage = perPage;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }

    /**
     * isDownloadState starts at 0 and is changed only through its setter; the parser never sets
     * it.
     */
    public static class ListBean {
        private String package_uuid;
        private int id;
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
        private String author;
        private String author_id;
        private StatBean stat;
        private PackBean pack;
        private List<String> preview_cards;
        private List<CategoryBean> category;

        private Group group;

        private int isDownloadState = 0;

        public int getIsDownloadState() {
            return isDownloadState;
        }

        public void setIsDownloadState(int isDownloadState) {
            this.isDownloadState = isDownloadState;
        }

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

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public StatBean getStat() {
            return stat;
        }

        public void setStat(StatBean stat) {
            this.stat = stat;
        }

        public PackBean getPack() {
            return pack;
        }

        public void setPack(PackBean pack) {
            this.pack = pack;
        }

        public List<String> getPreview_cards() {
            return preview_cards;
        }

        public void setPreview_cards(List<String> preview_cards) {
            this.preview_cards = preview_cards;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        public Group getGroup() {
            return group;
        }

        public void setGroup(Group group) {
            this.group = group;
        }
    }


    public static class StatBean {
        private int purchased_times;

        public int getPurchased_times() {
            return purchased_times;
        }

        public void setPurchased_times(int purchased_times) {
            this.purchased_times = purchased_times;
        }
    }

    /**
     * The fields are public as well as wrapped by accessors, so they can be changed directly.
     */
    public static class PackBean implements Parcelable {
        public String pack_name;
        public int pack_size;
        public String pack_md5;
        public String pack_simple_name;
        public int pack_simple_size;
        public String pack_simple_md5;

        public PackBean() {
        }

        public String getPack_name() {
            return pack_name;
        }

        public void setPack_name(String pack_name) {
            this.pack_name = pack_name;
        }

        public int getPack_size() {
            return pack_size;
        }

        public void setPack_size(int pack_size) {
            this.pack_size = pack_size;
        }

        public String getPack_md5() {
            return pack_md5;
        }

        public void setPack_md5(String pack_md5) {
            this.pack_md5 = pack_md5;
        }

        public String getPack_simple_name() {
            return pack_simple_name;
        }

        public void setPack_simple_name(String pack_simple_name) {
            this.pack_simple_name = pack_simple_name;
        }

        public int getPack_simple_size() {
            return pack_simple_size;
        }

        public void setPack_simple_size(int pack_simple_size) {
            this.pack_simple_size = pack_simple_size;
        }

        public String getPack_simple_md5() {
            return pack_simple_md5;
        }

        public void setPack_simple_md5(String pack_simple_md5) {
            this.pack_simple_md5 = pack_simple_md5;
        }


        /**
         * Returns 0 because the parcel carries only strings and ints and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here must match the read order in the Parcel constructor below, since a
         * parcel has no field names: name, size, md5, simple name, simple size, simple md5.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pack_name);
            dest.writeInt(this.pack_size);
            dest.writeString(this.pack_md5);
            dest.writeString(this.pack_simple_name);
            dest.writeInt(this.pack_simple_size);
            dest.writeString(this.pack_simple_md5);
        }

        /**
         * Reads values in exactly the order writeToParcel wrote them; reordering either side would
         * shift every later field.
         */
        protected PackBean(Parcel in) {
            this.pack_name = in.readString();
            this.pack_size = in.readInt();
            this.pack_md5 = in.readString();
            this.pack_simple_name = in.readString();
            this.pack_simple_size = in.readInt();
            this.pack_simple_md5 = in.readString();
        }

        /**
         * Android uses this creator to rebuild PackBean instances and arrays when unparcelling.
         */
        public static final Parcelable.Creator<PackBean> CREATOR = new Parcelable.Creator<PackBean>() {
            @Override
            public PackBean createFromParcel(Parcel source) {
                return new PackBean(source);
            }

            @Override
            public PackBean[] newArray(int size) {
                return new PackBean[size];
            }
        };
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
}
