/*
 * Creates a fresh SimpleExoPlayer for every request and keeps it in a list, so players can be
 * released one at a time or all together. A released player is removed from the list, and
 * releaseAllPlayers releases every remaining one and empties it.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;

public class ExoPlayerManagerImpl implements ExoPlayerManager {
	private Context context;
	private final ArrayList<ExoPlayer> players = new ArrayList<>();

	public ExoPlayerManagerImpl(Context context) {
		this.context = context;
	}

	@Override
	public SimpleExoPlayer obtainPlayer() {
		SimpleExoPlayer player = ExoPlayerUtil.getInstance(context);
		// Kept so that releaseAllPlayers can free it later.
		players.add(player);
		return player;
	}

	@Override
	public void releasePlayer(SimpleExoPlayer player) {
		player.release();
		players.remove(player);
	}

	/**
	 * 释放持有的所有Player
	 */
	public void releaseAllPlayers(){
		for (ExoPlayer player : players) {
			player.release();
		}
		players.clear();
	}

}
