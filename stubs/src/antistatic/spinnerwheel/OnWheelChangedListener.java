// Stands in for antistatic.spinnerwheel.OnWheelChangedListener (the android-spinnerwheel library,
// not served by any registry): a working replacement written from the app's calls.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    /** Called when the wheel's current item changes from oldValue to newValue. */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
