// Stands in for io.vov.vitamio.widget.MediaController (the Vitamio video library, not served by
// any registry): a plain stand-in. A FrameLayout that shows the view makeControllerView() makes
// (a subclass gives its own layout) once it is inflated or anchored.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

    private View controllerView;

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty layout by default, unlike Vitamio's, which builds its own playback controls.
     */
    protected View makeControllerView() {
        return new FrameLayout(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showControllerView();
    }

    /** The controller is laid out by its own layout, so the anchor only makes it show. */
    public void setAnchorView(View view) {
        showControllerView();
    }

    private void showControllerView() {
        if (controllerView == null) {
            controllerView = makeControllerView();
            addView(controllerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
