/*
 * Binds LoginActivity's fields to views in a view tree and routes clicks to its handler methods,
 * in the ButterKnife Unbinder form. The constructor looks up each id, failing at once if a
 * required view is missing, and assigns it to a field on the target. Clickable views also get a
 * debouncing listener that calls the named target method, and the raw view is kept here so that
 * unbind can detach it later. unbind reverses all of this exactly once.
 */
package com.ixrovio.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.login.R;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.mivomex.common.view.MobileEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private LoginActivity target;

  /**
   * This and the other View fields keep only the views that have listeners, so unbind can remove
   * them. Views bound without a handler are not kept here.
   */
  private View cbExaminePwd;

  private View tvLoginType;

  private View tvForgetPassword;

  private View tvSureLogin;

  private View clearPhoneTv;

  private View tvSelect;

  private View loginMainHw;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The whole window decor view is used as the search root. Tracing starts after the delegation
    // because this() must be the first statement.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(18035);
    AppMethodBeat.o(18035);
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    AppMethodBeat.i(18036);
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception that names the field if the id is missing
    // from source or the view has a different type.
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.etLoginPhone, "field 'etLoginPhone'", MobileEditText.class);
    target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.etLoginPassword, "field 'etLoginPassword'", EditText.class);
    // The view is fetched untyped first so that the same reference can be cast for the field,
    // stored for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.cbExaminePwd, "field 'cbExaminePwd' and method 'switchPasswordShow'");
    target.cbExaminePwd = Utils.castView(view, R.id.cbExaminePwd, "field 'cbExaminePwd'", TextView.class);
    cbExaminePwd = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs. The clicked view is
    // passed through as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(18028);
        target.switchPasswordShow(p0);
        AppMethodBeat.o(18028);
      }
    });
    target.layoutPassword = Utils.findRequiredViewAsType(source, R.id.layoutPassword, "field 'layoutPassword'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvLoginType, "field 'tvLoginType' and method 'switchControl'");
    target.tvLoginType = Utils.castView(view, R.id.tvLoginType, "field 'tvLoginType'", TextView.class);
    tvLoginType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(18029);
        target.switchControl(p0);
        AppMethodBeat.o(18029);
      }
    });
    // tvForgetPassword and clearPhoneTv both call onViewClicked, so that method has to tell them
    // apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.tvForgetPassword, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = Utils.castView(view, R.id.tvForgetPassword, "field 'tvForgetPassword'", TextView.class);
    tvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(18030);
        target.onViewClicked(p0);
        AppMethodBeat.o(18030);
      }
    });
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.llLogin, "field 'llLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSureLogin, "field 'tvSureLogin' and method 'loginCommit'");
    target.tvSureLogin = Utils.castView(view, R.id.tvSureLogin, "field 'tvSureLogin'", TextView.class);
    tvSureLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(18031);
        target.loginCommit(p0);
        AppMethodBeat.o(18031);
      }
    });
    target.tvBtnShadow = Utils.findRequiredViewAsType(source, R.id.tvBtnShadow, "field 'tvBtnShadow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clearPhoneTv, "field 'clearPhoneTv' and method 'onViewClicked'");
    target.clearPhoneTv = Utils.castView(view, R.id.clearPhoneTv, "field 'clearPhoneTv'", TextView.class);
    clearPhoneTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(18032);
        target.onViewClicked(p0);
        AppMethodBeat.o(18032);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelect, "field 'tvSelect' and method 'agreement'");
    target.tvSelect = Utils.castView(view, R.id.tvSelect, "field 'tvSelect'", TextView.class);
    tvSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(18033);
        // agreement takes no argument, so the clicked view is not passed along.
        target.agreement();
        AppMethodBeat.o(18033);
      }
    });
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    // This second view calls loginCommit too, so the two sources reach the same handler.
    view = Utils.findRequiredView(source, R.id.loginMainHw, "field 'loginMainHw' and method 'loginCommit'");
    target.loginMainHw = Utils.castView(view, R.id.loginMainHw, "field 'loginMainHw'", AppCompatImageView.class);
    loginMainHw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(18034);
        target.loginCommit(p0);
        AppMethodBeat.o(18034);
      }
    });
    // The view with id loginToolbar is assigned to the field luxToolbar, so the id and the field
    // name differ.
    target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.loginToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
    AppMethodBeat.o(18036);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(18037);
    LoginActivity target = this.target;
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(18037);
      throw e;
    } else {
      this.target = null;

      // Nulling the target's fields drops its references to the views. Code that runs on the
      // activity afterwards must not read them.
      target.etLoginPhone = null;
      target.etLoginPassword = null;
      target.cbExaminePwd = null;
      target.layoutPassword = null;
      target.tvLoginType = null;
      target.tvForgetPassword = null;
      target.llLogin = null;
      target.tvSureLogin = null;
      target.tvBtnShadow = null;
      target.clearPhoneTv = null;
      target.tvSelect = null;
      target.tvAgreement = null;
      target.loginMainHw = null;
      target.luxToolbar = null;

      // Removing each listener frees the anonymous listeners, which hold the final target
      // reference.
      this.cbExaminePwd.setOnClickListener(null);
      this.cbExaminePwd = null;
      this.tvLoginType.setOnClickListener(null);
      this.tvLoginType = null;
      this.tvForgetPassword.setOnClickListener(null);
      this.tvForgetPassword = null;
      this.tvSureLogin.setOnClickListener(null);
      this.tvSureLogin = null;
      this.clearPhoneTv.setOnClickListener(null);
      this.clearPhoneTv = null;
      this.tvSelect.setOnClickListener(null);
      this.tvSelect = null;
      this.loginMainHw.setOnClickListener(null);
      this.loginMainHw = null;

      AppMethodBeat.o(18037);
    }
  }
}
