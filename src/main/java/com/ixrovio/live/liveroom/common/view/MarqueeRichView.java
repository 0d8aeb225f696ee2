/*
 * Rich text view whose isFocused returns reverseEnabled instead of real focus: it reports focused
 * by default and never focused once the field is set to false.
 */
package com.ixrovio.live.liveroom.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.velvatra.richtext.RichTextView;

public class MarqueeRichView extends RichTextView {

    public boolean reverseEnabled = true;

    public MarqueeRichView(Context context) {
        super(context);
    }

    public MarqueeRichView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeRichView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return reverseEnabled;
    }
}
