/*
 * Shows a user's avatar from a URL in a full-screen dialog with no title, and clicks on the layout
 * go to AvatarClickListener.
 */
package com.norterex.date.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norterex.date.R;
import com.norterex.date.view.SmartImageView;

public class UserAvatarDialog extends DialogFragment {

	public static UserAvatarDialog newInstanceWithUrl(String url) {
		UserAvatarDialog dialog = new UserAvatarDialog();
		Bundle args = new Bundle();
		// The URL is kept in the arguments bundle, which is restored when the fragment is
		// recreated, unlike a plain field.
		args.putString("url", url);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String url = getArguments().getString("url");
		View layout = getActivity().getLayoutInflater().inflate(2130968638, null);
		SmartImageView imageView = (SmartImageView) layout.findViewById(R.id.siv_dialog_avatar);
		imageView.setImageUrl(url, 2130837578);
		imageView.setClickable(true);
		layout.setOnClickListener(new AvatarClickListener(this));
		Dialog dialog = new Dialog(getActivity(), 2131362054);
		// This must come before setContentView, because window features cannot be requested once
		// content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return dialog;
	}
}
