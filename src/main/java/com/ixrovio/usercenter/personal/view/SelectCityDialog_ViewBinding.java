/*
 * Wires SelectCityDialog to its inflated layout. The constructor fills both wheel fields and sends
 * clicks on tvCancel and tvSure to the dialog's single onClick, which tells them apart by view id.
 * unbind undoes each step once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.ixrovio.usercenter.personal.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.velvatra.avenger.base.PatchDispatcher;

public class SelectCityDialog_ViewBinding implements Unbinder {
  public SelectCityDialog target;

  public View cancelView;

  public View sureView;

  @UiThread
  public SelectCityDialog_ViewBinding(SelectCityDialog target, View source) {
    AppMethodBeat.i(72352);
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong view type, so a missing wheel fails
    // here instead of later in initView.
    target.wvProvince = Utils.findRequiredViewAsType(source, R.id.wvProvince, "field 'wvProvince'", WheelVerticalView.class);
    target.wvCity = Utils.findRequiredViewAsType(source, R.id.wvCity, "field 'wvCity'", WheelVerticalView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    // The view is kept so that unbind can remove its click listener.
    cancelView = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks until the main thread has handled
    // the previous one, so a quick double tap on cancel or confirm calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchDispatcher.dispatch(new Object[]{p0}, this, false, 8604, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(72344);
        target.onClick(p0);
        AppMethodBeat.o(72344);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSure, "method 'onClick'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchDispatcher.dispatch(new Object[]{p0}, this, false, 8605, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(72347);
        target.onClick(p0);
        AppMethodBeat.o(72347);
      }
    });
    AppMethodBeat.o(72352);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 8606, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(72354);
    SelectCityDialog target = this.target;
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(72354);
      throw e;
    }
    this.target = null;

    target.wvProvince = null;
    target.wvCity = null;

    // Removing the listeners drops the anonymous classes that hold target, so these views no
    // longer keep the dialog reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    AppMethodBeat.o(72354);
  }
}
