/*
 * Binds group-choice rows made of an icon, a name and a point that shows only for selected groups.
 * Group id "1", and the group whose id equals the account uid, get fixed icons and string-resource
 * names. Other groups show their picture and their name with the member count. For a selected row,
 * the point's image is chosen by comparing the group's colour string with each
 * AppConfig.groupColors entry in hex form.
 */
package com.norterex.date.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterex.date.AppConfig;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.model.wrapper.GroupSelectWrapper;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.view.CircularAvatarView;

public class GroupSelectAdapter extends BaseListAdapter<GroupSelectWrapper> {
    /**
     * Matched by index to AppConfig.groupColors, so both must keep the same order and length.
     */
    private static final int[] COLOR_ICON_IDS = {
        R.drawable.color_level1,
        R.drawable.color_level2,
        R.drawable.color_level3,
        R.drawable.color_level4,
        R.drawable.color_level5,
        R.drawable.color_level6,
        R.drawable.color_level7,
        R.drawable.color_level8,
        R.drawable.color_level9,
        R.drawable.color_level10,
    };

    /**
     * Read once at construction. Its uid decides which group is shown as the private one, so a
     * later account change is not seen by this adapter.
     */
    private AccountRecord account;

    public GroupSelectAdapter(Context context) {
        super(context, R.layout.item_group_sl);

        account = MyApplication.getInstance().getAccount();
    }

    @Override
    protected int[] getViewIds() {
        // Order matters, because bindView looks these views up by index 0, 1 and 2.
        return new int[]{
                R.id.group_icon,
                R.id.group_name,
                R.id.point,
        };
    }

    @Override
    protected void bindView(int position, GroupSelectWrapper item) {
        CircularAvatarView avatarView = findView(0, CircularAvatarView.class);
        TextView nameView = findView(1, TextView.class);
        ImageView checkView = findView(2, ImageView.class);

        GroupRecord gr = item.getGroupRecord();

        // avatar & name
        if ("1".equals(gr.groupId)) {
            avatarView.setImageResource(R.drawable.norterex_geeknoise);
            nameView.setText(R.string.group_name_myfavorites);
        } else if (account.uid.equals(gr.groupId)) {
            avatarView.setAvatar(account.avatar, account.userNick);
            nameView.setText(R.string.group_name_private);
        } else {
            avatarView.setAvatar(gr.fullPicUrl, "");
            // For example, groupName "Team" with memberNum 5 shows "Team (5)".
            nameView.setText(gr.groupName + " (" + gr.memberNum + ")");
        }

        // point & color
        if (item.isSelected()) {
            checkView.setVisibility(View.VISIBLE);
            // The loop does not stop at a match; a colour matching no entry shows no icon.
            checkView.setImageDrawable(null);
            for (int i = 0; i < AppConfig.groupColors.length; i++) {
                // gr.color must not be null here, because equals is called on it. The match is
                // exact string equality against toHexColor's output, so format and case must
                // agree.
                if (gr.color.equals(CommonUtils.toHexColor(AppConfig.groupColors[i]))) {
                    checkView.setImageResource(COLOR_ICON_IDS[i]);
                }
                // 显示默认颜色点
                else if ("0x1".equals(gr.color)) {
                    // Checked on each pass that finds no palette match. With colour "0x1" and no
                    // palette entry equal to it, the point ends up showing the default icon.
                    checkView.setImageResource(R.drawable.color_default);
                }
            }
        } else {// end of 'if (item.isSelected())'
            // Hidden with GONE, so the point takes no space in unselected rows.
            checkView.setVisibility(View.GONE);
        }
    }
}
