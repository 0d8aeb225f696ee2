/*
 * Wires the dialog's views to the fragment: it fills contentTv and routes clicks on both buttons
 * to onViewClicked. The constructor looks up the views and keeps the two button views so that
 * unbind can detach their click listeners later. unbind may run only once per binding.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class CanelAdminDialogFragment_ViewBinding implements Unbinder {
  public CanelAdminDialogFragment target;

  public View cancelView;

  public View enterView;

  @UiThread
  public CanelAdminDialogFragment_ViewBinding(CanelAdminDialogFragment target, View source) {
    AppMethodBeat.i(70582);
    this.target = target;

    // A required lookup, so a layout without contentTv fails at bind time and not later.
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    View cancelTv = Utils.findRequiredView(source, R.id.cancelTv, "method 'onViewClicked'");
    cancelView = cancelTv;
    // Both buttons use debounced listeners that forward the clicked view, and the fragment then
    // tells the buttons apart by id.
    cancelTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchDispatcher.dispatch(new Object[]{p0}, this,
                false, 8569, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(70574);
        target.onViewClicked(p0);
        AppMethodBeat.o(70574);
      }
    });
    View enterTv = Utils.findRequiredView(source, R.id.enterTv, "method 'onViewClicked'");
    enterView = enterTv;
    enterTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchDispatcher.dispatch(new Object[]{p0}, this,
                false, 8570, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(70579);
        target.onViewClicked(p0);
        AppMethodBeat.o(70579);
      }
    });
    AppMethodBeat.o(70582);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 8571, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(70584);
    CanelAdminDialogFragment target = this.target;
    // A second unbind finds target already null and throws. The trace exit is recorded first so
    // the enter/exit pair stays balanced.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(70584);
      throw exception;
    }
    // The target is cleared before the views are released, so a later unbind is detected by the
    // check above.
    this.target = null;

    target.contentTv = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    enterView.setOnClickListener(null);
    enterView = null;
    AppMethodBeat.o(70584);
  }
}
