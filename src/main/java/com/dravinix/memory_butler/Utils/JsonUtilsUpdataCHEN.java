/*
 * Turns a JSON response string into a status value, a success flag and a data object whose entries
 * key0 through key19 each hold either a card object or a boolean. The constructor reads the
 * envelope and passes the data object to getDataBean. getDataBean scans those names in ascending
 * order and calls getKeyBean for each card-shaped value. Cards go both into an ordered list and
 * into a map keyed by entry name, while boolean values go into the map and into the notUpdate
 * flag. Callers read the outcome through getAfterDataBean or getData once construction has
 * finished.
 */
package com.dravinix.memory_butler.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtilsUpdataCHEN {
    private int status;
    private boolean success;
    private JSONObject data;
    /**
     * Filled once by the constructor, and getAfterDataBean returns this same object.
     */
    public DataBean dataBean;

    public JSONObject getData() {
        return data;
    }

    public DataBean getAfterDataBean() {
        return dataBean;
    }

    /**
     * status, success and data are all required: a missing key or a value of the wrong type makes
     * org.json throw JSONException, so a malformed envelope yields no object at all. data has to
     * be read before getDataBean runs, because the scan works on it.
     */
    public JsonUtilsUpdataCHEN(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        status = jsonObject.getInt("status");
        success = jsonObject.getBoolean("success");
        data = jsonObject.getJSONObject("data");

        dataBean = getDataBean(data);
    }

    /**
     * Only the twenty names key0 to key19 are probed, so key20 and later are ignored and a gap
     * such as a missing key3 is skipped. If none of the names is present, the setters below never
     * run and the returned DataBean keeps a null list and a null map. For data
     * {"key0":{card},"key1":true} the result holds one KeyBean in the list, a map of key0 to a
     * KeyBean and key1 to true, and notUpdate set to true.
     */
    public DataBean getDataBean(JSONObject jsonObject) throws JSONException {
        DataBean dataBean = new DataBean();
        Map<String, Object> map = new HashMap<>();
        List<KeyBean> keyBeanList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            if (jsonObject.has("key" + i)) {
                try {
                    if (jsonObject.getJSONObject("key" + i) instanceof JSONObject) {
                        // getKeyBean runs once for the list and once more for the map, so the two
                        // collections hold separate KeyBean instances built from the same JSON.
                        keyBeanList.add(getKeyBean(jsonObject.getJSONObject("key" + i)));
                        map.put("key" + i, getKeyBean(jsonObject.getJSONObject("key" + i)));
                    } else {
                        dataBean.setNotUpdate(jsonObject.getBoolean("key" + i));
                        map.put("key" + i, jsonObject.getBoolean("key" + i));
                    }
                } catch (Exception e) {
                    // the key holds a boolean instead of a card object
                    dataBean.setNotUpdate(jsonObject.getBoolean("key" + i));
                    // getJSONObject throws JSONException for a value that is not an object, which
                    // sends boolean entries here. getBoolean also accepts the strings "true" and
                    // "false"; any other value makes it throw out of getDataBean. A card object
                    // that lacks a required field also lands here, and getBoolean on an object
                    // then throws. Each boolean overwrites notUpdate, so the flag keeps the value
                    // of the highest-numbered boolean key.
                    map.put("key" + i, jsonObject.getBoolean("key" + i));
                }
                // The same list and map instances are attached on every matching key, so the
                // DataBean sees everything that later iterations add. Attaching them here rather
                // than before the loop is what leaves them null when no key matches.
                dataBean.setKeyBeanList(keyBeanList);
                dataBean.setKeyBeanMap(map);
            }
        }
        return dataBean;
    }

    /**
     * Every listed field is required and read with its exact type, so one missing or mistyped
     * field makes this throw JSONException, and updated_at must fit in an int. card_status and
     * finish_period are not read and stay 0.
     */
    public KeyBean getKeyBean(JSONObject jsonObject) throws JSONException {
        KeyBean keyBean = new KeyBean();
        keyBean.setKey_word(jsonObject.getString("key_word"));
        keyBean.setFingerprint(jsonObject.getString("fingerprint"));
        keyBean.setUuid(jsonObject.getString("uuid"));
        keyBean.setTitle(jsonObject.getString("title"));
        keyBean.setContent(jsonObject.getString("content"));
        keyBean.setHas_detail(jsonObject.getBoolean("has_detail"));
        keyBean.setRefer_url(jsonObject.getString("refer_url"));
        keyBean.setImage(jsonObject.getString("image"));
        keyBean.setAudio(jsonObject.getString("audio"));
        keyBean.setVideo(jsonObject.getString("video"));
        keyBean.setVideo_preview(jsonObject.getString("video_preview"));
        keyBean.setBack_image(jsonObject.getString("back_image"));
        keyBean.setBack_audio(jsonObject.getString("back_audio"));
        keyBean.setBack_video(jsonObject.getString("back_video"));
        keyBean.setBack_video_preview(jsonObject.getString("back_video_preview"));
        keyBean.setUpdated_at(jsonObject.getInt("updated_at"));
        keyBean.setDetail(jsonObject.getString("detail"));
        keyBean.setFront_html(jsonObject.getString("front_html"));
        keyBean.setBack_html(jsonObject.getString("back_html"));
        return keyBean;
    }

    /**
     * Holds the scan result. Values in keyBeanMap are either KeyBean or Boolean, so readers must
     * check the type before casting.
     */
    public static class DataBean {
        public List<KeyBean> keyBeanList;
        public Map<String, Object> keyBeanMap;
        public boolean notUpdate;

        public Map<String, Object> getKeyBeanMap() {
            return keyBeanMap;
        }

        public void setKeyBeanMap(Map<String, Object> keyBeanMap) {
            this.keyBeanMap = keyBeanMap;
        }

        public List<KeyBean> getKeyBeanList() {
            return keyBeanList;
        }

        public void setKeyBeanList(List<KeyBean> keyBeanList) {
            this.keyBeanList = keyBeanList;
        }

        public boolean isNotUpdate() {
            return notUpdate;
        }

        public void setNotUpdate(boolean notUpdate) {
            this.notUpdate = notUpdate;
        }

    }

    /**
     * Holds one card's fields as copied by getKeyBean; card_status and finish_period change only
     * through their setters.
     */
    public static class KeyBean {
        private String key_word;
        private String fingerprint;
        private String uuid;
        private String title;
        private String content;
        private String detail;
        private boolean has_detail;
        private String refer_url;
        private String image;
        private String audio;
        private String video;
        private String video_preview;
        private String back_image;
        private String back_audio;
        private String back_video;
        private String back_video_preview;
        private int updated_at;
        private String front_html;
        private String back_html;
        private int card_status;
        private int finish_period;

        public String getKey_word() {
            return key_word;
        }

        public void setKey_word(String key_word) {
            this.key_word = key_word;
        }

        public String getFingerprint() {
            return fingerprint;
        }

        public void setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public boolean isHas_detail() {
            return has_detail;
        }

        public void setHas_detail(boolean has_detail) {
            this.has_detail = has_detail;
        }

        public String getRefer_url() {
            return refer_url;
        }

        public void setRefer_url(String refer_url) {
            this.refer_url = refer_url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVideo_preview() {
            return video_preview;
        }

        public void setVideo_preview(String video_preview) {
            this.video_preview = video_preview;
        }

        public String getBack_image() {
            return back_image;
        }

        public void setBack_image(String back_image) {
            this.back_image = back_image;
        }

        public String getBack_audio() {
            return back_audio;
        }

        public void setBack_audio(String back_audio) {
            this.back_audio = back_audio;
        }

        public String getBack_video() {
            return back_video;
        }

        public void setBack_video(String back_video) {
            this.back_video = back_video;
        }

        public String getBack_video_preview() {
            return back_video_preview;
        }

        public void setBack_video_preview(String back_video_preview) {
            this.back_video_preview = back_video_preview;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public String getFront_html() {
            return front_html;
        }

        public void setFront_html(String front_html) {
            this.front_html = front_html;
        }

        public String getBack_html() {
            return back_html;
        }

        public void setBack_html(String back_html) {
            this.back_html = back_html;
        }

        public int getCard_status() {
            return card_status;
        }

        public void setCard_status(int card_status) {
            this.card_status = card_status;
        }

        public int getFinish_period() {
            return finish_period;
        }

        public void setFinish_period(int finish_period) {
            this.finish_period = finish_period;
        }
    }
}
