/*
 * Builds a bottom-navigation tab from a fixed layout and animates it between its selected and
 * unselected looks. initLayout reads the two top paddings and a label size ratio from dimension
 * resources, then binds the inflated views to the fields that select and deselect use, so it must
 * run before either of them. Selecting scales the label back to full size and animates the
 * container's top padding to the active value. Deselecting scales the label to the stored ratio
 * and animates the padding to the inactive value. Each overridden method first calls
 * PatchDispatcher and returns at once when the result reports isSupported.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.R;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Tab with a fixed layout; its label scales down and its top padding changes when it is deselected.
 */
public class FixedBottomNavigationTab extends BottomNavigationTab {
    /**
     * 非选中/选中情况下，标题字体尺寸的比例,用于动画刷新
     */
    public float labelScale;

    public FixedBottomNavigationTab(Context context) {
        super(context);
    }

    public FixedBottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public void initLayout() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16002, 0).isSupported) return;
        AppMethodBeat.i(61081);
        // The paddings are read per instance from resources and truncated to whole pixels, because
        // setPadding takes ints.
        ACTIVE_TOP_PADDING = (int) getResources().getDimension(R.dimen.fixed_height_top_padding_active);
        INACTIVE_TOP_PADDING = (int) getResources().getDimension(R.dimen.fixed_height_top_padding_inactive);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fixed_bottom_navigation_item, this, true);
        contentView = view.findViewById(R.id.fixed_bottom_navigation_container);
        tabLayout = view.findViewById(R.id.fixed_bottom_navigation_layout);
        labelView = view.findViewById(R.id.fixed_bottom_navigation_title);
        iconView = view.findViewById(R.id.fixed_bottom_navigation_icon);
        subLabelView = view.findViewById(R.id.fixed_bottom_navigation_badge);
        iconContainer = view.findViewById(R.id.ll_badge_container);
        // Ratio of the inactive to the active label size, e.g. 12 over 14 gives about 0.857.
        // Deselect applies it as a view scale, so the label looks smaller while its text size
        // stays the same.
        labelScale = getResources().getDimension(R.dimen.fixed_label_inactive) / getResources()
                .getDimension(R.dimen.fixed_label_active);
        super.initLayout();
        AppMethodBeat.o(61081);
    }

    @Override public void select(boolean animate, int animDuration) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(animate), new Integer(animDuration)}, this, false, 16002, 1).isSupported) return;
        AppMethodBeat.i(61082);
        // The label scale animation starts before the parent select runs and whatever animate is;
        // only animDuration sets its speed.
        labelView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(animDuration).start();
        super.select(animate, animDuration);
        // The padding is animated only while the label is not GONE; a tab with no label keeps its
        // top padding unchanged here.
        if (labelView.getVisibility() != View.GONE) {
            // The animation starts from the current padding rather than the inactive value, so a
            // reversal mid-animation continues from where it is, e.g. from 6 px going up to 10 px.
            ValueAnimator animator = ValueAnimator.ofInt(contentView.getPaddingTop(), ACTIVE_TOP_PADDING);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchDispatcher.dispatch(new Object[]{animation}, this, false, 16000, 0).isSupported) return;
                    AppMethodBeat.i(61032);
                    // Only the top padding changes; the other three sides are read again on each
                    // frame and kept.
                    contentView.setPadding(
                            contentView.getPaddingLeft(),
                            (Integer) animation.getAnimatedValue(),
                            contentView.getPaddingRight(),
                            contentView.getPaddingBottom()
                    );
                    AppMethodBeat.o(61032);
                }
            });
            animator.setDuration(animDuration);
            animator.start();
        }
        AppMethodBeat.o(61082);
    }

    @Override public void deselect(boolean animate, int animDuration) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(animate), new Integer(animDuration)}, this, false, 16002, 2).isSupported) return;
        AppMethodBeat.i(61083);
        // Mirrors select, but scales to labelScale instead of 1.
        labelView.animate().scaleX(labelScale).scaleY(labelScale).setDuration(animDuration).start();
        super.deselect(animate, animDuration);
        if (labelView.getVisibility() != View.GONE) {
            // Starts from the current padding, as in select, so an interrupted selection shrinks
            // back from its present value.
            ValueAnimator animator = ValueAnimator.ofInt(contentView.getPaddingTop(), INACTIVE_TOP_PADDING);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchDispatcher.dispatch(new Object[]{animation}, this, false, 16001, 0).isSupported) return;
                    AppMethodBeat.i(61034);
                    contentView.setPadding(
                            contentView.getPaddingLeft(),
                            (Integer) animation.getAnimatedValue(),
                            contentView.getPaddingRight(),
                            contentView.getPaddingBottom()
                    );
                    AppMethodBeat.o(61034);
                }
            });
            animator.setDuration(animDuration);
            animator.start();
        }
        AppMethodBeat.o(61083);
    }
}
