/*
 * Reformats a phone-number EditText into groups of 3, 4 and 4 digits on every edit, keeps at most
 * 11 digits, and then moves the cursor. onTextChanged first detaches itself from the field. It
 * then removes a space left behind by a deletion, rebuilds the spaced string from the bare digits
 * and writes it back with setText. Next it picks a cursor position from the edit's start and
 * count, and finally reattaches itself. isSpaceAt reads the field's live text, so its answer
 * depends on whether it runs before or after setText.
 */
package com.norterex.date.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 实时改变输入框的显示格式<br>
 * 注意：此实现不够通用。在对此类的进行修改之前，请阅读此类代码<br>
 * 用法：{@code editText.addTextChangeListener(textWatcher)}.
 * 
 * <ul>
 * <li>格式为 3 4 4，如568 5252 6553。
 * </ul>
 */
public class PhoneNumberFormatter implements TextWatcher {
    /**
     * The field being formatted. The watcher must be registered on this same field, because
     * onTextChanged removes and re-adds itself here.
     */
    private EditText editText;

    public PhoneNumberFormatter(EditText editText) {
        this.editText = editText;
    }

    /**
     * 展示内容变化时调用
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 防止递归调用，导致栈溢出
        editText.removeTextChangedListener(this);

        // 处理删除空格的情况
        if (start > 1 && count == 0 && start < s.length() && isSpaceAt(start - 1)) {
            // Deleting the digit right after a space also removes that space. For example,
            // deleting the 1 in "138 1234" leaves "138 234", which becomes "138234" before it is
            // regrouped.
            editText.getEditableText().delete(start - 1, start);
        }

        // 去掉空格，提取电话号码
        String number = editText.getText().toString().replaceAll(" ", "");
        if (number.length() > 11) {
            // Digits past the eleventh are dropped. This bounds the loop below to at most two
            // 4-digit groups.
            number = number.substring(0, 11);
        }

        // number 即最终显示的内容，phoneNumber 为第一个空格之后尚未分组的数字
        int space1Pos = 3, space2Pos = 7;
        String phoneNumber = number;
        // Trace for "13812345678": phoneNumber becomes "12345678" and number becomes "138
        // 12345678". The first full group inserts a space at 4+3+1=8, giving "138 1234 5678". The
        // second group inserts one at 8+3+2=13, which is the end.
        if (number.length() > space1Pos) {
            phoneNumber = phoneNumber.substring(space1Pos);
            number = number.substring(0, space1Pos) + " " + number.substring(space1Pos);

            int i = 1, j = 0;// 已插入的空格数、已分组的数字数
            while (phoneNumber.length() > 0) {
                String section = phoneNumber.substring(0, Math.min(space2Pos - space1Pos, phoneNumber.length()));

                // A group shorter than 4 gets no space after it, so 10 digits end as "138 1234
                // 567".
                if (section.length() < space2Pos - space1Pos) {
                    break;
                }

                if (section.length() == space2Pos - space1Pos) {
                    j += space2Pos - space1Pos;
                    // The insert index counts the j grouped digits, the 3 leading digits and the i
                    // spaces already present.
                    number = number.substring(0, j + space1Pos + i) + " " + number.substring(j + space1Pos + i);

                    phoneNumber = phoneNumber.substring(Math.min(space2Pos - space1Pos, phoneNumber.length()));
                    ++i;
                }
            }
        }
        // 去除末尾的空格
        if (number.endsWith(" ")) {
            // A trailing space appears only when the last group is exactly full, as in the
            // 11-digit trace above.
            number = number.substring(0, number.length() - 1);
        }

        editText.setText(number);

        // The test uses s, the text before reformatting, but isSpaceAt now reads the new text. If
        // a space landed at the insert point, the cursor skips past it.
        if (count > 0 && start + 1 < s.length()) {
            // 是插入并且不是在末尾插入，需要插入的位置是1个字母加一个空格
            if (isSpaceAt(start)) {
                editText.setSelection(start + count + 1);
            } else {
                editText.setSelection(start + count);
            }
        } else if (count == 0 && start < s.length()) {
            // 目前仅支持单个删除，如果是删除的数字之后不是出现的空格，则继续定位在前一个空格；否则定位在删除字母后
            if (start == 1) {
                // After deleting at index 1 the cursor stays at 1. Otherwise it stays just before a
                // space rather than after it.
                editText.setSelection(start);
            } else if (start > 1 && isSpaceAt(start - 1)) {
                editText.setSelection(start - 1);
            } else {
                editText.setSelection(start);
            }
        } else {
            // Appends at the end, and any other case, put the cursor after the last character.
            editText.setSelection(number.length());
        }

        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 判断指定位置是否空格<br>
     * 
     * @param pos
     *            指定的位置
     * @return
     */
    private boolean isSpaceAt(int pos) {
        return " ".equals(editText.getText().charAt(pos) + "");
    }
}
