/*
 * Prepares images for Tencent shares, and also offers a QQ install check and a transaction string
 * builder. createBitmap decodes a file downsampled by powers of two. getBitmapBytes letterboxes a
 * bitmap onto a white 120x120 canvas, and getBitmapBytesWithMiniWeApp crops one to fill 360x288;
 * both recycle their input and pass the canvas to compressByQuality, which JPEG-encodes it under
 * 131072 bytes (128 KiB) and recycles it. Every public method first asks PatchDispatcher and
 * returns its result when isSupported is set.
 */
package com.velvatra.share.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 腾讯分享工具类
 */

public class TencentUtils {

    private static final int SHARE_WEIXIN_SIZE = 120;
    private static final int SHARE_WEIXIN_MINI_APP_SIZE = 360;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean isEmptyBitmap(Bitmap bitmap) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{bitmap}, null, true, 16140, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(11043);
        // A zero-sized bitmap counts as empty, so compressByQuality returns an empty array for it
        // rather than encoding it.
        boolean isEmpty = bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
        AppMethodBeat.o(11043);
        return isEmpty;
    }

    public static byte[] compressByQuality(Bitmap bitmap, long maxSize) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{bitmap, new Long(maxSize)}, null, true, 16140, 1);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        AppMethodBeat.i(11045);
        // Empty input or a non-positive limit skips all encoding and returns a zero-length array
        // without recycling the bitmap.
        if (!isEmptyBitmap(bitmap) && maxSize > 0L) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes;
            // Quality 100 is tried first and returned as is when it already fits.
            if (baos.size() <= maxSize) {
                bytes = baos.toByteArray();
            } else {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos);
                // If even quality 0 reaches maxSize, the quality-0 bytes are returned anyway, so
                // the result can be larger than the limit.
                if (baos.size() < maxSize) {
                    // binary search for the highest quality that fits into maxSize
                    int start = 0;
                    int end = 100;
                    int tempQuality = 0;
                    // Searches qualities 0 to 100, and an exact size match stops early and keeps
                    // that encoding. Example: if probe 50 is too big, end becomes 49; if probe 24
                    // then fits, start becomes 25; this continues until start meets end.
                    while (start < end) {
                        tempQuality = (start + end) / 2;
                        baos.reset();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, tempQuality, baos);
                        long size = (long) baos.size();
                        if (size == maxSize) {
                            break;
                        }

                        if (size > maxSize) {
                            end = tempQuality - 1;
                        } else {
                            start = tempQuality + 1;
                        }
                    }

                    // The loop can end right after a probe that was too large, leaving oversized
                    // output in baos. In that case the image is encoded again at start, or at
                    // start - 1 (the last quality that fitted) if start is still too large.
                    if (end == tempQuality - 1) {
                        baos.reset();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, start, baos);
                        if (baos.size() > maxSize && start > 0) {
                            baos.reset();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, start - 1, baos);
                        }
                    }

                    bytes = baos.toByteArray();
                } else {
                    bytes = baos.toByteArray();
                }
            }

            // Recycling happens only after all encoding, and the caller must not use the bitmap
            // after this call.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // A failure closing the stream returns null, not the bytes already copied out.
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
                AppMethodBeat.o(11045);
                return null;
            }

            AppMethodBeat.o(11045);
            return bytes;
        } else {
            byte[] empty = new byte[0];
            AppMethodBeat.o(11045);
            return empty;
        }
    }

    public static Bitmap createBitmap(String picPath, boolean shareWithMiniApp) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{picPath, new Boolean(shareWithMiniApp)}, null, true, 16140, 2);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        AppMethodBeat.i(11047);
        // Mini-program shares aim for sides of 360 pixels, and other shares aim for 120.
        int shareWeixinSize = shareWithMiniApp ? 360 : 120;

        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions. An unreadable file gives no side of 120 or
            // more, so sampleSize stays 1 and the second decode returns null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, options);
            int sampleSize = 1;
            // Doubles the sample size while both halved sides still reach the target. Example: a
            // 1000x800 file with target 120 stops at 4, because 1000/8 = 125 but 800/8 = 100, and
            // it decodes at about 250x200.
            while (options.outWidth / (sampleSize * 2) >= shareWeixinSize
                    && options.outHeight / (sampleSize * 2) >= shareWeixinSize) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            options.outHeight = shareWeixinSize;
            options.outWidth = shareWeixinSize;
            bitmap = BitmapFactory.decodeFile(picPath, options);
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(11047);
            return null;
        }

        AppMethodBeat.o(11047);
        return bitmap;
    }

    public static byte[] getBitmapBytesWithMiniWeApp(Bitmap bmp) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{bmp}, null, true, 16140, 3);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        AppMethodBeat.i(11049);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Scales by the larger of the two ratios so the image covers the whole 360x288 frame,
        // centred, with the overflow clipped. Example: a 720x720 image gives ratio 0.5 and a
        // 360x360 target at top -36, so 36 pixels are cut from the top and from the bottom.
        int miniAppWidth = 360;
        int miniAppHeight = 288;
        float ratio = Math.max((float) miniAppWidth / (float) width, (float) miniAppHeight / (float) height);
        float scaleWidth = (float) width * ratio;
        float scaleHeight = (float) height * ratio;
        float left = (float) miniAppWidth - scaleWidth;
        left /= 2.0F;
        float top = (float) miniAppHeight - scaleHeight;
        top /= 2.0F;
        RectF target = new RectF(left, top, left + scaleWidth, top + scaleHeight);
        Bitmap.Config config = Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(miniAppWidth, miniAppHeight, config);
        Canvas canvas = new Canvas(bitmap);
        // -1 is opaque white in ARGB. Because RGB_565 has no alpha, transparent source pixels end
        // up white.
        int color = -1;
        canvas.drawColor(color);
        canvas.drawBitmap(bmp, (Rect) null, target, null);
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }

        long maxSize = 131072L;
        byte[] bytes = compressByQuality(bitmap, maxSize);
        AppMethodBeat.o(11049);
        return bytes;
    }

    public static byte[] getBitmapBytes(Bitmap bmp) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{bmp}, null, true, 16140, 4);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        AppMethodBeat.i(11051);
        int left = bmp.getWidth();
        int top = bmp.getHeight();
        int width = 120;
        int height = 120;
        int finalWidth;
        int finalHeight;
        // Fits the longer side to 120 and scales the other side with integer division, so the
        // image is letterboxed, not cropped. Example: 400x300 gives 120x90, deltaY 15 and a target
        // of (0,15,120,105) on white.
        if (left > top) {
            finalWidth = 120;
            finalHeight = 120 * top / left;
        } else {
            finalHeight = 120;
            finalWidth = 120 * left / top;
        }

        Bitmap.Config config = Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        int color = -1;
        canvas.drawColor(color);
        Rect source = new Rect(0, 0, left, top);
        int deltaX = width - finalWidth;
        deltaX /= 2;
        int deltaY = height - finalHeight;
        deltaY /= 2;
        // Right and bottom always equal delta plus the final size, because floor((120 + f) / 2) =
        // floor((120 - f) / 2) + f for every integer f.
        Rect target = new Rect(deltaX, deltaY, (width + finalWidth) / 2, (height + finalHeight) / 2);
        canvas.drawBitmap(bmp, source, target, null);
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }

        long maxSize = 131072L;
        byte[] bytes = compressByQuality(bitmap, maxSize);
        AppMethodBeat.o(11051);
        return bytes;
    }

    public static boolean isInstallQQ(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, null, true, 16140, 6);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(11054);
        boolean installed = AppUtil.isPackageInstalled(context, QQ_PACKAGE);
        AppMethodBeat.o(11054);
        return installed;
    }

    public static String buildTransaction(final String type) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{type}, null, true, 16140, 5);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(11053);
        // Appends epoch milliseconds to type. Two calls with the same type in the same millisecond
        // produce the same string, and a null type gives the prefix "null".
        String transaction = type + System.currentTimeMillis();
        AppMethodBeat.o(11053);
        return transaction;
    }
}
