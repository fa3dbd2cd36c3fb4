// Stands in for tagview.TagItem (a tag-view library not served by any registry): a working
// replacement written from the app's calls. One tag: its id and text and how it is drawn. A set
// background drawable replaces the fill, border and radius.
package tagview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class TagItem {
    public int id;
    public String text;
    public int textColor = Color.BLACK;
    /** Fill colour; 0 leaves the tag unfilled. */
    public int backgroundColor;
    /** Border colour; 0 draws no border. */
    public int borderColor;
    /** Corner radius in dp. */
    public float radius;
    public Drawable background;

    public TagItem(String text) {
        this.text = text;
    }

    public TagItem(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
