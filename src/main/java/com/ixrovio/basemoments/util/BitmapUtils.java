/*
 * Bitmap helpers for avatars and files. toRoundAvatarBitmap chains compressToSize and
 * toCircleBitmap. compressToSize measures size with toPngBytes and shrinks with scaleBitmap until
 * under the limit. saveBitmap writes a PNG to disk. compressToSize, scaleBitmap and toPngBytes
 * return null for a null or recycled input, and sizes are KiB of lossless PNG output, not memory
 * bytes.
 */
package com.ixrovio.basemoments.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    private static final String logTag = BitmapUtils.class.getSimpleName();
    public BitmapUtils() {
        AppMethodBeat.i(17588);
        AppMethodBeat.o(17588);
    }

    /**
     * 获取用户头像圆角bitmap
     */
    public static Bitmap toRoundAvatarBitmap(Bitmap bitmap) {
        AppMethodBeat.i(17583);
        // Shrinks to at most 113 KiB of PNG before cropping, so the circle crop works on the
        // smaller image.
        Bitmap bmp = BitmapUtils.toCircleBitmap(BitmapUtils.compressToSize(bitmap, 113));
        AppMethodBeat.o(17583);
        return bmp;
    }

    /**
     * 压缩bitmap
     */
    public static Bitmap compressToSize(Bitmap bitmap, double maxKsize) {
        AppMethodBeat.i(17584);
        if (bitmap == null) {
            AppMethodBeat.o(17584);
            return null;
        }
        if (bitmap.isRecycled()) {
            AppMethodBeat.o(17584);
            return null;
        }

        // ksize stays -1 when encoding yields no bytes, so the loop is skipped and the input comes
        // back unchanged.
        double ksize = -1;
        byte[] data = toPngBytes(bitmap, false);
        if (data != null) {
            ksize = data.length / 1024f;
        }
        // Pixel count grows with the square of the side, so each side is divided by
        // sqrt(ksize/maxKsize). For example, 452 KiB against 113 gives factor 4, and a 1000x800
        // image becomes 500x400. PNG size is not exactly proportional to pixels, so the image is
        // re-encoded and the loop repeats until it is at or below the limit.
        while (ksize > maxKsize) {
            double factor = ksize / maxKsize;
            bitmap = scaleBitmap(bitmap, (double) bitmap.getWidth() / Math.sqrt(factor), (double) bitmap.getHeight() / Math.sqrt(factor));
            data = toPngBytes(bitmap, false);
            if (data != null) {
                ksize = data.length / 1024f;
            }
        }
        AppMethodBeat.o(17584);
        return bitmap;
    }


    /**
     * 按照指定宽高缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        AppMethodBeat.i(17585);
        if (origin == null) {
            AppMethodBeat.o(17585);
            return null;
        }
        if (origin.isRecycled()) {
            AppMethodBeat.o(17585);
            return null;
        }
        if (newWidth <= 0 || newHeight <= 0) {
            AppMethodBeat.o(17585);
            return null;
        }
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Independent factors map the source size to the requested one, so the aspect ratio can
        // change. For example, 400x200 to 100x100 gives 0.25 and 0.5.
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width,
                (int) height, matrix, true);
        AppMethodBeat.o(17585);
        return newBM;
    }

    /**
     * bitmap转byte[]
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean boo) {
        AppMethodBeat.i(17586);
        if (bitmap == null) {
            AppMethodBeat.o(17586);
            return null;
        }
        if (bitmap.isRecycled()) {
            AppMethodBeat.o(17586);
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // With boo true the source is recycled once encoded, so the caller must not draw or read
        // it afterwards; the bytes are already held in baos.
        if (boo) {
            bitmap.recycle();
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
        AppMethodBeat.o(17586);
        return result;
    }


    /**
     * 去圆角
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        AppMethodBeat.i(17583);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // A corner radius of half the side turns the rounded rectangle into a full circle.
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;

        // Crops to a square of the shorter side. A tall or square image keeps its top part, so
        // 200x300 uses rows 0 to 200. A wide one is centered, so 300x200 clips 50 from each side
        // and uses columns 50 to 250.
        if (width <= height) {
            roundPx = (float)width/2;
            top = 0;
            bottom = (float) width;
            left = 0;
            right = (float) width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = (float) width;
            dst_bottom = (float) width;
        } else {
            roundPx  = (float)height/2;

            float clip = (float) (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = (float) height;
            width = height;

            dst_left = 0;
            dst_top = 0;
            dst_right = (float)height;
            dst_bottom = (float)height;
        }

        // The output is a transparent ARGB square, since width and height were both set to the
        // shorter side above.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true); // 设置画笔无锯齿

        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        // Only the alpha of this color matters: SRC_IN keeps source pixels scaled by destination
        // alpha, so the opaque circle acts as the mask.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
        canvas.drawBitmap(bitmap, src, dst, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形

        AppMethodBeat.o(17583);
        return output;
    }

    /**
     * bitmap存储成文件
     */
    public static File saveBitmap(Bitmap bitmap, String filePath) {
        // Returns null if filePath is null or writing failed; the stream is closed in every case.
        AppMethodBeat.i(17587);
        File myCaptureFile = null;
        BufferedOutputStream bos = null;
        try {
            myCaptureFile = new File(filePath);
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // A false return from compress yields null, though the file opened by FileOutputStream
            // stays on disk.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                myCaptureFile = null;
            }
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            myCaptureFile = null;
        } finally {
            // bos stays null when creating the File or the stream failed, leaving nothing to
            // close.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    Log.e(logTag, e.toString());
                }
            }
        }

        AppMethodBeat.o(17587);
        return myCaptureFile;
    }
}
