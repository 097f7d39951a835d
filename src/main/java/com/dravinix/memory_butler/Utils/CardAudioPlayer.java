/*
 * Plays card audio through one shared MediaPlayer, downloading the file first when it is not
 * stored locally. playAudio chooses between the local path and the download path. The download
 * callback writes the file on a new thread and then calls startAudio, which resolves the stored
 * file's full path, requests transient audio focus and plays. startAudio and stopAudio are
 * synchronized because they can touch the player from the caller's thread and from the download
 * thread. Stopping, switching and finishing each send the audio_finish broadcast so the UI can
 * refresh or move on to the next item.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.dravinix.memory_butler.Global;
import com.dravinix.memory_butler.HttpCallBack;
import com.dravinix.memory_butler.MyApplication;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 异步播放音频
 */

public class CardAudioPlayer {

    private static final String TAG = "CardAudioPlayer";
    /**
     * Eagerly created; the constructor fetches AudioManager from MyApplication's context when the
     * class loads.
     */
    private static final CardAudioPlayer ourInstance = new CardAudioPlayer();
    private MediaPlayer audioPlayer;//背景音乐播放
    /**
     * Path of the last clip started, compared in startAudio to decide between switching clips and
     * only stopping; it stays null until the first play.
     */
    private String lastAudio;//记录上次播放的地址
    private AudioManager audioManager;//音频焦点
    /**
     * Only logs focus changes; playback is not paused or resumed when focus is lost.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.i(TAG, "监听音频变化onAudioFocusChange: " + focusChange);
        }
    };

    CardAudioPlayer() {
        audioPlayer = new MediaPlayer();
        audioManager = (AudioManager) MyApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static CardAudioPlayer getInstance() {
        return ourInstance;
    }

    public void playAudio(Context context, String mAudioPath, String audioRemotePath) {
        // The application context is kept instead of the caller's, because the completion listener
        // and the download callback still hold it after this call returns.
        Context mContext = context.getApplicationContext();
        if (FileUtils.isHaveFile(mContext, mAudioPath, "audios"))
            startAudio(mContext, mAudioPath);
        else
            downAudio(mContext, mAudioPath, audioRemotePath);
    }

    //开始音频播放
    private synchronized void startAudio(final Context mContext, String mAudioPath) {
        // If the file exists locally, the bare name is replaced by its absolute path: external
        // storage via FileUtils.getAudioFile, otherwise cacheDir/MemoryButler/audios/<name>.
        // Without a local file the name goes to setDataSource unchanged.
        if (FileUtils.isHaveFile(mContext, mAudioPath, "audios")) {
            if (FileUtils.isHaveSDCard())
                mAudioPath = FileUtils.getAudioFile(mContext, mAudioPath).getAbsolutePath();
            else
                mAudioPath = mContext.getCacheDir().getAbsolutePath() + "/MemoryButler/audios/" + mAudioPath;
        }
        //进行音频焦点抢占
        int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        // Playback goes ahead whatever the focus result; the grant is only logged.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.i(TAG, "startAudio: 开始播放背景音乐");
        }
        // Calling while a clip plays acts as a toggle: the current clip is stopped and reset, and
        // a new one starts only when its path differs from lastAudio, so tapping the same card
        // again just stops it.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.reset();
            //发送广播，开始播放下一个
            sendBroadCast(mContext);
            if (!lastAudio.equals(mAudioPath)) {
                try {
                    lastAudio = mAudioPath;
                    audioPlayer.setDataSource(mAudioPath);
                    audioPlayer.prepare();
                    audioPlayer.start();
                    // On completion the player is reset so setDataSource can be called again next
                    // time, the UI is told by broadcast, and audio focus is released.
                    audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audioPlayer.reset();
                            sendBroadCast(mContext);
                            audioManager.abandonAudioFocus(audioFocusChangeListener);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "playAudio: 单例报错：" + e);
                    // Resetting after a failed prepare or start returns the player to the idle
                    // state, so the next setDataSource call does not throw.
                    audioPlayer.reset();
                }
            }
        } else {
            try {
                Log.i(TAG, "startAudio: 音频播放路径 ： " + mAudioPath);
                lastAudio = mAudioPath;
                audioPlayer.setDataSource(mAudioPath);
                audioPlayer.prepare();
                audioPlayer.start();
                audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //发送刷新UI的广播
                        audioPlayer.reset();
                        Log.i(TAG, "onCompletion: 播放完毕");
                        sendBroadCast(mContext);
                        audioManager.abandonAudioFocus(audioFocusChangeListener);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "playAudio: 单例报错：" + e);
                audioPlayer.reset();
            }
        }

    }

    //停止音频播放
    public synchronized void stopAudio() {
        // Does nothing when idle, so no broadcast is sent unless a clip was actually playing.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.reset();
            sendBroadCast(Global.getApplication());
        }
    }

    //音频下载
    private void downAudio(final Context mContext, final String audioPath, String audioRemotePath) {
        Log.i(TAG, "downAudio: 下载路径 ：" + audioRemotePath + "保存路径 ：" + audioPath);
        // Fetches the remote file relative to the media host; a non-success HTTP code or a network
        // failure is only logged, and nothing plays.
        RetroUtil.getMemoryService().downloadVideo("http://media.example/" + audioRemotePath).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "onResponse: 下载失败 ： " + response.code());
                    return;
                }
                final File file = FileUtils.createFile(mContext, audioPath, "audios");
                // Retrofit delivers this callback on the main thread on Android, so the file write
                // runs on a new thread, and startAudio is then called from that thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                            @Override
                            public void onLoading(long total, long current) {
                                if (total >= current) {
                                    Log.i(TAG, "onLoading: 下载完毕");
                                    startAudio(mContext, audioPath);
                                }
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: 下载失败 ： " + t);
            }
        });

    }

    //发送广播，播放下一个
    private void sendBroadCast(Context context) {
        // Action string the UI listens for; it is sent with no target package and no extras.
        Intent nextIntent = new Intent("com.dravinix.memory_butler.audio_finish");
        context.sendBroadcast(nextIntent);
    }
}
