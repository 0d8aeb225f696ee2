/*
 * Connects PreviewActivity's view fields to views in an inflated layout and releases them again.
 * The constructor looks each view up by id in source and stores it straight into the activity's
 * fields, so it must run after the layout exists. unbind then nulls the same fields and drops the
 * activity reference. The two lists mirror each other, so a field added to one needs adding to the
 * other.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.widget.CheckView;
import com.velvatra.avenger.base.PatchDispatcher;

public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which marks the binding as spent.
   */
  public PreviewActivity target;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    AppMethodBeat.i(6971);
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the quoted field
    // name appears in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mTopToolbar'", FrameLayout.class);
    target.mBottomToolbar = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'mBottomToolbar'", ConstraintLayout.class);
    target.rVSelectList = Utils.findRequiredViewAsType(source, R.id.rVList, "field 'rVSelectList'", RecyclerView.class);
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.checkView, "field 'mCheckView'", CheckView.class);
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.tv_crop = Utils.findRequiredViewAsType(source, R.id.tv_crop, "field 'tv_crop'", TextView.class);
    target.tv_check = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tv_check'", TextView.class);
    target.frCheckedView = Utils.findRequiredViewAsType(source, R.id.frCheckedView, "field 'frCheckedView'", LinearLayout.class);
    // viewCheckIcon is kept as a plain View, so no type check is made for it.
    target.viewCheckIcon = Utils.findRequiredView(source, R.id.viewCheckIcon, "field 'viewCheckIcon'");
    target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    AppMethodBeat.o(6971);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Skips the body when the dispatcher reports the call as handled.
    if (PatchDispatcher.dispatch(new Object[0], this, false, 14650, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(6973);
    PreviewActivity target = this.target;
    // A second unbind finds target already null and throws. The exit marker is recorded before the
    // throw so enter and exit stay paired.
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(6973);
      throw illegalStateException;
    }
    // Cleared before the fields so that any later call takes the throwing branch.
    this.target = null;

    target.viewPager = null;
    target.mTopToolbar = null;
    target.mBottomToolbar = null;
    target.rVSelectList = null;
    target.mCheckView = null;
    target.flBack = null;
    target.tv_crop = null;
    target.tv_check = null;
    target.frCheckedView = null;
    target.viewCheckIcon = null;
    target.tvNextStep = null;

    AppMethodBeat.o(6973);
  }
}
