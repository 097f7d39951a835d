// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): a player that is given media.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public interface ExoPlayer extends Player {

    /** Starts fetching and opening the media; the state goes to buffering, then ready. */
    void prepare(ExtractorMediaSource mediaSource);
}
