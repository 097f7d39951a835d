/*
 * Contract for a study card with front fields (title, image, audio, video), back fields (content,
 * back_image, back_audio, back_video), and package and learning-period data.
 */
package com.dravinix.memory_butler.model;

public interface Card {

    String getTitle();

    String getImage();

    String getAudio();

    String getVideo();

    /**
     * The back flag chooses which side's fields are checked; the checks themselves live in
     * CardDefaults.
     */
    default boolean isOnlyImage(boolean back) { return CardDefaults.isOnlyImage(this, back); }
    default boolean isOnlyVideo(boolean back) { return CardDefaults.isOnlyVideo(this, back); }
    default boolean isOnlyImageOrVideo(boolean back) { return CardDefaults.isOnlyImageOrVideo(this, back); }
    boolean canAddLearning();
    int getAllPeriod();
    int getNowPeriod();
    boolean hasBackContent();
    String getFrontHtml();
    String getBackHtml();
    String getPackageName();

    String getContent();

    String getBack_image();

    String getBack_audio();

    String getBack_video();

    String getCard_uuid();

    String getPackage_uuid();

    String getRefer_url();

    String getDetail();

    int getStatus();
}
