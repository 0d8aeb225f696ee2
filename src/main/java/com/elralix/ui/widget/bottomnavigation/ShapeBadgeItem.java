/*
 * Describes a colored shape badge and drives the FrameLayout that shows it, with scale animations
 * for show and hide. applyToLayout sets the shape background and tints it with resolveColor. When
 * margins are set, it also sizes and places the layout from size, gravity and margins given in dp.
 * It then keeps the layout in a weak reference and replays show if the badge was already marked as
 * showing. show and hide update the showing flag even when no layout is bound, so a later
 * applyToLayout picks up that state. setVisible acts only when animateEnabled is true.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

import java.lang.ref.WeakReference;

/**
 * The setters return this, so calls can be chained.
 */
public class ShapeBadgeItem implements IBadgeItem<FrameLayout> {
    /**
     * Shape codes checked in applyToLayout; any other shape value uses the background field as it
     * is.
     */
    public static int STYLE_CIRCLE = 100;
    public static int STYLE_RECT = 101;

    /**
     * Used only when neither colorResId nor colorString is set.
     */
    public int defaultColor = Color.RED;
    public int colorResId;
    public String colorString;

    public int borderWidth = 0;
    public int borderColor = Color.WHITE;

    public int textColor = Color.WHITE;

    /**
     * Width and height in dp, converted to pixels in applyToLayout.
     */
    public int size;

    public Drawable background;

    /**
     * Position inside the parent FrameLayout; it is applied only when margins are set.
     */
    public int gravity = Gravity.END | Gravity.TOP;

    public int shape;
    /**
     * layout root of badge
     */
    public WeakReference<FrameLayout> layoutRef;
    /**
     * margin
     * [ left, top, right, bottom]
     **/
    public int[] margins;

    /**
     * The requested state, set by show and hide even when no layout is bound.
     */
    public boolean showing = false;
    public boolean animateEnabled;

    /**
     * Milliseconds, used by both the show and the hide animation.
     */
    public int animDuration = 200;

