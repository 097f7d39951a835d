// Stand-in for ExoPlayer 2.8's API (only 2.19 is served, with another API): a view that shows a player's video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Holds a SurfaceView and gives its surface to the player set here.
 */
public class PlayerView extends FrameLayout {

    private final SurfaceView mSurfaceView;
    private Player mPlayer;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only a video surface in this stub; ExoPlayer's view also adds playback controls, a
        // shutter and artwork.
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public void setPlayer(Player player) {
        if (mPlayer == player) {
            return;
        }
        if (mPlayer instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) mPlayer).setVideoSurfaceHolder(null);
        }
        mPlayer = player;
        if (player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) player).setVideoSurfaceHolder(mSurfaceView.getHolder());
        }
    }
}
