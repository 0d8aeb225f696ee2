package com.ixrovio.basemoments.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mivomex.common.view.expandabletextview.ExpandableTextView;

/**
 * The folding text of the gallery's bottom panel: the common ExpandableTextView under the name
 * the moments layouts use.
 */
public class XxqExpandableTextView extends ExpandableTextView {

    public XxqExpandableTextView(Context context) {
        super(context);
    }

    public XxqExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XxqExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
