/*
 * Badge settings applied to a BadgeView. bind keeps a weak reference to the view and applies the
 * current settings; show and hide flip the hidden flag and update the bound view if it is still
 * reachable. The builder-style setters only store values, so they take effect on the next bind or
 * show.
 */
package com.velvatra.lux.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.view.BadgeView;

import java.lang.ref.WeakReference;

/**
 * 红点数据封装
 */
public class RedDotBadgeItem implements IBadgeItem<BadgeView> {
    /**
     * Weak, so the item does not keep a view alive; once the view is collected, show and hide only
     * change the flag.
     */
    public WeakReference<BadgeView> viewRef;
    /**
     * 类型
     */
    public int badgeType;

    public String badgeText;

    public String badgeId;

    /**
     * 红点在所在条目中的位置（android.view.Gravity），0 为不改动
     */
    public int gravity;

    public boolean hidden;

    @Override
    public void bind(BadgeView view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 16435, 3).isSupported) return;
        AppMethodBeat.i(61762);
        viewRef = new WeakReference<>(view);
        applyTo(view);
        AppMethodBeat.o(61762);
    }

    public RedDotBadgeItem setBadgeId(String badgeId) {
        this.badgeId = badgeId;
        return this;
    }

    public RedDotBadgeItem setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        return this;
    }

    public RedDotBadgeItem setBadgeType(@RedDotInfo.Type int type) {
        this.badgeType = type;
        return this;
    }

    public RedDotBadgeItem setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 显示红点，已绑定的红点视图立即刷新
     */
    public RedDotBadgeItem show() {
        hidden = false;
        applyTo(viewRef == null ? null : viewRef.get());
        return this;
    }

    /**
     * 隐藏已绑定的红点视图，直到下次 show
     */
    public RedDotBadgeItem hide() {
        hidden = true;
        BadgeView view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * With no badgeId, the type is set directly, and the text too unless the type is 4; with a
     * badgeId, the view is given only the id. A non-zero gravity is written into FrameLayout
     * layout params and a layout is requested. hidden is checked last, so a hidden item stays GONE
     * even after the branches above made it visible.
     */
    public final void applyTo(BadgeView targetBadgeView) {
        if (PatchDispatcher.dispatch(new Object[]{targetBadgeView}, this, false, 16435, 4).isSupported) return;
        AppMethodBeat.i(61765);
        if (targetBadgeView == null) {
            AppMethodBeat.o(61765);
            return;
        }
        if (TextUtils.isEmpty(badgeId)) {
            targetBadgeView.setBadgeType(badgeType);
            if (badgeType == 4) {
                targetBadgeView.setVisibility(View.VISIBLE);
            } else {
                targetBadgeView.setVisibility(View.VISIBLE);
                targetBadgeView.setBadgeText(badgeText);
            }
        } else {
            targetBadgeView.setBadgeId(badgeId);
        }
        if (gravity != 0 && targetBadgeView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) targetBadgeView.getLayoutParams()).gravity = gravity;
            targetBadgeView.requestLayout();
        }
        if (hidden) {
            targetBadgeView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(61765);
    }
}
