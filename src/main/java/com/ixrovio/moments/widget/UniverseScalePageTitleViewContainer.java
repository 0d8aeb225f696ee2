/*
 * Wraps a UniverseScalePagerTitleView in a RelativeLayout together with a small red-dot View, so
 * that a pager indicator can treat the pair as one measurable title. The constructor builds both
 * children. Every other method forwards unchanged to titleView, so content bounds and the
 * selection and scroll callbacks reflect the title alone, and the dot is never moved by them. Each
 * method first offers its call to PatchDispatcher. When the result reports isSupported, the
 * forwarded call is skipped and the getters return the dispatched result, unboxed to int. Nothing
 * here changes redDot's visibility, so callers reach it through the public field.
 */
package com.ixrovio.moments.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.widget.UniverseScalePagerTitleView;
import com.ixrovio.moments.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class UniverseScalePageTitleViewContainer extends RelativeLayout implements IMeasurablePagerTitleView, IPagerTitleView {
    /**
     * Created in the constructor and never reassigned here; every interface method reads it.
     */
    public UniverseScalePagerTitleView titleView;
    /**
     * An 8dp square with 8dp top and right margins, drawn from the moments_red_dot drawable.
     */
    public View redDot;

    public UniverseScalePageTitleViewContainer(Context context) {
        // Chains to the two-argument constructor with no attributes, so both paths build the same
        // children.
        this(context, (AttributeSet) null);
    }

    public UniverseScalePageTitleViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(3164);
        // Added before the dot with default layout params, so the dot is drawn on top of the
        // title.
        this.addView(this.titleView = new UniverseScalePagerTitleView(context));
        this.redDot = new View(this.getContext());
        // dpToPx scales by the display density; at density 3.0, 8dp becomes 24px for width, height
        // and both margins.
        LayoutParams params = new LayoutParams(QMUIDisplayHelper.dpToPx(8), QMUIDisplayHelper.dpToPx(8));
        params.topMargin = QMUIDisplayHelper.dpToPx(8);
        params.rightMargin = QMUIDisplayHelper.dpToPx(8);
        params.addRule(21);
        this.redDot.setBackgroundResource(R.drawable.moments_red_dot);
        this.addView(this.redDot, params);
        AppMethodBeat.o(3164);
    }

    /**
     * Returns the inner title's value unchanged, so the dot does not count toward the content
     * bounds.
     */
    public int getContentBottom() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 9289, 4);
        if (!result.isSupported) {
            AppMethodBeat.i(3183);
            int contentBottom = this.titleView.getContentBottom();
            AppMethodBeat.o(3183);
            return contentBottom;
        } else {
            // When isSupported is set, the dispatched result must be an Integer for this cast to
            // succeed; the same holds for the other three getters.
            return (Integer) result.result;
        }
    }

    /**
     * Same forwarding pattern as getContentBottom, using a different dispatch index.
     */
    public int getContentLeft() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 9289, 0);
        if (!result.isSupported) {
            AppMethodBeat.i(3168);
            int contentLeft = this.titleView.getContentLeft();
            AppMethodBeat.o(3168);
            return contentLeft;
        } else {
            return (Integer) result.result;
        }
    }

    public int getContentRight() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 9289, 3);
        if (!result.isSupported) {
            AppMethodBeat.i(3179);
            int contentRight = this.titleView.getContentRight();
            AppMethodBeat.o(3179);
            return contentRight;
        } else {
            return (Integer) result.result;
        }
    }

    public int getContentTop() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 9289, 2);
        if (!result.isSupported) {
            AppMethodBeat.i(3175);
            int contentTop = this.titleView.getContentTop();
            AppMethodBeat.o(3175);
            return contentTop;
        } else {
            return (Integer) result.result;
        }
    }

    /**
     * Selection state goes to the title only; the dot does not react to selection.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        if (!PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount)}, this, false, 9289, 5).isSupported) {
            AppMethodBeat.i(3185);
            this.titleView.onSelected(index, totalCount);
            AppMethodBeat.o(3185);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
        // Each primitive is boxed into the dispatch array in parameter order before titleView
        // receives the original values.
        if (!PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount), new Float(percent), new Boolean(leftToRight)}, this, false, 9289, 8).isSupported) {
            AppMethodBeat.i(3196);
            this.titleView.onEnter(index, totalCount, percent, leftToRight);
            AppMethodBeat.o(3196);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
        if (!PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount), new Float(percent), new Boolean(leftToRight)}, this, false, 9289, 7).isSupported) {
            AppMethodBeat.i(3192);
            this.titleView.onLeave(index, totalCount, percent, leftToRight);
            AppMethodBeat.o(3192);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (!PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount)}, this, false, 9289, 6).isSupported) {
            AppMethodBeat.i(3189);
            this.titleView.onDeselected(index, totalCount);
            AppMethodBeat.o(3189);
        }
    }

    /**
     * The text is set on the inner title only, which then determines the content bounds reported
     * above.
     */
    public void setText(String text) {
        if (!PatchDispatcher.dispatch(new Object[]{text}, this, false, 9289, 1).isSupported) {
            AppMethodBeat.i(3171);
            this.titleView.setText(text);
            AppMethodBeat.o(3171);
        }
    }
}
