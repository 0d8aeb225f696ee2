/*
 * Shows a horizontal strip of small prop icons and slides it left as props are used up. setProps
 * rebuilds the icons from a list of prop types, then hides and shifts away those already used.
 * consumeProp hides one more and animates the shift, so setProps must run before consumeProp.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 道具列表视图
 */
public class PropListView extends LinearLayout {
    /**
     * Icons in the same order as the props list; indexes passed to consumeProp refer to this list.
     */
    private List<ImageView> propViews;
    private Drawable firstDrawable;
    private Drawable secondDrawable;

    /**
     * Images for prop types 0 and 1; only the next setProps uses them.
     */
    public void setDrawables(Drawable first, Drawable second) {
        firstDrawable = first;
        secondDrawable = second;
    }

    public PropListView(Context context) {
        this(context, null);
    }

    public PropListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(2219);
        setBackgroundResource(R.drawable.live_bg_face_kini_prop);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(dpToPx(9), 0, dpToPx(9), 0);
        AppMethodBeat.o(2219);
    }

    /**
     * Types other than 0 and 1 get an empty ImageView that still takes a slot. usedCount must not
     * be null and must not exceed the list size.
     */
    public void setProps(ArrayList<Integer> props, Integer usedCount) {
        AppMethodBeat.i(2220);
        removeAllViews();
        if (propViews == null) {
            propViews = new ArrayList<>();
        } else {
            propViews.clear();
        }

        for (Integer prop : props) {
            ImageView imageView = new ImageView(getContext());
            if (prop == 0) {
                imageView.setImageDrawable(firstDrawable);
            } else if (prop == 1) {
                imageView.setImageDrawable(secondDrawable);
            }
            propViews.add(imageView);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(dpToPx(18), dpToPx(18));
            params.setMargins(dpToPx(3), 0, dpToPx(3), 0);
            addView(imageView, params);
        }

        // Each icon slot is 24 dp wide (18 dp plus 3 dp margins per side), so shifting every icon
        // by usedCount slots moves the first unused icon to where the first icon was.
        for (int i = 0; i < usedCount; i++) {
            propViews.get(i).setAlpha(0.0f);
        }
        for (ImageView imageView : propViews) {
            imageView.setTranslationX((float) (usedCount * dpToPx(-24)));
        }
        AppMethodBeat.o(2220);
    }

    /**
     * Sets the shift to (index + 1) slots rather than adding one, so props are expected to be
     * consumed in order; consuming index 2 moves every icon 72 dp left over 500 ms.
     */
    public void consumeProp(int index) {
        AppMethodBeat.i(2221);
        propViews.get(index).setAlpha(0.0f);
        for (ImageView imageView : propViews) {
            imageView.animate()
                    .translationX((float) ((index + 1) * dpToPx(-24)))
                    .setDuration(500)
                    .start();
        }
        AppMethodBeat.o(2221);
    }

    private int dpToPx(int dp) {
        AppMethodBeat.i(2222);
        float density = getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);
        AppMethodBeat.o(2222);
        return px;
    }

    private int pxToDp(int px) {
        AppMethodBeat.i(2222);
        float density = getResources().getDisplayMetrics().density;
        int dp = (int) (px / density + 0.5f);
        AppMethodBeat.o(2222);
        return dp;
    }
}
