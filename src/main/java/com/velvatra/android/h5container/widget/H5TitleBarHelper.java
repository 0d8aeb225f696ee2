/*
 * Static helpers that keep an H5 page's title bar, status bar and content layout in step.
 * updateImmersiveAlpha fades the toolbar between a transparent overlay and a solid bar according
 * to a fraction from 0 to 1. applyTitleBarType and setTitleBarVisible get the page and title bar
 * from the H5Context and set the top margin of the page's state view, so content sits either below
 * the toolbar or behind it. Each method returns without changes when an object it needs is
 * missing.
 */
package com.velvatra.android.h5container.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.util.H5DisplayUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxStatusBarHelper;

public class H5TitleBarHelper {
    public static void updateImmersiveAlpha(Activity activity, H5TitleBar titleBar, float f) {
        if (PatchDispatcher.dispatch(new Object[]{activity, titleBar, new Float(f)}, (Object) null, true, 13977, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(56564);
        // Skipped for a finishing Activity, so no status bar or view changes are made while it
        // closes.
        if (titleBar == null || titleBar.getToolbar() == null || activity == null || activity.isFinishing()) {
            AppMethodBeat.o(56564);
            return;
        }
        H5Toolbar toolbar = titleBar.getToolbar();
        boolean z = H5Toolbar.getMode() == 0;
        // The fraction is clamped to [0,1]. At full opacity the status bar follows the global mode
        // (light for mode 0, dark otherwise) and the divider line shows; below 1 the line is
        // hidden and the status bar is always set to light mode.
        if (f >= 1.0f) {
            f = 1.0f;
            if (z) {
                LuxStatusBarHelper.INSTANCE.setStatusBarLightMode(activity);
            } else {
                LuxStatusBarHelper.INSTANCE.setStatusBarDarkMode(activity);
            }
            toolbar.setLineVisible(true);
        } else {
            if (f < 0.0f) {
                f = 0.0f;
            }
            toolbar.setLineVisible(false);
            LuxStatusBarHelper.INSTANCE.setStatusBarLightMode(activity);
        }
        int a = H5DisplayUtil.dpToPx(1);
        // The button color blends from -1 (all bits set, which is opaque white in ARGB) toward the
        // mode's title color by f; f = 0 gives white, f = 1 gives the title color, and f = 0.5
        // gives each channel halfway between them.
        int c = ColorUtils.blendARGB(-1, H5Toolbar.getMode() == 0 ? H5Toolbar.getImmersionLightTitleColor() : H5Toolbar.getImmersionDarkTitleColor(), f);
        if (toolbar.getLeftButtonText() != null) {
            toolbar.getLeftButtonText().setTextColor(c);
            // Below 0.1 the button text gets a shadow with radius 5 and a vertical offset of one
            // dp converted to pixels; from 0.1 up the radius is 0, which removes the shadow. The
            // same rule is applied to all three buttons.
            if (f < 0.1f) {
                toolbar.getLeftButtonText().setShadowLayer(5.0f, 0.0f, (float) a, 855638016);
            } else {
                toolbar.getLeftButtonText().setShadowLayer(0.0f, 0.0f, (float) a, 855638016);
            }
        }
        if (toolbar.getLeftButton2Text() != null) {
            toolbar.getLeftButton2Text().setTextColor(c);
            if (f < 0.1f) {
                toolbar.getLeftButton2Text().setShadowLayer(5.0f, 0.0f, (float) a, 855638016);
            } else {
                toolbar.getLeftButton2Text().setShadowLayer(0.0f, 0.0f, (float) a, 855638016);
            }
        }
        if (toolbar.getRightButtonText() != null) {
            toolbar.getRightButtonText().setTextColor(c);
            if (f < 0.1f) {
                toolbar.getRightButtonText().setShadowLayer(5.0f, 0.0f, (float) a, 855638016);
            } else {
                toolbar.getRightButtonText().setShadowLayer(0.0f, 0.0f, (float) a, 855638016);
            }
        }
        // The title text and background start from the mode's color with alpha forced to 0, then
        // take alpha (int)(f * 255). For example, f = 0.5 gives 127 and f = 1 gives 255, so the
        // title and the bar fade in together.
        int n = ColorUtils.setAlphaComponent(H5Toolbar.getImmersionLightTitleColor(), 0);
        if (!z) {
            n = ColorUtils.setAlphaComponent(H5Toolbar.getImmersionDarkTitleColor(), 0);
        }
        int n2 = ColorUtils.setAlphaComponent(n, (int) (f * 255.0f));
        if (toolbar.getTitleView() != null) {
            toolbar.getTitleView().setTextColor(n2);
        }
        toolbar.setBackgroundColor(ColorUtils.setAlphaComponent(!z ? ColorUtils.setAlphaComponent(H5Toolbar.getImmersionDarkBackgroundColor(), 0) : ColorUtils.setAlphaComponent(H5Toolbar.getImmersionLightBackgroundColor(), 0), (int) (f * 255.0f)));
        AppMethodBeat.o(56564);
    }

    public static void applyTitleBarType(H5Context h5Context, String str) {
        if (PatchDispatcher.dispatch(new Object[]{h5Context, str}, (Object) null, true, 13977, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(56566);
        if (h5Context == null || TextUtils.isEmpty(str)) {
            AppMethodBeat.o(56566);
            return;
        }
        // A null page, state view or title bar ends the call before anything is changed.
        H5ViewPage h5ViewPage = h5Context.createViewPage();
        H5TitleBar h5TitleBar = h5Context.createTitleBar();
        if (h5ViewPage != null) {
            if (h5ViewPage.getStateView() == null) {
                AppMethodBeat.o(56566);
                return;
            } else if (h5TitleBar == null) {
                AppMethodBeat.o(56566);
                return;
            } else {
                h5TitleBar.setTitleBarType(str);
                View stateView = h5ViewPage.getStateView();
                // The cast requires FrameLayout params on the state view. When it has none yet,
                // match-parent/wrap-content params are created, and they are applied by the
                // setLayoutParams call at the end.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stateView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                // "pure" and "hide" let content start at the very top, behind the bar. "default"
                // pushes content down by the toolbar height and sets the status bar by mode. Any
                // other type still runs setTitleBarType but keeps the existing margin.
                if (TextUtils.equals(str, "pure") || TextUtils.equals(str, "hide")) {
                    layoutParams.topMargin = 0;
                } else if (TextUtils.equals(str, "default")) {
                    layoutParams.topMargin = h5TitleBar.getToolbarHeight();
                    if (H5Toolbar.getMode() == 0) {
                        LuxStatusBarHelper.INSTANCE.setStatusBarLightMode(h5Context.getActivity());
                    } else {
                        LuxStatusBarHelper.INSTANCE.setStatusBarDarkMode(h5Context.getActivity());
                    }
                }
                stateView.setLayoutParams(layoutParams);
                AppMethodBeat.o(56566);
                return;
            }
        } else {
            AppMethodBeat.o(56566);
            return;
        }
    }

    public static void setTitleBarVisible(H5Context h5Context, boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{h5Context, new Boolean(z)}, (Object) null, true, 13977, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(56567);
        if (h5Context == null) {
            AppMethodBeat.o(56567);
            return;
        }
        H5ViewPage h5ViewPage = h5Context.createViewPage();
        H5TitleBar h5TitleBar = h5Context.createTitleBar();
        if (h5ViewPage == null || h5ViewPage.getStateView() == null || h5TitleBar == null) {
            AppMethodBeat.o(56567);
            return;
        }
        View stateView = h5ViewPage.getStateView();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stateView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // For a visible bar, type 0 offsets the content by the toolbar
        // height and type 1 overlays it. Other types keep the current margin.
        if (z) {
            h5TitleBar.setVisibility(View.VISIBLE);
            if (h5TitleBar.getCurrentType() == 0) {
                layoutParams.topMargin = h5TitleBar.getToolbarHeight();
            } else if (h5TitleBar.getCurrentType() == 1) {
                layoutParams.topMargin = 0;
            }
        } else {
            // Hiding uses GONE and always clears the margin, so content moves up into the space
            // the bar occupied.
            h5TitleBar.setVisibility(View.GONE);
            layoutParams.topMargin = 0;
        }
        stateView.setLayoutParams(layoutParams);
        AppMethodBeat.o(56567);
    }
}
