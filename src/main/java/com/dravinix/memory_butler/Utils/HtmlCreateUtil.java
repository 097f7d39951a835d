/*
 * Adds one CSS rule in front of a card's HTML so that its images shrink to the width of their
 * container. No other markup is added or changed.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;

/**
 * Fits the images of a card's HTML from the server (front_html, back_html) into the card's
 * WebView: each img is scaled down to the page width, keeping its proportions.
 */
public class HtmlCreateUtil {

    /**
     * With !important, this rule overrides non-important inline width or height on the img tags
     * and later rules in the card's own styles.
     */
    private static final String IMG_STYLE = "<style>img{max-width:100%!important;height:auto!important;}</style>";

    /**
     * The html with the img style put before it; null (no html read) stays null.
     */
    public static String decorateIMGTag(Context context, String html) {
        return html == null ? null : IMG_STYLE + html;
    }
}
