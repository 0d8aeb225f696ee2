/*
 * Static helpers that erase parts of a Canvas and draw one line of debug text. clearCanvas wipes
 * the whole canvas with a transparent color, or erases its bounds through fillRectClear, as chosen
 * by the two flags set in setClearFlags. clearRect and drawDebugText also erase through
 * fillRectClear, whose clearPaint uses the CLEAR transfer mode to reset pixels. A single static
 * tempRect is reused by every one of these calls instead of a new rectangle being allocated each
 * time.
 */
package com.ixrovio.danmaku.controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class DrawHelper {
    public static RectF tempRect;
    public static Paint clearPaint;
    public static boolean clearWholeCanvas = true;
    public static boolean useClearMode = true;
    public static Paint textPaint;

    static {
        AppMethodBeat.i(26448);
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(0);
        tempRect = new RectF();
        AppMethodBeat.o(26448);
    }

    public static void clearCanvas(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, null, true, 18079, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(26439);
        // When this flag is false, the canvas bounds go through fillRectClear, so clearing uses
        // clearPaint.
        if (clearWholeCanvas) {
            if (useClearMode) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } else {
                // Uses drawColor's default blend mode instead of CLEAR.
                canvas.drawColor(Color.TRANSPARENT);
            }
        } else {
            tempRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            fillRectClear(canvas, tempRect);
        }
        AppMethodBeat.o(26439);
    }

    public static void clearRect(Canvas canvas, float left, float top, float right, float bottom) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, new Float(left), new Float(top), new Float(right), new Float(bottom)}, null, true, 18079, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(26443);
        tempRect.set(left, top, right, bottom);
        fillRectClear(canvas, tempRect);
        AppMethodBeat.o(26443);
    }

    public static void fillRectClear(Canvas canvas, RectF rectF) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, rectF}, null, true, 18079, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(26446);
        // A zero or inverted rectangle draws nothing, e.g. left 30 and right 20 give width -10 and
        // are skipped.
        if (rectF.width() <= 0 || rectF.height() <= 0) {
            AppMethodBeat.o(26446);
        } else {
            canvas.drawRect(rectF, clearPaint);
            AppMethodBeat.o(26446);
        }
    }

    public static void drawDebugText(Canvas canvas, String text) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, text}, null, true, 18079, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(26438);
        // The paint is created lazily on the first call, in red with text size 30.
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(30);
        }
        // With a canvas 800 high, the baseline is 750, the erased band runs from y 700 to 800 and
        // from x 10 to the text width plus 20 (cast to int), and the text is drawn at (10, 750).
        int y = canvas.getHeight() - 50;
        clearRect(canvas, 10, y - 50, (int) (textPaint.measureText(text) + 20), canvas.getHeight());
        canvas.drawText(text, 10, y, textPaint);
        AppMethodBeat.o(26438);
    }

    /**
     * Sets both flags that clearCanvas reads; unlike the other methods, this one makes no dispatch
     * check.
     */
    public static void setClearFlags(boolean wholeCanvas, boolean mode) {
        clearWholeCanvas = wholeCanvas;
        useClearMode = mode;
    }
}
