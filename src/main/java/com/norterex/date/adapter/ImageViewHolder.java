/*
 * Views of an image message row. ImageSendCallBack and its runnables reach the progress bar
 * through this holder after a send.
 */
package com.norterex.date.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norterex.date.view.CircularAvatarView;

class ImageViewHolder {
	CircularAvatarView avatar;
	ProgressBar progress;
	TextView nick;
	View container;
	ImageView picture;
	TextView caption;
	ImageView thumb;
	ImageView resendIcon;
	TextView time;
}
