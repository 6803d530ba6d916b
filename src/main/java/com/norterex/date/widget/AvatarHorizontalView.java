/*
 * Row of up to five circular avatars followed by a "+n" label for members beyond five, filled from
 * group members, event members or contacts. Each setter hides the whole row for a null or empty
 * list. Otherwise it makes the row visible, copies the avatar URL and name of the first few
 * records into AvatarItem holders, and passes them with the full count to bindAvatars. The
 * constructor calls the overridable getLayoutRes before subclass construction finishes, so
 * overrides must not depend on subclass fields.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.db.record.MemberListRecord;
import com.norterex.date.view.CircularAvatarView;

import java.util.List;

public class AvatarHorizontalView extends LinearLayout {
    
    private TextView moreCountView;
    /**
     * The length of five must match the five ids looked up in onFinishInflate; prepareAvatars and
     * bindAvatars both use this length as the cap.
     */
    private CircularAvatarView[] avatarViews = new CircularAvatarView[5];
    
    public AvatarHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child views are looked up in onFinishInflate, which runs only when this view itself
        // is inflated from XML; built in code, the avatar slots stay null.
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        moreCountView = (TextView) findViewById(R.id.more_count_view);
        int[] avatarViewIds = {R.id.avatar_view_0, R.id.avatar_view_1, R.id.avatar_view_2, R.id.avatar_view_3, R.id.avatar_view_4};
        for (int i = 0; i < 5; i++) {
            avatarViews[i] = (CircularAvatarView) findViewById(avatarViewIds[i]);
        }
    }
    
    public int getLayoutRes() {
        return R.layout.include_avatar_horizontal;
    }
    
    public void setAvatarsByGroup(List<GroupMemberRecord> members) {
        if (members == null || members.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        
        AvatarItem[] avatarItems = prepareAvatars(members.size());
        for (int i = 0; i < avatarItems.length; i++) {
            avatarItems[i] = new AvatarItem();
            // Title carries the avatar URL and subtitle the nickname, matching the order
            // bindAvatars passes them to setAvatar.
            avatarItems[i].setTitle(members.get(i).avatar);
            avatarItems[i].setSubtitle(members.get(i).userNick);
        }
        
        bindAvatars(avatarItems, members.size());
    }
    
    public void setAvatarsByEvent(List<MemberListRecord> members) {
        if (members == null || members.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        AvatarItem[] avatarItems = prepareAvatars(members.size());
        for (int i = 0; i < avatarItems.length; i++) {
            avatarItems[i] = new AvatarItem();
            avatarItems[i].setTitle(members.get(i).avatar);
            avatarItems[i].setSubtitle(members.get(i).userNick);
        }
        
        bindAvatars(avatarItems, members.size());
    }
    
    public void setAvatarsByContact(List<ContactRecord> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        AvatarItem[] avatarItems = prepareAvatars(contacts.size());
        for (int i = 0; i < avatarItems.length; i++) {
            avatarItems[i] = new AvatarItem();
            avatarItems[i].setTitle(contacts.get(i).avatar);
            avatarItems[i].setSubtitle(contacts.get(i).getDisplayName());
        }
        bindAvatars(avatarItems, contacts.size());
    }
    
    private AvatarItem[] prepareAvatars(int size) {
        // Making the row visible here undoes a GONE left by an earlier empty list.
        setVisibility(View.VISIBLE);
        // For example 8 members give 5 items, and 3 members give 3.
        if (size >= avatarViews.length)
            size = avatarViews.length;
        return new AvatarItem[size];
    }
    
    // Shows up to five avatars and a "+n" count for the rest.
    private void bindAvatars(AvatarItem[] avatarItems, int totalSize) {
        for (int i = 0; i < avatarViews.length; i++) {
            // Items are capped at min(totalSize, 5), so i < totalSize also keeps i inside
            // avatarItems.
            if (i < totalSize) {
                avatarViews[i].setVisibility(View.VISIBLE);
                avatarViews[i].setAvatar(avatarItems[i].getTitle(), avatarItems[i].getSubtitle());
            } else {
                avatarViews[i].setVisibility(View.GONE);
            }
        }
        if (totalSize > avatarViews.length) {
            moreCountView.setVisibility(View.VISIBLE);
            // For example 8 members show five avatars and "+3"; 120 members show "+99" rather than
            // "+115".
            int rest = totalSize - avatarViews.length;
            if (rest > 99)
                moreCountView.setText("+99");
            else
                moreCountView.setText("+" + rest);
        } else {
            moreCountView.setVisibility(View.GONE);
        }
    }
    
}
