/*
 * Binds AccountSecurityActivity's views and click handling, then undoes the binding. The
 * constructor looks up each required view in the source layout, stores it in the activity's field,
 * and also keeps a reference so unbind can remove its listener. All four list items get a
 * debouncing listener that calls the same target.onViewClicked method. unbind clears the
 * activity's fields and the listeners, and may run only once per binding.
 */
package com.ixrovio.usercenter.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.grouplist.SingleListItemView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value means the binding has already been
   * cleared.
   */
  public AccountSecurityActivity target;

  /**
   * The four view fields here exist so unbind can detach the click listeners after the activity's
   * own fields are nulled.
   */
  public View changePasswordView;

  public View authenticateView;

  public View thirdPartyBindView;

  public View logoffView;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target, View source) {
    AppMethodBeat.i(73682);
    this.target = target;

    View view;
    // The lookup fails if the id is absent from the layout; the message names the field and method
    // that need it.
    view = Utils.findRequiredView(source, R.id.spChangePassword, "field 'spChangePassword' and method 'onViewClicked'");
    target.spChangePassword = Utils.castView(view, R.id.spChangePassword, "field 'spChangePassword'", SingleListItemView.class);
    changePasswordView = view;
    // Debouncing drops rapid repeat taps, so quick double clicks reach onViewClicked once.
    changePasswordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchDispatcher.dispatch(new Object[]{p0}, this, false, 8630, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(73661);
        target.onViewClicked(p0);
        AppMethodBeat.o(73661);
      }
    });
    view = Utils.findRequiredView(source, R.id.spAuthenticate, "field 'spAuthenticate' and method 'onViewClicked'");
    target.spAuthenticate = Utils.castView(view, R.id.spAuthenticate, "field 'spAuthenticate'", SingleListItemView.class);
    authenticateView = view;
    authenticateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchDispatcher.dispatch(new Object[]{p0}, this, false, 8631, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(73666);
        target.onViewClicked(p0);
        AppMethodBeat.o(73666);
      }
    });
    view = Utils.findRequiredView(source, R.id.spThirdPartyBind, "field 'spThirdPartyBind' and method 'onViewClicked'");
    target.spThirdPartyBind = Utils.castView(view, R.id.spThirdPartyBind, "field 'spThirdPartyBind'", SingleListItemView.class);
    thirdPartyBindView = view;
    thirdPartyBindView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchDispatcher.dispatch(new Object[]{p0}, this, false, 8632, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(73669);
        target.onViewClicked(p0);
        AppMethodBeat.o(73669);
      }
    });
    view = Utils.findRequiredView(source, R.id.spLogoff, "field 'spLogoff' and method 'onViewClicked'");
    target.spLogoff = Utils.castView(view, R.id.spLogoff, "field 'spLogoff'", SingleListItemView.class);
    logoffView = view;
    logoffView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchDispatcher.dispatch(new Object[]{p0}, this, false, 8633, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(73675);
        target.onViewClicked(p0);
        AppMethodBeat.o(73675);
      }
    });
    // The toolbar is bound as a field only and gets no click listener here.
    target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.accountSecurityToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
    AppMethodBeat.o(73682);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 8634, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(73685);
    AccountSecurityActivity target = this.target;
    // A second call finds target already null and throws, which keeps fields from being cleared
    // twice.
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(73685);
      throw e;
    }
    // Cleared before the field resets, so a call that fails partway through still counts as
    // unbound.
    this.target = null;

    target.spChangePassword = null;
    target.spAuthenticate = null;
    target.spThirdPartyBind = null;
    target.spLogoff = null;
    target.luxToolbar = null;

    // Removing the listeners stops the anonymous classes, which hold the activity, from keeping it
    // reachable through the views.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    authenticateView.setOnClickListener(null);
    authenticateView = null;
    thirdPartyBindView.setOnClickListener(null);
    thirdPartyBindView = null;
    logoffView.setOnClickListener(null);
    logoffView = null;
    AppMethodBeat.o(73685);
  }
}
