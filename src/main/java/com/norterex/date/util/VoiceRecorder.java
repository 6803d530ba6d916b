/*
 * Records microphone audio to an AMR-NB file through one MediaRecorder at a time. setOutputFile
 * must come before start; start first stops any recording in progress. A stop, a release or a
 * failed start each end in releaseRecorder, which frees the recorder and sets it to null.
 * getVolumeLevel polls the live recorder and gives 0 when there is none.
 */
package com.norterex.date.util;

import android.app.Activity;
import android.media.MediaRecorder;

/**
 * 录音工具<br>
 * 用 MediaRecorder 把麦克风录成 AMR 文件；先 setOutputFile 再 start，stop 结束一段录音
 */
public class VoiceRecorder {

    private final Activity activity;
    private MediaRecorder recorder;
    private String outputFile;

    public VoiceRecorder(Activity activity) {
        this.activity = activity;
    }

    public void setOutputFile(String path) {
        this.outputFile = path;
    }

    /**
     * 开始录音；失败时提示并放弃这次录音
     */
    public void start() {
        // Ends any recording in progress, so its recorder is released before a new one replaces
        // the field.
        stop();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(outputFile);
            // MediaRecorder needs prepare after the source, format, encoder and output are set, in
            // that order, and needs it before start.
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            ToastUtil.showToast(activity, "录音失败，请检查录音权限");
        }
    }

    /**
     * 结束录音；没有在录音时什么也不做
     */
    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() 紧跟 start() 时没有录到数据会抛异常，录音文件作废
                e.printStackTrace();
            }
            releaseRecorder();
        }
    }

    public void release() {
        stop();
    }

    /**
     * 当前音量，0 到 5 级
     */
    public int getVolumeLevel() {
        if (recorder == null) {
            return 0;
        }
        int amplitude;
        try {
            // For example, an amplitude of 16384 gives 16384 * 6 / 32768 = 3.
            amplitude = recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
        // 振幅 0..32767 分成 6 级
        return Math.min(5, amplitude * 6 / 32768);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
