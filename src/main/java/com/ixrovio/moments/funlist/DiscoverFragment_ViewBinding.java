/*
 * Finds the fragment's pager, tab indicator, publish button and publish float view in the inflated
 * layout and stores them in the fragment's package-private fields. It also wires the publish
 * button to onViewClicked. unbind reverses this by nulling those fields and the click listener; a
 * second call throws because target is already null.
 */
package com.ixrovio.moments.funlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lego.widget.XxqPublishMomentsFloatView;
import com.ixrovio.moments.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DiscoverFragment_ViewBinding implements Unbinder {
    private DiscoverFragment target;
    /**
     * Kept only so unbind can remove the click listener after the fragment's own field has been
     * nulled.
     */
    private View publishFunView;

    @UiThread
    public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
        AppMethodBeat.i(8351);
        this.target = target;


        // findRequiredViewAsType throws when an id is missing from the layout or its view has
        // another type, so a layout change fails here at construction.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerDiscover, "field 'viewPager'", ViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
        View view = Utils.findRequiredView(source, R.id.ivBtnPublishFun, "field 'ivBtnPublishFun' and method 'onViewClicked'");
        target.ivBtnPublishFun = view;
        publishFunView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
        // fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                AppMethodBeat.i(8350);
                target.onViewClicked(clickedView);
                AppMethodBeat.o(8350);
            }
        });
        target.fvPublishMoment = Utils.findRequiredViewAsType(source, R.id.fvPublishMoment, "field 'fvPublishMoment'", XxqPublishMomentsFloatView.class);
        AppMethodBeat.o(8351);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppMethodBeat.i(8352);
        DiscoverFragment oyDiscoverFragment = target;
        if (oyDiscoverFragment == null) {
            AppMethodBeat.o(8352);
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind fails the null check above.
        target = null;


        oyDiscoverFragment.viewPager = null;
        oyDiscoverFragment.mMagicIndicator = null;
        oyDiscoverFragment.ivBtnPublishFun = null;
        oyDiscoverFragment.fvPublishMoment = null;

        publishFunView.setOnClickListener(null);
        publishFunView = null;


        AppMethodBeat.o(8352);
    }
}
