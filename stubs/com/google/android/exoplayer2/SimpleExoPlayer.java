// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): a player built on android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * prepare fetches the media on a worker thread, then opens it in a MediaPlayer on the main
 * thread. The state goes idle, buffering, ready, and ended at the end unless it repeats; it
 * plays while ready and playWhenReady is set. Listeners hear every change on the main thread.
 * Use it from the main thread.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private static final String TAG = "SimpleExoPlayer";
    private static final ExecutorService LOADER = Executors.newCachedThreadPool();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private int mRepeatMode = REPEAT_MODE_OFF;
    private float mVolume = 1f;
    private long mPendingSeekMs;
    /** Counts prepares, so a fetch that finishes after stop or a newer prepare is dropped. */
    private int mPrepareCount;
    private boolean mReleased;

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    SimpleExoPlayer() {
    }

    @Override
    public void prepare(final ExtractorMediaSource mediaSource) {
        if (mReleased) {
            return;
        }
        releaseMediaPlayer();
        final int prepare = ++mPrepareCount;
        mPendingSeekMs = 0;
        setState(STATE_BUFFERING);
        // The whole media is downloaded before anything plays, where ExoPlayer streams and starts
        // once a short buffer is filled.
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                IOException error = null;
                try {
                    file = mediaSource.load();
                } catch (IOException e) {
                    error = e;
                }
                final File loaded = file;
                final IOException failure = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (prepare != mPrepareCount || mReleased) {
                            return;
                        }
                        // A failed load is only logged before going idle; ExoPlayer also calls
                        // onPlayerError on its listeners.
                        if (failure != null) {
                            Log.e(TAG, "cannot load the media", failure);
                            setState(STATE_IDLE);
                        } else {
                            openMediaPlayer(loaded);
                        }
                    }
                });
            }
        });
    }

    private void openMediaPlayer(File file) {
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                mp.setVolume(mVolume, mVolume);
                mp.setLooping(mRepeatMode == REPEAT_MODE_ONE);
                if (mPendingSeekMs > 0) {
                    mp.seekTo((int) mPendingSeekMs);
                }
                setState(STATE_READY);
                if (mPlayWhenReady) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mMediaPlayer && mRepeatMode != REPEAT_MODE_ONE) {
                    setState(STATE_ENDED);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "MediaPlayer error " + what + "/" + extra);
                // Errors here also go idle without an error callback to listeners, unlike
                // ExoPlayer's onPlayerError.
                if (mp == mMediaPlayer) {
                    releaseMediaPlayer();
                    setState(STATE_IDLE);
                }
                return true;
            }
        });
        try {
            player.setDataSource(file.getPath());
            if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
                player.setDisplay(mSurfaceHolder);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot open " + file, e);
            releaseMediaPlayer();
            setState(STATE_IDLE);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady == playWhenReady) {
            return;
        }
        mPlayWhenReady = playWhenReady;
        if (mState == STATE_READY) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else {
                mMediaPlayer.pause();
            }
        }
        notifyListeners();
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
        if (mState == STATE_READY || mState == STATE_ENDED) {
            mMediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        if (mState == STATE_READY || mState == STATE_ENDED) {
            mMediaPlayer.seekTo((int) positionMs);
            if (mState == STATE_ENDED) {
                setState(STATE_READY);
                if (mPlayWhenReady) {
                    mMediaPlayer.start();
                }
            }
        } else {
            mPendingSeekMs = positionMs;
        }
    }

    @Override
    public int getPlaybackState() {
        return mState;
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mState == STATE_READY || mState == STATE_ENDED) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /** Shows the video on the holder's surface; null takes it off. */
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(mSurfaceCallback);
        }
        mSurfaceHolder = surfaceHolder;
        if (surfaceHolder != null) {
            surfaceHolder.addCallback(mSurfaceCallback);
        }
        if (mMediaPlayer != null) {
            boolean valid = surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid();
            mMediaPlayer.setDisplay(valid ? surfaceHolder : null);
        }
    }

    @Override
    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void stop() {
        mPrepareCount++;
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        // Listeners hear the change to idle before they are cleared, while ExoPlayer's release
        // reports nothing to them.
        stop();
        setVideoSurfaceHolder(null);
        mListeners.clear();
        mReleased = true;
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (EventListener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, mState);
        }
    }
}
