/*
 * An animation Interpolator that follows a cubic Bezier curve from (0,0) to (1,1) shaped by the
 * two control points passed to the constructor. getInterpolation treats its input as an x
 * position, scans the curve parameter t in 4096 steps for the first t whose x reaches the input,
 * and returns the curve's y at that t. The index of the last match is kept in searchIndex so that
 * rising inputs resume the scan where the previous call stopped.
 */
package com.elralix.ui.widget;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 使用三次贝塞尔曲线的插值器
 */
public class EaseCubicInterpolator implements Interpolator {
    public final PointF firstControlPoint;
    public final PointF secondControlPoint;
    /**
     * 上一次搜索到的位置
     */
    public int searchIndex = 0;

    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
        AppMethodBeat.i(57120);
        firstControlPoint = new PointF();
        secondControlPoint = new PointF();
        firstControlPoint.x = x1;
        firstControlPoint.y = y1;
        secondControlPoint.x = x2;
        secondControlPoint.y = y2;
        AppMethodBeat.o(57120);
    }

    /**
     * Bernstein form of a one-dimensional cubic Bezier: progress 0 gives nodeA and 1 gives nodeD;
     * with nodes 0, 1/3, 2/3, 1 the result equals progress.
     */
    public static double cubicBezier(double progress, double nodeA, double nodeB, double nodeC, double nodeD) {
        return (1
                - progress)
                * (1 - progress)
                * (1 - progress)
                * nodeA
                + 3
                * (1 - progress)
                * (1 - progress)
                * progress
                * nodeB
                + 3
                * (1 - progress)
                * progress
                * progress
                * nodeC
                + progress
                * progress
                * progress
                * nodeD;
    }

    @Override
    public float getInterpolation(float v) {
        PatchDispatcher.class.getName();
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Float(v)}, this, false, 15934, 0);
        if (dispatch.isSupported) {
            return (Float) dispatch.result;
        }
        AppMethodBeat.i(57129);
        // 从上一次搜索到的位置开始，查找曲线 x 值不小于 v 的参数
        int lastCachedIndex = cubicBezier(searchIndex * 1.0F / 4096, 0, firstControlPoint.x, secondControlPoint.x, 1) < v ? searchIndex : 0;
        float currentValue = v;
        // If no step reaches v, as for v = 1 since the last step is t = 4095/4096, t ends at that
        // last step and searchIndex keeps its old value.
        for (int i = lastCachedIndex; i < 4096; i++) {
            // 精度 4096
            currentValue = i * 1.0F / 4096;
            double result = cubicBezier(currentValue, 0, firstControlPoint.x, secondControlPoint.x, 1);
            if (result >= v) {
                // 将找到的位置缓存
                searchIndex = i;
                break;
            }
        }
        // 用找到的参数计算曲线 y 值

        double resultValue = cubicBezier(currentValue, 0, firstControlPoint.y, secondControlPoint.y, 1);
        // Outputs between 0.999 and 1.0 snap to exactly 1.0 and clear the cache, so the next search
        // starts again from t = 0.
        if (resultValue > 0.999 && resultValue < 1.0) {
            searchIndex = 0;
            resultValue = 1.0;
        }
        float interpolated = (float) resultValue;
        AppMethodBeat.o(57129);
        return interpolated;
    }
}
