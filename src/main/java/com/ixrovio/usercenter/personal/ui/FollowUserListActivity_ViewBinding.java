/*
 * Binds FollowUserListActivity's luxToolbar field to the commonToolbar view inside the given
 * source view and clears it on unbind.
 */
package com.ixrovio.usercenter.personal.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class FollowUserListActivity_ViewBinding implements Unbinder {
  public FollowUserListActivity target;

  @UiThread
  public FollowUserListActivity_ViewBinding(FollowUserListActivity target, View source) {
    AppMethodBeat.i(72301);
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the view is missing or is not an
    // XxqLuxToolbar, so a layout without commonToolbar fails here rather than later.
    target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.commonToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
    AppMethodBeat.o(72301);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 8602, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(72303);
    FollowUserListActivity target = this.target;
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(72303);
      throw e;
    }
    // Clearing target before the field means a second unbind hits the IllegalStateException above.
    this.target = null;

    target.luxToolbar = null;
    AppMethodBeat.o(72303);
  }
}
