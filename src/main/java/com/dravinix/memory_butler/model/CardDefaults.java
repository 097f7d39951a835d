/*
 * Static checks behind Card's default methods that decide whether one side of a card shows media
 * alone.
 */
package com.dravinix.memory_butler.model;

public abstract class CardDefaults{

    public static boolean isOnlyImage(Card card, boolean back) {
        // Image-only means no text, an image and no video. Audio is not checked, so a side with no
        // title, an image and audio still counts as image-only.
        return back ? (card.getContent() == null) && card.getBack_image() != null && card.getBack_video() == null
                : (card.getTitle() == null) && card.getImage() != null && card.getVideo() == null;
    }

    public static boolean isOnlyVideo(Card card, boolean back) {
        return back ? (card.getContent() == null) && card.getBack_image() == null && card.getBack_video() != null
                : (card.getTitle() == null) && card.getImage() == null && card.getVideo() != null;
    }

    public static boolean isOnlyImageOrVideo(Card card, boolean back) {
        return card.isOnlyImage(back) || card.isOnlyVideo(back);
    }
}
