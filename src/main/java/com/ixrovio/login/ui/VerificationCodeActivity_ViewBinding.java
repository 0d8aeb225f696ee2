/*
 * Binds the views of a VerificationCodeActivity layout to the activity's fields and routes clicks
 * on the two resend-code views to the activity's handlers; unbind undoes all of this. The
 * constructor looks up each view by id under a source view, casts it to the field's type and
 * stores it on the target. The two clickable views are also kept here so their listeners can be
 * removed later. unbind may be called only once; after it, the target holds no view references.
 */
package com.ixrovio.login.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.login.R;
import com.ixrovio.login.ui.view.VerificationCodeView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
    private VerificationCodeActivity target;

    /**
     * Kept apart from the target's field so that unbind can still detach the click listener after
     * that field has been cleared.
     */
    private View againGetCodeView;

    private View voiceGetCodeView;

    @UiThread
    public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target) {
        // Uses the window's decor view as the lookup root, so every id can be found anywhere in
        // the activity's window.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(18092);
        AppMethodBeat.o(18092);
    }

    @UiThread
    public VerificationCodeActivity_ViewBinding(final VerificationCodeActivity target, View source) {
        AppMethodBeat.i(18093);
        this.target = target;

        target.seccodePhoneTv = Utils.findRequiredViewAsType(source, R.id.seccodePhoneTv, "field 'seccodePhoneTv'", TextView.class);
        target.verificationCodeView = Utils.findRequiredViewAsType(source, R.id.verificationCodeView, "field 'verificationCodeView'", VerificationCodeView.class);
        target.verificationLint = Utils.findRequiredViewAsType(source, R.id.verificationLint, "field 'verificationLint'", TextView.class);
        View view;
        // Fetched as a plain View first because the same view both fills a field and receives a
        // listener. The description string names both, and Butterknife uses it in the error it
        // throws when the id is absent.
        view = Utils.findRequiredView(source, R.id.againGetCode, "field 'againGetCode' and method 'onViewClicked'");
        target.againGetCode = Utils.castView(view, R.id.againGetCode, "field 'againGetCode'", TextView.class);
        againGetCodeView = view;
        // The debouncing listener passes the clicked view on to onViewClicked, while the voice
        // listener below calls onVoiceClicked with no argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(18090);
                target.onViewClicked(v);
                AppMethodBeat.o(18090);
            }
        });
        view = Utils.findRequiredView(source, R.id.voiceGetCode, "field 'voiceGetCode' and method 'onVoiceClicked'");
        target.voiceGetCode = Utils.castView(view, R.id.voiceGetCode, "field 'voiceGetCode'", TextView.class);
        voiceGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(18091);
                target.onVoiceClicked();
                AppMethodBeat.o(18091);
            }
        });
        target.ivVoiceGetCode = Utils.findRequiredViewAsType(source, R.id.ivVoiceGetCode, "field 'ivVoiceGetCode'", ImageView.class);
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.verificationCodeToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        AppMethodBeat.o(18093);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(18094);
        VerificationCodeActivity target = this.target;
        // A second unbind finds target already null and throws. The o call runs before the throw
        // so every i call stays paired with an o call.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(18094);
            throw exception;
        }
        this.target = null;

        target.seccodePhoneTv = null;
        target.verificationCodeView = null;
        target.verificationLint = null;
        target.againGetCode = null;
        target.voiceGetCode = null;
        target.ivVoiceGetCode = null;
        target.luxToolbar = null;

        againGetCodeView.setOnClickListener(null);
        againGetCodeView = null;
        voiceGetCodeView.setOnClickListener(null);
        voiceGetCodeView = null;

        AppMethodBeat.o(18094);
    }
}
