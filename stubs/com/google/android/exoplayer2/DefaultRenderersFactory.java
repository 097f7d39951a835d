// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): default decoders, left to MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    /**
     * The context is ignored here, where ExoPlayer's factory uses it to build renderers.
     */
    public DefaultRenderersFactory(Context context) {
    }
}
