/*
 * Builds a tab around an SVGA icon. It loads a different animation when the tab is selected or
 * deselected and keeps the label bold in every state. initLayout turns off clipping of children
 * and padding, sets both top paddings to 0, and binds the inflated views, including the red-dot
 * view. select and deselect use the asset-based sources when compactSvgaAssets is not empty and
 * fall back to the file-based ones otherwise.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.R;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Tab whose icon is an SVGA animation and whose label is always drawn bold.
 */
public class SvgaBottomNavigationTab extends BottomNavigationTab {

    public SvgaBottomNavigationTab(Context context) {
        super(context);
    }

    public SvgaBottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SvgaBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public void initLayout() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16008, 0).isSupported) return;
        AppMethodBeat.i(61252);
        // 不裁剪子View和padding区域
        setClipToPadding(false);
        setClipChildren(false);
        // Both top paddings are set to 0 instead of being read from resources as in the other tab
        // layouts.
        ACTIVE_TOP_PADDING = 0;
        INACTIVE_TOP_PADDING = 0;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.svga_bottom_navigation_item, this, true);
        contentView = view.findViewById(R.id.fixed_bottom_navigation_container);
        tabLayout = view.findViewById(R.id.fixed_bottom_navigation_layout);
        labelView = view.findViewById(R.id.fixed_bottom_navigation_title);
        iconView = view.findViewById(R.id.fixed_bottom_navigation_icon);
        subLabelView = view.findViewById(R.id.fixed_bottom_navigation_badge);
        iconContainer = view.findViewById(R.id.ll_badge_container);
        // Of the three tab layouts, only this one binds badgeView, from the reddot id.
        badgeView = view.findViewById(R.id.reddot);
        super.initLayout();
        AppMethodBeat.o(61252);
    }

    @Override
    public void refreshState(boolean selected) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(selected)}, this, false, 16008, 3).isSupported) return;
        AppMethodBeat.i(61261);
        // Bold is set before the parent runs, so the label is bold whatever the value of selected.
        labelView.getPaint().setFakeBoldText(true);
        super.refreshState(selected);
        AppMethodBeat.o(61261);
    }

    @Override public void select(boolean animate, int animDuration) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(animate), new Integer(animDuration)}, this, false, 16008, 1).isSupported) return;
        AppMethodBeat.i(61254);
        labelView.getPaint().setFakeBoldText(true);
        super.select(animate, animDuration);
        // The selected state always loads the animation together with its replacement resource.
        if (!TextUtils.isEmpty(compactSvgaAssets)) {
            loadSvgaWithReplace(compactSvgaAssets, compactReplaceSvgaAssets);
        } else {
            loadCompactFiles(compactSvga, compactReplaceSvga);
        }
        AppMethodBeat.o(61254);
    }

    @Override public void deselect(boolean animate, int animDuration) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(animate), new Integer(animDuration)}, this, false, 16008, 2).isSupported) return;
        AppMethodBeat.i(61259);
        labelView.getPaint().setFakeBoldText(true);
        super.deselect(animate, animDuration);
        // With hasSecondStatus, deselect loads the same animation-and-replacement pair as select;
        // without it, deselect loads only the base asset or file.
        if (hasSecondStatus) {
            if (!TextUtils.isEmpty(compactSvgaAssets)) {
                loadSvgaWithReplace(compactSvgaAssets, compactReplaceSvgaAssets);
            } else {
                loadCompactFiles(compactSvga, compactReplaceSvga);
            }
        } else {
            if (!TextUtils.isEmpty(compactSvgaAssets)) {
                loadSvgaAsset(compactSvgaAssets);
            } else {
                loadIconFile(compactSvga);
            }
        }
        AppMethodBeat.o(61259);
    }

}
