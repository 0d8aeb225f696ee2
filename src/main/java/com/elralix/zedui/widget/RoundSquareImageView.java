/*
 * Image view that takes its height from the width constraint and clips its content to a rounded
 * rectangle. initAttrs reads the corner radius, and onLayout caches the laid-out size. onDraw
 * turns the radius and the size into a clip path before the image draws. Until layout has run, the
 * cached size stays 0 and no clip is applied.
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

public class RoundSquareImageView extends AppCompatImageView {


      /**
       * Radius after DensityUtil.dp2px, read from the RoundImageView attribute set that this view
       * shares. It is 0 when no attributes are given.
       */
      private int cornerRadius = 0;

      float viewWidth;
      float viewHeight;

      public RoundSquareImageView(Context context) {
            // This chains through both other constructors, so initAttrs runs three times. With
            // null attrs, each run only repeats the layer-type check.
            this(context,null);
            AppMethodBeat.i(23165);
            initAttrs(context,null);
            AppMethodBeat.o(23165);
      }

      public RoundSquareImageView(Context context, @Nullable AttributeSet attrs) {
            this(context,attrs,0);
            AppMethodBeat.i(23166);
            initAttrs(context,attrs);
            AppMethodBeat.o(23166);
      }



      public RoundSquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            AppMethodBeat.i(23167);
            initAttrs(context,attrs);
            AppMethodBeat.o(23167);
      }

      private void initAttrs(Context context, AttributeSet attrs){
            AppMethodBeat.i(23166);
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
            AppMethodBeat.o(23166);
      }

      @Override
      protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            AppMethodBeat.i(23168);
            // Passing widthMeasureSpec as the height spec makes the height follow the same
            // constraint as the width. The parent's heightMeasureSpec is ignored.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            AppMethodBeat.o(23168);
      }

      @Override
      protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            AppMethodBeat.i(23169);
            super.onLayout(changed, left, top, right, bottom);
            viewWidth = getWidth();
            viewHeight = getHeight();
            AppMethodBeat.o(23169);
      }


      @Override
      protected void onDraw(Canvas canvas) {
            AppMethodBeat.i(23170);
            // In a square view, the two checks differ only when the radius equals the side. With
            // side 50 and radius 50, the first check passes and the second fails, so nothing is
            // clipped. Otherwise the radius is capped at half the side: side 80 with radius 60
            // gives 40, which makes a near-circle.
            if(viewWidth >= cornerRadius&& viewHeight > cornerRadius){
                  float radius = Math.min(cornerRadius, Math.min(viewWidth, viewHeight) / 2);
                  Path path = new Path();
                  // The corners are quadratic curves with the rectangle's corners as control
                  // points.
                  path.moveTo(radius, 0);
                  path.lineTo(viewWidth - radius, 0);  // top
                  path.quadTo(viewWidth, 0, viewWidth, radius); // topright
                  path.lineTo(viewWidth, viewHeight - radius);
                  path.quadTo(viewWidth, viewHeight, viewWidth - radius, viewHeight); // bottomright
                  path.lineTo(radius, viewHeight);
                  path.quadTo(0, viewHeight, 0, viewHeight - radius); // bottomleft
                  path.lineTo(0, radius);
                  path.quadTo(0, 0, radius, 0);  //topleft
                  canvas.clipPath(path);
            }
            super.onDraw(canvas);
            AppMethodBeat.o(23170);
      }
}
