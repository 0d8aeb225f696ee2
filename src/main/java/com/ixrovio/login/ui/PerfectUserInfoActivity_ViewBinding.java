/*
 * Binds PerfectUserInfoActivity's fields to views in a view tree and routes the clicks of four of
 * them to the activity's handlers, in the ButterKnife Unbinder form. The constructor looks up
 * every required id, failing if any is missing or has the wrong type. It assigns each view to a
 * target field and puts debouncing listeners on the avatar, the birthday field and the two gender
 * images. Those four views are also kept here so that unbind, which may run only once, can remove
 * their listeners after nulling the target's fields.
 */
package com.ixrovio.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.login.R;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;

public class PerfectUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the already-cleared check.
   */
  private PerfectUserInfoActivity target;

  /**
   * Only views with click handlers are kept in these fields. The confirm button and the gender
   * labels are bound without listeners, so they have no field here.
   */
  private View perfectAvatar;

  private View perfectBirthday;

  private View perfectMan;

  private View perfectMowan;

  @UiThread
  public PerfectUserInfoActivity_ViewBinding(PerfectUserInfoActivity target) {
    // The decor view is used as the lookup root, so every id must be somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(18072);
    AppMethodBeat.o(18072);
  }

  @UiThread
  public PerfectUserInfoActivity_ViewBinding(final PerfectUserInfoActivity target, View source) {
    AppMethodBeat.i(18073);
    this.target = target;

    View view;
    // The untyped lookup result is reused for the cast field, the stored reference and the
    // listener.
    view = Utils.findRequiredView(source, R.id.perfectAvatar, "field 'perfectAvatar' and method 'onViewClicked'");
    target.perfectAvatar = Utils.castView(view, R.id.perfectAvatar, "field 'perfectAvatar'", ImageView.class);
    perfectAvatar = view;
    // Repeat clicks are filtered by DebouncingOnClickListener before onViewClicked gets the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(18068);
        target.onViewClicked(p0);
        AppMethodBeat.o(18068);
      }
    });
    target.perfectImageicon = Utils.findRequiredViewAsType(source, R.id.perfectImageicon, "field 'perfectImageicon'", ImageView.class);
    target.perfectName = Utils.findRequiredViewAsType(source, R.id.perfectName, "field 'perfectName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.perfectBirthday, "field 'perfectBirthday' and method 'birthdayClick'");
    target.perfectBirthday = Utils.castView(view, R.id.perfectBirthday, "field 'perfectBirthday'", TextView.class);
    perfectBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(18069);
        target.birthdayClick(p0);
        AppMethodBeat.o(18069);
      }
    });
    // The id perfect_man is bound to the field perfectMan.
    view = Utils.findRequiredView(source, R.id.perfect_man, "field 'perfectMan' and method 'perfectSexMan'");
    target.perfectMan = Utils.castView(view, R.id.perfect_man, "field 'perfectMan'", ImageView.class);
    perfectMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(18070);
        target.perfectSexMan(p0);
        AppMethodBeat.o(18070);
      }
    });
    // Both gender images call perfectSexMan, so the handler must tell male from female by the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.perfect_mowan, "field 'perfectMowan' and method 'perfectSexMan'");
    target.perfectMowan = Utils.castView(view, R.id.perfect_mowan, "field 'perfectMowan'", ImageView.class);
    perfectMowan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(18071);
        target.perfectSexMan(p0);
        AppMethodBeat.o(18071);
      }
    });
    // perfect_confirm is bound to a field only, so any click on it must be wired by the activity
    // itself.
    target.perfectConfirm = Utils.findRequiredViewAsType(source, R.id.perfect_confirm, "field 'perfectConfirm'", TextView.class);
    target.tvMan = Utils.findRequiredViewAsType(source, R.id.tvMan, "field 'tvMan'", TextView.class);
    target.tvWoman = Utils.findRequiredViewAsType(source, R.id.tvWoman, "field 'tvWoman'", TextView.class);
    // The view with id perfectUserInfoToolbar goes into the field luxToolbar.
    target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.perfectUserInfoToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
    AppMethodBeat.o(18073);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(18074);
    PerfectUserInfoActivity target = this.target;
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(18074);
      throw e;
    } else {
      this.target = null;

      // After this the activity's view fields are null, so later code on the activity must not use
      // them.
      target.perfectAvatar = null;
      target.perfectImageicon = null;
      target.perfectName = null;
      target.perfectBirthday = null;
      target.perfectMan = null;
      target.perfectMowan = null;
      target.perfectConfirm = null;
      target.tvMan = null;
      target.tvWoman = null;
      target.luxToolbar = null;

      // Detaching each listener releases the anonymous classes that hold the target.
      this.perfectAvatar.setOnClickListener(null);
      this.perfectAvatar = null;
      this.perfectBirthday.setOnClickListener(null);
      this.perfectBirthday = null;
      this.perfectMan.setOnClickListener(null);
      this.perfectMan = null;
      this.perfectMowan.setOnClickListener(null);
      this.perfectMowan = null;

      AppMethodBeat.o(18074);
    }
  }
}
