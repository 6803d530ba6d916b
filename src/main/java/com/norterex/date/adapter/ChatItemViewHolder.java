/*
 * Caches the views of one text-message row so a recycled row can be rebound without repeated view
 * lookups; shareCard holds the shared-event card.
 */
package com.norterex.date.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norterex.date.view.CircularAvatarView;

/**
 * 文字消息条目的控件持有者
 *
 */
class ChatItemViewHolder {
	TextView timeText;
	
	CircularAvatarView avatar;
	
	TextView messageText;
	
	View bubble;
	
	TextView tipText;
	
	ImageView failIcon;
	
	ProgressBar progressBar;
	
	View shareCard;
}
