/*
 * A Glide bitmap transformation whose shape and drawing come from a YppTransFormationHelper.
 * transform hands the helper the source and target rectangles, wraps the source in a clamped
 * BitmapShader and lets the helper draw it into a bitmap of the target size. The radius,
 * per-corner flags, border color, border width and circle flag read from the helper drive equals,
 * toString and the disk cache key. Two instances with matching helper values are therefore treated
 * as one transformation. helper and bitmapPool are public fields and must be set before these
 * methods run, because each one reads them without a null check.
 */
package com.elralix.ui.widget.yppmageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.security.MessageDigest;

public class YppTransformation implements Transformation<Bitmap> {

    /**
     * Supplies the shape and border settings and does the drawing. Its values define this object's
     * identity.
     */
    public YppTransFormationHelper helper;

    /**
     * Supplies the destination bitmap and becomes the pool of the returned resource.
     */
    public BitmapPool bitmapPool;

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context,
                                      @NonNull Resource<Bitmap> resource,
                                      int width,
                                      int height) {

        PatchResult result = PatchDispatcher.dispatch(new Object[]{context, resource, new Integer(width), new Integer(height)}, this, false, 16793, 0);
        if(result.isSupported) {
            return (Resource<Bitmap>)result.result;
        }
        AppMethodBeat.i(21117);
        Bitmap source = resource.get();
        int sourceHeight = source.getHeight();
        int sourceWidth = source.getWidth();
        // Both rectangles start at the origin and cover a whole bitmap. For example, a 400x300
        // source drawn at 100x100 gives (0,0,400,300) and (0,0,100,100).
        final RectF borderRectF = new RectF(0, 0, sourceWidth, sourceHeight);
        final RectF dstRectF = new RectF(0, 0, width, height);
        // The helper gets the source and destination before updateBounds, and the shader before
        // draw. transform always calls them in this order.
        helper.setSourceRect(borderRectF, sourceWidth, sourceHeight);
        helper.setDestinationRect(dstRectF);
        helper.updateBounds();
        Bitmap dstBitmap = bitmapPool.get((int) width, (int) height, Bitmap.Config.ARGB_8888);

        // If the pool yields null, a fresh bitmap of the same size and config is created instead.
        if (dstBitmap == null) {
            dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        final Canvas canvas = new Canvas(dstBitmap);
        // CLAMP repeats the edge pixels wherever the shader is sampled outside the source bounds.
        BitmapShader srcShader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        helper.setShader(srcShader);
        helper.draw(canvas);
        // Wrapping the bitmap with the pool lets Glide return dstBitmap to bitmapPool when the
        // resource is recycled.
        Resource<Bitmap> bitmap = BitmapResource.obtain(dstBitmap, bitmapPool);
        AppMethodBeat.o(21117);
        return bitmap;

    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        if(PatchDispatcher.dispatch(new Object[]{messageDigest}, this, false, 16793, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(21167);
        // Concatenates the class name and then each helper setting, in the same order that equals
        // compares them. For example, a radius printing as 8.0 with corners true, false, false,
        // true adds "8.0truefalsefalsetrue" after the name.
        StringBuilder intArray = new StringBuilder();
        intArray.append("com.elralix.ui.widget.yppmageview.YppTransformation")
                .append(helper.getRadius())
                .append(helper.getCornersRounded()[helper.CORNER_TOP_LEFT])
                .append(helper.getCornersRounded()[helper.CORNER_TOP_RIGHT])
                .append(helper.getCornersRounded()[helper.CORNER_BOTTOM_RIGHT])
                .append(helper.getCornersRounded()[helper.CORNER_BOTTOM_LEFT])
                .append(helper.getBorderColor())
                .append(helper.getBorderWidth())
                .append(helper.isCircle());
        // The string is encoded with Glide's key charset before it is hashed into the digest.
        messageDigest.update(intArray.toString().getBytes(Key.CHARSET));
        AppMethodBeat.o(21167);
    }

    @Override
    public boolean equals(Object obj) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{obj}, this, false, 16793, 10);
        if(result.isSupported) {
            return ((Boolean)result.result).booleanValue();
        }
        AppMethodBeat.i(21158);
        // An object of any other type, including null, is not equal.
        if (!(obj instanceof YppTransformation)) {
            AppMethodBeat.o(21158);
            return false;
        }
        YppTransFormationHelper compare = ((YppTransformation) obj).helper;
        // Corners are read by index in the order top-left, top-right, bottom-right, bottom-left.
        // Radius and border width are compared with exact equality.
        boolean result1 = compare.getRadius() == helper.getRadius()
                && compare.getCornersRounded()[helper.CORNER_TOP_LEFT] == helper.getCornersRounded()[helper.CORNER_TOP_LEFT]
                && compare.getCornersRounded()[helper.CORNER_TOP_RIGHT] == helper.getCornersRounded()[helper.CORNER_TOP_RIGHT]
                && compare.getCornersRounded()[helper.CORNER_BOTTOM_RIGHT] == helper.getCornersRounded()[helper.CORNER_BOTTOM_RIGHT]
                && compare.getCornersRounded()[helper.CORNER_BOTTOM_LEFT] == helper.getCornersRounded()[helper.CORNER_BOTTOM_LEFT]
                && compare.getBorderColor() == helper.getBorderColor()
                && compare.getBorderWidth() == helper.getBorderWidth()
                && compare.isCircle() == helper.isCircle();
        AppMethodBeat.o(21158);
        return result1;
    }

    @Override
    public String toString() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16793, 9);
        if(result.isSupported) {
            return (String)result.result;
        }
        AppMethodBeat.i(21153);
        // The four mCornersRounded labels each stand for one corner, in the order top-left,
        // top-right, bottom-right, bottom-left.
        String s = "YppTransformation(mRadius=" + helper.getRadius() + ", mCornersRounded=" + helper.getCornersRounded()[helper.CORNER_TOP_LEFT] + ", mCornersRounded=" + helper.getCornersRounded()[helper.CORNER_TOP_RIGHT] + ", " +
                "mCornersRounded=" + helper.getCornersRounded()[helper.CORNER_BOTTOM_RIGHT] + ", mCornersRounded=" + helper.getCornersRounded()[helper.CORNER_BOTTOM_LEFT] + ", mBorderColor=" + helper.getBorderColor() + ", mBorderWidth=" + helper.getBorderWidth() + ", isCircle=" + helper.isCircle() + ")";
        AppMethodBeat.o(21153);
        return s;
    }

    @Override
    public int hashCode() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16793, 11);
        if(result.isSupported) return ((Integer)result.result).intValue();
        AppMethodBeat.i(21163);
        AppMethodBeat.o(21163);
        // Every instance returns the same constant, so equal objects always hash alike and hash
        // lookups rely on equals to tell instances apart.
        return 1091686066;
    }
}
