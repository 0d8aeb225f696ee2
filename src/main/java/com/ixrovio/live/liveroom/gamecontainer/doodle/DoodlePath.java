/*
 * Draws a freehand stroke as an Android Path: the constructor starts the path at the first touch
 * point, extendTo appends straight segments, and draw strokes the path with a round-capped Paint
 * built from the inherited color and width. parseColor turns the stored hex string into a color
 * int, with or without a leading '#'.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

public class DoodlePath extends Action {
    public Paint paint;
    public Path path;

    public DoodlePath(float startX, float startY, String color, int strokeWidth) {
        super(startX, startY, color, strokeWidth);

        AppMethodBeat.i(18162);
        path = new Path();
        // The lineTo back to the start point gives a stroke with no further points a zero-length
        // segment, which the round cap renders as a dot.
        path.moveTo(startX, startY);
        path.lineTo(startX, startY);
        AppMethodBeat.o(18162);
    }

    @ColorInt
    public static int parseColor(String hexColor) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{hexColor}, null, true, 3358, 0);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(18164);
        // 为空或解析失败时使用黑色
        int parsedColor = -16777216;
        try {
            if (!TextUtils.isEmpty(hexColor)) {
                // Example: "42434E" becomes "#42434E" before parsing; a string that
                // Color.parseColor rejects throws, the exception is caught, and the result stays
                // black.
                if (hexColor.charAt(0) == '#') {
                    parsedColor = Color.parseColor(hexColor);
                } else {
                    parsedColor = Color.parseColor("#" + hexColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(18164);
        return parsedColor;
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 3358, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(18166);
        if (canvas == null) {
            AppMethodBeat.o(18166);
            return;
        }
        // The Paint is built once and cached, so changes to color or strokeWidth after the first
        // draw are not picked up; the width is treated as dp and converted to pixels.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(parseColor(this.color));
            paint.setStrokeWidth(ScreenUtil.dp2px(strokeWidth));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        canvas.drawPath(path, paint);
        AppMethodBeat.o(18166);
    }

    @Override
    public void extendTo(float positionX, float positionY) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(positionX), new Float(positionY)}, this, false, 3358, 2).isSupported) {
            return;
        }

        AppMethodBeat.i(18169);
        path.lineTo(positionX, positionY);
        AppMethodBeat.o(18169);
    }

}
