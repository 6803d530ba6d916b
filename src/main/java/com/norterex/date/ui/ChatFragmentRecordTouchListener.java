/*
 * Drives press-to-talk voice recording in the chat fragment. Pressing starts recording and shows
 * the overlay, and dragging above the view's top edge changes the hint to cancel. Lifting the
 * finger either discards the clip or stops and sends it, and the same position test decides which.
 * The wake lock acquired on press is released on lift, on any other action, and when starting
 * fails.
 */
package com.norterex.date.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.norterex.date.R;
import com.norterex.date.huanxin.HuanxinPlayer;
import com.norterex.date.util.FileUtil;
import com.norterex.date.util.ToastUtil;

class ChatFragmentRecordTouchListener implements View.OnTouchListener
{
	ChatFragmentRecordTouchListener(ChatFragment fragment)
	{
		this.fragment = fragment;
	}
	
	final ChatFragment fragment;

	@Override
	public boolean onTouch(final View v, final MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Returning false on ACTION_DOWN declines the gesture, so the later MOVE and UP
				// events of that touch do not reach this listener.
				if (!FileUtil.isExternalStorageMounted())
				{
					ToastUtil.showToast("发送语音需要sdcard支持");
					return false;
				}
				try
				{
					v.setPressed(true);
					fragment.wakeLock.acquire();
					// A voice message that is playing is stopped before recording starts.
					if(HuanxinPlayer.isPlaying) 
						HuanxinPlayer.currentPlayer.stopPlaying();	
					fragment.voiceView.setVisibility(View.VISIBLE);	
					fragment.titleView.setText("手指上滑，取消发送");
					fragment.titleView.setBackgroundColor(Color.TRANSPARENT);
					fragment.voiceRecorder.startRecording(null, fragment.chatTarget, fragment.getActivity());
					return true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// This undoes each step of the press path, so a failed start leaves no wake
					// lock held and no overlay shown.
					v.setPressed(false);
					fragment.releaseWakeLock();
					if(fragment.voiceRecorder != null)
						fragment.voiceRecorder.discardRecording();
					fragment.voiceView.setVisibility(View.GONE);
					ToastUtil.showToast("录音失败，请重试");
					return false;
				}
			case MotionEvent.ACTION_MOVE:
				// getY is relative to the touched view, so a negative value means the finger is
				// above its top edge; for example, y = -20 shows the cancel hint.
				if(event.getY() < 0) 
				{
					fragment.titleView.setText("松开手指，取消发送");
					fragment.titleView.setBackgroundResource(R.drawable.bg_record_cancel_hint);
				}
				else 
				{
					fragment.titleView.setText("手指上滑，取消发送");
					fragment.titleView.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				fragment.voiceView.setVisibility(View.GONE);
				fragment.releaseWakeLock();
				if(event.getY() < 0) 
				{
					fragment.voiceRecorder.discardRecording();
				}
				else 
				{
					try 
					{
						// stopRecoding returns the clip length. A positive value sends the file,
						// -1011 is reported as missing permission, and 0 or any other value is
						// reported as too short.
						int length = fragment.voiceRecorder.stopRecoding();
						if (length > 0)
							fragment.sendVoice(fragment.voiceRecorder.getVoiceFilePath(), length);
						else if (length == -1011) // no recording permission
							ToastUtil.showToast("无录音权限");
						else 
							ToastUtil.showToast("录音时间太短");
					}
					catch (Exception e) 
					{
						ToastUtil.showToast("发送失败，请检测服务器是否连接");
						e.printStackTrace();
					}
				}
				return true;
			// Any other action, such as ACTION_CANCEL, discards the recording, hides the
			// overlay and releases the wake lock.
			default:
				fragment.voiceView.setVisibility(View.GONE);
				fragment.releaseWakeLock();
				if(fragment.voiceRecorder != null)
					fragment.voiceRecorder.discardRecording();
				return false;
		}
	}
}
