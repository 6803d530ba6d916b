/*
 * Renders a pinyin-sorted, sectioned list of phone contacts. Each row has an index-letter header,
 * avatar, name, phone number and a check mark that follows the wrapper's selection state.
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

class PickContactPhoneAdapter extends SectionedListAdapter<ContactSelectWrapper> {

    final PickContactPhoneActivity activity;

    public PickContactPhoneAdapter(PickContactPhoneActivity a, LayoutInflater inflater){
        super(inflater, R.layout.list_item_contact_pick_phone);
        this.activity = a;
    }

    @Override
    protected int[] getViewIds() {
        // The order fixes the bindView indexes: 0 letter, 1 avatar, 2 name, 3 phone, 4 check. The
        // letter comes first here, unlike in PickContactDateAdapter.
        return new int[]{
                R.id.letter,
                R.id.user_logo,
                R.id.nick,
                R.id.phone,
                R.id.check
        };
    }

    @Override
    protected void bindView(int position, ContactSelectWrapper item) {
        ContactRecord record = item.getContactRecord();

        final TextView indexView = findView(0, TextView.class);
        if(needsLetterHeader(position)){
            indexView.setVisibility(View.VISIBLE);
            indexView.setText(PinyinUtil.getIndexLetter(record.getPinyin()));
        }else{
            indexView.setVisibility(View.GONE);
        }

        // The display name serves both as the avatar fallback and as the name text.
        findView(1, CircularAvatarView.class).setAvatar(record.avatar, record.getDisplayName());

        findTextView(2, record.getDisplayName());
        findTextView(3, record.phone);

        ImageView checkView = findView(4, ImageView.class);
        if(item.isSelected()){
            checkView.setVisibility(View.VISIBLE);
        }else{
            checkView.setVisibility(View.GONE);
        }

    }

    @Override
    public String getSortKey(int position) {
        // The pinyin sort key is the same value the section letters come from, keeping the headers
        // consistent with the ordering.
        return getItem(position).getContactRecord().getPinyin();
    }

    // true when the item starts a new index letter
    public boolean needsLetterHeader(int position) {
        // Neighbours are read through getItem, so this depends only on the adapter's own items.
        // Position 0 always gets a header. Otherwise a header appears only when the index letter
        // changes, so pinyin starting a, a, b gives headers on rows 0 and 2.
        return position == 0 || getCount() == 0 ? true :
                !PinyinUtil.getIndexLetter(getItem(position).getContactRecord().getPinyin())
                .equals(
                        PinyinUtil.getIndexLetter(
                                getItem(position - 1).getContactRecord().getPinyin()
                        )
                );
    }
}
