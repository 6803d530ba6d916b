/*
 * Views of a text message row. SendCallBack, ProgressTimerTask and their runnables update its
 * progress bar, time text and resend icon.
 */
package com.norterex.date.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norterex.date.view.CircularAvatarView;
import com.norterex.date.view.SmartImageView;

class MessageViewHolder {
	CircularAvatarView avatar;
	ProgressBar progress;
	ImageView resendIcon;
	TextView text;
	SmartImageView image;
	TextView nick;
	TextView time;
}
