/*
 * Caches the views of one image-message row, including the progress bar and percentage text shown
 * while an image uploads or downloads.
 */
package com.norterex.date.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norterex.date.view.CircularAvatarView;
import com.norterex.date.view.SmartImageView;

class ProgressViewHolder {

    TextView timeText;

    CircularAvatarView avatar;

    ImageView failIcon;

    SmartImageView image;

    TextView percentText;

    ProgressBar progressBar;

    TextView tipText;
}
