/*
 * Turns mixed Chinese and ASCII text into uppercase initials for a quick-index sidebar.
 * toPinyinAbbr builds the abbreviation, and getIndexLetter maps its first character onto the
 * LETTERS buckets, using "#" for anything outside A to Z.
 */
package com.norterex.date.util;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 简单的拼音工具类，暂时够用
 */
public class PinyinUtil {
    /**
     * 索引表成员
     */
    public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "#" };

    /**
     * 获取汉字的首字母和英文的原始字母的简拼(大写)
     * 
     * @param chinese
     *            可以包括数字、英文、汉字等
     * @return 大写的简拼，已去除所有非单词字符
     */
    public static String toPinyinAbbr(String chinese) {
        StringBuilder sb = new StringBuilder();

        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);

        for (char ch : chinese.toCharArray()) {
            // Characters up to 128 are copied unchanged. Only higher code points are looked up in
            // pinyin4j.
            if (ch > 128) { // unicode编码表前128个是英文，其余的是汉字以及一些符号等
                try {
                    // 获取汉字的拼音
                    String[] array = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, format);
                    if (array != null) {
                        // Only the first reading of a character with several readings is used.
                        // Characters with no reading (a null array) add nothing.
                        sb.append(array[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A format error skips just that character, and the loop carries on.
                    e.printStackTrace();
                }
            } else {
                sb.append(ch);
            }
        }

        // 去掉所有的非字符，但不影响实际计算
        return sb.toString().replaceAll("\\W", "").toUpperCase();
    }

    /**
     * 获取快速索引表的索引值，根据拼音简拼校验
     * 
     * @param py
     * @return 如果是找不到，则返回"#"
     */
    public static String getIndexLetter(String py) {
        String firstLetter = "#";

        if (py.length() == 0) {
            return firstLetter;
        }

        String initial = py.substring(0, 1);
        // The comparison is case-sensitive, so a lowercase or digit first character falls into
        // "#". For example, "ZS" gives "Z" and "1A" gives "#".
        if (initial.compareTo("A") < 0 || initial.compareTo("Z") > 0) {
            initial = "#";
        }

        return initial;
    }
}
