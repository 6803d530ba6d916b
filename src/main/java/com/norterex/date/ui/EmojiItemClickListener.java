package com.norterex.date.ui;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.adapter.EmojiAdapter;
import com.norterex.date.util.EmojiUtils;

import java.lang.reflect.Field;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    final ChatActivity2 activity;
    final EmojiAdapter adapter;

    EmojiItemClickListener(ChatActivity2 chatActivity, EmojiAdapter emojiAdapter) {
        this.activity = chatActivity;
        this.adapter = emojiAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The item string is either the delete marker or the name of a public static String field
        // on EmojiUtils.
        String marker = adapter.getItem(pos);
        try {
            // Emoji input only applies while the input panel is not showing.
            if (activity.inputPanelView.getVisibility() != View.VISIBLE) {
                if (!"ic_chat_emoji_delete".equals(marker)) {
                    // the emoji text is read from the EmojiUtils field named after the item
                    final Class<?> clazz = Class.forName("com.norterex.date.util.EmojiUtils");
                    Field field = clazz.getField(marker);
                    Spannable spannable = EmojiUtils.getSmiledText(activity, (String) field.get(null));
                    activity.bottomView.getInputEdit().append(spannable);
                } else {
                    if (!TextUtils.isEmpty(activity.bottomView.getInputEdit().getText())) {
                        int selectionStart = activity.bottomView.getInputEdit().getSelectionStart();
                        if (selectionStart > 0) {
                            String content = activity.bottomView.getInputEdit().getText().toString();
                            String chatInputContent = content.substring(0, selectionStart);

                            // Deletion removes a whole "[...]" token ending at the cursor if
                            // EmojiUtils knows it, else one character.
                            int index = chatInputContent.lastIndexOf("[");
                            if (index != -1) {
                                String amoji = chatInputContent.substring(index, selectionStart);
                                if (EmojiUtils.containsKey(amoji.toString())) {
                                    activity.bottomView.getInputEdit().getEditableText().delete(index, selectionStart);
                                } else {
                                    activity.bottomView.getInputEdit().getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            } else {
                                // No "[" before the cursor: delete the single preceding character.
                                activity.bottomView.getInputEdit().getEditableText().delete(selectionStart - 1, selectionStart);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reflection lookups of an unknown field name end up here and are ignored.
            e.printStackTrace();
        }
    }
}
