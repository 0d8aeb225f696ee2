/*
 * Shows a dialog view with a centered scale-in or scale-out effect, either animated from an anim
 * resource or by setting the final scale directly. Each method first passes its arguments to
 * PatchDispatcher and returns that result if it is supported. Otherwise the method runs between
 * AppMethodBeat.i and o with one id, and o is called on every return path.
 */
package com.velvatra.doric.common.richdialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.doric.common.R;

public class DoricRichDialogViewHelper {
    private DoricRichDialogViewHelper() {
    }

    /**
     * Returns the started Animation only when isAnim is true. A null view, or isAnim false, gives
     * null, so callers must null-check the result.
     */
    public static Animation scaleIn(View view, int duration, Animation.AnimationListener animationListener, boolean isAnim) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{view, new Integer(duration), animationListener, new Boolean(isAnim)}, (Object) null, true, 10520, 0);
        if (result.isSupported) {
            return (Animation) result.result;
        }
        AppMethodBeat.i(39676);
        if (view == null) {
            AppMethodBeat.o(39676);
            return null;
        } else if (isAnim) {
            view.setVisibility(View.VISIBLE);
            Animation scale = AnimationUtils.loadAnimation(view.getContext(), R.anim.lux_dialog_scale_center_in);
            scale.setInterpolator(new DecelerateInterpolator());
            scale.setDuration((long) duration);
            // Fill-after keeps the last animated frame once the animation ends instead of snapping
            // back to the view's own scale.
            scale.setFillAfter(true);
            if (animationListener != null) {
                scale.setAnimationListener(animationListener);
            }
            view.startAnimation(scale);
            AppMethodBeat.o(39676);
            return scale;
        } else {
            // Without animation the scale is set straight to full size as a property change, not
            // an Animation, so nothing is returned.
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setVisibility(View.VISIBLE);
            AppMethodBeat.o(39676);
            return null;
        }
    }

    public static Animation scaleOut(View view, int duration, Animation.AnimationListener animationListener, boolean isAnim) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{view, new Integer(duration), animationListener, new Boolean(isAnim)}, (Object) null, true, 10520, 1);
        if (result.isSupported) {
            return (Animation) result.result;
        }
        AppMethodBeat.i(39678);
        if (view == null) {
            AppMethodBeat.o(39678);
            return null;
        } else if (isAnim) {
            // scaleOut also sets the view VISIBLE and never hides it; any hiding after the effect
            // is left to the listener or the caller.
            view.setVisibility(View.VISIBLE);
            Animation scale = AnimationUtils.loadAnimation(view.getContext(), R.anim.lux_dialog_scale_center_out);
            scale.setInterpolator(new DecelerateInterpolator());
            scale.setDuration((long) duration);
            scale.setFillAfter(true);
            if (animationListener != null) {
                scale.setAnimationListener(animationListener);
            }
            view.startAnimation(scale);
            AppMethodBeat.o(39678);
            return scale;
        } else {
            // Scale 0 on both axes shrinks the view to nothing while it stays VISIBLE.
            view.setScaleX(0.0f);
            view.setScaleY(0.0f);
            view.setVisibility(View.VISIBLE);
            AppMethodBeat.o(39678);
            return null;
        }
    }
}
