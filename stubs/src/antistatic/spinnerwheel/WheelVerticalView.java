// Stands in for antistatic.spinnerwheel.WheelVerticalView (the android-spinnerwheel library, not
// served by any registry): a working replacement, the concrete wheel the app's layouts name. The
// items stand one above another; dragging up moves to later items.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected int getItemSize() {
        return getChildCount() == 0 ? 0 : getHeight() / getChildCount();
    }

    @Override
    protected float getMotionPosition(MotionEvent event) {
        return event.getY();
    }
}
