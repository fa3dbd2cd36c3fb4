// Stands in for antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter (the
// android-spinnerwheel library, not served by any registry): a working replacement written from
// the app's calls. Makes one wheel row per item from a layout (or a plain TextView when no layout
// is given) and puts getItemText(index) into its text view.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    private int itemResource;
    private int itemTextResource;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if (itemResource != 0) {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            } else {
                // This stub only centres the text. The library's adapter also gives its plain text
                // views a default colour and size.
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                view = text;
            }
        }
        View textView = itemTextResource != 0 ? view.findViewById(itemTextResource) : view;
        if (textView instanceof TextView) {
            ((TextView) textView).setText(getItemText(index));
        }
        return view;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** Tells the wheels showing this adapter that its items changed. */
    protected void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onInvalidated();
        }
    }
}
