/*
 * Butter Knife binding that links the activity's luxToolbar field to the commonToolbar view and
 * clears it later. The constructor finds the view in the source, and the library throws if it is
 * missing or has the wrong type. unbind clears both the stored target and the activity field.
 */
package com.ixrovio.moments.record.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.moments.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class RecordVoiceActivity_ViewBinding implements Unbinder {
  public RecordVoiceActivity target;

  @UiThread
  public RecordVoiceActivity_ViewBinding(RecordVoiceActivity target, View source) {
    AppMethodBeat.i(2608);
    this.target = target;

    // The description string names the field in the library's error message when the lookup fails.
    target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.commonToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
    AppMethodBeat.o(2608);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 9264, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(2609);
    RecordVoiceActivity target = this.target;
    // A null target means unbind already ran, so a second call throws; the trace exit is recorded
    // first so the enter and exit calls stay paired.
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(2609);
      throw e;
    }
    // Clearing target before the field makes any later unbind take the error path above.
    this.target = null;

    target.luxToolbar = null;

    AppMethodBeat.o(2609);
  }
}
