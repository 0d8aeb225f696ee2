/*
 * Binds the activity's `container` FrameLayout from a source view and clears it again in `unbind`.
 * The constructor must run first, and `unbind` works only once.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class RecordVideoActivity_ViewBinding implements Unbinder {
  public RecordVideoActivity target;

  @UiThread
  public RecordVideoActivity_ViewBinding(RecordVideoActivity target, View source) {
    AppMethodBeat.i(9757);
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    AppMethodBeat.o(9757);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14732, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(9760);
    RecordVideoActivity target = this.target;
    // `target` doubles as the bound flag. It is nulled before the field is cleared, so a second
    // `unbind` finds null and throws, after first closing the `AppMethodBeat` pair.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(9760);
      throw exception;
    } else {
      this.target = null;
      target.container = null;
      AppMethodBeat.o(9760);
    }
  }
}
