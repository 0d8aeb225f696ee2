/*
 * Renders a combo count string as a horizontal row of image cells, one cell per character, and can
 * pop the row with a scale animation. setComboCount rebuilds the cells from scratch. It sizes each
 * cell from the height the parent ConstraintLayout gave this view. showComboCount rebuilds the
 * cells and then runs animateScale, which replaces any animator still running. addDigitView maps
 * each character to a drawable and appends the cell.
 */
package com.elralix.chatroom.ui.reward;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;

public class ComboCountView extends LinearLayout {
    private AnimatorSet scaleAnimator;
    /**
     * Indexed by digit value, so '7' uses index 7; index 10 is the glyph drawn for 'x'.
     */
    private final int[] digitDrawables = {
            R.drawable.chatroom_dashang_zero, R.drawable.chatroom_dashang_one, R.drawable.chatroom_dashang_two, R.drawable.chatroom_dashang_three, R.drawable.chatroom_dashang_four,
            R.drawable.chatroom_dashang_five, R.drawable.chatroom_dashang_six, R.drawable.chatroom_dashang_seven, R.drawable.chatroom_dashang_eight, R.drawable.chatroom_dashang_nine,
            R.drawable.chatroom_dashang_mul
    };

    /**
     * The cell size is shared by every cell and is recomputed on each setComboCount call before
     * any cell is built.
     */
    private int digitWidth;
    private int comboHeight;


    public ComboCountView(Context context) {
        super(context);
        AppMethodBeat.i(9656);
        AppMethodBeat.o(9656);
    }

    public ComboCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9657);
        AppMethodBeat.o(9657);
    }

    public void setComboCount(String count) {
        AppMethodBeat.i(9658);
        // Old cells are removed first, so a null or empty count leaves the view empty instead of
        // still showing the previous number.
        removeAllViews();
        if (TextUtils.isEmpty(count)) {
            AppMethodBeat.o(9658);
            return;
        }
        // The cast requires this view to sit in a ConstraintLayout with layout params already set.
        // A WRAP_CONTENT or MATCH_PARENT height is a negative constant and would feed negative
        // sizes into the cells.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.getLayoutParams();
        comboHeight = layoutParams.height;
        // Each cell is 73% as wide as it is tall: a 60 px height gives round(43.8) = 44 px wide.
        digitWidth = (int) Math.round(comboHeight * 0.73);
        int length = count.length();
        for (int i = 0; i < length; i++) {
            addDigitView(count.charAt(i));
        }
        AppMethodBeat.o(9658);
    }

    public void showComboCount(String count) {
        AppMethodBeat.i(9658);
        setComboCount(count);
        // Scales from 0.8 up to 1.6 and back to 1 over 250 ms; the overshoot interpolator pushes
        // past each target before settling.
        animateScale(250, 0.8f, 1.6f, 1f);
        AppMethodBeat.o(9658);
    }

    private void animateScale(long animationDuration, float... values) {
        AppMethodBeat.i(9659);
        clearAnimation();
        // A pop that is still playing is cancelled, so two animators never drive scaleX and scaleY
        // at the same time.
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }
        scaleAnimator = new AnimatorSet();
        setTranslationY(0);
        // Posted, so the pivot is set on a later pass of the message queue; a pivot X of 0 makes
        // the row grow from its left edge.
        post(this::updatePivot);
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "scaleY", values);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(this, "scaleX", values);
        scaleAnimator.setDuration(animationDuration);
        scaleAnimator.setInterpolator(new OvershootInterpolator());
        scaleAnimator.playTogether(animation, animation2);
        scaleAnimator.start();
        AppMethodBeat.o(9659);
    }

    private void updatePivot() {
        AppMethodBeat.i(9661);
        setPivotX(0);
        setPivotY(getY());
        AppMethodBeat.o(9661);
    }

    private void addDigitView(char digit) {
        AppMethodBeat.i(9660);
        ImageView iv = new ImageView(getContext());
        // The 'x' cell uses the same cell size as the digits.
        if (digit == 'x') {
            iv.setLayoutParams(new LayoutParams(digitWidth, comboHeight));
        } else {
            iv.setLayoutParams(new LayoutParams(digitWidth, comboHeight));
        }
        // CENTER_INSIDE keeps each glyph's aspect ratio and only shrinks it to fit the cell.
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Any character other than '0'-'9' or 'x', such as ',' or 'X', matches no case, so its
        // ImageView is built but never added.
        switch (digit) {
            case '0':
                iv.setImageResource(digitDrawables[0]);
                addView(iv);
                break;
            case '1':
                iv.setImageResource(digitDrawables[1]);
                addView(iv);
                break;
            case '2':
                iv.setImageResource(digitDrawables[2]);
                addView(iv);
                break;
            case '3':
                iv.setImageResource(digitDrawables[3]);
                addView(iv);
                break;
            case '4':
                iv.setImageResource(digitDrawables[4]);
                addView(iv);
                break;
            case '5':
                iv.setImageResource(digitDrawables[5]);
                addView(iv);
                break;
            case '6':
                iv.setImageResource(digitDrawables[6]);
                addView(iv);
                break;
            case '7':
                iv.setImageResource(digitDrawables[7]);
                addView(iv);
                break;
            case '8':
                iv.setImageResource(digitDrawables[8]);
                addView(iv);
                break;
            case '9':
                iv.setImageResource(digitDrawables[9]);
                addView(iv);
                break;
            case 'x':
                iv.setImageResource(digitDrawables[10]);
                addView(iv);

                break;
        }
        AppMethodBeat.o(9660);
    }
}
