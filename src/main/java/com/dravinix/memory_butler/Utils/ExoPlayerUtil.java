/*
 * Builds ExoPlayer instances for PlayerView widgets and feeds each one a progressive media source
 * read through a shared 50 MB disk cache of HTTP data. initPlayer stops any player already
 * attached to the view and hands it back to the manager. It then gets a new player from the
 * manager, prepares it with the video URL from CommonURL and leaves it paused. Finally it attaches
 * a listener that rewinds and pauses the player at the end when repeat playback is off. The cache
 * is one SimpleCache kept in a static field and created lazily under the class lock.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.Global;
import com.dravinix.memory_butler.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ExoPlayerUtil {

	private static Cache sCache;

	public static HashMap<View, SimpleExoPlayer> map = new LinkedHashMap<>();

	/**
	 * Returns one shared player, created when the nested holder class is first loaded with the
	 * application context; the context argument is not used.
	 */
	public static SimpleExoPlayer getPlayer(Context context) {
		return ExoPlayerManager.INSTANCE;
	}

	public static class ExoPlayerManager {
		private static SimpleExoPlayer INSTANCE = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(MyApplication.getContext()), new DefaultTrackSelector(), new DefaultLoadControl());
	}

	/**
	 * Builds a new player on every call with a default renderers factory, track selector and load
	 * control; the caller owns it and must release it.
	 */
	public static SimpleExoPlayer getInstance(Context context) {
		return ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context), new DefaultTrackSelector(), new DefaultLoadControl());
	}


	/**
	 * 为PlayerView构建新的播放器，
	 * 并监听播放器状态；isMuteOrPlay为true时静音
	 *
	 */
	public static void initPlayer(com.dravinix.memory_butler.Utils.ExoPlayerManager manager, PlayerView playerView, String url, boolean isMuteOrPlay) {
		// The old player is stopped first to end its stream, then returned to the manager; it is
		// cast to SimpleExoPlayer, so it must have come from such a manager.
		if (playerView.getPlayer() != null) {//重置播放器
			//先把当前的流停掉
			playerView.getPlayer().stop();
			//再把这个player放回去
			manager.releasePlayer((SimpleExoPlayer) playerView.getPlayer());
			playerView.setPlayer(null);
		}
		// After the reset above, this is always true, so every call builds and attaches a new
		// player.
		if (playerView.getPlayer() == null) {
			Player player = createPlayer(manager, CommonURL.getVideoUrl(url), isMuteOrPlay);
			player.addListener(new MyEventListener(player));
			playerView.setPlayer(player);
			Log.i("当前play的数为：", "" + map.size());
		}
	}

	@NonNull
	private static ExoPlayer createPlayer(com.dravinix.memory_butler.Utils.ExoPlayerManager manager, String url, boolean isMuteOrPlay) {
		//创建播放器
		SimpleExoPlayer player = manager.obtainPlayer();

		Uri uri = Uri.parse(url);
		//创建并包装硬盘缓存数据源
		DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("ExoPlayer");
		// Wraps the HTTP source in the shared disk cache, so a URL that has been played before can
		// be read from disk.
		DataSource.Factory cachedDataSourceFactory = createCachedDataSourceFactory(Global.getApplication(), dataSourceFactory);
		//设置资源

		ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource.Factory(cachedDataSourceFactory).createMediaSource(uri);

		player.prepare(extractorMediaSource);
		// Prepared but paused, so playback starts only when something sets play-when-ready.
		player.setPlayWhenReady(false);
		// True only mutes the player; it still stays paused.
		if (isMuteOrPlay) {
			player.setVolume(0f);
		}
		return player;
	}

	/**
	 * Chooses repeat-one when the setting is on and repeat-off otherwise; the end-of-playback
	 * listener reads the same setting.
	 */
	public static void setRepeatMode(Player player) {
		if (Settings.isVideoRepeatPlay()) {
			player.setRepeatMode(Player.REPEAT_MODE_ONE);
		} else {
			player.setRepeatMode(Player.REPEAT_MODE_OFF);
		}
	}

	/**
	 * Holds the player it was added to, so it can seek that player when the playback state
	 * changes.
	 */
	private static class MyEventListener extends Player.DefaultEventListener {

		private Player player;

		MyEventListener(Player player) {
			this.player = player;
		}

		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
			//不循环播放时，播放结束后回到开头并暂停
			if (playbackState == Player.STATE_ENDED && !Settings.isVideoRepeatPlay()) {
				player.seekTo(0);
				player.setPlayWhenReady(false);
			}
		}
	}

	private static DataSource.Factory createCachedDataSourceFactory(Context context,
																	DefaultHttpDataSourceFactory upstreamFactory) {
		Cache cache = getCache(context);
		return new CacheDataSourceFactory(cache, upstreamFactory);
	}

	/**
	 * 获取共用的视频缓存
	 */
	@NonNull
	private synchronized static Cache getCache(Context context) {
		// Synchronized so that concurrent first calls create only one cache.
		if (sCache == null) {
			// The context from the first call decides the folder; later calls ignore their
			// context.
			File file = new File(context.getExternalCacheDir(), "video");//外部存储
			// 1024 * 1024 * 50 = 52,428,800 bytes; least recently used entries are evicted once
			// the cache grows past that size.
			LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(1024 * 1024 * 50);//最多50M缓存
			sCache = new SimpleCache(file, evictor);
		}
		return sCache;
	}
}
