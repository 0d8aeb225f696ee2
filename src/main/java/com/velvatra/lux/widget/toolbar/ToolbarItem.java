package com.velvatra.lux.widget.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.FontRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.IBadgeItem;

/**
 * One left or right button of a LuxToolbar: a text (TYPE_TEXT), an icon-font glyph given as a
 * string resource (TYPE_ICON) or a view of its own (TYPE_VIEW). Its setters return the item, so
 * it is built and handed to addLeftItem or addRightItem in one expression; LuxToolbar then binds
 * it to a ToolbarTab.
 */
public class ToolbarItem {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_ICON = 1;
    public static final int TYPE_VIEW = 2;

    public int type;
    @StringRes
    public int textRes;
    public CharSequence text;
    public View customView;
    public String fontPath;
    @FontRes
    public int fontRes;
    /**
     * 0 until a colour is set: the text then takes the toolbar's light or immersive colour.
     */
    @ColorInt
    public int color;
    public boolean immersive;
    public int textStyle = -1;
    public int visibility = View.VISIBLE;
    public View.OnClickListener clickListener;

    public int index;
    public boolean left;
    public ToolbarTab tab;
    public TextView textView;
    public IBadgeItem<BadgeView> badge;
    public BadgeView badgeView;

    public ToolbarItem(int type, @StringRes int textRes) {
        this.type = type;
        this.textRes = textRes;
    }

    public ToolbarItem(int type, CharSequence text) {
        this.type = type;
        this.text = text;
    }

    public ToolbarItem(int type, View customView) {
        this.type = type;
        this.customView = customView;
    }

    public ToolbarItem setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        if (tab != null) {
            tab.setOnClickListener(listener);
        }
        return this;
    }

    public ToolbarItem setClickListener(View.OnClickListener listener) {
        return setOnClickListener(listener);
    }

    public ToolbarItem addOnClickListener(View.OnClickListener listener) {
        return setOnClickListener(listener);
    }

    /**
     * Typeface style of the text (Typeface.NORMAL, BOLD...); -1 keeps the view's own.
     */
    public ToolbarItem setTextStyle(int style) {
        this.textStyle = style;
        applyTextStyle();
        return this;
    }

    public ToolbarItem setTextColor(@ColorInt int color) {
        setColor(color);
        return this;
    }

    public ToolbarItem textColor(@ColorInt int color) {
        return setTextColor(color);
    }

    public ToolbarItem setColor(@ColorInt int color) {
        this.color = color;
        applyColor();
        return this;
    }

    public ToolbarItem setTitle(CharSequence title) {
        this.text = title;
        this.textRes = 0;
        if (textView != null) {
            textView.setText(title);
        }
        return this;
    }

    public ToolbarItem setVisibility(int visibility) {
        this.visibility = visibility;
        if (tab != null) {
            tab.setVisibility(visibility);
        }
        return this;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        applyColor();
    }

    public void setFontRes(@FontRes int fontRes) {
        this.fontRes = fontRes;
        this.fontPath = null;
        applyFont();
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
        this.fontRes = 0;
        applyFont();
    }

    public ToolbarItem setText(CharSequence text) {
        return setTitle(text);
    }

    public void setFontResId(@FontRes int fontRes) {
        setFontRes(fontRes);
    }

    /**
     * The font asset of the icon glyph, as LuxIconFont.fontName names it.
     */
    public void setFontName(String fontName) {
        setFontPath(fontName);
    }

    /**
     * Shows the badge at the top end of this item's tab, now or once the item is bound.
     */
    public ToolbarItem setBadge(IBadgeItem<BadgeView> badge) {
        this.badge = badge;
        applyBadge();
        return this;
    }

    /**
     * Takes the badge off this item; a later setBadge shows one again.
     */
    public ToolbarItem hideBadge() {
        badge = null;
        if (badgeView != null && badgeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) badgeView.getParent()).removeView(badgeView);
        }
        badgeView = null;
        return this;
    }

    private void applyBadge() {
        if (tab == null || badge == null) {
            return;
        }
        if (badgeView == null) {
            badgeView = new BadgeView(tab.getContext());
            tab.addView(badgeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        badge.bind(badgeView);
    }

    /**
     * Puts this item into its tab: the custom view, or a text view for the text or glyph.
     *
     * @param index position among the items of its side
     * @param left  whether it sits on the left side
     */
    public void bindTab(int index, ToolbarTab tab, boolean left) {
        this.index = index;
        this.tab = tab;
        this.left = left;
        Context context = tab.getContext();
        if (type == TYPE_VIEW && customView != null) {
            tab.setContent(customView);
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            int padding = LuxScreenUtil.dp2px(12f);
            textView.setPadding(padding, 0, padding, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, type == TYPE_ICON ? 24 : 15);
            if (textRes != 0) {
                textView.setText(textRes);
            } else {
                textView.setText(text);
            }
            tab.setContent(textView);
            applyFont();
            applyColor();
            applyTextStyle();
        }
        tab.setVisibility(visibility);
        tab.setOnClickListener(clickListener);
        badgeView = null;
        applyBadge();
    }

    private void applyColor() {
        if (textView == null) {
            return;
        }
        if (color != 0) {
            textView.setTextColor(color);
        } else {
            int colorRes = immersive ? LuxToolbar.darkTextColorRes : LuxToolbar.lightTextColorRes;
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorRes));
        }
    }

    /**
     * Icon glyphs need the icon font; plain text keeps the system font.
     */
    private void applyTextStyle() {
        if (textView != null && textStyle >= 0) {
            textView.setTypeface(Typeface.create(textView.getTypeface(), textStyle));
        }
    }

    private void applyFont() {
        if (textView == null || type != TYPE_ICON) {
            return;
        }
        Typeface typeface = null;
        if (fontRes != 0) {
            typeface = ResourcesCompat.getFont(textView.getContext(), fontRes);
        } else if (!TextUtils.isEmpty(fontPath)) {
            typeface = Typeface.createFromAsset(textView.getContext().getAssets(), fontPath);
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
