/*
 * Draws a pill-shaped button: a LinearLayout that inflates its content layout and paints a rounded
 * gradient behind it. onMeasure stores the measured size in bounds, takes half the height as the
 * corner radius and builds a diagonal four-colour gradient. onDraw fills that rounded rect before
 * the children are drawn over it.
 */
package com.ixrovio.usercenter.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class UserInfoBottomReleaseTextView extends LinearLayout {
    public Paint paint;
    public int[] gradientColors = {0xFF50B4FF, 0xFF9B7BFF, 0xFFFF4FDE, 0xFFFF8922};
    public float[] gradientPositions = {0f, 0.25f, 0.75f, 1f};
    public RectF bounds = new RectF();
    public float cornerRadius;


    /**
     * Does not call init, so paint stays null; onMeasure and onDraw need the AttributeSet
     * constructor, which runs init.
     */
    public UserInfoBottomReleaseTextView(Context context) {
        super(context);
        AppMethodBeat.i(73562);
        AppMethodBeat.o(73562);
    }

    public UserInfoBottomReleaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(73563);
        init(context);
        AppMethodBeat.o(73563);
    }

    public final void init(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 8623, 0);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(73565);
        // A LinearLayout skips onDraw by default; clearing the flag lets the pill background be
        // drawn.
        setWillNotDraw(false);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The inflated content becomes this view's children, which are drawn over the pill.
        LayoutInflater.from(context).inflate(R.layout.uc_textview_bottom_release, this);
        AppMethodBeat.o(73565);
    }

    @Override
    public void onDraw(Canvas canvas) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 8623, 2);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(73568);
        super.onDraw(canvas);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        AppMethodBeat.o(73568);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, false, 8623, 1);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(73567);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A radius of half the height makes the ends round, and it is worked out again on every
        // measure so it follows size changes.
        cornerRadius = getMeasuredHeight() / 2f;

        bounds.top = 0;
        bounds.bottom = getMeasuredHeight();
        bounds.left = 0;
        bounds.right = getMeasuredWidth();
        // The colours sit at stops 0, 0.25, 0.75 and 1 along the diagonal from top-left to
        // bottom-right.
        LinearGradient linearGradient = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        AppMethodBeat.o(73567);
    }

}
