// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): default buffering, left to MediaPlayer.
package com.google.android.exoplayer2;

/**
 * Empty in this stub, unlike ExoPlayer's, which sets how much media is buffered.
 */
public class DefaultLoadControl {
}
