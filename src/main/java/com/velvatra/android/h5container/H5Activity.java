/*
 * Hosts an H5 page in an AppCompat activity and hands setup, activity results and back handling to
 * an H5ActivityDelegate created in onCreate. Each overridden callback first asks PatchDispatcher
 * whether to skip its body, then runs between paired trace marks. A back press becomes a bridge
 * event while swipe-back is disabled, is consumed by the delegate, or falls through to the default
 * behavior.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.IH5Activity;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * h5 activity
 */
public class H5Activity extends AppCompatActivity implements IH5Activity {

    /**
     * Null until onCreate creates it, and returned as-is by getActivityDelegate.
     */
    public H5ActivityDelegate delegate;
    /**
     * While true, back presses only send a bridge event and never reach the default handling.
     */
    public boolean swipeBackDisabled = false;

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (PatchDispatcher.dispatch(new Object[]{overrideConfiguration}, this, false, 13889, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(51337);
        super.applyOverrideConfiguration(overrideConfiguration);
        AppMethodBeat.o(51337);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 13889, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(51341);

        super.onCreate(savedInstanceState);
        delegate = new H5ActivityDelegate();
        delegate.init(this, savedInstanceState);
        AppMethodBeat.o(51341);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchDispatcher.dispatch(new Object[]{requestCode, resultCode, data}, this, false, 13889, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(51344);
        // The delegate is still null if the dispatcher skipped the body of onCreate.
        if (delegate != null) {
            delegate.forwardActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(51344);
    }

    @Override
    public void onBackPressed() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13889, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(51347);
        if (swipeBackDisabled) {
            // This path requires onCreate to have created the delegate, because its result is used
            // without a null check.
            H5BridgeContext bridgeContext = getActivityDelegate().getBridgeContext();
            if (bridgeContext != null) {
                bridgeContext.onEvent("touchDisableSwipeBack", "");
            }
            AppMethodBeat.o(51347);
            return;
        }

        // A true result means the fragment consumed the press, so the default handling is skipped.
        if (delegate != null && delegate.handleBackPressed()) {
            AppMethodBeat.o(51347);
            return;
        }

        super.onBackPressed();
        AppMethodBeat.o(51347);
    }

    @Override
    public H5ActivityDelegate getActivityDelegate() {
        return delegate;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{hasFocus}, this, false, 13889, 4).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // The focus change goes to the trace tool after the superclass handles it, and this method
        // has no enter or exit marks.
        AppMethodBeat.at(this, hasFocus);
    }
}
