/*
 * Butter Knife binding for LocationActivity. The constructor fills the activity's list and toolbar
 * fields from the given root view, and unbind clears them and drops the target. unbind may run
 * once; a second call throws.
 */
package com.ixrovio.moments.location;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.moments.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class LocationActivity_ViewBinding implements Unbinder {
    public LocationActivity target;

    @UiThread
    public LocationActivity_ViewBinding(LocationActivity locationActivity, View view) {
        AppMethodBeat.i(2520);
        this.target = locationActivity;
        // findRequiredViewAsType throws when the id is missing or its view has another type,
        // naming the field in the message.
        locationActivity.rlvLocationList = Utils.findRequiredViewAsType(view, R.id.rlvLocationList, "field 'rlvLocationList'", RecyclerView.class);
        locationActivity.luxToolbar = Utils.findRequiredViewAsType(view, R.id.locationToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        AppMethodBeat.o(2520);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9248, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2522);
        LocationActivity locationActivity = this.target;
        // target is nulled on the first unbind, so any later call takes the throwing path below.
        if (locationActivity != null) {
            this.target = null;
            locationActivity.rlvLocationList = null;
            locationActivity.luxToolbar = null;
            AppMethodBeat.o(2522);
            return;
        }
        IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
        AppMethodBeat.o(2522);
        throw illegalStateException;
    }
}
