/*
 * Click handler that plays one voice message in a chat list and animates its icon. Playback state
 * lives in static fields shared by all instances, so only one message plays at a time: a click
 * stops the running player, and a click on the message that is already playing only stops it. play
 * chooses speaker or earpiece output from the SDK model and starts MediaPlayer; for received
 * messages it also sends a read ack and marks the message listened. stopPlaying, called by hand or
 * through VoicePlayCompletionListener, resets the icon, frees the player and refreshes the
 * adapter.
 */
package com.norterex.date.huanxin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.norterex.date.R;

import java.io.File;

public class HuanxinPlayer implements View.OnClickListener {

	/**
	 * Id of the message whose audio is playing, or null; onClick compares it to choose between
	 * toggling off and switching.
	 */
	public static String currentMessageId;
	
	public static boolean isPlaying = false;
	
	public static HuanxinPlayer currentPlayer = null;
	
	private AnimationDrawable animation = null;
	
	MediaPlayer mediaPlayer = null;
	
	EMMessage message;
	
	private VoiceMessageBody voiceBody;
	
	private ImageView unreadIndicator;
	
	BaseAdapter adapter ;
	
	private ImageView voiceIcon;
	
	private EMMessage.ChatType chatType ;
	
	private Activity activity ;
	
	public HuanxinPlayer(EMMessage message , ImageView voiceIcon
			,ImageView unreadIndicator ,BaseAdapter adapter, Activity activity){
		this.message = message;
		voiceBody = (VoiceMessageBody) message.getBody();
		this.unreadIndicator = unreadIndicator;
		this.adapter = adapter;
		this.voiceIcon = voiceIcon;
		this.activity = activity;
		this.chatType = message.getChatType();
	}
	
	/**
	 * Uses the animation set by startAnimation during play. mediaPlayer is already null when the
	 * completion listener has released it.
	 */
	public void stopPlaying(){
		animation.stop();
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
		}
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false ;
		currentMessageId = null ;
		adapter.notifyDataSetChanged();
	}
	
	public void play(String filePath){
 		// A missing file returns before any shared state or audio mode changes.
 		if (!(new File(filePath).exists())) {
 			return;
 		}
 		currentMessageId = message.getMsgId();
		AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		// Restored only when preparing fails; after a successful start the new mode stays.
		int previousMode = audioManager.getMode();
		boolean prepared = false;
		mediaPlayer = new MediaPlayer() ;
		// Speaker on uses normal mode and the ring stream; off routes sound to the earpiece with
		// in-call mode and the voice call stream.
		if(EasemobManager.getInstance().getSdkModel().isSpeakerOn()){
			audioManager.setMode(AudioManager.MODE_NORMAL);  
			audioManager.setSpeakerphoneOn(true); 
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		}else{
			audioManager.setSpeakerphoneOn(false);  
			audioManager.setMode(AudioManager.MODE_IN_CALL); 
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new VoicePlayCompletionListener(this));
			prepared = true;
			isPlaying = true;
			currentPlayer = this;
			mediaPlayer.start();
			startAnimation();
			
			// 如果是接收的消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				try {
					// The ack is sent once per message and never for group chats; if it throws,
					// isAcked is reset so a later play tries again.
					if (!message.isAcked) {
						message.isAcked = true;
						// 告知对方已读这条消息
						if (chatType != EMMessage.ChatType.GroupChat)
							EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
					}
				} catch (Exception e) {
					message.isAcked = false;
				}
				// Marks the message listened only while the unread dot is still visible, and hides
				// the dot at the same time.
				if (!message.isListened() && unreadIndicator != null && unreadIndicator.getVisibility() == View.VISIBLE) {
					unreadIndicator.setVisibility(View.INVISIBLE);
					EMChatManager.getInstance().setMessageListened(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!prepared) {
				mediaPlayer.release();
				mediaPlayer = null;
				audioManager.setMode(previousMode);
			}
		}
	}
	
	private void startAnimation(){
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIcon.setImageResource(R.anim.chatfrom_voice_playing);
		} else {
			voiceIcon.setImageResource(R.anim.chatto_voice_playing);
		}
		animation = (AnimationDrawable) voiceIcon.getDrawable();
		animation.start();
	}

	@Override
	public void onClick(View v) {

		if(isPlaying){
			if(currentMessageId != null && currentMessageId.equals(message.getMsgId())){
				currentPlayer.stopPlaying();
				return;
			}
			currentPlayer.stopPlaying();
		}
		
		if (message.direct == EMMessage.Direct.SEND) {
			// 本地音频
			play(voiceBody.getLocalUrl());
		} else {
			// 对方发过来的音频文件
			if (message.status == EMMessage.Status.SUCCESS) {
				File file = new File(voiceBody.getLocalUrl());
				if (file.exists() && file.isFile()) {
					play(voiceBody.getLocalUrl());
				} else
					System.out.println("VoicePlayClickListener: file not exist");
			} else if (message.status == EMMessage.Status.INPROGRESS) {
				Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
			} else if (message.status == EMMessage.Status.FAIL) {
				Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
				new FetchMessageTask(this).executeParallel();
			}
		}
	
	}

    
}
