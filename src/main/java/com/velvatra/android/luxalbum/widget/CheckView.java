/*
 * A selection marker for a media grid cell that shows either a checked or unchecked icon or, in
 * countable mode, a numbered badge. init reads the size, text size, text colour and both drawables
 * from the LuxAlbumCheckView attributes, then stacks an ImageView and a TextView of the same size,
 * both centred in this frame. Callers choose the mode with setCountable, then use setChecked in
 * icon mode or setCheckedNum in countable mode. Each of those two setters shows its own child and
 * hides the other, and returns after logging if the mode does not match. checkIconColor and
 * textColor are shared state that style the number badge.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.utils.LayoutHelper;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxShapeBuilder;
import com.velvatra.util.log.LogUtil;

public class CheckView extends FrameLayout {
    /**
     * Fill colour of the badge behind the number; it is set in the constructor before init, can be
     * changed with setCheckIconColor, and takes effect on the next setCheckedNum.
     */
    public int checkIconColor;
    public ImageView iconView;
    public TextView numView;

    /**
     * Decides which setter is honoured: true means setCheckedNum, false means setChecked.
     */
    public boolean countable;

    public int textSize;
    public int textColor;

    /**
     * These resource ids are resolved into the two Drawable fields once, in init; changing the ids
     * afterwards does not change what is shown.
     */
    public int checkedDrawableRes;
    public int uncheckedDrawableRes;
    public Drawable checkedDrawable;
    public Drawable uncheckedDrawable;
    /**
     * Kept in this class's own field and read back through getEnabled; setEnabled only updates
     * this flag.
     */
    public boolean enabled = true;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10803);
        checkIconColor = LuxResourcesKt.getColor(R.color.lux_c20);
        init(context, attrs);
        AppMethodBeat.o(10803);
    }

    public final void init(Context context, AttributeSet attrs) {
        if (PatchDispatcher.dispatch(new Object[]{context, attrs}, this, false, 14757, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(10804);
        //从LuxAlbumCheckView中，获取定制的属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LuxAlbumCheckView);
        // Side length passed to LayoutHelper.createFrame for both children, 40 when the attribute
        // is missing.
        int size = ta.getInt(R.styleable.LuxAlbumCheckView_luxalbum_checkview_size, 40);

        //checkview的number文字大小
        textSize = ta.getInt(R.styleable.LuxAlbumCheckView_luxalbum_checkview_textsize, 12);
        //checkview的number文案颜色
        textColor = ta.getColor(R.styleable.LuxAlbumCheckView_luxalbum_checkview_textcolor, LuxResourcesKt.getColor(R.color.lux_c1));
        //选中状态对应的drawable
        checkedDrawableRes =
            ta.getResourceId(R.styleable.LuxAlbumCheckView_luxalbum_checkview_checked_drawable, R.drawable.luxalbum_icon_checked);
        //未选中状态对应的drawable
        uncheckedDrawableRes =
            ta.getResourceId(R.styleable.LuxAlbumCheckView_luxalbum_checkview_unchecked_drawable, R.drawable.luxalbum_icon_unchecked);
        // Recycled only after every attribute has been read, because a recycled TypedArray must
        // not be used again.
        ta.recycle();

        checkedDrawable = ResourcesCompat.getDrawable(context.getResources(), checkedDrawableRes, context.getTheme());
        uncheckedDrawable = ResourcesCompat.getDrawable(context.getResources(), uncheckedDrawableRes, context.getTheme());

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both children get the same square frame centred in the parent, so they overlap exactly
        // and only visibility decides which one is seen.
        addView(iconView, LayoutHelper.createFrame(size, size, Gravity.CENTER));

        numView = new TextView(context);
        // The attribute value is applied as sp, e.g. the default 12 gives 12sp text.
        numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        numView.setTextColor(textColor);
        numView.setIncludeFontPadding(false);
        numView.setGravity(Gravity.CENTER);
        addView(numView, LayoutHelper.createFrame(size, size, Gravity.CENTER));
        AppMethodBeat.o(10804);
    }

    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
        }
    }

    public void setCheckIconColor(int color) {
        checkIconColor = color;
    }

    public void setCheckNumColor(int checkNumColor) {
        if (PatchDispatcher.dispatch(new Object[]{checkNumColor}, this, false, 14757, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(10815);
        textColor = checkNumColor;
        if (numView != null) {
            numView.setTextColor(textColor);
            // Changing the number colour also switches the number text to bold.
            numView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        AppMethodBeat.o(10815);
    }

    public void setCountable(boolean countable) {
        this.countable = countable;
    }

    /**
     * @param checked check the view.
     */
    public void setChecked(boolean checked) {
        if (PatchDispatcher.dispatch(new Object[]{checked}, this, false, 14757, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(10806);
        iconView.setVisibility(View.VISIBLE);
        numView.setVisibility(View.GONE);
        if (countable) {
            LogUtil.i("CheckView is  countable, call setCheckedNum() instead.");
            AppMethodBeat.o(10806);
            return;
        }
        if (checked) {
            iconView.setImageDrawable(checkedDrawable);
        } else {
            iconView.setImageDrawable(uncheckedDrawable);
        }
        AppMethodBeat.o(10806);
    }

    /**
     * @param checkedNum check the view and set a number to it.
     */
    public void setCheckedNum(int checkedNum) {
        if (PatchDispatcher.dispatch(new Object[]{checkedNum}, this, false, 14757, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(10812);
        iconView.setVisibility(View.GONE);
        numView.setVisibility(View.VISIBLE);
        if (!countable) {
            LogUtil.i("CheckView is not countable, call setChecked() instead.");
            AppMethodBeat.o(10812);
            return;
        }
        // Integer.MIN_VALUE is the only non-positive value accepted, and it shows the plain slot
        // without a number; 0 and other negatives are logged and leave the previous badge and text
        // as they were.
        if (checkedNum != Integer.MIN_VALUE && checkedNum <= 0) {
            LogUtil.i("checked num can't be negative.");
            AppMethodBeat.o(10812);
            return;
        }
        if (checkedNum != Integer.MIN_VALUE) {
            // A positive count such as 3 draws the text "3" on a shape filled with checkIconColor
            // and given 20dp corners.
            numView.setBackground(
                new LuxShapeBuilder().solid(checkIconColor).cornerRadius(LuxScreenUtil.dp2px(20.0F)).shapeType(1).build());
            numView.setText(String.valueOf(checkedNum));
        } else {
            // In the MIN_VALUE case the selector drawable replaces the coloured shape and the text
            // is cleared.
            numView.setBackground(LuxResourcesKt.getDrawable(R.drawable.luxalbum_selector_imagepicker_album_normal));
            numView.setText("");
        }
        AppMethodBeat.o(10812);
    }
}
