/*
 * An image view that implements Checkable by switching between an unselected and a selected
 * drawable resource. It can also play a one-shot animation when the view becomes checked. Icons
 * come either from the selectedIcon and unSelectedIcon XML attributes read in the constructor or
 * from setIconResources, and setChecked then picks one by state. The animate flag stays off until
 * setIconResourcesWithAnimation turns it on.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import com.elralix.ui.R;

public class CheckableImageView extends AppCompatImageView implements Checkable {

    private boolean checked;
    private int selectedIconRes;
    private int unselectedIconRes;
    private boolean animateOnCheck;
    private Animation checkedAnimation;
    private Animation uncheckedAnimation;

    public CheckableImageView(Context context) {
        this(context, null);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableImageView);
            try {
                // -1 marks an attribute that was not set. The unselected icon is applied only when
                // one was given, so the view starts with its unchecked look.
                selectedIconRes = a.getResourceId(R.styleable.CheckableImageView_selectedIcon, -1);
                unselectedIconRes = a.getResourceId(R.styleable.CheckableImageView_unSelectedIcon, -1);
                if (unselectedIconRes != -1) {
                    setImageResource(unselectedIconRes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                a.recycle();
            }
        }

        checkedAnimation = AnimationUtils.loadAnimation(context, R.anim.input_action_more);
        uncheckedAnimation = AnimationUtils.loadAnimation(context, R.anim.input_action_more_rever);
        // Fill-after keeps the view in the animation's end state once it finishes instead of
        // snapping back; clearAnimation in setChecked(false) undoes it.
        uncheckedAnimation.setFillAfter(true);
        checkedAnimation.setFillAfter(true);

        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setIconResources(int unselectedIcon, int selectedIcon) {
        selectedIconRes = selectedIcon;
        unselectedIconRes = unselectedIcon;

        // Shows the unselected image right away but leaves the checked flag as it is.
        if (unselectedIconRes != -1) {
            setImageResource(unselectedIconRes);
        }
    }

    /**
     * NOTE : The unselected icon resource id comes first.
     */
    public void setIconResourcesWithAnimation(int unselectedIconRes, int selectedIconRes, boolean animate) {
        setIconResources(unselectedIconRes, selectedIconRes);
        animateOnCheck = animate;
    }

    @Override
    public void setChecked(boolean checked) {
        // Acts only on a real change, so repeated calls with the same value neither reload the
        // image nor restart the animation. refreshDrawableState lets state-based drawables pick up
        // the change.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (this.checked) {
                setImageResource(selectedIconRes);
                if (animateOnCheck) {
                    startAnimation(checkedAnimation);
                }
            } else {
                clearAnimation();
                setImageResource(unselectedIconRes);
            }

        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
