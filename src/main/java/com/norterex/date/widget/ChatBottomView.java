/*
 * Chat input bar that switches between the soft keyboard and an emoji panel. onFinishInflate finds
 * the child views, shows the icon for the current status, and attaches touch, click and text
 * listeners that each receive this view. toggleStatus flips the shared status field, and
 * switchStatus stores and applies a given status. Going to emoji hides the keyboard and shows the
 * panel 200 ms later through the handler; going to text hides the panel at once and shows the
 * keyboard.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.util.CommonUtils;

public class ChatBottomView extends LinearLayout {
    
    private EditText inputEdit;
    private ImageView emojiButton;
    private View emojiDivider;
    View emojiLayout;
    View voiceButton;
    TextView hintView;
    View sendButton;
    Status status = Status.TEXT;
    private Handler handler = new Handler();
    OnScrollToBottomListener editTouchListener;
    
    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inputEdit = (EditText) findViewById(R.id.input_edit);
        emojiButton = (ImageView) findViewById(R.id.input_emoji_button);
        emojiLayout = findViewById(R.id.emoji_layout);
        emojiDivider = findViewById(R.id.emoji_divider);
        // The host's plus and send buttons double as the views the text watcher toggles: plus
        // while the input is empty, send once it holds text.
        voiceButton = findViewById(R.id.plusButton);
        // hintView and sendButton are the same view, the first cast to TextView, so a layout whose
        // sendButton is not a TextView fails this cast.
        hintView = (TextView) findViewById(R.id.sendButton);
        sendButton = findViewById(R.id.sendButton);
        // Has to run after emojiButton is found, since updateEmojiIcon sets its image.
        updateEmojiIcon(status);
        inputEdit.setOnTouchListener(new ChatBottomTouchListener(this));
        emojiButton.setOnClickListener(new ChatBottomClickListener(this));
        inputEdit.addTextChangedListener(new InputWatcher(this));
    }
    
    private void updateEmojiIcon(Status status) {
        // The button shows the other mode's icon: the keyboard while in EMOJI, the emoji face
        // while in TEXT.
        int resId = status == Status.EMOJI ? R.drawable.ic_keyboard_gray : R.drawable.ic_emoji_gray;
        emojiButton.setImageResource(resId);
    }
    
    final void toggleStatus() {
        // Any status other than EMOJI flips to EMOJI.
        status = status == Status.EMOJI ? Status.TEXT : Status.EMOJI;
        switchStatus(status);
    }
    
    final void switchStatus(Status status) {
        this.status = status;
        applyStatus(status);
        updateEmojiIcon(status);
    }
    
    private void applyStatus(Status status) {
        if (status == Status.EMOJI) {
            CommonUtils.hideSoftInputForView(getContext(), inputEdit);
            // The 200 ms delay makes the panel appear after the keyboard has started hiding
            // instead of both showing at once.
            handler.postDelayed(new ShowEmojiRunnable(this), 200L);
        } else {
            setEmojiVisible(false);
            CommonUtils.showSoftInputForView(getContext(), inputEdit);
        }
    }
    
    public String getInputContent() {
        return inputEdit.getText().toString();
    }
    
    public EditText getInputEdit() {
        return inputEdit;
    }
    
    public void clearInput() {
        inputEdit.setText("");
    }
    
    public void hideInput() {
        inputEdit.setVisibility(GONE);
    }
    
    public void showInput() {
        inputEdit.setVisibility(VISIBLE);
        // Focus is requested so the field is ready for typing as soon as it reappears.
        inputEdit.requestFocus();
    }
    
    public void setEmojiVisible(boolean visible) {
        if (visible) {
            emojiLayout.setVisibility(VISIBLE);
            emojiDivider.setVisibility(VISIBLE);
        } else {
            emojiLayout.setVisibility(GONE);
            emojiDivider.setVisibility(GONE);
        }
    }
    
    public void setOnEditTouchListener(OnScrollToBottomListener editTouchListener) {
        this.editTouchListener = editTouchListener;
    }
    
}
