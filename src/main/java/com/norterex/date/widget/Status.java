/*
 * Input modes of ChatBottomView: typing with the keyboard, or the emoji panel.
 */
package com.norterex.date.widget;

enum Status {
    TEXT, EMOJI
}
