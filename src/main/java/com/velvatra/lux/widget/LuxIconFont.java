package com.velvatra.lux.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.FontRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

/**
 * A text view showing icon-font glyphs: its text is a glyph's code, drawn in the Lux icon font
 * (the asset fonts/luxiconfont.ttf) unless setFont gives another.
 */
public class LuxIconFont extends AppCompatTextView {

    public static final String DEFAULT_FONT_PATH = "fonts/luxiconfont.ttf";

    /**
     * The font asset in use.
     */
    public String fontName = DEFAULT_FONT_PATH;

    public LuxIconFont(Context context) {
        this(context, null);
    }

    public LuxIconFont(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LuxIconFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setFont(DEFAULT_FONT_PATH);
        }
    }

    public void setFont(@FontRes int fontRes) {
        if (fontRes == 0) {
            return;
        }
        Typeface typeface = ResourcesCompat.getFont(getContext(), fontRes);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * The font at this asset path; the current font stays when there is none.
     */
    public void setFont(String assetPath) {
        if (TextUtils.isEmpty(assetPath)) {
            return;
        }
        try {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
            fontName = assetPath;
        } catch (RuntimeException e) {
            // No such font asset: the current font stays.
        }
    }
}
