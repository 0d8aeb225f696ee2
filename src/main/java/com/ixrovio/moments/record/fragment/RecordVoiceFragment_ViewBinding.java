/*
 * Connects RecordVoiceFragment to its inflated layout. The constructor looks up six required views
 * under the given root, stores them in the fragment's fields, and attaches a debouncing click
 * listener on tvChangeWord that forwards to the fragment's onViewClicked. unbind reverses this: it
 * nulls those fields, detaches the listener and drops the fragment reference, so it can succeed
 * only once per binding.
 */
package com.ixrovio.moments.record.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.opensource.svgaplayer.SVGAImageView;
import com.ixrovio.moments.R;
import com.ixrovio.moments.widget.RecordBgView;
import com.ixrovio.moments.widget.RecordVoiceLayout;
import com.velvatra.avenger.base.PatchDispatcher;

public class RecordVoiceFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    public RecordVoiceFragment target;
    /**
     * Kept only so unbind can remove the click listener from tvChangeWord.
     */
    public View viewChangeWord;

    @UiThread
    public RecordVoiceFragment_ViewBinding(final RecordVoiceFragment recordVoiceFragment, View view) {
        AppMethodBeat.i(3002);
        this.target = recordVoiceFragment;
        // Each lookup throws, naming the field in the message, if the id is absent or the view has
        // another type, so the layout must contain all six ids with matching view classes.
        recordVoiceFragment.tvWord = Utils.findRequiredViewAsType(view, R.id.tvWord, "field 'tvWord'", TextView.class);
        recordVoiceFragment.viewBg = Utils.findRequiredViewAsType(view, R.id.viewBg, "field 'viewBg'", RecordBgView.class);
        recordVoiceFragment.layoutRecordControl = Utils.findRequiredViewAsType(view, R.id.layoutRecordControl, "field 'layoutRecordControl'", RecordVoiceLayout.class);
        recordVoiceFragment.ivVoiceWave = Utils.findRequiredViewAsType(view, R.id.ivVoiceWave, "field 'ivVoiceWave'", SVGAImageView.class);
        recordVoiceFragment.ivLeftMask = Utils.findRequiredViewAsType(view, R.id.ivLeftMask, "field 'ivLeftMask'", ImageView.class);
        recordVoiceFragment.ivRightMask = Utils.findRequiredViewAsType(view, R.id.ivRightMask, "field 'ivRightMask'", ImageView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.tvChangeWord, "method 'onViewClicked'");
        this.viewChangeWord = findRequiredView;
        // The debouncing base class filters rapid repeat taps before doClick forwards the tapped
        // view to the fragment.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // When the dispatch result reports isSupported, the click ends here and the
                // fragment is not called.
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 9273, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(2997);
                recordVoiceFragment.onViewClicked(view2);
                AppMethodBeat.o(2997);
            }
        });
        AppMethodBeat.o(3002);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9274, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(3005);
        RecordVoiceFragment recordVoiceFragment = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (recordVoiceFragment == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(3005);
            throw illegalStateException;
        }
        this.target = null;
        recordVoiceFragment.tvWord = null;
        recordVoiceFragment.viewBg = null;
        recordVoiceFragment.layoutRecordControl = null;
        recordVoiceFragment.ivVoiceWave = null;
        recordVoiceFragment.ivLeftMask = null;
        recordVoiceFragment.ivRightMask = null;
        // Removing the listener drops the view's hold on the anonymous listener, which references
        // the fragment.
        this.viewChangeWord.setOnClickListener(null);
        this.viewChangeWord = null;
        AppMethodBeat.o(3005);
    }
}
