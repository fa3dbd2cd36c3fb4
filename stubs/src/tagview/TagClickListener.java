// Stands in for tagview.TagClickListener (a tag-view library not served by any registry): a
// working replacement written from the app's calls.
package tagview;

public interface TagClickListener {
    /** A tap on the tag at position (in the order the tags were added). */
    void onTagClick(TagItem tag, int position);
}
