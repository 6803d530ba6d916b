/*
 * Renders a pinyin-sorted, sectioned list of contacts to pick for a date. Each row shows an
 * avatar, the display name and a check mark, and the first row of each letter group gets an
 * index-letter header. Selection state lives in each ContactSelectWrapper, so bindView only
 * mirrors isSelected into the check view's visibility.
 */
package com.norterex.date.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.adapter.SectionedListAdapter;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.model.wrapper.ContactSelectWrapper;
import com.norterex.date.util.PinyinUtil;
import com.norterex.date.view.CircularAvatarView;

class PickContactDateAdapter extends SectionedListAdapter<ContactSelectWrapper> {
    final PickContactDateActivity activity;

    public PickContactDateAdapter(PickContactDateActivity a, LayoutInflater inflater){
        super(inflater, R.layout.list_item_contact_pick_date);
        this.activity = a;
    }

    @Override
    protected int[] getViewIds() {
        // Their order fixes indexes 0 to 3 in bindView.
        return new int[]{
                R.id.contact_item_avatar,
                R.id.letter,
                R.id.contact_item_nick,
                R.id.contact_item_select
        };
    }

    @Override
    protected void bindView(int position, ContactSelectWrapper item) {
        ContactRecord record = item.getContactRecord();
        // One display name feeds both the avatar's fallback and the name text.
        String name = record.getDisplayName();

        findView(0, CircularAvatarView.class).setAvatar(record.avatar, name);
        final TextView indexView = findView(1, TextView.class);
        if(needsLetterHeader(position)){
            indexView.setVisibility(View.VISIBLE);
            indexView.setText(PinyinUtil.getIndexLetter(record.getPinyin()));
        }else{
            indexView.setVisibility(View.GONE);
        }

        findTextView(2, name);
        ImageView checkView = findView(3, ImageView.class);
        if(item.isSelected()){
            checkView.setVisibility(View.VISIBLE);
        }else{
            checkView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getSortKey(int position) {
        return getItem(position).getContactRecord().getPinyin();
    }

    // true when the item starts a new index letter
    public boolean needsLetterHeader(int position) {
        // Neighbours are read from activity.contactWrappers rather than through getItem, so that
        // list must match the adapter's items in order and size. Example: pinyin starting a, a, b
        // puts headers on rows 0 and 2 only. The getCount() test is reached only for a nonzero
        // position.
        return position == 0 || getCount() == 0? true :
                !PinyinUtil.getIndexLetter(
                        activity.contactWrappers.get(position).getContactRecord().getPinyin()
                ).equals(
                        PinyinUtil.getIndexLetter(
                                activity.contactWrappers.get(position - 1).getContactRecord().getPinyin()
                        )
                );
    }
}
