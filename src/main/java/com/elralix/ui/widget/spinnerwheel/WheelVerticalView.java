/*
 * Adds only the usual view constructors to AbstractWheel, which already turns up and down, so the
 * wheel can be made in code or inflated from XML.
 */
package com.elralix.ui.widget.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel turned up and down.
 */
public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
