/*
 * Draws a pill-shaped follow button: a LinearLayout that inflates a label and an icon and paints a
 * rounded gradient behind them. onMeasure sizes the pill to the measured box, sets the corner
 * radius to half the height and picks the gradient from follow. onDraw fills that rounded rect
 * before the children are drawn. setFollow swaps the label and icon and stores the state, but the
 * gradient is only chosen again when onMeasure runs.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class UserInfoBottomFollowTextView extends LinearLayout {
    public Paint paint;
    /**
     * Four colours for the not-followed state, placed at the stops in gradientPositions.
     */
    public int[] unfollowColors = {0xFF50B4FF, 0xFF9B7BFF, 0xFFFF4FDE, 0xFFFF8922};
    /**
     * Two equal colours passed with null positions, so the followed state fills with one flat
     * colour.
     */
    public int[] followedColors = {0xFFf2f2f2, 0xFFf2f2f2};
    public float[] gradientPositions = {0f, 0.25f, 0.75f, 1f};
    public RectF bounds = new RectF();
    public float cornerRadius;


    /**
     * This constructor does not call init, so paint and the child views stay null; only the
     * AttributeSet constructor, the one used when inflating from XML, sets them up.
     */
    public UserInfoBottomFollowTextView(Context context) {
        super(context);
        AppMethodBeat.i(73542);
        AppMethodBeat.o(73542);
    }

    public UserInfoBottomFollowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(73545);
        init(context);
        AppMethodBeat.o(73545);
    }

    public final void init(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 8622, 0);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(73548);
        // A LinearLayout skips onDraw by default; clearing this flag lets the pill background be
        // drawn.
        setWillNotDraw(false);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Inflates the button's layout with this view as parent; the two findViewById lookups
        // depend on it having run first.
        LayoutInflater.from(context).inflate(R.layout.uc_textview_bottom_follow, this);
        followTextView = (TextView) findViewById(R.id.followTv);
        followIcon = findViewById(R.id.followIv);
        AppMethodBeat.o(73548);
    }

    public TextView followTextView;
    public ImageView followIcon;
    public boolean follow;

    @Override
    public void onDraw(Canvas canvas) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 8622, 2);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(73552);
        // A view's onDraw runs before its children are drawn, so the pill sits behind the label
        // and icon.
        super.onDraw(canvas);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        AppMethodBeat.o(73552);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, false, 8622, 1);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(73550);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A radius of half the height gives fully round ends; for example, a 40 px tall view gets
        // a radius of 20.
        cornerRadius = getMeasuredHeight() / 2f;

        bounds.top = 0;
        bounds.bottom = getMeasuredHeight();
        bounds.left = 0;
        bounds.right = getMeasuredWidth();
        if (follow) {
            // The gradient runs diagonally from the top-left to the bottom-right corner of the
            // measured box.
            LinearGradient linearGradient = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom, followedColors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

        } else {
            LinearGradient linearGradient = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom, unfollowColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

        }
        AppMethodBeat.o(73550);
    }

    public void setFollow(boolean follow) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(follow)}, this, false, 8622, 3);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(73556);
        if (follow) {
            // Followed shows no label text and the unfollow icon; not followed shows "加关注" and the
            // follow icon.
            followTextView.setText("");
            followIcon.setBackgroundResource(R.drawable.uc_ic_unfollow_white);
        } else {
            followTextView.setText("加关注");
            followIcon.setBackgroundResource(R.drawable.uc_ic_follow_white);
        }
        this.follow = follow;
        // Redraws using the shader that was set at the last measure pass.
        invalidate();
        AppMethodBeat.o(73556);
    }

}
