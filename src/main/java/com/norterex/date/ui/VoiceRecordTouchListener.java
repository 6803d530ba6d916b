/*
 * Drives press-to-talk voice recording in the chat activity from the record button's touch events.
 * Pressing stops any voice playback, holds a wake lock and starts recording. Sliding above the
 * button's top edge switches the hint to release-to-cancel. Lifting either discards the recording
 * or stops and sends it, and any other action discards it. Returning true for down, move and up
 * keeps the rest of the gesture coming to this listener.
 */
package com.norterex.date.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.norterex.date.huanxin.HuanxinPlayer;
import com.norterex.date.util.FileUtil;
import com.norterex.date.util.ToastUtil;

class VoiceRecordTouchListener implements View.OnTouchListener {
    final ChatActivity2 activity;

    VoiceRecordTouchListener(ChatActivity2 chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without mounted external storage the press is refused, and returning false lets
                // the view skip the rest of the gesture.
                if (!FileUtil.isExternalStorageMounted()) {
                    ToastUtil.showToast("发送语音需要sdcard支持");
                    return false;
                }
                try {
                    v.setPressed(true);
                    // A wake lock is held for the whole recording and released on up, on error, or
                    // on other actions.
                    activity.wakeLock.acquire();
                    // Stops any voice message now playing so it does not overlap the recording.
                    if (HuanxinPlayer.isPlaying) {
                        HuanxinPlayer.currentPlayer.stopPlaying();
                    }
                    activity.recordingView.setVisibility(View.VISIBLE);
                    activity.titleView.setText("手指上滑，取消发送");
                    activity.titleView.setBackgroundColor(Color.TRANSPARENT);
                    activity.voiceRecorder.startRecording(null,
                            activity.chatId, activity);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    activity.releaseWakeLock();
                    if (activity.voiceRecorder != null)
                        activity.voiceRecorder.discardRecording();
                    activity.recordingView.setVisibility(View.GONE);
                    ToastUtil.showToast("录音失败，请重试");
                    return result;
                }

                return result;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the view, so a negative value means the finger is above its top
                // edge; the hint then switches to the cancel text and a background resource.
                if (event.getY() < 0) {
                    activity.titleView.setText("松开手指，取消发送");
                    activity.titleView
                            .setBackgroundResource(2130837884);
                } else {
                    activity.titleView.setText("手指上滑，取消发送");
                    activity.titleView.setBackgroundColor(Color.TRANSPARENT);
                }
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                activity.recordingView.setVisibility(View.GONE);
                activity.releaseWakeLock();
                // Releasing above the top edge cancels; anywhere else stops the recording and uses
                // its returned length.
                if (event.getY() < 0) {
                    // discard the recorded audio.
                    activity.voiceRecorder.discardRecording();

                } else {
                    // stop recording and send voice file
                    try {
                        // A positive length sends the file with that length. -1011 is reported as
                        // missing record permission, and zero or any other negative value as too
                        // short.
                        int length = activity.voiceRecorder.stopRecoding();
                        if (length > 0) {
                            activity.sendVoice(activity.voiceRecorder.getVoiceFilePath(), length);
                        } else if (length == -1011) {
                            ToastUtil.showToast("无录音权限");
                        } else {
                            ToastUtil.showToast("录音时间太短");
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast("发送失败，请检测服务器是否连接");
                        e.printStackTrace();
                    }

                }

                result = true;
                break;
            default:
                // Other actions such as cancel discard the recording and release the wake
                // lock.
                activity.recordingView.setVisibility(View.GONE);
                activity.releaseWakeLock();
                if (activity.voiceRecorder != null) {
                    activity.voiceRecorder.discardRecording();
                }

                return result;
        }
        return result;
    }
}
