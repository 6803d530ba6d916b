/*
 * Holds the views of a chat card row, so that CopyLongClickListener and its
 * CopyDialogClickListener can read the row's time text later.
 */
package com.norterex.date.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norterex.date.view.CircularAvatarView;

class CardViewHolder {
	CircularAvatarView avatar;
	ProgressBar progress;
	ImageView resendIcon;
	TextView timeText;
	TextView nick;
	TextView contentText;
	View container;
	View divider;
}
