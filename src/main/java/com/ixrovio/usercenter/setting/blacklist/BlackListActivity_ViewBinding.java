/*
 * Connects the three view fields of BlackListActivity to views found by id in the inflated layout,
 * and clears them again in unbind.
 */
package com.ixrovio.usercenter.setting.blacklist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.refresh.layout.SmartRefreshLayout;

public class BlackListActivity_ViewBinding implements Unbinder {
  public BlackListActivity activity;

  @UiThread
  public BlackListActivity_ViewBinding(BlackListActivity activity, View source) {
    AppMethodBeat.i(74537);
    this.activity = activity;
    // findRequiredViewAsType looks each view up by id and casts it to the given class; the quoted
    // text names the field in the error raised if the view is missing.
    activity.sRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sRefreshLayout, "field 'sRefreshLayout'", SmartRefreshLayout.class);
    activity.rlvBlackList = Utils.findRequiredViewAsType(source, R.id.rlvBlackList, "field 'rlvBlackList'", RecyclerView.class);
    activity.luxToolbar = Utils.findRequiredViewAsType(source, R.id.blackListToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
    AppMethodBeat.o(74537);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 8664, 0).isSupported) {
      return;
    }

    AppMethodBeat.i(74540);
    BlackListActivity activity = this.activity;
    // The binding can be cleared only once. The activity reference is nulled before the fields, so
    // a second unbind finds null and throws IllegalStateException.
    if (activity == null) {
      IllegalStateException $ex = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(74540);
      throw $ex;
    }
    this.activity = null;

    activity.sRefreshLayout = null;
    activity.rlvBlackList = null;
    activity.luxToolbar = null;
    AppMethodBeat.o(74540);
  }
}
