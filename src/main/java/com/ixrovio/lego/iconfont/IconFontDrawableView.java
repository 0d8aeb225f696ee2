/*
 * Lays out a TextView showing an icon-font glyph beside a TextView showing plain text, in one of
 * four arrangements. The two-argument constructor copies XML attributes into fields and then calls
 * setupViews, which rebuilds both children from those fields; the one-argument constructor goes
 * through it with no attribute set. The setters store a new value and push it straight to an
 * existing child without a rebuild. Changes to the direction or padding fields take effect only
 * when setupViews runs again.
 */
package com.ixrovio.lego.iconfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lego.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class IconFontDrawableView extends LinearLayout {

    /**
     * Read from the drawableDirection attribute: 0 puts the icon before the text in a row, 1 the
     * text then the icon in a row, 2 the icon above the text, and 3 the text above the icon.
     */
    public int drawableDirection;
    /**
     * Gap in pixels between the two children, applied only as a margin on the content view, on the
     * side facing the icon.
     */
    public int drawablePadding;

    @ColorInt
    public int contentColor;
    public float contentSize;
    private String contentText;

    @ColorInt
    public int iconFontColor;
    @StringRes
    private int iconFontContent;
    @DrawableRes
    public int iconFontBackground;
    public float iconFontSize;
    public int iconFontPadding;

    public TextView iconFontView;
    public TextView contentView;

    public IconFontDrawableView(Context context) {
        this(context, null);
    }

    public final void setupViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12387, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(45039);
        // Clears earlier children so that a repeat call rebuilds the pair rather than adding a
        // second one.
        this.removeAllViews();
        iconFontView = new TextView(getContext());
        contentView = new TextView(getContext());

        LinearLayout.LayoutParams layoutContentViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutIconFontViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Any other value matches no case, so neither child is added and the view stays empty,
        // though both children are still configured below. Example: direction 2 with 8 px padding
        // stacks the icon over the text with an 8 px top margin on the text.
        switch (drawableDirection) {
            case 1:
                this.setOrientation(HORIZONTAL);
                this.addView(contentView);
                this.addView(iconFontView);
                layoutContentViewParams.setMargins(0, 0, drawablePadding, 0);
                break;
            case 2:
                this.setOrientation(VERTICAL);
                this.addView(iconFontView);
                this.addView(contentView);
                layoutContentViewParams.setMargins(0, drawablePadding, 0, 0);
                break;
            case 3:
                this.setOrientation(VERTICAL);
                this.addView(contentView);
                this.addView(iconFontView);
                layoutContentViewParams.setMargins(0, 0, 0, drawablePadding);
                break;
            case 0:
                this.setOrientation(HORIZONTAL);
                this.addView(iconFontView);
                this.addView(contentView);
                layoutContentViewParams.setMargins(drawablePadding, 0, 0, 0);
                break;
        }

        contentView.setLayoutParams(layoutContentViewParams);
        iconFontView.setLayoutParams(layoutIconFontViewParams);

        // The sizes were read as pixel dimensions, hence the pixel unit instead of the default sp.
        iconFontView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconFontSize);
        iconFontView.setTextColor(iconFontColor);
        // Padding applies on all four sides of the glyph, inside any background set below.
        iconFontView.setPadding(iconFontPadding, iconFontPadding, iconFontPadding, iconFontPadding);

        // Zero means the attribute was absent, so no text or background is set.
        if (iconFontContent != 0) {
            iconFontView.setText(getContext().getString(iconFontContent));
        }
        if (iconFontBackground != 0) {
            iconFontView.setBackgroundResource(iconFontBackground);
        }
        // Passing no resource here only swaps in the icon typeface and keeps the glyph text set
        // above.
        IconFontUtils.applyIconFont(iconFontView);

        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        contentView.setTextColor(contentColor);
        contentView.setText(contentText);

        AppMethodBeat.o(45039);
    }

    public TextView getContentTv() {
        return contentView;
    }

    public TextView getIconFontTv() {
        return iconFontView;
    }

    public String getContentText() {
        return contentText;
    }

    public int getIconFontContent() {
        return iconFontContent;
    }

    public void setContentText(String contentText) {
        if (PatchDispatcher.dispatch(new Object[]{contentText}, this, false, 12387, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(45045);
        this.contentText = contentText;
        // The value is stored first and pushed to the view only when the view exists; otherwise
        // the stored value is used when setupViews builds the views.
        if (contentView != null) {
            contentView.setText(this.contentText);
        }
        AppMethodBeat.o(45045);
    }

    public void setIconFontBackGround(@DrawableRes int iconFontBackGround) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(iconFontBackGround)}, this, false, 12387, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(45043);
        this.iconFontBackground = iconFontBackGround;
        if (iconFontView != null) {
            // A zero id clears the background.
            iconFontView.setBackgroundResource(this.iconFontBackground);
        }
        AppMethodBeat.o(45043);
    }

    public void setIconFontColor(@ColorInt int iconFontColor) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(iconFontColor)}, this, false, 12387, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(45049);
        this.iconFontColor = iconFontColor;
        if (iconFontView != null) {
            iconFontView.setTextColor(iconFontColor);
        }
        AppMethodBeat.o(45049);
    }

    /**
     * 设置图标字体内容，并重新应用图标字体
     */
    public void setIconFontContent(@StringRes int iconFontContent) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(iconFontContent)}, this, false, 12387, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(45050);
        this.iconFontContent = iconFontContent;
        if (iconFontView != null) {
            iconFontView.setText(iconFontContent);
            // The TextView resolves the resource id itself, and the typeface is set again
            // afterward.
            IconFontUtils.applyIconFont(iconFontView);
        }
        AppMethodBeat.o(45050);
    }

    public IconFontDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(45036);
        TypedArray colorAttrs = context.obtainStyledAttributes(attrs, R.styleable.IconFontDrawableView);
        TypedArray systemAttrs = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        int gravity = systemAttrs.getInt(0, 0);
        // Missing gravity reads as 0, and start|top is LinearLayout's default placement, so both
        // fall back to centering the children.
        if (gravity == Gravity.NO_GRAVITY || gravity == (Gravity.START | Gravity.TOP)) {
            this.setGravity(Gravity.CENTER);
        } else {
            this.setGravity(gravity);
        }
        drawableDirection = colorAttrs.getInt(R.styleable.IconFontDrawableView_drawableDirection, 0);
        // Offsets truncate to whole pixels, while the size reads round and keep any nonzero size
        // at least 1 px.
        drawablePadding = colorAttrs.getDimensionPixelOffset(R.styleable.IconFontDrawableView_drawablePadding, 0);
        contentColor = colorAttrs.getColor(R.styleable.IconFontDrawableView_contentColor, 0);
        contentSize = colorAttrs.getDimensionPixelSize(R.styleable.IconFontDrawableView_contentSize, 0);
        contentText = colorAttrs.getString(R.styleable.IconFontDrawableView_contentText);
        iconFontColor = colorAttrs.getColor(R.styleable.IconFontDrawableView_iconFontColor, 0);
        iconFontContent = colorAttrs.getResourceId(R.styleable.IconFontDrawableView_iconFontContent, 0);
        iconFontBackground = colorAttrs.getResourceId(R.styleable.IconFontDrawableView_iconFontBackGround, 0);
        iconFontSize = colorAttrs.getDimensionPixelSize(R.styleable.IconFontDrawableView_iconFontSize, 0);
        iconFontPadding = colorAttrs.getDimensionPixelOffset(R.styleable.IconFontDrawableView_iconFontPadding, 0);
        // Recycling before setupViews works because every value has already been copied into
        // fields.
        colorAttrs.recycle();
        systemAttrs.recycle();
        setupViews();
        AppMethodBeat.o(45036);
    }

}
