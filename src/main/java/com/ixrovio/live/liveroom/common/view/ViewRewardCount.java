/*
 * Shows a numeric string as a horizontal row of digit images. setData replaces the current
 * children with one wrap-content ImageView per character. addDigitView maps each digit to
 * digitDrawables by its value and skips characters that are not digits. Bottom gravity lines up
 * digit images of different heights along their lower edge.
 */
package com.ixrovio.live.liveroom.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;

/**
 * title:打赏数字展示
 */
public class ViewRewardCount extends LinearLayout {

    public ViewRewardCount(Context context) {
        this(context, null);
    }

    public ViewRewardCount(Context context, AttributeSet attrs) {
        super(context, attrs);

        AppMethodBeat.i(1796);
        // Aligns the digit images to the bottom of the layout.
        setGravity(Gravity.BOTTOM);

        AppMethodBeat.o(1796);
    }

    public void setData(String data) {
        AppMethodBeat.i(1797);
        // Null or empty input returns before removeAllViews, so the digits already shown stay on
        // screen.
        if (TextUtils.isEmpty(data)) {
            AppMethodBeat.o(1797);
            return;
        }

        // Clearing first makes each call replace the previous number instead of appending to it.
        this.removeAllViews();

        int nums = data.length();
        for (int i = 0; i < nums; i++) {
            char digit = data.charAt(i);
            addDigitView(digit);
        }

        AppMethodBeat.o(1797);
    }

    private void addDigitView(char digit) {
        AppMethodBeat.i(1798);
        ImageView digitView = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        digitView.setLayoutParams(lp);
        // The case label's digit value is the array index: '7' uses digitDrawables[7]. Characters
        // such as ',' or '.' match no case, so the new view is never added.
        switch (digit) {
            case '0':
                digitView.setImageResource(digitDrawables[0]);
                this.addView(digitView);
                break;
            case '1':
                digitView.setImageResource(digitDrawables[1]);
                this.addView(digitView);
                break;
            case '2':
                digitView.setImageResource(digitDrawables[2]);
                this.addView(digitView);
                break;
            case '3':
                digitView.setImageResource(digitDrawables[3]);
                this.addView(digitView);
                break;
            case '4':
                digitView.setImageResource(digitDrawables[4]);
                this.addView(digitView);
                break;
            case '5':
                digitView.setImageResource(digitDrawables[5]);
                this.addView(digitView);
                break;
            case '6':
                digitView.setImageResource(digitDrawables[6]);
                this.addView(digitView);
                break;
            case '7':
                digitView.setImageResource(digitDrawables[7]);
                this.addView(digitView);
                break;
            case '8':
                digitView.setImageResource(digitDrawables[8]);
                this.addView(digitView);
                break;
            case '9':
                digitView.setImageResource(digitDrawables[9]);
                this.addView(digitView);
                break;
        }

        AppMethodBeat.o(1798);
    }

    /**
     * Order matters: index n must hold the image for digit n.
     */
    private static final int[] digitDrawables = {
            R.drawable.live_zero, R.drawable.live_one, R.drawable.live_two,
            R.drawable.live_three, R.drawable.live_four, R.drawable.live_five,
            R.drawable.live_six, R.drawable.live_seven, R.drawable.live_eight,
            R.drawable.live_nine
    };
}
