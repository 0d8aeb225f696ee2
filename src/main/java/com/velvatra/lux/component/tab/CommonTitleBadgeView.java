/*
 * Tab title built from a SimplePagerTitleView and a BadgeView, both inflated from one layout in
 * the constructor. Text, color, size and bold setters go straight to the title, and badge id, text
 * and type setters go to the badge. On selection the title is told first, then the background
 * switches to selectedBgColor, and, when hideRedDotWhenSelect is true, updateBadgeVisibility hides
 * or clears the badge. Deselection restores normalBgColor and leaves the badge as it is. Reported
 * content bounds take their horizontal values from the title shifted by this view's left edge, and
 * their vertical values from the title unchanged.
 */
package com.velvatra.lux.component.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.R;
import com.velvatra.lux.component.tab.title.IMeasurablePagerTitleView;
import com.velvatra.lux.component.tab.title.SimplePagerTitleView;

/**
 * description：带角标的标题，用于显示当前选中或未选中的一些属性（背景色，字体等）
 */
public class CommonTitleBadgeView extends ConstraintLayout implements IMeasurablePagerTitleView {
    public BadgeView badgeView;
    public SimplePagerTitleView pagerTitleView;

    /**
     * Holds the same value that setBadgeType passes to the badge.
     */
    @RedDotInfo.Type
    public int badgeType;
    /**
     * Both background colors start at 0, which as an ARGB int is fully transparent. Until the
     * setters run, selecting a tab does not visibly change its background.
     */
    @ColorInt
    public int normalBgColor;
    @ColorInt
    public int selectedBgColor;
    /**
     * Set to true in the constructor and read only in onSelected.
     */
    public boolean hideRedDotWhenSelect;

    public CommonTitleBadgeView(Context context) {
        this(context, null);
    }

