/*
 * Plays one voice clip at a time with a MediaPlayer that start rebuilds on each call and prepares
 * asynchronously; playback begins on its own once the clip is ready. Listeners from
 * setMediaPlayerListener are attached when start builds the player, so they must be set before
 * start to apply. Errors found during setup go to OnMyErrorListener as messages, while errors
 * after asynchronous preparation reach the MediaPlayer OnErrorListener.
 */
package com.drasavia.health.control.utils.utils.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.drasavia.health.control.utils.Jlog;

/**
 * 播放语音消息（网络地址或本地文件），同一时间只播放一条
 */
public class AudioPlayerUtil {

    private static final String TAG = "AudioPlayerUtil";

    private MediaPlayer mMediaPlayer;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private OnMyErrorListener mOnMyErrorListener;

    public void setMediaPlayerListener(MediaPlayer.OnCompletionListener onCompletionListener,
                                       MediaPlayer.OnErrorListener onErrorListener,
                                       OnMyErrorListener onMyErrorListener) {
        mOnCompletionListener = onCompletionListener;
        mOnErrorListener = onErrorListener;
        mOnMyErrorListener = onMyErrorListener;
    }

    /**
     * 播放 url；之前的播放会先被停止。准备好后自动开始
     */
    public void start(String url) {
        // Releasing first keeps only one player alive, so a new clip cuts off the one playing.
        release();
        if (TextUtils.isEmpty(url)) {
            if (mOnMyErrorListener != null) {
                mOnMyErrorListener.onMyError("语音地址为空，无法播放");
            }
            return;
        }
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // prepareAsync doesn't block the caller, so playback begins here once
                    // preparation is done rather than in start.
                    mp.start();
                }
            });
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On failure the half-built player is released, leaving mMediaPlayer null before the
            // message is sent.
            Jlog.INSTANCE.e(TAG, "播放语音失败:" + url, e);
            release();
            if (mOnMyErrorListener != null) {
                mOnMyErrorListener.onMyError("语音播放失败");
            }
        }
    }

    /**
     * 停止播放并释放播放器
     */
    public void release() {
        if (mMediaPlayer != null) {
            try {
                // reset then release frees the player. The field is nulled even if that throws, so
                // the next start builds a fresh one.
                mMediaPlayer.reset();
                mMediaPlayer.release();
            } catch (RuntimeException e) {
                Jlog.INSTANCE.e(TAG, "释放播放器失败", e);
            }
            mMediaPlayer = null;
        }
    }

    public interface OnMyErrorListener {
        void onMyError(String msg);
    }
}
