/*
 * Records microphone audio as AAC in ADTS at 16 kHz and 32 kbps to one fixed file, which each
 * recording overwrites. start sets up the recorder and schedules updateStatus on a main-looper
 * Handler. updateStatus reports volume and elapsed time every SPACE ms and reschedules itself
 * while a recorder exists. stop and cancel remove that callback, release the recorder and report
 * through the listener. stop keeps the file and stores the duration in mSumTime, while cancel and
 * a failed stop delete the file.
 */
package com.drasavia.health.control.utils.utils.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.drasavia.health.control.utils.Jlog;

import java.io.File;

/**
 * 录制 aac 语音到 folder + fileName（每次录音覆盖同一个文件）。
 * 录音中每 100ms 回调一次音量（分贝，约 0~90）和已录时长（ms）。
 */
public class AudioRecorderUtil {

    private static final String TAG = "AudioRecorderUtil";
    /**
     * Polling interval in ms for the volume and time callbacks.
     */
    private static final int SPACE = 100;

    private final String mFilePath;
    private MediaRecorder mMediaRecorder;
    private long mStartTime;
    private long mSumTime;
    private OnAudioStatusUpdateListener mListener;
    /**
     * Uses the main looper, so onProgress always arrives on the main thread, whatever thread
     * called start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mUpdateStatus = new Runnable() {
        @Override
        public void run() {
            updateStatus();
        }
    };

    /**
     * Creates the folder if needed and fixes the output path once; every recording reuses it.
     */
    public AudioRecorderUtil(String folder, String fileName) {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFilePath = new File(dir, fileName).getAbsolutePath();
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mListener = listener;
    }

    /**
     * 最近一次录音的时长（ms），stop 后有效
     */
    public long getSumTime() {
        return mSumTime;
    }

    /**
     * 开始录音；正在录音时先丢弃之前的录音
     */
    public void start() {
        // Removing pending polls first stops an old cycle from reporting against the new
        // recording.
        mHandler.removeCallbacks(mUpdateStatus);
        if (mMediaRecorder != null) {
            releaseRecorder();
        }
        try {
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then encoder and its
            // settings, then output file, prepare and start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioSamplingRate(16000);
            mMediaRecorder.setAudioEncodingBitRate(32000);
            mMediaRecorder.setOutputFile(mFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Timing starts only after start succeeds, so setup time isn't counted.
            mStartTime = SystemClock.elapsedRealtime();
            mSumTime = 0;
            if (mListener != null) {
                mListener.onStart();
            }
            mHandler.postDelayed(mUpdateStatus, SPACE);
        } catch (Exception e) {
            Jlog.INSTANCE.e(TAG, "开始录音失败", e);
            // A failed setup releases the recorder, so a later stop or cancel sees null and does
            // nothing.
            releaseRecorder();
            if (mListener != null) {
                mListener.onError(e);
            }
        }
    }

    /**
     * 停止录音并保存，回调 onStop(文件路径)
     */
    public void stop() {
        if (mMediaRecorder == null) {
            return;
        }
        mHandler.removeCallbacks(mUpdateStatus);
        // The duration is taken before stop, so it measures recording time and not the stop call.
        // It stays set even when stop then fails.
        mSumTime = SystemClock.elapsedRealtime() - mStartTime;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录音时间太短（还没有数据）时 stop 会抛出异常，这段录音无效
            Jlog.INSTANCE.e(TAG, "停止录音失败", e);
            releaseRecorder();
            // The failed output is deleted, so onStop is only reported for a recording that
            // stopped cleanly.
            new File(mFilePath).delete();
            if (mListener != null) {
                mListener.onError(e);
            }
            return;
        }
        releaseRecorder();
        if (mListener != null) {
            mListener.onStop(mFilePath);
        }
    }

    /**
     * 取消录音并删除录音文件
     */
    public void cancel() {
        // Callbacks are removed before the null check, so cancel also clears a stray poll when
        // nothing is recording.
        mHandler.removeCallbacks(mUpdateStatus);
        if (mMediaRecorder == null) {
            return;
        }
        try {
            // Stopping a very short recording can throw. The error is only logged, because the
            // file is deleted anyway.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Jlog.INSTANCE.e(TAG, "取消录音", e);
        }
        releaseRecorder();
        new File(mFilePath).delete();
        mSumTime = 0;
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.reset();
                mMediaRecorder.release();
            } catch (RuntimeException e) {
                Jlog.INSTANCE.e(TAG, "释放录音失败", e);
            }
            mMediaRecorder = null;
        }
    }

    private void updateStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        double db = 0;
        // getMaxAmplitude gives the peak since the previous call, from 0 to 32767. For example,
        // 1000 gives 60 dB and 32767 about 90.3 dB, while 0 or 1 leaves 0 instead of taking log10
        // of 0.
        int amplitude = mMediaRecorder.getMaxAmplitude();
        if (amplitude > 1) {
            db = 20 * Math.log10(amplitude);
        }
        if (mListener != null) {
            mListener.onProgress(db, SystemClock.elapsedRealtime() - mStartTime);
        }
        // 回调里可能已经 stop
        if (mMediaRecorder != null) {
            // Rechecked because onProgress may have called stop or cancel, which null the
            // recorder; the poll then isn't rescheduled.
            mHandler.postDelayed(mUpdateStatus, SPACE);
        }
    }

    public interface OnAudioStatusUpdateListener {
        void onStart();

        /**
         * @param volume     当前音量，分贝
         * @param recordTime 已录时长，ms
         */
        void onProgress(double volume, long recordTime);

        /**
         * @param filePath 录音文件路径
         */
        void onStop(String filePath);

        void onCancel();

        void onError(Exception e);
    }
}
