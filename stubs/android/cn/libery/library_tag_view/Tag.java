// Stand-in for the tag view library's Tag: the text and looks of one tag in a TagView.
package cn.libery.library_tag_view;

import android.graphics.Color;

public class Tag {

    public String text;
    public int tagTextColor = Color.DKGRAY;
    /** In sp. */
    public float tagTextSize = 14;
    /** Corner radius of the tag's background, in dp. */
    public float radius = 0;

    public Tag(String text) {
        this.text = text;
    }
}
