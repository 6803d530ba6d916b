package com.norterex.date.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.norterex.date.R;

import java.util.List;

/**
 * One page of the emoji grid. Items are drawable names: the EmojiUtils field names plus
 * "ic_chat_emoji_delete" for the delete key.
 */
public class EmojiAdapter extends BaseListAdapter<String> {

    private final Context context;

    public EmojiAdapter(Context context, List<String> names) {
        super(context, R.layout.item_chat_emoji);
        this.context = context;
        setItems(names);
    }

    @Override
    protected int[] getViewIds() {
        return new int[] { R.id.emoji_item_img };
    }

    @Override
    protected void bindView(int position, String item) {
        ImageView imageView = findView(0, ImageView.class);
        int resId = context.getResources().getIdentifier(item, "drawable", context.getPackageName());
        imageView.setImageResource(resId);
    }
}
