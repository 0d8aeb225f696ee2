/*
 * A text view that draws its text with an icon font loaded from the app's assets. The font lives
 * in one static field shared by every instance. The first attach that finds the field null loads
 * the font, and each successful attach applies it and raises instanceCount. Each detach clears the
 * view's typeface and lowers the count, dropping the shared font when the count reaches zero.
 * getTypeface also loads the font lazily, so it can return the font before any view is attached.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class IconfontTextView extends AppCompatTextView {
    public static final String TAG;

    /**
     * Null until the font is first loaded, and null again after the last counted instance
     * detaches.
     */
    public static Typeface typeface;
    /**
     * Number of attached instances currently using the shared font.
     */
    public static int instanceCount = 0;

    static {
        AppMethodBeat.i(10829);
        TAG = IconfontTextView.class.getSimpleName();
        AppMethodBeat.o(10829);
    }

    public IconfontTextView(Context context) {
        this(context, null, 0);
    }

    public IconfontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconfontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14759, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(10825);
        super.onAttachedToWindow();
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/yuericonfont.ttf");
            } catch (Exception e) {
                AppMethodBeat.o(10825);
                return;
            }
        }
        setTypeface(typeface);
        setIncludeFontPadding(false);
        instanceCount++;
        AppMethodBeat.o(10825);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14759, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(10826);
        // This view's reference is cleared before the shared font may be dropped below.
        setTypeface(null);
        instanceCount--;
        //最后一个实例移除后释放共享字体
        if (instanceCount == 0) {
            typeface = null;
        }
        super.onDetachedFromWindow();
        AppMethodBeat.o(10826);
    }

    @Override
    public Typeface getTypeface() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14759, 2);
        if (result.isSupported) {
            return (Typeface) result.result;
        }
        AppMethodBeat.i(10827);
        Typeface current;
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/yuericonfont.ttf");
                current = typeface;
            } catch (Exception e) {
                // After a failed load this returns null, because the shared field is still null.
                current = typeface;
            }
        } else {
            current = typeface;
        }
        AppMethodBeat.o(10827);
        return current;
    }
}
