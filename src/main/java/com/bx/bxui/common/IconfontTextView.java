/*
 * Shows text in an icon font loaded from the app's assets, with all instances sharing one Typeface
 * through a static field. Attaching a view loads the font if needed, applies it and counts the
 * view. Detaching clears the view's typeface and lowers the count, and at zero it drops the shared
 * font so the next attach reloads it.
 */
package com.bx.bxui.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class IconfontTextView extends AppCompatTextView {
    private static final String TAG = IconfontTextView.class.getSimpleName();

    private static Typeface iconfontTypeface;

    private static int referenceCount = 0;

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

        if(iconfontTypeface == null) {
            try {
                iconfontTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/bxiconfont.ttf");
            } catch (Exception e) {
                // If the asset can't be read, the view keeps its default typeface and is not
                // counted.
                return;
            }
        }

        setTypeface(iconfontTypeface);
        setIncludeFontPadding(false);

        referenceCount++;
    }

    @Override
    protected void onDetachedFromWindow() {
        setTypeface(null);

        referenceCount--;

        if (referenceCount == 0) {
            iconfontTypeface = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public Typeface getTypeface() {
        // Loads the font lazily here too, so a caller who asks before attach still gets it; if
        // loading fails it returns null.
        if(iconfontTypeface == null) {
            try {
                iconfontTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/bxiconfont.ttf");
            } catch (Exception e) {

            }
        }

        return iconfontTypeface;
    }
}
