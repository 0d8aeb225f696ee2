/*
 * Draws danmaku entries as a rounded pill that holds an avatar bitmap followed by bold white text.
 * Each entry's data comes from the Map stored in danmaku.tag under the keys "image", "bg_color",
 * "avatar_padding" and "drawable_padding". measure computes the entry size and also stores the two
 * paddings in instance fields, which drawDanmaku then reads. So measure must run before
 * drawDanmaku, and each draw uses whatever paddings the last measure left.
 */
package com.ixrovio.basemoments.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;
import com.ixrovio.danmaku.danmaku.model.android.AndroidDisplayer;
import com.ixrovio.danmaku.danmaku.model.android.BaseCacheStuffer;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.Map;

public class DanmuCacheStuffer extends BaseCacheStuffer {
    public static final int paddingPx;
    public int avatarPadding;
    public int drawablePadding;

    static {
        AppMethodBeat.i(17368);
        // Converted once at class load with the display density in effect at that time, for
        // example 20 px at density 2.
        paddingPx = QMUIDisplayHelper.dpToPx(10);
        AppMethodBeat.o(17368);
    }

    public void releaseMemory() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10125, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(17361);
        // System.gc only requests a collection, and the runtime may ignore it.
        System.gc();
        AppMethodBeat.o(17361);
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint textPaint) {
        if (PatchDispatcher.dispatch(new Object[]{danmaku, canvas, new Float(left), new Float(top), textPaint}, this, false, 10125, 2).isSupported) {
            return;
        }

        AppMethodBeat.i(17366);
        // 获取附带的Map
        Map dataMap = (Map) danmaku.tag;
        if (dataMap == null) {
            // Closes the trace bracket opened above before the early return, so each i call stays
            // paired with its o call.
            AppMethodBeat.o(17366);
            return;
        }
        Bitmap bitmap = (Bitmap) dataMap.get("image");
        String bgColor = (String) dataMap.get("bg_color");

        Paint paint = new Paint();
        paint.setTextSize(danmaku.textSize);
        // bg_color must be a string that Color.parseColor accepts, such as "#RRGGBB", or the call
        // throws.
        paint.setColor(Color.parseColor(bgColor));

        // The pill width repeats the sum from measure, and the corner radius equals half the
        // height, which gives round ends: with a 40 px tall bitmap and avatarPadding 4, the height
        // is 48 and the radius is 24.
        canvas.drawRoundRect(new RectF(left, top, left + avatarPadding + bitmap.getWidth() + drawablePadding + paint.measureText(danmaku.text.toString()) + paddingPx, top + bitmap.getHeight() + avatarPadding * 2),
                bitmap.getHeight() / 2 + avatarPadding,
                bitmap.getHeight() / 2 + avatarPadding,
                paint);

        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bitmap, null, new RectF(left + avatarPadding, top + avatarPadding, left + bitmap.getHeight() + avatarPadding, top + bitmap.getHeight() + avatarPadding), paint);

        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float textLeft = left + bitmap.getHeight() + avatarPadding + drawablePadding;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        float descent = fontMetrics.bottom;
        float ascent = fontMetrics.top;

        // 文字基线垂直居中于头像
        int baseLine = (int) (top + bitmap.getHeight() / 2.0F + avatarPadding - ascent / 2 - descent / 2);
        canvas.drawText(danmaku.text.toString(), textLeft, baseLine, paint);
        AppMethodBeat.o(17366);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        if (PatchDispatcher.dispatch(new Object[]{danmaku, paint, new Boolean(fromWorkerThread)}, this, false, 10125, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(17359);
        paint.setTextSize(danmaku.textSize);
        float textWidth = paint.measureText(danmaku.text.toString());
        Map dataMap = (Map) danmaku.tag;
        Bitmap bitmap = (Bitmap) dataMap.get("image");
        // These unboxing casts need Integer values under both keys; a missing key throws a
        // NullPointerException.
        avatarPadding = (int) dataMap.get("avatar_padding");
        drawablePadding = (int) dataMap.get("drawable_padding");
        // Worked example: avatarPadding 4, a bitmap 40 wide, drawablePadding 6, text 100 px wide
        // and paddingPx 20 give a paintWidth of 170.
        danmaku.paintWidth = (int) (avatarPadding + bitmap.getWidth() + drawablePadding + textWidth + paddingPx);
        danmaku.paintHeight = bitmap.getHeight() + avatarPadding * 2;
        AppMethodBeat.o(17359);
    }
}
