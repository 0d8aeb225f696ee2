/*
 * Binds the page's RecyclerView from the inflated view into the fragment's package-private field,
 * and clears that field on unbind. Calling unbind a second time throws, because the first call
 * clears the target reference.
 */
package com.ixrovio.live.liveroom.dialogcontainer.toplist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;

public class TopListDailyFragment_ViewBinding implements Unbinder {
  private TopListDailyFragment target;

  @UiThread
  public TopListDailyFragment_ViewBinding(TopListDailyFragment target, View source) {
    AppMethodBeat.i(1911);
    this.target = target;

    // Throws with this description if the layout has no rlvTopList view.
    target.rlvTopList = Utils.findRequiredViewAsType(source, R.id.rlvTopList, "field 'rlvTopList'", RecyclerView.class);
    AppMethodBeat.o(1911);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(1912);
    TopListDailyFragment target = this.target;
    // Reached on a second unbind, because target was nulled by the first call.
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(1912);
      throw e;
    }
    this.target = null;

    target.rlvTopList = null;
    AppMethodBeat.o(1912);
  }
}
