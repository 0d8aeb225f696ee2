/*
 * Builds the wheel row for each index: it reuses convertView or creates a new row, finds the
 * TextView to fill, and writes getItemText(index) into it, writing null text as empty. Subclasses
 * supply the item count and the texts. The two resource ids choose the row layout and its text
 * view; they can be changed later but only affect rows made afterwards.
 */
package com.elralix.ui.widget.spinnerwheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items shown as text: each row is inflated from the item layout (a plain TextView when
 * there is none), and getItemText(index) is written into its text view (the row itself when no
 * text view id is given).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Marks that there is no row layout; createView treats 0 the same way.
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null, and AbstractWheel leaves a null row out.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView : createView(parent);
        TextView textView = getTextView(view);
        // A row without a matching TextView is returned with no text set.
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
        }
        return view;
    }

    private View createView(ViewGroup parent) {
        if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE || itemResourceId == 0) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // This padding is in raw pixels, not scaled by density.
            textView.setPadding(0, 20, 0, 20);
            return textView;
        }
        return inflater.inflate(itemResourceId, parent, false);
    }

    private TextView getTextView(View view) {
        // With no text view id given, the row itself must be a TextView to receive the text.
        if (itemTextResourceId == 0) {
            return view instanceof TextView ? (TextView) view : null;
        }
        View textView = view.findViewById(itemTextResourceId);
        return textView instanceof TextView ? (TextView) textView : null;
    }
}
