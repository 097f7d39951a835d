// Stand-in for the Umeng share SDK 6.x (not served; sign-in and sharing are not rebuilt): an image to share.
package com.umeng.socialize.media;

import android.content.Context;

/** Nothing is ever sent to a platform here, so the image is not fetched. */
public class UMImage {

    public UMImage(Context context, String url) {
    }
}
