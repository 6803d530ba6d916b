// Stand-in for the tag view library's OnTagClickListener: told which tag of a TagView was tapped.
package cn.libery.library_tag_view;

public interface OnTagClickListener {

    /** position is the tag's current index in the view. */
    void onTagClick(Tag tag, int position);
}
