/*
 * Linearly interpolates between two PointF values for a ValueAnimator, as in BxFloatWindow's
 * edge-snap animation. evaluate casts its untyped arguments and delegates to interpolate, which
 * returns either the shared reusePoint or a new point.
 */
package com.elralix.ui.widget.floatwindow;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class PointFEvaluator implements TypeEvaluator {
    /**
     * When set, every result is written into this one object, so each animation frame overwrites
     * the previous value; callers must copy a point they want to keep.
     */
    public PointF reusePoint;

    public PointF interpolate(float fraction, PointF startValue, PointF endValue) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Float(fraction), startValue, endValue},(Object)this,false,16022,0);
        if (dispatch.isSupported) {
            return (android.graphics.PointF)dispatch.result;
        }
        AppMethodBeat.i(62047);
        // Example: fraction 0.25 from (0, 100) to (800, 100) gives (200, 100).
        float x = startValue.x + (endValue.x - startValue.x) * fraction;
        float y = startValue.y + (endValue.y - startValue.y) * fraction;
        if (reusePoint != null) {
            reusePoint.set(x, y);
            PointF p = reusePoint;
            AppMethodBeat.o(62047);
            return p;
        }
        PointF pointF = new PointF(x, y);
        AppMethodBeat.o(62047);
        return pointF;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        AppMethodBeat.i(62053);
        PointF pointF = interpolate(fraction, (PointF) startValue, (PointF) endValue);
        AppMethodBeat.o(62053);
        return pointF;
    }
}
