/*
 * Handles taps on the chat fragment's emoji grid. For a normal item, its name is looked up by
 * reflection as a public static field of EmojiUtils, and that field's text becomes a spannable
 * with the emoji image, appended to the input box. The delete item removes text before the cursor:
 * a whole emoji token when the text from the last '[' up to the cursor is a known key, otherwise
 * one character. Any exception, such as an item name with no matching field, is printed and
 * ignored.
 */
package com.norterex.date.ui;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.adapter.EmojiAdapter;
import com.norterex.date.util.EmojiUtils;

import java.lang.reflect.Field;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    final ChatFragment fragment;
    final EmojiAdapter adapter;

    EmojiItemClickListener(ChatFragment chatFragment, EmojiAdapter emojiAdapter) {
        this.fragment = chatFragment;
        this.adapter = emojiAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        String marker = adapter.getItem(pos);
        try {
            // Emoji input only applies in keyboard mode; the switch-to-keyboard button shows only in
            // voice mode.
            if (fragment.textInputView.getVisibility() != View.VISIBLE) {
                if (!"ic_chat_emoji_delete".equals(marker)) {
                    // the emoji text is read from the EmojiUtils field named after the item
                    final Class<?> clazz = Class.forName("com.norterex.date.util.EmojiUtils");
                    // getField sees only public fields; a name with no field throws
                    // NoSuchFieldException, which ends in the catch below.
                    Field field = clazz.getField(marker);
                    Spannable spannable = EmojiUtils.getSmiledText(fragment.getActivity(), (String) field.get(null));
                    fragment.bottomView.getInputEdit().append(spannable);
                } else {
                    if (!TextUtils.isEmpty(fragment.bottomView.getInputEdit().getText())) {
                        int selectionStart = fragment.bottomView.getInputEdit().getSelectionStart();
                        // A cursor at 0 has nothing before it to delete.
                        if (selectionStart > 0) {
                            String content = fragment.bottomView.getInputEdit().getText().toString();
                            String chatInputContent = content.substring(0, selectionStart);

                            // Example: "hi[smile]" with the cursor at 9 takes "[smile]" from index
                            // 2; if that is a known key, characters 2 through 8 are removed
                            // together.
                            int index = chatInputContent.lastIndexOf("[");
                            if (index != -1) {
                                String amoji = chatInputContent.substring(index, selectionStart);
                                if (EmojiUtils.containsKey(amoji.toString())) {
                                    fragment.bottomView.getInputEdit().getEditableText().delete(index, selectionStart);
                                } else {
                                    fragment.bottomView.getInputEdit().getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            } else {
                                fragment.bottomView.getInputEdit().getEditableText().delete(selectionStart - 1, selectionStart);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
