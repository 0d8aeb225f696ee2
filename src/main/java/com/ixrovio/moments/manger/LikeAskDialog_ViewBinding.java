/*
 * Connects LikeAskDialog to its inflated layout. The constructor looks up the diamond text and the
 * three clickable views, stores them on the dialog or here, and routes each click to
 * onViewClicked. unbind reverses all of this and may run only once: a second call finds target
 * null and throws.
 */
package com.ixrovio.moments.manger;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.moments.R;

public class LikeAskDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Its null value marks the binding as cleared.
     */
    private LikeAskDialog target;

    /**
     * Kept so that unbind can remove the click listeners installed on these views.
     */
    private View askView;
    private View cancelView;
    private View sureView;

    @UiThread
    public LikeAskDialog_ViewBinding(final LikeAskDialog target, View source) {
        AppMethodBeat.i(8443);
        this.target = target;

        // Throws with the given description if the id is missing from the layout, so a layout
        // change that drops a view fails here at bind time.
        target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tvDiamond, "field 'tvDiamond'", TextView.class);
        View askTarget = Utils.findRequiredView(source, R.id.tvDialogAsk, "field 'tvDialogAsk' and method 'onViewClicked'");
        target.tvDialogAsk = Utils.castView(askTarget, R.id.tvDialogAsk, "field 'tvDialogAsk'", TextView.class);
        askView = askTarget;
        // The debouncing listener drops a repeat click that arrives before it resets, so one quick
        // double tap does not run the handler twice.
        askTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(8440);
                target.onViewClicked(p0);
                AppMethodBeat.o(8440);
            }
        });
        View canceTarget = Utils.findRequiredView(source, R.id.tvDialogCancel, "method 'onViewClicked'");
        cancelView = canceTarget;
        canceTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(8441);
                target.onViewClicked(p0);
                AppMethodBeat.o(8441);
            }
        });
        View sureTarget = Utils.findRequiredView(source, R.id.tvDialogSure, "method 'onViewClicked'");
        sureView = sureTarget;
        sureTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(8442);
                target.onViewClicked(p0);
                AppMethodBeat.o(8442);
            }
        });
        AppMethodBeat.o(8443);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(8444);
        LikeAskDialog target = this.target;
        if (target == null) {
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(8444);
            throw e;
        }
        this.target = null;

        // Dropping the view references and listeners lets the dialog and its views be collected
        // after unbind.
        target.tvDiamond = null;
        target.tvDialogAsk = null;

        askView.setOnClickListener(null);
        askView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        sureView.setOnClickListener(null);
        sureView = null;
        AppMethodBeat.o(8444);
    }
}
