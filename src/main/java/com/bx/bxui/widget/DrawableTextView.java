/*
 * A TextView that shows one image beside its text, scaled to configured sizes and placed on one of
 * four sides. The constructor reads the image, width, height and side from XML. updateDrawable
 * then turns the image into a bitmap, scales it, sets bounds that keep its aspect ratio and
 * installs it as a compound drawable. setDrawableImage replaces the image and runs the same path.
 */
package com.bx.bxui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.bxui.R;

/**
 * Description: 文本+简单的图标
 */
public class DrawableTextView extends AppCompatTextView {
    /**
     * Values of the drawableLocation attribute, where 1 (left) is the default; any other value
     * leaves the compound drawables unchanged.
     */
    private final int LOCATION_LEFT = 1;
    private final int LOCATION_TOP = 2;
    private final int LOCATION_RIGHT = 3;
    private final int LOCATION_BOTTOM = 4;

    private Drawable drawableImage;
    private int drawableWidth;
    private int drawableHeight;
    private int drawableLocation;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.DrawableTextView, 0, 0);
        drawableImage = typedArray.getDrawable(R.styleable.DrawableTextView_drawableImage);

        // A size of 0, the default, means that size was not set.
        drawableWidth = (int) (typedArray.getDimension(R.styleable.DrawableTextView_drawableWidth, 0));
        drawableHeight = (int) (typedArray.getDimension(R.styleable.DrawableTextView_drawableHeight, 0));
        drawableLocation = (int) (typedArray.getInt(R.styleable.DrawableTextView_drawableLocation, 1));
        typedArray.recycle();

        updateDrawable();
    }

    /**
     * A null drawable is ignored, so this cannot remove the current image.
     */
    public void setDrawableImage(Drawable drawable) {
        if (drawable != null) {
            drawableImage = drawable;
            updateDrawable();
        }
    }

    /**
     * Does nothing while no image is set.
     */
    public void updateDrawable() {
        if (drawableImage != null) {
            // Drawables other than BitmapDrawable are rendered into a bitmap first.
            Bitmap bitmap = toBitmap(drawableImage);
            Drawable drawable;

            // Without both sizes the bitmap is copied at its own size. A zero size in the bounds
            // below falls back to the bitmap's own size.
            int boundsWidth = drawableWidth != 0 ? drawableWidth : bitmap.getWidth();
            int boundsHeight = drawableHeight != 0 ? drawableHeight : bitmap.getHeight();
            if (drawableWidth == 0 || drawableHeight == 0) {
                drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true));
            } else {
                drawable = new BitmapDrawable(getResources(), scaleBitmap(bitmap, drawableWidth, drawableHeight));
            }

            // Bounds keep the bitmap's aspect ratio, fitted to the box width for a wide bitmap and
            // to the box height otherwise, square included. A 200x100 bitmap in a 60x40 box has
            // scale 2, giving bounds 60x30. setCompoundDrawables uses these bounds as set, so they
            // must be set before the switch.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                float scale = (float) bitmap.getWidth() / bitmap.getHeight();
                drawable.setBounds(0, 0, boundsWidth, (int) (boundsWidth / scale));
            } else {
                float scale = (float) bitmap.getHeight() / bitmap.getWidth();
                drawable.setBounds(0, 0, (int) (boundsHeight / scale), boundsHeight);
            }

            switch (drawableLocation) {
                case LOCATION_LEFT:
                    setCompoundDrawables(drawable, null, null, null);
                    break;
                case LOCATION_TOP:
                    setCompoundDrawables(null, drawable, null, null);
                    break;
                case LOCATION_RIGHT:
                    setCompoundDrawables(null, null, drawable, null);
                    break;
                case LOCATION_BOTTOM:
                    setCompoundDrawables(null, null, null, drawable);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Other drawables are drawn onto a new ARGB_8888 bitmap at their intrinsic size. A drawable
     * with no intrinsic size uses the configured size, at least 1 pixel, since createBitmap
     * rejects zero sizes. Drawing changes the source drawable's bounds.
     */
    private Bitmap toBitmap(Drawable source) {
        if (source instanceof BitmapDrawable) {
            return ((BitmapDrawable) source).getBitmap();
        }
        int w = source.getIntrinsicWidth() > 0 ? source.getIntrinsicWidth() : Math.max(1, drawableWidth);
        int h = source.getIntrinsicHeight() > 0 ? source.getIntrinsicHeight() : Math.max(1, drawableHeight);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        source.setBounds(0, 0, w, h);
        source.draw(canvas);
        return result;
    }

    /**
     * Scales both axes by one ratio taken from the longer side, so the aspect ratio is kept:
     * 200x100 to a 60x40 target uses 60 / 200 = 0.3 and gives 60x30. A square source uses the
     * height ratio, and the last argument turns on filtering.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int initW = bitmap.getWidth();
        int initH = bitmap.getHeight();
        float ratio = initW > initH ? (float) w / initW : (float) h / initH;
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);

        return Bitmap.createBitmap(bitmap, 0, 0, initW, initH, matrix, true);
    }
}