    @Override public void setVisible(boolean visible) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(visible)}, this, false, 16005, 7).isSupported) return;
        AppMethodBeat.i(61186);
        // Does nothing unless animateEnabled is true, because the IfAnimated variants check that
        // flag.
        if (visible) {
            showIfAnimated();
        } else {
            hideIfAnimated();
        }
        AppMethodBeat.o(61186);
    }

    public void applyToLayout(FrameLayout layout) {
        if (PatchDispatcher.dispatch(new Object[]{layout}, this, false, 16005, 11).isSupported) return;
        AppMethodBeat.i(61192);
        Context context = layout.getContext();
        // The value from dp2px is used for both the width and the height of the layout params.
        int sizeDp = ScreenUtil.dp2px(context, this.getSize());

        if (this.getShape() == STYLE_CIRCLE) {
            // Precondition: whichever background ends up on the layout must be a GradientDrawable,
            // because it is cast and recolored below.
            layout.setBackground(context.getResources().getDrawable(R.drawable.shape_circle));
        } else if (this.getShape() == STYLE_RECT) {
            layout.setBackground(context.getResources().getDrawable(R.drawable.shape_rect));
        } else {
            layout.setBackground(this.getBackground());
        }
        // Stored before tinting, so show and hide can reach the layout later.
        this.setLayout(layout);

        GradientDrawable gd = ((GradientDrawable) layout.getBackground());
        gd.setColor(resolveColor(context));

        // Without margins the layout keeps its existing params, so size and gravity are not
        // applied either.
        if (this.getMargins() != null) {
            int left = ScreenUtil.dp2px(context, this.getMargins()[0]);
            int top = ScreenUtil.dp2px(context, this.getMargins()[1]);
            int right = ScreenUtil.dp2px(context, this.getMargins()[2]);
            int bottom = ScreenUtil.dp2px(context, this.getMargins()[3]);

            FrameLayout.LayoutParams marginLayoutParams = new FrameLayout.LayoutParams(
                    sizeDp, sizeDp, this.getGravity()
            );
            marginLayoutParams.setMargins(left, top, right, bottom);
            layout.setLayoutParams(marginLayoutParams);
        }

        // Replays a show that was requested before the layout was bound, always with animation.
        if (this.isShowing()) {
            showAnimated();
        }
        AppMethodBeat.o(61192);
    }

    public int resolveColor(Context context) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{context}, this, false, 16005, 0);
        if (proxy.isSupported) return (Integer) proxy.result;
        AppMethodBeat.i(61169);
        // Priority order is the color resource, then the color string, then defaultColor. For
        // example, colorResId 0 and colorString "#FF0000" give parsed red. A string that cannot be
        // parsed makes Color.parseColor throw IllegalArgumentException.
        if (colorResId != 0) {
            int color = ContextCompat.getColor(context, colorResId);
            AppMethodBeat.o(61169);
            return color;
        } else if (!TextUtils.isEmpty(colorString)) {
            int color = Color.parseColor(colorString);
            AppMethodBeat.o(61169);
            return color;
        }
        int color = defaultColor;
        AppMethodBeat.o(61169);
        return color;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getSize() {
        return size;
    }

    public int getGravity() {
        return gravity;
    }

    public int[] getMargins() {
        return margins;
    }

    public int getShape() {
        return shape;
    }

    /**
     * Shorthand for show(true).
     */
    public ShapeBadgeItem showAnimated() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 16005, 10);
        if (proxy.isSupported) return (ShapeBadgeItem) proxy.result;
        AppMethodBeat.i(61191);
        ShapeBadgeItem badgeItem = show(true);
        AppMethodBeat.o(61191);
        return badgeItem;
    }

    public ShapeBadgeItem show(boolean animate) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{new Boolean(animate)}, this, false, 16005, 13);
        if (proxy.isSupported) return (ShapeBadgeItem) proxy.result;
        AppMethodBeat.i(61196);
        // The flag is set first, so it holds even when no layout is bound.
        this.showing = true;
        if (hasLayout()) {
            FrameLayout layout = layoutRef.get();
            if (animate) {
                // Starts from zero scale so the badge grows in from nothing.
                layout.setScaleX(0);
                layout.setScaleY(0);
                layout.setVisibility(View.VISIBLE);

                final ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(layout);
                // Clears the listener set by hide(), so its end handling does not run for this
                // animation.
                animatorCompat.setListener(null);
                // The cancel comes after the listener is cleared. Cancelling with hide's listener
                // still attached would run its cancel handler and set the view GONE right after it
                // was made VISIBLE.
                animatorCompat.cancel();
                animatorCompat.setDuration(animDuration);
                animatorCompat.scaleX(1).scaleY(1);
                animatorCompat.start();
            } else {
                layout.setScaleX(1);
                layout.setScaleY(1);
                layout.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(61196);
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    public final boolean hasLayout() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 16005, 2);
        if (proxy.isSupported) return (Boolean) proxy.result;
        AppMethodBeat.i(61176);
        // True only when a layout was stored and has not yet been collected.
        boolean flag = layoutRef != null && layoutRef.get() != null;
        AppMethodBeat.o(61176);
        return flag;
    }

    /**
     * Shows with animation only when animateEnabled is true; otherwise nothing changes, not even
     * the showing flag.
     */
    public void showIfAnimated() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16005, 3).isSupported) return;
        AppMethodBeat.i(61179);
        if (animateEnabled) {
            show(true);
        }
        AppMethodBeat.o(61179);
    }

    public ShapeBadgeItem setColorResId(@ColorRes int color) {
        this.colorResId = color;
        return this;
    }

    public ShapeBadgeItem setSize(int sizeDp) {
        this.size = sizeDp;
        return this;
    }

    public ShapeBadgeItem setLayout(FrameLayout layout) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{layout}, this, false, 16005, 12);
        if (proxy.isSupported) return (ShapeBadgeItem) proxy.result;
        AppMethodBeat.i(61194);
        this.layoutRef = new WeakReference<>(layout);
        AppMethodBeat.o(61194);
        return this;
    }

    public ShapeBadgeItem setAnimateEnabled(boolean animateEnable) {
        this.animateEnabled = animateEnable;
        return this;
    }

    /**
     * Stored in dp in the order left, top, right, bottom, and converted in applyToLayout.
     */
    public ShapeBadgeItem setMargins(int left, int top, int right, int bottom) {
        this.margins = new int[]{left, top, right, bottom};
        return this;
    }

    public ShapeBadgeItem setShape(int shape) {
        this.shape = shape;
        return this;
    }

    public ShapeBadgeItem hideAnimated() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 16005, 8);
        if (proxy.isSupported) return (ShapeBadgeItem) proxy.result;
        AppMethodBeat.i(61188);
        ShapeBadgeItem badgeItem = hide(true);
        AppMethodBeat.o(61188);
        return badgeItem;
    }

    public ShapeBadgeItem hide(boolean animate) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{new Boolean(animate)}, this, false, 16005, 9);
        if (proxy.isSupported) return (ShapeBadgeItem) proxy.result;
        AppMethodBeat.i(61190);
        // Cleared even when no layout is bound, so a later applyToLayout does not show the badge.
        showing = false;
        if (hasLayout()) {
            FrameLayout layout = layoutRef.get();
            if (animate) {
                final ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(layout);
                // Stops any running scale animation before the scale-down is queued.
                animatorCompat.cancel();
                animatorCompat.setDuration(animDuration);
                animatorCompat.scaleX(0).scaleY(0);
                animatorCompat.setListener(new ViewPropertyAnimatorListener() {
                    @Override public void onAnimationStart(View view) {
                    }

                    // The view becomes GONE whether the scale-down finishes or is cancelled, so a
                    // stopped hide does not leave it visible.
                    @Override public void onAnimationEnd(View view) {
                        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 16004, 0).isSupported) return;
                        AppMethodBeat.i(61155);
                        view.setVisibility(View.GONE);
                        AppMethodBeat.o(61155);
                    }

                    @Override public void onAnimationCancel(View view) {
                        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 16004, 1).isSupported) return;
                        AppMethodBeat.i(61158);
                        view.setVisibility(View.GONE);
                        AppMethodBeat.o(61158);
                    }
                });
                animatorCompat.start();
            } else {
                // Without animation the scale is left as it is; show resets it to 1.
                layout.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(61190);
        return this;
    }

    /**
     * Mirror of showIfAnimated: hides only when animateEnabled is true.
     */
    public void hideIfAnimated() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16005, 4).isSupported) return;
        AppMethodBeat.i(61180);
        if (animateEnabled) {
            hide(true);
        }
        AppMethodBeat.o(61180);
    }

}
