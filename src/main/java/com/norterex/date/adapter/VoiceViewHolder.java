/*
 * Caches the views of one voice-message row: play icon, duration label, unread dot, progress bar
 * and the bubble that takes playback clicks.
 */
package com.norterex.date.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norterex.date.view.CircularAvatarView;

class VoiceViewHolder {
	TextView timeText;
	CircularAvatarView avatar;
	ImageView failIcon;
	TextView tipText;
  View bubble;
  ImageView playIcon;
  TextView durationText;
  ProgressBar progressBar;
    
  ImageView unreadDot;
}