    public CommonTitleBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The children are inflated before any setter can run, and that
     * order matters because every forwarding setter dereferences pagerTitleView or badgeView.
     */
    public CommonTitleBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(60299);
        hideRedDotWhenSelect = true;
        initView();
        AppMethodBeat.o(60299);
    }

    /**
     * Each selection while the flag is on hides or clears the badge again. onDeselected does
     * nothing to undo that.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount)}, this, false, 16408, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(60309);
        pagerTitleView.onSelected(index, totalCount);
        setBackgroundColor(selectedBgColor);
        if (hideRedDotWhenSelect) {
            updateBadgeVisibility();
        }
        AppMethodBeat.o(60309);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount)}, this, false, 16408, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(60312);
        pagerTitleView.onDeselected(index, totalCount);
        setBackgroundColor(normalBgColor);
        AppMethodBeat.o(60312);
    }

    /**
     * This view ignores scroll progress and changes only on onSelected and onDeselected.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    /**
     * When dispatch is supported, its result is unboxed and returned instead. Otherwise, with this
     * view at left 200 and the title's content left at 12, the result is 212.
     */
    @Override
    public int getContentLeft() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16408, 1);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(60303);
        int contentLeft = getLeft() + pagerTitleView.getContentLeft();
        AppMethodBeat.o(60303);
        return contentLeft;
    }

    /**
     * Returns the title's top as is, with no getTop() added, unlike the two horizontal getters.
     */
    @Override
    public int getContentTop() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16408, 2);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(60304);
        int contentTop = pagerTitleView.getContentTop();
        AppMethodBeat.o(60304);
        return contentTop;
    }

    /**
     * Same shift as getContentLeft: at left 200 with a title content right of 72, the result is
     * 272.
     */
    @Override
    public int getContentRight() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16408, 3);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(60306);
        int contentRight = getLeft() + pagerTitleView.getContentRight();
        AppMethodBeat.o(60306);
        return contentRight;
    }

    @Override
    public int getContentBottom() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16408, 4);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(60307);
        int contentBottom = pagerTitleView.getContentBottom();
        AppMethodBeat.o(60307);
        return contentBottom;
    }

    /**
     * Called by onSelected when hideRedDotWhenSelect is true; it is public, so callers may also
     * run it directly.
     */
    public void updateBadgeVisibility() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16408, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(60318);
        // TextUtils.isEmpty treats null and "" alike. Without an id the badge is set to
        // View.GONE. With an id it is cleared, and visibility is left to BadgeView.
        if (TextUtils.isEmpty(this.badgeView.getBadgeId())) {
            this.badgeView.setVisibility(View.GONE);
        } else {
            this.badgeView.clearBadge();
        }
        AppMethodBeat.o(60318);
    }

    /**
     * Inflates with this view as parent, then finds the two children. The layout must contain ids
     * pagerTitle and pagerBadge, and pagerBadge must be a BadgeView, or the cast throws.
     */
    public final void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16408, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(60301);
        View.inflate(getContext(), R.layout.lux_common_title_badge_view_layout, this);
        this.pagerTitleView = findViewById(R.id.pagerTitle);
        this.badgeView = (BadgeView) findViewById(R.id.pagerBadge);
        AppMethodBeat.o(60301);
    }

    /**
     * The id decides which branch updateBadgeVisibility takes: null or empty hides the badge,
     * anything else clears it.
     */
    public void setBadeId(String string) {
        if (PatchDispatcher.dispatch(new Object[]{string}, this, false, 16408, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(60314);
        this.badgeView.setBadgeId(string);
        AppMethodBeat.o(60314);
    }

    public void setBadgeText(String text) {
        if (PatchDispatcher.dispatch(new Object[]{text}, this, false, 16408, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(60315);
        this.badgeView.setBadgeText(text);
        AppMethodBeat.o(60315);
    }

    public void setBadgeType(@RedDotInfo.Type int type) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(type)}, this, false, 16408, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(60316);
        this.badgeType = type;
        this.badgeView.setBadgeType(type);
        AppMethodBeat.o(60316);
    }

    /**
     * Only stored; the color shows at the next onDeselected (or onSelected for
     * setSelectedBgColor), not right away.
     */
    public void setNormalBgColor(int color) {
        this.normalBgColor = color;
    }

    public void setSelectedBgColor(int color) {
        this.selectedBgColor = color;
    }

    /**
     * Changes only the inner title's text; the badge is untouched.
     */
    public void setText(String title) {
        if (PatchDispatcher.dispatch(new Object[]{title}, this, false, 16408, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(60317);
        this.pagerTitleView.setText(title);
        AppMethodBeat.o(60317);
    }

    public void setNormalColor(int color) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(color)}, this, false, 16408, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(60325);
        this.pagerTitleView.setNormalColor(color);
        AppMethodBeat.o(60325);
    }

    public void setSelectedColor(int color) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(color)}, this, false, 16408, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(60324);
        this.pagerTitleView.setSelectedColor(color);
        AppMethodBeat.o(60324);
    }

    public void setTitleSelectedIsBold(boolean isBold) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isBold)}, this, false, 16408, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(60330);
        this.pagerTitleView.setTitleSelectedIsBold(isBold);
        AppMethodBeat.o(60330);
    }

    public void setTitleIsBold(boolean isBold) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isBold)}, this, false, 16408, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(60332);
        this.pagerTitleView.setTitleIsBold(isBold);
        AppMethodBeat.o(60332);
    }

    public void setSelectedSize(int size) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(size)}, this, false, 16408, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(60333);
        this.pagerTitleView.setSelectedSize(size);
        AppMethodBeat.o(60333);
    }

    public void setNormalSize(int size) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(size)}, this, false, 16408, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(60334);
        this.pagerTitleView.setNormalSize(size);
        AppMethodBeat.o(60334);
    }

    /**
     * Unlike setNormalSize and setSelectedSize, this sets the title's current text size directly.
     */
    public void setTextSize(int size) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(size)}, this, false, 16408, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(60336);
        // 单位为像素
        this.pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        AppMethodBeat.o(60336);
    }

    /**
     * Affects only later onSelected calls; a badge already hidden stays hidden after passing
     * false.
     */
    public void setHideRedDotWhenSelect(boolean z) {
        this.hideRedDotWhenSelect = z;
    }

}
