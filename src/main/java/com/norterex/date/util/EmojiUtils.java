/*
 * Turns bracketed emoji text in messages into drawable images. At class load, the static block
 * reflects over the public static String fields and maps each value, such as "[微笑]", to its field
 * name, such as emoji_smile. That name doubles as the drawable name and the panel entry.
 * getEmojiNames lists the names, and containsKey checks a text. getSmiledText finds bracketed
 * tokens with TOKEN, looks each up in the map, and covers each match that has a drawable with an
 * ImageSpan.
 */
package com.norterex.date.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具<br>
 * 每个表情是一个 public static String 字段：字段名即表情图片（drawable）名和表情面板条目名，字段值是消息里的表情文字，
 * 形如 [xx] 或 [xxx]
 */
public class EmojiUtils {

    public static final String emoji_smile = "[微笑]";
    public static final String emoji_laugh = "[大笑]";
    public static final String emoji_grin = "[呲牙]";
    public static final String emoji_wink = "[眨眼]";
    public static final String emoji_shy = "[害羞]";
    public static final String emoji_cry = "[流泪]";
    public static final String emoji_angry = "[发怒]";
    public static final String emoji_surprise = "[惊讶]";
    public static final String emoji_sleep = "[睡觉]";
    public static final String emoji_proud = "[得意]";
    public static final String emoji_sweat = "[流汗]";
    public static final String emoji_kiss = "[亲亲]";
    public static final String emoji_heart = "[爱心]";
    public static final String emoji_broken_heart = "[心碎]";
    public static final String emoji_thumbs_up = "[点赞]";
    public static final String emoji_ok = "[好的]";
    public static final String emoji_clap = "[鼓掌]";
    public static final String emoji_rose = "[玫瑰]";
    public static final String emoji_cake = "[蛋糕]";
    public static final String emoji_sun = "[太阳]";

    /**
     * 表情文字 → 表情图片名，按字段声明顺序
     */
    private static final Map<String, String> EMOTICONS = new LinkedHashMap<String, String>();

    /**
     * 匹配 [xx] 或 [xxx]
     */
    private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]]{2,3}\\]");

    static {
        // getFields returns public fields only, so the private map and pattern are skipped. Static
        // initializers run in textual order, so EMOTICONS is already built here.
        for (Field field : EmojiUtils.class.getFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) && field.getType() == String.class) {
                try {
                    // Passing null is allowed because the field is static. If two fields held the
                    // same text, the later one put would replace the earlier name.
                    EMOTICONS.put((String) field.get(null), field.getName());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 表情面板的条目：全部表情图片名
     */
    public static List<String> getEmojiNames() {
        // The values are copied into a new list, so callers cannot change the map through it.
        return Collections.unmodifiableList(new ArrayList<String>(EMOTICONS.values()));
    }

    public static boolean containsKey(String key) {
        // The key is the bracketed text, such as "[微笑]", not the field name.
        return EMOTICONS.containsKey(key);
    }

    /**
     * 把文字里认识的表情文字换成表情图片；不认识的 [..] 原样保留
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A null text gives an empty Spannable, so the result is never null.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        Matcher matcher = TOKEN.matcher(spannable);
        // TOKEN matches two or three non-bracket characters inside brackets. "[微笑]" matches, while
        // "[a]" and "[abcd]" are never looked up.
        while (matcher.find()) {
            String name = EMOTICONS.get(matcher.group());
            if (name == null) {
                continue;
            }
            // getIdentifier returns 0 when no drawable has that name, and then the text is left as
            // it is.
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resId != 0) {
                // With EXCLUSIVE_EXCLUSIVE, text inserted right before or after the token is not
                // covered by the image.
                spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
