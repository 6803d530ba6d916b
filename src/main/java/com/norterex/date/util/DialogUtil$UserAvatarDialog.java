/*
 * Full-screen dialog fragment that shows one user's avatar from a URL and closes when the
 * surrounding area is tapped. newInstance stores the URL in the fragment arguments. onCreateDialog
 * reads it back, loads the image with a default placeholder, and builds a titleless dialog sized
 * to match its parent.
 */
package com.norterex.date.util;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norterex.date.R;
import com.norterex.date.view.SmartImageView;

public class DialogUtil$UserAvatarDialog extends DialogFragment {

    public static DialogUtil$UserAvatarDialog newInstance(String avatarUrl) {
        DialogUtil$UserAvatarDialog f = new DialogUtil$UserAvatarDialog();
        Bundle args = new Bundle();
        args.putString("url", avatarUrl);
        f.setArguments(args);
        return f;
    }

    /**
     * The framework recreates the fragment through this empty public constructor, which is why the
     * URL is kept in the arguments rather than in a field.
     */
    public DialogUtil$UserAvatarDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String avatarUrl = getArguments().getString("url");

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_user_avatar, null);
        SmartImageView smartImageView = (SmartImageView) view.findViewById(R.id.imageview);
        smartImageView.setImageUrl(avatarUrl, R.drawable.avatar_user_default);
        // A clickable image consumes its own taps, so they never reach the root view's dismiss
        // listener; only taps outside the picture close the dialog.
        smartImageView.setClickable(true);
        view.setOnClickListener(new UserAvatarDialogDismissListener(this));

        Dialog dialog = new Dialog(getActivity(), R.style.UserAvatarDialog);
        // The no-title feature has to be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The layout is set after the content so the window fills the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }
}
