// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): what a player does and tells.
package com.google.android.exoplayer2;

public interface Player {

    /** No media is prepared. */
    int STATE_IDLE = 1;
    /** The media is being fetched and opened. */
    int STATE_BUFFERING = 2;
    /** Ready to play from the current position. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    /** Plays the media again and again. */
    int REPEAT_MODE_ONE = 1;

    /**
     * Only state changes are reported in this stub; ExoPlayer's listener also hears timeline,
     * track, loading, error and position events.
     */
    interface EventListener {
        /** Called on the main thread when playWhenReady or the playback state changes. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    /** An EventListener that ignores every event it does not override. */
    abstract class DefaultEventListener implements EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    /** Whether to play as soon as the media is ready. */
    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    void seekTo(long positionMs);

    int getPlaybackState();

    /** Stops playing and drops the prepared media; the player can be prepared again. */
    void stop();

    /** Frees the player; it cannot be used again. */
    void release();
}
