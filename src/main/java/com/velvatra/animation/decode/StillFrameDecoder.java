/*
 * Decodes the whole data with BitmapFactory into one bitmap and plays it as a single frame, drawn
 * once at the canvas's top-left corner.
 */
package com.velvatra.animation.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.velvatra.animation.loader.Loader;

/**
 * 只取第一帧的解码器：用 BitmapFactory 解出一张静态图，供 GIF / WebP 使用
 */
public class StillFrameDecoder extends FrameSeqDecoder {

    private Bitmap bitmap;

    public StillFrameDecoder(Loader loader, RenderListener renderListener, DecodeOption option) {
        super(loader, renderListener, option);
    }

    @Override
    protected void read(byte[] data) {
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // If decoding fails, frameCount stays 0, so start ends without drawing or notifying.
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            frameCount = 1;
            numPlays = 1;
        }
    }

    @Override
    protected int getFrameDelay(int index) {
        // With one frame, step never reschedules itself, so this delay is never used.
        return 0;
    }

    @Override
    protected void renderFrame(int index, Canvas canvas, Bitmap canvasBitmap) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
