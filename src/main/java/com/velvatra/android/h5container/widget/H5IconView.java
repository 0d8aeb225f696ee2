/*
 * Shows a single icon glyph as text by drawing it with an icon font loaded from the app assets,
 * with one Typeface shared by all instances through a static field. Attaching to a window loads
 * the font if it is missing, applies it and counts the view; detaching clears the view's typeface,
 * decrements the count and drops the shared font when the count reaches zero, so the next attach
 * loads it again. getTypeface also loads the font lazily but leaves the count alone.
 */
package com.velvatra.android.h5container.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 通用的单Icon字体展示控件
 */
public class H5IconView extends AppCompatTextView {

    public static final String TAG;

    /**
     * Shared by every instance; it is null before the first load, after a failed load, and after
     * the last attached view detaches.
     */
    public static Typeface cachedTypeface;

    // 已 attach 的实例数，归零时释放共享字体
    public static int attachCount = 0;

    static {
        AppMethodBeat.i(56533);
        TAG = H5IconView.class.getSimpleName();
        AppMethodBeat.o(56533);
    }

    public H5IconView(Context context){
        this(context, null, 0);
    }

    public H5IconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5IconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Typeface getTypeface() {
        // When the dispatcher reports the call as handled, its result is returned and the font
        // logic below is skipped; the other overrides return early in the same way.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 13974, 2);
        if (patchResult.isSupported) {
            return (Typeface) patchResult.result;
        }
        AppMethodBeat.i(56532);
        if (cachedTypeface == null) {
            try {
                // A load failure is swallowed, so this returns null and the next call tries to
                // load the font again.
                cachedTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/h5_iconfont.ttf");
            } catch (Exception e) {
            }
        }
        Typeface typeface = cachedTypeface;
        AppMethodBeat.o(56532);
        return typeface;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13974, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(56528);
        super.onAttachedToWindow();
        if (cachedTypeface == null) {
            try {
                cachedTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/h5_iconfont.ttf");
            } catch (Exception e) {
                // If the font cannot be loaded, the view keeps its current typeface and is not
                // added to the count.
                AppMethodBeat.o(56528);
                return;
            }
        }
        setTypeface(cachedTypeface);
        // Turns off the extra top and bottom font padding, so the glyph's box is not enlarged by
        // it.
        setIncludeFontPadding(false);
        attachCount++;
        AppMethodBeat.o(56528);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13974, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(56529);
        setTypeface(null);
        attachCount--;
        // Example: with two icons attached the count is 2; detaching one leaves 1 and keeps the
        // font, and detaching the second reaches 0 and clears it.
        if (attachCount == 0) {
            cachedTypeface = null;
        }
        super.onDetachedFromWindow();
        AppMethodBeat.o(56529);
    }
}
