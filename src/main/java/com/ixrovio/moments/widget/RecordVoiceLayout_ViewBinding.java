/*
 * Binds a RecordVoiceLayout's child views from a source view into the target's fields and wires
 * click handling for three of them. The constructor looks up each required view by id and stores
 * the three clickable views in this object as well. Each of those gets a debouncing listener that
 * forwards the clicked view to target.onViewClicked. unbind reverses this by clearing the target's
 * fields and the listeners, and it works once per binding. Each method first offers its call to
 * PatchDispatcher and skips its own body when the result reports isSupported.
 */
package com.ixrovio.moments.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.moments.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class RecordVoiceLayout_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats a null value as a second call and
     * throws.
     */
    public RecordVoiceLayout target;
    /**
     * The raw clickable views are kept here so unbind can remove their listeners after it has
     * nulled the target's fields.
     */
    public View tvRerecordView;
    public View tvCompleteView;
    public View viewRecordView;

    @UiThread
    public RecordVoiceLayout_ViewBinding(final RecordVoiceLayout target, View source) {
        AppMethodBeat.i(3153);
        this.target = target;
        // The description string is what the lookup reports if the view is absent or has another
        // type.
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
        target.tvRecordTips = Utils.findRequiredViewAsType(source, R.id.tvRecordTips, "field 'tvRecordTips'", TextView.class);
        // One lookup serves the field, the listener and the stored reference; castView then checks
        // the type separately.
        View view = Utils.findRequiredView(source, R.id.tvRerecord, "field 'tvRerecord' and method 'onViewClicked'");
        target.tvRerecord = Utils.castView(view, R.id.tvRerecord, "field 'tvRerecord'", TextView.class);
        this.tvRerecordView = view;
        // All three listeners call the same onViewClicked, so the target has to tell the views
        // apart by the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // When the dispatcher reports isSupported, the click is not forwarded to the
                // target.
                if (!PatchDispatcher.dispatch(new Object[]{clicked}, this, false, 9285, 0).isSupported) {
                    AppMethodBeat.i(3125);
                    target.onViewClicked(clicked);
                    AppMethodBeat.o(3125);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tvComplete, "field 'tvComplete' and method 'onViewClicked'");
        target.tvComplete = Utils.castView(view, R.id.tvComplete, "field 'tvComplete'", TextView.class);
        this.tvCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                if (!PatchDispatcher.dispatch(new Object[]{clicked}, this, false, 9286, 0).isSupported) {
                    AppMethodBeat.i(3134);
                    target.onViewClicked(clicked);
                    AppMethodBeat.o(3134);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.viewRecord, "field 'viewRecord' and method 'onViewClicked'");
        target.viewRecord = Utils.castView(view, R.id.viewRecord, "field 'viewRecord'", RecordCircleProgressBar.class);
        this.viewRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                if (!PatchDispatcher.dispatch(new Object[]{clicked}, this, false, 9287, 0).isSupported) {
                    AppMethodBeat.i(3140);
                    target.onViewClicked(clicked);
                    AppMethodBeat.o(3140);
                }
            }
        });
        // Bound without a listener, so unbind only clears its field.
        target.iconFontRecord = Utils.findRequiredViewAsType(source, R.id.iconFontRecord, "field 'iconFontRecord'", TextView.class);
        AppMethodBeat.o(3153);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 9288, 0).isSupported) {
            AppMethodBeat.i(3156);
            RecordVoiceLayout target = this.target;
            // A second unbind call finds target already null and throws instead of returning
            // quietly.
            if (target == null) {
                IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
                AppMethodBeat.o(3156);
                throw exception;
            } else {
                this.target = null;
                target.tvRecordTime = null;
                target.tvRecordTips = null;
                target.tvRerecord = null;
                target.tvComplete = null;
                target.viewRecord = null;
                target.iconFontRecord = null;
                // The listeners are anonymous classes that capture target, so they are detached
                // before the references are dropped.
                this.tvRerecordView.setOnClickListener(null);
                this.tvRerecordView = null;
                this.tvCompleteView.setOnClickListener(null);
                this.tvCompleteView = null;
                this.viewRecordView.setOnClickListener(null);
                this.viewRecordView = null;
                AppMethodBeat.o(3156);
            }
        }
    }
}
