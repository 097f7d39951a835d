/*
 * Contract for handing out SimpleExoPlayer instances and taking them back so the provider can
 * release them.
 */
package com.dravinix.memory_butler.Utils;

import com.google.android.exoplayer2.SimpleExoPlayer;

public interface ExoPlayerManager {

	SimpleExoPlayer obtainPlayer();

	void releasePlayer(SimpleExoPlayer player);

}
