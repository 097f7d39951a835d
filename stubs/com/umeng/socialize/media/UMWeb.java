// Stand-in for the Umeng share SDK 6.x (not served; sign-in and sharing are not rebuilt): a link to share.
package com.umeng.socialize.media;

/** Nothing is ever sent to a platform here; the card keeps its title and text. */
public class UMWeb {

    private String mTitle;
    private String mDescription;

    /**
     * The URL is dropped in this stub, unlike Umeng's UMWeb, which keeps it as the link's target.
     */
    public UMWeb(String url) {
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
    }
}
