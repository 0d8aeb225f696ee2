/*
 * Drives a BadgeView red dot through a weak reference, either by passing it an ID or by setting a
 * type and text directly. bindView stores the reference and applies the current fields at once.
 * setVisible and refresh act on that view only while the reference is set and its view is still
 * reachable. With a badgeId, showing the badge clears it through the view; without one, refresh
 * just hides the view.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.text.TextUtils;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lib.reddot.view.BadgeView;

import java.lang.ref.WeakReference;

/**
 * 红点角标组件
 */
public class RedDotBadgeItem implements IBadgeItem<BadgeView> {
    /**
     * Weak, so the item does not keep the view alive. It is null until bindView runs, and
     * setVisible and refresh check both the reference and its referent.
     */
    public WeakReference<BadgeView> badgeViewRef;

    /**
     * 红点ID，存在该参数时交给BadgeView按ID处理
     */
    public String badgeId;

    /**
     * 当且仅当没有badgeId的情况下，该参数有效
     * 红点类型
     */
    public int badgeType;

    /**
     * 当没有badgeId且badgeType不为4的时候，作为红点文字.
     */
    public String badgeText;

    @Override public void setVisible(boolean visible) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(visible)}, this, false, 16003, 0).isSupported) return;
        AppMethodBeat.i(61085);
        if (badgeViewRef == null) {
            AppMethodBeat.o(61085);
            return;
        }
        BadgeView badgeView = badgeViewRef.get();
        if (badgeView != null) {
            // Auto-clear follows the requested visibility.
            badgeView.setAutoClear(visible);
        }
        if (visible) {
            // Showing with a badgeId calls refresh, which clears the ID-based badge; without an
            // ID, showing changes only the auto-clear flag.
            if (!TextUtils.isEmpty(badgeId)) {
                refresh();
            }
        }
        AppMethodBeat.o(61085);
    }

    public void bindView(BadgeView view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 16003, 3).isSupported) return;
        AppMethodBeat.i(61090);
        this.badgeViewRef = new WeakReference<>(view);
        // The fields are applied right away, so fields changed after binding reach the view only
        // through another applyToView call.
        applyToView(view);
        AppMethodBeat.o(61090);
    }

    public RedDotBadgeItem refresh() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 16003, 2);
        if (proxy.isSupported) return (RedDotBadgeItem) proxy.result;
        AppMethodBeat.i(61088);
        if (badgeViewRef == null) {
            AppMethodBeat.o(61088);
            return this;
        }
        BadgeView badgeView = badgeViewRef.get();
        if (badgeView == null) {
            AppMethodBeat.o(61088);
            return this;
        }
        // 只是清空
        if (TextUtils.isEmpty(badgeId)) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.clearBadge();
        }
        AppMethodBeat.o(61088);
        return this;
    }

    public final void applyToView(BadgeView badgeView) {
        if (PatchDispatcher.dispatch(new Object[]{badgeView}, this, false, 16003, 4).isSupported) return;
        AppMethodBeat.i(61094);
        if (badgeView == null) {
            AppMethodBeat.o(61094);
            return;
        }
        // An empty or null badgeId selects direct mode: the type is set, the view is made visible,
        // and the text is set unless the type is 4.
        if (TextUtils.isEmpty(badgeId)) {
            badgeView.setBadgeType(badgeType);
            // Both branches make the view visible; type 4 only skips the text.
            if (badgeType == 4) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setBadgeText(badgeText);
            }
        } else {
            badgeView.setBadgeId(badgeId);
        }
        AppMethodBeat.o(61094);
    }
}
