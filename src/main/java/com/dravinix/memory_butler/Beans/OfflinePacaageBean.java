/*
 * Maps one card record of a package file to private fields read through getters only. uuid,
 * content and the HTML pair are typed as Strings. The Object fields accept whatever value the
 * decoder produces, and their text comes from that value's own toString().
 */
package com.dravinix.memory_butler.Beans;

/**
 * One card of a downloaded package file (the file decodes to an array of these). The media keys,
 * detail and refer_url are only null-checked and turned into text, so they are kept as Objects.
 */
public class OfflinePacaageBean {

    private String uuid;
    /**
     * title is an Object too, so code that needs a String has to check for null and call
     * toString().
     */
    private Object title;
    private String content;
    private Object image;
    private Object audio;
    private Object video;
    private Object video_preview;
    private Object back_image;
    private Object back_audio;
    private Object back_video;
    private Object back_video_preview;
    private Object detail;
    private Object refer_url;
    private String front_html;
    private String back_html;
    /**
     * Reads 0 when the record lacks it.
     */
    private int sequence;
    /**
     * An int here, while DownBatchShopCardBean carries updated_at as a String, so the two can't be
     * swapped without conversion.
     */
    private int updated_at;

    public String getUuid() {
        return uuid;
    }

    public Object getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Object getImage() {
        return image;
    }

    public Object getAudio() {
        return audio;
    }

    public Object getVideo() {
        return video;
    }

    public Object getVideo_preview() {
        return video_preview;
    }

    public Object getBack_image() {
        return back_image;
    }

    public Object getBack_audio() {
        return back_audio;
    }

    public Object getBack_video() {
        return back_video;
    }

    public Object getBack_video_preview() {
        return back_video_preview;
    }

    public Object getDetail() {
        return detail;
    }

    public Object getRefer_url() {
        return refer_url;
    }

    public String getFront_html() {
        return front_html;
    }

    public String getBack_html() {
        return back_html;
    }

    public int getSequence() {
        return sequence;
    }

    public int getUpdated_at() {
        return updated_at;
    }
}
