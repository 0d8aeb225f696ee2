/*
 * A text view that renders its text in an icon font loaded from the app's assets. The typeface is
 * held in a static field shared by all instances. A static count of attached views lets the last
 * view to detach drop the shared typeface, and getTypeface reloads it on demand.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class IconfontTextView extends AppCompatTextView {
    private static final String TAG = IconfontTextView.class.getSimpleName();
    private static Typeface iconTypeface;
    private static int refCount;

    public IconfontTextView(Context context) {
        this(context, null, 0);
    }

    public IconfontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconfontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/yuericonfont.ttf");
            } catch (Exception e) {
                // If the font cannot be loaded, the view keeps its default typeface and is not
                // counted.
                return;
            }
        }
        setTypeface(iconTypeface);
        setIncludeFontPadding(false); //去掉字体上下间距
        refCount++;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears this view's reference before the count decides whether the shared typeface is
        // dropped.
        setTypeface(null);
        refCount--;
        if (refCount == 0) {
            iconTypeface = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public Typeface getTypeface() {
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/yuericonfont.ttf");
            } catch (Exception e) {
            }
        }
        return iconTypeface;
    }

}
