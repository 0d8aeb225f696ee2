/*
 * Builds a bottom-navigation tab from the shifting layout, whose width grows when it is selected
 * and shrinks when it is deselected. initLayout reads the top paddings from resources and binds
 * the inflated views to the fields the tab uses. select and deselect call the parent first, then
 * start a ResizeWidthAnimation toward activeWidth or inactiveWidth and scale the label. The label
 * grows back over animDuration but vanishes at once on deselect. Each override returns early when
 * PatchDispatcher reports isSupported.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.R;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Tab that animates its width between the active and inactive width and hides its label
 * when it is deselected.
 */
public class ShiftingBottomNavigationTab extends BottomNavigationTab {

    public ShiftingBottomNavigationTab(Context context) {
        super(context);
    }

    @Override public void initLayout() {
        if(PatchDispatcher.dispatch(new Object[0], this, false, 16007, 0).isSupported) return;
        AppMethodBeat.i(61208);
        ACTIVE_TOP_PADDING = (int) getResources().getDimension(R.dimen.shifting_height_top_padding_active);
        INACTIVE_TOP_PADDING = (int) getResources().getDimension(R.dimen.shifting_height_top_padding_inactive);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.shifting_bottom_navigation_item, this, true);
        contentView = view.findViewById(R.id.shifting_bottom_navigation_container);
        labelView = view.findViewById(R.id.shifting_bottom_navigation_title);
        iconView = view.findViewById(R.id.shifting_bottom_navigation_icon);
        subLabelView = view.findViewById(R.id.shifting_bottom_navigation_badge);
        iconContainer = view.findViewById(R.id.ll_badge_container);
        super.initLayout();
        AppMethodBeat.o(61208);
    }

    @Override public void select(boolean animate, int animDuration) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(animate), new Integer(animDuration)}, this, false, 16007, 1).isSupported) return;
        AppMethodBeat.i(61209);
        super.select(animate, animDuration);
        // The width animates from the current width, so a tab caught mid-shrink expands from where
        // it is.
        Animation expandAnim = new ResizeWidthAnimation(this, activeWidth);
        expandAnim.setDuration(animDuration);
        startAnimation(expandAnim);
        // Restores the label that deselect scaled to 0.
        labelView.animate().scaleY(1).scaleX(1).setDuration(animDuration).start();
        AppMethodBeat.o(61209);
    }

    @Override public void deselect(boolean animateds, int animDuration) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(animateds), new Integer(animDuration)}, this, false, 16007, 2).isSupported) return;
        AppMethodBeat.i(61210);
        super.deselect(animateds, animDuration);
        Animation expandAnim = new ResizeWidthAnimation(this, inactiveWidth);
        expandAnim.setDuration(animDuration);
        startAnimation(expandAnim);
        // Duration 0 hides the label at once, ignoring animDuration, while the width still shrinks
        // over animDuration.
        labelView.animate().scaleY(0).scaleX(0).setDuration(0).start();
        AppMethodBeat.o(61210);
    }

    public ShiftingBottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShiftingBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the target's layout width linearly from its width at construction to a target width,
     * asking for a new layout on every frame.
     */
    public class ResizeWidthAnimation extends Animation {

        public int targetWidth;
        public int startWidth;
        public View target;

        public ResizeWidthAnimation(View view, int targetWidth) {
            AppMethodBeat.i(61206);
            this.target = view;
            this.targetWidth = targetWidth;
            // Captured when the animation is created, not when it starts; a tab that has not been
            // laid out yet gives 0.
            this.startWidth = view.getWidth();
            AppMethodBeat.o(61206);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transform) {
            if (PatchDispatcher.dispatch(new Object[]{new Float(interpolatedTime), transform}, this, false, 16006, 0).isSupported) return;
            AppMethodBeat.i(61207);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // For example, start 100, target 200 and interpolatedTime 0.25 give 100 + (int)(100 *
            // 0.25) = 125 px; the cast truncates toward zero.
            params.width = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
            // Changing the params alone does not resize the view; requestLayout triggers the new
            // layout pass.
            target.requestLayout();
            AppMethodBeat.o(61207);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

}
