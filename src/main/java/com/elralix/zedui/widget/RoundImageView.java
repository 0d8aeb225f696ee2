/*
 * Image view that clips its drawing to a rounded rectangle. initAttrs reads the corner radius from
 * a layout attribute, and onLayout caches the laid-out size. onDraw builds a clip path from the
 * radius and the size, so a view only draws rounded once layout has run.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.utils.DensityUtil;

public class RoundImageView extends AppCompatImageView {
      /**
       * Corner radius after DensityUtil.dp2px. It stays 0 when no attributes are given.
       */
      private int cornerRadius = 0;
      float viewWidth;
      float viewHeight;

      public RoundImageView(Context context) {
            // This chains to the two-argument constructor and then to the three-argument one, so
            // initAttrs runs three times here. With null attrs, each run only repeats the
            // layer-type check.
            this(context,null);
            AppMethodBeat.i(23160);
            initAttrs(context,null);
            AppMethodBeat.o(23160);
      }

      public RoundImageView(Context context, @Nullable AttributeSet attrs) {
            this(context,attrs,0);
            AppMethodBeat.i(23161);
            initAttrs(context,attrs);
            AppMethodBeat.o(23161);
      }



      public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            AppMethodBeat.i(23162);
            initAttrs(context,attrs);
            AppMethodBeat.o(23162);
      }

      private void initAttrs(Context context, AttributeSet attrs){
            AppMethodBeat.i(23161);
            if (null != attrs)
            {
                  TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
                  cornerRadius = DensityUtil.dp2px(typedArray.getInt(R.styleable.RoundImageView_roundImageViewRadius, 0));
                  typedArray.recycle();
            }
            // Below API 18, clipPath does not work on a hardware-accelerated canvas, so the view
            // falls back to software drawing there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                  setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            AppMethodBeat.o(23161);
      }

      @Override
      protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            AppMethodBeat.i(23163);
            super.onLayout(changed, left, top, right, bottom);
            viewWidth = getWidth();
            viewHeight = getHeight();
            AppMethodBeat.o(23163);
      }


      @Override
      protected void onDraw(Canvas canvas) {
            AppMethodBeat.i(23164);
            // Clipping is skipped when the radius exceeds the width or is at least the height, so
            // those views keep square corners. Otherwise the radius is capped at half the shorter
            // side: at 100x60 px with radius 40, r is min(40, 30) = 30.
            if(viewWidth >= cornerRadius&& viewHeight > cornerRadius){
                  float r = Math.min(cornerRadius, Math.min(viewWidth, viewHeight) / 2);
                  // Each corner is a quadratic curve whose control point is the rectangle's
                  // corner, which approximates a circular arc.
                  Path path = new Path();
                  path.moveTo(r, 0);
                  path.lineTo(viewWidth - r, 0);  // top
                  path.quadTo(viewWidth, 0, viewWidth, r); // topright
                  path.lineTo(viewWidth, viewHeight - r);
                  path.quadTo(viewWidth, viewHeight, viewWidth - r, viewHeight); // bottomright
                  path.lineTo(r, viewHeight);
                  path.quadTo(0, viewHeight, 0, viewHeight - r); // bottomleft
                  path.lineTo(0, r);
                  path.quadTo(0, 0, r, 0);  //topleft
                  // The clip is set before super.onDraw so the image is drawn only inside the
                  // path.
                  canvas.clipPath(path);
            }
            super.onDraw(canvas);
            AppMethodBeat.o(23164);
      }
}
