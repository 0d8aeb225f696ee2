package com.velvatra.lux.widget;

import android.text.TextUtils;
import android.view.View;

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
     * A weak reference so this item does not keep a bound view alive after it is discarded.
     */
    public WeakReference<BadgeView> viewRef;
    /**
     * 类型
     */
    public int badgeType;

    public String badgeText;

    public String badgeId;

    @Override
    public void bind(BadgeView view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 16435, 3).isSupported) return;
        AppMethodBeat.i(61762);
        // The view is remembered, then updated at once, so binding shows the current state
        // immediately.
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

    public final void applyTo(BadgeView targetBadgeView) {
        if (PatchDispatcher.dispatch(new Object[]{targetBadgeView}, this, false, 16435, 4).isSupported) return;
        AppMethodBeat.i(61765);
        // A null view is ignored.
        if (targetBadgeView == null) {
            AppMethodBeat.o(61765);
            return;
        }
        // A non-empty badgeId takes precedence. In that case badgeType and badgeText are not
        // applied and visibility is left to the view.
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
        AppMethodBeat.o(61765);
    }
}
