/*
 * A ProgressBar that switches to indeterminate mode after construction, overriding any XML
 * attribute, so it spins rather than showing a fixed amount.
 */
package com.bx.bxui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning loading indicator.
 */
public class BxProgressBar extends ProgressBar {

    public BxProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public BxProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
