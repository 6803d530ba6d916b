/*
 * Base for list adapters with fast-scroll sections keyed by the pinyin index letter of each row's
 * sort key, which subclasses supply through getSortKey. The sections come from PinyinUtil.LETTERS.
 * getPositionForSection finds the first row whose index letter fuzzily matches the section,
 * falling back to earlier sections when none does. getSectionForPosition reports section 0 for
 * every position.
 */
package com.norterex.date.adapter;

import android.view.LayoutInflater;
import android.widget.SectionIndexer;

import com.norterex.date.util.PinyinFuzzyMatcher;
import com.norterex.date.util.PinyinUtil;

public abstract class SectionedListAdapter<V> extends BaseListAdapter<V>
implements SectionIndexer
{

    public SectionedListAdapter(LayoutInflater inflater, int layout) {
        super(inflater, layout);
    }

    @Override
    public Object[] getSections() {
        return PinyinUtil.LETTERS;
    }

    /**
     * 通过给定的索引返回对应的拼音首字母在列表中的位置<p/>
     *
     * sectionIndex为0时兼容跳转到数字
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks back through the sections, so one with no rows jumps to the nearest earlier
        // section that has rows. For example, if section 5 matches nothing, section 4 is tried,
        // and so on down to 0. If nothing matches at all, position 0 is returned.
        for(; sectionIndex >= 0; sectionIndex--) {
            // Each section that is tried rescans every row, so a full miss costs up to sections
            // times rows calls to getSortKey.
            for (int i = 0; i < getCount(); i++) {
                //点击到数字, 列表按数字打头的列表位置
                if (sectionIndex == 0) {
                    // Section 0 matches the first row whose index letter fuzzily matches any digit
                    // from 0 to 9.
                    for(int num = 0; num <= 9; num++) {
                        if (PinyinFuzzyMatcher.matchesFuzzyPinyin(PinyinUtil.getIndexLetter(getSortKey(i)),
                                String.valueOf(num))) {
                            return i;
                        }
                    }
                } else {
                    // Sections above 0 take the character at their own index in this 27-character
                    // string. An index of 27 or more throws StringIndexOutOfBoundsException.
                    char letter = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(sectionIndex);

                    if (PinyinFuzzyMatcher.matchesFuzzyPinyin(PinyinUtil.getIndexLetter(getSortKey(i)),
                                String.valueOf(letter))) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0, whatever letter its row starts with.
        return 0;
    }

    public abstract String getSortKey(int position);
}
