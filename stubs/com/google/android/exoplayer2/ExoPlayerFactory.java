// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): makes players.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        // All three arguments are ignored in this stub, unlike ExoPlayer, which builds the player
        // from them.
        return new SimpleExoPlayer();
    }
}
