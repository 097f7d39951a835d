/*
 * Builds a complete HTML document as a string on each call. It has a fixed head with viewport and
 * centring styles, the escaped text as one paragraph, and optionally one img tag, closed by body
 * and html. Nothing is cached between calls.
 */
package com.dravinix.memory_butler.Utils;

import android.text.TextUtils;

/**
 * Builds the HTML page that a card side's WebView shows for a card made in the app: its text,
 * and under it the side's image when it has one. Audio and video are not in the page; the card
 * views play them with their own controls.
 */
public class HtmlUtil {

    /**
     * type 3: the text with the image under it; 1: the text alone.
     */
    private static final int TEXT_AND_IMAGE = 3;

    /**
     * The viewport meta makes the WebView lay out at device width, so the 18px font and the image
     * max-width apply to the real screen width.
     */
    private static final String HEAD = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>body{margin:8px;text-align:center;font-size:18px;word-wrap:break-word;}"
            + "img{max-width:100%;height:auto;}</style></head><body>";

    /**
     * @param text  the side's text (title or content), shown as plain text with its line breaks
     * @param image the image's address: a local uri, or the media host's url for its key
     * @param type  3 to show the image under the text, 1 for the text alone
     */
    public static String createHtml(String text, String image, int type) {
        StringBuilder html = new StringBuilder(HEAD);
        if (text != null) {
            // The text is escaped before newlines are replaced, so markup characters stay literal
            // and the inserted br tags survive. For example, "a<b\nc" becomes "a&lt;b<br/>c".
            html.append("<p>").append(TextUtils.htmlEncode(text).replace("\n", "<br/>")).append("</p>");
        }
        // A type other than 3, or a null or empty image, gives a page with the text only.
        if (type == TEXT_AND_IMAGE && !TextUtils.isEmpty(image)) {
            // The address is escaped so that a quote in it cannot end the src attribute early; the
            // browser decodes &amp; back when it loads the url.
            html.append("<img src=\"").append(TextUtils.htmlEncode(image)).append("\"/>");
        }
        return html.append("</body></html>").toString();
    }
}
