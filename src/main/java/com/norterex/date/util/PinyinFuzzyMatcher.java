/*
 * Tests whether a short pinyin string can be found inside a longer one, with characters in a fixed
 * range compared through a fuzzy-initial table. matchesFuzzyPinyin walks both strings with two
 * indexes. isInFuzzyRange and isFuzzyInitial decide when the fuzzy comparison applies, and
 * toFuzzyInitial produces the character the short string must equal.
 */
package com.norterex.date.util;

/**
 * 拼音模糊匹配
 */
public class PinyinFuzzyMatcher {
    /**
     * 提供的模糊声明以及统一转换的声母
     */
    private static final char[] FUZZY_INITIALS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'x', 'y', 'z' };

    /**
     * 支持将短的拼音串模糊匹配更长的拼音串
     * 
     * @param longPinyin
     *            长的拼音串
     * @param shortPinyin
     *            短的拼音串，可以不以长的拼音串的首字母开始
     * @return 如果短的拼音串能够模糊匹配长的拼音串，则返回 {@code true}
     */
    public static boolean matchesFuzzyPinyin(String longPinyin, String shortPinyin) {
        if (longPinyin == null || shortPinyin == null || shortPinyin.length() > longPinyin.length()) {
            return false;
        }

        if (shortPinyin.length() == 0) {
            return true;
        }

        char ch1, ch2;
        int i = 0, j = 0;
        // i scans the long string and j the short one. Before the first match, only i advances, so
        // matching may start anywhere. After the first match, every character must match in turn.
        do {
            ch1 = longPinyin.charAt(i);
            ch2 = shortPinyin.charAt(j);

            // The fuzzy rule wins over plain equality whenever both range tests pass. Plain
            // equality is tried only when the fuzzy rule does not apply.
            if (isInFuzzyRange(ch1) && isFuzzyInitial(ch2)) {
                if (ch2 == toFuzzyInitial(ch1)) { // 模糊拼音完全匹配
                    ++i;
                    ++j;
                } else if (j > 0) { // 模糊不匹配，当起始字符都无法模糊匹配时，不能继续
                    break;
                } else { // 仅限首个字符模糊不匹配模糊拼音的情况
                    ++i;
                }
            } else if (ch2 == ch1) { // 字符相同
                ++i;
                ++j;
            } else if (j > 0) { // 不可以继续
                break;
            } else { // 当前模糊拼音和之前的实际拼音都不匹配，继续寻找模糊拼音
                ++i;
            }
        } while (i < longPinyin.length() && j < shortPinyin.length());

        // The loop also stops when the long string runs out, so true means every character of the
        // short string was consumed.
        return j == shortPinyin.length();
    }

    /**
     * 判断字符是否在可模糊转换的范围内
     * 
     * @param alphabet
     * @return
     */
    private static boolean isInFuzzyRange(char alphabet) {
        return alphabet >= '+' && alphabet <= 'w';
    }

    /**
     * 判断是否是简拼声母
     * 
     * @param alphabet
     * @return
     */
    private static boolean isFuzzyInitial(char alphabet) {
        boolean yes = false;
        for (char initial : FUZZY_INITIALS) {
            if (alphabet == initial) {
                yes = true;
                break;
            }
        }

        return yes;
    }

    /**
     * @param alphabet
     * @return 如果alphabet找不到相应的声母，则将会抛出数组越界异常
     */
    private static char toFuzzyInitial(char alphabet) {
        return FUZZY_INITIALS[(alphabet - 43) / 97];
    }
}
